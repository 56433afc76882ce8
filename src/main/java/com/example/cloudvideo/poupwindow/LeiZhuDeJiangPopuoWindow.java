/*
 * Shows a full-screen, dimmed prize-result popup for one video. setData fills it from a
 * HongBaoMoreBean. A total bonus above zero gets a congratulation layout with a styled amount and
 * optional ranking-prize and praise-prize lines; any other total gets fixed "no prize" texts and a
 * different header image. Tapping the claim text passes the bean given to setData to the
 * LingJiangListener, and the close image dismisses the window. setLingJiangListener must be called
 * before the claim text can be tapped, because onClick calls the listener without a null check.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

/**
 * 到达累助红包得奖弹窗页面
 *
 */

public class LeiZhuDeJiangPopuoWindow extends PopupWindow implements View.OnClickListener {

    private Context myContext;
    private View view;
    private TextView textview_name,textview_video_name,textview_totalbonus,
            textview_leizhu_jiang,textview_dianzan_jiang,textview_lingjiang;
    private ImageView image_close,image_hongbao_header;
    /**
     * Receives the claim tap. It is only invoked when a bean has been set.
     */
    private LingJiangListener lingJiangListener;
    private UserInfoDB userInfoDB;
    private String userId;
    /**
     * Kept from the last setData call so that onClick can hand the same bean to the listener.
     */
    private HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean;

    public LeiZhuDeJiangPopuoWindow(Context context){
        myContext = context;
        // initViews must run first, because addListener attaches handlers to views that initViews
        // looks up.
        initViews();
        addListener();
    }

