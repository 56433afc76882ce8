/*
 * Shows one audition banner: initData asks SpeakerTitleInfoPresenter for the banner header and the
 * first comment page, and the presenter answers through the SpeakerTitleInfoView callbacks. Those
 * callbacks fill the header views and append to listPingLuns, the list the PingLunAdapter shows.
 * Paging state lives in page, which is rolled back whenever a load fails, finds no network or
 * returns nothing. Posting a comment inserts it at the top locally and counts it in
 * addedPingLunNum, so rows from later pages can be skipped. initData and addLisenter use views
 * assigned in initViews, so initViews has to run first.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.presenter.SpeakerTitleInfoPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海选活动页：活动标题信息、精彩评论列表和评论框
 */
public class SpeakerAuditionActivity extends BaseActivity implements SpeakerTitleInfoView {
    /**
     * Stays -1 when no bannerId extra is given, and is then still sent as "-1" in every request.
     */
    private int bannerId = -1;
    /**
     * Title from the intent. When it is null the title bar shows the fallback text and the header
     * title comes from the server in getBannerTitleInfoSuccess.
     */
    private String title;
    /**
     * Content root, handed to Utils.ColoseJianPan after a comment is posted.
     */
    private View view;
    private TextView titleTextView;
    private ImageView bannerImageView;
    private TextView nameTextView;
    private TextView remarkTextView;
    private TextView pingLunNumTextView;
    private MyRefreshListView pingLunListView;
    private EditText pingLunEdit;
    private TextView faSongTextView;
    private SpeakerTitleInfoPresenter speakerTitleInfoPresenter;
    private List<SquareMoreInfoBean.CommentInfo> listPingLuns = new ArrayList<>();
    private PingLunAdapter pingLunAdapter;
    /**
     * 1-based number of the last requested comment page. onLoadeMore advances it before the
     * request, and every failure or empty-result path decrements it again, but never below 1.
     */
    private int page = 1;
    /**
     * Server total from the last non-empty page, raised by one locally for each successful post.
     */
    private int pingLunNum;
    /**
     * Number of locally inserted comments not yet matched against rows of later pages;
     * getPunLunListSuccess uses it up.
     */
    private int addedPingLunNum;
    private ProgressDialog progressDialog;

    @Override
    public void initViews() {
        // Without extras, bannerId stays -1 and title stays null.
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            title = getIntent().getExtras().getString("title", null);
        }
        setContentView(R.layout.activity_speaker_audition);
        view = findViewById(android.R.id.content);
        new TitleBarManager(this, title != null ? title : "详情", true, false);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        bannerImageView = (ImageView) findViewById(R.id.scrb_image_banner);
        nameTextView = (TextView) findViewById(R.id.scrb_text_banner_name);
        remarkTextView = (TextView) findViewById(R.id.scrb_text_banner_remark);
        pingLunNumTextView = (TextView) findViewById(R.id.scrb_text_pinglun_num);
        pingLunListView = (MyRefreshListView) findViewById(R.id.scrb_listview_pinglun);
        // Hides the pull-down header, so only load-more paging is used.
        pingLunListView.setisShowHeaderer(false);
        pingLunEdit = (EditText) findViewById(R.id.scrb_edit_pinglun);
        faSongTextView = (TextView) findViewById(R.id.scrb_text_fasong);
    }

    @Override
    public void initData() {
        speakerTitleInfoPresenter = new SpeakerTitleInfoPresenter(this, this);
        // listPingLuns is later mutated directly, followed by notifyDataSetChanged calls.
        pingLunAdapter = new PingLunAdapter(this, listPingLuns, true);
        pingLunListView.setAdapter(pingLunAdapter);
        // With no network, neither the header nor the first page is requested, and the list stays
        // empty.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            speakerTitleInfoPresenter.getBannerTitleInfoByServer(params);
            getPingLunListByServer();
        }
    }

    @Override
    public void addLisenter() {
        faSongTextView.setOnClickListener(this);
        pingLunListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadeMore() {
                // Increments first so the request asks for the next page; the no-network and
                // failure paths undo this.
                page++;
                getPingLunListByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == faSongTextView) {
            // A missing or empty user id opens login and abandons the post; the typed text stays
            // in the box.
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // Emptiness is tested on the trimmed text, but the untrimmed content is what gets
            // sent.
            String content = pingLunEdit.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                return;
            }
            if (Utils.getNetWorkStatus(this) == 0) {
                ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            params.put("userId", userId);
            params.put("content", content);
            speakerTitleInfoPresenter.addPingLunByServer(params);
        }
    }

    // 获得评论数据，每页10条
    private void getPingLunListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            // Undoes the increment from onLoadeMore; the first page is never decremented.
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            // Page size 10 must match the "< 10" last-page test in getPunLunListSuccess.
            params.put("pageSize", "10");
            params.put("page", page + "");
            speakerTitleInfoPresenter.getPunLunListByServer(params);
        }
    }

    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean resultInfo) {
        canleProgressDialog();
        if (resultInfo != null) {
            // Uses the server name as title only when no title extra was passed.
            if (title == null) {
                titleTextView.setText(resultInfo.getName());
            }
            nameTextView.setText(resultInfo.getName());
            // The remark is rendered as HTML; a null remark leaves the view untouched.
            if (resultInfo.getRemark() != null) {
                remarkTextView.setText(Html.fromHtml(resultInfo.getRemark()));
            }
            ImageLoader.getInstance().displayImage(resultInfo.getImg(), bannerImageView);
        }
    }

    @Override
    public void getBannerTitleInfoFailure() {
        canleProgressDialog();
    }

    @Override
    public void getPunLunListSuccess(PingLunListBean.PingLunListResultBean result) {
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            pingLunNum = result.getTotal();
            pingLunNumTextView.setText("精彩评论(" + pingLunNum + ")");
            // Example: with addedPingLunNum 3 and a page of 10 rows, skip is 3, the counter drops
            // to 0 and rows 3 to 9 are appended. With a page of 2 rows, skip is 2 and 1 stays
            // pending for the next page.
            int skip = Math.min(addedPingLunNum, result.getList().size());
            addedPingLunNum -= skip;
            listPingLuns.addAll(result.getList().subList(skip, result.getList().size()));
            pingLunAdapter.notifyDataSetChanged();
            // The last-page test counts the whole page before skipping, so a full page of 10 keeps
            // the footer even if rows were skipped.
            if (result.getList().size() < 10) {
                pingLunListView.setIsShowFooter(false);
            }
        } else if (page > 1) {
            pingLunListView.setNoMoreData();
            page--;
        } else {
            pingLunListView.setIsShowFooter(false);
        }
    }

    @Override
    public void getPunLunListFailure() {
        // Undoes the load-more increment so a retry asks for the same page.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void addPunLunSuccess(SquareMoreInfoBean.CommentInfo comment) {
        if (comment != null) {
            // Inserted at index 0 so the new comment shows at the top.
            listPingLuns.add(0, comment);
            addedPingLunNum++;
            // Pre-increment, so the displayed count already includes the new comment.
            pingLunNumTextView.setText("精彩评论(" + (++pingLunNum) + ")");
            pingLunAdapter.notifyDataSetChanged();
        }
        // Runs even when comment is null: the box is cleared and the keyboard closed either way.
        pingLunEdit.setText("");
        Utils.ColoseJianPan(this, view);
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time; calls made while one is showing are ignored.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            // Nulled so the next showProgressDialog creates a fresh dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }
}
