/*
 * Launches activities behind guards: each method compares the current activity's local class name,
 * taken from common's singleton, with a player activity's fully qualified name and does nothing on
 * a match. startActivityRadio also requires storage read/write permission, runs common's
 * initialisation first when its flag is false, and on refusal shows a dialog that leads to the app
 * settings.
 */
package com.beltevik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.activity.MusicPlayActivity;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.common.common;
import com.beltevik.common.dialog;

import io.reactivex.functions.Consumer;

public class IntentUtil {


    public static void startActivityMusicPlay(final Context context, final Intent intent){
        if(!RadioChanAcitivity.class.getName().equals(common.getInstance().getCurrentActivity().getLocalClassName())){
            context.startActivity(intent);
        }
    }

    public static void startActivityRadio(final Context context, final Intent intent){
        if(!MusicPlayActivity.class.getName().equals(common.getInstance().getCurrentActivity().getLocalClassName())){
            // The context is cast to FragmentActivity for the permission request, so any other
            // kind of Context throws ClassCastException.
            PermissionUtils.requestReadWritePermission((FragmentActivity) context,new Consumer<Boolean>(){
                @Override
                public void accept(Boolean granted) throws Exception {
                    if(granted){
                        // Initialisation runs before startActivity so the launched activity finds
                        // it done.
                        if(!common.isInitSomeMethod)
                        common.initSomeMethod();
                        context.startActivity(intent);
                    }else {
                        Log.d(getClass().getSimpleName(),"拒绝了读写权限");
                        dialog.show2buttom(context,null, context.getString(R.string.not_read_write_permission), context.getString(R.string.Cancel),context.getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                // Dismisses before opening settings; the settings call comes from
                                // the location package's PermissionUtils, not this package's.
                                dialog.dismiss();
                                com.beltevik.location.PermissionUtils.openAppSettings();
                            }
                        },null);
                    }
                }
            });

        }
    }
}
