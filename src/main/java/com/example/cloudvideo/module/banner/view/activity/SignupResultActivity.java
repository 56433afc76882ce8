/*
 * For one bannerId, shows the user's own entry at the top and two grids below. One grid holds a
 * second list from ParticpatingVideoPresenter, and the other holds hot or new videos from
 * SignupResultPresenter, chosen with a radio group. initData wires each grid to a VideoAdapter
 * over a list held here and sends three requests. The presenter callbacks clear and refill those
 * lists, then notify the adapters. EventBus registration runs from initViews to onDestroy, and a
 * successful VideoUploadBean refetches the user's entry data.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.banner.iview.IParticpatingVideoView;
import com.example.cloudvideo.module.banner.iview.ISigupResultView;
import com.example.cloudvideo.module.banner.presenter.ParticpatingVideoPresenter;
import com.example.cloudvideo.module.banner.presenter.SignupResultPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 海选报名结果：上面是我的参赛视频，下面是本次活动最热、最新的参赛视频
 */
public class SignupResultActivity extends BaseActivity implements ISigupResultView, IParticpatingVideoView,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Stays -1 if the intent has no bannerId extra, and is still sent as "-1".
     */
    private int bannerId = -1;
    private ImageView myVideoImageView;
    private TextView myVideoTextView;
    private RadioGroup radioGroup;
    private GridView gridView;
    private GridView sameGridView;
    private SignupResultPresenter signupResultPresenter;
    private ParticpatingVideoPresenter particpatingVideoPresenter;
    /**
     * Backs gridView. It holds VideoInfoBean items and is passed where VideoAdapter expects a
     * subtype of AuditionInfoBean, so VideoInfoBean must extend AuditionInfoBean.
     */
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> listVideos = new ArrayList<>();
    private VideoAdapter videoAdapter;
    /**
     * Backs sameGridView and is refilled in place by getParticpatingVideoListSuccess.
     */
    private List<BannerAuditionVideoInfoBean.AuditionInfoBean> listSameVideos = new ArrayList<>();
    private VideoAdapter sameVideoAdapter;
    private ProgressDialog progressDialog;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
        }
        // Registered before the layout is set. The matching unregister in onDestroy stops events
        // from reaching this activity once it is gone.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_signup_result);
        new TitleBarManager(this, "报名成功", true, false);
        myVideoImageView = (ImageView) findViewById(R.id.scrb_image_my_video);
        myVideoTextView = (TextView) findViewById(R.id.scrb_text_my_video);
        radioGroup = (RadioGroup) findViewById(R.id.scrb_radiogroup_signup);
        gridView = (GridView) findViewById(R.id.scrb_grid_signup);
        sameGridView = (GridView) findViewById(R.id.scrb_grid_same);
    }

    @Override
    public void initData() {
        signupResultPresenter = new SignupResultPresenter(this, this);
        particpatingVideoPresenter = new ParticpatingVideoPresenter(this, this);
        videoAdapter = new VideoAdapter(this, listVideos);
        gridView.setAdapter(videoAdapter);
        sameVideoAdapter = new VideoAdapter(this, listSameVideos);
        sameGridView.setAdapter(sameVideoAdapter);
        // Without network none of the three requests is sent, and both grids stay empty.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            //我的参赛视频
            particpatingVideoPresenter.getParticpatingVideoInfoByServer(getRequestMap());
            particpatingVideoPresenter.getParticpatingVideoListByServer(getRequestMap());
            // The first listing asks for hot order. getHotVideoSuccess drops its results unless
            // the hot button is checked, so the layout must start with hot checked.
            getVideoListByServer(true);
        }
    }

    @Override
    public void addLisenter() {
        radioGroup.setOnCheckedChangeListener(this);
        gridView.setOnItemClickListener(this);
        sameGridView.setOnItemClickListener(this);
    }

    /**
     * Returns a new map on each call, with bannerId always and userId only when it is stored and
     * non-empty; callers add their own fields to it.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", bannerId + "");
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    // 最热带orderField=hot，最新不带
    private void getVideoListByServer(boolean isHot) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = getRequestMap();
        // Hot and new go to different presenter methods, and only the hot request carries
        // orderField.
        if (isHot) {
            params.put("orderField", "hot");
            signupResultPresenter.getHotVideoByServer(params);
        } else {
            signupResultPresenter.getNewVideoByServer(params);
        }
    }

    // 视频上传成功后重新获取我的参赛视频（列表的返回关闭加载框）
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Null or failed uploads are ignored. The hot/new list is not fetched again either way.
        if (videoUploadBean != null && videoUploadBean.isSuccess()) {
            particpatingVideoPresenter.getParticpatingVideoInfoByServer(getRequestMap());
            particpatingVideoPresenter.getParticpatingVideoListByServer(getRequestMap());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears the grid at once so items from the other order do not linger while the request
        // runs. With no network the grid stays empty.
        listVideos.clear();
        videoAdapter.notifyDataSetChanged();
        getVideoListByServer(checkedId == R.id.scrb_radio_hot);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the tapped item to AuditionInfoBean, which works for both grids because
        // VideoInfoBean is a subtype of it.
        startActivity(new Intent(this, SquareDetailActivity.class).putExtra("videoId", ((BannerAuditionVideoInfoBean.AuditionInfoBean) parent.getItemAtPosition(position)).getId()));
    }

    /**
     * Replaces the list contents, treating null as empty, and shows a toast when nothing is left.
     */
    private void showVideoList(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        listVideos.clear();
        if (videoInfoBeanList != null) {
            listVideos.addAll(videoInfoBeanList);
        }
        videoAdapter.notifyDataSetChanged();
        if (listVideos.size() == 0) {
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        // A late reply that arrives after the user switched to new is dropped, so a slow hot
        // response cannot overwrite the new list.
        if (radioGroup.getCheckedRadioButtonId() == R.id.scrb_radio_hot) {
            showVideoList(videoInfoBeanList);
        }
    }

    @Override
    public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        if (radioGroup.getCheckedRadioButtonId() == R.id.scrb_radio_new) {
            showVideoList(videoInfoBeanList);
        }
    }

    /**
     * Empty: a failed listing leaves the grid as it was, which after a radio switch means empty.
     */
    @Override
    public void getHotVideoFailure() {

    }

    @Override
    public void getNewVideoFailure() {

    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result) {
        // A null result leaves the top area unchanged.
        if (result != null) {
            myVideoTextView.setText(result.getName());
            ImageLoader.getInstance().displayImage(result.getImg(), myVideoImageView);
        }
    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result) {
        // Refilled in place because sameVideoAdapter holds this same list object.
        listSameVideos.clear();
        if (result != null) {
            listSameVideos.addAll(result);
        }
        sameVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time. A second show call is ignored until
        // canleProgressDialog clears the field.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }

    /**
     * Read-only adapter over a list owned by the activity; the activity changes that list and then
     * calls notifyDataSetChanged.
     */
    private class VideoAdapter extends BaseAdapter {
        private Context mContext;
        private List<? extends BannerAuditionVideoInfoBean.AuditionInfoBean> list;

        public VideoAdapter(Context context, List<? extends BannerAuditionVideoInfoBean.AuditionInfoBean> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No holder is kept, so the child views are looked up on every bind. Each field is set
            // every time, so a recycled cell shows the current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_signup_video_item, parent, false);
            }
            BannerAuditionVideoInfoBean.AuditionInfoBean bean = list.get(position);
            ImageLoader.getInstance().displayImage(bean.getImg(),
                    (ImageView) convertView.findViewById(R.id.scrb_image_item_video));
            ((TextView) convertView.findViewById(R.id.scrb_text_item_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.scrb_text_item_user)).setText(bean.getNickName() + "  赞" + bean.getPraiseNum());
            return convertView;
        }
    }
}
