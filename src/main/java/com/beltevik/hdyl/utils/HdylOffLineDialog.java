/*
 * Shows a modal dialog for lost-connection states and, for the reconnect state, runs a timed retry
 * countdown that ends by switching to the network-settings state. showDialog(kind) picks one of
 * four layouts. Kind 4 starts MyHandler, whose message 1 advances the retry count and whose
 * message 2 animates loading dots once a second. cancelDialog dismisses the dialog, clears
 * Hdyl.isShowError and stops both messages, and every cancel button calls it before the subclass's
 * cancel(). The dialog, handler, counters and text views are instance state shared between
 * showDialog and the handler.
 */
package com.beltevik.hdyl.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.util.PreferenceUtils;

import java.lang.ref.WeakReference;

public abstract class HdylOffLineDialog {

    /**
     * Retry counter driven by message 1. It counts from 1 to 4 and is set back to 0 only on the
     * fourth tick.
     */
    private  int errorstatus=0;
    private MyHandler mHandler;
    /**
     * Dot animation step, advanced by message 2.
     */
    private int loadnum;
    private int mKind ;

    private final Context context;
    private Dialog dialog;
    private TextView tv_net_error;
    private TextView tv_net_error_info;

    public boolean isShow() {
        return (dialog!=null&&dialog.isShowing());
    }

    public HdylOffLineDialog(Context context) {
        this.context=context;
    }

