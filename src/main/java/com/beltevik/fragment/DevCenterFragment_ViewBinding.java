/*
 * Binds DevCenterFragment's view fields and clicks for ButterKnife. The constructor looks up each
 * required view in the inflated layout, casts it into the matching fragment field, and gives the
 * ten clickable views a DebouncingOnClickListener that forwards to the fragment's single onClick.
 * The clickable views are also kept here so unbind can detach their listeners. unbind nulls every
 * field the constructor set and may run only once.
 */
package com.beltevik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;

public class DevCenterFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private DevCenterFragment target;

  /**
   * Kept only so unbind can remove the listeners; for test_speed and test_upload, which have no
   * fragment field, these are the only references held here.
   */
  private View openView;
  private View closeView;
  private View openImageView;
  private View closeImageView;
  private View mapYesView;
  private View mapNoView;
  private View netLogYesView;
  private View netLogNoView;
  private View testSpeedView;
  private View testUploadView;

  @UiThread
  public DevCenterFragment_ViewBinding(final DevCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source, and a
    // view of another class fails the cast; both errors name the quoted field description.
    target.net = Utils.findRequiredViewAsType(source, R.id.net, "field 'net'", TextView.class);
    target.net_speed = Utils.findRequiredViewAsType(source, R.id.net_speed, "field 'net_speed'", TextView.class);
    target.text_Net = Utils.findRequiredViewAsType(source, R.id.text_Net, "field 'text_Net'", LinearLayout.class);
    target.ip_1 = Utils.findRequiredViewAsType(source, R.id.ip_1, "field 'ip_1'", TextView.class);
    target.ip_2 = Utils.findRequiredViewAsType(source, R.id.ip_2, "field 'ip_2'", TextView.class);
    target.loss_packet1 = Utils.findRequiredViewAsType(source, R.id.loss_packet1, "field 'loss_packet1'", TextView.class);
    target.loss_packet2 = Utils.findRequiredViewAsType(source, R.id.loss_packet2, "field 'loss_packet2'", TextView.class);
    target.avg_1 = Utils.findRequiredViewAsType(source, R.id.avg_1, "field 'avg_1'", TextView.class);
    target.avg_2 = Utils.findRequiredViewAsType(source, R.id.avg_2, "field 'avg_2'", TextView.class);
    // Views that fill a field and also take clicks are found once and then cast, so the field and
    // the listener share one View.
    View view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onClick'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", Button.class);
    openView = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still being dispatched, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_image, "field 'open_image' and method 'onClick'");
    target.open_image = Utils.castView(view, R.id.open_image, "field 'open_image'", Button.class);
    openImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "field 'close_image' and method 'onClick'");
    target.close_image = Utils.castView(view, R.id.close_image, "field 'close_image'", Button.class);
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.devcenter_map_yes, "field 'map_yes' and method 'onClick'");
    target.map_yes = Utils.castView(view, R.id.devcenter_map_yes, "field 'map_yes'", Button.class);
    mapYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.devcenter_map_no, "field 'map_no' and method 'onClick'");
    target.map_no = Utils.castView(view, R.id.devcenter_map_no, "field 'map_no'", Button.class);
    mapNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // memory, manufactor and tv_token are display-only, so they are found and cast in one step
    // with no listener.
    target.memory = Utils.findRequiredViewAsType(source, R.id.memory, "field 'memory'", TextView.class);
    target.manufactor = Utils.findRequiredViewAsType(source, R.id.manufactor, "field 'manufactor'", TextView.class);
    target.tv_token = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tv_token'", TextView.class);
    view = Utils.findRequiredView(source, R.id.devcenter_netlog_yes, "field 'netLogYes' and method 'onClick'");
    target.netLogYes = Utils.castView(view, R.id.devcenter_netlog_yes, "field 'netLogYes'", Button.class);
    netLogYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.devcenter_netlog_no, "field 'netLogNo' and method 'onClick'");
    target.netLogNo = Utils.castView(view, R.id.devcenter_netlog_no, "field 'netLogNo'", Button.class);
    netLogNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for clicks only; the description names just the method, since no fragment field takes
    // this view.
    view = Utils.findRequiredView(source, R.id.test_speed, "method 'onClick'");
    testSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_upload, "method 'onClick'");
    testUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call finds target null and throws. Nulling the fragment fields and removing each
   * stored listener releases the fragment, which the listeners captured.
   */
  @Override
  @CallSuper
  public void unbind() {
    DevCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.net = null;
    target.net_speed = null;
    target.text_Net = null;
    target.ip_1 = null;
    target.ip_2 = null;
    target.loss_packet1 = null;
    target.loss_packet2 = null;
    target.avg_1 = null;
    target.avg_2 = null;
    target.open = null;
    target.close = null;
    target.open_image = null;
    target.close_image = null;
    target.map_yes = null;
    target.map_no = null;
    target.memory = null;
    target.manufactor = null;
    target.tv_token = null;
    target.netLogYes = null;
    target.netLogNo = null;

    // Listener removal uses the stored views, not the fragment fields that were just cleared.
    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    openImageView.setOnClickListener(null);
    openImageView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    mapYesView.setOnClickListener(null);
    mapYesView = null;
    mapNoView.setOnClickListener(null);
    mapNoView = null;
    netLogYesView.setOnClickListener(null);
    netLogYesView = null;
    netLogNoView.setOnClickListener(null);
    netLogNoView = null;
    testSpeedView.setOnClickListener(null);
    testSpeedView = null;
    testUploadView.setOnClickListener(null);
    testUploadView = null;
  }
}
