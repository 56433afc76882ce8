package com.example.cloudvideo.view.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Barrage overlay: while shown, draws its items and moves them right to left every frame,
 * dropping those that have left the view. Items without a line of their own take the next line
 * from the top in turn.
 */
public class BarrageView extends View {
	private final LinkedList<IBarrageItem> items = new LinkedList<IBarrageItem>();
	private boolean showing = true;
	private int nextLine;

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItemToHead(IBarrageItem item) {
		if (item.getY() <= 0) {
			int lines = Math.max(1, getHeight() / Math.max(1, item.getHeight()));
			item.setY((nextLine++ % lines + 1) * item.getHeight());
		}
		items.addFirst(item);
		invalidate();
	}

	public void show() {
		showing = true;
		invalidate();
	}

	public void hide() {
		showing = false;
		invalidate();
	}

	public void clear() {
		items.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showing) {
			return;
		}
		for (Iterator<IBarrageItem> it = items.iterator(); it.hasNext();) {
			IBarrageItem item = it.next();
			item.draw(canvas);
			item.move();
			if (item.isOut()) {
				it.remove();
			}
		}
		if (!items.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}
}
