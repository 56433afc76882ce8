/*
 * Shows the paged comment list for one video and lets the logged-in user post a comment, reply to
 * a comment or mention other users, keeping an unsent draft per user and video in a LitePal table.
 * initViews finds the views, reads videoId and restores any draft; addLisenter depends on those
 * views, and initData builds the collections and presenter and asks for page 1. PingLunPresenter
 * does the network work and answers through the IPingLunView callbacks here, which update the
 * list, the page counter and the send button. EventBus carries reply selections and
 * upload-finished events into this activity, and the mention picker returns its results through
 * onActivityResult.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.db.PingLunInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PingLunActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TextWatcher, View.OnKeyListener, View.OnFocusChangeListener, IPingLunView {
    /**
     * Stays 0 when the launching intent has no extras; it keys both the server requests and the
     * stored draft.
     */
    private int videoId;
    private Button pingluButton;
    private EditText pingLunEdit;
    private PingLunPresenter pingLunPresenter;
    private MyRefreshListView pinglunListView;
    /**
     * Empty-state text shown when page 1 comes back with no comments.
     */
    private final static String NO_PINGLUN = "这里静悄悄，赶紧来抢个沙发吧";
    /**
     * Set to null by a pull-to-refresh, so every reader checks for null before adding.
     */
    private List<SquareMoreInfoBean.CommentInfo> listPingLuns;
    private PingLunAdapter pinglunAdapter;
    /**
     * One-based page index; it is rolled back whenever a later page fails or comes back empty, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Counts comments posted here and put at the top since the last refresh. Each new post pushes
     * the server's pages down by one, so the next page's first items are already on screen and are
     * skipped.
     */
    private int addedPingLunNum;
    private ProgressDialog progressDialog;
    /**
     * Comment being answered; null means the next post is a plain comment rather than a reply.
     */
    private SquareMoreInfoBean.CommentInfo huifuCommentInfo;
    /**
     * Static, so it is shared by every instance; it is re-read from SPUtils before each
     * login-dependent step.
     */
    private static String userId;
    private PingLunInfoDB pingLunInfoDB;
    private List<PingLunInfoDB> pingLunInfoDBList;
    private ArrayMap<String, int[]> aiTeMap;
    private ArrayMap<String, Integer> deleteMap;
    /**
     * isDelete keeps a deletion from opening the mention picker, and isAitAdd does the same while
     * a picked name is inserted from code.
     */
    private boolean isDelete=false,isAitAdd=false;
    private final static int LOGIN_CODE = 0x22;
   private int beforeIndex,oldIndex;
    private final int PINGLUN_AITE_CODE=0x11;
    /**
     * One map per picked user, holding userId, nickName and the cursor index where the name went
     * in; getAiteJson filters it before sending.
     */
    private List<ArrayMap<String, String>> aiTeListMaps;
    private View view;
    /**
     * Upload-finished sharing runs only while this activity is in the foreground.
     */
    private boolean isPause=false;
    /**
     * Original hint, kept so it can be restored after reply mode changes it.
     */
    private CharSequence pingLunHint;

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
    public void onStop() {
        super.onStop();
        // Saves the draft when the activity leaves view, but only for a logged-in user, because
        // the row is keyed by userId and videoId.
        userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            if (pingLunEdit.getText() != null && !TextUtils.isEmpty(pingLunEdit.getText().toString().trim())) {
                pingLunInfoDB = new PingLunInfoDB();
                pingLunInfoDB.setUserId(userId);
                pingLunInfoDB.setVideoId(String.valueOf(videoId));
                pingLunInfoDB.setContent(pingLunEdit.getText().toString());
                pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find(PingLunInfoDB.class);
                if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                    int id = pingLunInfoDBList.get(0).getId();
                    // LitePal update returns the number of changed rows, so 0 or -1 means no row
                    // was written and a new one is saved instead.
                    int index = pingLunInfoDB.update(id);
                    if (index == -1 || index == 0) {
                        pingLunInfoDB.save();
                    }
                } else {
                    pingLunInfoDB.save();
                }
            } else {
                // A blank box clears any stored draft for this user and video, so an emptied draft
                // is not restored next time.
                pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find(PingLunInfoDB.class);
                if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                    DataSupport.deleteAll(PingLunInfoDB.class, "userId=? and videoId=?", userId, String.valueOf(videoId));
                }
            }
        }

    }

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
        }
        userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
        // Paired with the unregister in onDestroy; both onEventMainThread overloads depend on it.
        EventBus.getDefault().register(this);
        // The inflated root is kept in view because the sharing calls use it as their anchor.
        view = LayoutInflater.from(PingLunActivity.this).inflate(R.layout.activity_pinglun, null);
        setContentView(view);
        new TitleBarManager(PingLunActivity.this, "评论",
                true, false);
        pinglunListView = (MyRefreshListView) findViewById(R.id.prListView_pinglun);
        pingluButton = (Button) findViewById(R.id.button_pinglun);
        pingLunEdit = (EditText) findViewById(R.id.edit_pinglun);
        // Captured before any reply changes the hint.
        pingLunHint = pingLunEdit.getHint();
        // Restores the draft saved by onStop for this user and video.
        if (!TextUtils.isEmpty(userId)) {
            pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find(PingLunInfoDB.class);
            if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
                pingLunInfoDB = pingLunInfoDBList.get(0);
                pingLunEdit.setText(pingLunInfoDB.getContent());
            }
        }
    }

    @Override
    public void initData() {
        // Resets paging and reply state before the first request, which fills the list through
        // onGetPingLunListSuccess.
        page = 1;
        huifuCommentInfo = null;
        listPingLuns = new ArrayList<>();
        aiTeMap = new ArrayMap<>();
        deleteMap = new ArrayMap<>();
        aiTeListMaps = new ArrayList<>();
        pingLunPresenter = new PingLunPresenter(this, PingLunActivity.this);
        getPingLunListByServer();
    }

    @Override
    public void addLisenter() {
        pingluButton.setOnClickListener(PingLunActivity.this);
        pinglunListView
                .setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Clears the counter and sets the list to null so the result handler
                        // builds a new adapter instead of appending to the old rows.
                        page = 1;
                        addedPingLunNum = 0;
                        if (listPingLuns != null) {
                            listPingLuns.clear();
                            if (pinglunAdapter != null) {
                                pinglunAdapter.notifyDataSetChanged();
                            }
                            listPingLuns = null;
                        }
                        getPingLunListByServer();
                    }

                    @Override
                    public void onLoadeMore() {
                        // Optimistic increment; the failure and empty-page paths step it back.
                        page++;
                        getPingLunListByServer();
                    }

                });
        pinglunListView.setOnItemClickListener(PingLunActivity.this);
        pingLunEdit.addTextChangedListener(PingLunActivity.this);
        pingLunEdit.setOnKeyListener(PingLunActivity.this);
        pingLunEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v==pingLunEdit&&hasFocus){
            isDelete=false;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false so the EditText still handles the key; the flag only stops the text
        // watcher from opening the picker.
        if (keyCode==KeyEvent.KEYCODE_DEL){
            isDelete=true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after == 0 means characters are being removed with nothing put in, so every deletion
        // counts, with or without a key event.
        beforeIndex=start;
        isDelete=after==0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        oldIndex=beforeIndex;
        // Acts only on typed additions: empty text, deletions and the programmatic insert in
        // onActivityResult are all ignored.
        if (s != null && !TextUtils.isEmpty(s.toString())&&!isAitAdd&&!isDelete) {
            // A box holding just "@" opens the picker directly, with no login check on this path.
            if (String.valueOf("@").equals(s.toString())) {
                startActivityForResult(new Intent(PingLunActivity.this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
            } else if (s.length() > 1) {
                int start=pingLunEdit.getSelectionStart();
                if (start>0){
                    // Looks at the character just before the cursor, usually the one just typed;
                    // for "hi @" with the cursor at 4 it is '@', so the picker opens.
                    char beforeChar=s.toString().charAt(start-1);
                    if (beforeChar=='\0'||Utils.checkType(beforeChar)==Utils.CharType.NUM||Utils.checkType(beforeChar)==Utils.CharType.LETTER){
                        // This return skips the reset of isDelete below; beforeTextChanged sets it
                        // again on the next change.
                        return;
                    }else if (String.valueOf("@").equals(String.valueOf(s.toString().charAt(start-1)))) {
                // A mention needs a user, so a logged-out user goes to login first;
                // onActivityResult opens the picker once login succeeds.
                if (TextUtils.isEmpty(userId)){
                    Intent i = new Intent(PingLunActivity.this, LoginActivity.class);
                    startActivityForResult(i, LOGIN_CODE);
                }else {
                    Intent i = new Intent(PingLunActivity.this, PingLunAiteActivity.class);
                    startActivityForResult(i, PINGLUN_AITE_CODE);
                }
                    }
                }
            }else if (String.valueOf("@").equals(s.toString())) {
                Intent i = new Intent(PingLunActivity.this, PingLunAiteActivity.class);
                 startActivityForResult(i, PINGLUN_AITE_CODE);
            }
        }
        isDelete=false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "names" extra is read from getExtras() whenever data is present.
        if (requestCode==PINGLUN_AITE_CODE&&resultCode==Activity.RESULT_OK&&data!=null){
            AiTeUserInfoDB aiTeUserInfoDB=(AiTeUserInfoDB)data.getExtras().getSerializable("names");
            if (aiTeUserInfoDB!=null) {
                // Raised around the insert so afterTextChanged ignores the text this code adds.
                isAitAdd=true;
                beforeIndex=pingLunEdit.getSelectionStart();
                Editable editable=pingLunEdit.getText();
                // The typed "@" is already before the cursor, so only the name and a space are
                // added: "hi @" with the cursor at 4 and the pick "Tom" gives "hi @Tom " and index
                // "4".
                editable.insert(beforeIndex,aiTeUserInfoDB.getNickName()+" ");
                ArrayMap<String,String> map=new ArrayMap<>();
                map.put("userId",String.valueOf(aiTeUserInfoDB.getUserId()));
                map.put("nickName",aiTeUserInfoDB.getNickName());
                map.put("index",String.valueOf(beforeIndex));
                aiTeListMaps.add(map);
                isAitAdd=false;
            }
        }
       // Runs for any result code from login; the picker opens only if a user id is now stored.
       if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                Intent i = new Intent(PingLunActivity.this, PingLunAiteActivity.class);
                startActivityForResult(i, PINGLUN_AITE_CODE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v == pingluButton) {
            userId = SPUtils.getInstance(PingLunActivity.this).getData(
                    "LOGIN_USER", null);
            // Without a login the user goes to LoginActivity without a request code, so nothing
            // resumes the post afterwards.
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                Intent i = new Intent(PingLunActivity.this, LoginActivity.class);
                startActivity(i);
            } else {
                // Disabled to block double posts; onPingLunFailure, onPingLunSuccess and each
                // validation failure in addPingLunToServer enable it again.
                pingluButton.setEnabled(false);
                addPingLunToServer();
            }
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires when the progress dialog closes, including through canleProgressDialog. It runs
        // the share an upload event could not run while the dialog was showing, using the bean
        // kept in ShareManagerUtil.
        String state = SPUtils.getInstance(this).getData(
                "VIDEO_IS_UPLOAD", "0");
        String code = "3";
        if (code.equals(state)) {
            // The flag is reset before sharing, so the share runs once even if the upload event
            // handler also sees it.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare()
                    .setData(
                            PingLunActivity.this,
                            view,
                            ShareManagerUtil.getInitialization()
                                    .getVideoUploadBean().getShareid(),
                            ShareManagerUtil.getInitialization()
                                    .getVideoUploadBean().getShareEntity())
                    .tongBuShare();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (listPingLuns != null && listPingLuns.size() > 0) {
            // The index is position - 1, so the first row of the list view is not treated as a
            // comment.
            SquareMoreInfoBean.CommentInfo newCommentInfo = listPingLuns
                    .get(position - 1);
            // The hf marker is what makes the CommentInfo subscriber below enter reply mode; the
            // copy posted from onPingLunSuccess is not given it.
            newCommentInfo.setHf("hf");
            EventBus.getDefault().post(newCommentInfo);
        }
    }

    @Subscribe
    public void onEventMainThread(
            SquareMoreInfoBean.CommentInfo commentInfo) {
        if (commentInfo != null && "hf".equals(commentInfo.getHf())) {
            huifuCommentInfo = commentInfo;
            pingLunEdit.setHint("回复：" + commentInfo.getUserName());
            pingLunEdit.setFocusable(true);
            pingLunEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) pingLunEdit
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 2 is InputMethodManager.SHOW_FORCED, which opens the keyboard for the reply.
            inputManager.showSoftInput(pingLunEdit, 2);
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean bean) {
        if (bean != null && bean.isSuccess()&&!isPause) {
            // While the progress dialog is showing the share is deferred; onDismiss repeats the
            // same flag check.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            String state = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD",
                    "0");
            String code = "3";
            if (code.equals(state)) {

                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(PingLunActivity.this,
                        view, bean.getShareid(), bean.getShareEntity())
                        .tongBuShare();
            }
        }
    }

    // 获得评论数据
    public void getPingLunListByServer() {
        if (Utils
                .getNetWorkStatus(PingLunActivity.this) == 0) {
            ToastAlone.showToast(PingLunActivity.this, "无网络链接", 1);
            if (pinglunListView.isRefreshing()) {
                pinglunListView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("videoId", videoId + "");
            // Page size 10 matches the check in onGetPingLunListSuccess that hides the footer on a
            // short first page.
            params.put("pageSize", 10 + "");
            params.put("page", page + "");
            pingLunPresenter.getPingLunListByServer(params);
        }

    }

    // 提交评论
    public void addPingLunToServer() {
        if (Utils.getNetWorkStatus(PingLunActivity.this) == 0) {
            ToastAlone.showToast(PingLunActivity.this, "无网络链接", 1);
            pingluButton.setEnabled(true);
        } else {
            String content = "";
            if (pingLunEdit.getText() != null) {
                content = pingLunEdit.getText().toString();
            } else {
                ToastAlone.showToast(PingLunActivity.this, "评论内容不能为空", 1);
                pingluButton.setEnabled(true);
                return;
            }
            // Whitespace-only text is rejected here, but valid text is sent untrimmed.
            if (content == null || TextUtils.isEmpty(content.trim())) {
                ToastAlone.showToast(PingLunActivity.this, "评论内容不能为空", 1);
                pingluButton.setEnabled(true);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            String json=getAiteJson();
            // atUserData is sent only when at least one picked user is still mentioned in the
            // text.
            if (!TextUtils.isEmpty(json)){
                params.put("atUserData",json);
            }
            params.put("videoId", videoId + "");
            String userId = SPUtils.getInstance(PingLunActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("content", content);
            // In reply mode the target user and comment ids are sent; onPingLunSuccess clears
            // huifuCommentInfo afterwards.
            if (huifuCommentInfo != null) {// 回复
                params.put("replyUserId", huifuCommentInfo.getUserId() + "");
                params.put("replyCommId", huifuCommentInfo.getId() + "");
            }
            pingLunPresenter.addPingLunToServer(params);
        }

    }


    public String getAiteJson(){
        String json=null;
        if (aiTeListMaps!=null&&aiTeListMaps.size()>0){
            List<ArrayMap<String,String>> aiteMaps=new ArrayList<>();
            for (int i=0;i<aiTeListMaps.size();i++){
                String nichName="@"+aiTeListMaps.get(i).get("nickName");
                String pingLunText=pingLunEdit.getText().toString().trim();
                if (pingLunText.contains(nichName)){
                    aiteMaps.add(aiTeListMaps.get(i));
                }
            }

            if (aiteMaps!=null&&aiteMaps.size()>0){
                // serializeNulls keeps keys whose values are null in the JSON.
                json =new GsonBuilder().serializeNulls().create().toJson(aiteMaps);
            }
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPingLunFailure() {
        pingluButton.setEnabled(true);
    }

    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commpentInfo) {
        // Success puts the new comment at the top locally instead of reloading, and bumps
        // addedPingLunNum so the next page skips the shifted rows.
        pingluButton.setEnabled(true);
        pinglunListView.setVisibility(View.VISIBLE);
        ContentNoneManager.getInstance()
                .setData(PingLunActivity.this, null, null, 0)
                .hidden();
        // a refresh that found no comments leaves the list unset
        if (listPingLuns == null) {
            listPingLuns = new ArrayList<>();
        }
        listPingLuns.add(0, commpentInfo);
        addedPingLunNum++;
        pinglunAdapter = new PingLunAdapter(PingLunActivity.this, listPingLuns, false);
        pinglunListView.setAdapter(pinglunAdapter);
        // The empty text is ignored by afterTextChanged, and clearing the box, reply target, hint
        // and mention list leaves the form ready for a fresh comment.
        pingLunEdit.setText("");
        huifuCommentInfo = null;
        pingLunEdit.setHint(pingLunHint);
        aiTeListMaps.clear();
        // A field-by-field copy is posted on EventBus for other subscribers; it carries no hf
        // marker, so this activity's own reply handler ignores it.
        SquareMoreInfoBean.CommentInfo newComment = new SquareMoreInfoBean.CommentInfo();
        newComment.setContent(commpentInfo.getContent());
        newComment.setId(commpentInfo.getId());
        newComment.setImg(commpentInfo.getImg());
        newComment.setReplyCommId(commpentInfo.getReplyCommId());
        newComment.setReplyUserId(commpentInfo.getReplyUserId());
        newComment.setReplyUserName(commpentInfo.getReplyUserName());
        newComment.setUserId(commpentInfo.getUserId());
        newComment.setUserName(commpentInfo.getUserName());
        newComment.setCreateTime(videoId);
        newComment.setAtUserData(commpentInfo.getAtUserData());
        EventBus.getDefault().post(newComment);
        ToastAlone.showToast(PingLunActivity.this, "评论成功", 1);
        // The draft is removed once posted, so it is not restored on the next visit.
        pingLunInfoDBList = DataSupport.where("userId=? and videoId=?", userId, String.valueOf(videoId)).find(PingLunInfoDB.class);
        if (pingLunInfoDBList != null && pingLunInfoDBList.size() > 0) {
            DataSupport.deleteAll(PingLunInfoDB.class, "userId=? and videoId=?", userId, String.valueOf(videoId));
        }
    }

    @Override
    public void onDelPingLunSuccess(String message) {

    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
        // Stops the pull-to-refresh indicator for every answer, including an empty one.
        pinglunListView.onRefreshComplete();
        if (pingLunListResultBean.getList() != null
                && pingLunListResultBean.getList().size() > 0) {
            pinglunListView.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance()
                    .setData(PingLunActivity.this, null, null, 0)
                    .hidden();
            if (listPingLuns != null && listPingLuns.size() > 0) {
                // Worked case: two local posts and a full page of 10 give skip 2, so 8 rows are
                // added and the counter drops to 0; a page of 1 gives skip 1 and leaves 1.
                int skip = Math.min(addedPingLunNum, pingLunListResultBean.getList().size());
                addedPingLunNum -= skip;
                listPingLuns.addAll(pingLunListResultBean.getList().subList(skip, pingLunListResultBean.getList().size()));
                pinglunAdapter.notifyDataSetChanged();
            } else {
                // An empty or reset list is replaced by the server list, with a new adapter over
                // it.
                listPingLuns = pingLunListResultBean.getList();
                pinglunAdapter = new PingLunAdapter(PingLunActivity.this, listPingLuns, false);
                pinglunListView.setAdapter(pinglunAdapter);
            }
            // A first page shorter than the page size means there are no more pages, so the
            // load-more footer is hidden.
            if (page == 1 && pingLunListResultBean.getList().size() < 10) {
                pinglunListView.setIsShowFooter(false);
            }
        } else {
            // An empty later page undoes the increment and marks the end; an empty first page
            // swaps the list for the empty-state view.
            if (page > 1) {
                page--;
                pinglunListView.setNoMoreData();
            } else {
                pinglunListView.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(PingLunActivity.this, null, NO_PINGLUN, R.drawable.icon_xiaoxi_none).show();
                pinglunListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetPingLunListFailure() {
        // Takes back the load-more increment so the next attempt asks for the same page.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {

    }

    @Override
    public void showProgressDialog(String message) {
        // During pull-to-refresh the list shows its own indicator, and at most one dialog is kept
        // in the field at a time.
        if (!pinglunListView.isRefreshing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(PingLunActivity.this, "稍后", "正在加载评论信息,请稍后...");
                progressDialog.setOnDismissListener(PingLunActivity.this);
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        if (!pinglunListView.isRefreshing()) {
            if (progressDialog != null) {
                // cancel also dismisses the dialog, which fires onDismiss; the field is cleared so
                // the next show builds a new dialog.
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            // While refreshing there is no dialog, so ending the load just stops the refresh
            // indicator.
            pinglunListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(PingLunActivity.this, message, 1);
    }
}
