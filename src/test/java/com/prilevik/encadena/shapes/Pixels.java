/*
 * Shared by the shape tests: draw passes a view's onDraw a fresh ARGB_8888 bitmap, whose pixels
 * start transparent, and near, white and count read the result.
 */
package com.prilevik.encadena.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.function.Consumer;
import java.util.function.IntPredicate;

/**
 * Draws a view's frame onto a bitmap and reads its pixels, with a tolerance for the emboss shading.
 */
final class Pixels {

	static Bitmap draw(int width, int height, Consumer<Canvas> onDraw) {
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		onDraw.accept(new Canvas(frame));
		return frame;
	}

	static boolean near(int actual, int expected) {
		// Each channel may be off by up to 63, so red shaded to ARGB (255, 200, 40, 40) still
		// counts.
		return Math.abs(Color.alpha(actual) - Color.alpha(expected)) < 64
				&& Math.abs(Color.red(actual) - Color.red(expected)) < 64
				&& Math.abs(Color.green(actual) - Color.green(expected)) < 64
				&& Math.abs(Color.blue(actual) - Color.blue(expected)) < 64;
	}

	static boolean white(int color) {
		// The pixel must be opaque and bright in every channel, as white text is.
		return Color.alpha(color) > 200 && Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
	}

	/** How many pixels of the area [left, right) x [top, bottom) match. */
	static int count(Bitmap frame, int left, int top, int right, int bottom, IntPredicate match) {
		int found = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (match.test(frame.getPixel(x, y))) {
					found++;
				}
			}
		}
		return found;
	}
}
