/*
 * Lets the user pick a country or region and hands its name and dialing code back to the calling
 * screen. initViews builds the page and adds a header holding the hot-country list, and initData
 * asks CountryPresenter for the data when the network is up. getCountryListSuccess fills the hot
 * list and builds listAll grouped by letter; building the full-list adapter also fills
 * alphaIndexer and sections, which the side letter bar reads to jump and flash a letter that
 * OverlayThread hides 1.5 seconds later. Tapping a row in either list returns RESULT_OK with
 * CountryName and CountryCode and finishes. After a video upload, a share is started either from
 * the EventBus event or when the progress dialog closes, once per saved "3" flag.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.login.iview.ICountryView;
import com.example.cloudvideo.module.login.persenter.CountryPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyLetterListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * comment: 选择国家/区域列表
 */
@SuppressLint("DefaultLocale")
public class CountryListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ICountryView {

    /**
     * 最外层View,用于弹出分享
     */
    private View view;
    // 右边的字母
    private MyLetterListView listViewLetter;
    /**
     * 主页listview
     */
    private ListView listViewCountry;
    /**
     * 服务器返回的国家/地区数据
     */
    private CountryListBean countryListBean;
    /**
     * 热门国家列表
     */
    private List<CountryListBean.CountryBean> hotCountryBeanList;
    /**
     * 总的国家/地区列表
     */
    private List<CountryListBean.CountryBean> allCountryBeanList;
    /**
     * 排序后的国家/地区列表
     */
    private List<CountryListBean.CountryBean> listAll;
    /**
     * 显示 字母的
     */
    private TextView tvShowLetter;
    /**
     * Runnable posted on handler to hide tvShowLetter; the same instance is kept so pending posts
     * can be removed.
     */
    private OverlayThread overlayThread;
    /**
     * Maps an uppercase first letter to the index in listAll where that letter's group starts;
     * rebuilt by every CountryListAdapter constructor.
     */
    private HashMap<String, Integer> alphaIndexer;
    private Handler handler;

    /**
     * 热门国家listview
     */
    private ListView listviewHotCountry;
    private CountryListAdapter countryListAdapter;
    private ProgressDialog progressDialog;

    private CountryPresenter countryPresenter;

    /**
     * Last tapped country, read only to fill the result intent.
     */
    private CountryListBean.CountryBean countryBean;
    /**
     * Same length as the adapter's list; holds the letter at each group-start index and null
     * everywhere else.
     */
    String[] sections;
    // true-->暂停 false-->不暂停
    private boolean isPause;

    @Override
    public void initViews() {
        // 设置布局
        view = LayoutInflater.from(CountryListActivity.this).inflate(R.layout.activity_country_list, null);
        setContentView(view);

        // 设置标题栏
        new TitleBarManager(CountryListActivity.this, "选择国家/地区", true, false);

        listViewCountry = (ListView) findViewById(R.id.listView_Country);
        listViewLetter = (MyLetterListView) findViewById(R.id.listViewLetter);
        tvShowLetter = (TextView) findViewById(R.id.tvShowLetter);
        // 设置头部
        initHead();
    }

    private void initHead() {
        // 设置头部
        View headView = LayoutInflater.from(CountryListActivity.this).inflate(R.layout.layout_country_list_head, null);
        listviewHotCountry = (ListView) headView.findViewById(R.id.listviewHotCountry);
        listviewHotCountry.setOnItemClickListener(CountryListActivity.this);
        // The header takes position 0 of listViewCountry, so every country row sits one position
        // later than its index in listAll.
        listViewCountry.addHeaderView(headView);
    }

    @Override
    public void initData() {
        countryPresenter = new CountryPresenter(this, this);
        handler = new Handler();
        overlayThread = new OverlayThread();

        // 获取国家列表
        getCountryListByServer();
    }

