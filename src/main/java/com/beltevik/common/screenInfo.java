/*
 * Converts the display's pixel size into layout sizes drawn on a 1920x1200 design grid. Initialize
 * fills the static channel item sizes, which keep their 383 defaults until it runs. The helpers
 * scale a design-unit size or a screen fraction to real pixels, then write it into layout params
 * or return it.
 */
package com.beltevik.common;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class screenInfo {
	/**
	 * Default used until Initialize recomputes it from the display metrics.
	 */
	public static int main_channel_item_width=383;
	public static int main_channel_item_height=383;
	public static int chman_channel_item_width=383;
	public static int chman_channel_item_height=383;
	public static void Initialize(Application context) {
		try{
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

			// Two rows fit in 866/1200 of the height less 80 px. A 1200-pixel-tall screen gives
			// (866-80)/2 = 393, and the width is set equal to the height.
			main_channel_item_height=(dm.heightPixels*866/1200-80)/2;
			main_channel_item_width=main_channel_item_height;
			// Three rows fit in 606/1200 of the height and three columns in 1720/1920 of the
			// width, so 1920x1200 gives 573 wide by 202 tall.
			chman_channel_item_height=dm.heightPixels*606/1200/3;
			chman_channel_item_width=dm.widthPixels*1720/1920/3;

		}catch (Exception e){

		}
	}
	private static void setFontSize(){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int realWidth = dm.widthPixels;
		int realHeight = dm.heightPixels;
		float scaleX = realWidth / 1200f;
		float scaleY = realHeight / 1920f;
		float SCALE = Math.min(scaleX, scaleY);//取X轴和Y轴缩放比例中较小的一个
		//justify the x or y axis to the center
		if(scaleX!=scaleY){
			if(SCALE == scaleX){
				float offset = (float)Math.round((realHeight - 800f * SCALE) / 2f); 
			}else{
				float offset = (float)Math.round((realWidth - 480f * SCALE) / 2f);
			}			
		}
		float fontsize=35.0f;
        float fontPixels = (float)Math.round(fontsize * SCALE);
	}
	/**
	 * x and y are design units, so on a 1280x800 screen x=960 becomes 640. Multiplying first keeps
	 * integer precision.
	 */
	public static void setLayoutSize(ViewGroup.LayoutParams layoutParams, int x,int y) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int realWidth = dm.widthPixels;
		int realHeight = dm.heightPixels;
		int currentWidth = realWidth * x / 1920;
		int currentHeight = realHeight * y / 1200;
		layoutParams.width = currentWidth; 
		layoutParams.height = currentHeight;
	}

	/**
	 * Fractions of the real screen: 0.5f on a 1920-wide display sets the width to 960. The int
	 * cast truncates.
	 */
	public static void setLayoutSizePercent(ViewGroup.LayoutParams layoutParams, float percentA,float percentB) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int realWidth = dm.widthPixels;
		int realHeight = dm.heightPixels;
		float currentWidth = percentA * realWidth;
		float currentHeight = percentB * realHeight;
		layoutParams.width = (int) currentWidth;
		layoutParams.height = (int) currentHeight;
	}

	/**
	 * Same width scaling as setLayoutSize, but the result is returned instead of written.
	 */
	public static int getWidth(int width){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels*width/1920;
	}
	public static int getHeight(int height){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.heightPixels*height/1200;
	}

}
