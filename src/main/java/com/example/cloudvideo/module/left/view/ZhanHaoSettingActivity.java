/*
 * Lets the logged-in user edit their nickname, signature, gender and avatar, and sends the changes
 * to the server through LeftPresenter. initData reads the user id from the SPUtils key LOGIN_USER
 * and fills the form from the matching local UserInfoDB row. onClick opens popups for choosing the
 * avatar source or gender, which are built on first use, or starts the save. A camera or gallery
 * pick leaves a file path in headPicPath, which updateUserInfoToServer passes to the presenter
 * along with the form fields; the ILeftView methods below are the view side of that exchange. When
 * a video upload finishes, marked by the value "3" under VIDEO_IS_UPLOAD, it is shared either from
 * the EventBus handler or once the progress dialog is dismissed.
 */
package com.example.cloudvideo.module.left.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.iview.ILeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 账号设置界面
 */
public class ZhanHaoSettingActivity extends BaseActivity implements ILeftView {
	/**
	 * Request code passed to startActivityForResult by startCamera and matched in onActivityResult
	 * to choose the camera branch; PHOTOS_QUERY_CODE does the same for the gallery.
	 */
	private static final int CAMERA_QUERY_CODE = 0;
	private static final int PHOTOS_QUERY_CODE = 1;
	
	private View zhangHaoView;
	private ImageButton backButton;//返回按钮
	private CircleImageView headImageView;//头像
	private EditText niChengEdit;//昵称
	private EditText qianMingEdit;//签名编辑
	private TextView baoCunTextView;//保存
	private TextView tv_limit_num;
	
	private RelativeLayout relayout_sex;//选择性别
	private TextView tv_sex;
	/**
	 * Sent as "gender" on save; it starts at 1 and stays 1 unless the stored gender is 2 or the
	 * user taps the female option.
	 */
	private int intSex = 1;//性别 1、男  2、女  
	
	private String userId;
	private UserInfoDB userInfoDB;
	private List<UserInfoDB> listUserInfo;
	private Bitmap headBitmap;
	/**
	 * Avatar file handed to the presenter on save; null means no new picture. It is either a
	 * timestamped file under Contants.PicCachePath or, on one gallery branch, the picked image's
	 * own path.
	 */
	private String headPicPath = null;
	private String nickName;
	private LeftPresenter leftPresenter;
	private RequestParams requestParams;
	private PopupWindow popupWindow;//图片来源
	private PopupWindow sexPopupWindow;
	
	private ProgressDialog progressDialog;
	private HttpUtils httpUtils;
	
	
	/**显示头像的配置*/
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
											  .cacheInMemory(true)//设置下载的图片是否缓存在内存中
											  .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
											  .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
											  .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
											  .showImageOnLoading(R.drawable.icon_lef_head_moren)
											  .showImageOnFail(R.drawable.icon_lef_head_moren)
											  .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
											  .resetViewBeforeLoading(true)
											  .build();

	
	
	/**
	 * The inflated root is kept in zhangHaoView because both popups and the share call anchor on
	 * it.
	 */
	@Override
	public void initViews() {
		zhangHaoView = LayoutInflater.from(this).inflate(R.layout.activity_zhanghao_setting, null);
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
					  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		zhangHaoView.setFitsSystemWindows(true);
		zhangHaoView.setSystemUiVisibility(mUIFlag);//隐藏导航栏
		
		this.setContentView(zhangHaoView);
		
		backButton = (ImageButton)findViewById(R.id.imbutton_back);
		headImageView = (CircleImageView)findViewById(R.id.cImageView_head);
		niChengEdit = (EditText)findViewById(R.id.edit_nicheng);
		qianMingEdit = (EditText)findViewById(R.id.edit_qianming);
		baoCunTextView = (TextView)findViewById(R.id.textView_baocun);
		tv_limit_num = (TextView) findViewById(R.id.textview_limit_num);
		
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		relayout_sex = (RelativeLayout) findViewById(R.id.relayout_sex);
		
	}

