package com.beltevik.hdyl.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.Myself;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import java.util.ArrayList;

/**
 * Fills dialogs that callers pass in with content views. mContext inflates the voice, recharge and
 * exchange layouts and backs the speaker volume handling. The dialog-specific methods show the
 * passed dialog, not this one.
 */
public class HdylDialog extends Dialog {

    private final Context mContext;
    private HdylDialogApadter adapter;
    /**
     * Music-stream volume saved by closeSpeaker and restored by openSpeaker. It starts at 0, so
     * restoring before any save sets the volume to 0.
     */
    private int currVolume = 0;
    private AudioManager audioManager;

    public void showgifts(Dialog dialog, ArrayList<LiveGiftsInfo> gifts, AdapterView.OnItemClickListener ItemClickListener, final View.OnClickListener onClickListener) {
        // Inflated with no parent, so no size is applied from the parent here, unlike the dialogs
        // that pass explicit LayoutParams.
        View contentView = getLayoutInflater().inflate(R.layout.hdyl_dialog_emoji_gift_new, null);
        dialog.setContentView(contentView);
        dialog.show();

        GridView gv = contentView.findViewById(R.id.hdyl_giftdialog_gv);
        TextView coins = contentView.findViewById(R.id.coins);
        TextView le_coins = contentView.findViewById(R.id.le_coins);
        coins.setText(String.valueOf(Myself.get().getCoin()));
        le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
        CommonAdapter<LiveGiftsInfo> adapter = new CommonAdapter<LiveGiftsInfo>(dialog.getContext(), gifts, R.layout.hdyl_giftdialog_gv_item, true) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder helper, LiveGiftsInfo giftInfo) {
                helper.setText(R.id.hdyl_giftdialog_tv_name, giftInfo.getTitle());
                String cost = giftInfo.getCost();
                if (cost != null) {
                    // Only cost codes "0" (free), "1" (price in 乐豆) and "2" (price in 乐币) set the
                    // price text. A null cost or any other code leaves that text unchanged.
                    switch (cost) {
                        case "0":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append("免费"));
                            break;
                        case "1":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append(giftInfo.getPrice()).append("乐豆"));
                            break;
                        case "2":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append(giftInfo.getPrice()).append("乐币"));
                            break;
                    }
                }
                ImageView iv = helper.getView(R.id.hdyl_giftdialog_iv);
                GlideLoading.into(dialog.getContext(), UrlParse.Parse(giftInfo.getImage()), 0, 0, iv, (GlideLoading.onRefreshListen) null);
            }

        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener(ItemClickListener);
        // A transparent selector hides the grid's default pressed and selected highlight.
        gv.setSelector(new ColorDrawable(0));

        TextView gift_show_refill = contentView.findViewById(R.id.gift_show_refill);
        gift_show_refill.setOnClickListener(onClickListener);
    }

    /**
     * 去充值页面
     *
     * @param dialog                  上次显示的dialog
     * @param pi                      为8时提示充值乐币，否则提示充值乐豆
     * @param onNoDoubleClickListener 点击充值后的点击事件
     */
    public void showRecharge(Dialog dialog, int pi, View.OnClickListener onNoDoubleClickListener) {
        View contentView = getLayoutInflater().inflate(R.layout.hdyl_dialog_quchongzhi, null);
        dialog.setContentView(contentView);
        dialog.show();
        TextView coins = contentView.findViewById(R.id.dialog_quchongzhi_coin);
        TextView le_coins = contentView.findViewById(R.id.dialog_quchongzhi_le_coin);
        TextView dialog_quchongzhi_tip = contentView.findViewById(R.id.dialog_quchongzhi_tip);
        // Only 8 selects the 乐币 prompt. Every other value shows the 乐豆 prompt.
        if (pi == 8) {
            dialog_quchongzhi_tip.setText(R.string.Please_feel_free_to_recharge_your_le_coin);
        } else {
            dialog_quchongzhi_tip.setText(R.string.Please_feel_free_to_recharge_your_coin);
        }
        coins.setText(String.valueOf(Myself.get().getCoin()));
        le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
        TextView dialog_quchongzhi_chongzhi = contentView.findViewById(R.id.dialog_quchongzhi_chongzhi);
        TextView dialog_quchongzhi_cancel = contentView.findViewById(R.id.dialog_quchongzhi_cancel);
        dialog_quchongzhi_chongzhi.setOnClickListener(onNoDoubleClickListener);
        dialog_quchongzhi_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 语音听写工具
     */
    private NewIflySpeechUtils newIflySpeechUtils;

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void showVoiceRecorder(final Dialog dialog, final boolean isVoiceOrVideo, final Handler mHandler, final View.OnClickListener onNoDoubleClickListener) {

        View view = View.inflate(mContext, R.layout.hdyl_dialog_voice_recorder, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Mutes the music stream while recording and saves the previous level. Every exit path
        // calls openSpeaker to restore it.
        closeSpeaker();
        //特定版本通知开始录音
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }

        // Countdown start. The runnable decrements before displaying, so the user sees 5 down to
        // 0, one step per second.
        number = 6;
        dialog.show();
        //加载图片容器
        final FrameLayout frameImage = view.findViewById(R.id.framelayout_image);
        //文本容器
        final FrameLayout frameText = view.findViewById(R.id.framelayout_textview);
        //语音内容
        final TextView tvContent = view.findViewById(R.id.dialog_voice_recorder_text_content);
        final TextView tv_num = ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_number);
        //加载中转圈动画图片
        final ImageView iv_anim = ButterKnife.findById(view, R.id.dialog_voice_recorder_iv_anim);
        GlideLoading.into(mContext, R.drawable.hdyl_dialog_voice_recorder_anim, 0, 0, iv_anim, null);

        final TextView textViewDanMu = ButterKnife.findById(view, R.id.danmu_voice_recorder_dialog);//弹幕
        final LinearLayout ll_money = ButterKnife.findById(view, R.id.ll_money_danmu);//加>>>

        // 3600 degrees over 20000 ms is ten full turns, 180 degrees per second, around the view's
        // centre.
        final RotateAnimation rotate = new RotateAnimation(0, 3600,//参数1：起始旋转的角度；参数2：旋转的角度，正数，顺时针；负数，逆时针
                Animation.RELATIVE_TO_SELF, 0.5f,//参数3X坐标的伸缩模式，参数4：X坐标的值，根据不同的模式，值的意义也不同
                Animation.RELATIVE_TO_SELF, 0.5f);//参数5：Y坐标伸缩模式，参数6：Y坐标的值

        rotate.setDuration(20000);//设置动画持续时间，单位ms
        rotate.setInterpolator(new LinearInterpolator());//设置动画运行的时间曲线，LinearInterpolator线性均匀
        iv_anim.setAnimation(rotate);
        rotate.startNow();

        textViewDanMu.setVisibility(View.VISIBLE);
        ll_money.setVisibility(View.VISIBLE);

        //弹幕
        textViewDanMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored account token, the user is sent to scan a code first, with
                // request code 1. This cast requires mContext to be an Activity.
                String token = PreferenceUtils.getPrefString(mContext, "accountToken", null);

                if (TextUtils.isEmpty(token)) {
                    final Intent intent2 = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent2.putExtra("isFromPlusILiveActivity", true);
                    ((Activity) mContext).startActivityForResult(intent2, 1);
                } else {
                    // Sends the text from the static last dictation result. This branch casts
                    // mContext to HdylBaseActivity, so the dialog must be shown from one.
                    if (NewIflySpeechUtils.speechResult != null && !"".equals(NewIflySpeechUtils.speechResult)) {
                        final String editMessage = NewIflySpeechUtils.speechResult;
                        if (editMessage != null && !"".equals(editMessage)) {
                            ((HdylBaseActivity) mContext).getBarrage(editMessage);
                        }
                    }
                    dialog.cancel();

                    if (common.isFJTLVersion()) {
                        common.sendrecord(false);
                    }
                }
            }
        });

        //dialog对话框消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                openSpeaker();

                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }

                if (newIflySpeechUtils != null) {
                    newIflySpeechUtils.stopDictation();
                    newIflySpeechUtils.destroy();
                }

                rotate.cancel();
                iv_anim.clearAnimation();
                // Reads the field r at dismiss time. This removes the runnable created by the
                // latest showVoiceRecorder call.
                mHandler.removeCallbacks(r);

                PlayerManager.getAudioFocus();
                if (!isVoiceOrVideo) {
                    PlayerManager.rePlay();
                }
            }
        });

        ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
            }
        });

        View confirm = ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_confirm);
        confirm.setOnClickListener(onNoDoubleClickListener);

        // Stored in a field so it can reschedule itself and the dismiss listener and result
        // callback can remove it. Rescheduling stops once number reaches 0.
        r = new Runnable() {
            @Override
            public void run() {
                number--;
                Log.e("HdylDialog", "run: " + number);
                tv_num.setText(String.valueOf(number));
                // At zero, the last dictation result, if any, is shown and the countdown stops.
                if (number == 0) {
                    if (NewIflySpeechUtils.speechResult != null) {
                        tvContent.setText(NewIflySpeechUtils.speechResult);
                    }

                } else {
                    mHandler.postDelayed(r, 1000);
                }

            }
        };
        mHandler.postDelayed(r, 1000);

        newIflySpeechUtils = new NewIflySpeechUtils(mContext) {
            @Override
            public void speechResult(String result) {
                super.speechResult(result);
                Log.d("HdylDialog", "speechResult() called with: text = [" + result + "]");
                // A null result closes the dialog, and the dismiss listener then does the cleanup.
                if (result == null) {
                    dialog.dismiss();
                    if (common.isFJTLVersion()) {
                        common.sendrecord(false);
                    }
                } else {
                    PlayerManager.rePlay();
                    frameImage.setVisibility(View.GONE);
                    frameText.setVisibility(View.VISIBLE);
                    tvContent.setText(result);

                    // Kept in the static field so the barrage click can send it later.
                    NewIflySpeechUtils.speechResult = result;
                    openSpeaker();
                    rotate.cancel();
                    iv_anim.clearAnimation();
                    // A result ends the countdown early. The volume is restored here, and the
                    // dismiss listener restores it again later.
                    mHandler.removeCallbacks(r);
                    PlayerManager.getAudioFocus();
                    if (!isVoiceOrVideo) {
                        PlayerManager.rePlay();
                    }
                }
            }
        };
        newIflySpeechUtils.startDictation();
    }

    private Runnable r;
    private int number;

    //开喇叭
    private void openSpeaker() {
        // Volume failures are only logged, so the dialog flow continues either way.
        try {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关喇叭
    private void closeSpeaker() {
        try {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the inflated view so setOnConfirmListener can later switch it to the timeout state.
     */
    public View showWaitMemberDialog(Dialog dialog) {
        //准备对话框中内容的视图
        View view = getLayoutInflater().inflate(R.layout.hdyl_newone_wait_dialog, null);

        //转圈的动画
        ImageView hdyl_image_wait = view.findViewById(R.id.hdyl_image_wait);
        GlideLoading.into(view.getContext(), R.drawable.hdyl_image_wait
                , 0, 0, hdyl_image_wait, null);

        // 1100/2000 of the width and 800/1200 of the height. For example, a 1920x720 screen gives
        // 1056x480.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        dialog.setContentView(view, params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hdyl.isShowWaitMember is true only while this dialog is showing. It is set after
                // show and cleared on every dismiss.
                Hdyl.isShowWaitMember = false;
            }
        });
        dialog.show();
        Hdyl.isShowWaitMember = true;
        return view;
    }

    /**
     * 充值弹出框
     *
     * @param dialog 上次显示的dialog
     * @param info   二维码图片地址
     */
    public void showRechargeDialog(final Dialog dialog, int cointnum, String info) {
        View view = View.inflate(mContext, R.layout.dialog_plus_show_recharge_qr, null);

        // Wide screens use the 2548 divisor for a narrower dialog. For example, a 2048 px width
        // gives 1020 px on the other branch. The height is 793.5/1200 of the screen, truncated to
        // int, so a 1200 px height gives 793.
        if (common.isWidth2Height()) {
            dialog.setContentView(view, new LinearLayout.LayoutParams(common.screenWidth * 1020 / 2548, (int) (common.screenHeight * 793.5 / 1200)));
        } else {
            dialog.setContentView(view, new LinearLayout.LayoutParams(common.screenWidth * 1020 / 2048, (int) (common.screenHeight * 793.5 / 1200)));
        }

        dialog.setCanceledOnTouchOutside(true);

        final ImageView coinqr = view.findViewById(R.id.coinqr);//二维码
        ImageView imagebg = view.findViewById(R.id.imagebg);//背景
        TextView coinnum = view.findViewById(R.id.coinnum);//多少个币

        // The displayed amount is cointnum times 100. For example, 3 shows "300".
        String coin = String.valueOf(cointnum * 100);
        coinnum.setText(coin);

        GlideLoading.into(mContext, R.drawable.image_plus_show_recharge, R.drawable.image_plus_show_recharge, 0, imagebg, null);
        // Skips both the memory and disk caches so the QR image at info is fetched fresh each
        // time. A null bitmap leaves the previous image in place.
        GlideLoading.into(coinqr, info, GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE),
                new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        if (bitmap != null) {
                            coinqr.setImageBitmap(bitmap);
                        }
                    }
                });

        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * @param dialog 上次显示的dialog
     */
    public void showExchangeDialog(final Dialog dialog, int coin, View.OnClickListener confirmClickListener) {
        View exchangeDialog = View.inflate(mContext, R.layout.dialog_plus_exchange, null);
        dialog.setContentView(exchangeDialog, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));
        dialog.setCanceledOnTouchOutside(true);

        //"确定兑换"的提示
        TextView exchange_tip = exchangeDialog.findViewById(R.id.exchange_tip);
        // 取消和确定
        TextView exchange_cancel = exchangeDialog.findViewById(R.id.exchange_cancel);
        TextView exchange_confirm = exchangeDialog.findViewById(R.id.exchange_confirm);

        exchange_tip.setText("确定兑换"+coin+"乐豆");
        exchange_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The guard skips cancelling a dialog that is already closed.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        exchange_confirm.setOnClickListener(confirmClickListener);

        dialog.show();
    }

    /**
     * Expects the view returned by showWaitMemberDialog, because it looks up tv_msg, tv_cancel and
     * both images there. A null view does nothing.
     */
    public void setOnConfirmListener(View view, View.OnClickListener waitListen) {
        if (view != null) {
            TextView waitMemberDialog_tvMsg = view.findViewById(R.id.tv_msg);
            TextView waitMemberDialog_tvcancel = view.findViewById(R.id.tv_cancel);
            ImageView hdyl_image_wait = view.findViewById(R.id.hdyl_image_wait);
            ImageView hdyl_image_error = view.findViewById(R.id.hdyl_image_error);
            // Replaces the spinner with the error image and turns the cancel text into an enabled
            // "关闭" button that runs waitListen.
            hdyl_image_wait.setVisibility(View.GONE);
            hdyl_image_error.setVisibility(View.VISIBLE);
            waitMemberDialog_tvcancel.setText("关闭");
            waitMemberDialog_tvcancel.setClickable(true);
            waitMemberDialog_tvMsg.setText("连接超时，建立对话失败。");
            waitMemberDialog_tvcancel.setOnClickListener(waitListen);
            waitMemberDialog_tvcancel.setEnabled(true);
            waitMemberDialog_tvcancel.setClickable(true);

        }
    }
}
