/*
 * Turns media-button broadcasts into playback commands. Every key code is first posted on
 * HermesEventBus as an HdylEvent with code 40. Only when MediaPlayerService.isLongNoPoint is set
 * is the key dispatched. While Hdyl.isNowOnClickLiving is set, play, pause, next and previous go
 * to the live stream as event-bus events. Otherwise they go to the radio or music service, chosen
 * by MediaPlayerService.isPlayRadio(). The play/pause toggle ignores the live flag.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.beltevik.common.PositionEvent;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.LivePlayPauseEvent;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.util.RadioMediaPlayer;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    private static final String TAG = "MediaButtonIntentReceiv";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_BUTTON)) {
            // Broadcasts without a KeyEvent extra are dropped before anything is posted.
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            // Posted for every key and action, before the isLongNoPoint check, so listeners see
            // keys even when they are not acted on here.
            HermesEventBus.getDefault().post(new HdylEvent(40, String.valueOf(keyEvent.getKeyCode())));
            if (!MediaPlayerService.isLongNoPoint) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();
            int keyAction = keyEvent.getAction();
            // Play/pause and headset-hook keys pass this check on any action and are narrowed to
            // ACTION_DOWN in their case below; every other key passes only on ACTION_DOWN.
            if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE &&
                    keyCode != KeyEvent.KEYCODE_HEADSETHOOK &&
                    keyAction != KeyEvent.ACTION_DOWN)
                return;

            boolean isPlayRadio = MediaPlayerService.isPlayRadio();
            Log.d(TAG, "onReceive: keycode="+keyCode+",isPlayRadio="+isPlayRadio);
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (Hdyl.isNowOnClickLiving) {
                        HermesEventBus.getDefault().post(new LivePlayPauseEvent("true"));
                    } else {
                        if (isPlayRadio) {
                            common.sendRadioActionToService(ConstUtil.ACT_PLAY);
                        } else {
                            common.sendMusicActionToService(ConstUtil.ACT_PLAY);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Only the key-down half toggles, so a press-and-release pair gives one toggle
                    // rather than two.
                    if (keyAction == KeyEvent.ACTION_DOWN) {
                        if (isPlayRadio) {
                            common.sendRadioActionToService(ConstUtil.ACT_PLAY_PAUSE);
                        } else {
                            common.sendMusicActionToService(ConstUtil.ACT_PLAY_PAUSE);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (Hdyl.isNowOnClickLiving) {
                        HermesEventBus.getDefault().post(new LivePlayPauseEvent("false"));
                    } else {
                        if (isPlayRadio) {
                            common.sendRadioActionToService(ConstUtil.ACT_PAUSE);
                        } else {
                            // Before music is paused, the widget reset action is broadcast; this
                            // step is skipped when no context is given.
                            if (context != null) {
                                Log.e(TAG, "onReceive: aaaaa");
                                Intent resetIntent = new Intent("com.beltevik.xinglewidget.action.RESET");
                                context.sendBroadcast(resetIntent);
                            }
                            common.sendMusicActionToService(ConstUtil.ACT_PAUSE);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (Hdyl.isNowOnClickLiving) {
                        // In live mode, next posts a PositionEvent carrying common.nowPoi and
                        // common.isRandom unchanged.
                        HermesEventBus.getDefault().post(new PositionEvent(common.nowPoi, common.isRandom));
                    } else {
                        if (isPlayRadio) {
                            RadioMediaPlayer.playRadioNext();
                        } else {
                            common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (Hdyl.isNowOnClickLiving) {
                        // Previous posts nowPoi - 2 when isRandom is a multiple of 3, including 0;
                        // for example, nowPoi 5 gives 3. For any other isRandom it posts nowPoi
                        // unchanged, as next does.
                        if (common.isRandom % 3 == 0) {
                            HermesEventBus.getDefault().post(new PositionEvent(common.nowPoi - 2, common.isRandom));
                        } else {
                            HermesEventBus.getDefault().post(new PositionEvent(common.nowPoi, common.isRandom));
                        }
                    } else {
                        if (isPlayRadio) {
                            RadioMediaPlayer.playRadioPre();
                        } else {
                            common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
                        }
                    }
                    break;

            }
        }
    }
}
