/*
 * Checks LevelShape's button by counting white text pixels in two bands of its 200x90 block at
 * (10, 5): the label in rows 5..65 and the best time in rows 65..95.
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
public class LevelShapeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A 200x90 level button drawn at (10, 5). */
	private Bitmap frame(int seconds, boolean passed) {
		// passed decides whether any text is drawn, and seconds whether the time is.
		LevelShape level = new LevelShape(context, 10, 5, 20, 200, 90, "7", seconds, Color.BLUE, passed);
		return Pixels.draw(220, 100, level::onDraw);
	}

	private static int labelText(Bitmap frame) {
		return Pixels.count(frame, 10, 5, 210, 65, Pixels::white);
	}

	private static int timeText(Bitmap frame) {
		return Pixels.count(frame, 10, 65, 210, 95, Pixels::white);
	}

	@Test
	public void passedLevelShowsItsLabelAndBestTimeOnItsBlock() {
		Bitmap frame = frame(1234, true);

		assertTrue(Pixels.near(frame.getPixel(30, 50), Color.BLUE));
		// (5, 50) lies left of the block, which starts at x 10.
		assertEquals(0, Color.alpha(frame.getPixel(5, 50)));
		assertTrue(labelText(frame) > 20);
		assertTrue(timeText(frame) > 20);
	}

	@Test
	public void textShowsOnlyWhenPassedAndTimeOnlyWhenAboveZero() {
		Bitmap locked = frame(1234, false);
		Bitmap noTime = frame(0, true);

		// When locked, neither band gets white, though the time is above zero.
		assertEquals(0, labelText(locked) + timeText(locked));
		assertTrue(labelText(noTime) > 20);
		assertEquals(0, timeText(noTime));
	}
}
