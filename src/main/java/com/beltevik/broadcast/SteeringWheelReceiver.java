/*
 * Maps steering-wheel key broadcasts on HBS builds to music service commands. With key type 0, the
 * play/pause, next and previous values send ACT_PLAY_PAUSE, PLAY_NEXT and PLAY_PREVIOUS, and other
 * values are ignored.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;

public class SteeringWheelReceiver extends BroadcastReceiver{
	private static final String TAG = "SteeringWheelReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!common.isHBSVersion())
			return;
		if(intent.getAction().equals("com.nwd.action.ACTION_KEY_VALUE")){
			// Missing extras read as 0x9f, so an intent without extra_key_type fails the type-0
			// check and is dropped.
			byte KEY_VALUE = intent.getByteExtra("extra_key_value", (byte)0x9f);
			byte KEY_TYPE = intent.getByteExtra("extra_key_type", (byte)0x9f);
			if(KEY_TYPE == 0){
				switch (KEY_VALUE) {
				case PlayerManager.PLAYPAUSE:
					common.sendMusicActionToService(ConstUtil.ACT_PLAY_PAUSE);
					break;
				case PlayerManager.NEXT:
					common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
					break;
				case PlayerManager.PREVIOUS:
					common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
					break;
				}
			}
		}
	}
}
