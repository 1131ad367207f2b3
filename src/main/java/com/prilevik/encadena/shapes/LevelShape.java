/*
 * Renders a level button once, in the constructor, into a bitmap. It draws an embossed rounded
 * rectangle in the given colour, with white level text and, when set, a time line. onDraw just
 * copies that bitmap to currentX/currentY.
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

import com.prilevik.encadena.utils.Formater;

@SuppressLint("ViewConstructor")
public class LevelShape extends View {

	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	public int width;
	public int height;
	
	public int currentX;
	public int currentY;
	
	@SuppressLint("WrongCall")
	public LevelShape(Context context, int initialX, int initialY, int fontSize, int w, int h, String level, int seconds, int color, boolean passed) {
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
		// The corner radius is 30% of height, for example 27 for h=90.
		bufferCanvas.drawRoundRect(rect, (float) (h * 0.3), (float) (h * 0.3), paint);
		
		// Only passed levels get text. The label takes the top two thirds, and a positive seconds
		// value adds a half-size time in the bottom third, so h=90 gives bands 0-60 and 60-90.
		if (passed) {
			int textColor[] = {Color.WHITE};
			
			TextShape textShape = new TextShape(context, 0, 0, fontSize, w, h * 2/3, level, 0, textColor, true, false, false);
			textShape.onDraw(bufferCanvas);
			
			if (seconds > 0) {
				String time = Formater.getTime(seconds, false);
				TextShape textShapeTime = new TextShape(context, 0, h * 2/3, fontSize / 2, w, h / 3, time, 0, textColor, true, false, false);
				textShapeTime.onDraw(bufferCanvas);
			}
		}
	}

	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bufferBitmap, this.currentX, this.currentY, null);
	}
	
	/**
	 * After this, bufferBitmap is null, so onDraw must not be called.
	 */
	public void recycle() {
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}

}
