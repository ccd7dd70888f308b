/*
 * Binds the album fragment's views. The constructor looks up each annotated view by id, stores it
 * in the matching fragment field and hooks the back button to the fragment's onClick. unbind
 * reverses all of it and may run only once.
 */
package com.beltevik.fragment;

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

public class HdylNewMediaAlbumFragment_ViewBinding implements Unbinder {
  private HdylNewMediaAlbumFragment target;

  private View backView;

  @UiThread
  public HdylNewMediaAlbumFragment_ViewBinding(final HdylNewMediaAlbumFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so the layout and the fields must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_searchalbum, "field 'mRecyclerView'", RecyclerView.class);
    target.album_cover = Utils.findRequiredViewAsType(source, R.id.newmedia_searchalnum_cover, "field 'album_cover'", ImageView.class);
    target.album_title = Utils.findRequiredViewAsType(source, R.id.newmedia_searchalnum_album, "field 'album_title'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_search_nodata, "field 'tvNoData'", TextView.class);
    target.album_singer = Utils.findRequiredViewAsType(source, R.id.newmedia_searchalnum_singer, "field 'album_singer'", TextView.class);
    target.album_source = Utils.findRequiredViewAsType(source, R.id.newmedia_searchalnum_source, "field 'album_source'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newmedia_searchalnum_back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops repeated clicks that come in quick succession before
    // passing one on to onClick.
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
    HdylNewMediaAlbumFragment target = this.target;
    // A second unbind throws; clearing target first and then every field lets the views be
    // released apart from the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.album_cover = null;
    target.album_title = null;
    target.tvNoData = null;
    target.album_singer = null;
    target.album_source = null;

    // Removes the listener, which captures the fragment, from the back view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
