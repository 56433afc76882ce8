/*
 * Shows an about screen with the app version and three entries: feedback, rating and a manual
 * update check. The update check goes through LeftPresenter; a reply with a non-blank message and
 * url opens an upgrade dialog, while failures show a toast. The screen also receives
 * finished-upload events from EventBus and, while in the foreground, starts a share when a stored
 * flag says so. The progress dialog lives in one field, so at most one is open at a time.
 */
package com.example.cloudvideo.module.left.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.left.iview.ILeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GuanYuActivity extends BaseActivity implements ILeftView {
	private ProgressDialog progressDialog;
	private LeftPresenter leftPresenter;
	private TextView yiJianTextView, pingFenTextView, versionTextView;
	private RelativeLayout rlayoutupdateSoft;
	private View guanyuview;
	/**
	 * True between onPause and onResume; upload events that arrive while the screen is in the
	 * background are ignored.
	 */
	private boolean isPause;

	@Override
	public void initViews() {
		guanyuview = LayoutInflater.from(this).inflate(R.layout.activity_guanyu,
				null);
		this.setContentView(guanyuview);
		new TitleBarManager(this, "关于我们", true, false);
		yiJianTextView = (TextView) findViewById(R.id.textView_yijian_fankui);
		pingFenTextView = (TextView) findViewById(R.id.textView_qu_pingfen);
		rlayoutupdateSoft = (RelativeLayout) findViewById(R.id.rlayout_updateSoft);
		versionTextView = (TextView) findViewById(R.id.textView_version);
	}

	@Override
	public void initData() {
		leftPresenter = new LeftPresenter(this, this);
		// The same version string shown here is sent as "appversion" in the update check.
		versionTextView.setText("V" + Utils.getSofftVersion(this));
	}

	@Override
	public void addLisenter() {
		yiJianTextView.setOnClickListener(this);
		pingFenTextView.setOnClickListener(this);
		rlayoutupdateSoft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == yiJianTextView) {
			startActivity(new Intent(this, YiJianFanKuiActivity.class));
		}
		if (v == pingFenTextView) {
			startActivity(new Intent(this, PingFenActivity.class));
		}
		if (v == rlayoutupdateSoft) {
			updateSofftVersion();
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	/**
	 * Opens the store page for this package through a market: URI; if no app handles it,
	 * startActivity throws and a toast is shown instead.
	 */
	public void openMarket() {
		try {
			Uri uri = Uri.parse("market://details?id="
					+ this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "没有找到你手机上的应用市场", 1);
		}
	}

	public void updateSofftVersion() {
		// When Utils.getNetWorkStatus returns 0, only a toast is shown, and neither a request nor
		// a progress dialog is started.
		if (Utils.getNetWorkStatus(getApplicationContext()) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("appversion", Utils.getSofftVersion(this));
			leftPresenter.updateSoftVersion(params);
		}
	}

	/**
	 * msgUp is rendered as HTML. The confirm button opens url with ACTION_VIEW, and cancel only
	 * dismisses the dialog.
	 */
	public void showUpDiaLog(String msgUp, final String url) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("升级提示")
				.setMessage(Html.fromHtml(msgUp))
				.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		// Acts only on a successful upload while the screen is in the foreground and the stored
		// VIDEO_IS_UPLOAD value is "3".
		if (videoUploadBean != null) {
			if (videoUploadBean.isSuccess() && !isPause) {
				LogUtils.d("onEventMainThread-->GuanYuActivity");
				String code = SPUtils.getInstance(this).getData(
						"VIDEO_IS_UPLOAD", "0");
				if ("3".equals(code)) {
					// The flag is reset to "0" before sharing, so a repeated event reads "0" and
					// does not share again.
					SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
					TongBuShare.getTongBuShare()
							.setData(this, guanyuview,videoUploadBean.getShareid(),videoUploadBean.getShareEntity())
							.tongBuShare();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering upload events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * result is the raw "result" field of the version reply and must be a JSON object with
	 * non-blank "message" and "url". For example {"message":"<b>new</b>","url":"..."} opens the
	 * dialog, while a missing url gives a toast.
	 */
	@Override
	public void updateSofftVersionSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				String msgUp = jsonObject.optString("message");
				String url = jsonObject.optString("url");
				if (msgUp != null && url != null
						&& !TextUtils.isEmpty(msgUp.trim())
						&& !TextUtils.isEmpty(url.trim())) {
					showUpDiaLog(msgUp, url);
				} else {
					ToastAlone.showToast(this, "请求失败", 1);
				}
			} else {
				ToastAlone.showToast(this, "请求失败", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "请求失败", 1);
		}
	}

	@Override
	public void yiJianToSuccess() {
	}

	@Override
	public void updateUserInfoToSuccess(String result) {
	}

	/**
	 * A call while a dialog is already open does nothing, so the first message stays on screen.
	 */
	@Override
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "稍后", message);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}

	@Override
	public void canleProgressDialog() {
		// Nulling the field after cancel lets the next showProgressDialog create a fresh dialog.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(this, message, 1);
	}
}
