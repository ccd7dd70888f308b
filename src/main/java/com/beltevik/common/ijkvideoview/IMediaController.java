/*
 * Defines the calls a video view uses to show, hide, anchor and enable its playback control
 * overlay.
 */
package com.beltevik.common.ijkvideoview;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void show(int timeout);
    void showOnce(View view);
    void show();
    void hide();
    void setMediaPlayer(MediaController.MediaPlayerControl mpc);
    void setAnchorView(View view);
    boolean isShowing();
    void setEnabled(boolean b);
}