	@Override
	public void initData() {
		leftPresenter = new LeftPresenter(ZhanHaoSettingActivity.this, this);
		// With no LOGIN_USER entry the default null skips the lookup, userInfoDB stays null and
		// the form keeps its layout defaults.
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);//获取当前登录用户的userID
		LogUtils.e("userId111-->"+userId);
		if(userId != null && !TextUtils.isEmpty(userId.trim())){
			// Any exception from the LitePal query is only printed; the form then shows no stored
			// data.
			try {
		        //查询当前用户的个人信息
				listUserInfo = DataSupport.where("userId=?",userId).find(UserInfoDB.class);
				if(listUserInfo != null && listUserInfo.size() > 0){
				    //查到了用户信息
					userInfoDB = listUserInfo.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// With no stored row, every field keeps its layout text and intSex stays 1.
		if(userInfoDB != null){
			//显示头像
			ImageLoader.getInstance().displayImage(userInfoDB.getImg(), headImageView, displayImageOptions);
			
			//显示昵称
			if(userInfoDB.getNickName() != null && !TextUtils.isEmpty(userInfoDB.getNickName().trim())){
				niChengEdit.setText(userInfoDB.getNickName());
				
			}
			// Runs even when no nickname was set, so the cursor lands at the end of whatever the
			// field holds.
			niChengEdit.setSelection(niChengEdit.getText().toString().length());//设置指针的长度
			
			LogUtils.e("userInfoDB.getGender()-->"+userInfoDB.getGender());
			//显示性别
			if (userInfoDB.getGender() == 1) {//男
				intSex = 1;
				tv_sex.setText("男");
				
			} else if(userInfoDB.getGender() == 2){//女
				tv_sex.setText("女");
				intSex = 2;
			} else if (userInfoDB.getGender() == 0) {//无
				intSex = 1;
				tv_sex.setText("男");
			}
			
			//显示签名
			if(userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())){
				qianMingEdit.setText(userInfoDB.getRemark());
				//选中最后一个字段的位置
				qianMingEdit.setSelection(qianMingEdit.getText().toString().length());
				// Remaining count is 30 minus the signature length, e.g. a 12-character signature
				// shows 18; 30 matches charMaxNum in mTextWatcher. An empty signature leaves the
				// counter at its layout text.
				tv_limit_num.setText(30-userInfoDB.getRemark().length()+"");
			}
			
		}
		
	}

	@Override
	public void addLisenter() {
		// Every click goes to onClick, which tells the views apart by reference.
		backButton.setOnClickListener(this);
		baoCunTextView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		
		relayout_sex.setOnClickListener(this);
		qianMingEdit.addTextChangedListener(mTextWatcher);
		niChengEdit.addTextChangedListener(mTextWatcher2);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, not else-ifs, but each view matches only one of them.
		if(v == backButton){//点击了返回键
			this.finish();
		}
		//点击了选择头像按钮
		if(v == headImageView){
			// The popup is built on the first tap and reused after that.
			if(popupWindow == null)
				initMorePoupWindow();
			popupWindow.showAtLocation(zhangHaoView,Gravity.BOTTOM,
					0, 0);
		}
		if (v == relayout_sex) {
			if(sexPopupWindow == null) {
				
				initSexPopupWindow();
			}
			sexPopupWindow.showAtLocation(zhangHaoView,Gravity.BOTTOM,
					0, 0);
		}
		
		if(v == baoCunTextView){//点击了保存按钮
			updateUserInfoToServer();
		
		}
		
	}
	
	/**
	 * Dismiss listener of progressDialog, set in showProgressDialog. The event handler skips
	 * sharing while that dialog shows, so this catches an upload that finished meanwhile, sharing
	 * the bean held by ShareManagerUtil. Resetting the flag to "0" first stops the same upload
	 * from being shared again.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		//判断视频上传自界面
		String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
		if("3".equals(code)){//上传成功
			//还原标志位
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare.getTongBuShare().setData(this,zhangHaoView,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
					ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
		}
	}
	
	
	/***
	 * 启动相机程序  
	 */
	public void startCamera()
	{
	     // Without EXTRA_OUTPUT the camera app returns only a small bitmap under the "data" extra,
	     // which the camera branch of onActivityResult reads.
	     Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	     this.startActivityForResult( intent, CAMERA_QUERY_CODE);
	}
	/**
	 * 启动图库程序
	*/
	public void startPhotos()
	{
       Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
       intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
       // If no app can handle the chooser, the exception below is caught and a toast is shown
       // instead.
       Intent wrapperIntent = Intent.createChooser(intent, null);
	try {
		this.startActivityForResult( wrapperIntent, PHOTOS_QUERY_CODE);
	} catch (ActivityNotFoundException e1) {
		e1.printStackTrace();
		ToastAlone.showToast(this, "打开手机相册失败！", Toast.LENGTH_LONG);
	}
	}

	
	/**
	 * True between onPause and onResume; the upload event handler ignores events while it is set.
	 */
	private boolean isPause;

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}
	
