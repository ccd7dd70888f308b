/*
 * Shows a short message in a toast centred on screen, drawn from a custom layout. Each call posts
 * to a shared Handler, and the Runnable builds one Toast and its view on first use, then reuses
 * both and only replaces the text, so a new message takes over the same toast instead of stacking
 * another.
 */
package com.beltevik.hdyl.utils;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.R;
import com.beltevik.main.InCarApplication;

/**
 * 使得消息位于屏幕中心
 */

public class GravityToast {
    /**
     * Created at class load with no Looper argument, so it binds to the Looper of the thread that
     * first loads the class, and every toast is built and shown there.
     */
    public static Handler handle = new Handler();
    private static Toast mToast;
    private static View toastview;
    private static TextView tv_msg;

    public static void shownote(final String message) {
        handle.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(InCarApplication.getContext(), message, Toast.LENGTH_SHORT);
                    toastview = View.inflate(InCarApplication.getContext(), R.layout.toast_view_gravity_center, null);
                    tv_msg = (TextView) toastview.findViewById(R.id.toast_tv_message);
                    tv_msg.setText(message);
                    mToast.setView(toastview);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(Toast.LENGTH_SHORT);

                } else {
                    tv_msg.setText(message);
                    mToast.setView(toastview);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }

}