    /**
     * context must be an Activity, since it is cast to one. When the Activity is finishing,
     * nothing is built, though Hdyl.isShowError and mKind are still set. Otherwise any current
     * dialog is dismissed and a new one is created, so each call replaces the previous one.
     */
    public void showDialog(int kind) {
        Hdyl.isShowError=true;
        mKind = kind;
        //确保创建Dialog的Activity未finish，否则崩溃：window leaked
        if(context!=null&&!((Activity)context).isFinishing()) {
            // 创建自定义样式dialog
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(context, R.style.dialog);
            if (mHandler == null) {
                mHandler = new MyHandler(this);
            }
            // 点击框外边不会退出dialog
            dialog.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = dialog.getLayoutInflater();
            View view;
            if (kind == 1) {
                view = inflater.inflate(R.layout.hdyl_dialog_girl_offline, null);
                // Content size comes from the system display metrics, 3/4 of the width and 2/3 of
                // the height, so 1080x1920 gives 810x1280.
                dialog.addContentView(view,
                        new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels * 3 / 4,
                                Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3));
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tv_offline = (TextView) view.findViewById(R.id.tv_offline);
                tv_offline.setText("对方已掉线\n" + "正在努力重新连接中...");

                tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                dialog.show();
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancelDialog runs before cancel(), so the subclass sees the dialog
                        // already closed and the handler stopped.
                        cancelDialog();
                        cancel();
                    }
                });

            } else if (kind == 2) {
                view = inflater.inflate(R.layout.hdyl_dialog_girl_offline, null);
                dialog.addContentView(view,
                        new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels * 3 / 4,
                                Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3));
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tv_offline = (TextView) view.findViewById(R.id.tv_offline);
                //网络状态不佳
                tv_offline.setText("您的网络状况不佳\n" + "请检查网络连接");

                //结束通话
                if (Hdyl.isNowChatting) {
                    tv_cancel.setText("离开");
                } else {
                    tv_cancel.setText("关闭");
                }

                tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                dialog.show();
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialog();
                        cancel();
                        // Kinds 2 and 3 also record HDYL_CHAT_NETERROR as "net_error" on cancel,
                        // while kind 1 does not.
                        PreferenceUtils.setPrefString(context, "HDYL_CHAT_NETERROR", "net_error");
                    }
                });

            } else if (kind == 3) {
                if (dialog == null || !dialog.isShowing()) {
                    view = inflater.inflate(R.layout.hdyl_dialog_net_live, null);
                    dialog.addContentView(view,
                            new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels * 3 / 4,
                                    Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3));
                    ImageView iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
                    TextView tv_jump = (TextView) view.findViewById(R.id.tv_jump);
                    TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    tv_jump.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // 跳转到系统设置界面
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            // Opens the system settings screen through the same context the dialog
                            // was built with.
                            context.startActivity(intent);


                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelDialog();
                            cancel();
                            PreferenceUtils.setPrefString(context, "HDYL_CHAT_NETERROR", "net_error");
                        }
                    });
                }

            }else if (kind == 4) {
                if (dialog == null || !dialog.isShowing()) {
                    view = inflater.inflate(R.layout.hdyl_dialog_net_reconnection, null);
                    dialog.addContentView(view,
                            new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels * 3 / 4,
                                    Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3));
                    tv_net_error = (TextView) view.findViewById(R.id.tv_net_error);
                    tv_net_error_info = (TextView) view.findViewById(R.id.tv_net_error_info);

                    StringBuilder mInfo = new StringBuilder();
                    mInfo.append("网络状况不佳\n")
                            .append("正在为您重新连接 ")
                            .append("1/3次");
                    // The counter text starts at "1/3", and the handler rewrites it on each
                    // message 1.
                    tv_net_error_info.setText(mInfo);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Pending messages are removed first so a repeated kind-4 call doesn't run two
                    // timers. Message 2 starts the dots at once and message 1 fires after 4 s.
                    // With the handler's 4, 8 and 12 s delays and errorstatus starting at 0, the
                    // text reads 1/3 at 4 s, 2/3 at 8 s and 3/3 at 16 s, and the dialog switches
                    // to kind 3 at 28 s.
                    if (mHandler != null) {
                        mHandler.removeMessages(1);
                        mHandler.removeMessages(2);
                        mHandler.sendEmptyMessage(2);
                        mHandler.sendEmptyMessageDelayed(1, 4000);
                    }
                }
            }
        }
    }

    //关闭对话框并移除超时消息
    public void cancelDialog() {
        // The handler is set to null after its messages are removed, so the next showDialog makes
        // a fresh one. isShowError is cleared only when a dialog existed.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
            Hdyl.isShowError=false;
        }

        if(mHandler!=null){
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            mHandler=null;
        }
    }

    public int getKind(){
        // Returns the kind from the most recent showDialog call, recorded even when no dialog was
        // built.
        return mKind;
    }

    public abstract void cancel();

    /**
     * Holds the dialog through a WeakReference in a static class, so queued delayed messages don't
     * keep the dialog object reachable. Messages are ignored once it has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HdylOffLineDialog> mOffLineDialog;

        public MyHandler(HdylOffLineDialog offLineDialog) {
            mOffLineDialog = new WeakReference<>(offLineDialog);
        }

        /**
         * Both messages reschedule themselves, so they keep running until removed by cancelDialog
         * or by the fourth retry tick.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mOffLineDialog.get()!=null){
                switch (msg.what){
                    case 1:
                        mOffLineDialog.get().errorstatus++;
                            if(mOffLineDialog.get().tv_net_error_info!=null){
                                mOffLineDialog.get().tv_net_error_info.setText("网络状况不佳\n" + "正在为您重新连接 "+mOffLineDialog.get().errorstatus+"/3次");
                            }

                        // Delays grow to 4, 8 and 12 s after the first, second and third ticks.
                        // The fourth tick resets the counter, stops both messages and replaces the
                        // dialog with kind 3 through showDialog.
                        if(mOffLineDialog.get().errorstatus==1){
                            sendEmptyMessageDelayed(1, 4000);
                        }else if(mOffLineDialog.get().errorstatus==2){
                            sendEmptyMessageDelayed(1, 8000);
                        }else if(mOffLineDialog.get().errorstatus==3){
                            sendEmptyMessageDelayed(1, 12000);
                        }else if(mOffLineDialog.get().errorstatus==4){
                            mOffLineDialog.get().errorstatus=0;
                            //停止重连计时和加载动画
                            removeMessages(1);
                            removeMessages(2);
                            if(mOffLineDialog.get().dialog!=null){
                                mOffLineDialog.get().dialog.dismiss();
                            }
                            mOffLineDialog.get().showDialog(3);
                        }
                        break;
                    case 2:
                        if(mOffLineDialog.get().tv_net_error!=null){
                            // Steps 1 to 6 show that many dots, and step 6 sets the step to 0. A
                            // step of 0 or any other value shows one dot and restarts the count.
                            // After the increment below, the next tick is step 1 again, so
                            // starting from 0 the text runs ".", ".", "..", up to "......", then
                            // ".".
                            switch (mOffLineDialog.get().loadnum){
                                case 1:
                                    mOffLineDialog.get().tv_net_error.setText(".");
                                    break;
                                case 2:
                                    mOffLineDialog.get().tv_net_error.setText("..");
                                    break;
                                case 3:
                                    mOffLineDialog.get().tv_net_error.setText("...");
                                    break;
                                case 4:
                                    mOffLineDialog.get().tv_net_error.setText("....");
                                    break;
                                case 5:
                                    mOffLineDialog.get().tv_net_error.setText(".....");
                                    break;
                                case 6:
                                    mOffLineDialog.get().tv_net_error.setText("......");
                                    mOffLineDialog.get().loadnum=0;
                                    break;
                                default:
                                    mOffLineDialog.get().loadnum = 0;
                                    mOffLineDialog.get().tv_net_error.setText(".");
                                    break;
                            }
                        }
                        // Runs even when tv_net_error is null, so the step keeps advancing and the
                        // message repeats every second.
                        mOffLineDialog.get().loadnum++;
                        sendEmptyMessageDelayed(2,1000);
                        break;
                    default:
                }
            }
        }
    }
}
