/*
 * Callback GameShape calls once per listener when a slide ends, passing itself.
 */
package com.prilevik.encadena.events;

import com.prilevik.encadena.shapes.GameShape;

/**
 * A piece's slide has ended.
 */
public interface DropEvent {
	void Dropped(GameShape shape);
}
