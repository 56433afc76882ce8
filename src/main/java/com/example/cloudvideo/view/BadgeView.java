/*
 * A white, centred TextView placed top-right in a FrameLayout; setTargetView attaches it over a
 * view, and the other setters style and place it by editing its FrameLayout params.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Count badge laid over a target view. It hides itself while its text is empty or "0".
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(dip2Px(5), 0, dip2Px(5), 0);
		// These FrameLayout params are what setBadgeGravity and setBadgeMargin cast and edit;
		// addView(this) without params keeps them.
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		String s = text == null ? "" : text.toString().trim();
		// Text is trimmed first, so " 0 " hides too, while "00" shows.
		setVisibility(s.length() == 0 || "0".equals(s) ? View.GONE : View.VISIBLE);
		super.setText(text, type);
	}

	/**
	 * Rounded background: corner radius in dip and fill colour.
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		// Eight radii give the x and y radius of each of the four corners.
		float r = dip2Px(dipRadius);
		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		bg.getPaint().setColor(badgeColor);
		setBackground(bg);
	}

	public void setBadgeGravity(int gravity) {
		// The cast holds only while the params are still FrameLayout params, as set in the
		// constructor.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins in dip.
	 */
	public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(dip2Px(leftDip), dip2Px(topDip), dip2Px(rightDip), dip2Px(bottomDip));
		setLayoutParams(params);
	}

	/**
	 * Adds the badge to the target's FrameLayout parent, or puts the target and the badge into a
	 * new FrameLayout that takes the target's place and layout params.
	 */
	public void setTargetView(View target) {
		// Leaves any previous parent first, so a badge can move between targets; a null target
		// just detaches it.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The wrapper takes the target's index and params so the surrounding layout is
			// unchanged; the target fills it and the badge, added last, draws on top. A second
			// call for the same target finds a FrameLayout parent and takes the first branch.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			parent.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}

	private int dip2Px(float dip) {
		// The float result is truncated by the cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
