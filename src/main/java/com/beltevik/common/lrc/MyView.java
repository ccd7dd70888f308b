/*
 * A custom View that loads a timestamped lyric file into a static map and draws it as a vertically
 * scrolling list. readEx (also reached through read) or read999 parses a file into a time-keyed
 * TreeMap, then renumbers the entries into lrc_map by position 0..n-1, storing in each the gap
 * until the next line. SelectIndex picks the current line for a playback time, SetTextSize derives
 * the text size from the longest line, and onDraw paints the current line with its neighbours
 * above and below. Touch drags shift offsetY, and SpeedLrc derives a step from how far the current
 * line sits below y=220. Because lrc_map and blLrc are static, every instance shares the same
 * lyrics, and each constructor replaces the map through init.
 */
package com.beltevik.common.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.beltevik.common.httpcore.EncodingUtils;
import com.beltevik.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;

public class MyView extends View {

	/**
	 * After loading, keys are positions 0..n-1 rather than times, so get(i) returns the i-th line
	 * in time order.
	 */
	private static TreeMap<Integer, lrcObject> lrc_map;

	private float touchY;

	private float offsetY;

	Paint paint = new Paint();

	/**
	 * Position in lrc_map of the highlighted line, set by SelectIndex and read by onDraw and
	 * SpeedLrc.
	 */
	private int lrcIndex = 0;

	private int SIZEWORD = 0;

	private float centerX;

	/**
	 * True only between ACTION_DOWN and ACTION_UP, while onDraw adds a horizontal line at
	 * mid-height.
	 */
	private boolean blScrollView = false;

	Paint pa = new Paint();

	private int height = 0;

	private int width = 0;
	
	/**
	 * Set by readEx and read999 from whether the path is a regular file, before any parsing.
	 */
	private static boolean blLrc = false;
	
