/*
 * Blurs a bitmap by repeated box averaging, first along rows and then along columns, and wraps the
 * result as a drawable; the source bitmap is only read.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊(盒式模糊，横竖各做几遍)，用作头部背景
 */
public class BlurBitmap {

	private static final int RADIUS = 10;
	private static final int ITERATIONS = 3;

	public static Drawable BoxBlurFilter(Bitmap bitmap, Context context) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// Each blur call averages along rows and writes transposed, so the second call with
			// swapped sizes blurs the original columns and transposes back into in.
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(context.getResources(), blurred);
	}

	/** 对每一行做盒式模糊，结果转置写入out(所以调用两次即横竖都模糊) */
	private static void blur(int[] in, int[] out, int width, int height) {
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges: x = 0 averages pixels 0 to 10 (count 11),
				// while inner pixels average 21.
				for (int k = Math.max(0, x - RADIUS); k <= Math.min(width - 1, x + RADIUS); k++) {
					int p = in[row + k];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				// Integer division truncates each channel's mean.
				out[x * height + y] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
}
