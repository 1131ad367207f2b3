/*
 * Turns a count of clock units into minutes, seconds and a fraction for display.
 */
package com.prilevik.encadena.utils;

public class Formater {

	/**
	 * Time units as minutes, two-digit seconds and the fraction. Units are tenths of a second, or
	 * hundredths with extended precision: 1234 gives "2:03.4", or "0:12.34".
	 */
	public static String getTime(int timeUnits, boolean extendedPrecision) {
		int unitsPerSecond = extendedPrecision ? 100 : 10;
		int seconds = timeUnits / unitsPerSecond;
		String format = extendedPrecision ? "%d:%02d.%02d" : "%d:%02d.%d";
		// Minutes never wrap into hours: 36000 tenths is 3600 seconds, giving "60:00.0".
		return String.format(format, seconds / 60, seconds % 60, timeUnits % unitsPerSecond);
	}
}
