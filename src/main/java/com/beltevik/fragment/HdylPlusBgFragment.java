/*
 * Shows the background images listed in the shared Hdyl.bigbacklist in a three-row grid that
 * scrolls sideways. Two item delegates split the list by position: the last entry uses one layout
 * and every earlier entry uses another. Both load the image for their position through
 * GlideLoading, using the options set up in loadData.
 */
package com.beltevik.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.common.GlideOptions;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class HdylPlusBgFragment extends HdylBaseFragment {
    @BindView( R.id.rv )
    RecyclerView rv;
    private GlideOptions glideOptions;
    private MultiItemTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_plus_bg;
    }

    @Override
    public void loadData( Bundle arguments ) {
        // Caches the decoded resource on disk and fits each image inside its view without
        // cropping.
        glideOptions = GlideOptions.diskCacheStrategyOf( DiskCacheStrategy.RESOURCE ).centerInside();
        rv.setLayoutManager( new GridLayoutManager( mActivity, 3, LinearLayoutManager.HORIZONTAL,false ) );
        // The adapter reads Hdyl.bigbacklist directly, so the delegates' size checks refer to the
        // same list the adapter shows.
        adapter=new MultiItemTypeAdapter(mActivity, Hdyl.bigbacklist) {
              @Override
              public void onViewHolderCreated(ViewHolder holder, View itemView) {
                  super.onViewHolderCreated(holder, itemView);
                  AutoUtils.auto(itemView);
              }
          };
        adapter.addItemViewDelegate(new MsggotoItemDelagates());
        adapter.addItemViewDelegate(new LastItemDelagates());
        rv.setAdapter(adapter);
    }

    /**
     * Chosen only for the final position; with a single entry, position 0 is both first and last,
     * so only this layout is used.
     */
    public class LastItemDelagates implements ItemViewDelegate<String> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.recyclerview_item_tviv;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return position==Hdyl.bigbacklist.size()-1;
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.recyclerview_item_tviv_iv);
            // Loads by position from the list rather than from the passed item, which is the same
            // entry.
            GlideLoading.into(imageView,Hdyl.bigbacklist.get(position),glideOptions,null);
        }
    }
    /**
     * Covers positions up to size minus 2; for 5 entries that is 0 to 3, leaving 4 to
     * LastItemDelagates, so exactly one delegate matches each position.
     */
    public class MsggotoItemDelagates implements ItemViewDelegate<String> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_bg;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return  position<=Hdyl.bigbacklist.size()-2;
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_bg);
            GlideLoading.into(imageView,Hdyl.bigbacklist.get(position),glideOptions,null);
        }
    }
}
