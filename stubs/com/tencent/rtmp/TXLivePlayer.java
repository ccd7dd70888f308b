/* Stand-in for the video player SDK: plays through android.media.MediaPlayer and reports its state to
   the ITXLivePlayListener as TXLiveConstants events (a VOD's first load ends, PLAY_EVT_VOD_LOADING_END,
   before PLAY_EVT_PLAY_BEGIN), with PLAY_EVT_PLAY_PROGRESS once a second while a stream is open. The
   picture is not drawn (TXCloudVideoView is a plain view) and no network status is reported (not the
   vendor's code). */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private MediaPlayer player;
    private int playType;
    private boolean prepared;
    private boolean firstFrame;
    private boolean mute;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                Bundle b = new Bundle();
                b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, player.getCurrentPosition() / 1000);
                b.putInt(TXLiveConstants.EVT_PLAY_DURATION, player.getDuration() / 1000);
                event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * The mode is ignored here, while the SDK's player uses it to scale the picture into its view.
     */
    public void setRenderMode(int mode) {
    }

    /**
     * The config is dropped here; the SDK's player applies its cache times to live playback.
     */
    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    private void event(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param == null ? new Bundle() : param);
        }
    }

    /** url: a network address or a file path. Returns 0, or -1 when the player does not take it. */
    public int startPlay(String url, int type) {
        stopPlay(true);
        // Any type number is taken, and only PLAY_TYPE_LIVE_RTMP is told apart; the SDK's player
        // rejects an unknown play type with a negative return code.
        playType = type;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                event(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, null);
                if (playType != PLAY_TYPE_LIVE_RTMP) {
                    event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, null);
                    event(TXLiveConstants.PLAY_EVT_VOD_LOADING_END, null);
                }
                setMute(mute);
                p.start();
                event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
                handler.post(progress);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (width > 0 && height > 0 && !firstFrame) {
                    firstFrame = true;
                    event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, null);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    event(TXLiveConstants.PLAY_EVT_PLAY_LOADING, null);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    event(TXLiveConstants.PLAY_EVT_VOD_LOADING_END, null);
                }
                return false;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                handler.removeCallbacks(progress);
                event(playType == PLAY_TYPE_LIVE_RTMP ? TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL : TXLiveConstants.PLAY_EVT_PLAY_END, null);
            }
        });
        // Every MediaPlayer error stops playback at once and reports PLAY_ERR_NET_DISCONNECT; the
        // SDK's player first tries to reconnect a lost live stream before giving that event.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                stopPlay(true);
                event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, null);
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
            return 0;
        } catch (Exception e) {
            stopPlay(true);
            event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, null);
            return -1;
        }
    }

    /** The picture is not drawn, so there is no last frame to keep or clear. */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        firstFrame = false;
        return 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Also plays a finished stream again from the start. */
    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    /** seconds */
    public int seek(int time) {
        if (prepared) {
            player.seekTo(time * 1000);
        }
        return 0;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (prepared) {
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }
}
