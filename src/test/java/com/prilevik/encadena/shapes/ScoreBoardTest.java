/*
 * Checks ScoreBoard by drawing it and counting pixels of the SCORE_BOARD text colour in the top 45
 * rows, with the hits and goal left of x 190 and the other text right of x 195, plus alpha samples
 * of its translucent panel and countdown bar. Clock, countdown and time events follow wall time
 * and are read from the frame drawn after a sleep; hits and level completion follow hitShape at
 * once.
 */
package com.prilevik.encadena.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prilevik.encadena.constants.ColorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private ScoreBoard board(int hits, int hitsGoal, int timeUnitsGameTotal, int countDownMilliseconds, boolean deactivateTimer, boolean remainingTimeCount, boolean useExtendedPrecision) {
		return new ScoreBoard(context, 0, 0, 300, 100, hits, hitsGoal, 600, timeUnitsGameTotal, countDownMilliseconds, deactivateTimer, remainingTimeCount, useExtendedPrecision);
	}

	private Bitmap frame(ScoreBoard board) {
		return Pixels.draw(300, 100, board::onDraw);
	}

	private static int ink(Bitmap frame, int left, int right) {
		// Text pixels are those near SCORE_BOARD in rows 0..45, above the bar.
		return Pixels.count(frame, left, 0, right, 45, color -> Pixels.near(color, ColorConstants.SCORE_BOARD));
	}

	@Test
	public void showsHitsTimeOverGoalAndTheCountdownBar() {
		ScoreBoard board = board(2, 5, 0, 5000, false, false, false);
		board.start();
		Bitmap frame = frame(board);

		assertTrue(ink(frame, 0, 190) > 50);
		assertTrue(ink(frame, 195, 300) > 50);
		// Between the text and the bar only the panel shows, at alpha about 0x80.
		assertEquals(0x80, Color.alpha(frame.getPixel(150, 60)), 2);
		// The full bar, under the translucent white, from 10 to width-10.
		assertEquals(255, Color.alpha(frame.getPixel(12, 82)));
		assertEquals(255, Color.alpha(frame.getPixel(287, 82)));
		// x 293 is past width - 10 = 290, so only the panel shows.
		assertEquals(0x80, Color.alpha(frame.getPixel(293, 82)), 2);
	}

	@Test
	public void hitCountFollowsHitShapeAndGoalShowsOnlyAboveZero() {
		Bitmap two = frame(board(2, 5, 0, 5000, false, false, false));
		ScoreBoard hit = board(1, 5, 0, 5000, false, false, false);
		Bitmap one = frame(hit);
		// One hit takes the count from 1 to 2.
		hit.hitShape();

		// sameAs compares every pixel; neither board is started, so only the hits could differ.
		assertTrue(two.sameAs(frame(hit)));
		assertFalse(two.sameAs(one));
		// Without a goal the "/5" is left out.
		assertTrue(ink(frame(board(2, 0, 0, 5000, false, false, false)), 0, 190) + 20 < ink(two, 0, 190));
	}

	@Test
	public void clockCountsTenthsLeavingOutPausedSpans() throws InterruptedException {
		ScoreBoard board = board(0, 0, 0, 5000, false, false, false);
		board.start();
		Thread.sleep(250);
		board.pause();
		Thread.sleep(600);
		board.resume();
		Thread.sleep(100);
		frame(board);

		// About 350 ms ran, so 3 to 6 tenths allows margin; counting the 600 ms pause would give
		// about 9.
		assertTrue("units " + board.getTimeUnits(), board.getTimeUnits() >= 3 && board.getTimeUnits() < 7);
	}

	@Test
	public void extendedPrecisionCountsHundredths() throws InterruptedException {
		ScoreBoard board = board(0, 0, 0, 5000, false, false, true);
		board.start();
		Thread.sleep(250);
		frame(board);

		// 250 ms is at least 25 hundredths, where tenths would give 2.
		assertTrue("units " + board.getTimeUnits(), board.getTimeUnits() >= 25 && board.getTimeUnits() < 75);
	}

	@Test
	public void remainingTimeModeCompletesAtTheGameTotalThenCountsTheTimeLeft() throws InterruptedException {
		ScoreBoard board = board(0, 0, 2, 5000, false, true, false);
		AtomicInteger completed = new AtomicInteger();
		board.addTimeCompletedEventListener(completed::incrementAndGet);
		board.start();
		frame(board);
		// At the first frame, under 2 tenths have passed.
		assertEquals(0, completed.get());

		Thread.sleep(300);
		frame(board);
		assertTrue(completed.get() > 0);
		// Here the units count the countdown's time left: 5000 - 300 ms is 4700 ms, 47 tenths at
		// most.
		assertTrue("units " + board.getTimeUnits(), board.getTimeUnits() > 40 && board.getTimeUnits() <= 47);
	}

	@Test
	public void hitShapeRefillsTheCountdownBar() throws InterruptedException {
		ScoreBoard board = board(0, 0, 0, 1000, false, false, false);
		board.start();
		Thread.sleep(600);
		// After 600 of 1000 ms the bar no longer reaches x 280, near its end at 290.
		assertEquals(0x80, Color.alpha(frame(board).getPixel(280, 82)), 2);

		board.hitShape();
		// hitShape refills the bar at once, before any time passes.
		assertEquals(255, Color.alpha(frame(board).getPixel(280, 82)));
	}

	@Test
	public void timeOutFiresOnlyWhenTheBarEmptiesWhileRunning() throws InterruptedException {
		AtomicInteger timeOuts = new AtomicInteger();
		ScoreBoard running = board(0, 0, 0, 200, false, false, false);
		ScoreBoard paused = board(0, 0, 0, 200, false, false, false);
		ScoreBoard deactivated = board(0, 0, 0, 200, true, false, false);
		ScoreBoard notStarted = board(0, 0, 0, 200, false, false, false);
		for (ScoreBoard board : new ScoreBoard[] {running, paused, deactivated, notStarted}) {
			board.addTimeOutEventListener(timeOuts::incrementAndGet);
		}
		running.start();
		paused.start();
		paused.pause();
		deactivated.start();
		frame(running);
		// At the first frame the 200 ms bar is still full.
		assertEquals(0, timeOuts.get());

		Thread.sleep(300);
		frame(paused);
		frame(deactivated);
		frame(notStarted);
		// Paused, deactivated and unstarted boards draw past 200 ms without firing.
		assertEquals(0, timeOuts.get());
		frame(running);
		// The running board fires on its next frame, once across all four.
		assertEquals(1, timeOuts.get());
	}

	@Test
	public void levelCompletesOnceWhenHitsReachAGoalAboveZero() {
		AtomicInteger completed = new AtomicInteger();
		ScoreBoard board = board(0, 3, 0, 5000, false, false, false);
		ScoreBoard noGoal = board(0, 0, 0, 5000, false, false, false);
		board.addLevelCompletedEventListener(completed::incrementAndGet);
		noGoal.addLevelCompletedEventListener(completed::incrementAndGet);

		board.hitShape();
		board.hitShape();
		noGoal.hitShape();
		// Two of three hits, and hits on a goal of 0, fire nothing.
		assertEquals(0, completed.get());
		board.hitShape();
		assertEquals(1, completed.get());
		board.hitShape();
		// A fourth hit, past the goal, does not fire again.
		assertEquals(1, completed.get());
	}
}
