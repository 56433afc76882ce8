/*
 * A ViewPager whose adapter pages are the ImageViews in imageViews; setImageUris rebuilds them
 * from URLs, and a Handler task moves one page forward every 4 s while the view is attached,
 * wrapping to the first.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of images loaded from URLs that moves to the next image every few
 * seconds while attached; a tap reports the image's index.
 */
public class FlashView extends FrameLayout {
	private static final long SCROLL_DELAY = 4000;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final Handler handler = new Handler();
	private ViewPager viewPager;
	private FlashViewListener flashViewListener;

	/**
	 * The task reschedules itself only with two or more images; with 0 or 1 the chain stops until
	 * setImageUris or reattachment starts it. With 3 images, page 2 goes to (2 + 1) % 3 = 0.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
				handler.postDelayed(this, SCROLL_DELAY);
			}
		}
	};

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the stored ImageView itself, which is why isViewFromObject compares
				// identity.
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page after the
				// list is replaced.
				return POSITION_NONE;
			}
		});
	}

	public void setImageUris(List<String> imageUris) {
		imageViews.clear();
		for (int i = 0; i < imageUris.size(); i++) {
			// A final copy so each click reports its own index.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flashViewListener != null) {
						flashViewListener.onClick(position);
					}
				}
			});
			// Loading is asynchronous; the shared ImageLoader must already be configured.
			ImageLoader.getInstance().displayImage(imageUris.get(i), imageView);
			imageViews.add(imageView);
		}
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		// Resetting the task gives a full delay after a new list; a null window token means not
		// attached, and onAttachedToWindow starts it then.
		handler.removeCallbacks(scrollTask);
		if (getWindowToken() != null) {
			handler.postDelayed(scrollTask, SCROLL_DELAY);
		}
	}

	public void setOnFlashViewListener(FlashViewListener flashViewListener) {
		this.flashViewListener = flashViewListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps at most one pending task.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, SCROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops scrolling while detached.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
