/*
 * Routes JPush broadcasts: custom messages and arriving notifications become EventBus events, and
 * a tapped notification opens a screen chosen from the "url" in its extras JSON. A custom
 * message's extras are parsed into a NewsNumBean and posted, then the plain string "yes_news" is
 * posted; an arriving notification posts only "yes_news". On a tap, a url containing the app's
 * scheme marker is cut into a type and a query remainder, and a switch starts the matching
 * activity with ids read from that remainder; any other non-empty url opens in HuoDongWebActivity,
 * and an empty url or missing extras opens NewActivity with type 1. The fields bundle, gson,
 * liveMaps and enrollMaps are overwritten on each broadcast and only hold values from the latest
 * one.
 */
package com.example.cloudvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Replaced by the extras of whichever broadcast is being handled, so it holds nothing across
     * broadcasts that later code could rely on.
     */
    private Bundle bundle;
    /**
     * A tapped url containing this text anywhere is routed in-app; any other non-empty url is
     * opened as a web page.
     */
    private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
    /**
     * The url is split on this text, and the part after it starts with the type value.
     */
    private static final String YANZHI_TYPE = "type=";
    /**
     * Type values matched by the switch in onReceive; each one selects the activity to start.
     */
    private static final String PLAY = "play";
    private static final String COMPETITION = "competition";
    private static final String ALBUM = "album";

    private static final String USER_ID = "&userId=";
    private static final String VIDEO_ID = "&videoId=";
    private static final String ALBUM_ID = "&albumId=";
    private static final String COMPETITION_ID = "&competitionId=";
    /**
     * Used as a type value, which opens TopicActivity, unlike COMPETITION, which opens
     * ArenaDetailActivity.
     */
    private static final String COMPETITIONID = "competitionId";
    private static final String BANNER_ID = "&bannerId=";
    /**
     * Marks where the type value ends inside the text that follows YANZHI_TYPE.
     */
    private static final String YANZHI_YU = "&";
    private static final String LIVE = "live";
    private static final String ENROLL = "enroll";
    private static final String WINNERINFOCHECK = "winnerInfoCheck";
    private static final String VIEW = "view";
    private static final String H5 = "h5";
    /**
     * Rebuilt for every custom message before parsing.
     */
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each of the three checks below compares the action against a different JPush constant,
        // so at most one branch runs per broadcast.
        if (intent != null) {
            if (intent.getAction() != null) {
                if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    //自定义消息
                    //接收到的内容信息，包含标题、内容、额外信息
                    if (intent.getExtras() != null) {
                        bundle = intent.getExtras();
                        String title = bundle.getString(JPushInterface.EXTRA_TITLE);//消息的标题
                        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//消息内容
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//额外字段
                        String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);//消息的内容类型
                        String richpush_file_path = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);//该字段是富媒体消息内容文件的下载路径。如果不是富媒体消息，则没有这个字段
                        String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);//消息的ID
                        // TextUtils.isEmpty covers a null string, and the second check also
                        // rejects whitespace-only extras such as "  ", so Gson never parses a
                        // blank string.
                        if (!TextUtils.isEmpty(extras) && !TextUtils.isEmpty(extras.trim())) {
                            LogUtils.e("extras-->" + extras);
                            try {
                                // The anonymous TypeToken subclass yields the Type that Gson needs
                                // to build a NewsNumBean from the extras JSON.
                                Type beantype = new TypeToken<NewsNumberBean.NewsNumBean>() {
                                }.getType();
                                gson = new GsonBuilder().serializeNulls().create();
                                // Malformed JSON throws here and is caught below, so no
                                // NewsNumBean is posted, but "yes_news" is still posted
                                // afterwards.
                                NewsNumberBean.NewsNumBean newsNumBean = gson.fromJson(extras, beantype);
                                // EventBus delivers by event class, so only subscribers taking a
                                // NewsNumBean receive this.
                                EventBus.getDefault().post(newsNumBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Posted for every custom message, even with no extras or a failed parse, so
                    // subscribers learn that something new arrived.
                    EventBus.getDefault().post("yes_news");
                }
                if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    //通知栏消息
                    if (intent.getExtras() != null) {
                        bundle = intent.getExtras();
                        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//标题
                        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);//内容
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//额外字段
                        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//消息ID
                        String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);//内容类型
                        String richpush_html_path = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_PATH);//该字段表示富媒体消息内容 html文件路径。如果不是富媒体消息，则 没有这个字段。
                        String richpush_html_res = bundle.getString(JPushInterface.EXTRA_RICHPUSH_HTML_RES);//富媒体消息内容 用到的资源文件。如果不是富媒体消息，则没有这个字段
                        String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);//消息的ID
                    }
                    // The same "yes_news" event as for custom messages, and it is also posted when
                    // the intent has no extras.
                    EventBus.getDefault().post("yes_news");
                }
                if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    //通知栏点击
                    //1、获取消息的附加字段：JPushInterface.EXTRA_EXTRA
                    //2、根据附加字段的url做跳转处理
                    if (intent.getExtras() != null) {
                        bundle = intent.getExtras();
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//额外字段

                        try {
                            // Extras that are not a JSON object make this throw, and the catch at
                            // the end skips every launch, including the NewActivity fallback.
                            JSONObject jsonObject = new JSONObject(extras);
                            // optString returns "" for a missing key, so a notification without
                            // "url" takes the no-jump branch below.
                            String url = jsonObject.optString("url");
                            LogUtils.e("url--" + url);
                            if (!TextUtils.isEmpty(url)) {
                                // contains, not startsWith: the marker may appear anywhere in the
                                // url.
                                if (url.contains(YANZHI_URL)) {
                                    String[] urls = url.split(YANZHI_TYPE);
                                    // If "type=" is absent, or is the last text in the url, split
                                    // returns a single element and no screen is opened.
                                    if (urls.length > 1) {
                                        String type;
                                        // In "play&videoId=12" the first "&" is at index 4, so
                                        // type becomes "play".
                                        int index = urls[1].indexOf(YANZHI_YU);
                                        // When "&" sits at index 0, the whole remainder becomes
                                        // the type, which matches no case, so nothing opens.
                                        if (index > 0) {
                                            type = urls[1].substring(0, index);
                                        } else {
                                            type = urls[1];
                                        }
                                        // The switch below needs a non-null string; a null would
                                        // throw, and an empty one would match no case.
                                        if (!TextUtils.isEmpty(type)) {
                                            String loginString = SPUtils.getInstance(context).getData("LOGIN_USER", null);
                                            LogUtils.e("type--" + type);
                                            // A type that matches no case falls through with no
                                            // launch and no fallback screen.
                                            switch (type) {
                                                case PLAY://视频
                                                    // The whole remainder, type segment included, is
                                                    // passed in, and ids are then read by key from the
                                                    // returned map.
                                                    Map<String, String> valueMaps = Utils.parseRequestBody(urls[1]);
                                                    if (valueMaps != null && valueMaps.size() > 0) {
                                                        String videoId = valueMaps.get("videoId");
                                                        if (!TextUtils.isEmpty(videoId)) {
                                                            LogUtils.e("videoId--" + videoId);
                                                            // The incoming broadcast intent is retargeted
                                                            // instead of a new one being built, so the JPush
                                                            // extras it already carries go to the activity too.
                                                            intent.setClass(context, SquareDetailActivity.class);
                                                            // A non-numeric or out-of-range videoId throws
                                                            // NumberFormatException, which the outer catch
                                                            // swallows, so the screen does not open.
                                                            intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                                            // A receiver's context is not an Activity, so
                                                            // starting an activity from it needs NEW_TASK;
                                                            // setFlags also replaces any flags the broadcast
                                                            // intent had.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                    break;
                                                // The type "competition" opens ArenaDetailActivity,
                                                // unlike the "competitionId" type further down.
                                                case COMPETITION://竞演赛
                                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                                    if (valueMaps != null && valueMaps.size() > 0) {
                                                        String competitionId = valueMaps.get("competitionId");
                                                        if (!TextUtils.isEmpty(competitionId)) {
                                                            LogUtils.e("competitionId--" + competitionId);
                                                            intent.setClass(context, ArenaDetailActivity.class);
                                                            intent.putExtra("competitionId", Integer.valueOf(competitionId).intValue());
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                    break;
                                                case ALBUM://专辑
                                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                                    if (valueMaps != null && valueMaps.size() > 0) {
                                                        String albumId = valueMaps.get("albumId");
                                                        if (!TextUtils.isEmpty(albumId)) {
                                                            LogUtils.e("albumId--" + albumId);
                                                            intent.setClass(context, AlbumDetailListActivity.class);
                                                            intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                    break;
                                                case LIVE://直播
                                                    // The activity opens whenever the map is non-empty,
                                                    // even if none of the three keys is present.
                                                    liveMaps = Utils.parseRequestBody(urls[1]);
                                                    if (liveMaps != null && liveMaps.size() > 0) {
                                                        String bannerId = liveMaps.get("bannerId");
                                                        String roomId = liveMaps.get("roomId");
                                                        String zoneId = liveMaps.get("zoneId");
                                                        intent.setClass(context, LiveRoomActivity.class);
                                                        // bannerId and zoneId are added only when non-blank,
                                                        // and a non-numeric value throws into the outer
                                                        // catch before any launch.
                                                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim()))
                                                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                                        if (zoneId != null && !TextUtils.isEmpty(zoneId.trim()))
                                                            intent.putExtra("zoneId", Integer.valueOf(zoneId));
                                                        // roomId is added unconditionally, so it is null
                                                        // when the url has no roomId key.
                                                        intent.putExtra("roomId", roomId);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                    }
                                                    break;
                                                case ENROLL://心声计划
                                                    // Shares the enrollMaps field with the competitionId
                                                    // and winnerInfoCheck cases; each case overwrites it
                                                    // before reading.
                                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                                        String bannerId = enrollMaps.get("bannerId");
                                                        intent.setClass(context, SpeakerAuditionActivity.class);
                                                        // Without a usable bannerId the activity still
                                                        // starts, just without that extra.
                                                        if (bannerId != null && !TextUtils.isEmpty(bannerId.trim()))
                                                            intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                    }
                                                    break;
                                                // Opens TopicActivity, and still does so when
                                                // competitionId is blank.
                                                case COMPETITIONID://竞演赛
                                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                                        String competitionId = enrollMaps.get("competitionId");
                                                        // competitionId is optional here, unlike the
                                                        // "competition" case, which skips the launch when it
                                                        // is empty.
                                                        intent.setClass(context, TopicActivity.class);
                                                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim()))
                                                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                    }
                                                    break;
                                                case WINNERINFOCHECK://上传个人资料
                                                    enrollMaps = Utils.parseRequestBody(urls[1]);
                                                    if (enrollMaps != null && enrollMaps.size() > 0) {
                                                        String competitionId = enrollMaps.get("competitionId");
                                                        intent.setClass(context, CommitIdentifyActivity.class);
                                                        if (competitionId != null && !TextUtils.isEmpty(competitionId.trim()))
                                                            intent.putExtra("competitionId", Integer.valueOf(competitionId));
                                                        // Sets isNotice to true, an extra that no other case
                                                        // adds.
                                                        intent.putExtra("isNotice", true);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                    }
                                                    break;
                                                case VIEW://用户主页
                                                    valueMaps = Utils.parseRequestBody(urls[1]);
                                                    if (valueMaps != null && valueMaps.size() > 0) {
                                                        String userId = valueMaps.get("userId");
                                                        if (!TextUtils.isEmpty(userId)) {
                                                            LogUtils.e("userId--" + userId);
                                                            // userId is checked for parseability first, so a bad
                                                            // value such as "abc" only prints a stack trace and
                                                            // opens nothing, instead of reaching the outer
                                                            // catch.
                                                            boolean isNumber;
                                                            try {
                                                                Integer.valueOf(userId);
                                                                isNumber = true;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                isNumber = false;
                                                            }
                                                            if (isNumber) {
                                                                intent.setClass(context, UserHomeActivity.class);
                                                                // Only the id is set on this UserInfo; any other
                                                                // fields keep their defaults.
                                                                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                                                userInfo.setId(Integer.valueOf(userId));
                                                                intent.putExtra("userInfo", userInfo);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                context.startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                } else {
                                    //活动
                                    Intent intent2 = new Intent(context, HuoDongWebActivity.class);
                                    intent2.putExtra("uri", url);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                }
                            } else {//无跳转
                                // Taken when extras parsed but "url" was missing or empty.
                                Intent intent2 = new Intent(context, NewActivity.class);
                                intent2.putExtra("type", 1);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached when the tapped notification carried no extras at all, and it
                        // opens the same screen as the empty-url case.
                        Intent intent2 = new Intent(context, NewActivity.class);
                        intent2.putExtra("type", 1);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                }
            }
        }
    }

    /**
     * Holds the query map from the last "live" notification tap and is overwritten on each one.
     */
    private HashMap<String, String> liveMaps;
    /**
     * Holds the query map from the last enroll, competitionId or winnerInfoCheck tap, whichever
     * ran most recently.
     */
    private HashMap<String, String> enrollMaps;
}
