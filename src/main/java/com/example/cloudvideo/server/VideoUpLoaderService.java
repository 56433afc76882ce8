/*
 * Runs video uploads inside a started Android service. Each start command copies the intent extras
 * into a VideoUploadBean, builds a parameter map, encrypts it as JSON and POSTs it together with
 * the image and video files to one of two endpoints. Progress and the outcome are published by
 * posting that bean on EventBus, and the outcome is also stored under the VIDEO_IS_UPLOAD
 * preference key: "2" on failure, "3" on success. Real byte progress fills the first half of the
 * reported total, and a Handler timer advances the second half in steps until the server answers.
 * The flags, counters and current bean are fields shared by every upload in flight, and
 * uploadCount decides when the service stops itself.
 */
package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VideoUpLoaderService extends Service {

    /**
     * Simulated bytes added past the real total during the waiting phase. It is reset to 0 on each
     * start and set to videoTotal to end the stepping.
     */
    private long anInt = 0L;
    private Message message;
    private VideoUploadBean videoUploadBean;
    private JsonBean jsonBean;
    /**
     * isSuccess and isFailure are set by the request callbacks, and either one halts the simulated
     * progress loop. Every start resets them, so concurrent uploads share the same pair.
     */
    private boolean isSuccess;
    private boolean isFailure;
    /**
     * Byte total last reported by onLoading. It is the base for both the doubled total and the
     * simulated steps.
     */
    private long videoTotal;
    private Gson gson;
    /**
     * Uploads started but not yet finished. Every terminal path decrements it, and stopSelf runs
     * only when it reaches zero.
     */
    private int uploadCount;

    // Simulates the server-side processing phase after the upload bytes are sent
    private Handler handler = new Handler(new Handler.Callback() {
        // Each message advances simulated progress by a tenth of videoTotal every 2 s. With
        // videoTotal 1000, anInt goes 100, 200, ... 900, so current goes 1100 ... 1900 of 2000. At
        // 900 the check fails, the loop ends and the bar stays at 95% until the server answers.
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.e("text--what--" + videoTotal + "--anInt--" + anInt + "--isSuccess--" + isSuccess);
            if (!isSuccess && !isFailure) {
                // The loop continues only while a full step still fits below videoTotal, so
                // simulated progress never reaches the doubled total by itself.
                if (anInt < videoTotal - (videoTotal / 10)) {
                    anInt += videoTotal / 10;
                    // Offset by videoTotal because the real upload already filled the first half
                    // of the bar.
                    videoUploadBean.setCurrent(videoTotal + anInt);
                    videoUploadBean.setUploading(true);
                    EventBus.getDefault().post(videoUploadBean);
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    // No new message is scheduled here, which ends the loop.
                    anInt = videoTotal;
                }
            }
            return false;
        }
    });

    public VideoUpLoaderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients must use startService with extras.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared per start so a previous upload's outcome neither stops nor skips the new timer.
        anInt = 0L;
        isSuccess = false;
        isFailure = false;
        // Service.onStartCommand returns START_STICKY by default, so a restart can deliver a null
        // intent. That case, and missing extras, only show a toast.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("videoType", 1);
            videoUploadBean = new VideoUploadBean();
            videoUploadBean.setVideoName(bundle.getString("videoName"));
            videoUploadBean.setVideoPath(bundle.getString("videoPath"));
            videoUploadBean.setVideoPicPath(bundle.getString("videoPicPath"));
            videoUploadBean.setVideoTag(bundle.getString("videoTag"));
            videoUploadBean.setVideoTime(bundle.getString("videoTime"));
            videoUploadBean.setVideoType(type);
            videoUploadBean.setLeiZhu(bundle.getBoolean("isLeiZhu", false));
            // -1 marks an absent id. vidoUploaderToServer then leaves that parameter out.
            videoUploadBean.setBannerId(bundle.getInt("bannerId", -1));
            videoUploadBean.setCompetitionId(bundle.getInt("competitionId", -1));
            videoUploadBean.setShareid(bundle.getCharArray("shareid"));
            videoUploadBean.setDescript(bundle.getString("descript", null));
            // Optional extra map whose entries are merged into the request parameters.
            videoUploadBean.setRecordMaps((HashMap<String, String>) bundle.getSerializable("recordMaps"));
            // Counted before the request is sent, so a callback's decrement cannot bring the count
            // to zero early.
            uploadCount++;
            vidoUploaderToServer();
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传请求参数有误", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Keeps the default restart behaviour described above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void vidoUploaderToServer() {
        // The callbacks capture this local copy. They keep updating their own upload's bean even
        // if a later start replaces the field.
        final VideoUploadBean videoUploadBean = this.videoUploadBean;
        Map<String, String> params = new HashMap();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        RequestParams requestParams = new RequestParams("UTF-8");
        // videoName is required: a missing extra makes trim() throw here, outside the try block
        // that handles failures.
        params.put("name", videoUploadBean.getVideoName().trim());
        params.put("secret", String.valueOf(0));
        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }
        // userId is sent only when a non-blank login value is stored.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }

        // The isLeiZhu case omits videoType and also uses a different endpoint below.
        if (!videoUploadBean.isLeiZhu()) {
            params.put("videoType", videoUploadBean.getVideoType() + "");
        }

        if (!TextUtils.isEmpty(videoUploadBean.getDescript())) {
            params.put("descript", videoUploadBean.getDescript());
        }
        if ((-1 != videoUploadBean.getCompetitionId())) {
            params.put("competitionId", videoUploadBean.getCompetitionId() + "");
        }
        if ((-1 != videoUploadBean.getBannerId())) {
            params.put("bannerId", videoUploadBean.getBannerId() + "");
        }
        // labelIds is always present, and empty when no tag was given.
        if (videoUploadBean.getVideoTag() != null) {
            params.put("labelIds", videoUploadBean.getVideoTag());

        } else {
            params.put("labelIds", String.valueOf(""));
        }
        // A file is attached only if its path exists and is a regular file. Otherwise the request
        // is sent without it.
        if (videoUploadBean.getVideoPicPath() != null) {
            File imgFile = new File(videoUploadBean.getVideoPicPath());
            if (imgFile.exists() && imgFile.isFile()) {
                File imgFile1 = new File(videoUploadBean.getVideoPicPath());
                requestParams.addBodyParameter("img", imgFile1);
            }
        }
        if (videoUploadBean.getVideoPath() != null) {
            File videoFile = new File(videoUploadBean.getVideoPath());
            if (videoFile.exists() && videoFile.isFile()) {
                File videoFile1 = new File(videoUploadBean.getVideoPath());
                requestParams.addBodyParameter("file", videoFile1);
                // duration is sent only with a video file. A missing videoTime is serialized as
                // JSON null because of serializeNulls.
                params.put("duration", videoUploadBean.getVideoTime());
            }
        }
        // Merged last, so recordMaps entries override any key set above, such as name or duration.
        if (videoUploadBean.getRecordMaps() != null) {
            params.putAll(videoUploadBean.getRecordMaps());
        }
        // The parameters are sent AES-encrypted as a single "data" field
        try {
            gson = new GsonBuilder().serializeNulls().create();
            String daString = gson.toJson(params);
            // All text parameters travel encrypted in the single multipart field data, next to the
            // img and file parts.
            requestParams.addBodyParameter("data", AesUtil.encrypt("YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B", daString));
            // The argument is the timeout in milliseconds: 600 * 1000 gives ten minutes, to allow
            // for large videos.
            HttpUtils httpUtils = new HttpUtils(600 * 1000);
            // A 10 ms cache expiry means a repeated POST is not answered from the cache.
            httpUtils.configCurrentHttpCacheExpiry(10);
            String url = "";
            // The isLeiZhu flag selects the endpoint. The success path parses both responses the
            // same way.
            if (videoUploadBean.isLeiZhu()) {
                url = "https://api.videoapp.example/twitter/v6/service/user/redpacket/uploadWinnerVideo";
            } else {
                url = "https://api.videoapp.example/twitter/v6/service/user/video/add";//视频上传API 地址
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // isFailure is set first so a pending simulated-progress message stops. Every
                    // failure path then follows the same order: toast, preference "2", bean flags,
                    // event post, count decrement.
                    isFailure = true;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                        }
                    });
                    SPUtils.getInstance(getApplicationContext()).saveData("VIDEO_IS_UPLOAD", "2");
                    videoUploadBean.setSuccess(false);
                    videoUploadBean.setUploading(false);
                    videoUploadBean.setFailure(true);
                    EventBus.getDefault().post(videoUploadBean);
                    // The service stops only when this was the last upload still in flight.
                    if (--uploadCount == 0) stopSelf();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only a JsonBean with code "0" counts as success. A null response, blank
                    // body, other code or exception during handling all take the failure path.
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->"+json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {
                                    }.getType();
                                    // The result field is parsed into ResultEntity, whose share
                                    // data is attached to the bean for subscribers.
                                    UploadWinnerVideoBean.ResultEntity resultEntity = gson.fromJson(jsonBean.getResult(), type);
                                    // Set before posting so the timer stops advancing simulated
                                    // progress.
                                    isSuccess = true;
                                    videoUploadBean.setSuccess(true);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(false);
                                    videoUploadBean.setShareEntity(resultEntity.getShare());
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "3");
                                    // The finished bean is also kept in ShareManagerUtil for code
                                    // that reads it later.
                                    ShareManagerUtil.getInitialization().setVideoUploadBean(videoUploadBean);
                                    EventBus.getDefault().post(videoUploadBean);
                                    // For videoType 2 the competition id is also posted as a
                                    // String event. It is "-1" when no id was given.
                                    if (2 == videoUploadBean.getVideoType()) {
                                        EventBus.getDefault().post(String.valueOf(videoUploadBean.getCompetitionId()));
                                    }
                                    if (--uploadCount == 0) stopSelf();
                                } else if (jsonBean != null) {
                                    // The server's msg is shown only if non-empty, but the failure
                                    // is recorded either way.
                                    if (!TextUtils.isEmpty(jsonBean.getMsg())) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "视频上传失败，原因如下：" + jsonBean.getMsg(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    isFailure = true;
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                    videoUploadBean.setSuccess(false);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(true);
                                    EventBus.getDefault().post(videoUploadBean);
                                    if (--uploadCount == 0) stopSelf();
                                } else {
                                    isFailure = true;
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                    videoUploadBean.setSuccess(false);
                                    videoUploadBean.setUploading(false);
                                    videoUploadBean.setFailure(true);
                                    EventBus.getDefault().post(videoUploadBean);
                                    if (--uploadCount == 0) stopSelf();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isFailure = true;
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                                SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                                videoUploadBean.setSuccess(false);
                                videoUploadBean.setUploading(false);
                                videoUploadBean.setFailure(true);
                                EventBus.getDefault().post(videoUploadBean);
                                if (--uploadCount == 0) stopSelf();
                            }

                        } else {
                            isFailure = true;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                                }
                            });
                            SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                            videoUploadBean.setSuccess(false);
                            videoUploadBean.setUploading(false);
                            videoUploadBean.setFailure(true);
                            EventBus.getDefault().post(videoUploadBean);
                            if (--uploadCount == 0) stopSelf();
                        }
                    } else {
                        isFailure = true;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
                        videoUploadBean.setSuccess(false);
                        videoUploadBean.setUploading(false);
                        videoUploadBean.setFailure(true);
                        EventBus.getDefault().post(videoUploadBean);
                        if (--uploadCount == 0) stopSelf();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.e("text--total--" + total + "--current--" + current + "--isUploading--" + isUploading);
                    // Only upload progress with current within total updates the bean. Other calls
                    // still repost it unchanged at the end.
                    if (isUploading && current <= total) {
                        videoTotal = total;
                        // The total is doubled so the real bytes fill only half the bar. With
                        // total 1000 and current 500, subscribers see 500 of 2000, which is 25%.
                        videoUploadBean.setTotal(total * 2);
                        videoUploadBean.setCurrent(current);
                        videoUploadBean.setUploading(isUploading);
                        // Once every byte has been sent, the simulated phase starts after 2 s
                        // unless the server has already answered.
                        if (current == total && !isSuccess) {
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                    // The bean is posted on every onLoading call, so subscribers receive frequent
                    // and sometimes identical updates.
                    EventBus.getDefault().post(videoUploadBean);
                }
            });
        } catch (Exception e) {
            // Covers exceptions from encryption or request setup before any callback can run,
            // reporting them like a failed upload.
            e.printStackTrace();
            isFailure = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                }
            });
            SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "2");
            videoUploadBean.setSuccess(false);
            videoUploadBean.setUploading(false);
            videoUploadBean.setFailure(true);
            EventBus.getDefault().post(videoUploadBean);
            if (--uploadCount == 0) stopSelf();
        }

    }
}
