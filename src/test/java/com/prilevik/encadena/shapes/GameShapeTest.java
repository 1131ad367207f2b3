/*
 * Checks GameShape by drawing it through Pixels and reading back pixels, its buffer, its state and
 * its drop listeners. Slides and turns run on wall-clock time, so tests sleep past a point of the
 * duration, with margin, then draw a frame before asserting.
 */
package com.prilevik.encadena.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameShapeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void drawsEachTypeInItsColourAtItsPosition() {
		for (TypeShape type : TypeShape.values()) {
			// A 100x100 piece at (20, 30); false makes it an ordinary piece, not a hidden ghost.
			GameShape shape = new GameShape(context, 20, 30, 100, 100, type, Color.RED, false);
			Bitmap frame = Pixels.draw(200, 200, shape::onDraw);

			// The buffer is 10 wider than the piece's 100.
			assertEquals(type.name(), 110, shape.getBitmap().getWidth());
			// (70, 80) is the centre, 50 in from the corner at (20, 30).
			assertTrue(type.name(), Pixels.near(frame.getPixel(70, 80), Color.RED));
			// Of all the types only the square fills its top-left corner.
			assertEquals(type.name(), type == TypeShape.SQUARE, Pixels.near(frame.getPixel(27, 37), Color.RED));
			assertEquals(type.name(), 0, Color.alpha(frame.getPixel(70, 26)));
		}
	}

	@Test
	public void ghostShowsGreyBlockUntilItsRotationEnds() throws InterruptedException {
		GameShape ghost = new GameShape(context, 0, 0, 100, 100, TypeShape.CIRCLE, Color.RED, true);
		assertTrue(Pixels.near(Pixels.draw(110, 110, ghost::onDraw).getPixel(50, 50), ColorConstants.GHOST));

		ghost.rotate(0, 180, 100);
		Thread.sleep(150);
		Bitmap frame = Pixels.draw(110, 110, ghost::onDraw);

		assertFalse(ghost.isHidden());
		assertTrue(Pixels.near(frame.getPixel(50, 50), Color.RED));
	}

	@Test
	public void ghostIsRevealedOnceRotationPassesNinetyDegrees() throws InterruptedException {
		GameShape ghost = new GameShape(context, 0, 0, 100, 100, TypeShape.CIRCLE, Color.RED, true);
		ghost.rotate(180, 0, 1000);
		Pixels.draw(110, 110, ghost::onDraw);
		// On a frame drawn right after rotate the turn is at its start, so the ghost is still
		// hidden.
		assertTrue(ghost.isHidden());

		// 600 of 1000 ms is past where the test expects ninety degrees, yet before the turn ends.
		Thread.sleep(600);
		Pixels.draw(110, 110, ghost::onDraw);
		assertFalse(ghost.isHidden());
		assertTrue(ghost.isRotating());
	}

	@Test
	public void slideInterpolatesThenSnapsAndDropsOncePerListener() throws InterruptedException {
		GameShape shape = new GameShape(context, 0, 0, 20, 20, TypeShape.CIRCLE, Color.RED, false);
		List<String> drops = new ArrayList<>();
		shape.addDropEventListener(dropped -> drops.add(dropped == shape ? "first" : "other"));
		shape.addDropEventListener(dropped -> drops.add(dropped == shape ? "second" : "other"));

		shape.move(400, 200, 1000);
		Thread.sleep(300);
		Pixels.draw(500, 300, shape::onDraw);
		// After at least 300 of 1000 ms, x is at least 0.3 x 400 = 120.
		assertTrue("x " + shape.currentX, shape.currentX >= 120 && shape.currentX < 400);
		// The path is straight, so y stays half of x, within 1 for rounding.
		assertEquals(shape.currentX / 2, shape.currentY, 1);
		assertTrue(drops.isEmpty());

		Thread.sleep(800);
		Pixels.draw(500, 300, shape::onDraw);
		// A second frame after the end must not fire the drop again.
		Pixels.draw(500, 300, shape::onDraw);
		assertEquals(400, shape.currentX);
		assertEquals(200, shape.currentY);
		// Each listener is called once, in the order it was added, with the piece itself.
		assertEquals(Arrays.asList("first", "second"), drops);
	}

	@Test
	public void flipRedrawsTheBufferEveryFrameUntilItsDurationEnds() throws InterruptedException {
		// Robolectric's Camera gives an identity matrix, so the turn itself draws no differently
		// here; the redraws and the end of the rotation are what can be seen.
		GameShape shape = new GameShape(context, 5, 5, 100, 100, TypeShape.SQUARE, Color.RED, false);
		Bitmap before = shape.getBitmap();
		shape.rotate(0, 180, 300);
		Pixels.draw(110, 110, shape::onDraw);
		Bitmap during = shape.getBitmap();
		// A turn builds a new buffer bitmap each frame.
		assertNotSame(before, during);
		assertTrue(shape.isRotating());

		Thread.sleep(400);
		Bitmap end = Pixels.draw(110, 110, shape::onDraw);
		Bitmap last = shape.getBitmap();
		// The frame that ends the turn builds one more buffer.
		assertNotSame(during, last);
		assertFalse(shape.isRotating());
		assertTrue(Pixels.near(end.getPixel(55, 55), Color.RED));

		Pixels.draw(110, 110, shape::onDraw);
		// After the turn, frames reuse the last buffer.
		assertSame(last, shape.getBitmap());
	}

	@Test
	@Config(shadows = FlatCamera.class)
	public void flipTurnsAroundTheBufferCentre() {
		// The first frame turns Y by 180, a mirror that keeps the square inside its border.
		GameShape shape = new GameShape(context, 5, 5, 100, 100, TypeShape.SQUARE, Color.RED, false);
		// The long duration holds the first frame at the turn's starting angle.
		shape.rotate(0, 180, 60000);
		Bitmap frame = Pixels.draw(110, 110, shape::onDraw);

		// A mirror about the buffer's left edge would paint left of x 5, such as (3, 55); about
		// its centre the square keeps to 5..115.
		assertEquals(0, Color.alpha(frame.getPixel(3, 55)));
		assertTrue(Pixels.near(frame.getPixel(100, 55), Color.RED));
	}
}
