/*
 * Lets a user enter a name, ID card number, phone number and two ID card photos for one
 * competition, then submit them through UploadInfoPresenter. initData asks the presenter for any
 * earlier submission. getWinnerInfoSuccess fills the fields and sets hasImages when both stored
 * image URLs are present, so a resubmission can skip picking photos. Photos come from the gallery
 * through startPhotos and onActivityResult, which turns the picked URI into a file path kept per
 * request code. After a successful upload the activity returns RESULT_OK with status 1 and
 * finishes.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.iview.IUploadInfoView;
import com.example.cloudvideo.module.arena.presenter.UploadInfoPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 获奖者身份信息：显示已提交的信息，提交姓名、身份证号、手机号和身份证正反面照片，成功后返回RESULT_OK
 */
public class CommitIdentifyActivity extends BaseActivity implements IUploadInfoView {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to pick which of
     * the two paths and image views the chosen photo fills.
     */
    private static final int PHOTO_CODE1 = 1;
    private static final int PHOTO_CODE2 = 2;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private ImageView identifyImageView1;
    private ImageView identifyImageView2;
    private Button commitButton;
    /**
     * Stays -1 when the intent has no competitionId extra, and is still sent as "-1" in every
     * request map.
     */
    private int competitionId = -1;
    //从推送进来
    private boolean isNotice;
    /**
     * Local file paths of newly picked photos. Each stays null until a photo is picked, and both
     * are passed to the upload as they are, so a resubmission relying on hasImages can send null
     * paths.
     */
    private String identifyPath1;
    private String identifyPath2;
    //以前提交过的照片，不重选就不用再传
    private boolean hasImages;
    private UploadInfoPresenter uploadInfoPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void initViews() {
        // Extras are read before setContentView. Without extras, competitionId stays -1 and
        // isNotice stays false.
        if (getIntent().getExtras() != null) {
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
            isNotice = getIntent().getExtras().getBoolean("isNotice", false);
        }
        setContentView(R.layout.activity_commit_identify);
        new TitleBarManager(this, "完善信息", true, false);
        nameEdit = (EditText) findViewById(R.id.scrb_edit_name);
        idCardEdit = (EditText) findViewById(R.id.scrb_edit_idcard);
        phoneEdit = (EditText) findViewById(R.id.scrb_edit_phone);
        identifyImageView1 = (ImageView) findViewById(R.id.scrb_image_idcard1);
        identifyImageView2 = (ImageView) findViewById(R.id.scrb_image_idcard2);
        commitButton = (Button) findViewById(R.id.scrb_button_commit);
    }

    @Override
    public void initData() {
        uploadInfoPresenter = new UploadInfoPresenter(this, this);
        // With no network the prefill request is skipped, so the fields stay empty and hasImages
        // stays false.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            uploadInfoPresenter.getWinnerInfoToServer(getRequestMap());
        }
    }

    @Override
    public void addLisenter() {
        // 推送进来时返回要回到首页，所以返回键由这里处理
        findViewById(R.id.imbutton_back).setOnClickListener(this);
        identifyImageView1.setOnClickListener(this);
        identifyImageView2.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Builds the shared request parameters: competitionId always, and userId only when a non-empty
     * login id is stored under LOGIN_USER. Each call returns a new map, so callers may add fields
     * to it safely.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> params = new HashMap<>();
        params.put("competitionId", competitionId + "");
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but each clicked view matches at most one
        // of them.
        if (v.getId() == R.id.imbutton_back) {
            onBackPressed();
        }
        if (v == identifyImageView1) {
            startPhotos(PHOTO_CODE1);
        }
        if (v == identifyImageView2) {
            startPhotos(PHOTO_CODE2);
        }
        if (v == commitButton) {
            commitToServer();
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before finishing only when isNotice is set and
        // Utils.getSofftIsRuning returns false; otherwise the screen just closes.
        if (isNotice && !Utils.getSofftIsRuning(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    //打开本地相册
    private void startPhotos(int requestCode) {
        // Picks from external images through a chooser. If no activity can handle it, the
        // exception is caught and a toast is shown instead of crashing.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "打开手机相册失败！", Toast.LENGTH_LONG);
        }
    }

    /**
     * Checks, in order, the name, ID number, phone, photos and network, and stops with a toast at
     * the first failure. Photos pass when both new paths are set or when hasImages is true. For
     * example, only the front photo picked with no stored images fails, while stored images with
     * no new picks passes and uploads null paths.
     */
    private void commitToServer() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastAlone.showToast(this, "姓名不能为空", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastAlone.showToast(this, "身份证号不能为空", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            return;
        }
        if ((identifyPath1 == null || identifyPath2 == null) && !hasImages) {
            ToastAlone.showToast(this, "请选择身份证正反面照片", Toast.LENGTH_LONG);
            return;
        }
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // Starts from getRequestMap, so competitionId and userId go along with the three text
        // fields.
        Map<String, String> params = getRequestMap();
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("phone", phone);
        uploadInfoPresenter.upLoadIdentifyInfoToServer(params, identifyPath1, identifyPath2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, is ignored and leaves any earlier choice as
        // it was.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = null;
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the MediaStore DATA column to turn the content URI into a file path. The cursor
        // is closed whether or not a row was found.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(proj[0]));
            }
            cursor.close();
        }
        // A null cursor, an empty result and a null column all end here and leave the previous
        // path for this slot unchanged.
        if (path == null) {
            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
            return;
        }
        if (PHOTO_CODE1 == requestCode) {
            identifyPath1 = path;
            ImageLoader.getInstance().displayImage("file://" + path, identifyImageView1);
        }
        if (PHOTO_CODE2 == requestCode) {
            identifyPath2 = path;
            ImageLoader.getInstance().displayImage("file://" + path, identifyImageView2);
        }
    }

    @Override
    public void getWinnerInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean) {
        // 显示已经提交过的信息
        if (winnerUploadInfoBean != null) {
            nameEdit.setText(winnerUploadInfoBean.getName());
            idCardEdit.setText(winnerUploadInfoBean.getIdCard());
            phoneEdit.setText(winnerUploadInfoBean.getPhone());
            // Both stored URLs must be non-empty. With only one of them, hasImages stays false and
            // the user has to pick both photos again.
            hasImages = !TextUtils.isEmpty(winnerUploadInfoBean.getImg1()) && !TextUtils.isEmpty(winnerUploadInfoBean.getImg2());
            if (hasImages) {
                ImageLoader.getInstance().displayImage(winnerUploadInfoBean.getImg1(), identifyImageView1);
                ImageLoader.getInstance().displayImage(winnerUploadInfoBean.getImg2(), identifyImageView2);
            }
        }
    }

    @Override
    public void upLoadIdentifyInfoSuccess(boolean isSuccess) {
        // When isSuccess is false nothing happens, and the screen stays open with the entered
        // data.
        if (isSuccess) {
            ToastAlone.showToast(this, "提交成功", Toast.LENGTH_LONG);
            // status 1：信息已完善，参与擂台页进入下一步
            setResult(RESULT_OK, new Intent().putExtra("status", 1));
            finish();
        }
    }

    @Override
    public void onFailure() {
        ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time. A second show call while one is open is ignored until
        // canleProgressDialog clears the field.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }
}
