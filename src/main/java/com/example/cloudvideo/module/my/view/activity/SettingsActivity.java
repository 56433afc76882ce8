/*
 * Settings screen with rows for changing the password, clearing caches, the about page and logging
 * out, all routed through the shared onClick. The change-password row is shown only when the
 * stored LOGIN_TYPE is missing, empty or "0". Each onResume recomputes the total cache size on a
 * new thread, stores it in the size field and signals the main-thread handler to show it. Clearing
 * waits three seconds and then empties the image-loader caches, Glide's photo cache directory and
 * three app directories. Logging out asks for confirmation in a dialog that cannot be dismissed
 * otherwise, copies the user's picture from the LitePal UserInfoDB table into preferences, clears
 * LOGIN_USER, notifies MainActivity and closes the screen.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.GuanYuActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterNextActivity;
import com.example.cloudvideo.util.DataCleanManager;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @Description : 设置界面
 */
public class SettingsActivity extends BaseActivity{
    private ImageButton imbutton_back;
    private RelativeLayout relative_xiugaimima;//修改密码
    private RelativeLayout relative_huancun;//缓存管理
    private RelativeLayout relative_guanyuour;//关于我们
    private RelativeLayout relative_exit;//退出当前账号
    private TextView textview_size;//缓存的大小
    private View settingView;
    /**
     * Written by the worker thread in onResume and read by the handler on the main thread.
     */
    private String size;

