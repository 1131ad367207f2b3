/*
 * Replaces Camera only in tests that list it in @Config shadows; the Y angle scales x and the X
 * angle scales y.
 */
package com.prilevik.encadena.shapes;

import android.graphics.Camera;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's Camera gives an identity matrix; this shadow turns without perspective, scaling each
 * axis by the cosine of its angle, so a 180 degree turn around Y mirrors the picture.
 */
@Implements(Camera.class)
public class FlatCamera {
	/**
	 * Angles add up across rotate calls on one Camera.
	 */
	private float angleX;
	private float angleY;

	@Implementation
	protected void rotateX(float deg) {
		angleX += deg;
	}

	@Implementation
	protected void rotateY(float deg) {
		angleY += deg;
	}

	@Implementation
	protected void getMatrix(Matrix matrix) {
		// The scale is about the origin: cos 180 is -1, so a 180 degree Y turn mirrors x.
		matrix.setScale((float) Math.cos(Math.toRadians(angleY)), (float) Math.cos(Math.toRadians(angleX)));
	}
}
