/*
 * Connects the received-gifts fragment to its inflated layout. The constructor looks up each
 * required view and stores it in the fragment's fields. It also puts debouncing click listeners on
 * the first, next and previous page buttons, and each listener forwards to the fragment's onClick.
 * unbind removes those listeners and clears the fragment's view fields, so the fragment sees null
 * views afterwards.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class HdylPlusGetGiftFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private HdylPlusGetGiftFragment target;

    /**
     * Kept only so unbind can remove the click listeners from the three paging buttons.
     */
    private View view2131296563;
    private View view2131296565;
    private View view2131296564;

    @UiThread
    public HdylPlusGetGiftFragment_ViewBinding(final HdylPlusGetGiftFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with a message naming the field and method instead of leaving a
        // null field; the home button is both stored in the fragment and given a listener.
        view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage' and method 'onClick'");
        target.btnHomePage = Utils.castView(view, R.id.hdyl_asset_fragment_btn_homepage, "field 'btnHomePage'", Button.class);
        view2131296563 = view;
        // The debouncing listener ignores rapid repeat clicks, and because it captures target, the
        // button keeps a reference to the fragment until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
        target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.hdyl_assets_title, "field 'title'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_date, "field 'tvDate'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_type, "field 'tvType'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_content, "field 'tvContent'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_number, "field 'tvNumber'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_state, "field 'tvState'", TextView.class);
        target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.hdyl_title_assets_business, "field 'tvBusiness'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hdyl_asset_fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // The next and previous buttons only get listeners; the fragment has no fields for them.
        view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_nextpage, "method 'onClick'");
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hdyl_asset_fragment_btn_lastpage, "method 'onClick'");
        view2131296564 = view;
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
        HdylPlusGetGiftFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind fail the check above.
        this.target = null;

        target.btnHomePage = null;
        target.rl_all = null;
        target.tv_all = null;
        target.title = null;
        target.tvDate = null;
        target.tvType = null;
        target.tvContent = null;
        target.tvNumber = null;
        target.tvState = null;
        target.tvBusiness = null;
        target.mRecyclerView = null;

        // Removing each listener drops the button's reference to the fragment held by the
        // anonymous listener.
        view2131296563.setOnClickListener(null);
        view2131296563 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
    }
}
