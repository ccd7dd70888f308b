/*
 * Declares the abstract LinearLayout base for pull-to-refresh views, its refresh states and pull
 * modes, and a listener that receives the view, the new state and the pull direction.
 */
package com.beltevik.util.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件的基类, 这里只留下 extras.SoundPullEventListener 用到的状态、方向和监听接口.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }
}
