/*
 * Binds ten views of VideoActivity to its fields, including the video surface, the two lists, the
 * loading view and the scan-code views. Clicks on the video frame and the back view go to
 * onClick(View). Those two views are kept in private fields only so unbind() can remove their
 * listeners. unbind() also nulls the ten target fields and throws on a second call.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.beltevik.ui.view.DragView;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.R;

/**
 * Binds VideoActivity's views to its fields and its clicks to its methods; unbind() reverses it
 * and may run only once.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewVideoFl;

  private View viewHdylNewMediaClassifyBack;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Looks up ids in the decor view, so it must run after the layout is set. A missing id throws
    // IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mTabTitlesRecyclerview = Utils.findRequiredViewAsType(source, R.id.hdyl_new_media_classify_classifylist, "field 'mTabTitlesRecyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.activity_video_txcloudvideoview, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.mVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_list, "field 'mVideoRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'mLoading'", QMUILoadingView.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.activity_video_playpause, "field 'ivPlayPause'", ImageView.class);
    target.mScanTv = Utils.findRequiredViewAsType(source, R.id.video_scancode_tv, "field 'mScanTv'", TextView.class);
    // mScanRl is cast to DragView, so the layout must use that class for this id or binding fails
    // here.
    target.mScanRl = Utils.findRequiredViewAsType(source, R.id.video_scancode_rl, "field 'mScanRl'", DragView.class);
    target.mScanIv = Utils.findRequiredViewAsType(source, R.id.video_scancode_iv, "field 'mScanIv'", ImageView.class);
    // Neither click view is stored on the target. onClick receives the view and can tell the two
    // apart by id, and the debouncing listener ignores repeated taps within the same frame.
    view = Utils.findRequiredView(source, R.id.video_fl, "method 'onClick'");
    viewVideoFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdyl_new_media_classify_back, "method 'onClick'");
    viewHdylNewMediaClassifyBack = view;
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
    VideoActivity target = this.target;
    // A second call finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitlesRecyclerview = null;
    target.emptyView = null;
    target.ll = null;
    target.mTXCloudVideoView = null;
    target.mVideoRecyclerView = null;
    target.mLoading = null;
    target.ivPlayPause = null;
    target.mScanTv = null;
    target.mScanRl = null;
    target.mScanIv = null;

    // Detaching the listeners releases the activity that each one captures.
    viewVideoFl.setOnClickListener(null);
    viewVideoFl = null;
    viewHdylNewMediaClassifyBack.setOnClickListener(null);
    viewHdylNewMediaClassifyBack = null;
  }
}