    private ImageButton imButton_news;
    private TextView textView_title;
    private View view_line;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. The message itself is only a signal to copy size into the label.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textview_size.setText(size);
        }
    };
    @Override
    public void initViews() {
        settingView= LayoutInflater.from(this).inflate(R.layout.activity_settings,null);
        setContentView(settingView);

        relative_xiugaimima=(RelativeLayout)findViewById(R.id.relative_xiugaimima);
        relative_huancun=(RelativeLayout)findViewById(R.id.relative_huancun);
        relative_guanyuour=(RelativeLayout)findViewById(R.id.relative_guanyuour);
        relative_exit=(RelativeLayout)findViewById(R.id.relative_exit);
        textview_size=(TextView)findViewById(R.id.textview_size);
        imbutton_back=(ImageButton)findViewById(R.id.imbutton_back);

        imButton_news=(ImageButton)findViewById(R.id.imButton_news);
        textView_title=(TextView)findViewById(R.id.textView_title);
        view_line=(View)findViewById(R.id.view_line);

        // INVISIBLE hides the news button but keeps its space in the title bar layout.
        imButton_news.setVisibility(View.INVISIBLE);
        imbutton_back.setVisibility(View.VISIBLE);
        textView_title.setText("设置");


        String loginType=SPUtils.getInstance(this).getData("LOGIN_TYPE","0");
        // A null, empty or "0" login type counts as a password login, so the change-password row
        // and its divider are shown. Any other value hides both with GONE.
        if(loginType==null||TextUtils.isEmpty(loginType)||"0".equals(loginType)){
            //表示当前是用户密码进行登录的
            view_line.setVisibility(View.VISIBLE);
            relative_xiugaimima.setVisibility(View.VISIBLE);

        }else{
            //表示当前的是以第三方登录的，隐藏修改密码
            relative_xiugaimima.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void addLisenter() {
        // All five views share this activity's onClick, which tells them apart by identity.
        imbutton_back.setOnClickListener(this);
        relative_xiugaimima.setOnClickListener(this);
        relative_huancun.setOnClickListener(this);
        relative_guanyuour.setOnClickListener(this);
        relative_exit.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        // Separate if checks are used, and each clicked view matches at most one of them.
        if(v==imbutton_back){
            onBackPressed();//后退
        }
        if(v==relative_exit){
            //退出当前账号（需要从sharedPreference里面把Login_user清空）
            exit();
        }
        if(v==relative_xiugaimima){
            //进入修改密码的页面
            startActivity(new Intent(this, RegisterNextActivity.class).putExtra("type",3));
        }
        if(v==relative_huancun) {
            //缓存管理
            try{
                ToastAlone.showToast(this,"正在清除...",Toast.LENGTH_SHORT);
                // The Runnable is posted to a Handler on the main thread with a 3000 ms delay, so
                // the clearing runs on the UI thread after the toast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // These three app directories are passed to
                        // DataCleanManager.cleanCustomCache after the image-library caches are
                        // cleared.
                        String[] directory = new String[]{Contants.PicCachePath,
                                Contants.ApkCachePath, Contants.VideoCachePath};

                        //清空imageUniversal的内存缓存
                        ImageLoader.getInstance().clearMemoryCache();
                        //清空imageUniversal的磁盘缓存
                        ImageLoader.getInstance().clearDiskCache();

                        //删除glide的图片缓存目录
                        deleteDir(Glide.getPhotoCacheDir(SettingsActivity.this));
                        //再清空文件夹下面的数据
                        DataCleanManager.cleanCustomCache(directory);

                        ToastAlone.showToast(SettingsActivity.this, "清除成功", Toast.LENGTH_SHORT);
                        // The label is set straight to zero instead of being measured again. The
                        // next onResume recomputes the real size.
                        textview_size.setText("0.0Byte");

                    }
                }, 3000);
            }catch (Exception e){
                e.printStackTrace();
                ToastAlone.showToast(this,"清除失败",Toast.LENGTH_SHORT);
            }
        }
        if(v==relative_guanyuour){
            //关于我们
            startActivity(new Intent(this,GuanYuActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保证每次进去都加载一遍
        new Thread(){
            @Override
            public void run() {
                try{
                    // Four sizes are summed: the three app cache directories plus the image
                    // loader's own cache directory for PicCachePath.
                    // DataCleanManager.getFormatSize turns the total into the label text.
                    size=DataCleanManager.getFormatSize
                            (DataCleanManager.getFolderSize(new File(Contants.PicCachePath)) +
                                    DataCleanManager.getFolderSize(new File(Contants.ApkCachePath)) +
                                    DataCleanManager.getFolderSize(new File(Contants.VideoCachePath))+
                                    DataCleanManager.getFolderSize(StorageUtils.getOwnCacheDirectory(SettingsActivity.this, Contants.PicCachePath)));
                    // An exception while measuring skips this message, so the label keeps its
                    // previous text.
                    handler.sendEmptyMessage(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Deletes depth-first so each directory is already empty when its own delete runs. listFiles
     * returns null for plain files, which ends the recursion, and delete results are ignored.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /**
     * These fields are only filled inside the logout confirmation handler.
     */
    private String userId;
    private UserInfoDB userInfoDB;
    private List<UserInfoDB> listUserInfo;
    public void exit(){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("退出")
                .setMessage("确认退出当前账号吗？")
                .setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With no stored user, the database lookup is skipped and the logout steps
                        // below still run.
                        userId = SPUtils.getInstance(SettingsActivity.this).getData("LOGIN_USER", null);
                        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                try {
                                    // The first UserInfoDB row matching the user id supplies the
                                    // image saved under LOGIN_USER_PICTURE, which is kept in
                                    // preferences after LOGIN_USER is cleared.
                                    listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                    if (listUserInfo != null && listUserInfo.size() > 0) {
                                        userInfoDB = listUserInfo.get(0);
                                        SPUtils.getInstance(SettingsActivity.this).saveData("LOGIN_USER_PICTURE", userInfoDB.getImg());
                                    } else {
                                        LogUtils.e("userInfoDB is null");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    userInfoDB = null;
                                }
                        }
                        //把当前账号置为空
                        SPUtils.getInstance(SettingsActivity.this).saveData("LOGIN_USER", null);
                        // MainActivity is told about the logout with null arguments before this
                        // screen closes.
                        MainActivity.userStatusChange(null, null);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .create();
        // With both cancel options off, the dialog can only be closed with one of its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
