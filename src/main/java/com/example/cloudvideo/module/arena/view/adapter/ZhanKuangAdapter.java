/*
 * List adapter for competition entries. Each row shows an avatar, a video cover, an author badge,
 * names, time, a pending marker, a like count and a dislike control. Like and dislike toggles go
 * through a ZanPeiPresenter, whose results come back here because the adapter implements
 * IZanPeiView. Like state lives in the list beans, while dislike counts and states are kept per
 * position in two sparse arrays. Only one request runs at a time: isRequest turns false when a
 * request starts and true again in each success callback or in showErrMess, and selectPosition
 * records which row that callback updates.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.bean.ZhangKuangPeiBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IZanPeiView;
import com.example.cloudvideo.module.arena.presenter.ZanPeiPresenter;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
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

import org.litepal.crud.DataSupport;

/**
 * 战况列表(参与擂台、我是擂主)：和ArenaGridAdapter一样的条目，多一个踩
 */
public class ZhanKuangAdapter extends BaseAdapter implements IZanPeiView {
    private Context mContext;
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists;
    /**
     * When true, like and dislike clicks only show a toast and send no request.
     */
    private boolean isFinish;
    /**
     * The value -1 means getParams leaves competitionId out.
     */
    private int competitionId;
    private DianZanBangDingPopupWindow bangDingPopupWindow;
    /**
     * Anchor for the phone-binding popup, which is shown centred over it.
     */
    private View canYuView;
    private ZanPeiPresenter zanPeiPresenter;
    /**
     * Read at construction and read again on each like or dislike click. getParams and the
     * pending-marker check use whichever value is current.
     */
    private String userId;
    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions displayImageOptions;
    //正在请求的条目
    private ViewHodel viewHodel;
    /**
     * Row index that every success callback updates, so it must not change while isRequest is
     * false.
     */
    private int selectPosition;
    /**
     * Clicks are ignored while this is false. It goes false when a request starts, and only a
     * success callback or showErrMess sets it back to true.
     */
    private boolean isRequest = true;
    //条目里没有踩的数据，踩数和是否踩过按位置记在这里
    private SparseIntArray peiNumbers = new SparseIntArray();
    private SparseBooleanArray peiStates = new SparseBooleanArray();

    public ZhanKuangAdapter(Context mContext, List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, boolean isFinish,
                            int competitionId, DianZanBangDingPopupWindow bangDingPopupWindow, View canYuView) {
        this.mContext = mContext;
        this.lists = lists;
        this.isFinish = isFinish;
        this.competitionId = competitionId;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.canYuView = canYuView;
        // The two option sets differ only in placeholder: one for video covers and one for
        // avatars. Both reset the view before loading, so a recycled row never briefly shows its
        // old image.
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
        zanPeiPresenter = new ZanPeiPresenter(mContext, this);
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
    }

