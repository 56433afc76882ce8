/*
 * RelativeLayout that watches vertical drags before its children see them and reports them to an
 * OnScreenChangeListener. An upward drag of over 20 px while isIntercept is set clears isIntercept
 * and isStart and calls onNoScreenWidth; a later downward drag of over 20 px, once isStart has
 * been set back to true through setStart, restores isIntercept, calls onScreenWidth and takes the
 * gesture. isClick blocks both and makes each down event call onColosePingLun; a false isTouch
 * turns drag checks off.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private float lastY;
	private float nowY;
	private boolean isIntercept = true;
	private boolean isClick = false;
	private OnScreenChangeListener onScreenChangeListener;
	private boolean isStart = false;
	private boolean isTouch=true;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @TargetApi(21)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean start) {
		isStart = start;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		int action = ev.getAction();
		nowY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// lastY changes only on down, so each distance is measured from where the finger went
			// down.
			lastY = nowY;
			if (isClick) {
				// The listener must be set before touches arrive, since these calls do not check
				// it for null.
				onScreenChangeListener.onColosePingLun();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(isTouch) {
				if (lastY > nowY && (lastY - nowY) > 20 && isIntercept
						&& !isClick) {
					isIntercept = false;
					isStart = false;
					onScreenChangeListener.onNoScreenWidth();
					// Returns false so the children keep the upward gesture.
					return b;
				} else if (nowY > lastY && (nowY - lastY) > 20 && !isIntercept
						&& !isClick && isStart) {
					isIntercept = true;
					onScreenChangeListener.onScreenWidth();
					// Returning true takes over the rest of the gesture for this layout.
					return true;
				}
			}
			break;
		}
		b = super.onInterceptTouchEvent(ev);
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

	public boolean isIntercept() {
		return isIntercept;
	}

	public void setIntercept(boolean intercept) {
		isIntercept = intercept;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean click) {
		isClick = click;
	}

	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean touch) {
		isTouch = touch;
	}

	public void setOnScreenChangeListener(
			OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public interface OnScreenChangeListener {
		void onScreenWidth();

		void onNoScreenWidth();

		void onColosePingLun();
	}
}