    private void initViews() {
        view = LayoutInflater.from(myContext).inflate(R.layout
                .activity_leizhu_huode_dialog,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a touch outside the content, or the back key,
        // dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x88000000 is black at about half alpha. It dims the screen behind the full-screen
        // content and also gives the window a background, which outside-touch dismissal relies on.
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        textview_video_name = (TextView) view.findViewById(R.id.textview_video_name);
        textview_name = (TextView) view.findViewById(R.id.textview_name);
        textview_totalbonus = (TextView) view.findViewById(R.id.textview_totalbonus);
        textview_leizhu_jiang = (TextView) view.findViewById(R.id.textview_leizhu_jiang);
        textview_dianzan_jiang = (TextView) view.findViewById(R.id.textview_dianzan_jiang);
        textview_lingjiang = (TextView) view.findViewById(R.id.textview_lingjiang);
        image_hongbao_header = (ImageView) view.findViewById(R.id.image_hongbao_header);
        image_close = (ImageView) view.findViewById(R.id.image_close);
    }
    public void setData(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean){
        this.hongBaoMoreBean = hongBaoMoreBean;
        // The name row is shown only when the name is non-null and not blank after trimming; a
        // name of only spaces hides it.
        if(hongBaoMoreBean.getCompetitionName() != null && !TextUtils.isEmpty(hongBaoMoreBean
                .getCompetitionName().trim()))
        {
            textview_name.setVisibility(View.VISIBLE);
            textview_name.setText(hongBaoMoreBean.getCompetitionName());
        }else{
            textview_name.setVisibility(View.GONE);
        }
        // Zero or a negative total falls to the else branch, which shows the consolation state.
        if(hongBaoMoreBean.getTotalBonus() > 0)
        {
            textview_video_name.setText("恭喜您的视频<"+hongBaoMoreBean.getVideoName()+">在擂台话题");
            textview_totalbonus.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("中获得"+hongBaoMoreBean.getTotalBonus()+"元");
            // The spans run from index 3, just past the three-character prefix "中获得", to length-1,
            // just before the trailing "元". So only the amount is bold, coloured and enlarged. For
            // a total of 50 the text is "中获得50元" (length 6), and the span covers indices 3–4,
            // "50".
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),3,spannableString.length()-1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(myContext.getResources().getColor(R.color.color_hongbao_button));
            spannableString.setSpan(foregroundColorSpan,
                    3,spannableString.length()-1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The 25dp size is converted to pixels through Utils.dip2px because AbsoluteSizeSpan
            // with one argument takes pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(Utils.dip2px(myContext,25)), 3,
                    spannableString.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textview_totalbonus.setText(spannableString);


            if(hongBaoMoreBean.getPlatformBonus() > 0){
                textview_leizhu_jiang.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // Only ranks 1 to 3 add a placing phrase. Any other rank shows just the platform
                // amount.
                if(hongBaoMoreBean.getRank() == 1){
                    stringBuilder.append("其中获得<font size='2' color='#be000e'>第一名</font>奖励");
                }
                if(hongBaoMoreBean.getRank() == 2){
                    stringBuilder.append("其中获得<font size='2' color='#be000e'>第二名</font>奖励");
                }
                if(hongBaoMoreBean.getRank() == 3){
                    stringBuilder.append("其中获得<font size='2' color='#be000e'>第三名</font>奖励");
                }
                stringBuilder.append("<font size='2' color='#be000e'>");
                stringBuilder.append(hongBaoMoreBean.getPlatformBonus()+"</font>元");
                textview_leizhu_jiang.setText(Html.fromHtml(stringBuilder.toString()));
            }else{
                textview_leizhu_jiang.setVisibility(View.GONE);
            }
            if(hongBaoMoreBean.getPraiseBonus() > 0){
                textview_dianzan_jiang.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // This reads the visibility set by the platform-bonus block just above, so that
                // block must run first. If the platform line is hidden, the praise count and
                // reward are split with <br/>; otherwise they are joined on one line with a comma.
                if(textview_leizhu_jiang.getVisibility() == View.GONE){
                    stringBuilder.append("获得"+hongBaoMoreBean.getPraiseNum()+"个赞<br/>奖励");
                }else{
                    stringBuilder.append("获得"+hongBaoMoreBean.getPraiseNum()+"个赞，奖励");


                }
                stringBuilder.append("<font size='2' color='#be000e'>");
                stringBuilder.append(hongBaoMoreBean.getPraiseBonus()+"</font>元");
                textview_dianzan_jiang.setText(Html.fromHtml(stringBuilder.toString()));
            }else{
                textview_dianzan_jiang.setVisibility(View.GONE);
            }

        }
        else
        {
            // In the consolation state both detail lines are forced visible with fixed texts, the
            // header image is swapped, and the claim text becomes an encouragement. The claim tap
            // still reaches the listener with this bean.
            textview_video_name.setText("很遗憾您的视频<" + hongBaoMoreBean.getVideoName()+">在擂台话题");
            textview_totalbonus.setVisibility(View.GONE);
            image_hongbao_header.setImageResource(R.drawable.icon_wei_dejiang_header);
            textview_leizhu_jiang.setVisibility(View.VISIBLE);
            textview_dianzan_jiang.setVisibility(View.VISIBLE);
            textview_leizhu_jiang.setText("未获得100赞");
            textview_dianzan_jiang.setText("未获得奖励");
            textview_lingjiang.setText("再接再厉");
        }
    }



    private void addListener() {
        textview_lingjiang.setOnClickListener(this);
        image_close.setOnClickListener(this);
    }
    public void setLingJiangListener(LingJiangListener lingJiangListener){
        this.lingJiangListener = lingJiangListener;
    }


    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields found in initViews.
        if(v == textview_lingjiang) {
            if(hongBaoMoreBean != null){
                lingJiangListener.lingJiangClick(hongBaoMoreBean);
            }else{
                // Reached when the claim text is tapped before setData has been called.
                ToastAlone.showToast(myContext, "hongBaoMoreBean为空", Toast.LENGTH_LONG);

            }
        }
        if(v == image_close)
        {
            // Only the close image dismisses here. The claim tap leaves closing to the listener.
            this.dismiss();
        }
    }


    public interface LingJiangListener
    {
        /**
         * Receives the same bean last passed to setData.
         */
        public void lingJiangClick(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean);
    }



}
