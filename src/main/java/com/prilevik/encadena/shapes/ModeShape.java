/*
 * Renders a game-mode button once, in the constructor, into a bitmap. It draws an embossed rounded
 * rectangle in the given colour with white text: the mode name at the left, the levels text at 70%
 * of the width, and an optional time in the lower right half. onDraw copies the bitmap to
 * currentX/currentY.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

@SuppressLint("ViewConstructor")
public class ModeShape extends View {
	
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	public int width;
	public int height;
	
	public int currentX;
	public int currentY;
	
	@SuppressLint("WrongCall")
	public ModeShape(Context context, int initialX, int initialY, int fontSize, int w, int h, String modeName, float modeScore, int color, String levels, String modeTime) {
		super(context);
		
		this.currentX = initialX;
		this.currentY = initialY;
		
		this.width = w;
		this.height = h;
		
		bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);
		
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(h / 10);
		paint.setAntiAlias(true);
		paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 10, h / 10));
		
		RectF rect = new RectF();
		rect.set(0, 0, w, h);
		// The corner radius is 30% of height, for example 24 for h=80.
		bufferCanvas.drawRoundRect(rect, (float) (h * 0.3), (float) (h * 0.3), paint);
		
		int textColor[] = {Color.WHITE};
		TextShape textShape = new TextShape(context, 10, 0, fontSize, w, h, modeName, 0, textColor, false, false, false);
		textShape.onDraw(bufferCanvas);
		
		// The levels text uses 0.8 of the font size; w=400 puts it at x=280.
		TextShape textShapeLevels = new TextShape(context, (int)(w*0.7), 0, (int)(fontSize*0.8), w, h, levels, 0, textColor, false, false, false);
		textShapeLevels.onDraw(bufferCanvas);
		
		if (modeTime != "") {
			// The time sits at 85% of the width in the lower half at half the font size, for
			// example at x=340, y=h/2 for w=400.
			TextShape textShapeTime = new TextShape(context, (int)(w*0.85), h/2, (int)(fontSize*0.5), w, h/2, modeTime, 0, textColor, false, false, false);
	        textShapeTime.onDraw(bufferCanvas);
		}

	}

	public Bitmap getBitmap() {
		return bufferBitmap;
	}
	
	/**
	 * After this, bufferBitmap is null, so onDraw and getBitmap must not be called.
	 */
	public void recycle() {
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}
	
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bufferBitmap, this.currentX, this.currentY, null);
	}
}
