/*
 * No-argument callback ScoreBoard fires once, when hits first reach a goal above zero.
 */
package com.prilevik.encadena.events;

/**
 * The hits have reached the score board's goal.
 */
public interface LevelCompletedEvent {
	void LevelCompleted();
}
