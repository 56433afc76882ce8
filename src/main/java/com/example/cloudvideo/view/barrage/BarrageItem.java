/*
 * Holds one barrage text and its pixel position for BarrageView, which calls draw, then move, then
 * isOut each frame; text size and speed are turned into pixels once, in the constructor.
 */
package com.example.cloudvideo.view.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * One barrage text: starts at (startX, startY) (startY is the text baseline; 0 lets BarrageView
 * pick a line), drawn in the colour resource at textSizeSp, moving speedDip left per frame.
 */
public class BarrageItem implements IBarrageItem {
	private final SpannableString text;
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final float textWidth, speed;
	private final int height;
	private float x;
	private int y;

	public BarrageItem(Context context, SpannableString text, int startX, int startY,
			int textColorRes, int textSizeSp, int speedDip) {
		this.text = text;
		paint.setColor(context.getResources().getColor(textColorRes));
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
				context.getResources().getDisplayMetrics()));
		paint.setShadowLayer(2, 1, 1, 0xFF000000);
		textWidth = paint.measureText(text, 0, text.length());
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Ascent is negative, so this is the full line height; BarrageView uses it to space lines.
		height = fm.descent - fm.ascent;
		// Pixels per frame: 2dip at density 3 moves 6px each frame.
		speed = speedDip * context.getResources().getDisplayMetrics().density;
		x = startX;
		y = startY;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawText(text, 0, text.length(), x, y, paint);
	}

	@Override
	public void move() {
		x -= speed;
	}

	@Override
	public boolean isOut() {
		// True once the right edge passes the left side: x = -120 with width 100 gives -20, out.
		return x + textWidth < 0;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
