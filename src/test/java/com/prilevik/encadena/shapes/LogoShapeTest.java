/*
 * Checks LogoShape by sampling single pixels of one 220x150 frame, where red marks the triangle,
 * green the square and blue the ring.
 */
package com.prilevik.encadena.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoShapeTest {

	@Test
	public void drawsOutlinedTriangleAndSquareInterlinkedWithARing() {
		LogoShape logo = new LogoShape(RuntimeEnvironment.getApplication(), 0, 0, 100, 10, Color.RED, Color.GREEN, Color.BLUE, 0.4f, 10f, 3f);
		Bitmap frame = Pixels.draw(220, 150, logo::onDraw);

		assertTrue(Pixels.near(frame.getPixel(115, 30), Color.GREEN));
		// Two transparent samples check that space around the outlines stays unpainted.
		assertEquals(0, Color.alpha(frame.getPixel(50, 70)));
		assertEquals(0, Color.alpha(frame.getPixel(160, 30)));
		assertTrue(Pixels.near(frame.getPixel(100, 140), Color.BLUE));
		// The ring passes over the triangle's side and under its bottom, and likewise the square's.
		assertTrue(Pixels.near(frame.getPixel(74, 58), Color.BLUE));
		assertTrue(Pixels.near(frame.getPixel(55, 95), Color.RED));
		assertTrue(Pixels.near(frame.getPixel(115, 52), Color.BLUE));
		assertTrue(Pixels.near(frame.getPixel(145, 95), Color.GREEN));
	}
}
