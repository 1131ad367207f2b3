/*
 * Seven piece shapes; GameShapeTest draws every value, and only SQUARE fills corners.
 */
package com.prilevik.encadena.enums;

/**
 * The shapes a board piece can take.
 */
public enum TypeShape {
	CIRCLE, SQUARE, TRIANGLE, CROSS, VERTICAL_CROSS, LEAF, DIAMOND
}
