/*
 * Checks TextShape by finding the first and last frame columns holding each colour, where red and
 * green mean one channel strongly above the others. One colour draws the whole word centred; a
 * palette colours letters in turn and leaves spaces out of the cycle.
 */
package com.prilevik.encadena.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextShapeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static boolean red(int color) {
		return Color.red(color) > 180 && Color.green(color) < 80 && Color.blue(color) < 80;
	}

	private static boolean green(int color) {
		return Color.green(color) > 180 && Color.red(color) < 80 && Color.blue(color) < 80;
	}

	/** The first and last columns that hold a pixel of the colour. */
	private static int[] columns(Bitmap frame, java.util.function.IntPredicate colour) {
		// Both stay -1 when no column holds the colour.
		int first = -1, last = -1;
		for (int x = 0; x < frame.getWidth(); x++) {
			if (Pixels.count(frame, x, 0, x + 1, frame.getHeight(), colour) > 0) {
				if (first < 0) {
					first = x;
				}
				last = x;
			}
		}
		return new int[] {first, last};
	}

	@Test
	public void drawsOneColourCentred() {
		TextShape text = new TextShape(context, 0, 0, 20, 200, 50, "HELLO", 0, new int[] {Color.RED}, true, false, false);
		int[] columns = columns(Pixels.draw(200, 50, text::onDraw), TextShapeTest::red);

		// Centred, HELLO leaves over 40 blank columns on the left.
		assertTrue(columns[0] > 40);
		// Equal margins: the first column against 199 - last, within 4.
		assertEquals(columns[0], 199 - columns[1], 4);
	}

	@Test
	public void lettersCycleThePaletteSkippingSpacesAndAreCentred() {
		TextShape text = new TextShape(context, 50, 0, 30, 300, 60, "A BC", 0.1f, new int[] {Color.RED, Color.GREEN}, false, false, false);
		Bitmap frame = Pixels.draw(300, 60, text::onDraw);
		int[] reds = columns(frame, TextShapeTest::red);
		int[] greens = columns(frame, TextShapeTest::green);

		// A and C red, B green: the space between A and B takes no colour.
		assertTrue(reds[0] < greens[0] && greens[1] < reds[1]);
		// Although the shape sits at x 50, the red span is checked as centred within the 300-wide
		// frame, to 6 pixels.
		assertEquals(reds[0], 299 - reds[1], 6);
	}
}
