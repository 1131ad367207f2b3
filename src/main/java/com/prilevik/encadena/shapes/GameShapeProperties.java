/*
 * Plain mutable pair, a shape kind plus a colour int, with no behaviour.
 */
package com.prilevik.encadena.shapes;

import com.prilevik.encadena.enums.TypeShape;

/**
 * What a piece is: its shape and its colour.
 */
public class GameShapeProperties {
	public TypeShape typeShape;
	public int color;
}
