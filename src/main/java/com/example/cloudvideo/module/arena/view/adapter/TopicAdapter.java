/*
 * Binds a list of topic comments to list rows, showing the author's avatar and name (with any
 * replied-to name coloured), the praise count, the creation time, the text, and one of three media
 * layouts: a picture grid, a single picture, or a video thumbnail with a play icon. getView fills
 * a recycled row through ViewHodel, then addLisenter rewires every click handler and stores the
 * row position in each view's tag. Praise and delete clicks post to the server through zanToServer
 * and deleteToServer. These change topicList only after a response with code "0", then call
 * notifyDataSetChanged so the rows redraw. The stored login id read from SPUtils is shared by the
 * delete-button check and both requests.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.ImageShowPopWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends BaseAdapter {
	private Context context;
	private List<MyArenaListBean.MyTopic> topicList;
	private TopicGridAdapter adapter;
	/**
	 * Topic of the row bound most recently; every getView call overwrites it, so click handlers
	 * look topics up in topicList by tag instead.
	 */
	private MyArenaListBean.MyTopic myTopic;
	/**
	 * Stored login id, or null when logged out; read at construction and again on each praise
	 * click, and sent by both server requests.
	 */
	private String userId;
	/**
	 * Anchor view for the enlarged-image popups, which are shown centred on it.
	 */
	private View mView;
	
	/**
	 * Holds whichever popup was created last, either by a grid-image tap or by initPoupWindow.
	 */
	private PopupWindow popupWindow;
	
	
	/**
	 * Options for topic pictures and video thumbnails: memory and disk caching, RGB_565 to halve
	 * bitmap memory compared with ARGB_8888, and one placeholder for loading, failure and empty
	 * URI. resetViewBeforeLoading clears a recycled view's old image before the new one loads.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.icon_square_moren)	
	.showImageOnFail(R.drawable.icon_square_moren)		
	.showImageForEmptyUri(R.drawable.icon_square_moren)	
	.resetViewBeforeLoading(true).build();
	
	
	/**
	 * Same settings as the picture options, but with the avatar placeholder.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)	
	.showImageOnFail(R.drawable.icon_reqiwang_head_moren)		
	.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)	
	.resetViewBeforeLoading(true).build();

	/**
	 * The list is held by reference, so deletions and praise updates made here also change the
	 * caller's list.
	 */
	public TopicAdapter(Context context, List<MyArenaListBean.MyTopic> topicList,View mView) {
		this.context = context;
		this.topicList = topicList;
		this.mView = mView;
		userId = SPUtils.getInstance(context).getData(
				"LOGIN_USER", null);
	}
	
	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a topic is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel = null;
		// A new row inflates its layout once and keeps its ViewHodel in the tag; a recycled row
		// reuses the cached child views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_topic_list_item, null);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}


		myTopic = topicList.get(position);
		
		//图片
		ImageLoader.getInstance().displayImage(myTopic.getImg(), viewHodel.cImageView_head, headDisplayImageOptions);
		
		//昵称
		if(myTopic.getReplyUserName()!=null&&!TextUtils.isEmpty(myTopic.getReplyUserName().trim()))
		{
			
			 // The separator " 回复：" is four characters, so the span starts right after it and
			 // colours only the replied-to name; e.g. userName "Tom" (3) and reply "Amy" give a
			 // length of 10 and a span from 7 to 10.
			 SpannableString ss = new SpannableString(myTopic.getUserName()+" 回复："+myTopic.getReplyUserName());  
			 ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_replyname)); 
			 ss.setSpan(span, myTopic.getUserName().length()+4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHodel.tvUserName.setText(ss);
		}else
		{
			viewHodel.tvUserName.setText(myTopic.getUserName());
		}		
		
		// The selected state drives the praise icon, and the click handler reads it later to
		// choose between praise and cancel.
		if(myTopic.getIsPraise()==0)
		{
			viewHodel.tvZan.setSelected(false);
		}else
		{
			viewHodel.tvZan.setSelected(true);
		}
		
		viewHodel.tvZan.setText(myTopic.getPraiseNum()+"");
		
		viewHodel.tvCreateTime.setText(Utils.dateAndNowDateChanBie(myTopic.getCreateTime()));
		
		viewHodel.tvContent.setText(myTopic.getContent());

		
		// More than one picture shows the grid, exactly one shows it in ivTopicPic, none falls
		// back to the video thumbnail, and with neither all media views are hidden. Each branch
		// sets all three visibilities because the row may be recycled from a different layout.
		if(myTopic.getImgs()!=null&&myTopic.getImgs().length>0)
		{
			if(myTopic.getImgs().length>1)
			{
				viewHodel.ivTopicPic.setVisibility(View.GONE);
				viewHodel.ivTopicPlay.setVisibility(View.GONE);
				viewHodel.gridView.setVisibility(View.VISIBLE);
				// A new grid adapter is built on every bind of a multi-picture row.
				adapter = new TopicGridAdapter(context, myTopic.getImgs());
				viewHodel.gridView.setAdapter(adapter);
			}else
			{
				viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
				viewHodel.ivTopicPlay.setVisibility(View.GONE);
				viewHodel.gridView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(myTopic.getImgs()[0], viewHodel.ivTopicPic, videoDisplayImageOptions);
			}
			
		}else if(myTopic.getVideoImg()!=null&&!TextUtils.isEmpty(myTopic.getVideoImg()))
		{
			viewHodel.gridView.setVisibility(View.GONE);
			viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
			viewHodel.ivTopicPlay.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(myTopic.getVideoImg(), viewHodel.ivTopicPic, videoDisplayImageOptions);
			
		}else
		{
			viewHodel.ivTopicPlay.setVisibility(View.GONE);
			viewHodel.ivTopicPic.setVisibility(View.GONE);
			viewHodel.gridView.setVisibility(View.GONE);
		}
		
		// Delete is shown only on the logged-in user's own topics; userId here is the value from
		// construction or from the last praise click.
		if((userId!=null)&&!TextUtils.isEmpty(userId))
		{
			if(myTopic.getUserId()==Integer.parseInt(userId))
			{
				viewHodel.tvDel.setVisibility(View.VISIBLE);
			}else
			{
				viewHodel.tvDel.setVisibility(View.GONE);
			}
		}else
		{
			viewHodel.tvDel.setVisibility(View.GONE);
		}
		
		
		// Listeners are rebound on every bind so that they point at this row's current position.
		addLisenter(viewHodel, position);

		return convertView;
	}
	
	
	
	/**
	 * Reattaches every click handler of a row. Because rows are recycled, the current position is
	 * written into each view's tag and each handler parses it back, so a click acts on the topic
	 * shown now rather than the one bound when the listener was made.
	 */
	public void addLisenter(final ViewHodel viewHodel,int nowPosition)
	{
		viewHodel.cImageView_head.setTag(nowPosition);
		viewHodel.cImageView_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int ps = Integer.valueOf(v.getTag().toString());
				
				// Builds a user summary from the topic's author and opens that user's home page
				// with it.
				SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
				userInfo.setId(topicList.get(ps).getUserId());
				userInfo.setNickName(topicList.get(ps).getUserName());
				userInfo.setImg(topicList.get(ps).getImg());
				userInfo.setId(topicList.get(ps).getUserId());
				
				context.startActivity(new Intent(new Intent(context, UserHomeActivity.class).putExtra("userInfo", userInfo)));
			}
		});
		
		viewHodel.ivTopicPic.setTag(nowPosition);
		viewHodel.ivTopicPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int ps = Integer.valueOf(v.getTag().toString());
				

				// A topic with pictures opens its first picture enlarged; otherwise the tap opens
				// the video player with the topic's video URL, thumbnail and id. This view is
				// visible only in the single-picture and video layouts.
				if(topicList.get(ps).getImgs()!=null&&topicList.get(ps).getImgs().length>0)
				{
					//显示大图
					 ImageShowPopWindow popupWindow = new    ImageShowPopWindow(context, topicList.get(ps).getImgs()[0], mView);
					 popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
				}else if(topicList!=null&&topicList.get(ps)!=null)//有视频
				{		
					Intent intent = new Intent(context, TopicPlayActivity.class);
					intent.putExtra("videoUrl", topicList.get(ps).getVideoUrl());
					intent.putExtra("videoImg", topicList.get(ps).getVideoImg());
					intent.putExtra("videoId", topicList.get(ps).getVideoId());			
					context.startActivity(intent);	
				}
				
				
				
			}
		});
		viewHodel.gridView.setTag(nowPosition);
		viewHodel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The grid's tag holds the row position, and position is the tapped cell, which
				// indexes that topic's picture array.
				int ps  = Integer.valueOf(parent.getTag().toString());
				
				//显示大图				
				popupWindow = new    ImageShowPopWindow(context, topicList.get(ps).getImgs()[position], mView);
				popupWindow.showAtLocation(mView,
                        Gravity.CENTER, 0, 0);
			}
		});
		
		viewHodel.tvDel.setTag(nowPosition);
		viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int ps = Integer.valueOf(v.getTag().toString());
				
				showDeleteDialog(viewHodel, ps);
			}
		});
		
		viewHodel.tvZan.setTag(nowPosition);
		viewHodel.tvZan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击赞
				
				userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
				
				int ps = Integer.valueOf(v.getTag().toString());
				
				if((userId!=null)&&!TextUtils.isEmpty(userId.trim()))
				{
					// A selected icon means the topic is already praised, so type 2 cancels;
					// otherwise type 1 praises.
					if(viewHodel.tvZan.isSelected())
					{
						zanToServer(2,ps,viewHodel);
					}else
					{
						zanToServer(1,ps,viewHodel);
					}
				}else
				{
					// When logged out, the user is sent to log in and nothing is posted.
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
	}
	
	/**
	 * Caches a row's child views, looked up once per inflated row and kept in the row's tag.
	 */
	class ViewHodel {
		View view;
		CircleImageView cImageView_head;//头像
		ImageView imageView_v;//vip标示
	    TextView tvUserName;//用户名
	    TextView tvCreateTime;//发布时间
	    TextView tvZan;//点赞
	    TextView tvContent;//话题内容
	    ImageView ivTopicPic;//话题图片
	    ImageView ivTopicPlay;//话题视频播放按钮
	    TextView tvDel;//删除按钮
	    NoScrollGridView gridView;//话题组图
		
		

		public ViewHodel(View view) {
			this.view = view;
	    	cImageView_head = (CircleImageView) view.findViewById(R.id.cImageView_head);
			imageView_v = (ImageView) view.findViewById(R.id.imageView_v);
			tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
			tvZan = (TextView) view.findViewById(R.id.tvZan);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvDel = (TextView) view.findViewById(R.id.tvDel);
			ivTopicPic = (ImageView) view.findViewById(R.id.ivTopicPic);
			ivTopicPlay = (ImageView) view.findViewById(R.id.ivTopicPlay);
			gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
		}
	}
	
	
	
	
	/**
	 * Asks for confirmation; only the confirm button calls deleteToServer, and cancel just closes
	 * the dialog.
	 */
	public void showDeleteDialog(final ViewHodel viewHodel,final int position)
	{
		new AlertDialog.Builder(context).setTitle("提示")
		.setMessage("确认要删除此话题吗？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		})
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				deleteToServer(position,viewHodel);
			}
		}).show();
	}
	
	
	
	
	
	/**
	 * Posts a praise or cancel for the topic at nowPosition and, on code "0", mirrors it locally:
	 * type 1 sets isPraise to 1 and adds one to the count, any other type sets 0 and subtracts one
	 * (a count of 5 becomes 6 after praising). Any other outcome only shows a toast, using the
	 * server's msg when it is not blank. A network status of 0 skips the request.
	 */
	private void zanToServer(final int type,final int nowPosition,final ViewHodel viewHodel)
	{
		if (0 == Utils.getNetWorkStatus(context)) {
			ToastAlone.showToast(context, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();

			params.put("topicCommentId", topicList.get(nowPosition).getId() + "");		
			params.put("userId", userId + "");		
			params.put("type", type + "");		//1点赞，2取消点赞		

			try {
				NetWorkUtil.getInitialize().sendPostRequest(
						context,
						"http://api.service.example/twitter/v6/service/user/topicCommentPraise",
						params, new RequestCallBack<String>() {
	
							@Override
							public void onFailure(HttpException exception,
									String err) {
								ToastAlone.showToast(context,
										"请求失败", 1);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (responseInfo != null) {
									String json = responseInfo.result;
									LogUtils.e("json-->" + json);
									if ((json != null)
											&& !TextUtils.isEmpty(json
													.trim())) {
										JsonBean jsonBean;
										try {
											jsonBean = JsonBeanUtil
													.getJsonBean(json);
											if ((jsonBean != null)
													&& ("0")
															.equals(jsonBean
																	.getCode())) {
												if(1==type)
												{
													topicList.get(nowPosition).setIsPraise(1);
													topicList.get(nowPosition).setPraiseNum(topicList.get(nowPosition).getPraiseNum()+1);
												}else
												{
													topicList.get(nowPosition).setIsPraise(0);
													topicList.get(nowPosition).setPraiseNum(topicList.get(nowPosition).getPraiseNum()-1);
												}
												// Redraws the rows so the icon and count show the
												// new values.
												notifyDataSetChanged();
											}else if((jsonBean!=null))
											{
												if((jsonBean.getMsg()!=null)&&!TextUtils.isEmpty(jsonBean.getMsg().trim()))
												{
													ToastAlone.showToast(context,
															jsonBean.getMsg(), 1);
												}else
												{
													ToastAlone.showToast(context,
															"请求失败", 1);
												}																							
											}else {
												ToastAlone.showToast(context,
														"请求失败", 1);
											}

										} catch (Exception e) {
											e.printStackTrace();
											ToastAlone.showToast(context, "请求失败",
													1);
										}
									} else {
										ToastAlone.showToast(context, "请求失败",
												1);
									}
								} else {
									ToastAlone.showToast(context, "请求失败", 1);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(context, "请求失败", 1);
			}
		}
	}



	
	/**
	 * Posts a deletion with the topic id, user id and competition id; on code "0" it removes the
	 * topic and redraws, and otherwise shows the server message or a generic failure toast.
	 */
	private void deleteToServer(final int nowPosition,final ViewHodel viewHodel)
	{
		if (0 == Utils.getNetWorkStatus(context)) {
			ToastAlone.showToast(context, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();

			params.put("topicCommentId", topicList.get(nowPosition).getId() + "");		
			params.put("userId", userId + "");		
			params.put("competitionId", topicList.get(nowPosition).getCompetitionId() + "");		
			// The topic object is captured before the request, so the callback removes that object
			// rather than whatever sits at nowPosition when the response arrives.
			final MyArenaListBean.MyTopic deleteTopic = topicList.get(nowPosition);

			try {
				NetWorkUtil.getInitialize().sendPostRequest(
						context,
						"http://api.service.example/twitter/v6/service/user/topicCommentDelete",
						params, new RequestCallBack<String>() {
	
							@Override
							public void onFailure(HttpException exception,
									String err) {
								ToastAlone.showToast(context,
										"请求失败", 1);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (responseInfo != null) {
									String json = responseInfo.result;
									LogUtils.e("json-->" + json);
									if ((json != null)
											&& !TextUtils.isEmpty(json
													.trim())) {
										JsonBean jsonBean;
										try {
											jsonBean = JsonBeanUtil
													.getJsonBean(json);
											if ((jsonBean != null)
													&& ("0")
															.equals(jsonBean
																	.getCode())) {
												topicList.remove(deleteTopic);
												notifyDataSetChanged();
											}else if((jsonBean!=null))
											{
												if((jsonBean.getMsg()!=null)&&!TextUtils.isEmpty(jsonBean.getMsg().trim()))
												{
													ToastAlone.showToast(context,
															jsonBean.getMsg(), 1);
												}else
												{
													ToastAlone.showToast(context,
															"请求失败", 1);
												}																							
											}else {
												ToastAlone.showToast(context,
														"请求失败", 1);
											}

										} catch (Exception e) {
											e.printStackTrace();
											ToastAlone.showToast(context, "请求失败",
													1);
										}
									} else {
										ToastAlone.showToast(context, "请求失败",
												1);
									}
								} else {
									ToastAlone.showToast(context, "请求失败", 1);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(context, "请求失败", 1);
			}
		}
	}
	
	
	
	
	/**
	 * Builds, but does not show, a full-screen popup that displays url in ivPicBig over a dimmed
	 * backdrop; a caller must show popupWindow afterwards. Tapping the content dismisses it.
	 */
	public void initPoupWindow(String url)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.layout_my_topic_pic, null);
	
		//设置全屏
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
						view.setLayoutParams(lp); 
						// Hides the navigation bar while the content is shown and lays the content
						// out as if the bar were absent.
						int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;  
						view.setSystemUiVisibility(mUIFlag); 
						
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		// ARGB colour with alpha 0x88 over black, giving a half-transparent dark backdrop.
		ColorDrawable dw = new ColorDrawable(0x88000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		
		ImageView ivPicBig = (ImageView) view.findViewById(R.id.ivPicBig);
		ImageLoader.getInstance().displayImage(url, ivPicBig, videoDisplayImageOptions);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
