/*
 * Pull-event listener for a PullToRefreshBase over any View type, with calls to register or clear
 * a sound resource per State; every body shown is empty, so no call keeps state or has an effect.
 */
package com.beltevik.util.pulltorefresh.extras;

import android.content.Context;
import android.view.View;

import com.beltevik.util.pulltorefresh.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    public SoundPullEventListener(Context context) {
    }

    public void addSoundEvent(PullToRefreshBase.State state, int resId) {
    }

    public void clearSounds() {
    }

    /**
     * Final, so subclasses cannot change how pull events are handled.
     */
    @Override
    public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event,
            PullToRefreshBase.Mode direction) {
    }
}
