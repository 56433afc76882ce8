/*
 * Binds a list of arena entries to rows that show an avatar, a video thumbnail, an auth badge, a
 * name, a title, a relative time, a pending-review marker and a praise count. When the arena is
 * finished, the first three entries (isNew == 1) or the first entry are left out, and each adapter
 * position is shifted to the matching list index. Taps on a row open other screens or send a
 * praise or unpraise request through ZanPeiPresenter. The presenter reports back through this
 * class's IZanPeiView methods, which read the row and index saved in viewHodel and selectPosition.
 * isRequest stays false from the moment a request is sent until a callback resets it, and praise
 * taps are ignored during that time.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as both the list adapter and the IZanPeiView callback target of its own ZanPeiPresenter, so
 * request results come back to this instance.
 */
public class ArenaGridAdapter<T> extends BaseAdapter implements IZanPeiView {
    private Context mContext;
    /**
     * Backing data; getView, the click handlers and the callbacks all index into it with shifted
     * list indexes, never raw adapter positions.
     */
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists;
    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions displayImageOptions;
    /**
     * Holder of the row whose praise button sent the pending request; the callbacks use it to
     * update that row in place.
     */
    private ViewHolder viewHodel;
    //绑定弹出窗口
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    /**
     * Anchor view for the phone-binding popup, shown centred over it.
     */
    private View canYuView;
    private ZanPeiPresenter zanPeiPresenter;
    /**
     * Logged-in user id; it is re-read from SPUtils before each praise action, so a login made
     * after construction is picked up.
     */
    private String userId;
    private UserInfoDB userInfoDB;
    private int screenWidth;
    //选择的是哪条数据
    private int selectPosition;
    /**
     * Guards against overlapping praise requests: set false when a request is sent, and back to
     * true by zanToServerSuccess, cancelZanServerSuccess or showErrMess.
     */
    private boolean isRequest = true;
    //判断是否过期
    private ArenaJsonBean.ArenaInfoBean arenaInfoBean;

