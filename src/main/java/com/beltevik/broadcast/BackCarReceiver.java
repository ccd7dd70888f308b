/*
 * Reacts to a reversing-state broadcast on HBS builds. When reversing starts, it either pauses
 * playback or halves the player volume, depending on a bit in a system setting. When reversing
 * ends, it resumes playback or restores the saved volume. The static fields carry the volume from
 * the start broadcast to the end broadcast, so a start event must arrive before the matching end
 * event for a restore to happen.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.Log;

public class BackCarReceiver extends BroadcastReceiver {
    private static final String TAG = "BackCarReceiver";
    /**
     * Settings.System key whose integer value is used as a bit mask; only the BACKCAR_VOLUME bit
     * is tested here.
     */
    private static final String SYSTEM_STATE = "mcu_System_setting_state";
    /**
     * Byte extra where 1 means reversing started and 0 means it ended; a missing extra reads as
     * 0xFF and matches neither branch.
     */
    private static final String EXTRA_BACKCAR_STATE = "extra_back_state";
    //如果降低音量，设置至正常音量的一半
    //倒车结束后，调回正常音量
    private static final int BACKCAR_VOLUME = 0x800;

    private static final int VOL_CHANGE_NUM = 5;
    /**
     * True while a halved volume is waiting to be restored, so repeated start events keep working
     * from the original volume in lastVolume.
     */
    private static volatile boolean isVolumeChanged = false;
    private static volatile int lastVolume = 100;
    private static volatile int currentVolume = 100;



    @Override
    public void onReceive(Context context, Intent intent) {
        if (common.isHBSVersion()) {
            byte backtype = intent.getByteExtra(EXTRA_BACKCAR_STATE, (byte)0xFF);
            //倒车中
            if (backtype==1) {
                try {
                    int state = Settings.System.getInt(InCarApplication.getContext().getContentResolver(),
                            SYSTEM_STATE);
                    //判断是否为降低音量模式
                    boolean isOpen = isOpen(state);
                    if (!isOpen){
                        if (PlayerManager.isPlaying()){
                            PlayerManager.suspend();
                        }
                    }else {
                        // Only the first start event of a reversal reads the saved volume. For
                        // example, a saved 80 gives lastVolume 80 and currentVolume 40, and a
                        // second start event still yields 40 rather than 20.
                        if (!isVolumeChanged){
                            currentVolume = PlayerManager.readInt("PlayerVolume",100);
                            lastVolume = currentVolume;
                        }
                        currentVolume = lastVolume/2;
                        Log.w(TAG, "onReceive: lastVolume="+lastVolume+",currentVolume="+currentVolume);
                        if (currentVolume<0)
                            currentVolume = 0;

                        // The volume is lowered and the flag set only while something plays; if
                        // nothing plays, the end event finds no pending change and leaves the
                        // volume alone.
                        if (PlayerManager.isPlaying()){
                            setPlayerVolume(currentVolume);
                            isVolumeChanged = true;
                        }

                    }
                } catch (Settings.SettingNotFoundException e) {
                    Log.printStackTrace(e);
                }
            }else if (backtype == 0) {
                try {
                    int state = Settings.System.getInt(InCarApplication.getContext().getContentResolver(),
                            SYSTEM_STATE);
                    boolean isOpen = isOpen(state);
                    if (!isOpen){
                        if (!PlayerManager.isPlaying()){
                            //恢复播放
                            PlayerManager.resume();
                        }
                    }else {
                        // Restores lastVolume, capped at 100, only when a halving was applied; the
                        // flag is cleared first, so a second end event does nothing.
                        if (isVolumeChanged){
                            currentVolume = lastVolume;
                            if (currentVolume>100){
                                currentVolume = 100;
                            }
                            isVolumeChanged = false;
                            setPlayerVolume(currentVolume);
                            Log.w(TAG, "onReceive: lastVolume="+lastVolume+",currentVolume="+currentVolume);
                        }
                    }
                } catch (Settings.SettingNotFoundException e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }

    /**
     * True when bit 0x800 is set in the setting value, which selects the lower-volume mode instead
     * of pausing.
     */
    private static boolean isOpen(int type){
        return (type & BACKCAR_VOLUME) !=0;
    }

    /**
     * Clamps the value to 0..100, persists it as PlayerVolume, then hands it to the player as a
     * fraction, e.g. 40 becomes 0.4f.
     */
    private static void setPlayerVolume(int current){
        currentVolume = current;
        if (currentVolume<0)
            currentVolume = 0;
        if (currentVolume>100)
            currentVolume = 100;
        PlayerManager.saveInt("PlayerVolume", currentVolume, true);
        PlayerManager.setPlayerVolume(currentVolume / 100f);
    }
}
