/*
 * Wraps an Android SurfaceHolder in a public field set by the constructor.
 */
package com.beltevik.common.player;

import android.view.SurfaceHolder;

public class SurfaceHolderEvent {
	public SurfaceHolder mSurfaceHolder = null;
	public SurfaceHolderEvent(SurfaceHolder surfaceHolder) {
		mSurfaceHolder = surfaceHolder;
	}
}