    @Override
    public int getCount() {
        return lists.size();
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
     * Reuses the holder tagged on a recycled row and rebinds every view, including visibility, so
     * no state carries over from the row's earlier position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_arena_detail_item, parent, false);
            holder = new ViewHodel(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodel) convertView.getTag();
        }
        ZhanKuangJsonBean.ZhangKuangInfoBean bean = lists.get(position);
        ImageLoader.getInstance().displayImage(bean.getUserImg(), holder.cImageView_head, displayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getVideoImg(), holder.imageView_video, videoDisplayImageOptions);
        // Auth types 2 and 1 choose different badge images, and any other value hides the badge.
        if (2 == bean.getUserAuthType()) {
            holder.vImageView.setVisibility(View.VISIBLE);
            holder.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == bean.getUserAuthType()) {
            holder.vImageView.setVisibility(View.VISIBLE);
            holder.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            holder.vImageView.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getNickName() + "");
        holder.tv_video_name.setText(bean.getVideoName() + "");
        holder.textview_time.setText(Utils.dateAndNowDateChanBie(bean.getCreateTime()));
        //待审核只给自己看
        if (bean.getStatus() == 1 && userId != null && userId.equals(String.valueOf(bean.getUserId()))) {
            holder.image_shenhe.setVisibility(View.VISIBLE);
        } else {
            holder.image_shenhe.setVisibility(View.GONE);
        }
        holder.textView_zan.setText(bean.getPraiseNum() + "");
        holder.textView_zan.setSelected(bean.isPraise());
        holder.peiTextView.setVisibility(View.VISIBLE);
        // A position that was never set reads as false. A count appears only after setPeiNumber,
        // or after a dislike success whose result is numeric; until then the label shows no
        // number.
        holder.peiTextView.setSelected(peiStates.get(position));
        if (peiNumbers.indexOfKey(position) >= 0) {
            holder.peiTextView.setText("踩 " + peiNumbers.get(position));
        } else {
            holder.peiTextView.setText("踩");
        }
        // Listeners are attached again on each bind so that their tags carry the current position.
        addListener(holder, position);
        return convertView;
    }

    /**
     * Each listener reads the position back from its view's tag, so a recycled view acts on the
     * row it currently shows.
     */
    private void addListener(final ViewHodel holder, int position) {
        holder.image_shenhe.setTag(position);
        holder.image_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Uses the bean's own competition id rather than the adapter's competitionId, and
                // does not ask for a result.
                mContext.startActivity(new Intent(mContext, CommitIdentifyActivity.class).putExtra("competitionId", lists.get(ps).getCompetitonId()));
            }
        });

        holder.cImageView_head.setTag(position);
        holder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(lists.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });

        holder.textView_zan.setTag(position);
        holder.textView_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (!isRequest) {
                    return;
                }
                if (isFinish) {
                    ToastAlone.showToast((Activity) mContext, "该擂台已结束，不能点赞", Toast.LENGTH_LONG);
                    return;
                }
                // userId is read again because the user may have logged in since the adapter was
                // built; without an id, the login screen opens and nothing is sent.
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId)) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                //没有绑定手机号先绑定
                List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (listUserInfo == null || listUserInfo.size() == 0 || listUserInfo.get(0) == null
                        || TextUtils.isEmpty(listUserInfo.get(0).getPhone())) {
                    bangDingPopupWindow.setViewInfo("中国", "86");
                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                    return;
                }
                // The wanted state is the opposite of the bean's isPraise, so tapping an entry
                // already liked sends a cancel.
                zanToServer(holder, ps, !lists.get(ps).isPraise());
            }
        });

        holder.peiTextView.setTag(position);
        holder.peiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (!isRequest) {
                    return;
                }
                if (isFinish) {
                    ToastAlone.showToast((Activity) mContext, "该擂台已结束，不能踩", Toast.LENGTH_LONG);
                    return;
                }
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId)) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Unlike likes, dislikes skip the phone-binding check. The wanted state is the
                // opposite of this position's peiStates entry.
                peiToServer(holder, ps, !peiStates.get(ps));
            }
        });
    }

    /**
     * competitionId is left out when it is -1, and userId when it is missing or empty; videoId is
     * always sent as text.
     */
    private Map<String, String> getParams(int position) {
        Map<String, String> params = new HashMap<>();
        if (-1 != competitionId) {
            params.put("competitionId", competitionId + "");
        }
        params.put("videoId", "" + lists.get(position).getVideoId());
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    /**
     * With no network nothing is recorded and isRequest stays true. Otherwise the holder and
     * position are saved before the request so that the callback updates the right row. Likes pass
     * null as the second argument, while dislikes pass the holder and position.
     */
    private void zanToServer(ViewHodel holder, int position, boolean isZan) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        viewHodel = holder;
        selectPosition = position;
        isRequest = false;
        if (isZan) {
            zanPeiPresenter.zanToServer(getParams(position), null);
        } else {
            zanPeiPresenter.cancelZanToServer(getParams(position), null);
        }
    }

    private void peiToServer(ViewHodel holder, int position, boolean isPei) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        viewHodel = holder;
        selectPosition = position;
        isRequest = false;
        //请求返回后由model恢复可点
        holder.peiTextView.setEnabled(false);
        if (isPei) {
            zanPeiPresenter.peiToServer(getParams(position), holder, position);
        } else {
            zanPeiPresenter.cancelPeiToServer(getParams(position), holder, position);
        }
    }

    /**
     * 详情页点赞后回来更新该条的赞数
     */
    public void setDianZanNumber(int position, ZhanKuangDianZanBean dianZanBean) {
        lists.get(position).setPraiseNum(dianZanBean.getPraiseNum());
        lists.get(position).setPraise(dianZanBean.isPraise());
        notifyDataSetChanged();
    }

    /**
     * 详情页踩后回来更新该条的踩数
     */
    public void setPeiNumber(int position, ZhangKuangPeiBean peiBean) {
        peiNumbers.put(position, peiBean.getHates());
        notifyDataSetChanged();
    }

    @Override
    public void zanToServerSuccess(String result) {
        // Adds one to the stored count locally rather than reading result, so 12 becomes 13 and
        // the row shows as liked.
        isRequest = true;
        int zanNumber = lists.get(selectPosition).getPraiseNum() + 1;
        lists.get(selectPosition).setPraise(true);
        lists.get(selectPosition).setPraiseNum(zanNumber);
        notifyDataSetChanged();
    }

    @Override
    public void cancelZanServerSuccess() {
        isRequest = true;
        // Subtracts one locally, so 13 goes back to 12; no lower bound is applied.
        int zanNumber = lists.get(selectPosition).getPraiseNum() - 1;
        lists.get(selectPosition).setPraise(false);
        lists.get(selectPosition).setPraiseNum(zanNumber);
        notifyDataSetChanged();
    }

    @Override
    public void peiToServerSuccess(String result) {
        isRequest = true;
        peiStates.put(selectPosition, true);
        //result是该视频现在的踩数
        if (result != null && TextUtils.isDigitsOnly(result.trim()) && !TextUtils.isEmpty(result.trim())) {
            peiNumbers.put(selectPosition, Integer.valueOf(result.trim()));
        } else if (peiNumbers.indexOfKey(selectPosition) >= 0) {
            peiNumbers.put(selectPosition, peiNumbers.get(selectPosition) + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public void cancelPeiServerSuccess() {
        isRequest = true;
        peiStates.put(selectPosition, false);
        // Only a count that is already known is decremented; the selected state clears either way.
        if (peiNumbers.indexOfKey(selectPosition) >= 0) {
            peiNumbers.put(selectPosition, peiNumbers.get(selectPosition) - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Empty: this adapter shows no dialog while requests run.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String message) {
        // Clears the in-flight flag so that a failed request does not block later clicks. The
        // row's shown state is left as it was.
        isRequest = true;
        ToastAlone.showToast((Activity) mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Holds a row's views. They are looked up once per inflated row and stored as that row view's
     * tag.
     */
    public class ViewHodel {
        ImageView imageView_video;
        CircleImageView cImageView_head;
        ImageView vImageView;
        ImageView image_shenhe;
        TextView tv_video_name;
        TextView tv_name;
        TextView textview_time;
        public TextView textView_zan;
        //踩
        public TextView peiTextView;

        public ViewHodel(View itemView) {
            imageView_video = (ImageView) itemView.findViewById(R.id.imageView_video);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            vImageView = (ImageView) itemView.findViewById(R.id.imageView_v);
            image_shenhe = (ImageView) itemView.findViewById(R.id.image_shenhe);
            tv_video_name = (TextView) itemView.findViewById(R.id.textview_video_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            textview_time = (TextView) itemView.findViewById(R.id.textview_time);
            textView_zan = (TextView) itemView.findViewById(R.id.textView_zan);
            peiTextView = (TextView) itemView.findViewById(R.id.scrb_textView_pei);
        }
    }
}