	//接收上传消息
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean){
	    
		// All conditions must hold: a successful upload, the screen in the foreground, no progress
		// dialog showing and the flag still "3". Resetting the flag before sharing keeps one
		// upload from being shared twice.
		if(videoUploadBean != null && videoUploadBean.isSuccess() && !isPause
				&& (progressDialog == null || !progressDialog.isShowing())
				&& "3".equals(SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0")))
		{
			LogUtils.d("onEventMainThread-->ZhanHaoSettingActivity");
			//还原标志位
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare.getTongBuShare().setData(this,zhangHaoView,
					videoUploadBean.getShareid(),videoUploadBean.getShareEntity()).tongBuShare();
		}
	}
	

	/**
	 * 通过相机或者手机图库获得图片路径
	*
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);		

		   // Camera branch: the returned thumbnail is passed through Utils.comp and written to a
		   // new cache file.
		   if ( requestCode==CAMERA_QUERY_CODE && resultCode ==RESULT_OK && data != null ) {
				headBitmap =(Bitmap) data.getExtras().get("data");  
				// The current time in milliseconds gives each capture its own file name; an
				// earlier capture's file is not removed here.
				headPicPath = Contants.PicCachePath+System.currentTimeMillis()+".jpg";
				//压缩图片
		        headBitmap = Utils.comp(headBitmap);
		        FileOutputStream fileOutputStream = null;
				File file = new File(headPicPath);
					try {
						 fileOutputStream = new FileOutputStream(file);
						 headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					} catch (FileNotFoundException e) {
							e.printStackTrace();
					}finally{
						// The bitmap is recycled only when the stream was opened; after a
						// FileNotFoundException it stays allocated.
						if(null != fileOutputStream){
							try {
								fileOutputStream.close();
							} catch (IOException e) {
									e.printStackTrace();
							}
							
							if(null != headBitmap && !headBitmap.isRecycled())
							{
								  headBitmap.recycle();
							}
						}
						 
					}
				    
				//判断保存后的图片是否存在
				File myCaptureFile = new File(headPicPath);
				// If the write failed and no file exists, headPicPath is cleared, so the next save
				// passes null to the presenter.
				if(myCaptureFile != null  && myCaptureFile.exists() && myCaptureFile.isFile()){
					//加载选择的头像
					ImageLoader.getInstance().displayImage("file://"+myCaptureFile.getAbsolutePath(), headImageView, displayImageOptions);
				}else{//头像文件不存在
					headPicPath = null;
				}
				
		   }
		   if ( requestCode == PHOTOS_QUERY_CODE && resultCode == RESULT_OK && data != null )
           {
				 // Saved so that a failed pick restores the previous avatar path.
				 String lastHeadPicPath = headPicPath;
				 headPicPath = Contants.PicCachePath+System.currentTimeMillis()+".jpg";
				 
	             try 
	             {
	                  Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
	                  String[] filePathColumn = {MediaStore.Images.Media.DATA};//从系统表中查询指定Uri对应的照片
	                  ContentResolver resolver = getContentResolver();

	                  // On success the full image is shown after Utils.comp, and saveSelectImage
	                  // writes a copy to the new cache path.
	                  headBitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
	                  if(headBitmap != null && !headBitmap.isRecycled())
                      {
                          headImageView.setImageBitmap(Utils.comp(headBitmap));
                          saveSelectImage();
                      }else{
                    	 
                          // Fallback when no bitmap came back: the DATA column of the picked Uri
                          // gives a file path to display.
                          Cursor cursor = getContentResolver().query(selectedImage,filePathColumn,null,null,null);//获得用户选择的图片的索引值
                          try {
                          // An empty or null cursor counts as a failed pick, and headPicPath goes
                          // back to its earlier value.
                          if(null!=cursor&&cursor.getCount()>0)
                          {
                              cursor.moveToFirst();
                              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                              String picturePath = cursor.getString(columnIndex);//获得用户选择的图片的路径值
                              cursor.close();

                              ImageLoader.getInstance().displayImage("file://"+picturePath, headImageView,displayImageOptions);

                              // headPicPath now names the gallery file itself, outside the cache
                              // folder, so the prefix check in onDestroy keeps it from being
                              // deleted.
                              headPicPath = picturePath;
                          }
                          else{
                        	   ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        	   headPicPath = lastHeadPicPath;
                          }
                          } finally {
                              if(null != cursor && !cursor.isClosed()) cursor.close();
                          }
                          
                      }

                 }catch (Exception e){
                     // Any failure in this branch restores the previous path and shows a toast.
                     e.printStackTrace();
                     headPicPath = lastHeadPicPath;
                     ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                 }
           }
           
	}
	

	/**
	 * 保存从图库选择的图片
	*/
	 public void saveSelectImage()
     {
       // Expects onActivityResult to have set headPicPath and a non-null headBitmap. Any existing
       // file at that path is deleted and replaced with a quality-100 JPEG. Errors are only
       // printed, so the file may be missing or partial while headPicPath still names it.
       try {
    	   headBitmap = Utils.comp(headBitmap);
    	   File bmimgfile = new File(headPicPath);
    	   if (bmimgfile.exists()) {
				bmimgfile.delete();
		}
    	 File headpicfile = new File(headPicPath);
  		 FileOutputStream fileOutputStream = new FileOutputStream(headpicfile);
         headBitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);

           fileOutputStream.flush();
           fileOutputStream.close();
       } catch (Exception e) {
    	   e.printStackTrace();
       }finally{
          System.gc();
       }
   }

	
	/** 
	 * 选择图片来源pop窗口
	 */
	public void initMorePoupWindow(){
		
		// Builds a full-screen popup with three choices; each choice dismisses the popup before
		// acting, so it is gone when the camera or chooser opens.
		View view = LayoutInflater.from(ZhanHaoSettingActivity.this)
				.inflate(R.layout.layout_select_photo, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
			          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		view.setSystemUiVisibility(mUIFlag);
		
		// Passing true makes the popup focusable, so the back key and outside touches go to it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
	    popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));//这样设置才能点击屏幕外dismiss窗口
		
	    TextView paizhaoTextView = (TextView)view.findViewById(R.id.textView_paizhao);
	    TextView xiangceTextView = (TextView)view.findViewById(R.id.textView_shouji);
	    TextView quxiaoTextView = (TextView)view.findViewById(R.id.textView_quxiao);
			
		quxiaoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			
			}
		});


		xiangceTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				startPhotos();
				
			}
		});

		paizhaoTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCamera();
			}
		});
		
		
	}
	
	/**
	 * Built the same way as the photo popup. The two gender choices set tv_sex and intSex
	 * together, so the shown and the sent gender match; cancel leaves both unchanged.
	 */
	private void initSexPopupWindow() {
		
		View view = LayoutInflater.from(ZhanHaoSettingActivity.this)
				.inflate(R.layout.layout_select_sex, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
			          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		view.setSystemUiVisibility(mUIFlag);
		
		sexPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		sexPopupWindow.setFocusable(true);
		sexPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		sexPopupWindow.setOutsideTouchable(true);
		sexPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));//这样设置才能点击屏幕外dismiss窗口
		
		TextView tv_boy = (TextView)view.findViewById(R.id.tv_boy);
		TextView tv_girl = (TextView)view.findViewById(R.id.tv_girl);
		TextView tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		
		tv_boy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sex.setText("男");
				intSex = 1;
				sexPopupWindow.dismiss();
			}
		});
		tv_girl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				intSex = 2;
				sexPopupWindow.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexPopupWindow.dismiss();
			}
		});
		
	}

	/**
	 * Signature watcher with a 30-character limit. It rewrites tv_limit_num on every change and
	 * switches the counter to color_f4aaae when 5 or fewer remain, e.g. at 25 characters.
	 */
	private TextWatcher mTextWatcher = new TextWatcher(){
	    private CharSequence temp;
	    private int editStart ;
	    private int editEnd ;
	    private final int charMaxNum = 30;

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	        // temp keeps the sequence passed here, and its length is read in the later callbacks.
	        temp = s;
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	if ((charMaxNum - temp.length()) <= 5) {
				tv_limit_num.setTextColor(getResources().getColor(R.color.color_f4aaae));
			}else{
				tv_limit_num.setTextColor(getResources().getColor(R.color.color_a9a9a9));
			}
			tv_limit_num.setText((charMaxNum - temp.length()) + "");
	        
	    }

	    @Override
	    public void afterTextChanged(Editable s) {

	        editStart = qianMingEdit.getSelectionStart();
	        editEnd =qianMingEdit.getSelectionEnd();
	        // Over the limit, it deletes from one before the selection start to the selection end,
	        // writes the text back and puts the cursor at the old start.
	        if (temp.length() > charMaxNum) {
	            ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！",
	                    Toast.LENGTH_SHORT);
	            s.delete(editStart -1, editEnd);
	            int tempSelection = editStart;
	            qianMingEdit.setText(s);
	            qianMingEdit.setSelection(tempSelection);
	        }
	    }
	};
	
	
	/**
	 * Nickname watcher with a 15-character limit and the same trimming as mTextWatcher, but no
	 * counter.
	 */
	private TextWatcher mTextWatcher2 = new TextWatcher(){
		private CharSequence temp;
		private int editStart ;
		private int editEnd ;
		private final int charMaxNum = 15;
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			temp = s;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			editStart = niChengEdit.getSelectionStart();
			editEnd =niChengEdit.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT);
				s.delete(editStart -1, editEnd);
				int tempSelection = editStart;
				niChengEdit.setText(s);
				niChengEdit.setSelection(tempSelection);
			}
		}
	};
		
	/** 
	 * 更新用户信息到服务器
	 */
	public void updateUserInfoToServer(){
		// A status of 0 is treated as no network, and nothing is sent.
		if(Utils.getNetWorkStatus(this) == 0){
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			return;
		} else if(niChengEdit.getText() == null){
			ToastAlone.showToast(this,"昵称不能为空", Toast.LENGTH_LONG);
			return;
		} else {
			nickName = niChengEdit.getText().toString();//当前用户的昵称
			// A nickname of only spaces is rejected, but the untrimmed text is what gets sent.
			if(nickName == null || TextUtils.isEmpty(nickName.trim())){
				ToastAlone.showToast(this, "昵称不能为空", Toast.LENGTH_LONG);
				return;
			}
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");//软件平台 
		params.put("appversion", Utils.getSofftVersion(this));//软件版本号
		// String.valueOf turns a null userId into the text "null".
		params.put("userId", String.valueOf(userId));//当前用户的用户id
		params.put("nickName", nickName);//昵称
		params.put("gender",intSex+"");//性别
		// A blank signature is sent as an empty string, otherwise the trimmed text is sent.
		if(qianMingEdit.getText() == null || qianMingEdit.getText().toString() == null
				|| TextUtils.isEmpty(qianMingEdit.getText().toString().trim())){
			params.put("remark", "");//备注(用户签名)
		} else {
			params.put("remark", qianMingEdit.getText().toString().trim());//备注(用户签名)
			
		}
		// headPicPath may be null here when no new avatar was picked or saved.
		leftPresenter.updateUserInfoToServer(params,requestParams,headPicPath);
		
	}
	
	
	/**
	 * 用户信息修改成功回调
	*/
	@Override
	public void updateUserInfoToSuccess(String result){
		if(result != null && !TextUtils.isEmpty(result.trim())){
			Gson gson = new GsonBuilder().serializeNulls().create();
			UserInfoDB userInfoDB = gson.fromJson(result, UserInfoDB.class);//解析返回的类型
			if(userInfoDB != null){
				if(userInfoDB.getRemark() == null)
				{
					userInfoDB.setRemark("");
				}
				userInfoDB.setUserId(userInfoDB.getId()+"");//当前登录的用户
				List<UserInfoDB> listuser = DataSupport.where("userId=?",userInfoDB.getUserId()).find(UserInfoDB.class);
				if(listuser != null && listuser.size() > 0)
				{
					long id = listuser.get(0).getId();
					int index = userInfoDB.update(id);//当前登录用户的id
					if(index == -1 || index == 0){
						userInfoDB.save();
					}
				}else{
					userInfoDB.save();
				}
				ToastAlone.showToast(ZhanHaoSettingActivity.this, "修改成功", Toast.LENGTH_LONG);
				// MainActivity gets the userId read in initData, while LOGIN_USER is then
				// overwritten with the id from the reply.
				MainActivity.userStatusChange(userId,userInfoDB);//用户状态改变
				SPUtils.getInstance(ZhanHaoSettingActivity.this).saveData("LOGIN_USER", userInfoDB.getUserId());
				this.finish();
			} else {
				ToastAlone.showToast(ZhanHaoSettingActivity.this, "请求失败",
						Toast.LENGTH_LONG);
			}
		} else {
			ToastAlone.showToast(ZhanHaoSettingActivity.this, "请求失败",
					Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 版本更新回调方法
	*/
	@Override
	public void updateSofftVersionSuccess(String result){
		
	}
	
	/**
	 * 意见反馈回调
	*/
	@Override
	public void yiJianToSuccess(){
		
	}
	
	
	
	/**
	 * 显示进度对话框
	*/
	@Override
	public void showProgressDialog(String message) 
	{
		// Only the first call creates the dialog; while one exists, later calls change nothing,
		// not even the message. The dismiss listener routes its closing to onDismiss.
		if(progressDialog == null)
		{
			progressDialog = ProgressDialog.show(this, "稍后", message);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}
	
	
	@Override
	public void canleProgressDialog(){
		if(progressDialog != null){
			// Dialog.cancel also dismisses, so onDismiss runs here; clearing the field lets the
			// next showProgressDialog build a new dialog.
			progressDialog.cancel();
			//释放资源
			progressDialog = null;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops upload events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		
		//注销相关资源
		if(headBitmap != null && !headBitmap.isRecycled())
		{
			headBitmap.recycle();
			headBitmap = null;
		}
		// A cache file that headPicPath names when the screen closes is deleted, and the field is
		// cleared.
		if(headPicPath != null && !TextUtils.isEmpty(headPicPath))
		{
			try 
			{
				File file = new File(headPicPath);
				if(file != null && file.exists() && headPicPath.startsWith(Contants.PicCachePath))
				{
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			headPicPath = null;
		}
		System.gc();
	}
	

	
	/**
	 * Error messages from the presenter are shown as a long toast.
	 */
	@Override
	public void showErrMess(String message){
		//显示错误信息
		ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
	}
	
	
	
}
