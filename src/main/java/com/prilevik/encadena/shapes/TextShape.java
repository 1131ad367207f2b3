/*
 * Renders a string once into an offscreen bitmap at construction and paints that bitmap on each
 * onDraw. When back is zero the whole string is drawn in one colour, optionally centred. Otherwise
 * it is drawn letter by letter, cycling through the colour array and overlapping each letter by a
 * fraction of its width, and onDraw then centres the result within the given width.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

@SuppressLint("ViewConstructor")
public class TextShape extends View {
	
	private int currentX,currentY,width;
	private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Paint paint;
    private float back;
    public int TextWidth;

	public TextShape(Context context, int currentX,int currentY, int dpTextSize, int width, int height, String text, float back, int[] paintColor,  boolean centerText, boolean maskFilter, boolean textSizeInPixels) {
		super(context);
		this.currentX = currentX;
		this.currentY = currentY;
		this.back = back;
		this.width = width;


		//creating a bitmap buffer where the shape itself will be painted a reutilized later 	on each onDraw call
		bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);

        //configure paint
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        float textSize =dpTextSize;
        // Size is taken as dp and converted unless textSizeInPixels is set; the stroke is an
        // eighteenth of the final size.
        if(!textSizeInPixels){
        	textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpTextSize, getResources().getDisplayMetrics());
        }  
        	
        paint.setTextSize(textSize);
		paint.setStrokeWidth(textSize/18);
		
		if(maskFilter){
			EmbossMaskFilter mask = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 10, 8.2f);
			paint.setMaskFilter(mask);
		}else{
			paint.setShadowLayer(4, 1, 1, Color.BLACK);
		}
		paint.setAntiAlias(true);

        int left=0,space = 0,xEscena=0;
		Rect bounds = new Rect();
		this.paint.getTextBounds(text, 0, text.length(), bounds);
		// The whole string's height sets one baseline for every letter, (height + textHeight)/2,
		// roughly centring the text vertically.
		int YEscena = bounds.height();
		xEscena = bounds.width();
		this.TextWidth = xEscena;

		if(back !=0.0f){
			for (int i=0; i<text.length() ; i++) {
				// spaces don't consume a color from the palette
				int indice = (i-space) % paintColor.length;
				// space counts the spaces seen so far, so the letter after a space reuses the
				// colour index the space had: with three colours, "ab c" draws a, b and c in
				// colours 0, 1 and 2.
				String letra = text.substring(i, i+1);
				paint.setColor(paintColor[indice]);
				
				
				paint.getTextBounds(letra, 0, 1, bounds);
				if (!letra.equals(" "))									
					xEscena=bounds.width();						
				else {
					// A space has no visible bounds, so the width of "i" is used as its advance.
					paint.getTextBounds("i", 0, 1, bounds);
					xEscena = bounds.width();						
					space++;
				}
				bufferCanvas.drawText(letra, left, (height+YEscena)/2, paint);
				
				// Tracks the right edge of the latest letter, so after the loop it holds the full
				// drawn width.
				this.TextWidth = left + xEscena;
				// The advance is the letter width reduced by the back fraction: a 40 px letter
				// with back 0.25 moves the next letter 30 px right.
				left = (int)(left + (xEscena-xEscena*back));
			}	
		}else {
			paint.setColor(paintColor[0]);
			
			// centerText applies only in this single-colour path.
			if(centerText) left=(this.width/2)-(this.TextWidth/2);
			bufferCanvas.drawText(text, left, (height+YEscena)/2, paint);
		}
	}
    
    public Bitmap getBitmap(){
    	return bufferBitmap;
    }
    
    @Override
	public void onDraw(Canvas canvas) {	
    	if(back !=0.0f){
    		// Overlapped text ignores the given x and is centred within width using the measured
    		// TextWidth.
    		currentX=(this.width/2)-(this.TextWidth/2);
    	}

        canvas.drawBitmap(bufferBitmap,currentX,currentY,null);
    }

 		
}
