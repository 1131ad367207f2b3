/*
 * Builds a fixed logo bitmap in the constructor: an outlined triangle on the left, an outlined
 * square on the right, and an outlined circle between them overlapping both, each embossed with
 * the caller's lighting values. A second bitmap holds only the triangle and square. A strip of it
 * is copied back over the circle so that the circle seems to pass behind their bottom edges.
 * onDraw blits the result at currentX/currentY.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

import com.prilevik.encadena.events.DropEvent;

import java.util.Vector;

@SuppressLint("ViewConstructor")
public class LogoShape extends View {
	protected Vector<DropEvent>	_listeners;
	
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	private ShapeDrawable mTriangle, mSquare, mCircle;
	
	public int lineWidth;
	
	public int currentX;
	public int currentY;
	
	public GameShapeProperties gameShapeProperties;
	
	/**
	 * Sizes everything from dimensions d and stroke width: d=100 and width=10 give a 210 by 145
	 * bitmap, with the triangle in x 0-100, the square in x 110-210 and circle bounds
	 * (50,45)-(150,145), so the circle's bottom touches the bitmap edge.
	 */
	public LogoShape(Context context, int initialX, int initialY, int dimensions, int width, int fillColor, int bkColor, int lineColor, float ambient, float specular, float blurRadius) {
		super(context);
		
		int w = (int)(dimensions*2.1);
		int h = (int)(dimensions*1.5) - width/2;
		
		bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
	    Bitmap TempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);
		Canvas TempCanvas = new Canvas(TempBitmap);
		
		// Must be set before the path helpers run, because every inset in them reads lineWidth.
		this.lineWidth = width;

		this.currentX = initialX;
		this.currentY = initialY;

		this.mTriangle = new ShapeDrawable(new PathShape(getEquilateralTriangle(dimensions), dimensions, dimensions));
		this.mTriangle.getPaint().setColor(fillColor);
		this.mTriangle.getPaint().setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, ambient, specular, blurRadius));
		
		this.mTriangle.setBounds(0, 0, dimensions, dimensions);
		this.mTriangle.draw(bufferCanvas);
		// TempCanvas gets only the triangle and the square, never the circle, so its strip is free
		// of the ring.
		this.mTriangle.draw(TempCanvas);
		
		this.mSquare = new ShapeDrawable(new PathShape(getSquare(dimensions), dimensions, dimensions));
		this.mSquare.getPaint().setColor(bkColor);
		this.mSquare.getPaint().setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, ambient, specular, blurRadius));
		
		this.mSquare.setBounds((int)(dimensions*1.1), 0, (int)(dimensions*2.1), dimensions);
		this.mSquare.draw(bufferCanvas);
		this.mSquare.draw(TempCanvas);
		
		this.mCircle = new ShapeDrawable(new PathShape(getCircle(dimensions), dimensions, dimensions));
		this.mCircle.getPaint().setColor(lineColor);
		this.mCircle.getPaint().setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, ambient, specular, blurRadius));
		
		// Centred horizontally between the triangle and the square and shifted down about half a
		// box, so the ring crosses the bottom edges of both.
		this.mCircle.setBounds((int)(dimensions*0.5), dimensions/2 - width/2, (int)(dimensions*1.5), dimensions/2 + dimensions - width/2);
		this.mCircle.draw(bufferCanvas);
		
		// Redraw the bottom strip of triangle and square over the circle
		Rect rect = new Rect(0, dimensions - width, w, dimensions);
		// Using the same rectangle as source and destination restores rows d - width to d, for
		// example 90-100, pixel for pixel.
		bufferCanvas.drawBitmap(TempBitmap, rect, rect, null);
	}
	
	/**
	 * Builds an outer triangle plus an inner one inset by about lineWidth; with even-odd filling,
	 * only the band between them is painted.
	 */
	private Path getEquilateralTriangle(int dimensions) {
		Path path = new Path();
		path.moveTo(this.lineWidth, dimensions - this.lineWidth);
		path.lineTo((float)(dimensions - this.lineWidth*1.5), dimensions - this.lineWidth);
		path.lineTo(dimensions/2, (float)(dimensions - dimensions + this.lineWidth*1.9));
		path.lineTo((float)(this.lineWidth*1.5), dimensions - this.lineWidth);
		
		path.moveTo(0, dimensions);
		path.lineTo(dimensions, dimensions);
		path.lineTo(dimensions/2, dimensions - dimensions);
		path.lineTo(0, dimensions);

		path.setFillType(Path.FillType.EVEN_ODD);
		
		return path;
	}
	
	/**
	 * Two concentric circles whose radii differ by lineWidth; even-odd filling leaves a ring
	 * lineWidth thick.
	 */
	private Path getCircle(int dimensions) {
		Path path = new Path();
		path.moveTo(dimensions/2, 0);
		path.addCircle(dimensions/2, dimensions/2, dimensions/2, Path.Direction.CW);
		path.moveTo(dimensions/2, lineWidth);
		path.addCircle(dimensions/2, dimensions/2, dimensions/2 - lineWidth, Path.Direction.CW);
		path.setFillType(Path.FillType.EVEN_ODD);
		return path;
	}

	/**
	 * A square frame lineWidth thick, built the same even-odd way.
	 */
	private Path getSquare(int dimensions) {
		Path path = new Path();
		path.moveTo(this.lineWidth, this.lineWidth);
		path.lineTo(dimensions - this.lineWidth, this.lineWidth);
		path.lineTo(dimensions - this.lineWidth, dimensions - this.lineWidth);
		path.lineTo(this.lineWidth, dimensions - this.lineWidth);
		path.lineTo(this.lineWidth, this.lineWidth);
		
		path.moveTo(0,0);
		path.lineTo(dimensions, 0);
		path.lineTo(dimensions, dimensions);
		path.lineTo(0, dimensions);
		path.lineTo(0, 0);

		path.setFillType(Path.FillType.EVEN_ODD);
		return path;
	}

	public Bitmap getBitmap() {
		return bufferBitmap;
	}
	
	public void recycle() {
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}
	
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bufferBitmap, this.currentX, this.currentY, null);
	}

}
