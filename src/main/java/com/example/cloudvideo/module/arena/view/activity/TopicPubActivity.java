/*
 * Composes a post of one of three kinds (a video with a cover image, a grid of up to nine photos,
 * or text only) and returns the chosen paths and text to the caller as an activity result.
 * initViews reads the intent extras and inflates the layout, initData picks which widgets show for
 * pubType, and addLisenter wires the buttons, keyboard detection and the 800-character counter.
 * Photos come from the camera or gallery through a popup opened by the grid's first cell;
 * onActivityResult decodes them into listBitmaps, and saveImage writes each one as a JPEG and
 * appends its path to imageArray. The activity is registered on EventBus, and an upload event or a
 * dialog dismissal starts a share once whenever a stored flag equals "3".
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TopicPubActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relative_topic;
    private TextView textview_quxiao;  //取消
    private TextView textview_pub;   //发布
    private EditText editext_focus;  //输入框
    private TextView textview_num;   //字数

    private RecyclerView recyclerView;  //图片  图集

    private RelativeLayout relative_video;  //视频
    private Bitmap imageBitmap;   //视频封面
    private ImageView image_video;   //视频显示的布局

    /**
     * Filled from the video's metadata on the background thread in screenVideo; the shown code
     * only writes this and videoWidth.
     */
    private int videoHeight;

    private int videoWidth;

    private InputMethodManager imm;

    /**
     * Seconds as text: either the "duration" extra as passed in, or the metadata duration divided
     * by 1000 in screenVideo.
     */
    private String videoTime;   //视频时间
    private String videoPath;    //视频地址

    /**
     * Read with a default of -1, so a missing extra matches none of the branches in initData and
     * onClick. Value 3 shows neither the video area nor the grid.
     */
    private int pubType;   //发布的类型  1 -> 视频  2 ->  图集

    private MediaMetadataRetriever retriever;

    /**
     * Index 0 holds the add-image icon placed by initData and the picked photos follow it, so
     * photo i of imageArray is bitmap i+1 here. The adapter shares this same list object.
     */
    private List<Bitmap> listBitmaps;  //要显示的图片集

    private Bitmap imagePicBitmap;   //要显示的图片
    /**
     * Target file for the next saveImage call. Each new capture or pick assigns a fresh
     * timestamped name before saving; in video mode it ends up holding the cover path returned
     * with the result.
     */
    private String picPath;

    private PopupWindow popupWindow;

    private TouTiaoPictureAdapter touTiaoPictureAdapter;

    private static final int PHOTOS_QUERY_CODE = 1;  //打开相册请求码
    private static final int CAMERA_QUERY_CODE = 2;  //打开相机请求码

    private ProgressDialog progressDialog;

    /**
     * Saved JPEG paths of the grid photos, created lazily by saveImage on the first successful
     * save, so it stays null until then.
     */
    private ArrayList<String> imageArray;   //上传的多张图片

    /**
     * Set by onPause and cleared by onResume so that upload events arriving while the screen is
     * hidden are dropped in onEventMainThread.
     */
    private boolean isPause=false;

    /**
     * Kept as a field because it anchors the photo popup, is passed to the keyboard-closing
     * helper, and is the view handed to the share call.
     */
    private View pubView;  //要共享的View

    @Override
    public void initViews() {

        // Must be balanced by the unregister in onDestroy; registration lets onEventMainThread
        // receive VideoUploadBean posts.
        EventBus.getDefault().register(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getExtras().getString("videoPath");
            videoThumbnail = getIntent().getExtras().getStringArray("videoThumbnail");
            // getInt returns 0 when the key is absent, so videoTime becomes "0" rather than null
            // in that case.
            videoTime = getIntent().getExtras().getInt("duration")+"";
            pubType=getIntent().getExtras().getInt("pubType",-1);
        }

        // Inflated by hand instead of setContentView(layoutId) so the root view can be reused
        // later as pubView.
        pubView= LayoutInflater.from(this).inflate(R.layout.activity_topic_pub_content,null);
        setContentView(pubView);

        relative_topic = (RelativeLayout) findViewById(R.id.relative_topic);
        textview_quxiao = (TextView) findViewById(R.id.textview_quxiao);
        textview_pub = (TextView) findViewById(R.id.textview_pub);
        editext_focus = (EditText) findViewById(R.id.editext_focus);
        textview_num = (TextView) findViewById(R.id.textview_num);
        relative_video=(RelativeLayout)findViewById(R.id.relative_video);
        image_video=(ImageView)findViewById(R.id.image_video);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // Three columns; each cell's size is set to one third of a screen dimension in ViewHodler,
        // so the grid comes out as square tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {

        if(pubType==1){  //视频
            recyclerView.setVisibility(View.GONE);
            textview_num.setVisibility(View.VISIBLE);
            relative_video.setVisibility(View.VISIBLE);
            // A thumbnail passed in by the caller is preferred; only without one does screenVideo
            // open the file and grab a frame itself.
            if(videoThumbnail!=null&&videoThumbnail.length!=0){
                setVideoThumbnail();
            }else {
                screenVideo();
            }
        }else if(pubType==2){     //图集
            textview_num.setVisibility(View.GONE);
            relative_video.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Seeds the grid with the add button as its only entry; the adapter treats position 0
            // as that button while fewer than ten entries exist.
            Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.icon_add_image);
            listBitmaps=new ArrayList<>();
            listBitmaps.add(bitmap);
            touTiaoPictureAdapter=new TouTiaoPictureAdapter(this,listBitmaps);
            recyclerView.setAdapter(touTiaoPictureAdapter);

        }else if(pubType==3){
            textview_num.setVisibility(View.VISIBLE);
            relative_video.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    //截屏
    public void screenVideo() {

        // Metadata reading and frame extraction run off the UI thread; only the ImageView update
        // and the cover save are posted back with runOnUiThread.
        new Thread() {

            @Override
            public void run() {
                super.run();
                FileInputStream fileInputStream=null;
                try {

                    // A null, empty or whitespace-only path, or a file that doesn't exist, leaves
                    // the cover empty without reporting anything.
                    if (videoPath != null && !TextUtils.isEmpty(videoPath.trim())) {

                        File file = new File(videoPath);
                        if (file.exists()) {

                            retriever=new MediaMetadataRetriever();
                            // The retriever is fed the descriptor of an open stream rather than
                            // the path; the stream is closed in the finally block after the
                            // retriever has read from it.
                            fileInputStream=new FileInputStream(file);
                            FileDescriptor fileDescriptor=fileInputStream.getFD();
                            retriever.setDataSource(fileDescriptor);
                            String width=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            videoHeight=Integer.valueOf(width);
                            videoWidth=Integer.valueOf(height);

                            // Any metadata value that is missing makes Integer.valueOf throw,
                            // which lands in the catch below and stops the cover from being
                            // produced.
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                            int duration = Integer.valueOf(time);

                            // Integer division truncates milliseconds, e.g. a duration of 65432 ms
                            // gives 65, stored as "65".
                            int seconds = duration / 1000;

                            videoTime = seconds + "";

                            // OPTION_CLOSEST_SYNC returns the key frame nearest to time 0, which
                            // is cheap to decode compared with an exact frame.
                            imageBitmap=retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                            // Assigned before the post so that saveImage, run later on the UI
                            // thread, writes the cover to this timestamped file.
                            picPath=Contants.PicCachePath+System.currentTimeMillis()+".jpg";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    image_video.setImageBitmap(imageBitmap);
                                    // Mode 1 writes only the file; it does not add the path to
                                    // imageArray, so the cover is not counted as a grid photo.
                                    saveImage(imageBitmap,1);
                                }
                            });


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The retriever is released in every path once created, including after a
                    // metadata parse failure.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    System.gc();
                }
            }
        }.start();
    }

    /**
     * Image file paths supplied by the caller; only the first entry is used, both as the shown
     * cover and as picPath.
     */
    private String[] videoThumbnail;

    //设置视频的缩略图
    public void setVideoThumbnail() {
        picPath=videoThumbnail[0];
        try {
            ImageLoader.getInstance().displayImage("file://"+videoThumbnail[0], image_video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addLisenter() {

        textview_quxiao.setOnClickListener(this);
        textview_pub.setOnClickListener(this);

        //这里是软键盘弹出监听
        relative_topic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Keyboard detection: the root view keeps the full window height while
                // relative_topic shrinks when the soft keyboard takes space.
                View view = relative_topic.getRootView();
                int rootHeight = view.getHeight(); //绘图区域的整个高度
                int relaHeight = relative_topic.getHeight();  //当初区域显示的高度

                // A gap over 100 pixels counts as the keyboard being open, e.g. root 1920 and
                // content 1200 give 720, so the counter shows; an equal height gives 0 and hides
                // it.
                if ((rootHeight - relaHeight) > 100) {
                    textview_num.setVisibility(View.VISIBLE);
                } else {
                    textview_num.setVisibility(View.GONE);
                }

            }
        });

        //监听输入框里面输入的字数
        editext_focus.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            private final int charMaxNum = 800;

            private int editStart, editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the reference passed in so onTextChanged and afterTextChanged can read
                // the length from it.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the length followed by the fixed limit, e.g. 12 characters
                // displays "12/800".
                textview_num.setText(temp.length() + "/800");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = editext_focus.getSelectionStart();
                editEnd = editext_focus.getSelectionEnd();
                // Over the limit, one character before the cursor is removed and the text and
                // cursor are put back; setText makes this watcher run again on the trimmed text.
                if (temp.length() > charMaxNum) {
                    ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    editext_focus.setText(s);
                    editext_focus.setSelection(tempSelection);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        // Cancel simply closes without setting a result, so the caller receives the default
        // cancelled result.
        if (v == textview_quxiao) {
            finish();
        }

        if (v == textview_pub) {

            // For a photo post, text is required only when no photo has been saved yet; one saved
            // image is enough to publish without text.
            if(pubType==2&&(imageArray==null||imageArray.size()<1)){
                // The null check runs first so the toString calls below can't fail on a missing
                // Editable.
                if(editext_focus.getText()==null){
                    ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                    return;
                }
                if(TextUtils.isEmpty(editext_focus.getText().toString())||TextUtils.isEmpty(editext_focus.getText().toString().trim())){
                    ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                    return;
                }
            }

            // A video post is rejected when there is no usable video path, with the same toast
            // text as the other checks.
            if(pubType==1&&(videoPath==null||TextUtils.isEmpty(videoPath.trim()))){
                ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                return;
            }
            if(pubType==3){
                if(editext_focus.getText()==null){
                    ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                    return;
                }
                if(TextUtils.isEmpty(editext_focus.getText().toString())||TextUtils.isEmpty(editext_focus.getText().toString().trim())){
                    ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                    return;
                }
            }
            // Returned keys: the video path, picPath under "imagePaht", the list of saved photo
            // paths (null if none were saved) and the raw text.
            Intent intent=new Intent();
            intent.putExtra("videoPath",videoPath);
            intent.putExtra("imagePaht",picPath);
            intent.putStringArrayListExtra("imageArray",imageArray);
            intent.putExtra("content",editext_focus.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag defaults to "0"; only the value "3" starts a share.
        String code = SPUtils.getInstance(TopicPubActivity.this).getData("VIDEO_IS_UPLOAD", "0");

        if ("3".equals(code)) {
            // The flag is reset before sharing so a second dismissal or a later upload event does
            // not share the same upload again.
            SPUtils.getInstance(TopicPubActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            // Share id and entity come from the bean held by ShareManagerUtil, unlike
            // onEventMainThread, which uses the bean delivered in the event.
            TongBuShare.getTongBuShare().setData(TopicPubActivity.this,pubView,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }


    /**
     * Receives upload results from EventBus; each guard below drops the event before the flag is
     * even read.
     */
    @Subscribe
    public void onEventMainThread(final VideoUploadBean videoUploadBean){

        if(videoUploadBean==null){
            return;
        }

        if(!videoUploadBean.isSuccess()){
            return;
        }

        // While the activity is paused the event is discarded entirely, not deferred until resume.
        if(isPause){
            return;
        }

        if(progressDialog!=null&&progressDialog.isShowing()){
            return;
        }

        LogUtils.d("onEventMainThread-->OldArenaDetailActivity");

        String code = SPUtils.getInstance(TopicPubActivity.this).getData("VIDEO_IS_UPLOAD", "0");

        // Same one-time rule as onDismiss: the flag must equal "3" and is cleared to "0" before
        // the share starts.
        if ("3".equals(code)) {
            SPUtils.getInstance(TopicPubActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(TopicPubActivity.this,pubView,
                    videoUploadBean.getShareid(),
                    videoUploadBean.getShareEntity()).tongBuShare();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (CAMERA_QUERY_CODE == requestCode) {
            //拍照返回
            if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }

                // ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap under the
                // "data" extra.
                imagePicBitmap = (Bitmap) data.getExtras().get("data");

                picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
                imagePicBitmap = Utils.comp(imagePicBitmap);

                File file = new File(picPath);

                OutputStream stream = null;
                try {
                    // The bitmap is first written here at full JPEG quality; saveImage below
                    // deletes and rewrites the same picPath file.
                    stream = new FileOutputStream(file);
                    imagePicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    if (imagePicBitmap != null && !imagePicBitmap.isRecycled()) {

                        // Appending only when the list is non-empty keeps photos behind the add
                        // icon at index 0.
                        if(listBitmaps.size()>0){
                            listBitmaps.add(Utils.comp(imagePicBitmap));
                        }
                        // The adapter wraps listBitmaps itself, so a refresh is enough; it is
                        // created here only if initData never built one.
                        if(touTiaoPictureAdapter!=null){
                            touTiaoPictureAdapter.notifyDataSetChanged();
                        }else {
                            touTiaoPictureAdapter=new TouTiaoPictureAdapter(this,listBitmaps);
                            recyclerView.setAdapter(touTiaoPictureAdapter);
                        }

                        // Mode 2 also records picPath in imageArray, keeping the path list aligned
                        // with the bitmaps after the icon.
                        saveImage(imagePicBitmap,2);

                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The recycle sits inside the stream check, so it happens only when the
                        // output file was opened.
                        if (imagePicBitmap != null && !imagePicBitmap.isRecycled()) {
                            imagePicBitmap.recycle();
                        }
                    }
                }
            }
        }

        if (PHOTOS_QUERY_CODE == requestCode) {
            //相册返回
            if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }

                // A new timestamped name per pick keeps earlier saved photos from being
                // overwritten.
                picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";

                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    ContentResolver contentResolver = this.getContentResolver();
                    // Tries to decode the picked URI directly through the content resolver before
                    // any fallback.
                    imagePicBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);

                    if (imagePicBitmap != null&&!imagePicBitmap.isRecycled()) {

                        if(listBitmaps.size()>0){
                            listBitmaps.add(Utils.comp(imagePicBitmap));
                        }
                        if(touTiaoPictureAdapter!=null){
                            touTiaoPictureAdapter.notifyDataSetChanged();
                        }else {
                            touTiaoPictureAdapter=new TouTiaoPictureAdapter(this,listBitmaps);
                            recyclerView.setAdapter(touTiaoPictureAdapter);
                        }

                        saveImage(imagePicBitmap,2);

                    } else {
                        // Fallback when direct decoding yields no usable bitmap: look up the file
                        // path in the DATA column and decode it by path.
                        Cursor cursor = getContentResolver().query(uri, proj,
                                null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            String picturePath;
                            try {
                                cursor.moveToFirst();
                                int index = cursor
                                        .getColumnIndex(proj[0]);
                                picturePath = cursor.getString(index);
                            } finally {
                                cursor.close();
                            }

                            // Loads synchronously on the current thread from the queried file
                            // path; a null result ends the pick with a failure toast.
                            imagePicBitmap=ImageLoader.getInstance().loadImageSync("file://"+picturePath);
                            if(imagePicBitmap==null){
                                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                                return;
                            }
                            if(listBitmaps.size()>0){
                                listBitmaps.add(imagePicBitmap);
                            }
                            if(touTiaoPictureAdapter!=null){
                                touTiaoPictureAdapter.notifyDataSetChanged();
                            }else {
                                touTiaoPictureAdapter=new TouTiaoPictureAdapter(this,listBitmaps);
                                recyclerView.setAdapter(touTiaoPictureAdapter);
                            }
                            // The name is regenerated here after the fallback, so the file gets a
                            // timestamp taken after loading.
                            picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
                            saveImage(imagePicBitmap,2);
                        } else {
                            if (cursor != null) {
                                cursor.close();
                            }
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                }

            }
        }
    }



    /**
     * Shows listBitmaps in the photo grid and maps each cell to entries in listBitmaps and
     * imageArray. It also builds the camera/gallery popup, whose results return to the activity's
     * onActivityResult.
     */
    private class TouTiaoPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Bitmap> listBitmaps;

        private Context mContext;

        /**
         * Holds the last bound holder only; each bind uses it immediately and sets its own
         * listeners.
         */
        private ViewHodler viewHodler;

        public TouTiaoPictureAdapter(Context context, List<Bitmap> list) {
            this.mContext = context;
            this.listBitmaps = list;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.layout_toutiao_picture_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            viewHodler = (ViewHodler) holder;

            // Below ten entries every entry is shown, icon included; at ten or more the icon at
            // index 0 is skipped, e.g. with icon plus nine photos positions 0 to 8 show photos 1
            // to 9.
            if(listBitmaps.size()<10){
                viewHodler.image_switch.setImageBitmap(listBitmaps.get(position));
            }else {
                viewHodler.image_switch.setImageBitmap(listBitmaps.get(position+1));
            }

            // Cell 0 is the add button only while the icon is shown; it gets no delete badge and
            // opens the picker popup.
            if (position == 0&&listBitmaps.size()<10) {

                viewHodler.image_delete.setVisibility(View.GONE);
                viewHodler.image_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Closes the soft keyboard first so the popup appears over the layout
                        // instead of under the keyboard.
                        if (imm.isActive()) {
                            Utils.ColoseJianPan(mContext,pubView);
                        }

                        // The popup is built once on first use and kept in the activity's
                        // popupWindow field for later clicks.
                        if (popupWindow == null) {
                            initMorePoupWindow();
                        }

                        popupWindow.showAtLocation(pubView, Gravity.BOTTOM, 0, 0);
                    }
                });

            } else {

                viewHodler.image_delete.setVisibility(View.VISIBLE);

            }

            viewHodler.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Indexes follow the offset between the lists: with the icon shown, cell p is
                    // bitmap p and path p-1; without it, cell p is bitmap p+1 and path p.
                    if(listBitmaps.size()<10){
                        listBitmaps.remove(position);
                        imageArray.remove(position-1);
                    }else {
                        listBitmaps.remove(position+1);
                        imageArray.remove(position);
                    }

                    // A full refresh is used because removal shifts every later index, and each
                    // rebind recaptures its position in the listeners.
                    notifyDataSetChanged();
                }
            });

        }


        class ViewHodler extends RecyclerView.ViewHolder {

            private View itemView;

            private ImageView image_switch;
            private ImageView image_delete;
            private RelativeLayout relative;


            public ViewHodler(View itemView) {
                super(itemView);
                this.itemView = itemView;
                image_switch = (ImageView) itemView.findViewById(R.id.image_switch);
                image_delete = (ImageView) itemView.findViewById(R.id.image_delete);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Width and height both use the first value returned by
                // Utils.getScreenWithAndHeight divided by three, matching the three columns.
                layoutParams.height = Utils.getScreenWithAndHeight(mContext)[0] / 3;
                layoutParams.width = Utils.getScreenWithAndHeight(mContext)[0] / 3;
                relative = (RelativeLayout) itemView.findViewById(R.id.relative);
                relative.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            // Capped at nine cells; e.g. eleven entries still show nine cells, those for entries 1
            // to 9.
            return listBitmaps.size()<10 ? listBitmaps.size() : 9;
        }

        //打开本地相册
        public void startPhotos() {
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
            openAlbumIntent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
            Intent wrapperIntent = Intent.createChooser(openAlbumIntent, null);
            try {
                startActivityForResult(wrapperIntent, PHOTOS_QUERY_CODE);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                ToastAlone.showToast(mContext, "打开手机相册失败！", Toast.LENGTH_LONG);
            }
        }


        //调用手机摄像头
        public void startCamera() {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No extra output URI is set, so the result carries only the thumbnail read in
            // onActivityResult.
            startActivityForResult(intent, CAMERA_QUERY_CODE);
        }


        public void initMorePoupWindow() {

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_photo, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            view.setLayoutParams(layoutParams);
            // Hides the navigation bar while the full-screen popup content is shown.
            int uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            view.setSystemUiVisibility(uiFlag);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.setOutsideTouchable(true);
            // Translucent black background dims the screen behind the options; a background is
            // also what lets outside touches dismiss this PopupWindow.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

            TextView textView_paizhao = (TextView) view.findViewById(R.id.textView_paizhao);
            TextView textView_xiangce = (TextView) view.findViewById(R.id.textView_shouji);
            TextView textView_quxiao = (TextView) view.findViewById(R.id.textView_quxiao);

            textView_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Each option dismisses the popup before starting its action, so the popup is gone
            // when the picker or camera returns.
            textView_xiangce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    startPhotos();
                }
            });

            textView_paizhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    startCamera();
                }
            });
        }

    }

    /**
     * Writes bitmap to the current picPath as a JPEG. With witch == 2 it also appends the path to
     * imageArray; any other value only writes the file, as the video cover does.
     */
    public void saveImage(Bitmap bitmap, int witch) {

        FileOutputStream fos = null;
        try {
            // Utils.comp is applied here even to bitmaps the callers already passed through it.
            bitmap = Utils.comp(bitmap);
            File cacheTemp = new File(picPath);
            // An existing file at picPath is removed first so the new image replaces it.
            if (cacheTemp.exists()) {
                cacheTemp.delete();
            }
            File compressFile = new File(picPath);
            fos = new FileOutputStream(compressFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The path is recorded only after the write completes, so a failed save adds no entry
            // to imageArray.
            if(witch==2){
                if(imageArray==null){
                    imageArray=new ArrayList<>();
                }
                imageArray.add(picPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the last bitmap is dropped if listBitmaps holds more than icon plus saved
            // paths, e.g. icon and three photos with two saved paths gives 3 > 2, so the unsaved
            // photo is removed.
            int saved = imageArray == null ? 0 : imageArray.size();
            if(witch==2&&listBitmaps!=null&&listBitmaps.size()-1>saved){
                listBitmaps.remove(listBitmaps.size()-1);
                if(touTiaoPictureAdapter!=null){
                    touTiaoPictureAdapter.notifyDataSetChanged();
                }
            }
        } finally {
            // The stream was already closed after a successful write; closing it again here is
            // harmless and also covers the failure path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            System.gc();
        }
    }

}
