/*
 * Checks ModeShape's 300x100 button by counting white text pixels in strips: the name in the left
 * half, the level count between x 205 and 250, and the time in the lower right corner.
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
public class ModeShapeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A 300x100 mode button drawn at (0, 0). */
	private Bitmap frame(String modeTime) {
		ModeShape mode = new ModeShape(context, 0, 0, 20, 300, 100, "Classic", 0f, Color.BLUE, "12", modeTime);
		return Pixels.draw(300, 100, mode::onDraw);
	}

	private static int timeText(Bitmap frame) {
		// The time area, x 250..300 and y 55..100, sits right of the count's strip.
		return Pixels.count(frame, 250, 55, 300, 100, Pixels::white);
	}

	@Test
	public void showsNameLevelCountAndTimeOnItsBlock() {
		Bitmap frame = frame("1:00.0");

		assertTrue(Pixels.near(frame.getPixel(150, 20), Color.BLUE));
		assertTrue(Pixels.count(frame, 0, 0, 150, 100, Pixels::white) > 20);
		assertTrue(Pixels.count(frame, 205, 0, 250, 100, Pixels::white) > 20);
		assertTrue(timeText(frame) > 20);
	}

	@Test
	public void emptyTimeIsLeftOut() {
		// An empty time string leaves that corner without white.
		assertEquals(0, timeText(frame("")));
	}
}
