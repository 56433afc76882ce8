package com.example.cloudvideo.view.barrage;

import android.graphics.Canvas;

/**
 * A text scrolling across BarrageView from right to left.
 */
public interface IBarrageItem {
	void draw(Canvas canvas);

	/** Advances the item one frame to the left. */
	void move();

	/** True once the item has left the view on the left side. */
	boolean isOut();

	int getY();

	void setY(int y);

	int getHeight();
}
