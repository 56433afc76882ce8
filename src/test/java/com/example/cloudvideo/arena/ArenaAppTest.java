package com.example.cloudvideo.arena;

import android.app.Activity;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.R;

import org.junit.Before;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The arena tests' base: a server with fresh seed data for each test; lists laid out whole on a tall screen. */
@Config(qualifiers = "h2000dp")
public abstract class ArenaAppTest extends AppTest {
	@Before
	public void freshServer() {
		server.stop();
		server = StubServer.start(0);
		System.setProperty("stubs.api", server.baseUrl());
	}

	/** Fills in and sends the winner's identity form (CommitIdentifyActivity) once its earlier answer is in. */
	protected static void sendIdentity(Activity commit, String name, String idCard, String phone) throws Exception {
		answered();
		type(commit, R.id.scrb_edit_name, name);
		type(commit, R.id.scrb_edit_idcard, idCard);
		type(commit, R.id.scrb_edit_phone, phone);
		pick(commit, commit.findViewById(R.id.scrb_image_idcard1), "u3.png");
		pick(commit, commit.findViewById(R.id.scrb_image_idcard2), "u3.png");
		click(commit, R.id.scrb_button_commit);
		waitFor("identity sent", commit::isFinishing);
	}
}
