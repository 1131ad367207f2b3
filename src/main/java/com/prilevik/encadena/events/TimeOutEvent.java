/*
 * No-argument callback fired only on a started, unpaused board with its timer active.
 */
package com.prilevik.encadena.events;

/**
 * The score board's countdown bar has emptied.
 */
public interface TimeOutEvent {
	void TimeOut();
}
