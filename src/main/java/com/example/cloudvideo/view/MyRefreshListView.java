/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both shown or hidden by
 * changing their padding. Touch moves feed setState, which advances a header state machine from
 * DONE through PULL_TO_REFRESH to RELEASE_TO_REFRESH, and on release changeHeaderByState switches
 * to REFRESHING and calls onRefresh. Reaching the last row while moving or on release shows the
 * footer and calls onLoadeMore. Callers then call onRefreshComplete, which a second later resets
 * both busy flags, collapses the header and hides the footer unless setNoMoreData was called.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MyRefreshListView extends ListView implements AbsListView.OnScrollListener{
	// 正在刷新
	private static final int REFRESHING = 3;
	// 释放刷新
	private static final int RELEASE_TO_REFRESH = 2;
	// 下拉刷新
	private static final int PULL_TO_REFRESH = 1;
	// 刷新完成
	private static final int DONE = 0;
	// 下拉距离与头部偏移的比例
	private static final double RATIO = 2;
	// 滚动到头部动画时间
	private static final int SCROLL_DURATION = 150;
	// listiew底部布局
	private View footerView;
	// listview头部布局
	private View headerView;
	// 刷新监听器
	private MyRefreshListView.OnRefreshListener onRefreshListener;
	/**
	 * Measured once in init; a bottom padding of minus this value hides the footer.
	 */
	private int footerViewHeight;
	/**
	 * Measured once in init; a top padding of minus this value hides the header.
	 */
	private int headerViewHeight;
	// y当前坐标
	private float nowY;
	// y按下坐标
	private float lastY;
	// y移动距离
	private float offsetY;
	// 箭头
	private ImageView ivStatus;
	// 动画
	private AnimationDrawable animationDrawable;
	// listview头部状态
	private int state;
	// 更多
	private TextView tvLoadMore;
	// tvstatus
	private TextView tvStatus;
	// progerss
	private ProgressBar progressBar;
	// 头部内容布局
	private RelativeLayout headerContentLayout;
	// 主布局
	private LinearLayout headerLayout;
	private AdapterView.OnItemClickListener onItemClickListener;
	// 是否正在刷新
	private boolean isRefreshing;
	// 底部是否正在刷新
	private boolean isFooterRefreshing;
	// 是否显示header
	private boolean isShowHeader;
	// 是否显示footer
	private boolean isShowFooter;
	private Resources resourcces;
	// 是否拦截
	private boolean isIntercept;
	private float interceptOldY;
	private float interceptNewY;
	/**
	 * While true, the delayed completion reset leaves the footer text showing; a new load-more
	 * clears it.
	 */
	private boolean isNoMore=false;
	public MyRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    @TargetApi(21)
    public MyRefreshListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    private void init(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header,null, false);
		headerLayout=(LinearLayout) headerView.findViewById(R.id.pull_to_refresh_header_layout);
		ivStatus = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
		tvStatus = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
		footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null,false);
		progressBar=(ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
		tvLoadMore=(TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
		// Measuring comes first because getMeasuredHeight reads 0 until measure has run.
		measureView(footerView);
		measureView(headerView);
		addHeaderView(headerView,null,false);
		addFooterView(footerView,null,false);
		headerViewHeight = getheaderViewSize();
		footerViewHeight = getFooterViewSize();
		// Starts with the header pushed fully out of view; pulling brings the padding up toward
		// zero.
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		footerView.setPadding(0, 0, 0, 0);
		resourcces = context.getResources();
		state = DONE;
		isShowHeader = true;
		isShowFooter = true;
		isRefreshing = false;
		isFooterRefreshing = false;
		ivStatus.setImageResource(R.drawable.icon_a);
		tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));
		ivStatus.setVisibility(View.GONE);
		tvStatus.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		tvLoadMore.setVisibility(View.GONE);
	}

	/**
	 * 获取头布局高度
	 *
	 * @return
	 */
	private int getheaderViewSize() {
		if (headerView != null) {
			return headerView.getMeasuredHeight();
		} else {
			// Fallback of 60 dp scaled by screen density, e.g. 120 px at density 2.
			return (int) (60 * getResources().getDisplayMetrics().density);
		}
	}

	/**
	 * 获取脚布局高度
	 *
	 * @return
	 */
	private int getFooterViewSize() {
		if (footerView != null) {
			return footerView.getMeasuredHeight();
		} else {
			return (int) (30 * getResources().getDisplayMetrics().density);
		}
	}

	// 是否显示header
	public void setisShowHeaderer(boolean isShowActionBarHeight) {
		isShowHeader = isShowActionBarHeight;
	}

	public void setIsShowFooter(boolean isShowFooter) {
		this.isShowFooter = isShowFooter;
	}

	public boolean isShowFooter() {
		return isShowFooter;
	}

	public boolean isShowHeader() {
		return isShowHeader;
	}

	public boolean isRefreshing() {
		// True while either the header refresh or the footer load is running.
		return this.isRefreshing || this.isFooterRefreshing;
	}

    public void onRefreshComplete() {

		// The handler resets unconditionally after 1000 ms, whatever the message code.
		handler.sendEmptyMessageDelayed(DONE, 1000);
	}
	public void setNoMoreData(){
        isNoMore=true;
		// Shows the footer with 5 px padding and the no-more text instead of the spinner.
		footerView.setPadding(0,5, 0, 5);
        progressBar.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.VISIBLE);
		tvLoadMore.setText(resourcces.getString(R.string.string_qilingbi));
	}
	/**
	 * Created with the view, so it runs on the looper of the constructing thread, normally the UI
	 * thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			isRefreshing = false;
			isFooterRefreshing = false;
			state = DONE;
			changeHeaderByState(state);
           if(!isNoMore) {
               footerView.setPadding(0, 0, 0, -footerViewHeight);
               progressBar.setVisibility(View.GONE);
               tvLoadMore.setVisibility(View.GONE);
           }
			return false;
		}
	});

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void setOnRefreshListenter(
			MyRefreshListView.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void addHeaderView(View v) {
		// Adds v inside the built-in header layout at index 1 and re-adds that header, so extra
		// headers move with the pull header instead of becoming separate rows; unlike init, the
		// one-argument super call leaves the header selectable.
		if(headerView!=null&&headerLayout!=null){
			removeHeaderView(headerView);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.addView(v,1,lp);
		}

		super.addHeaderView(headerView);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Only the down position is kept, so offsetY below is the whole distance since
				// touch-down.
				lastY = ev.getY();
				break;


			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Release does nothing to the header while a footer load runs; otherwise a ready
				// header starts refreshing and a partial pull collapses.
				if(!isFooterRefreshing){
					if (state == RELEASE_TO_REFRESH && !isRefreshing) {
						state = REFRESHING;
						changeHeaderByState(state);
					} else if (state == PULL_TO_REFRESH && !isRefreshing) {
						state = DONE;
						changeHeaderByState(state);
					} else if (isLastItemVisible() && isShowFooter
							&& !isFooterRefreshing) {
						this.footerView.setPadding(0, 5, 0, 5);
						tvLoadMore.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_loading));
						isFooterRefreshing = true;
						isRefreshing = false;
						isNoMore=false;
						progressBar.setVisibility(View.VISIBLE);
						tvLoadMore.setVisibility(VISIBLE);
						// onRefreshListener must already be set here, since this call does not
						// check it for null.
						onRefreshListener.onLoadeMore();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				nowY = ev.getY();
				offsetY = nowY - lastY;
				// getAdapter returns the wrapping adapter, whose count includes the header and
				// footer rows.
				if (getAdapter() != null) {
					if (getAdapter().getCount() > 0) {

						if (isFirstItemVisible() && isShowHeader
								&& !isRefreshing) {
							// The header takes priority; the footer load is tried only when the
							// header branch is skipped.
							setState(offsetY);
						} else if (isLastItemVisible() && isShowFooter
								&& !isFooterRefreshing) {
							this.footerView.setPadding(0, 5, 0, 5);
							tvLoadMore.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_loading));
							isFooterRefreshing = true;
							isRefreshing=false;
							isNoMore=false;
							progressBar.setVisibility(View.VISIBLE);
							tvLoadMore.setVisibility(VISIBLE);
							onRefreshListener.onLoadeMore();
						}
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 *
	 * @param offsetY y移动距离
	 */
	private void setState(float offsetY) {
		switch (state) {
			case DONE:
				// Any downward move begins a pull and hides the footer first.
				if (offsetY > 0) {
					footerView.setPadding(0, 0, 0, -footerViewHeight);
					progressBar.setVisibility(GONE);
					tvLoadMore.setVisibility(GONE);
					state = PULL_TO_REFRESH;
					changeHeaderByState(state);
				}
				break;
			case PULL_TO_REFRESH:
				// Example with a 100 px header: a 120 px drag gives padding -40; the padding stops
				// updating past a 400 px drag, where it would exceed the header height.
				if ((int) (-headerViewHeight + offsetY / RATIO) <= headerViewHeight) {
					headerView.setPadding(0,
							(int) (-headerViewHeight + offsetY / RATIO), 0, 0);
				}
				// Keeps the list pinned to its first row while the header grows.
				setSelection(0);
				// With a 100 px header, a 200 px drag brings padding to 0 and marks the header
				// ready to release.
				if (-headerViewHeight + offsetY / RATIO >= 0) {
					state = RELEASE_TO_REFRESH;
					changeHeaderByState(state);
				} else if (offsetY <= 0) {
					state = DONE;
					changeHeaderByState(state);
				}else {
					// Picks an arrow frame from the drag: 60 px on a 100 px header gives 108
					// degrees and icon_b; later checks overwrite earlier ones, so the highest
					// threshold passed wins.
					float angle=(offsetY/headerViewHeight)*180;
					if(angle>=0){
						ivStatus.setImageResource(R.drawable.icon_a);
					}
					if(angle>=100){
						ivStatus.setImageResource(R.drawable.icon_b);
					}
					if(angle>=130){
						ivStatus.setImageResource(R.drawable.icon_c);
					}
					if(angle>=150){
						ivStatus.setImageResource(R.drawable.icon_d);
					}
					if(angle>=170){
						ivStatus.setImageResource(R.drawable.icon_e);
					}
					if(angle>=190){
						ivStatus.setImageResource(R.drawable.icon_f);
					}

                }
				break;
			case RELEASE_TO_REFRESH:
				// Once ready, moving back up does not return to pulling; only the release decides.
				setSelection(0);
				break;
			case REFRESHING:
				isRefreshing = true;
				setSelection(0);
				break;
		}
	}

	/**
	 * 改变头部状态
	 * @param sate
	 */
	private void changeHeaderByState(int sate) {
		// Every state except REFRESHING clears both busy flags, and REFRESHING clears only the
		// footer flag.
		switch (sate) {
			case DONE:
				isRefreshing = false;
				isFooterRefreshing = false;
				ivStatus.setVisibility(GONE);
				tvStatus.setVisibility(GONE);
				// Collapsing hides the header again by the same negative padding used in init.
				headerView.setPadding(0, -headerViewHeight, 0, 0);
				ivStatus.setImageResource(R.drawable.icon_a);
				tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));
				break;
			case PULL_TO_REFRESH:
				ivStatus.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				isRefreshing = false;
				isFooterRefreshing = false;
				tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_normal));

				break;

			case RELEASE_TO_REFRESH:
				isRefreshing = false;
				isFooterRefreshing = false;
				tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_ready));
				break;
			case REFRESHING:
				isRefreshing = true;
				isFooterRefreshing = false;
				this.animationDrawable = null;
				try {
					// A fresh animation is inflated on every refresh; if parsing fails,
					// animationDrawable stays null and the Glide GIF below is used instead.
					this.animationDrawable = (AnimationDrawable) AnimationDrawable
							.createFromXml(resourcces, resourcces.getXml(R.drawable.animation_refresh));
					ivStatus.setImageDrawable(animationDrawable);
					// Started through post so it begins after the drawable has been set on the
					// view.
					ivStatus.post(new Runnable() {
						@Override
						public void run() {
							animationDrawable.start();
						}
					});

				} catch (XmlPullParserException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(animationDrawable==null){
					Glide.with(getContext())
							.fromResource()
							.asGif()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.crossFade()
							.fitCenter()
							.load(R.drawable.icon_g).into(ivStatus);
				}
				tvStatus.setText(resourcces.getString(R.string.pull_to_refresh_header_hint_loading));
				if (onRefreshListener != null) {
					// onRefresh fires on every entry into REFRESHING, including from
					// doPullRefreshing.
					onRefreshListener.onRefresh();
				}
				break;
		}
	}

	// 是否滑到第一条
	private boolean isFirstItemVisible() {
		final Adapter adapter = this.getAdapter();
		// No adapter or an empty one counts as already at the top.
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			int mostTop = (this.getChildCount() > 0) ? this.getChildAt(0)
					.getTop() : 0;
			// Otherwise position 0 must be first on screen with its top not above the list's top
			// edge; with no children the top counts as 0.
			if (mostTop >= 0 && this.getFirstVisiblePosition() == 0) {
				return true;
			}
		}
		return false;
	}

	// 是否滑到最后一条
	private boolean isLastItemVisible() {
		final Adapter adapter = this.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			final int lastItemPosition = adapter.getCount() - 1;
			final int lastVisiblePosition = this.getLastVisiblePosition();
			// 放宽一项，再以最后可见子项的底部位置判断
			if (lastVisiblePosition >= lastItemPosition - 1) {
				final int childIndex = lastVisiblePosition
						- this.getFirstVisiblePosition();
				final int childCount = this.getChildCount();
				// The child index is clamped to the last laid-out child so getChildAt stays in
				// range.
				final int index = Math.min(childIndex, childCount - 1);
				final View lastVisibleChild = this.getChildAt(index);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= this.getBottom();
				}
			}
		}
		return false;
	}

	// 测量view
	@SuppressWarnings("deprecation")
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {

		// After the delay, enters REFRESHING and scrolls the list by minus the header height, over
		// 150 ms when smooth or at once otherwise.
		postDelayed(new Runnable() {

			@Override
			public void run() {

				int newScrollValue = -headerViewHeight;
				int duration = smoothScroll ? SCROLL_DURATION : 0;
				state = REFRESHING;
				changeHeaderByState(state);
				smoothScrollBy(newScrollValue, duration);
			}
		}, delayMillis);
	}

	/**
	 * onRefresh comes from entering REFRESHING and onLoadeMore from reaching the last row;
	 * onRefreshComplete clears the busy flags after either.
	 */
	public interface OnRefreshListener {
		/**
		 * 划到最上面时刷新
		 */
		void onRefresh();

		/**
		 * 划到最下面时刷新
		 */
		void onLoadeMore();
	}
}
