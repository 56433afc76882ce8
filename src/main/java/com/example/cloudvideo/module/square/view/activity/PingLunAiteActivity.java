/*
 * Shows the users that can be @-mentioned in a comment and hands the tapped one back to the
 * caller. initViews builds the list screen, and initData asks PingLunPresenter for the users. The
 * presenter answers through onGetAiTeUserInfoListSuccess, which either attaches a
 * PingLunAiteAdapter or shows an empty notice. A tap puts that AiTeUserInfoDB in the result and
 * finishes.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunAiteAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论时@用户的选择列表，选中的用户以"names"(AiTeUserInfoDB)返回
 */
public class PingLunAiteActivity extends BaseActivity implements IPingLunView, AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Set only in the presenter callback and null before it. onItemClick indexes into it, and this
     * is the same list the adapter was built on, so positions match one to one.
     */
    private List<AiTeUserInfoDB> userInfosList;
    private PingLunPresenter pingLunPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void initViews() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pinglun_aite, null);
        setContentView(view);
        new TitleBarManager(this, "选择@的人", true, false);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // The presenter is created before the network check, so it exists even when no request is
        // sent.
        pingLunPresenter = new PingLunPresenter(this, this);
        // A status of 0 is treated as offline. A toast is shown and nothing is requested, so
        // neither the list nor the empty notice appears.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user id is sent only when it is non-blank; otherwise the request carries
        // no userId.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        pingLunPresenter.getAiteUserInfoListByServer(params);
    }

    @Override
    public void addLisenter() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("names", userInfosList.get(position)));
        finish();
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {
        this.userInfosList = userInfosList;
        if (userInfosList != null && userInfosList.size() > 0) {
            // Hides any empty-content notice left from an earlier call before the list is shown.
            ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
            listView.setAdapter(new PingLunAiteAdapter(this, userInfosList));
        } else {
            // A null or empty result leaves the ListView without an adapter and shows the empty
            // notice instead.
            ContentNoneManager.getInstance().setData(this, null, "暂无可以@的人", R.drawable.icon_none_tanhao).show();
        }
    }

    @Override
    public void onPingLunFailure() {
    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo infomess) {
    }

    @Override
    public void onDelPingLunSuccess(String resultMess) {
    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean resultMess) {
    }

    @Override
    public void onGetPingLunListFailure() {
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time. A call while one is already showing keeps the first
        // dialog and drops the new message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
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
