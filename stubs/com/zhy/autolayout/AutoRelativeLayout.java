/* Stand-in for the AutoLayout SDK's AutoRelativeLayout (not the vendor's code): a RelativeLayout whose
 * children, when inflated from XML, get their px sizes scaled by AutoUtils. */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoUtils.autoLayoutParams(super.generateLayoutParams(attrs), getContext(), attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        AutoUtils.autoAdded(child);
    }
}