    @Override
    public void addLisenter() {
        listViewCountry.setOnItemClickListener(CountryListActivity.this);
        listViewLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The upload event is ignored while the progress dialog shows; this check catches the
        // share once the dialog closes, using the bean kept by ShareManagerUtil.
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        if("3".equals(isUpload)){
            // The flag is reset before sharing, so the share runs once even if the event path also
            // sees the same upload.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare().setData(CountryListActivity.this, view, ShareManagerUtil.getInitialization()
                    .getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean()
                    .getShareEntity()).tongBuShare();
        }
    }

    // listview 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, so the parent's id picks which list the position belongs
        // to.
        if (parent.getId() == R.id.listView_Country && listAll != null && listAll.size() > 0) {
            // Minus one skips the header row: tapping the first country gives position 1, which is
            // listAll index 0.
            countryBean = listAll.get(position - 1);
            // 返回结果
            Intent intent = new Intent();
            intent.putExtra("CountryName", countryBean.getCountryName());
            intent.putExtra("CountryCode", countryBean.getCountryCode());
            CountryListActivity.this.setResult(RESULT_OK, intent);
            CountryListActivity.this.finish();
        }

        if (parent.getId() == R.id.listviewHotCountry && hotCountryBeanList != null && hotCountryBeanList.size() > 0) {
            // The hot list has no header, so its position is already the index into
            // hotCountryBeanList.
            countryBean = hotCountryBeanList.get(position);
            // 返回结果
            Intent intent = new Intent();
            intent.putExtra("CountryName", countryBean.getCountryName());
            intent.putExtra("CountryCode", countryBean.getCountryCode());
            CountryListActivity.this.setResult(RESULT_OK, intent);
            CountryListActivity.this.finish();
        }
    }

    /**
     * 获取国家列表
     */
    private void getCountryListByServer() {
        // A status of 0 means no network; the request is not sent and nothing is loaded.
        if (Utils.getNetWorkStatus(CountryListActivity.this) == 0) {
            // 没有网络
            ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
        } else {
            // The country request takes no parameters, so the map stays empty.
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            countryPresenter.getCountryByServer(params);
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no group in the full list have no entry in alphaIndexer and fall to the
            // toast.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // Adds the header count to the listAll index: if "B" starts at index 5 with one
                // header, the list scrolls to position 6.
                listViewCountry.setSelection(position + listViewCountry.getHeaderViewsCount());
                // sections was filled at the same indices as alphaIndexer, so this slot holds the
                // touched letter.
                tvShowLetter.setText(sections[position]);
                tvShowLetter.setVisibility(View.VISIBLE);
                // Dropping the pending hide first means each new letter restarts the full 1.5
                // second window.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            } else {
                ToastAlone.showToast(CountryListActivity.this, "没有此字母开头的国家/地区", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            tvShowLetter.setVisibility(View.GONE);
        }
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this screen from receiving VideoUploadBean events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频上传成功后分享
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Sharing goes ahead only for a successful upload, while the screen is in front and no
        // progress dialog is showing.
        if (videoUploadBean == null || !videoUploadBean.isSuccess()) return;
        if (isPause) return;
        if (progressDialog != null && progressDialog.isShowing()) return;
        LogUtils.d("onEventMainThread-->CountryListActivity");
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        // "3" in VIDEO_IS_UPLOAD marks a share still due; resetting it to "0" before sharing keeps
        // this path and onDismiss from both sharing.
        if ("3".equals(isUpload)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(CountryListActivity.this, view, videoUploadBean.getShareid(),
                    videoUploadBean.getShareEntity()).tongBuShare();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 服务器返回国家列表成功
    @Override
    public void getCountryListSuccess(CountryListBean object) {
        countryListBean = object;
        hotCountryBeanList = countryListBean.getHotList();
        this.allCountryBeanList = countryListBean.getAllList();

        for (int i = 0; i < hotCountryBeanList.size(); i++) {
        }

        // This adapter is built before the full-list one; its constructor also empties
        // alphaIndexer, and the later one refills it for listAll.
        countryListAdapter = new CountryListAdapter(CountryListActivity.this, hotCountryBeanList, false);
        listviewHotCountry.setAdapter(countryListAdapter);

        // Country letters, each once, are ordered by a Chinese-locale Collator. Each sorted letter
        // then pulls in every bean whose getCountryLetter equals it, so listAll holds each country
        // once, in that collation order.
        Comparator comparator = Collator.getInstance(java.util.Locale.CHINA);
        List<String> list = new ArrayList<String>();
        listAll = new ArrayList<CountryListBean.CountryBean>();
        for (int i = 0; i < allCountryBeanList.size(); i++) {
            if (!list.contains(allCountryBeanList.get(i).getCountryLetter())) list.add(allCountryBeanList.get(i).getCountryLetter());
        }
        Collections.sort(list, comparator);
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < allCountryBeanList.size(); j++) {
                if (list.get(i).equals(allCountryBeanList.get(j).getCountryLetter())) {
                    listAll.add(allCountryBeanList.get(j));
                }
            }
        }
        // Built last, so alphaIndexer and sections now describe listAll, which the letter bar
        // depends on.
        countryListAdapter = new CountryListAdapter(CountryListActivity.this, listAll, true);
        listViewCountry.setAdapter(countryListAdapter);
    }

    @Override
    public void showProgressDialog(String string) {
        if (progressDialog == null) {
            // ProgressDialog.show already displays the dialog; the null check keeps at most one
            // dialog open at a time.
            progressDialog = ProgressDialog.show(this, "稍后", string);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Clearing the field lets the next showProgressDialog call create a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
    }

    // listview 适配器
    class CountryListAdapter extends BaseAdapter {
        private Context mContext;
        private List<CountryListBean.CountryBean> listBean;
        private boolean boo;

        /**
         * Besides storing its data, the constructor replaces the activity's alphaIndexer and
         * sections; when boo is false they stay empty.
         */
        public CountryListAdapter(Context mContext, List<CountryListBean.CountryBean> listBean, boolean boo) {
            this.mContext = mContext;
            this.listBean = listBean;
            this.boo = boo;
            // 字母索引
            CountryListActivity.this.alphaIndexer = new HashMap<String, Integer>();
            CountryListActivity.this.sections = new String[listBean.size()];
            if (boo) {

                for (int i = 0; i < listBean.size(); i++) {
                    // Each getCountryLetter must be non-empty, since substring(0, 1) throws on an
                    // empty string.
                    String currentStr = listBean.get(i).getCountryLetter().substring(0, 1).toUpperCase();
                    String previewStr = "";
                    if (i - 1 >= 0) {
                        previewStr = listBean.get(i - 1).getCountryLetter().substring(0, 1).toUpperCase();
                    } else {
                        // A blank stands in for a missing previous row, so row 0 always starts a
                        // group: letters A, A, B give alphaIndexer A→0, B→2, with sections[0]="A"
                        // and sections[2]="B".
                        previewStr = " ";
                    }

                    // 首字母与上一项不同时记录索引
                    if (!previewStr.equals(currentStr)) {
                        String name = listBean.get(i).getCountryLetter().substring(0, 1).toUpperCase();
                        alphaIndexer.put(name, i);
                        sections[i] = name;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return listBean.size();
        }

        @Override
        public Object getItem(int position) {
            return listBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_country_list, null);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
                viewHolder.countryName = (TextView) convertView.findViewById(R.id.textView_CountryName);
                viewHolder.countryCode = (TextView) convertView.findViewById(R.id.textView_CountryCode);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.countryName.setText(listBean.get(position).getCountryName());
            viewHolder.countryCode.setText("+" + listBean.get(position).getCountryCode());

            if (boo) {
                // The same first-letter comparison as the constructor, so a letter header appears
                // exactly at the rows stored in alphaIndexer.
                String currentStr = listBean.get(position).getCountryLetter().substring(0, 1).toUpperCase();
                String previewStr = "";
                if (position - 1 >= 0) {
                    previewStr = listBean.get(position - 1).getCountryLetter().substring(0, 1).toUpperCase();
                } else {
                    previewStr = " ";
                }
                // 首字母与上一项不同时显示字母
                if (!previewStr.equals(currentStr)) {
                    // Rows are reused, so the header is hidden or shown explicitly on every call
                    // rather than left as a previous row set it.
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvLetter.setText(currentStr);
                } else {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                }

            } else {
                // The first hot row shows the "常用" label. The list asks for a row more than once
                // (measure, then layout) and reuses row views, so the position decides and the
                // label is made visible each time.
                if (position == 0) {
                    viewHolder.tvLetter.setText("常用");
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Stored in the row's tag so reused rows skip the findViewById lookups.
         */
        public class ViewHolder {
            private TextView tvLetter;
            private TextView countryName;
            private TextView countryCode;
        }
    }
}
