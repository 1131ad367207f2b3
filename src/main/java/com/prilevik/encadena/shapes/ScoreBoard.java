/*
 * Draws a score strip with one text line for the hit count and the elapsed or remaining time, and
 * below it a bar that shrinks as time since the last hit nears a countdown limit. onDraw acts as
 * the clock: each pass reads the wall time, updates the time counters, redraws the bar into its
 * own bitmap, rebuilds the text bitmap only when hits or time changed, then paints the bar under
 * the text. Callers drive it through start, hitShape, pause and resume. They hear about outcomes
 * through three listener lists, fired for level completion, bar timeout and game-time completion.
 */
package com.prilevik.encadena.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.prilevik.encadena.R;
import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.events.LevelCompletedEvent;
import com.prilevik.encadena.events.TimeCompletedEvent;
import com.prilevik.encadena.events.TimeOutEvent;
import com.prilevik.encadena.utils.Formater;

import java.util.Enumeration;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class ScoreBoard extends View {
	/**
	 * Listener lists stay null until the first add call; each fire method skips a null or empty
	 * list and calls listeners in insertion order, once per registration.
	 */
	protected Vector<TimeOutEvent> _timeout_listeners;
	protected Vector<LevelCompletedEvent> _levelCompleted_listeners;
	protected Vector<TimeCompletedEvent> _timeCompleted_listeners;
	
	/// canvas properties
	public int width, height;
	private int currentX, currentY;
	private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    /**
     * drawedHits is the hit count last painted into the text bitmap, which lets onDraw detect a
     * pending redraw; timeUnits only grows while running.
     */
    private int hits, hitsGoal, drawedHits, timeUnits, timeGoal, timeUnitsGameTotal;
    private int timeUnitsRemaining;
    private boolean remainingTimeCount;
    /**
     * timeLastHit is the base for the countdown bar; pausedMilliseconds and
     * countBeforePausedMilliseconds are the state pause leaves for resume.
     */
    private long timeFirstFrame,timeLastHit,pausedMilliseconds, countBeforePausedMilliseconds;
    private Context context;
    private boolean useExtendedPrecision;
    private Paint paintText,paintCountDown;
    private boolean deactivateTimer;
    private Bitmap countdownBitmap;
    private Canvas countdownCanvas;
    public int countDownMilliseconds;
    private boolean running;

    /**
     * Kept as a field so that, while paused or with the timer deactivated, the bar keeps its width
     * from the last running frame.
     */
    float barWidth = 0;

	public ScoreBoard(Context context, int currentX,int currentY, int width, int height, int hits,int hitsGoal, int timeGoal, int timeUnitsGameTotal, int countDownMilliseconds, boolean deactivateTimer, boolean remainingTimeCount, boolean useExtendedPrecision) {
		super(context);
		// The game total is scaled by 10 in extended precision because onDraw then counts 10 ms
		// units instead of 100 ms units: a total of 60 becomes 600, still 6000 ms of play.
		int timePlayedMulti=1;
		this.context = context;
		if(useExtendedPrecision) timePlayedMulti=10;
		
		this.running = false;
		this.deactivateTimer = deactivateTimer;
		this.currentX = currentX;
		this.currentY = currentY;
		this.width = width;
		this.height =height;
		this.hits = hits;
		this.hitsGoal = hitsGoal;
		this.timeUnits =0;
		this.timeGoal = timeGoal;
		this.timeUnitsGameTotal = timeUnitsGameTotal*timePlayedMulti;
		this.useExtendedPrecision = useExtendedPrecision;
		this.countDownMilliseconds = countDownMilliseconds;
		this.remainingTimeCount = remainingTimeCount;
		this.timeUnitsRemaining = 0;
		// Gives the clock a value before start, which resets it.
		this.timeFirstFrame =System.currentTimeMillis();
			
		//configuring painttext
        paintText = new Paint();  
        // 20 dp converted to pixels for the screen density; the stroke width is a twentieth of it.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paintText.setTextSize(px);
        paintText.setColor(ColorConstants.SCORE_BOARD);
		paintText.setStyle(Paint.Style.FILL_AND_STROKE);
		paintText.setStrokeWidth(px/20);
		paintText.setAntiAlias(true);
        
        //configuring paintCountDown
        paintCountDown = new Paint();  
        paintCountDown.setAntiAlias(true);
        
        // The gradient endpoints match the bar rectangle drawn in reDrawCountDown, so a shrinking
        // bar loses the green end first.
        Shader shader = new LinearGradient(10,(int)(height*0.75),width-20, (int)(height*0.90),Color.YELLOW,Color.GREEN, Shader.TileMode.CLAMP);        
        
        
		paintCountDown.setShader(shader);
        
        // Builds the text bitmap now so onDraw has something to paint before any change forces a
        // redraw.
        reDraw();
	}
	@Override
	public void onDraw(Canvas canvas) {
		boolean forceRedraw=false;
		// 100 ms per unit normally, 10 ms with extended precision: 4500 ms of play gives 45 or 450
		// units.
		int timePlayedMulti=100,timeDeltaUnits;	
		
		if(useExtendedPrecision) timePlayedMulti=10;
		if(drawedHits!=hits) forceRedraw =true;
		
		long timeNow = System.currentTimeMillis();
		
        // Measured from the last hit, or from start or resume; it drives both the bar and the
        // post-game remaining time.
        long timeDeltaMili = timeNow - timeLastHit;
        
        if (running) {
        	
	        // Elapsed units since start, without paused time, because resume shifts timeFirstFrame
	        // forward.
	        timeDeltaUnits = (int)((timeNow - timeFirstFrame)/timePlayedMulti);
	        if(timeDeltaUnits > timeUnits){
	        	timeUnits = timeDeltaUnits;
	        	forceRedraw =true;
	        }

	        
	        //GAME ENDS AND THERE ARE REMAINING SECONDS OF GAME
	    	if(timeUnitsGameTotal>0 && timeUnits>=timeUnitsGameTotal && this.remainingTimeCount) {       		
	        		// Once game time is used up in remainingTimeCount mode, the leftover countdown
	        		// becomes the remaining figure: a 3000 ms countdown with 1200 ms since the
	        		// last hit gives (3000-1200)/100 = 18 units. The completion event fires on
	        		// every onDraw pass while this holds.
	        		timeUnitsRemaining = (int)((Math.max((countDownMilliseconds-timeDeltaMili), 0))/timePlayedMulti);
	        		forceRedraw =true;
	        		fireTimeCompletedEvent();
	        	}
        }
 
       // Fraction of the countdown left since the last hit: 1500 ms into a 3000 ms countdown gives
       // 0.5, and past the limit it goes negative.
       reDrawCountDown(1 - (float)timeDeltaMili/countDownMilliseconds);

       
        if(forceRedraw) reDraw();

        // Bar first, then the text bitmap over it, both at the view's offset.
        canvas.drawBitmap(countdownBitmap, currentX, currentY, null);
        canvas.drawBitmap(bufferBitmap, currentX, currentY, null);
	}

	/**
	 * Resetting timeLastHit refills the countdown bar. The level event fires only when the count
	 * equals the goal exactly, so a goal of 0 or less never fires it.
	 */
	public void hitShape() {
		this.hits++;
        timeLastHit=System.currentTimeMillis();
        if(this.hitsGoal>0 && this.hits==this.hitsGoal) fireLevelCompletedEvent();
	}
	public int getHits(){
		return this.hits;
	}
	
	/**
	 * In remainingTimeCount mode this is the post-game leftover countdown; otherwise it is the
	 * elapsed units.
	 */
	public int getTimeUnits(){
		if (remainingTimeCount){
			return timeUnitsRemaining;
		}else {
			return timeUnits;
		}
	}
	
	public void start(){
		this.timeFirstFrame =System.currentTimeMillis();
        this.timeLastHit=this.timeFirstFrame;
		this.running = true;
	}
	
	/**
	 * Needs a prior pause. It shifts timeFirstFrame by the paused span so elapsed units skip it,
	 * and sets timeLastHit so that time since the hit equals its value at pause: paused 1000 ms
	 * after a hit gives timeLastHit = now - 1000.
	 */
	public void resume(){
		this.timeFirstFrame=this.timeFirstFrame + (System.currentTimeMillis()-countBeforePausedMilliseconds);
		this.timeLastHit=(System.currentTimeMillis() - pausedMilliseconds);
		this.running = true;
	}
	
	public void pause(){
		this.running = false;
		this.pausedMilliseconds = System.currentTimeMillis()-this.timeLastHit;
		this.countBeforePausedMilliseconds = System.currentTimeMillis();
	}
	
	/**
	 * After this both bitmaps are null, and onDraw paints bufferBitmap without checking it.
	 */
	public void recycle(){
		bufferCanvas = null;
	    bufferBitmap.recycle();
	    bufferBitmap = null;
	    
	    countdownCanvas = null;
	    countdownBitmap.recycle();
	    countdownBitmap = null;
	}
	
	public boolean IsRunning(){
		return this.running;
	}
	@SuppressLint("SimpleDateFormat")
	private void reDraw(){
		//creating a bitmap buffer where the shape itself will be painted a reutilized later 	on each onDraw call
		bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);
		
		//fill the background of this view with transparent white 
		bufferCanvas.drawColor(Color.parseColor("#80FFFFFF"));

		// The localized label plus the count, with "/goal" appended only when a goal is set.
		String text = this.context.getText(R.string.score_hits) + " " + this.hits;
		if(this.hitsGoal>0) text+="/"+this.hitsGoal;		
		
		bufferCanvas.drawText(text, (float)(width*0.05),height*0.4f,paintText);


		// In remainingTimeCount mode the time counts down from the game total and is clamped at
		// zero.
		if(this.remainingTimeCount){
			text = Formater.getTime(Math.max((this.timeUnitsGameTotal-this.timeUnits),0),useExtendedPrecision);
	 	}else{
	 		text = Formater.getTime(this.timeUnits,useExtendedPrecision);
	 	}
		text += "/" + Formater.getTime(this.timeGoal,useExtendedPrecision);
		
		bufferCanvas.drawText(text, (float)(width*0.65),height*0.4f,paintText);
		
		// A third line shows the leftover countdown only after game time has run out and while it
		// is above zero.
		if(this.remainingTimeCount  && timeUnitsRemaining>0){
				text = Formater.getTime(timeUnitsRemaining,useExtendedPrecision);				
				bufferCanvas.drawText(text, (float)(width*0.05),(int)(height*0.9),paintText);
		}
		
		// Marks this hit count as painted so onDraw stops forcing redraws for it.
		drawedHits = hits;
	}
	
	/**
	 * Rebuilds the bar bitmap on each call. Width is recomputed only while running with the timer
	 * active; timeout fires on every such call once the bar reaches zero.
	 */
	private void reDrawCountDown(float countDownPerc){
		countdownBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		countdownCanvas = new Canvas(countdownBitmap);
		if(this.running && !deactivateTimer){
			// Width 320 with fraction 0.5 gives 0.5*300 = 150 px, starting at x=10.
			barWidth = countDownPerc*(width-20);
			//Time out
			if (barWidth<=0) {
				fireTimeOutEvent();
			}
		}
		// Clamps a bar that went past its limit to an empty one instead of a reversed rectangle.
		if(barWidth<0) barWidth=0;
		countdownCanvas.drawRect(10,(int)(height*0.75), 10 + barWidth, (int)(height*0.90),paintCountDown);
	}
	
	public void addTimeOutEventListener(TimeOutEvent listener) {
		  if (_timeout_listeners == null)
		      _timeout_listeners = new Vector<TimeOutEvent>();
		    _timeout_listeners.addElement(listener);
		}
	
	protected void fireTimeOutEvent() {
		  if (_timeout_listeners != null && !_timeout_listeners.isEmpty()) { 
			  Enumeration<TimeOutEvent> e = _timeout_listeners.elements(); 
			    while (e.hasMoreElements()) {
			      TimeOutEvent tl = e.nextElement(); 
			      tl.TimeOut(); // invoke the listener
			     }			 
		  }
	}
		
	public void addLevelCompletedEventListener(LevelCompletedEvent listener) {
		  if (_levelCompleted_listeners == null)
		      _levelCompleted_listeners = new Vector<LevelCompletedEvent>();
		    _levelCompleted_listeners.addElement(listener);
		}
		
	protected void fireLevelCompletedEvent() {
		  if (_levelCompleted_listeners != null && !_levelCompleted_listeners.isEmpty()) { 
			  Enumeration<LevelCompletedEvent> e = _levelCompleted_listeners.elements(); 
			    while (e.hasMoreElements()) {
			      LevelCompletedEvent tl = e.nextElement(); 
			      tl.LevelCompleted();  // invoke the listener
			     }			 
		  }
	}
	
	public void addTimeCompletedEventListener(TimeCompletedEvent listener) {
		  if (_timeCompleted_listeners == null)
			  _timeCompleted_listeners = new Vector<TimeCompletedEvent>();
		    _timeCompleted_listeners.addElement(listener);
		}
		
	protected void fireTimeCompletedEvent() {
		  if (_timeCompleted_listeners != null && !_timeCompleted_listeners.isEmpty()) { 
			  Enumeration<TimeCompletedEvent> e = _timeCompleted_listeners.elements(); 
			    while (e.hasMoreElements()) {
			      TimeCompletedEvent tl = e.nextElement();
			      tl.TimeCompleted();
			     }			 
		  }
	}

}
