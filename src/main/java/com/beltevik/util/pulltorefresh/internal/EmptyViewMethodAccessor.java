/*
 * Lets callers set an empty view through either a public or an internal setter.
 */
package com.beltevik.util.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public abstract void setEmptyViewInternal(View newEmptyView);

    public abstract void setEmptyView(View newEmptyView);
}
