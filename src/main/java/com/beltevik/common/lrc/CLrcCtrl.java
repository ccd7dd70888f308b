/*
 * Renders scrolling lyrics centred on the current play position and lets the user drag them to
 * choose a new position. Lyric text is read from a file or a given string on background threads,
 * parsed into a CLrc, cut to the view width with the normal paint and then published through
 * curLrc, which onDraw reads on the UI thread. Playback code feeds setSongLength and setcurLength,
 * and onDraw turns the current time into a fractional line offset and draws each visible sentence,
 * highlighting the playing one. Touch down freezes the position in holdPos, moves shift the
 * drawing, and touch up converts the drag distance back into a time stored in mCurPlayTime.
 */
package com.beltevik.common.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beltevik.common.httpcore.EncodingUtils;
import com.beltevik.common.screenInfo;
import com.beltevik.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CLrcCtrl extends View
{
    public CLrcCtrl(Context context) 
    { 
    	super(context); 
    	init();
    }
    
    public CLrcCtrl(Context context, AttributeSet attrs, int defStyle) {
    	
    	super(context, attrs, defStyle);
    	
    	init();
    }
    
    public CLrcCtrl(Context context, AttributeSet attrs) {
    
    	super(context, attrs);
    	
    	init();
    }
    
    /**
     * Replaced whole by loader threads and read by onDraw on the UI thread, hence volatile; it
     * starts as an empty lyric so drawing works before any load.
     */
    public volatile CLrc curLrc = new CLrc("");
        
    public CLrc pHoldLrc = null;
    
    Paint paint = new Paint();
    Paint highlightPaint = new Paint();
    
    int mCurPlayTime;
    boolean bMoved = false;
    /**
     * True from touch down to touch up; while set, setcurLength ignores playback updates and
     * onDraw draws at holdPos instead of the live time.
     */
    boolean bHold = false;
    int holdPos;
    int bottomAlpha;
    int topAlpha;
	int mSongDurTime = 0;
	int holdSongdur = 0;
    
    /**
     * Line spacing as a percentage of font height: lineHeight = fheight + fheight * 80 / 100, so a
     * font height of 50 gives 90 px per line.
     */
    static int VOFFSET_100 = 80;
    
    
    public void setSongLength(int dur){
    	
    	mSongDurTime = dur;
    }
    
    public void setcurLength(int cur){
    	
    	// Playback updates are dropped during a drag so they cannot overwrite the held position
    	// before OnLBTUp stores the seek result.
    	if(!bHold){
    		mCurPlayTime = cur;
    	}
    	
    }
    
    public void clear(){
    	
    	curLrc = new CLrc("");
    }
    
    Paint karaokePaint = new Paint();

    /**
     * The size and colour fields used here are already set, because Java runs field initializers
     * before the constructor body that calls init. fheight, the rounded-up ascent-to-descent
     * height, drives all line spacing.
     */
    public void init(){
    	
        paint = new Paint();
        paint.setTextSize(textsize);
        paint.setColor(Color.rgb(textColorR, textColorG, textColorB));
        paint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        fheight = (int)Math.ceil(fm.descent - fm.ascent);
        
        highlightPaint = new Paint();
        highlightPaint.setTextSize(lighttextsize);
        highlightPaint.setColor(Color.rgb(255, 128, 0));
        highlightPaint.setAntiAlias(true);
        // Alpha 100 of 255 keeps both highlight layers translucent, so the karaoke layer drawn
        // over the highlight blends with it.
        highlightPaint.setAlpha(100);

        karaokePaint = new Paint();
        karaokePaint.setTextSize(lighttextsize);
        karaokePaint.setColor(Color.rgb(0, 255, 0));
        karaokePaint.setAntiAlias(true);
        karaokePaint.setAlpha(100);
    };
    
    /**
     * The lyric is cut again because its line breaks depend on text measured with paint at the new
     * size.
     */
    public void SetTextSize(int txtsize){
    	textsize = txtsize;
    	lighttextsize = txtsize;
    	paint.setTextSize(textsize);
    	highlightPaint.setTextSize(lighttextsize);
    	karaokePaint.setTextSize(lighttextsize);
    	Paint.FontMetrics fm = paint.getFontMetrics();
        fheight = (int)Math.ceil(fm.descent - fm.ascent);
        if(curLrc != null){
        	curLrc.cutText(paint);
        }
        invalidate();
    }
    
    /**
     * Reads the whole file as UTF-8 on a new thread; a null path, a missing file or a read error
     * leaves an empty string, which readlrcContent replaces with instead.
     */
    public void readlrc(final String filePath,final String instead){
    	new Thread(){
		public void run() {
	    	String strTemp = "";
	    	FileInputStream fis=null;
	    	try{
	    	
	    	   if(filePath != null){
	    	      File saveFile = new File (filePath);
	    	      if(saveFile.exists()){
	    	         fis=new FileInputStream(saveFile);
	    	         int length = fis.available();
	    	         byte [] buffer = new byte[length];
	    	         fis.read(buffer);
	    	         strTemp=EncodingUtils.getString(buffer, "UTF-8");
	    	      }
	    	   }
	    	}catch (Exception ex){
	    		strTemp = "";
	    		Log.printStackTrace(ex);
	    	}finally{
	    		if(fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						Log.printStackTrace(e);
					}
	    	}
	    	readlrcContent(strTemp,instead);
    	};
    	}.start();
    	
    }
    
    public void readlrcContent(final String ccontent,final String instead){
    	new Thread(){
    		String lrccontent = ccontent;
    		public void run() {
    	       try{
        	     // Null or empty content falls back to instead; if that is empty too, an empty
        	     // lyric is installed so the view shows nothing.
        	     if(lrccontent == null || lrccontent.isEmpty()){
            	   	lrccontent = instead;
        	   }
        	   if(lrccontent != null && !lrccontent.isEmpty()){
            	      	CLrc lrc = new CLrc(lrccontent);
            	      	// width stays 0 until onSizeChanged runs;
            	      	// onSizeChanged cuts the text again with the real width.
            	      	lrc.maxWidth = width;
            	      	lrc.cutText(paint);
            	      	// Installed only once cut, so onDraw never reads lines that are being cut.
            	      	curLrc = lrc;
        	   }else{
             	      	curLrc = new CLrc(""); 
        	   }
        	}catch(Exception e1){
        	}  
        }
      }.start();   
    }
    
    private float mStart = 0;
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                onLBTDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                OnMouseMove(event);
                break;
            case MotionEvent.ACTION_UP:
                OnLBTUp(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    int movingY = 0;
    int holdY = 0;
    /**
     * Snapshots the play time into holdPos and copies the lyric; movingY equals holdY at first, so
     * the first redraw has zero drag offset.
     */
    public void onLBTDown(MotionEvent event)
    {
        bMoved = false;
    	if (curLrc != null)
        {
            bHold = true;
            pHoldLrc = curLrc.Copy();
            holdPos = mCurPlayTime;
            movingY = (int)event.getY();
            holdY = (int)event.getY();
            this.invalidate();
        }
    }

    public void OnMouseMove(MotionEvent event)
    {
        if (bHold)
        {
            movingY = (int)event.getY();
            bMoved = true;

            this.invalidate();
        }
    }

    public void OnLBTUp(MotionEvent event)
    {
        // A tap without movement only releases the hold and leaves mCurPlayTime unchanged.
        if (curLrc != null && bMoved && bHold)
        {
            CLrc pLrc = curLrc;
            int length = mSongDurTime;
            // Converts the drag into lines, with an upward drag moving forward: with fheight 50
            // (lineHeight 90), dragging from y 600 to 420 adds 2 lines, so 3.25 becomes 5.25,
            // giving cL_i 5 and cL_f 0.25.
            int lineHeight = fheight + ((fheight * VOFFSET_100) / 100);
            float playedLineNumber = pLrc.GetPlayedSentenceNumber(length, holdPos);
            int moveY = holdY - (int)event.getY();
            float moveLineNumber = (float)moveY / (float)lineHeight;
            float currentLineNumber = playedLineNumber + moveLineNumber;
            int cL_i = (int)currentLineNumber;
            float cL_f = currentLineNumber - cL_i;
            int seekPos = 0;
            if (pLrc.sentences != null && pLrc.sentences.size() > 0)
            {
                if (currentLineNumber < 0)
                {
                    // Before the first line, the first sentence's start is scaled by
                    // currentLineNumber + 1, so -0.5 with the first line at 8000 ms seeks to 4000.
                    seekPos = (int)(pLrc.sentences.get(0).fromTime * (currentLineNumber + 1));
                }
                else if (cL_i >= pLrc.sentences.size())
                {
                    // Past the last line, the time is interpolated from the last sentence's end,
                    // capped at the song length, toward the end of the song.
                    int t = (int)(pLrc.sentences.get(pLrc.sentences.size() - 1).toTime);
                    if (t > length) t = length;
                    seekPos = (int)(t + (currentLineNumber - pLrc.sentences.size()) * (length - t));
                }
                else
                {
                    int t;
                    int ttoTime = 0;
                    if (cL_i < pLrc.sentences.size() - 1)
                    {
                        t = (int)(pLrc.sentences.get(cL_i + 1).fromTime - pLrc.sentences.get(cL_i).fromTime);
                    }
                    else
                    {
                        ttoTime = (int)pLrc.sentences.get(cL_i).toTime;
                        if (ttoTime > length) ttoTime = length;
                        t = (int)(ttoTime - pLrc.sentences.get(cL_i).fromTime);
                    }
                    seekPos = (int)(pLrc.sentences.get(cL_i).fromTime + t * cL_f);
                }
            }
            // Clamps the result to 0..length, so a song length of 0 always seeks to 0.
            if (seekPos < 0) seekPos = 0;
            if (seekPos > length) seekPos = length;
            mCurPlayTime = seekPos;
        }
        // Hold state is reset whether or not a seek happened.
        bHold = false;
        pHoldLrc = null;
        holdPos = 0;
        this.invalidate();
    }
    
    boolean bKala = true;
    
    int height = 0;
    int width = 0;
    int fheight = 0;
    float textsize = screenInfo.getHeight(40);
    float lighttextsize = screenInfo.getHeight(60);
    int textColorR = 141;
    int textColorG = 137;
    int textColorB = 136;

    @Override
    protected void onDraw(Canvas canvas) {
        // One lyric for the whole frame, though a load may install another meanwhile.
        CLrc curLrc = this.curLrc;
        int span = (fheight + fheight * VOFFSET_100 / 100) * 2;
        int span2 = (fheight + fheight * VOFFSET_100 / 100) * 2;
        int allDurTime = mSongDurTime;
        // Lyric offsets shift the live time, and the result is clamped at 0; while held, the raw
        // holdPos captured at touch down is used instead.
        int playTime = (int)(mCurPlayTime - (curLrc.offset + curLrc.exOffset));

        if (playTime < 0) playTime = 0;
        
        if (bHold) playTime = holdPos;

        int playingIndex = curLrc.FindPlayingSentence(playTime);
        float playingLineNumber = curLrc.GetPlayedSentenceNumber(allDurTime, playTime);

        int lineHeight = fheight + fheight * VOFFSET_100 / 100;
        // Offsetting by playingLineNumber lines puts the playing position at the vertical centre.
        float vOff = playingLineNumber * lineHeight;
        float baseY = height / 2;
        
        if (bHold) 
        {
            float Y = movingY - holdY;
            if (Y > vOff && vOff > 0) Y = vOff;
            else if (Y < vOff - curLrc.sentences.size() * lineHeight)Y = vOff - curLrc.sentences.size() * lineHeight;
            baseY += Y;
        }
        
        float startY = baseY - vOff;
        
        // ease the scroll position towards the target when the jump is small
        if(!bHold){
        	// When the target lies above the current position by less than one font height, the
        	// view moves a fifth of the gap per frame: mStart 100 and startY 80 give 96. Larger or
        	// downward jumps snap at once.
        	if (mStart > startY && mStart - startY < fheight){
            	float yy = (mStart - startY) / 5.0f;
            	mStart -= yy;
            	startY = mStart;
            }else{
            	mStart = startY;
            }
        }
        
        int markcut = 0;
        // Sentences that share the playing sentence's nonzero cutmark are highlighted together
        // with it.
        if (playingIndex < curLrc.sentences.size() && playingIndex >= 0)
        {
            CLrcSentence playSen = curLrc.sentences.get(playingIndex);
            markcut = playSen.cutmark;
        }

        
        for (int index = 0; index < curLrc.sentences.size(); index++)
        {
            float y0 = startY + index * lineHeight;
            float y1 = y0 + lineHeight;
            // Only lines whose top or bottom lies inside the view are drawn.
            if ((y0 >= 0 && y0 < height) || (y1 >= 0 && y1 < height)){
            	if(index > 0){
            		CLrcSentence pS = null;
                    if (curLrc != null && curLrc.sentences != null && curLrc.sentences.size() > 0) {
                        pS =  curLrc.sentences.get(index);
                    }

                    if (pS == null || pS.GetText().length() <= 0) continue;
                    
                    float cx;
                    
                    String text = pS.GetText();
                    float tw = paint.measureText(text);
                    
                    if(index == playingIndex || (pS.cutmark != 0 && pS.cutmark == markcut)){
                    	cx = highlightPaint.measureText(text);
                    }else{
                    	cx = paint.measureText(text);
                    }
                    
                    int cy = fheight;
                    // Centred using the width measured with the paint that draws the line; the
                    // baseline sits half a font height above the line's bottom.
                    float x = (width - cx) /2;
                    float y = y0 + lineHeight-(cy/2);

                    if(index == playingIndex || (pS.cutmark != 0 && pS.cutmark == markcut)){
                    	canvas.drawText(text, x, y, highlightPaint);
                    }else{
                    	canvas.drawText(text, x, y, paint);
                    }
                    
                    if (bKala && (index == playingIndex || (pS.cutmark != 0 && pS.cutmark == markcut)))
                    {
                        int hightLightIndex = pS.FindCurrentWord(playTime);
                        // The karaoke layer is drawn over the highlight with the same text and
                        // position.
                        canvas.drawText(text, x, y, karaokePaint);
                    }
                }
            }
        }

        super.onDraw(canvas);
    }

    @Override  
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        this.height = h;
        this.width = w;
        // A zero width is skipped; otherwise the current lyric is cut again to the new width.
        if(width > 0){
        	if(curLrc != null){
        		curLrc.maxWidth = width;
        		curLrc.cutText(paint);
        	}
        }
        super.onSizeChanged(w, h, oldw, oldh);   
    } 

};