	public static boolean isBlLrc() {
		return blLrc;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public MyView(Context context) {
		super(context);
		this.init();
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public int getSIZEWORD() {
		return SIZEWORD;
	}

	public void setSIZEWORD(int sIZEWORD) {
		SIZEWORD = sIZEWORD;
	}

	public void clear() {
		lrc_map.clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(blLrc){
			if (lrc_map == null || lrc_map.size() == 0) {
				super.onDraw(canvas);
				return;
			}
			// Example: SIZEWORD 30, lrcIndex 3 and offsetY 220 draw the current line at y 310 in
			// the highlight paint.
			pa.setTextSize(SIZEWORD);
			paint.setTextSize(SIZEWORD);
			lrcObject temp = lrc_map.get(lrcIndex);
			canvas.drawText(temp.lrc, centerX, offsetY + SIZEWORD * lrcIndex,
					pa);

			lrcObject temp1;
			// Walks upward from the line before the current one and stops at the first line whose
			// baseline is above the top edge.
			for (int i = lrcIndex - 1; i >= 0; i--) {
				temp1 = lrc_map.get(i);
				if (offsetY + SIZEWORD * i < 0)
					break;
				canvas.drawText(temp1.lrc, centerX, offsetY + SIZEWORD * i, paint);
			}

			int size = lrc_map.size();
			for (int i = lrcIndex + 1; i < size; i++) {

				temp1 = lrc_map.get(i);
				// The lower cut-off is a fixed 600 px, not the view height.
				if (offsetY + SIZEWORD * i > 600.0f)
					break;

				canvas.drawText(temp1.lrc, centerX, offsetY + SIZEWORD * i, paint);
			}
		}else{
			// Shown when no lyric file was found, at fixed y positions with size 25.
			paint.setTextSize(25);
			canvas.drawText("最爱芦田爱菜", centerX, 250, paint);
			canvas.drawText("あしだ まな", centerX, 280, paint);
			canvas.drawText("提示您，找不到歌词", centerX, 310, paint);
		}

		if (blScrollView) {
			canvas.drawLine(0, height / 2, width, height / 2, pa);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("bllll===" + blScrollView);
		float eventY = event.getY();
		if(!blLrc){
			 return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			blScrollView = true;
			break;
		case MotionEvent.ACTION_UP:
			blScrollView = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// touchY still holds the previous event's y, so it becomes the delta; previous 400 and
			// now 380 lower offsetY by 20, moving the lyrics up.
			touchY = eventY - touchY;
			offsetY = offsetY + touchY;
			break;
		}
		// Stored after every event, so the first MOVE after DOWN measures from the down point.
		touchY = eventY;
		return true;

	}

	public void init() {
		lrc_map = new TreeMap<Integer, lrcObject>();
		offsetY = 220f;

		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(141, 137, 136));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setAlpha(180);

		pa = new Paint();
		pa.setTextAlign(Paint.Align.CENTER);
		pa.setColor(Color.rgb(255, 128, 0));
		pa.setAntiAlias(true);
		pa.setAlpha(255);

	}

	public void SetTextSize() {
		if(blLrc){
		// Starting at 1 means an empty map gives a text size equal to the full display width.
		int max = 1;
		if (lrc_map != null && !lrc_map.isEmpty()) {
			max = lrc_map.get(0).lrc.length();
			lrcObject lrcLine;
			int size = lrc_map.size();
			for (int i = 1; i < size; i++) {
				lrcLine = lrc_map.get(i);
				if (max < lrcLine.lrc.length()) {
					max = lrcLine.lrc.length();
				}
			}
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Example: display width 720 and a longest line of 12 characters give SIZEWORD 60.
		SIZEWORD = width / (max);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Both paints use centre alignment, so centerX is the middle of each drawn line.
		centerX = w * 0.5f;
		height = h;
		width = w;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public Float SpeedLrc() {
		float speed = 0;
		if ((offsetY + SIZEWORD * (lrcIndex)) > 220) {
			speed = (offsetY + SIZEWORD * (lrcIndex) - 220) / 20;
		}
		if (speed < 0.2) {
			speed = (float) 0.2;
		}
		return speed;
	}

	/**
	 * Counts entries whose begintime is strictly below time and subtracts one; begintimes 0, 5000,
	 * 9000 with time 6000 give count 2 and index 1, while time 0 gives count 0, clamped to 0.
	 */
	public int SelectIndex(int time) {
		if(!blLrc)
			return 0;
		int index = 0;
		for (int j = 0; j < lrc_map.size(); j++) {
			lrcObject temp = lrc_map.get(j);
			if (temp.begintime < time) {
				index++;
			}
		}
		lrcIndex = index - 1;
		if (lrcIndex < 0) {
			lrcIndex = 0;
		}
		return lrcIndex;
	}

	public static void readEx(String file) {
		TreeMap<Integer, lrcObject> lrc_read = new TreeMap<Integer, lrcObject>();
		try {
			if(!new File(file).isFile()){
				blLrc = false;
				return ;
			}
			blLrc = true;
			String str =readLocalLrcFile(file);
			
			if(str.contains("[")){
				// Each chunk holds one tag body and what follows it, such as "01:02.50]text";
				// chunk 0 precedes the first bracket and the loop bound j>0 skips it.
				String[] lrcitem = str.split("\\[");
				
				String sLrc ="";
	
				// Walking backwards lets a chunk ending in "]" reuse sLrc from the later chunk;
				// for "[00:10.00][00:20.00]Hi" both timestamps get "Hi".
				for(int j = lrcitem.length-1;j>0; j--){
					
					String text = lrcitem[j];
				
					// Prefix test, so only tag chunks ([ti:], [ar:], ...) are skipped.
					if (text.startsWith("tl") || text.startsWith("ar") || text.startsWith("by") || text.startsWith("ti") || text.startsWith("ve")||text.startsWith("begin")){
						continue;
					}
					//提取“[00:00:984]经典传奇M[04:33:193]　“之类末尾的内容
					if(!text.endsWith("]")){
						int index = text.lastIndexOf("]");
						if (index < 0)
							continue;
						sLrc = text.substring(index+1);
						text = text.substring(0, index);
					}
					
					text = text.replace("[", "");					
					text = text.replace("]", "");
					// Both separators become "@", so "01:02.50" splits into 1, 2 and 50, giving
					// (62 * 1000) + 500 = 62500 ms.
					text =text.replace(":", ".");					
					text =text.replace(".", "@");
					String[] timedata =text.split("@");	
					try{
						int m = Integer.parseInt(timedata[0]);
						int s = Integer.parseInt(timedata[1]);
						int ms = Integer.parseInt(timedata[2]);
			
						int currTime = ((m * 60) + s)*1000 + (ms * 10); //算出毫秒
						lrcObject item = new lrcObject();
						item.begintime = currTime;
						item.lrc = sLrc;
						// Keyed by time, so a repeated timestamp replaces the earlier entry and
						// iteration runs in ascending time.
						lrc_read.put(currTime, item);
					}catch(Exception e){
						// A chunk whose fields do not parse is logged and skipped without stopping
						// the loop.
						Log.printStackTrace(e);
					}
					
				}
			}

		}catch(Exception e){
			
		}
		//把取得的lrc数据加入主歌词数组，并计算每次切换歌词所需要的时间
		lrc_map.clear();
		// Each entry except the last is stored at the running position with timeline set to the
		// next begintime minus its own; the last is stored at size-1 with timeline left unchanged.
		Iterator<Integer> iterator = lrc_read.keySet().iterator();
		lrcObject oldval = null;
		lrcObject val;
		int i = 0;
		while (iterator.hasNext()) {
			Object ob = iterator.next();
			val = lrc_read.get(ob);
			if (!iterator.hasNext())
				lrc_map.put(lrc_read.size() - 1, val);
			if (oldval == null)
				oldval = val;
			else {
				lrcObject item = new lrcObject();
				// item now refers to the parsed object itself, so lrc_map holds the same objects
				// as lrc_read.
				item = oldval;
				item.timeline = val.begintime - oldval.begintime;
				lrc_map.put(i, item);
				i++;
				oldval = val;				
			}
		}
	}
	
	/**
	 * Returns "" when the file is missing or reading fails; otherwise it reads available() bytes
	 * in one call and decodes them as UTF-8.
	 */
	private static String readLocalLrcFile(String fileName){
		String lrcStr = "";
		try {
	        File file = new File(fileName);
	        if (!file.exists())
	            return lrcStr;
	    } catch (Exception e) {
	    	Log.printStackTrace(e);
	    }

	    FileInputStream inputStream = null;
	    try {
	        inputStream = new FileInputStream(fileName);
	        if (inputStream != null) {
	            int len = inputStream.available();
	            byte[] buffer = new byte[len];
	            inputStream.read(buffer);
	            lrcStr = EncodingUtils.getString(buffer, "UTF-8");
	        }
	    } catch (Exception e) {
	        Log.printStackTrace(e);
	    } finally {
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (IOException e) {
	            	Log.printStackTrace(e);
	            }
	        }
	    }
	    return lrcStr;
	}
	
	public static void read(String file){
		readEx(file);
	}
	

	/**
	 * 读取歌词本地文件
	 * 
	 * @param pathandname
	 *            路径加文件名
	 */
	public static void read999(String pathandname) {
		TreeMap<Integer, lrcObject> lrc_read = new TreeMap<Integer, lrcObject>();
		int i = 0;
		FileInputStream infis = null;
		try {
			File saveFile = new File(pathandname);
			if (!saveFile.isFile()){
				blLrc = false;
				return ;
			}
			blLrc = true;
			infis = new FileInputStream(saveFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(infis,
					"utf-8"));
			String data;

			while ((data = br.readLine()) != null) {// 新读行
				// Only lines beginning with "[ti" or "[ar" are skipped as header tags.
				if (data.startsWith("[ti") || data.startsWith("[ar")) {
					continue;
				}
				data = data.replace("[", ""); // 去掉头[
				// "[00:12.30]Hello" becomes "00:12.30@Hello", and the split below yields the
				// timestamp and the text.
				data = data.replace("]", "@"); // 去掉尾]，变成@
				String[] splitdata = data.split("@");// 切除具体的，去掉@好后的文本，可以区分开标签头和歌词行
				// A line ending in "]" holds only tags; each tag with exactly three fields is
				// stored with empty text.
				if (data.endsWith("@")) {
					for (int k = 0; k < splitdata.length; k++) {
						String str = splitdata[k];
						str = str.replace(":", ".");
						str = str.replace(".", "@");

						String[] timedata = str.split("@");
						// 歌曲头解释出来的是[00:27:93]
						if (timedata.length == 3) {
							int m = Integer.parseInt(timedata[0]);
							int s = Integer.parseInt(timedata[1]);
							int ms = Integer.parseInt(timedata[2]);
							int currTime = ((m * 60) + s) * 1000 + (ms * 10); // 算出毫秒
							lrcObject item = new lrcObject();
							item.begintime = currTime;
							item.lrc = "";
							lrc_read.put(currTime, item);
						}
					}
					continue;
				}
				// The last piece is the text; each preceding piece is a timestamp that gets its
				// own entry sharing this text.
				String lrcContenet = splitdata[splitdata.length - 1]; // 得到内容
				// 具体到每行 用:或.分隔
				for (int j = 0; j < splitdata.length - 1; j++) {
					String tmpstr = splitdata[j];
					tmpstr = tmpstr.replace(":", ".");
					tmpstr = tmpstr.replace(".", "@");
					String[] timedata = tmpstr.split("@"); // 数据格式如：02:54.94 其中2是分，54是秒，94是百分之一秒
					int m = Integer.parseInt(timedata[0]);
					int s = Integer.parseInt(timedata[1]);
					int ms = Integer.parseInt(timedata[2]);
					int currTime = ((m * 60) + s) * 1000 + (ms * 10); // 算出毫秒
					lrcObject item = new lrcObject();
					item.begintime = currTime;
					item.lrc = lrcContenet;
					lrc_read.put(currTime, item);
					i++;
				}
			}// while
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (infis != null) {
				try {
					infis.close();
				} catch (IOException e) {
				}
			}
		}
		// 把取得的lrc数据加入主歌词数组，并计算每次切换歌词所需要的时间
		lrc_map.clear();
		// Renumbers by time order and computes the gaps exactly as readEx does.
		Iterator<Integer> iterator = lrc_read.keySet().iterator();
		lrcObject oldval = null;
		lrcObject val;
		i = 0;
		while (iterator.hasNext()) {
			Object ob = iterator.next();
			val = lrc_read.get(ob);
			if (!iterator.hasNext())
				lrc_map.put(lrc_read.size() - 1, val);
			if (oldval == null) {
				oldval = val;
			} else {
				lrcObject item = new lrcObject();
				item = oldval;
				item.timeline = val.begintime - oldval.begintime;
				lrc_map.put(i, item);
				i++;
				oldval = val;
			}
		}
	};

}
