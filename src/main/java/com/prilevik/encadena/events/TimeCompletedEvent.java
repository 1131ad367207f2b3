/*
 * No-argument callback ScoreBoard fires once its clock passes the game total.
 */
package com.prilevik.encadena.events;

/**
 * The score board's game total has been reached.
 */
public interface TimeCompletedEvent {
	void TimeCompleted();
}
