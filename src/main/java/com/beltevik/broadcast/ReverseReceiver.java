/*
 * One receiver for three kinds of broadcast. A key-value action turns type-2 next and previous
 * keys into music commands. A volume-change action on HBS builds pauses radio playback when a
 * certain process is running. Any intent carrying the reversing-state extra halves or pauses
 * audio, using this class's own static volume state. The action checks are not exclusive, so every
 * intent passes through all three sections.
 */
package com.beltevik.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.main.InCarApplication;
import com.beltevik.service.MediaPlayerService;
import com.beltevik.util.Log;
import com.beltevik.util.RadioMediaPlayer;

import java.util.List;

public class ReverseReceiver extends BroadcastReceiver{
	private static final String TAG = "ReverseReceiver";
	public static final String SYSTEM_STATE = "mcu_System_setting_state";
	public static final String EXTRA_BACKCAR_STATE = "extra_back_state";
	//如果降低音量，设置至正常音量的一半
	//倒车结束后，调回正常音量
	public static final int BACKCAR_VOLUME = 0x800;

	private static final int VOL_CHANGE_NUM = 5;
	private static volatile boolean isVolumeChanged = false;
	private static volatile int lastVolume = 100;
	private static volatile int currentVolume = 100;

	/**
	 * Generic bit test that is true when any bit of type is also set in originState.
	 */
	public static final boolean isOpen(int originState,int type){
		return (originState & type) !=0;
	}

	/**
	 * Clamps to 0..100 and persists the value as PlayerVolume, then applies the fraction to both
	 * channels of MediaPlayerService's player directly.
	 */
	public static void setPlayerVolume(int current){
		currentVolume = current;
		if (currentVolume<0)
			currentVolume = 0;
		if (currentVolume>100)
			currentVolume = 100;
		PlayerManager.saveInt("PlayerVolume", currentVolume, true);
		MediaPlayerService.getMediaPlayer().setVolume(
				currentVolume / 100f, currentVolume / 100f);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.nwd.action.ACTION_KEY_VALUE")){
			if(!MediaPlayerService.isLongNoPoint)
				return;
			// Missing key extras read as 0x9f.
			byte KEY_VALUE = intent.getByteExtra("extra_key_value", (byte)0x9f);
			byte KEY_TYPE = intent.getByteExtra("extra_key_type", (byte)0x9f);
			// Only key type 2 is handled here; type 0 is handled by the steering-wheel receiver.
			if(KEY_TYPE == 2){
				switch (KEY_VALUE) {
				case PlayerManager.NEXT:
					common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
					break;
				case PlayerManager.PREVIOUS:
					common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
					break;
				}
			}
		}
		if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){
			if (common.isHBSVersion()){
				ActivityManager mActivityManager = (ActivityManager) InCarApplication.getContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
				// Walks every running process. Each match pauses the radio player when
				// PlayerManager or RadioMediaPlayer reports playback, so pause is called twice
				// when both report it.
				for(int i = 0; i < mList.size(); i ++){
					if(mList.get(i).processName.equals("com.nwd.radio")){
						if (PlayerManager.isPlaying()){
							RadioMediaPlayer.pause();
						}
						if (RadioMediaPlayer.isPlayRadio()) {
							RadioMediaPlayer.pause();
						}
					}
				}
			}
		}
		// Read for every intent, whatever its action; intents without the extra read 0xFF and skip
		// both branches.
		byte backtype = intent.getByteExtra(EXTRA_BACKCAR_STATE, (byte)0xFF);
		if (backtype==1 && common.isHBSVersion()) {
			try {
				int state = Settings.System.getInt(InCarApplication.getContext().getContentResolver(), SYSTEM_STATE);
				boolean isOpen = isOpen(state,BACKCAR_VOLUME);
				// Suspends without checking isPlaying. In volume mode, the halved volume is
				// applied and isVolumeChanged set whether or not anything plays.
				if (!isOpen && common.isHBSVersion()){
					PlayerManager.suspend();
				}else {
					if (!isVolumeChanged){
						currentVolume = PlayerManager.readInt("PlayerVolume", 100);
						lastVolume = currentVolume;
					}
					currentVolume = lastVolume/2;
					Log.w(TAG, "onReceive: lastVolume="+lastVolume+",currentVolume="+currentVolume);
					if (currentVolume<0)
						currentVolume = 0;
					setPlayerVolume(currentVolume);
					isVolumeChanged = true;
				}
			} catch (Settings.SettingNotFoundException e) {
				Log.printStackTrace(e);
			}
		}else if (backtype == 0 && common.isHBSVersion()) {
			try {
				int state = Settings.System.getInt(InCarApplication.getContext().getContentResolver(), SYSTEM_STATE);
				boolean isOpen = isOpen(state, BACKCAR_VOLUME);
				if (!isOpen){
					// Resume is called whenever volume mode is off, without checking whether
					// playback is already running.
					PlayerManager.resume();
				}else {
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
