/*
 * Shows arena entries from ZhanKuangJsonBean.ZhangKuangInfoBean items as RecyclerView rows, each
 * with an avatar, a video thumbnail, a badge, a name, a time and a praise counter, and lets the
 * user praise or un-praise a row. onBindViewHolder fills the row views and attaches click
 * listeners that open other activities or start a praise request. A praise tap passes several
 * checks and then calls zanToServer or cancleZanToServer. Those methods store the row's holder and
 * position in shared fields, clear isRequest, and call ZanPeiPresenter. The presenter reports back
 * through the IZanPeiView callbacks, which set isRequest again and update the stored row, so only
 * one praise request is handled at a time.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IZanPeiView;
import com.example.cloudvideo.module.arena.presenter.ZanPeiPresenter;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements IZanPeiView so that the ZanPeiPresenter built in the constructor can deliver praise
 * results and errors back to this adapter.
 */
public class OldArenaDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IZanPeiView{
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists;
    private Context mContext;
    /**
     * Holder of the row whose praise request is in progress. zanToServer and cancleZanToServer set
     * it, and the success callbacks read it to update the counter on screen.
     */
    private ViewHolder viewHodel;
    /**
     * Index into lists of the same in-progress row. The callbacks read and change that element's
     * praise flag and count.
     */
    private int selectPosition;
    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions displayImageOptions;
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private ZanPeiPresenter zanPeiPresenter;//点赞的presenter
    private String userId;//用户Id
    /**
     * True while no praise request is outstanding. It is cleared just before the presenter call
     * and set again in zanToServerSuccess, cancelZanServerSuccess and showErrMess. While it is
     * false, praise taps do nothing.
     */
    private boolean isRequest;
    private int screenWidth;
    private UserInfoDB userInfoDB;
    /**
     * Stays null until setArenaInfoBean is called. While it is null, praise taps are ignored and
     * video taps send no competitionName or isFinish extras.
     */
    private ArenaJsonBean.ArenaInfoBean arenaInfoBean;
    /**
     * Anchor view for showing bangDingPopupWindow centred on screen.
     */
    private View canYuView;

