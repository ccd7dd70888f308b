/*
 * Connects the fragment's recycler view field to its layout: the constructor finds the view by id
 * in the given root and checks its type, and unbind clears the field and the target.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPersonHistoryFragment_ViewBinding implements Unbinder {
    private HdylPersonHistoryFragment target;

    @UiThread
    public HdylPersonHistoryFragment_ViewBinding(HdylPersonHistoryFragment target, View source) {
        this.target = target;

        target.mMediasRecyclerview2 = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMediasRecyclerview2'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HdylPersonHistoryFragment target = this.target;
        // A second unbind fails because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMediasRecyclerview2 = null;
    }
}
