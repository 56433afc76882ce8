package com.example.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Count-down text. setTimes takes {day, hour, minute, second} as Utils.getCountDown returns them;
 * run() shows the time left and, while isRun, posts itself again a second later with one second
 * less, stopping at zero.
 */
public class TimeTextView extends TextView implements Runnable {
	private long day, hour, minute, second;
	private boolean run;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		day = times[0];
		hour = times[1];
		minute = times[2];
		second = times[3];
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		removeCallbacks(this);
		if (!run) {
			return;
		}
		setText(day + "天" + hour + "小时" + minute + "分" + second + "秒");
		if (day <= 0 && hour <= 0 && minute <= 0 && second <= 0) {
			run = false;
			return;
		}
		if (--second < 0) {
			second = 59;
			if (--minute < 0) {
				minute = 59;
				if (--hour < 0) {
					hour = 23;
					day--;
				}
			}
		}
		postDelayed(this, 1000);
	}
}
