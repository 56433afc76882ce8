/*
 * Shows the signed-in user's profile page inside a support Fragment. After creation it binds the
 * views and reads the LOGIN_USER preference, then either shows a signed-out layout with zero
 * counts or asks MyPresenter for the profile, unless the network check stops the request. The
 * presenter's onGetUserInfoSuccess callback stores the user with LitePal and fills the views
 * through showUserInfo. The same login check runs again when the page returns after a pause or
 * after being hidden; the static isHidden flag and the isPuase flag decide whether onResume or
 * onHiddenChanged does that refresh. EventBus events, registered in onCreate and removed in
 * onDestroy, update the fan and notice badges and may start a share after a video upload.
 */
package com.example.cloudvideo.module.my.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.activity.FansActivity;
import com.example.cloudvideo.module.my.view.activity.FenSiOrGuanZhuActivity;
import com.example.cloudvideo.module.my.view.activity.MyArenaActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.activity.VideoListActivity;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.adapter.IdentifyTabAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 我的
 */
public class MyFragment extends Fragment implements View.OnClickListener
        ,DialogInterface.OnDismissListener,IMyView {

    /**
     * Static, so one value is shared by every instance of this fragment; onCreate resets it. It is
     * true while the page is hidden, and onResume, onHiddenChanged and the upload event all read
     * it so that a hidden page neither refreshes nor shares.
     */
    private static boolean isHidden=false;
    private TextView tvname ,
            tvqian_ming,tv_videos_num,tv_fans_num,tvguanzhu_num;
    private CircleImageView cImageView_head;
    private ImageView image_sex,image_v,iv_jiantou;
    private LinearLayout linear_Nlogin,linear_login,
            linear_videos,linear_fans,linear_guanzhu;
    private TagCloudLayout tagCloudLayout;
    private RelativeLayout relative_top,
            relative_shoucang,relative_leitai,relative_renzheng,relative_tongzhi,relative_setting;
    /**
     * Created in initData. Its results come back through the IMyView callbacks below, such as
     * onGetUserInfoSuccess and showProgressDialog.
     */
    private MyPresenter myPresenter;
    /**
     * Re-read from the LOGIN_USER preference before each use, so each check sees the value stored
     * at that moment and not one cached at creation.
     */
    private String userId;
    /**
     * Last profile received from the server; showUserInfo reads only this field.
     */
    private UserInfoDB userInfoDB;
    /**
     * Non-null only between showProgressDialog and canleProgressDialog. The upload event checks it
     * so that no share starts while a dialog is showing.
     */
    private ProgressDialog progressDialog;
    private BadgeView bv_fans,bv_notice;
    /**
     * Root view inflated in onCreateView. Every lookup in initViews goes through it, and
     * TongBuShare is also handed this view.
     */
    private View myView;
    /**
     * Head image options: cache in memory and on disk, decode at a power-of-two sample size in
     * RGB_565, and show the default head drawable while loading, on failure or for an empty URI.
     * resetViewBeforeLoading clears the previous picture first.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true).build();
    /**
     * Set in onPause and cleared when a refresh runs. It starts false, so the first onResume after
     * onActivityCreated does not fetch a second time; initData has already fetched.
     */
    private boolean isPuase = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared static flag, which an earlier instance may have left true.
        isHidden = false;

        // Registers the @Subscribe onEventMainThread handlers. It must be paired with the
        // unregister in onDestroy, or the bus keeps delivering events to this fragment after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_fragment,container,false);

        return myView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData touches the badges and views that initViews creates, and
        // addListener needs those same views.
        initViews();
        initData();
        addListener();

    }

    private void initViews() {

        linear_login = (LinearLayout) myView.findViewById(R.id.linear_login);
        linear_Nlogin = (LinearLayout) myView.findViewById(R.id.linear_no_login);

        relative_top = (RelativeLayout) myView.findViewById(R.id.relative_top);
        cImageView_head = (CircleImageView) myView.findViewById(R.id.cImageView_head);
        image_v = (ImageView) myView.findViewById(R.id.imageView_v);
        tvname = (TextView)myView.findViewById(R.id.textview_name);
        image_sex = (ImageView) myView.findViewById(R.id.imageView_sex);
        tvqian_ming = (TextView)myView.findViewById(R.id.textView_qian_ming);

        tagCloudLayout = (TagCloudLayout) myView.findViewById(R.id.tagCloudLayout);

        linear_videos = (LinearLayout) myView.findViewById(R.id.linear_videos);
        linear_fans = (LinearLayout) myView.findViewById(R.id.linear_fans);
        linear_guanzhu = (LinearLayout) myView.findViewById(R.id.linear_guanzhu);
        tv_videos_num = (TextView)myView.findViewById(R.id.textview_video_num);
        tv_fans_num = (TextView)myView.findViewById(R.id.textview_fans_num);
        tvguanzhu_num = (TextView)myView.findViewById(R.id.textview_guanzhu_num);

        relative_shoucang = (RelativeLayout) myView.findViewById(R.id.relative_shoucang);
        relative_leitai = (RelativeLayout) myView.findViewById(R.id.relative_leitai);
        relative_renzheng = (RelativeLayout) myView.findViewById(R.id.relative_renzheng);
        relative_tongzhi = (RelativeLayout) myView.findViewById(R.id.relative_tongzhi);
        relative_setting = (RelativeLayout) myView.findViewById(R.id.relative_setting);

        iv_jiantou = (ImageView) myView.findViewById(R.id.iv_jiantou);

        // Both badges are built in code and attached to existing views: one at the top-right of
        // the fan count text and one at the right edge of the notice row. Their text and
        // visibility are set later by the badge event.
        bv_fans = new BadgeView(getActivity());
        bv_fans.setTargetView(tv_fans_num);
        bv_fans.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        bv_fans.setBackground(12, Color.RED);
        bv_fans.setTextSize(12);

        bv_notice = new BadgeView(getActivity());
        bv_notice.setTargetView(relative_tongzhi);
        bv_notice.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        bv_notice.setBackground(12, Color.RED);
        bv_notice.setTextSize(12);

    }

    private void initData() {
        myPresenter = new MyPresenter(getActivity(), this);
        // Both null and whitespace-only ids count as signed out, so a missing preference gives the
        // placeholder layout.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);

        // Signed out: hide the logged-in layout, the V mark and both badges, show zero counts and
        // the default head.
        if(userId==null|| TextUtils.isEmpty(userId.trim())){

            bv_fans.setVisibility(View.GONE);
            bv_notice.setVisibility(View.GONE);
            linear_login.setVisibility(View.GONE);
            image_v.setVisibility(View.GONE);
            linear_Nlogin.setVisibility(View.VISIBLE);
            tv_fans_num.setText("0");
            tvguanzhu_num.setText("0");
            tv_videos_num.setText("0");
            cImageView_head.setImageResource(R.drawable.my_default_header);

        }else{
            linear_login.setVisibility(View.VISIBLE);
            linear_Nlogin.setVisibility(View.GONE);
            // Only the layouts switch here. Name, head, tags and counts fill in when
            // onGetUserInfoSuccess arrives.
            getUserInfoByServer();
        }



    }

    private void addListener() {
        relative_top.setOnClickListener(this);
        linear_videos.setOnClickListener(this);
        linear_fans.setOnClickListener(this);
        linear_guanzhu.setOnClickListener(this);
        relative_shoucang.setOnClickListener(this);
        relative_leitai.setOnClickListener(this);
        relative_renzheng.setOnClickListener(this);
        relative_tongzhi.setOnClickListener(this);
        relative_setting.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause so the next onResume knows to refresh.
        isPuase = true;
        // Ends the analytics page span that onResume starts under the same name.
        MobclickAgent.onPageEnd("MyOldFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOldFragment");
        // Refreshes only when returning from a pause while the page is shown. For example, if the
        // user opens settings and comes back, isPuase is true and isHidden is false, so the login
        // check runs again. While the page is hidden, the refresh waits for onHiddenChanged.
        if(isPuase&&isHidden==false){
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
            if(userId==null||TextUtils.isEmpty(userId.trim())){
                bv_fans.setVisibility(View.GONE);
                bv_notice.setVisibility(View.GONE);
                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                tv_fans_num.setText("0");
                tvguanzhu_num.setText("0");
                tv_videos_num.setText("0");

                bv_fans.setVisibility(View.GONE);
                bv_notice.setVisibility(View.GONE);
                cImageView_head.setImageResource(R.drawable.my_default_header);
            }else{
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                getUserInfoByServer();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on the hidden-to-shown change. isPuase is cleared too, so a pause recorded
        // earlier does not make the next onResume fetch again.
        if(hidden==false&&isHidden==true){
            isHidden = false;
            isPuase = false;
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
            if(userId==null||TextUtils.isEmpty(userId.trim())){
                linear_login.setVisibility(View.GONE);
                image_v.setVisibility(View.GONE);
                linear_Nlogin.setVisibility(View.VISIBLE);
                tv_fans_num.setText("0");
                tvguanzhu_num.setText("0");
                tv_videos_num.setText("0");
                cImageView_head.setImageResource(R.drawable.my_default_header);
                bv_fans.setVisibility(View.GONE);
                bv_notice.setVisibility(View.GONE);
            }else{
                linear_login.setVisibility(View.VISIBLE);
                linear_Nlogin.setVisibility(View.GONE);
                getUserInfoByServer();
            }
        }else if(hidden){
            // Remembers the hidden state; the refresh branches and the upload handler skip work
            // while it is true.
            isHidden = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Acts only on a successful upload, and only while the page is resumed, shown and has no
        // progress dialog open. The same preference check also runs in onDismiss when a dialog
        // closes.
        if (videoUploadBean!=null&&videoUploadBean.isSuccess()) {
            if (!isPuase&&!isHidden){
                if(progressDialog==null||!progressDialog.isShowing()){

                    // The VIDEO_IS_UPLOAD value is reset to "0" before sharing, so a single "3"
                    // value starts at most one share, whether here or in onDismiss.
                    String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(code)) {
                        SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(getActivity(), myView, videoUploadBean.getShareid(),
                                videoUploadBean.getShareEntity()).tongBuShare();
                    }

                }

            }


        }
    }

    @Subscribe
    public void onEventMainThread(NewsNumberBean.NewsNumBean newsNumBean) {
        // For a signed-out user the counts are ignored and both badges are hidden.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
        if(userId==null||TextUtils.isEmpty(userId.trim())){
            bv_fans.setVisibility(View.GONE);
            bv_notice.setVisibility(View.GONE);
        }else{
            if(newsNumBean!=null){
                // The fans badge shows only for a positive count; zero or a negative value hides
                // it.
                if(newsNumBean.getFans()>0){
                    String num= String.valueOf(newsNumBean.getFans());
                    // Margins depend on the digit count. Any count of three or more digits shows
                    // as "99+", e.g. 150 becomes "99+".
                    if(num.length()==1){
                        bv_fans.setBadgeMargin(0, 5, 12, 0);
                    }else if(num.length()==2){
                        bv_fans.setBadgeMargin(0, 5, 5, 0);
                    }else{
                        num= "99+";
                        bv_fans.setBadgeMargin(0, 5, 0, 0);
                    }
                    bv_fans.setText(num);
                    bv_fans.setVisibility(View.VISIBLE);
                }else{
                    bv_fans.setVisibility(View.GONE);
                }

                // Unlike the fans badge, the notice badge shows the raw count with no cap and a
                // fixed margin.
                if(newsNumBean.getSystems()>0){
                    bv_notice.setBadgeMargin(0, 0, 40, 0);
                    bv_notice.setText(String.valueOf(newsNumBean.getSystems()));
                    bv_notice.setVisibility(View.VISIBLE);
                }else{
                    bv_notice.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The login state is read on every click. A signed-out user goes to LoginActivity
        // whichever view was tapped.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
        if(userId==null||TextUtils.isEmpty(userId.trim())){
            getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
        }else{
            // Each check compares by identity against the views bound in initViews. A click
            // matches at most one of them, so the separate ifs start at most one activity.
            if(v==relative_top){
                getActivity().startActivity(new Intent(getActivity(),ZhanHaoSettingActivity.class));
            }

            if(v==linear_videos){
                // The video list receives this user's own id as otherUserId, together with
                // isMySelf "1".
                startActivity(new Intent(getActivity(),VideoListActivity.class)
                        .putExtra("otherUserId", userId).putExtra("isMySelf","1"));
            }
            if(v==linear_fans){
                startActivity(new Intent(getActivity(),FansActivity.class));
            }
            if(v==linear_guanzhu){
                startActivity(new Intent(getActivity(),FenSiOrGuanZhuActivity.class).putExtra("queryType",2));
            }
            if(v==relative_shoucang){
                startActivity(new Intent(getActivity(),MyShouCangActivity.class));
            }
            if(v==relative_leitai){
                startActivity(new Intent(getActivity(),MyArenaActivity.class));
            }
            if(v==relative_renzheng){
                getActivity().startActivity(new Intent(getActivity(),ProfessionCertificationActivity.class));
            }
            if(v==relative_tongzhi){
                // The notice badge is hidden at once on tap; the next count event can show it
                // again.
                bv_notice.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(),NewActivity.class).putExtra("type",0));
            }
            if(v==relative_setting){
                getActivity().startActivity(new Intent(getActivity(),SettingsActivity.class));
            }

        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whenever the dialog made in showProgressDialog is dismissed, including after
        // canleProgressDialog. It uses the same preference check as the upload event, but the
        // share id and entity come from ShareManagerUtil's stored upload bean rather than from an
        // event.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(getActivity(), myView,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()
            ).tongBuShare();
        }

    }


    /**
     * 获取个人中心信息
     */
    private void getUserInfoByServer() {
        // When getNetWorkStatus returns 0, a toast is shown and no request is made, so the views
        // keep their current content.
        int netType = Utils.getNetWorkStatus(getActivity());
        if (netType == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // A signed-in user's id goes in as both userId and otherUserId. With no stored id the map
        // stays empty and is still passed to the presenter.
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId == null || TextUtils.isEmpty(userId.trim())) {
        } else {
            params.put("userId", userId);
            params.put("otherUserId", userId);
        }
        myPresenter.getUserInfoByServer(params);
    }


    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {
        if (otherUserInfoBean != null) {
            // The server's numeric id is copied into the string userId field, which the local
            // table is queried on.
            userInfoDB = otherUserInfoBean.getResult().getUserInfo();
            OtherUserInfoBean.MessInfo messInfo = otherUserInfoBean.getResult().getMessInfo();
            if (userInfoDB != null) {
                userInfoDB.setUserId(userInfoDB.getId()+"");
                //updata
                List<UserInfoDB> listuser = DataSupport.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    long infoid = listuser.get(0).getId();
                    int index = userInfoDB.update(infoid);
                    if(index ==-1 ||index==0){
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                // MainActivity is told of the change with the id read before the request. After
                // that, LOGIN_USER is overwritten with the id the server returned.
                MainActivity.userStatusChange(userId,userInfoDB);
                SPUtils.getInstance(getActivity()).saveData("LOGIN_USER", userInfoDB.getUserId());
                showUserInfo();

//                {"comments":0,"praises":0,"ats":0}
                int dongtaiNumber =0;
                // Only positive counts are added to the MainActivity badge; for example, 2
                // comments, 0 praises and 3 ats give 5. A total of zero or a missing messInfo
                // hides the badge.
                if (messInfo!=null){
                    if(messInfo.getComments()>0){
                        dongtaiNumber+=messInfo.getComments();
                        LogUtils.e("messInfo.getComments()"+messInfo.getComments());
                    }
                    if(messInfo.getPraises()>0){
                        dongtaiNumber+=messInfo.getPraises();
                        LogUtils.e("messInfo.getPraises()"+messInfo.getPraises());
                    }
                    if(messInfo.getAts()>0){
                        dongtaiNumber+=messInfo.getAts();
                        LogUtils.e("messInfo.getAts()"+messInfo.getAts());
                    }
                    if (dongtaiNumber >0){
                        MainActivity.setDongTaiNumber(dongtaiNumber);
                    }else{
                        MainActivity.hidenDongTaiNumber();
                    }
                }else{
                    MainActivity.hidenDongTaiNumber();
                }

            } else {
                ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
            }

        } else {
            ToastAlone.showToast(getActivity(), "用户信息加载失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    /**
     * Fills the profile views from userInfoDB. Any exception thrown while doing so is caught and
     * reported with a toast instead of crashing the page.
     */
    private void showUserInfo(){
        try {

            if (userInfoDB != null) {
                // A blank nickname leaves the name view showing whatever text it already had.
                if (userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName().trim())) {
                    tvname.setText(userInfoDB.getNickName());
                }
                // A gender of 2 shows the girl icon and 0 or 1 the boy icon. Any other value
                // leaves the icon as it was.
                int sex = 0;
                if (userInfoDB.getGender() == 0) {
                } else {
                    sex = userInfoDB.getGender();
                }
                if (sex == 0) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_geren_boy);
                } else if (1 == sex) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_geren_boy);
                } else if (2 == sex) {
                    image_sex.setVisibility(View.VISIBLE);
                    image_sex.setImageResource(R.drawable.icon_geren_girl);
                }
                // Loaded with headOptions, so a null or empty image URI shows the default head
                // drawable.
                ImageLoader.getInstance().displayImage(userInfoDB.getImg(), cImageView_head, headOptions);
                // Auth type 2 and auth type 1 each get their own V drawable; any other value hides
                // the mark.
                if (2 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.icon_qy_large_v);
                } else if (1 == userInfoDB.getUserAuthType()) {
                    image_v.setVisibility(View.VISIBLE);
                    image_v.setImageResource(R.drawable.icon_rq_large_v);
                } else {
                    image_v.setVisibility(View.GONE);
                }

                // Career is a comma-separated list; for example, "a,b,c" becomes three tags and
                // hides the signature line. removeAllViews runs before adding, so repeated
                // refreshes do not stack old tags.
                if (userInfoDB != null && !TextUtils.isEmpty(userInfoDB.getCareer())) {
                    String[] careerTags = userInfoDB.getCareer().split(",");
                    if (careerTags != null && careerTags.length > 0) {
                        tvqian_ming.setVisibility(View.GONE);
                        tagCloudLayout.setVisibility(View.VISIBLE);
                        tagCloudLayout.setDataSize(careerTags.length);
                        tagCloudLayout.removeAllViews();
                        // The adapter only builds tag views here: getView is called with no
                        // recycled view and no parent, and each result is added to the cloud
                        // layout.
                        IdentifyTabAdapter identifyTabAdapter = new IdentifyTabAdapter(getActivity(), careerTags,3);
                        for (int i = 0; i < careerTags.length; i++) {
                            View view = identifyTabAdapter.getView(i, null, null);
                            tagCloudLayout.addView(view);
                        }
                    } else {
                        tagCloudLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no career, the remark is shown as the signature instead, and a blank
                    // remark clears the text.
                    tagCloudLayout.setVisibility(View.GONE);
                    tvqian_ming.setVisibility(View.VISIBLE);
                    if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                        tvqian_ming.setText(userInfoDB.getRemark());
                    } else {
                        tvqian_ming.setText("");
                    }
                }

                if (!"0".equals(String.valueOf(userInfoDB.getCollects()))) {
                }

                // All three counts come straight from the stored profile and replace the zeros set
                // for signed-out users.
                tv_fans_num.setText(String.valueOf(userInfoDB.getFans()));

                tvguanzhu_num.setText(String.valueOf(userInfoDB.getFocus()));

                tv_videos_num.setText(String.valueOf(userInfoDB.getWorks()));

            } else {
                ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG);

        }
    }


    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {

    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

    }

    @Override
    public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

    }

    @Override
    public void onCommonPage() {

    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time; calls made while one is open are ignored. The dismiss
        // listener links the dialog's closing to onDismiss.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // cancel() dismisses the dialog, which fires onDismiss; nulling the field lets the next
        // showProgressDialog create a new dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        // Presenter errors reach the user only as a long toast; the views are left unchanged.
        ToastAlone.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }
}
