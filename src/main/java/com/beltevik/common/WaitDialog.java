/*
 * Shows a half-screen waiting dialog as an overlay window built on the application context. There
 * are two slots: the instance-held dialogs, which one variant hides after 1.8 seconds, and the
 * static dialogs2, which stays up until dismissDialog2. Before showing, checkpermission checks
 * overlay permission on API 23 and above and opens the settings screen when it is missing. A
 * "dismisDialog" broadcast can be sent, and the inner receiver dismisses the first slot. Instances
 * come from a lazy singleton or the public constructor.
 */
package com.beltevik.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.beltevik.R;
import com.beltevik.main.InCarApplication;

public class WaitDialog {
    private Animation animation;
    private static Animation animation2;
    public Dialog dialogs;
    /**
     * Static, so it is shared by the singleton and any constructed instance, while dialogs belongs
     * to each instance.
     */
    private static Dialog dialogs2;
    private Context context;
    /**
     * Leaves context null until a show method sets it, so sendCancelWaitDialogBroadcast and
     * unregisteBroadcast need a show call first.
     */
    private WaitDialog(){
    }
    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * through class initialization.
     */
    private static class SingletonHolder {
        private static final WaitDialog INSTANCE = new WaitDialog();
    }


    public static WaitDialog getInstance(){
        return SingletonHolder.INSTANCE;
    }
    public WaitDialog ( Context context) {
        this.context=context;
    }

    /**
     * Returns true below API 23 or when permission is already granted. Otherwise it launches the
     * settings screen and rechecks at once, which reflects the state at that moment, before the
     * user acts.
     */
    public  boolean checkpermission() {
        boolean result=false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the settings screen only if some activity can handle it.
                if(intent.resolveActivity(context.getPackageManager()) != null){
                    context.startActivity(intent);
                }
                //每次点击都要判断是否有权限
                if (Settings.canDrawOverlays(context)){
                    result=true;
                }
            }else{
                result=true;
            }
        }else{
            result=true;
        }

        return result;
    }

    //显示自动隐藏的 等待 dialog
    void showAutoHideWaitDialog(){
        // A new dialog is built only when none exists or the current one is hidden, so calls while
        // it is visible do nothing.
        if(dialogs==null || !dialogs.isShowing()  ) {
            // The application context has no activity window, which is why an overlay window type
            // is set below.
            context=InCarApplication.getContext();
            dialogs = new Dialog( context,R.style.dialog);  //自定义dialog
            dialogs.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = dialogs.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.wait_dialog, null);

            // Sized from system display metrics: a 1280x720 screen gives a 640x360 content area.
            dialogs.addContentView(dialogView, new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels / 2, Resources.getSystem().getDisplayMetrics().heightPixels / 2));
            // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays; older versions
            // use the system alert type here.
            if (Build.VERSION.SDK_INT >= 26) {
                dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            if(checkpermission()){
                dialogs.show();
            }
            // The 1800 ms dismissal is posted even when permission blocked the show. A no-argument
            // Handler binds to the calling thread's Looper, so this must run on a looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    common.dismissWaitingDialog();
                }
            }, 1800);

        }
    }

    /**
     * Unlike the no-argument version, it schedules no dismissal and uses TYPE_SYSTEM_OVERLAY below
     * API 26.
     */
    void showAutoHideWaitDialog(int period){
        if(dialogs==null || !dialogs.isShowing()  ) {
            context=InCarApplication.getContext();
            dialogs = new Dialog( context,R.style.dialog);  //自定义dialog
            dialogs.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = dialogs.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.wait_dialog, null);

            dialogs.addContentView(dialogView, new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels / 2, Resources.getSystem().getDisplayMetrics().heightPixels / 2));
            if (Build.VERSION.SDK_INT >= 26) {
                dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
            }
            if(checkpermission()){
                dialogs.show();
            }
        }
    }

    //隐藏自动隐藏的 等待 dialog
    void dismissDialog(){
        if(dialogs!=null) {
            dialogs.dismiss();
            // Nulling lets the next show call build a fresh dialog.
            dialogs=null;
        }
    }

    //显示 等待 dialog
    void showWaitDialog(){
        // Uses the static slot, so a dialog shown through one instance can be dismissed through
        // another.
        if(dialogs2==null || !dialogs2.isShowing()  ) {
            context=InCarApplication.getContext();
            dialogs2 = new Dialog( context,R.style.dialog);  //自定义dialog
            dialogs2.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = dialogs2.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.wait_dialog, null);

            dialogs2.addContentView(dialogView, new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels / 2, Resources.getSystem().getDisplayMetrics().heightPixels / 2));
            if (Build.VERSION.SDK_INT >= 26) {
                dialogs2.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                dialogs2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
            }

            if(checkpermission()){
                dialogs2.show();
            }

        }
    }

    //隐藏 等待 dialog
    void dismissDialog2(){
        if(dialogs2!=null) {
            dialogs2.dismiss();
            dialogs2=null;
        }
    }
    MyRecevicer myRecevicer;
    /**
     * 跨进程发送消息
     */
    public void sendCancelWaitDialogBroadcast()
    {
        Intent broadIntent = new Intent();
        // The action string must match the receiver's intent filter exactly.
        broadIntent.setAction("dismisDialog");
        context.sendBroadcast(broadIntent);
    }
    /**
     * Inner class, so onReceive dismisses this instance's dialogs slot, not the static dialogs2.
     */
    private class MyRecevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //隐藏自动隐藏的 等待 dialog
            dismissDialog();
        }

    }
    //解除 强制关闭 waitDialog
    public void unregisteBroadcast(){
        if(myRecevicer!=null) {
            context.unregisterReceiver(myRecevicer);
            // Nulling after unregistering prevents a second unregister, which would throw
            // IllegalArgumentException.
            myRecevicer=null;
        }
    }

}
