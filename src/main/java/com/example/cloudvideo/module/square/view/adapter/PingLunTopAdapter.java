/*
 * Renders each comment as a row with an author line and a content line. The author line becomes
 * "name 回复：replyName" when the comment replies to someone. When a comment carries @ data, that
 * JSON string is parsed by Gson into PingLunAiteInfo entries. Each "@nickName" found in the
 * content then becomes a colored, un-underlined clickable span that opens UserHomeActivity for
 * that user's id. Rows reuse their inflated views through a ViewHodel stored as the view tag.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class PingLunTopAdapter extends BaseAdapter {

	private Context myContext;
	/**
	 * The adapter keeps the caller's list reference; its size and order drive getCount and
	 * getItem, so it must not be null.
	 */
	private List<SquareMoreInfoBean.CommentInfo> listComments;
	
	//JSON字符串转JSONObj            
	private Gson gson = null;
	
	public PingLunTopAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> list) {
		this.myContext = context;
		this.listComments = list;
		
		//JSON字符串转JSONObjectt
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
		// Item ids are just positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel = null;
		
		// A null convertView means no recycled row, so the layout is inflated and its two
		// TextViews are cached in a ViewHodel tag that later rebinds read without findViewById.
		if(null==convertView){
			convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_pinglun_top_item, parent, false);
			viewHodel = new ViewHodel();
			viewHodel.userNameTextView = (TextView) convertView.findViewById(R.id.textView_userName);
			viewHodel.contentTextView = (TextView) convertView.findViewById(R.id.textView_pinglun_content);
			convertView.setTag(viewHodel);
		}else{
			viewHodel = (ViewHodel) convertView.getTag();
		}
		
		SquareMoreInfoBean.CommentInfo commentInfo = listComments.get(position);
		// A reply name that is null, empty or only whitespace falls back to showing the author
		// alone.
		if(null!=commentInfo.getReplyUserName()&&!TextUtils.isEmpty(commentInfo.getReplyUserName().trim())){
			//回复
			viewHodel.userNameTextView.setText(commentInfo.getUserName()+" 回复："+commentInfo.getReplyUserName());
		}else{
			viewHodel.userNameTextView.setText(commentInfo.getUserName());
		}
		
		// Any non-null @ string goes through setPingLunAIte, which itself falls back to plain text
		// when the parsed list is null or empty.
		if(null!=commentInfo.getAtUserData()){
			//@功能处理
			setPingLunAIte(viewHodel,commentInfo.getAtUserData(),commentInfo.getContent());
		}else{
			viewHodel.contentTextView.setText(commentInfo.getContent());
		}
		return convertView;
	}
	
	
	public class ViewHodel{
		TextView userNameTextView;
		TextView contentTextView;
	}
	
	
	//@ 功能
	public void setPingLunAIte(ViewHodel viewHodel,String strAiteData,String content){
		  //JSON字符串转集合
		  Type type = new TypeToken<LinkedList<PingLunAiteInfo>>() {}.getType();
		  // strAiteData is read as a JSON array of objects whose keys match the PingLunAiteInfo
		  // fields index, nickName and userId.
		  final  List<PingLunAiteInfo> lists = gson.fromJson(strAiteData, type);
		  //判断是否有@数据
		  if(null==lists||lists.size()<=0){
			  viewHodel.contentTextView.setText(content);
			  return;
		  }
		  //创建一个可变的文本
			SpannableString spannableString = new SpannableString(content);   
			//循环@的数据进行处理
			for(int i=0;i<lists.size();i++){
				// The loop index is copied into a final local so the anonymous span can find its
				// own entry when clicked.
				final int sta=i;
				PingLunAiteInfo pingLunAiteInfo = lists.get(i);
				// Only the first occurrence of "@nickName" is linked, so a name mentioned twice
				// gets one span, and a name not found in the content gets none.
				int start = content.indexOf("@"+pingLunAiteInfo.getNickName());  
				if(-1!=start){
					ClickableSpan span = new ClickableSpan() {  

					    @Override  
					     public void onClick(View widget) {  
					    	Intent intent = new Intent(widget.getContext(), UserHomeActivity.class);
					    	SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
					    	// userId is held as a String and converted to an int for the UserInfo
					    	// sent in the "userInfo" extra.
					    	userInfo.setId(Integer.valueOf(lists.get(sta).getUserId()));
					    	intent.putExtra("userInfo", userInfo);
					    	widget.getContext().startActivity(intent);
					     }

					    @Override  
					    public void updateDrawState(TextPaint ds) {  
					        super.updateDrawState(ds);  
					        ds.setColor(myContext.getResources().getColor(R.color.color_e1ba38));  
					        ds.setUnderlineText(false);  
					        ds.clearShadowLayer();  
					    }  

					};  
					// The end offset adds 1 for the "@" character: for content "hi @Tom" the start
					// is 3 and the end is 3+3+1=7, covering "@Tom".
					spannableString.setSpan(span, start, pingLunAiteInfo.getNickName().length()+start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
					
				}
			}
			//加载到内容中
			viewHodel.contentTextView.setText(spannableString);   
			viewHodel.contentTextView.setAutoLinkMask(Linkify.ALL);
			// LinkMovementMethod is what lets the ClickableSpans receive taps.
			viewHodel.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

		  
	  }
	
	 /**
	  * 
	  * 评论@功能类
	  *
	  */
	 public static class PingLunAiteInfo{
		  
		  /**
		   * These field names are the JSON keys Gson fills in setPingLunAIte.
		   */
		  private String index;
		  private String nickName;
		  private String userId;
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
