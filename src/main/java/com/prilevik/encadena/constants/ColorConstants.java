package com.prilevik.encadena.constants;

/**
 * Colours the views use for themselves; piece, button and text colours come from the caller.
 */
public class ColorConstants {
	// The plain grey block that a hidden ghost piece shows.
	public static final int GHOST = 0xFF9E9E9E;
	// The score board's text, dark enough to read on its translucent white.
	public static final int SCORE_BOARD = 0xFF202020;
}
