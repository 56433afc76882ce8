/*
 * Screen built on BaseActivity. Its setup, listener, click and dismiss hooks are all overridden
 * with empty bodies, so it adds no behavior of its own.
 */
package com.example.cloudvideo.module.live.view.activity;

import android.content.DialogInterface;
import android.view.View;

import com.example.cloudvideo.BaseActivity;

public class LiveReplayActivity extends BaseActivity {
    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