    /**
     * The two image option sets differ only in their placeholder drawables: a square default for
     * thumbnails and a head default for avatars.
     */
    public ArenaGridAdapter(Context mContext, List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, ArenaJsonBean.ArenaInfoBean arenaInfoBean,DianZanBangDingPopupWindow bangDingPopupWindow, View canYuView) {
        this.mContext = mContext;
        this.lists = lists;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.canYuView = canYuView;
        this.arenaInfoBean = arenaInfoBean;
        videoDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_square_moren)
                .showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren)
                .resetViewBeforeLoading(true).build();

        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
                .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
                .resetViewBeforeLoading(true).build();

        // Passing this adapter as the view routes every presenter result to the callback methods
        // below.
        zanPeiPresenter = new ZanPeiPresenter(mContext, this);

        screenWidth = Utils.getScreenWithAndHeight(mContext)[0];

        // Cached once here for the pending-review check in getView; the praise paths read it again
        // when they run.
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
    }

    /**
     * Gives the number of visible rows. A finished arena with isNew == 1 shows size - 3 rows, so 5
     * entries give 2 rows. Any other isNew shows size - 1 rows. When the list is too short to
     * subtract from, the count is 0, so getView is never called for it.
     */
    @Override
    public int getCount() {

        int i = 0;
        if( arenaInfoBean != null && arenaInfoBean.isFinish() ) {//表示要过期

            int isNew = arenaInfoBean.getIsNew();
            if( 1 == isNew ){
                if( lists.size() > 3 ){
                    i = lists.size() - 3;
                }
            }else{
                if( lists.size() > 1 ){
                    i = lists.size() - 1;
                }
            }
        }else{
            i = lists.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps the adapter position to a list index with the same offsets as getCount, then fills a
     * recycled or newly inflated row. With isNew == 1 and 5 entries, positions 0 and 1 read
     * entries 3 and 4.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //判断是否过期
        int ps = 0;
        if( arenaInfoBean != null && arenaInfoBean.isFinish() ){
            int isNew = arenaInfoBean.getIsNew();
            if( 1 == isNew ){
                if( lists.size() > 3 ){
                    ps = position+3;
                }
            }else{
                if( lists.size() > 1 ){
                    ps = position + 1;
                }
            }
        }else{
            ps = position;
        }

        // ps stays 0 only in the finished branches where the list is too short, and getCount then
        // returns 0, so this read does not happen for those lists.
        ZhanKuangJsonBean.ZhangKuangInfoBean bean = lists.get(ps);
        ViewHolder viewHolder;
        // Standard view recycling: the holder is stored in the tag of an inflated view and read
        // back when that view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_arena_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            //加载头像
            ImageLoader.getInstance().displayImage(bean.getUserImg(), viewHolder.cImageView_head, displayImageOptions);
            //截图
            ImageLoader.getInstance().displayImage(bean.getVideoImg(), viewHolder.imageView_video, videoDisplayImageOptions);
            //vip
            if (2 == bean.getUserAuthType()) {
                // Auth type 2 and auth type 1 get different badge drawables. Any other value hides
                // the badge, so a recycled row does not keep an earlier one.
                viewHolder.vImageView.setVisibility(View.VISIBLE);
                viewHolder.vImageView.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == bean.getUserAuthType()) {
                viewHolder.vImageView.setVisibility(View.VISIBLE);
                viewHolder.vImageView.setImageResource(R.drawable.icon_rq_v);
            } else {
                viewHolder.vImageView.setVisibility(View.GONE);
            }
            //名字
            viewHolder.tv_name.setText(bean.getNickName()+"");
            //作品名称
            viewHolder.tv_video_name.setText(bean.getVideoName() + "");
            //时间
            viewHolder.textview_time.setText(Utils.dateAndNowDateChanBie(bean.getCreateTime()));
            //动态切换  为  待审核
            if ( bean.getStatus() == 1 && (userId != null && userId.equals(String.valueOf(bean.getUserId())))) {
                // The marker shows only for status 1 entries owned by the logged-in user. The id
                // is compared as a string, and a null userId never matches.
                viewHolder.image_shenhe.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image_shenhe.setVisibility(View.GONE);
            }

            //点赞情况
            viewHolder.textView_zan.setText(bean.getPraiseNum()+"");
            // The selected state reflects whether the entry is already praised; the same flag
            // decides praise or unpraise on tap.
            if( bean.isPraise() ){
                viewHolder.textView_zan.setSelected(true);
            }else{
                viewHolder.textView_zan.setSelected(false);
            }
        }

        // Listeners receive the shifted list index, so clicks always target the entry that was
        // actually drawn.
        addListener( viewHolder, ps );
        return convertView;
    }

    /**
     * Each tappable view carries its list index in its tag, and every listener reads the tag at
     * click time. The listeners are replaced on every getView, so a recycled view acts on its
     * current entry.
     */
    private void addListener(ViewHolder viewHolder, int position) {

        viewHolder.image_shenhe.setTag(position);
        viewHolder.image_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the review status screen for the entry's competition.
                int ps = Integer.valueOf(v.getTag().toString());
                //跳转到待审核，审核通过，拒绝页面
                mContext.startActivity(new Intent(mContext, CommitIdentifyActivity.class).putExtra("competitionId",lists.get(ps).getCompetitonId()));
            }
        });

        viewHolder.imageView_video.setTag(position);
        viewHolder.imageView_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                //播放视频
                Intent intent = new Intent(mContext, SquareDetailActivity.class);
                intent.putExtra("competitionId", lists.get(ps).getCompetitonId());
                intent.putExtra("videoId", lists.get(ps).getVideoId());
                // The competition name and finished flag are added only when arena data exists;
                // otherwise only the ids go to the detail screen.
                if( arenaInfoBean != null ){
                    intent.putExtra("competitionName",arenaInfoBean.getName());
                    intent.putExtra("isFinish",arenaInfoBean.isFinish());
                }
                mContext.startActivity(intent);
            }
        });

        //点击头像事件
        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                //跳转到他的详细信息
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // Only the user id is set on the UserInfo handed to the profile screen.
                userInfo.setId(lists.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });

        //点击赞
        viewHolder.textView_zan.setTag(position);
        viewHolder.textView_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());

                // Taps are dropped while a request is pending, and when there is no arena data.
                if( arenaInfoBean != null && isRequest ){

                    if( !arenaInfoBean.isFinish() ) {
                        // A missing or empty login id sends the user to LoginActivity instead of
                        // praising.
                        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                        if (userId != null && !TextUtils.isEmpty(userId)) {
                            // Looks up the stored user record with LitePal and uses the first
                            // match. No record, a null record or an empty phone number each show
                            // the binding popup instead of sending a request.
                            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                            if (listUserInfo != null && listUserInfo.size() > 0) {
                                //检查是否绑定手机号
                                userInfoDB = listUserInfo.get(0);
                                if (userInfoDB != null) {
                                    // With a bound phone, the entry's current praise flag picks
                                    // the request: already praised means unpraise, otherwise
                                    // praise.
                                    if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                        //是否点过赞
                                        if (lists.get(ps).isPraise() ) {
                                            //有点过赞
                                            cancleZanToServer(viewHolder, ps);
                                        } else {
                                            zanToServer(viewHolder, ps);
                                        }
                                    } else {
                                        // The popup is filled with a fixed region name and calling
                                        // code, then shown centred on canYuView.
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
                    }else{
                        //过期就不能点赞
                        ToastAlone.showToast( (Activity) mContext, "该擂台已结束，不能点赞", Toast.LENGTH_LONG );
                    }
                }
            }
        });
    }

    /**
     * Saves the holder and index for zanToServerSuccess, then sends the praise request. Without a
     * network only a toast appears, and isRequest stays true so the user can tap again.
     */
    private void zanToServer(ViewHolder viewHolder, int position) {
        viewHodel = viewHolder;
        this.selectPosition = position;

        if (Utils.getNetWorkStatus(mContext) == 0) {
            //无网络
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            // A competition id of -1 is treated as absent and left out of the parameters; the
            // video id is always sent.
            if (-1 != lists.get(position).getCompetitonId()) {
                params.put("competitionId", lists.get(position).getCompetitonId() + "");
            }
            params.put("videoId", "" + lists.get(position).getVideoId());
            // Cleared before the call so further taps are ignored until a callback resets it.
            isRequest = false;
            zanPeiPresenter.zanToServer(params, null);
        }
    }

    /**
     * Same flow as zanToServer, but the request also carries the current user id when one is
     * stored, and the result arrives in cancelZanServerSuccess.
     */
    private void cancleZanToServer(ViewHolder viewHolder, int position) {
        viewHodel = viewHolder;
        this.selectPosition = position;

        if (Utils.getNetWorkStatus(mContext) == 0) {
            //无网络
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            if (-1 != lists.get(position).getCompetitonId()) {
                params.put("competitionId", lists.get(position).getCompetitonId() + "");
            }
            //取消点赞
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + lists.get(position).getVideoId());
            isRequest = false;
            zanPeiPresenter.cancelZanToServer(params, null);
        }
    }

    @Override
    public void peiToServerSuccess(String result) {

    }

    /**
     * Handles the praise response. isRequest is reset first, so every outcome unblocks taps,
     * including a parse exception. Code "0" marks success. Code "1" repeats the login and phone
     * checks and then shows the server message, the binding popup or the login screen. Any other
     * code toasts msg, or a generic text when msg is blank.
     */
    @Override
    public void zanToServerSuccess(String result) {
        try {
            isRequest = true;
            if (result != null && !TextUtils.isEmpty(result.trim())) {
                JSONObject jsonObject1 = new JSONObject(result);
                String code = jsonObject1.optString("code");
                String msg = jsonObject1.optString("msg");
                jsonObject1.optString("result");

                if (code != null && "0".equals(code.trim())) {
                    // The new count is the stored count plus one, so a praiseNum of 4 shows and
                    // stores 5.
                    int zanNumber = lists.get(selectPosition).getPraiseNum() + 1;
                    // The saved row is updated only if its tag still holds the praised index. A
                    // row scrolled to another entry is left alone, and the list update below lets
                    // the next getView show the new state.
                    if (selectPosition == Integer.valueOf(viewHodel.textView_zan.getTag().toString())) {
                        viewHodel.textView_zan.setSelected(true);
                        viewHodel.textView_zan.setText(zanNumber+"");
                    }
                    //集合也修改
                    lists.get(selectPosition).setPraise(true);
                    lists.get(selectPosition).setPraiseNum(zanNumber);
                } else if (code != null && "1".equals(code.trim())) {
                    // The login, record and phone checks match the click handler, so the user is
                    // routed to login or binding in the same way.
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId)) {
                        List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                        if (listUserInfo != null && listUserInfo.size() > 0) {
                            //检查是否绑定手机号
                            UserInfoDB userInfoDB = listUserInfo.get(0);
                            if (userInfoDB != null) {
                                if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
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
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else {
                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                    } else {
                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelPeiServerSuccess() {

    }

    /**
     * Unpraise succeeded: the saved entry's count drops by one, so 5 becomes 4. The flag is
     * cleared, and the row is refreshed only if its tag still matches selectPosition.
     */
    @Override
    public void cancelZanServerSuccess() {
        isRequest = true;
        int zanNumber = lists.get(selectPosition).getPraiseNum() - 1;
        if (selectPosition == Integer.valueOf(viewHodel.textView_zan.getTag().toString())) {
            viewHodel.textView_zan.setSelected(false);
            viewHodel.textView_zan.setText(zanNumber+"");
        }
        //集合也修改
        lists.get(selectPosition).setPraise(false);
        lists.get(selectPosition).setPraiseNum(zanNumber);
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void canleProgressDialog() {

    }

    /**
     * Also resets isRequest, so a failed request does not block further praise taps.
     */
    @Override
    public void showErrMess(String message) {
        isRequest = true;
        ToastAlone.showToast((Activity) mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Caches the row's child views so a recycled row needs no further lookups.
     */
    public class ViewHolder {
        //整个条目
        View itemView;
        //照片
        ImageView imageView_video;
        //头像
        CircleImageView cImageView_head;
        //vip
        ImageView vImageView;
        //审核标识
        ImageView image_shenhe;
        //作品名称
        TextView tv_video_name;
        //用户名
        TextView tv_name;
        //时间
        TextView textview_time;
        //动态切换  为 赞
        public TextView textView_zan;

        /**
         * Looks up each child by id from the inflated layout_arena_detail_item view.
         */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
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
