/*
 * Binds the views of a MoviePlayActivity to its fields and routes clicks on five of them to the
 * activity's single onClick, which tells them apart by view id. The constructor looks up each
 * required view under the source root and casts the ones that are also fields. It keeps a
 * reference to every clickable view. unbind nulls every bound field, detaches every listener and
 * throws if called a second time.
 */
package com.beltevik.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltevik.R;
import com.beltevik.uinew.QMUILoadingView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MoviePlayActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; unbind nulls it, which marks the binding as released.
     */
    private MoviePlayActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View view2131296327;
    private View view2131297217;
    private View view2131297220;
    private View view2131297215;
    private View view2131297219;

    @UiThread
    public MoviePlayActivity_ViewBinding(MoviePlayActivity target) {
        // Uses the decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoviePlayActivity_ViewBinding(final MoviePlayActivity target, View source) {
        this.target = target;

        View view;
        // The video view is both a field and a click target, so it is found once and then cast,
        // with one lookup serving both uses.
        view = Utils.findRequiredView(source, R.id.activity_movie_txcloudvideoview, "field 'mTXCloudVideoView' and method 'onClick'");
        target.mTXCloudVideoView = Utils.castView(view, R.id.activity_movie_txcloudvideoview, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
        view2131296327 = view;
        // Forwards to onClick through a debouncing listener that filters out rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A missing id or a wrong view type throws here, naming the field, so a layout mismatch
        // fails as soon as binding runs.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.movie_play_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.movie_play_iv_playpause, "field 'ivPlayPause' and method 'onClick'");
        target.ivPlayPause = Utils.castView(view, R.id.movie_play_iv_playpause, "field 'ivPlayPause'", ImageView.class);
        view2131297220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSeekCurrent = Utils.findRequiredViewAsType(source, R.id.movie_play_seek_current, "field 'tvSeekCurrent'", TextView.class);
        target.tvSeekTotal = Utils.findRequiredViewAsType(source, R.id.movie_play_seek_total, "field 'tvSeekTotal'", TextView.class);
        target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.movie_play_seekbar, "field 'mSeekbar'", SeekBar.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.movie_play_topbar, "field 'mTopBar'", RelativeLayout.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.movie_play_bottombar, "field 'mBottomBar'", LinearLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.movie_play_loading, "field 'mLoading'", QMUILoadingView.class);
        target.movie_play_rl_data = Utils.findRequiredViewAsType(source, R.id.movie_play_rl_data, "field 'movie_play_rl_data'", RelativeLayout.class);
        target.movie_play_ll_info = Utils.findRequiredViewAsType(source, R.id.movie_play_ll_info, "field 'movie_play_ll_info'", LinearLayout.class);
        // The next three views are only click targets, so they are found without a cast.
        view = Utils.findRequiredView(source, R.id.movie_play_back, "method 'onClick'");
        view2131297217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.movie_play__ll_back, "method 'onClick'");
        view2131297215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.movie_play_iv_info, "method 'onClick'");
        view2131297219 = view;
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
        MoviePlayActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbinding.
        target.mTXCloudVideoView = null;
        target.tvTitle = null;
        target.ivPlayPause = null;
        target.tvSeekCurrent = null;
        target.tvSeekTotal = null;
        target.mSeekbar = null;
        target.mTopBar = null;
        target.mBottomBar = null;
        target.mLoading = null;
        target.movie_play_rl_data = null;
        target.movie_play_ll_info = null;

        // Removing each listener drops the view's hold on the activity through the anonymous
        // listener.
        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131297220.setOnClickListener(null);
        view2131297220 = null;
        view2131297217.setOnClickListener(null);
        view2131297217 = null;
        view2131297215.setOnClickListener(null);
        view2131297215 = null;
        view2131297219.setOnClickListener(null);
        view2131297219 = null;
    }
}
