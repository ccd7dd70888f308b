/*
 * Binds the views of a MovieColumnActivity to its fields and routes clicks on the back view to the
 * activity's onClick. unbind undoes both. The constructor looks up each required view under the
 * source root and assigns it to the target. unbind clears those fields and the listener so the
 * views no longer point at the activity. A binding can be released only once, because unbind
 * checks and then clears the stored target.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class MovieColumnActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * released.
     */
    private MovieColumnActivity target;

    /**
     * Keeps the back view so unbind can detach its click listener.
     */
    private View view2131296736;

    @UiThread
    public MovieColumnActivity_ViewBinding(MovieColumnActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MovieColumnActivity_ViewBinding(final MovieColumnActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent or the view is not of the
        // requested type.
        target.mTabTitlesRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifylist, "field 'mTabTitlesRecyclerview'", RecyclerView.class);
        target.mMovieListRecyclerView = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_programlist, "field 'mMovieListRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_nodata, "field 'mEmptyView'", TextView.class);
        target.iv_nextTab = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifylist_next, "field 'iv_nextTab'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_back, "method 'onClick'");
        view2131296736 = view;
        // The debouncing listener filters out rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MovieColumnActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabTitlesRecyclerview = null;
        target.mMovieListRecyclerView = null;
        target.mEmptyView = null;
        target.iv_nextTab = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // activity through the anonymous listener.
        view2131296736.setOnClickListener(null);
        view2131296736 = null;
    }
}
