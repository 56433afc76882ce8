/*
 * Shows and submits the user's profession certification. On start it loads the current record and
 * shows its status, career and server images. Tapping one of four image slots records selectIndex
 * and opens the gallery; onActivityResult turns the picked image into a file path stored in
 * picPaths at that index. Submit checks the career and the ID photo, then passes all four paths to
 * the presenter, where the later ones may be null; on success the record is reloaded. The indexes
 * of picPaths match those of imageViews, and a locally picked image is never replaced by a server
 * image.
 */
package com.example.cloudvideo.module.my.view.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.iview.IUploadProfessionInfoView;
import com.example.cloudvideo.module.my.presenter.UploadProfessionInfoPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 职业认证：显示当前认证状态，填写职业、选择身份证照片和最多三张职业证明后提交
 */
public class ProfessionCertificationActivity extends BaseActivity implements IUploadProfessionInfoView {
    /**
     * Request code checked in onActivityResult to recognise the gallery result.
     */
    private static final int PHOTOS_QUERY_CODE = 1;
    private TextView stateTextView;
    private EditText careerEditText;
    private Button submitButton;
    /** 0 身份证照片，1-3 职业证明 */
    private ImageView[] imageViews = new ImageView[4];
    /**
     * Local file path per slot, null until the user picks an image for it.
     */
    private String[] picPaths = new String[4];
    /**
     * Slot tapped last. It is read when the gallery result arrives, so it decides which slot
     * receives the picture.
     */
    private int selectIndex;
    private UploadProfessionInfoPresenter presenter;
    private ProgressDialog progressDialog;
    private String userId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_profession_certification);
        new TitleBarManager(this, "职业认证", true, false);
        stateTextView = (TextView) findViewById(R.id.scrc_tv_state);
        careerEditText = (EditText) findViewById(R.id.scrc_et_career);
        submitButton = (Button) findViewById(R.id.scrc_btn_submit);
        imageViews[0] = (ImageView) findViewById(R.id.scrc_iv_id_img);
        imageViews[1] = (ImageView) findViewById(R.id.scrc_iv_img1);
        imageViews[2] = (ImageView) findViewById(R.id.scrc_iv_img2);
        imageViews[3] = (ImageView) findViewById(R.id.scrc_iv_img3);
    }

    @Override
    public void initData() {
        presenter = new UploadProfessionInfoPresenter(this, this);
        getProfessionInfoByServer();
    }

    @Override
    public void addLisenter() {
        submitButton.setOnClickListener(this);
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            uploadProfessionInfoToServer();
            return;
        }
        // No break after a match is needed, because each view is held by at most one slot.
        for (int i = 0; i < imageViews.length; i++) {
            if (v == imageViews[i]) {
                selectIndex = i;
                startPhotos();
            }
        }
    }

    /**
     * 启动图库程序
     */
    private void startPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTOS_QUERY_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "打开手机相册失败！", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picks are ignored and leave the slot unchanged.
        if (requestCode == PHOTOS_QUERY_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String picturePath = null;
            // A file URI carries the path directly; any other URI is resolved by querying its DATA
            // column.
            if ("file".equals(uri.getScheme())) {
                picturePath = uri.getPath();
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    // An empty cursor leaves picturePath null, which leads to the failure toast
                    // below.
                    if (cursor.moveToFirst()) {
                        picturePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    }
                    cursor.close();
                }
            }
            if (TextUtils.isEmpty(picturePath)) {
                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                return;
            }
            picPaths[selectIndex] = picturePath;
            ImageLoader.getInstance().displayImage("file://" + picturePath, imageViews[selectIndex]);
        }
    }

    /**
     * 获取当前的认证状态
     */
    private void getProfessionInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Without a stored user id the request is sent with no userId param at all.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        presenter.getProfessionInfoByServer(params);
    }

    /**
     * 提交职业认证：职业和身份证照片必填
     */
    private void uploadProfessionInfoToServer() {
        String career = careerEditText.getText().toString().trim();
        if (TextUtils.isEmpty(career)) {
            ToastAlone.showToast(this, "请输入你的职业", Toast.LENGTH_LONG);
            return;
        }
        // Only the ID photo, slot 0, is required; slots 1 to 3 may be empty.
        if (TextUtils.isEmpty(picPaths[0])) {
            ToastAlone.showToast(this, "请选择身份证照片", Toast.LENGTH_LONG);
            return;
        }
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        // Every submit carries the platform name and the app version alongside the career.
        params.put("appversion", Utils.getSofftVersion(this));
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("career", career);
        presenter.uploadProfessionInfoToServer(params, picPaths[0], picPaths[1], picPaths[2], picPaths[3]);
    }

    @Override
    public void uploadProfessionInfoSuccess(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
        // Reloads so the status text reflects the server's new state.
        getProfessionInfoByServer();
    }

    /**
     * status：0 审核中，1 认证通过，2 认证未通过（reason为理由）；没有资料时为未认证
     */
    @Override
    public void getProfessionInfoSuccess(UserProfessionInfoBean bean) {
        // A null record means the user has never applied, so it shows "未认证".
        if (bean == null) {
            stateTextView.setText("未认证");
            return;
        }
        // Any status other than 1 or 2, including 0, shows as under review.
        if (1 == bean.getStatus()) {
            stateTextView.setText("认证通过");
        } else if (2 == bean.getStatus()) {
            // A null reason is shown as an empty string after the prefix.
            stateTextView.setText("认证未通过：" + (bean.getReason() == null ? "" : bean.getReason()));
        } else {
            stateTextView.setText("审核中");
        }
        if (!TextUtils.isEmpty(bean.getCareer())) {
            careerEditText.setText(bean.getCareer());
        }
        String[] imgs = {bean.getIdImg(), bean.getImg1(), bean.getImg2(), bean.getImg3()};
        for (int i = 0; i < imgs.length; i++) {
            // Server images only fill slots with no local pick. For example, after the user picks
            // img1, picPaths[1] is set and the server's img1 is skipped, so a reload after
            // submitting keeps the user's choices.
            if (!TextUtils.isEmpty(imgs[i]) && TextUtils.isEmpty(picPaths[i])) {
                ImageLoader.getInstance().displayImage(imgs[i], imageViews[i]);
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time; repeated calls are ignored.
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
