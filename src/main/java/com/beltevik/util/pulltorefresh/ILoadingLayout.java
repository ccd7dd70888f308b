/*
 * Setter contract for a pull-to-refresh loading view: callers supply the text for the pulling,
 * refreshing and release states, plus the indicator drawable, last-updated text and typeface.
 */
package com.beltevik.util.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setLoadingDrawable(Drawable imageDrawable);

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setTextTypeface(Typeface tf);

}
