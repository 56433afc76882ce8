/*
 * Binds comment rows with the avatar, the user name plus any reply target, a time label, an auth
 * badge and the content. Users named in a JSON mention field become tappable colored spans in that
 * content. Taps on the avatar or on a mention open UserHomeActivity with only the user id set. The
 * reply button instead marks its comment with "hf" and posts it on the default EventBus, leaving
 * the reply to whatever subscribes to CommentInfo events. The isHuiFuGone flag is fixed at
 * construction, and the Gson built then is reused for every row's mention data.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论适配器
 */
public class PingLunAdapter extends BaseAdapter {

    private Context myContext;
    private List<SquareMoreInfoBean.CommentInfo> listComments;
    /**
     * Created once and shared by all rows; serializeNulls only changes output, so parsing here
     * acts as with a plain Gson.
     */
    private Gson gson;
    /**
     * When true the reply button is made INVISIBLE, which hides it but, unlike GONE, keeps its
     * space in the row.
     */
    private boolean isHuiFuGone = false;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    public PingLunAdapter(Context context,List<SquareMoreInfoBean.CommentInfo> list,boolean isHuiFuViliblse){
        myContext = context;
        isHuiFuGone = isHuiFuViliblse;
        // Kept by reference, so the reply listener changes the same entries the caller holds.
        listComments = list;
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public int getCount() {
        return listComments.size();
    }

    @Override
    public Object getItem(int position) {
        return listComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if(convertView==null){
            convertView= LayoutInflater.from(myContext).inflate(R.layout.layout_pinglun_item,parent,false);
            viewHodel = new ViewHodel();
            viewHodel.headImageView = (CircleImageView)convertView.findViewById(R.id.cImageView_head);
            viewHodel.userNameTextView = (TextView)convertView.findViewById(R.id.textView_userName);
            viewHodel.pinglunTimeTextView = (TextView)convertView.findViewById(R.id.textView_pinglun_time);
            viewHodel.contentTextView = (TextView)convertView.findViewById(R.id.textView_pinglun_content);
            viewHodel.huifuButton = (ImageButton)convertView.findViewById(R.id.imButton_huifu);
            // Applied only when a row is inflated; the flag never changes after construction, so
            // every recycled row already has the right visibility.
            if(isHuiFuGone){
                viewHodel.huifuButton.setVisibility(View.INVISIBLE);
            }
            viewHodel.vImageView = (ImageView)convertView.findViewById(R.id.imageView_v);
            convertView.setTag(viewHodel);
        }else{
            viewHodel = (ViewHodel)convertView.getTag();
        }

        SquareMoreInfoBean.CommentInfo commentInfo = listComments.get(position);
        // A non-blank reply target gives a label like "A 回复：B"; a null or whitespace-only target
        // shows only the commenter's name.
        if (commentInfo.getReplyUserName()!=null && !TextUtils.isEmpty(commentInfo.getReplyUserName().trim())) {
            viewHodel.userNameTextView.setText(commentInfo.getUserName() + " 回复：" + commentInfo.getReplyUserName());
        } else {
            viewHodel.userNameTextView.setText(commentInfo.getUserName());
        }
        viewHodel.pinglunTimeTextView.setText(Utils.dateAndNowDateChanBie(commentInfo.getCreateTime()));
        ImageLoader.getInstance().displayImage(commentInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        // Type 2 and type 1 get different badges and any other value hides the badge; each branch
        // sets visibility because the row may be recycled.
        if(2==commentInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        }else if(1==commentInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        }else{
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        // A non-null mention field takes the span path, which still shows plain text when the JSON
        // parses to null or to an empty list; Gson gives null for an empty string.
        if(commentInfo.getAtUserData()!=null){
            setPingLunAIte(viewHodel,commentInfo.getAtUserData(),commentInfo.getContent());
        }else{
            viewHodel.contentTextView.setText(commentInfo.getContent());
        }
        addListener(viewHodel,position);
        return convertView;
    }

    public void addListener(ViewHodel viewHodel,int position){
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time, not from a captured variable,
                // so it follows the view through recycling.
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listComments.get(ps).getUserId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo",userInfo));
            }
        });

        viewHodel.huifuButton.setTag(position);
        viewHodel.huifuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.CommentInfo  commentInfo = listComments.get(ps);
                // The mark is set on the list's own entry, so that comment keeps it after the
                // event is posted.
                commentInfo.setHf("hf");
                // Delivered by type to subscribers registered for CommentInfo on the default bus.
                EventBus.getDefault().post(commentInfo);
            }
        });
    }

    public void setPingLunAIte(ViewHodel viewHodel,String strAiteData,String content){
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds PingLunAiteInfo
        // objects instead of maps.
        Type type = new TypeToken<LinkedList<PingLunAiteInfo>>() {
        }.getType();
        final List<PingLunAiteInfo> lists = gson.fromJson(strAiteData, type);
        if(lists!=null && lists.size()>0){
            SpannableString spannableString = new SpannableString(content);
            for(int i=0;i<lists.size();i++){
                final PingLunAiteInfo pingLunAiteInfo = lists.get(i);
                // A fixed copy of the loop index that the span's inner class can capture, since
                // the loop variable keeps changing.
                final int sta = i;
                int start = content.indexOf("@"+pingLunAiteInfo.getNickName());
                if(-1!=start){
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(widget.getContext(),UserHomeActivity.class);
                            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                            // The id is stored as a string and parsed only on tap, so a
                            // non-numeric id throws NumberFormatException at that moment.
                            userInfo.setId(Integer.valueOf(lists.get(sta).getUserId()));
                            intent.putExtra("userInfo",userInfo);
                            widget.getContext().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(myContext.getResources().getColor(R.color.color_e1ba38));//设置文字颜色
                            ds.setUnderlineText(false);//去掉下划线
                            ds.clearShadowLayer();
                        }
                    };
                    // The end index is exclusive, and the +1 counts the @ sign, so the span covers
                    // the whole mention.
                    spannableString.setSpan(clickableSpan, start, start + pingLunAiteInfo.getNickName().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            viewHodel.contentTextView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            viewHodel.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            viewHodel.contentTextView.setText(content);
        }
    }


    /**
     * Filled in directly by getView when a row is inflated.
     */
    public class ViewHodel{
        CircleImageView headImageView;
        TextView userNameTextView;
        ImageView vImageView;
        TextView pinglunTimeTextView;
        TextView contentTextView;
        ImageButton huifuButton;
    }


    /**
     * The shape of each element in the mention JSON; Gson fills the fields by matching the keys
     * userId, nickName and index.
     */
    public static class PingLunAiteInfo{

        private String userId;
        private String nickName;
        private String index;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