    /**
     * Keeps the caller's list by reference, so changes to that list appear here. userId is read
     * once from SPUtils under "LOGIN_USER" and is null when nothing is stored. The click handler
     * reads it again later.
     */
    public OldArenaDetailAdapter(Context mContext, List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, DianZanBangDingPopupWindow bangDingPopupWindow, View canYuView) {
        // Options for video thumbnails. Memory and disk caching are on, RGB_565 uses two bytes per
        // pixel, and one square placeholder covers the loading, failed and empty-URI cases.
        // resetViewBeforeLoading clears the old image from a recycled view first.
        videoDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_square_moren)
                .showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren)
                .resetViewBeforeLoading(true)
                .build();
        // Same settings as the video options, but with the avatar placeholder drawable.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
                .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
                .resetViewBeforeLoading(true)
                .build();
        this.isRequest = true;
        this.mContext = mContext;
        this.lists = lists;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.canYuView = canYuView;
        zanPeiPresenter = new ZanPeiPresenter(mContext,this);
        screenWidth = Utils.getScreenWithAndHeight(mContext)[0];
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
    }

    /**
     * Needed before praise taps can work, because the click handler checks that this bean is
     * present and uses its isFinish flag.
     */
    public void setArenaInfoBean(ArenaJsonBean.ArenaInfoBean arenaInfoBean){
        this.arenaInfoBean = arenaInfoBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false so that RecyclerView, not the inflater, adds the item view to
        // the parent.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_arena_detail_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Sets padding from the parity of position, in raw pixels. For example, position 4 gets
        // (24,10,10,10) and position 3 gets (0,10,24,10), which puts the wider gap on opposite
        // sides for alternating items.
        if (position%2 == 0) {
            ((ViewHolder)holder).itemView.setPadding(24,10,10,10);
        }else{
            ((ViewHolder)holder).itemView.setPadding(0,10,24,10);
        }
        final ZhanKuangJsonBean.ZhangKuangInfoBean bean = lists.get(position);
        ImageLoader.getInstance().displayImage(bean.getUserImg(), ((ViewHolder)holder).cImageView_head, displayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getVideoImg(), ((ViewHolder)holder).imageView_video, videoDisplayImageOptions);
        // Auth type 2 shows icon_qy_v, 1 shows icon_rq_v, and any other value hides the badge.
        // GONE is set explicitly because holders are recycled and may still show an earlier row's
        // badge.
        if(2 == (bean.getUserAuthType())){
            ((ViewHolder)holder).vImageView.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).vImageView.setImageResource(R.drawable.icon_qy_v);
        }else if(1 == (bean.getUserAuthType())){
            ((ViewHolder)holder).vImageView.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).vImageView.setImageResource(R.drawable.icon_rq_v);
        }else {
            ((ViewHolder)holder).vImageView.setVisibility(View.GONE);
        }
        ((ViewHolder)holder).tv_name.setText(""+bean.getNickName());
        ((ViewHolder)holder).tv_video_name.setText(""+bean.getVideoName());
        ((ViewHolder)holder).textview_time.setText(Utils.dateAndNowDateChanBie(bean.getCreateTime()));
        // The badge is shown only when the status is 1 and the row belongs to the stored user. The
        // string id is compared with the numeric one as text, so "42" matches String.valueOf(42).
        // A null userId always hides it.
        if(bean.getStatus() == 1 && userId!= null && userId.equals(String.valueOf(bean.getUserId()))){
            ((ViewHolder)holder).image_shenhe.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder)holder).image_shenhe.setVisibility(View.GONE);
        }
        ((ViewHolder)holder).textView_zan.setText(""+bean.getPraiseNum());
        // The selected state styles the praise counter and is set both ways because recycled
        // holders keep their old state.
        if(bean.isPraise()){
            ((ViewHolder)holder).textView_zan.setSelected(true);
        }else{
            ((ViewHolder)holder).textView_zan.setSelected(false);
        }

        ((ViewHolder)holder).image_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,CommitIdentifyActivity.class).putExtra("competitionId",bean.getCompetitonId()));
            }
        });

        ((ViewHolder)holder).imageView_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SquareDetailActivity.class);
                intent.putExtra("competitionId",bean.getCompetitonId());
                intent.putExtra("videoId",bean.getVideoId());
                // The arena name and finish flag are added only once setArenaInfoBean has supplied
                // a bean. Otherwise SquareDetailActivity receives only the two ids.
                if(arenaInfoBean != null){
                    intent.putExtra("competitionName",arenaInfoBean.getName());
                    intent.putExtra("isFinish",arenaInfoBean.isFinish());
                }
                mContext.startActivity(intent);
            }
        });


        //头像点击事件
        ((ViewHolder)holder).cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建用户Bean
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // Only the id is filled in on the UserInfo passed to UserHomeActivity.
                userInfo.setId(bean.getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });

        //点赞按钮
        ((ViewHolder)holder).textView_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check must pass before a request starts: the arena bean is set, no request
                // is in progress, the arena has not finished, a user id is stored, and a local
                // UserInfoDB row for it has a phone. A missing id opens LoginActivity. A missing
                // row or phone shows the popup instead.
                if(arenaInfoBean != null) {
                    if (isRequest) {
                        if(arenaInfoBean.isFinish()){
                            ToastAlone.showToast((Activity) mContext, "该擂台已结束，不能点赞", 1);
                        }else {
                            // Reads the id again at tap time, so a login made after this adapter
                            // was built is seen here.
                            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                            if (userId != null && !TextUtils.isEmpty(userId)) {
                                // LitePal query for the local user record. Only the first match is
                                // used.
                                List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                if (listUserInfo != null && listUserInfo.size() > 0) {
                                    userInfoDB = listUserInfo.get(0);
                                    if (userInfoDB != null) {
                                        if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                            // Toggles the praise: a praised row sends a cancel, an
                                            // unpraised row sends a praise. The holder and
                                            // position are the ones captured when this row was
                                            // bound.
                                            if (bean.isPraise()) {
                                                cancleZanToServer((ViewHolder) holder, position);
                                            } else {
                                                zanToServer((ViewHolder) holder, position);
                                            }
                                        } else {
                                            // Passes fixed values to setViewInfo before showing
                                            // the popup. The two branches below do the same.
                                            bangDingPopupWindow.setViewInfo("中国", "86");
                                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                        }
                                    } else {
                                        bangDingPopupWindow.setViewInfo("中国", "86");
                                        bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                    }
                                } else {
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     *  点赞
     */
    private void zanToServer(ViewHolder viewHodel,int position){
        this.viewHodel = viewHodel;
        selectPosition = position;
        // A network status of 0 only shows a toast. isRequest is not cleared, so the user can tap
        // again.
        if(Utils.getNetWorkStatus(mContext) == 0){
            ToastAlone.showToast((Activity) mContext, "无网络链接", 1);
        } else{
            Map<String,String> params = new HashMap<>();
            // competitionId is left out when it equals -1. videoId is always sent.
            if(-1 != lists.get(position).getCompetitonId()){
                params.put("competitionId",""+lists.get(position).getCompetitonId());
            }
            params.put("videoId",""+lists.get(position).getVideoId());
            // Cleared before the presenter call so that further praise taps on any row are ignored
            // until a callback sets it back.
            isRequest = false;
            zanPeiPresenter.zanToServer(params, null);
        }
    }

    /**
     * 取消点赞
     */
    private void cancleZanToServer(ViewHolder viewHodel,int position){
        this.viewHodel = viewHodel;
        selectPosition = position;
        if(Utils.getNetWorkStatus(mContext) == 0){
            ToastAlone.showToast((Activity) mContext, "无网络链接", 1);
        } else{
            Map<String,String> params = new HashMap<>();
            if(-1 != lists.get(position).getCompetitonId()){
                params.put("competitionId",""+lists.get(position).getCompetitonId());
            }
            // Unlike the praise request, the cancel request also carries the stored userId when
            // one is present.
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if(userId != null && !TextUtils.isEmpty(userId)){
                params.put("userId",userId);
            }
            params.put("videoId",""+lists.get(position).getVideoId());
            isRequest = false;
            zanPeiPresenter.cancelZanToServer(params, null);
        }
    }
    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void peiToServerSuccess(String result) {
    }

    @Override
    public void cancelPeiServerSuccess() {
    }

    @Override
    public void zanToServerSuccess(String result) {
        // isRequest is set first, so even a JSON parse failure, which the catch block prints and
        // swallows, lets praise taps work again.
        try{
            isRequest = true;
            // A null or blank response does nothing beyond re-enabling taps.
            if(result != null && !TextUtils.isEmpty(result.trim())){
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                jsonObject.optString("result");
                // Code "0" means success. The count goes up by one, for example 5 to 6. Both the
                // holder's view and the list element are updated, so a later rebind shows the same
                // state.
                if(code != null && "0".equals(code.trim())){
                    int zanNumber = lists.get(selectPosition).getPraiseNum() + 1;
                    viewHodel.textView_zan.setSelected(true);
                    viewHodel.textView_zan.setText(String.valueOf(zanNumber));
                    lists.get(selectPosition).setPraise(true);
                    lists.get(selectPosition).setPraiseNum(zanNumber);
                }else if(code != null && "1".equals(code.trim())){
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                    if(userId != null && !TextUtils.isEmpty(userId)){
                        List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                        if(listUserInfo != null && listUserInfo.size()>0){
                            UserInfoDB userInfoDB = listUserInfo.get(0);
                            if(userInfoDB != null){
                                if(!TextUtils.isEmpty(userInfoDB.getPhone())){
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast((Activity)mContext, msg, 1);
                                    } else {
                                        ToastAlone.showToast((Activity)mContext, "请求失败", 1);
                                    }
                                }else{
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }
                            }else{
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                            }
                        }else{
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }
                    }else{
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }else{
                    // Any other code shows the server message, or the fixed failure text when the
                    // message is blank.
                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                        ToastAlone.showToast((Activity)mContext, msg, 1);
                    } else {
                        ToastAlone.showToast((Activity)mContext, "请求失败", 1);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void cancelZanServerSuccess() {
        // The response body is not examined. The stored row's count goes down by one, for example
        // 6 to 5, and it is marked unpraised in both the view and the list.
        isRequest = true;
        int zanNumber = lists.get(selectPosition).getPraiseNum() - 1;
        viewHodel.textView_zan.setSelected(false);
        viewHodel.textView_zan.setText(String.valueOf(zanNumber));
        lists.get(selectPosition).setPraise(false);
        lists.get(selectPosition).setPraiseNum(zanNumber);
    }

    @Override
    public void showProgressDialog(String mess) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String err) {
        // Re-enables praise taps after a failed request. The toast cast means mContext must be an
        // Activity, as it must for every ToastAlone call in this adapter.
        isRequest = true;
        ToastAlone.showToast((Activity) mContext, err, 1);
    }

    /**
     * Caches the child views of layout_arena_detail_item so that binding does not look them up
     * again. textView_zan is public.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView_video;
        CircleImageView cImageView_head;
        ImageView vImageView;
        ImageView image_shenhe;
        TextView tv_video_name;
        TextView tv_name;
        TextView textview_time;
        public TextView textView_zan;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView_video = (ImageView) itemView.findViewById(R.id.imageView_video);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            vImageView = (ImageView) itemView.findViewById(R.id.imageView_v);
            image_shenhe = (ImageView) itemView.findViewById(R.id.image_shenhe);
            tv_video_name = (TextView) itemView.findViewById(R.id.textview_video_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            textview_time = (TextView) itemView.findViewById(R.id.textview_time);
            textView_zan = (TextView) itemView.findViewById(R.id.textView_zan);
        }
    }
}
