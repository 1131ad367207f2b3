/*
 * Draws one game piece into an offscreen bitmap with a border of 5% of its width on each side,
 * then paints that bitmap on each onDraw at currentX/currentY. move and rotate only record a start
 * time, a duration and a target; onDraw does the time-based interpolation, so motion advances only
 * while onDraw keeps being called. A finished move snaps to its target and notifies the drop
 * listeners. A rotation rebuilds the bitmap every frame through a camera matrix. A piece built as
 * a ghost draws a plain rounded block until a rotation reaches 90 degrees or ends, and after that
 * it draws its real shape.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeShape;
import com.prilevik.encadena.events.DropEvent;

import java.util.Enumeration;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class GameShape extends View {
	/**
	 * Created on the first addDropEventListener call and null until then, which fireDropEvent
	 * allows for.
	 */
	protected Vector<DropEvent>	_listeners;
	
	/**
	 * Holds the rendered piece at (width + 2*border) by (height + 2*border). Each redraw replaces
	 * it with a new bitmap, so a reference taken through getBitmap can go stale during a rotation.
	 */
	public Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	
	private ShapeDrawable mDrawable;
	
	public GameShapeProperties gameShapeProperties;
	
	private boolean animating=false; 
	private boolean rotating=false;
	/**
	 * While true, the buffer shows the ghost block instead of the shape; it is cleared once a
	 * rotation reaches 90 degrees or finishes.
	 */
	private boolean hidden=false;
	
	/**
	 * Position captured when move starts, used as the origin of the interpolation.
	 */
	private int sourceX;
	private int sourceY;
	
	private int targetX;
	private int targetY;
	
	/**
	 * Final rotation angles in degrees; only values above zero are applied, scaled by the fraction
	 * of elapsed time.
	 */
	private int targetAngleX;
	private int targetAngleY;
	
	private long timeAnimationStart;
	private long timeAnimationDuration;
	
	private long timeRotatingStart;
	private long timeRotatingDuration;

	public int width;
	public int height;
	
	public int currentX;
	public int currentY;
	
	public boolean upsideDown;
	
	/**
	 * Padding around the shape inside the buffer, 5% of width: w=100 gives 5 and a buffer 110
	 * pixels wide.
	 */
	private int border;
	
	public GameShape(Context context, int initialX, int initialY, int w, int h, TypeShape shape, int color, boolean ghost) {
		super(context);
		
		this.gameShapeProperties = new GameShapeProperties();
		
		this.targetAngleX = 0;
		this.targetAngleY = 0;
		
		this.gameShapeProperties.typeShape = shape;
		this.gameShapeProperties.color = color;
		
		this.width = w;
		this.height = h;
		
		this.upsideDown = ghost;
		this.hidden = ghost;
		this.border = (int)(w*0.05);

		this.currentX = initialX;
		this.currentY = initialY;
		
		// Must come after width, height, border and hidden are set, because the buffer size and
		// the ghost choice read them.
		redrawBufferBitmap(null);
	}

	public void onDraw(Canvas canvas) { 
		int newX = currentX;
		int newY = currentY;
		
		canvas.save();
		
		// Linear interpolation: moving from (0,0) to (100,50) over 1000 ms, at 250 ms perc is 0.25
		// and the piece sits at (25,12), since the cast truncates 12.5.
		if(this.animating) {
			long timeNow = System.currentTimeMillis();
			float timeDelta = timeNow - this.timeAnimationStart;

			if(timeDelta < this.timeAnimationDuration) {
				long despX = this.targetX - this.sourceX;
				long despY = this.targetY - this.sourceY;
				
				float perc = timeDelta / this.timeAnimationDuration;
				
				newX = this.sourceX + (int)(despX * perc);
				newY = this.sourceY + (int)(despY * perc);
			} else {
				newX = this.targetX;
				newY = this.targetY;
				
				animating = false;
				this.fireDropEvent();
			}
			currentX = newX;
			currentY = newY;
		} 
		
		if(this.rotating){
			long timeNow = System.currentTimeMillis();
			float timeDelta = timeNow - this.timeRotatingStart;

			if(timeDelta < this.timeRotatingDuration) {
				
				// Each frame builds a fresh buffer with the partial rotation, so rotating costs
				// one bitmap allocation per frame.
				Matrix m = getMatrixRotateCamera(timeDelta);
				redrawBufferBitmap(m);
			} else {
				this.hidden = false;
				
				// The last frame uses the full duration, so the piece stops exactly at the target
				// angle.
				Matrix m = getMatrixRotateCamera(this.timeRotatingDuration);
				redrawBufferBitmap(m);
				
				rotating = false;
			}
			currentX = newX;
			currentY = newY;
		} 
		
		// Offsetting by the border puts the shape's own top-left corner, not the padded bitmap's,
		// at the current position.
		canvas.drawBitmap(bufferBitmap, newX - this.border, newY - this.border, null);
		canvas.restore();
	}

	/**
	 * Turns elapsed time into a 3D camera rotation about the buffer centre. The Y angle runs from
	 * 180 down toward 180 minus targetAngleY: with targetAngleY 180 and half the duration gone,
	 * newAngleY is 90, the camera turns by 90 so the piece is edge-on, and hidden is cleared so
	 * later frames draw the real shape.
	 */
	private Matrix getMatrixRotateCamera(float timeDelta) {
		Camera camera = new Camera();
		Matrix m = new Matrix();

		camera.save();

		int newAngleX = 0;
		int newAngleY = 0;
		float perc = timeDelta / this.timeRotatingDuration;
		
		if(this.targetAngleX > 0) {
			newAngleX = (int)(this.targetAngleX * perc);
			
			if(this.hidden && newAngleX >= 90) {
				this.hidden = false;
			}
		}
		camera.rotateX(newAngleX);
		
		if(this.targetAngleY > 0) {
			newAngleY = (int)(this.targetAngleY * perc);
			
			if(this.hidden && newAngleY >= 90) {
				this.hidden = false;
			}
		}
		camera.rotateY(180 - newAngleY);

		camera.getMatrix(m);

		camera.restore();

		// Moves the pivot from the origin to the buffer centre, e.g. w=h=100, border 5 gives
		// (55, 55).
		m.preTranslate(-((this.width + this.border * 2)/2), -((this.height + this.border * 2)/2));
		m.postTranslate((this.width + this.border * 2)/2, (this.height + this.border * 2)/2);
		
		return m;
	}

	/**
	 * Starts from wherever the piece is now, so calling it mid-move restarts from the interpolated
	 * position. A duration of zero makes the next frame snap to the target and fire the drop
	 * event.
	 */
	public void move(int x, int y, long duration) { 
		this.sourceX = this.currentX;
		this.sourceY = this.currentY;
		
		this.animating = true;
		
		this.timeAnimationStart = System.currentTimeMillis();
		this.timeAnimationDuration = duration;
		
		this.targetX = x;
		this.targetY = y;
	}
	
	/**
	 * Only records the target, and onDraw rebuilds the buffer frame by frame. An angle of zero or
	 * below leaves that axis at its starting angle.
	 */
	public void rotate(int angleX, int angleY, long duration) { 
		this.rotating = true;
		
		this.timeRotatingStart = System.currentTimeMillis();
		this.timeRotatingDuration = duration;
		
		this.targetAngleX = angleX;
		this.targetAngleY = angleY;
	}
	
	public boolean isAnimating() {
		return this.animating;
	}
	
	public boolean isRotating() {
		return this.rotating;
	}
	
	public boolean isHidden() {
		return this.hidden;
	}
	
	/**
	 * After this, bufferBitmap is null, so onDraw and getBitmap must not be called.
	 */
	public void recycle() {
		bufferCanvas = null;
		bufferBitmap.recycle();
		bufferBitmap = null;
	}
		
	public Bitmap getBitmap() {
		return bufferBitmap;
	}
	
	//Interno
	private void redrawBufferBitmap(Matrix m) {
		bufferBitmap = Bitmap.createBitmap(this.width + this.border * 2, this.height + this.border * 2, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);

		if(m != null) {
			bufferCanvas.concat(m);
		}
		
		// The ghost block is a rounded rectangle filling the shape area, with a corner radius of
		// 30% of height, for example 30 for h=100.
		if(hidden) {
			Paint paint = new Paint();
			paint.setColor(ColorConstants.GHOST);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(this.height / 10);
			paint.setAntiAlias(true);
			paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 10, this.height / 10));
			
			RectF rect = new RectF();
			rect.set(this.border, this.border, this.width + this.border, this.height + this.border);
			bufferCanvas.drawRoundRect(rect, (float)(this.height*0.3), (float)(this.height*0.3), paint);
		} else {
			// Path shapes are defined in a width-by-height space, and PathShape scales them to the
			// drawable's bounds. Unlisted types fall back to an oval.
			switch (this.gameShapeProperties.typeShape) {
				case CIRCLE: 	this.mDrawable = new ShapeDrawable(new OvalShape());
								break;
				case SQUARE: 	this.mDrawable = new ShapeDrawable(new RectShape());
								break;
				case TRIANGLE: 	this.mDrawable = new ShapeDrawable(new PathShape(getEquilateralTriangle(), this.width, this.height));
								break;
				case CROSS: 	this.mDrawable = new ShapeDrawable(new PathShape(getCross(), this.width, this.height));
								break;
				case VERTICAL_CROSS: 	this.mDrawable = new ShapeDrawable(new PathShape(getVCross(), this.width, this.height));
								break;
				case LEAF:	 	this.mDrawable = new ShapeDrawable(new PathShape(getLeaf(), this.width, this.height));
								break;
				case DIAMOND: 	this.mDrawable = new ShapeDrawable(new PathShape(getDiamond(), this.width, this.height));
								break;
				default: 		this.mDrawable = new ShapeDrawable(new OvalShape());
								break;
			}
			
			this.mDrawable.getPaint().setColor(this.gameShapeProperties.color);
			this.mDrawable.getPaint().setAntiAlias(true);
			mDrawable.getPaint().setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 10, this.width / 10));
			
			// The bounds cover the shape area inside the border, shifted one pixel up and left.
			this.mDrawable.setBounds(this.border -1 , this.border -1, this.width + this.border -1, this.height + this.border -1 );
			this.mDrawable.draw(bufferCanvas);
		}
	}

	/**
	 * The apex sits a full width above the base, so for w=h=100 the corners are (0,100), (100,100)
	 * and (50,0).
	 */
	private Path getEquilateralTriangle() {
		Path path = new Path();
		path.moveTo(0, this.height);
		path.lineTo(this.width, this.height);
		path.lineTo(this.width/2, this.height - this.width);
		path.lineTo(0, this.height);
		return path;
	}

	/**
	 * Traces an X outline of twelve points with notches a quarter deep at the middle of each edge,
	 * for example (25,0), (50,25), (75,0) along the top for w=h=100. The path is left open, and
	 * filling closes it.
	 */
	private Path getCross() {
		Path path = new Path();
		path.moveTo(this.width/4, 0);
		path.lineTo(this.width*2/4, this.height/4);
		path.lineTo(this.width*3/4, 0);
		path.lineTo(this.width, this.height/4);
		path.lineTo(this.width*3/4, this.height*2/4);
		path.lineTo(this.width, this.height*3/4);
		path.lineTo(this.width*3/4, this.height);
		path.lineTo(this.width*2/4, this.height*3/4);
		path.lineTo(this.width/4, this.height);
		path.lineTo(0, this.height*3/4);
		path.lineTo(this.width/4, this.height*2/4);
		path.lineTo(0, this.height/4);
		return path;
	}
	
	/**
	 * Traces a plus sign whose arms are the middle half of the box, going clockwise from the top
	 * arm.
	 */
	private Path getVCross() {
		Path path = new Path();
		path.moveTo(this.width/4, 0);
		path.lineTo(this.width*3/4, 0);
		path.lineTo(this.width*3/4, this.height/4);
		path.lineTo(this.width, this.height/4);
		path.lineTo(this.width, this.height*3/4);
		path.lineTo(this.width*3/4, this.height*3/4);
		path.lineTo(this.width*3/4, this.height);
		path.lineTo(this.width*1/4, this.height);
		path.lineTo(this.width*1/4, this.height*3/4);
		path.lineTo(0, this.height*3/4);
		path.lineTo(0, this.height*1/4);
		path.lineTo(this.width/4, this.height/4);
		path.lineTo(this.width/4, 0);
		return path;
	}

	/**
	 * Builds two quarter arcs that meet at (0,height) and (width,0): the first is centred on
	 * (width,height), the second on (0,0). Together they form a pointed leaf along the diagonal.
	 */
	private Path getLeaf() {
		Path path = new Path();
		
		path.moveTo(0, this.height);
		path.arcTo(new RectF(0, 0, this.width * 2, this.height * 2), 180, 90);
		path.arcTo(new RectF(-this.width, -this.height, this.width, this.height), 0, 90);
		
		return path;
	}

	/**
	 * Joins the midpoints of the four edges.
	 */
	private Path getDiamond() {
		Path path = new Path();
		path.moveTo(this.width/2, 0);
		path.lineTo(this.width, this.height/2);
		path.lineTo(this.width/2, this.height);
		path.lineTo(0, this.height/2);
		path.lineTo(this.width/2, 0);
		return path;
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public void addDropEventListener(DropEvent listener) {
		if(_listeners == null) {
			_listeners = new Vector<DropEvent>();
		}
		
		_listeners.addElement(listener);
	}

	/**
	 * Called inside onDraw when a move completes; listeners run one after another in the order
	 * they were added.
	 */
	protected void fireDropEvent() {
		if(_listeners != null && !_listeners.isEmpty()) {
			Enumeration<DropEvent> e = _listeners.elements();
			
			while(e.hasMoreElements()){
				DropEvent listener = e.nextElement();
				
				listener.Dropped(this);
			}
			
		}
	}

}
