/*
 * Connects UseGuideFragment's pager and indicator fields to views in the given root, and clears
 * them again on unbind.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.ui.view.CircleIndicator;

public class UseGuideFragment_ViewBinding implements Unbinder {
    private UseGuideFragment target;

    @UiThread
    public UseGuideFragment_ViewBinding(UseGuideFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.useguide_pager = Utils.findRequiredViewAsType(source, R.id.useguide_pager, "field 'useguide_pager'", ViewPager.class);
        target.iuseguide_indicator = Utils.findRequiredViewAsType(source, R.id.iuseguide_indicator, "field 'iuseguide_indicator'", CircleIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UseGuideFragment target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.useguide_pager = null;
        target.iuseguide_indicator = null;
    }
}
