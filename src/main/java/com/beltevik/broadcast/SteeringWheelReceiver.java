package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevik.common.common;

/**
 * HBS builds only. Key type 0 values 0x07, 0x05 and 0x06 send actions 4, 6 and 5, the codes
 * MediaButtonIntentReceiver uses for play/pause, next and previous.
 */
public class SteeringWheelReceiver extends BroadcastReceiver{
	private static final String TAG = "SteeringWheelReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!common.isHBSVersion())
			return;
		if(intent.getAction().equals("com.nwd.action.ACTION_KEY_VALUE")){
			byte KEY_VALUE = intent.getByteExtra("extra_key_value", (byte)0x9f);
			byte KEY_TYPE = intent.getByteExtra("extra_key_type", (byte)0x9f);
			if(KEY_TYPE == 0){
				switch (KEY_VALUE) {
				case 0x07:
					common.sendMusicActionToService(4);
					break;
				case 0x05:
					common.sendMusicActionToService(6);
					break;
				case 0x06:
					common.sendMusicActionToService(5);
					break;
				}
			}
		}
	}
}
