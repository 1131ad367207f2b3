/*
 * Pins Formater.getTime output for zero, the minute rollover and both precisions.
 */
package com.prilevik.encadena.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormaterTest {

	@Test
	public void formatsTenthsAndHundredthsAcrossMinutes() {
		assertEquals("2:03.4", Formater.getTime(1234, false));
		assertEquals("0:00.0", Formater.getTime(0, false));
		assertEquals("1:00.5", Formater.getTime(605, false));
		assertEquals("0:12.34", Formater.getTime(1234, true));
		// 6005 hundredths is 60 seconds and 5, and the fraction keeps its leading zero.
		assertEquals("1:00.05", Formater.getTime(6005, true));
	}
}
