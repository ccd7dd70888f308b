package com.beltevik.hdyl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.pay_info;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.util.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Dialog subclass whose public methods build content into the HdylDialog passed in and show it,
 * using this instance's inflater and mContext; the passed dialog may be a different instance from
 * this one.
 */
public class HdylDialog extends Dialog {
    private HdylDialogApadter adapter;
    private View checkView;
    private GridView gg;
    private LinearLayout gifshow;
    private TextView info;
    private LinearLayout llResult;
    private LinearLayout mFlowLayouts;
    private LinearLayout mMoreLayouts;
    private LinearLayout matching;
    private ImageView noPersonImage;
    private ArrayList<LiveInfoJson> personlist;
    private ArrayList<String> seledTags;
    private final Context mContext;
    private LinearLayout.LayoutParams lp;

    public interface onBuySongSheetClickListener {
        void onClick(RelativeLayout bentv, RelativeLayout quantv, LinearLayout mb88ll, ImageView mb88Iv,
                     LinearLayout buyLayout, TextView buyTv, TextView mb88coin);
    }

    /**
     * Shows the voice assistant prompt, plays a bundled audio clip while it is open, and on "启动"
     * dismisses it and starts speech search.
     */
    public void showSpeechMatching(HdylDialog dialog) {
        //显示对话框
        View matchView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_voice_assistant, null);
        TextView info = matchView.findViewById(R.id.tv_net_error);
        TextView confirm = matchView.findViewById(R.id.tv_jump);
        TextView cancel = matchView.findViewById(R.id.tv_cancel);
        CheckBox cbox_voice = matchView.findViewById(R.id.cbox_voice);
        cbox_voice.setVisibility(View.VISIBLE);
        info.setText("欢迎使用行乐LIVE，语音助手已上线，\n点击“启动”激活您的语音助手。");
        confirm.setText("启动");
        cancel.setText("下次再说");
        // The player is prepared synchronously from the asset descriptor; if the asset cannot be
        // opened, the IOException is only printed and the prompt still shows, silently.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("hdyl/voiceassistant.mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The prompt is dismissed before speech search starts, so its dismiss listener
                // stops and releases the player.
                speechFindMusic(dialog, "倾听中...", "你想听什么");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // One-element array because the anonymous listener cannot assign a local; it carries the
        // checkbox state to the dismiss listener.
        final boolean[] checked = {false};
        cbox_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked[0] = isChecked;
            }
        });
        // Replaces any dismiss listener already on the dialog. The "don't ask again" preference is
        // written only when the box is checked at dismiss time, and the player is released on
        // every dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (checked[0]) {
                    PreferenceUtils.setPrefBoolean(mContext, "first_start_voice_assistant", false);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 0, 5, 0);

        // Half the screen in each dimension, e.g. 1920x1200 gives 960x600.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth / 2, common.screenHeight / 2);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(matchView, layoutParams);
        dialog.show();
    }

    /**
     * 购买单曲系列弹窗
     */
    public ImageView showBuySongSheetDialog(HdylDialog dialog, final int type, final mediaiteminfo onemediaiteminfo,
                                            final pay_info othermediaiteminfo, final pay_info allmediaiteminfo, final onBuySongSheetClickListener onClickListener1, final onBuySongSheetClickListener onClickListener2) {

        // addContentView appends rather than replaces, so the dialog is cancelled before new
        // content is added.
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        View view1 = this.getLayoutInflater().inflate(R.layout.dialog_pay_01, null, false);
        // Scaled from a 1100x900 design on 1920x1200; multiplying before dividing keeps integer
        // precision, e.g. 1280x800 gives 733x600.
        dialog.addContentView(view1, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200));
        dialog.show();

        ((TextView) dialog.findViewById(R.id.dialog_song)).setText(othermediaiteminfo.getChannelname());
        ((TextView) dialog.findViewById(R.id.dialog_singer)).setText(onemediaiteminfo.singer);
        ((TextView) dialog.findViewById(R.id.dialog_quan)).setText(allmediaiteminfo.getCoin() + "乐币");
        ((TextView) dialog.findViewById(R.id.dialog_ben)).setText(onemediaiteminfo.coin + "乐币");

        final RelativeLayout rl1 = (RelativeLayout) dialog.findViewById(R.id.rl1);
        final RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl2);

        final LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll_buy);
        final ImageView iv1 = (ImageView) dialog.findViewById(R.id.iv1);
        final TextView tv1 = (TextView) dialog.findViewById(R.id.tv_buy_info);
        final LinearLayout ll_buy_info = (LinearLayout) dialog.findViewById(R.id.ll_buy_info);
        final TextView tv2 = (TextView) dialog.findViewById(R.id.coin);
        TextView dialog_quan_discount = (TextView) dialog.findViewById(R.id.dialog_quan_discount);
        tv2.setText(String.valueOf(Myself.get().getCoin()));
        // type 0 and 1 keep the buy button visible with rl1 or rl2 respectively; any other type
        // hides the button (INVISIBLE, so the space stays) and shows the purchased line instead.
        if (type == 0) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            ll_buy_info.setVisibility(View.GONE);
            tv1.setText("您已购买  " + onemediaiteminfo.name);
            dialog_quan_discount.setVisibility(View.GONE);
            // Both coin strings must be numeric, otherwise parseDouble would throw
            // NumberFormatException; without them the saving text is left as laid out.
            if (allmediaiteminfo != null && allmediaiteminfo.getCoin() != null && HdylCommonUtils.isNumeric(allmediaiteminfo.getCoin()) && HdylCommonUtils.isNumeric(othermediaiteminfo.getCoin())) {
                Log.e("HdylDialog", "showBuySongSheetDialog: " + allmediaiteminfo.getCoin() + "-----" + othermediaiteminfo.getCoin());
                // Saving is the other price minus the full price as a double, e.g. "30" and "20"
                // give "10.0".
                String coin = String.valueOf(Double.parseDouble(othermediaiteminfo.getCoin()) - Double.parseDouble(allmediaiteminfo.getCoin()));
                dialog_quan_discount.setText("（省" + coin + "乐币)");
            }
        } else if (type == 1) {
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            ll_buy_info.setVisibility(View.GONE);
        } else { // 不显示购买按钮
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            ll1.setVisibility(View.INVISIBLE);
            ll_buy_info.setVisibility(View.VISIBLE);
            tv1.setText("您已购买  " + othermediaiteminfo.getChannelname());
        }

        dialog.findViewById(R.id.dialog_ben_01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an account token the scan-code activity opens instead and the listener
                // is not called; the listener gets the views so it can update the dialog after a
                // purchase.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else {
                    if (onClickListener1 != null)
                        onClickListener1.onClick(rl1, rl2, ll1, iv1, ll_buy_info, tv1, tv2);
                }
            }
        });
        dialog.findViewById(R.id.dialog_quan_02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else {
                    if (onClickListener2 != null)
                        onClickListener2.onClick(rl1, rl2, ll1, iv1, ll_buy_info, tv1, tv2);
                }
            }
        });
        dialog.findViewById(R.id.tv_go_recharge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    // Same login path as the buy buttons, plus a flag to go on to the charge page.
                    intent.putExtra("jumpChargePage", true);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else { //去充值界面
                    Intent intent1 = new Intent(mContext, HdylPlusPersonCenterActivity.class);
                    intent1.putExtra("type", 7);
                    mContext.startActivity(intent1);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // UpdateEvent(7) is posted only for type 0 and only when the flag was not set; the
                // flag is reset on every dismiss so it affects one dialog only.
                if (type == 0 && !Hdyl.isCostMusicItemInfo) {
                    HermesEventBus.getDefault().post(new UpdateEvent(7));
                }
                Hdyl.isCostMusicItemInfo = false;
            }
        });
        return iv1;
    }
    /**
     * Builds the person matching dialog: gender filter, result grid and match/rematch buttons,
     * then starts a match as soon as it is shown.
     */
    public void initMatchingDialog(HdylDialog dialog){
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        // The content root is passed only to resolve the layout's root params; attachToRoot is
        // false because addContentView attaches the view later.
        checkView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_check_new1, (ViewGroup) findViewById(android.R.id.content), false);
        matching = checkView.findViewById(R.id.matching);
        gifshow = checkView.findViewById(R.id.gifshow);
        llResult = checkView.findViewById(R.id.result);
        info = checkView.findViewById(R.id.info);
        gg = checkView.findViewById(R.id.gg);
        noPersonImage = checkView.findViewById(R.id.no_person_image);
        mFlowLayouts = checkView.findViewById(R.id.llLayout);
        mMoreLayouts = checkView.findViewById(R.id.More_Layout);
        RadioGroup gender = checkView.findViewById(R.id.gender);
        RadioButton man = checkView.findViewById(R.id.man);
        RadioButton woman = checkView.findViewById(R.id.woman);
        RadioButton all = checkView.findViewById(R.id.all);
        Button button = checkView.findViewById(R.id.button);
        Button speedSetting = checkView.findViewById(R.id.SpeedSetting);
        Button rematch = checkView.findViewById(R.id.Rematch);
        ImageView view1 = checkView.findViewById(R.id.matching_imageview);
        personlist = new ArrayList<>();
        adapter = new HdylDialogApadter(mContext, personlist);
        // Disabling split touches keeps two grid items from receiving taps at the same time.
        gg.setMotionEventSplittingEnabled(false);
        // 40 px column gap on a 2048-wide design, e.g. 1024 px wide gives 20.
        gg.setHorizontalSpacing(common.screenWidth * 40 / 2048);//设置各元素列间距
        // Transparent selector so tapped items show no highlight.
        gg.setSelector(new ColorDrawable(0));
        gg.setAdapter(adapter);
        gg.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is checked against personlist because the list can change after the
                // adapter is set.
                if (personlist != null && !personlist.isEmpty() && position >= 0 && position < personlist.size()) {
                    Hdyl.infoOne = personlist.get(position);
                    ((HdylBaseActivity) mContext).mBaseChatHelper.sendChatInvited(3);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }
        });
        // Only a previous open leaves this flag set; the result panel is then shown with the
        // stored gender filter before the fresh match below starts.
        if (Myself.get() != null && Myself.get().isFirstMatching()) {//第一次匹配
            matching.setVisibility(View.GONE);
            gifshow.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            if (Myself.get() != null) {
                requestDataBySex(Myself.get().getMatching_gender(), false);
            } else {
                requestDataBySex(0, false);
            }
        }
        // The radio button is set before the change listener is attached at 315, so this initial
        // check writes nothing through the listener; genders other than 1 or 2 are stored back as
        // 0.
        if (Myself.get() != null) {
            if (Myself.get().getMatching_gender() == 1) {
                man.setChecked(true);
                Myself.get().setMatching_gender(1);
                Myself.get().writeToCache(mContext);//匹配对象方式
            } else if (Myself.get().getMatching_gender() == 2) {
                woman.setChecked(true);
                Myself.get().setMatching_gender(2);
                Myself.get().writeToCache(mContext);//匹配对象方式
            } else {
                all.setChecked(true);
                Myself.get().setMatching_gender(0);
                Myself.get().writeToCache(mContext);//匹配对象方式
            }
        } else {
            all.setChecked(true);
            Myself.get().setMatching_gender(0);
            Myself.get().writeToCache(mContext);//匹配对象方式
        }

        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all://全部
                        Myself.get().setMatching_gender(0);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    case R.id.man://男
                        Myself.get().setMatching_gender(1);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    case R.id.woman://女
                        Myself.get().setMatching_gender(2);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    default:
                        break;
                }
            }
        });


        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 0, 5, 0);

        // Scaled from a 1610x990 design on 2048x1200.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(checkView, layoutParams);

        // Working copy of the user's tags, separate from Myself's list.
        seledTags = new ArrayList<>();
        seledTags.addAll(Myself.get().getTagToList());

        dialog.show();
        updateFindData(true);
        // Every open marks matching as done, so later opens take the branch at 285.
        Myself.get().setFirstMatching(true);
        Myself.get().writeToCache(mContext);
        gifshow.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
        // A new match starts on every open, showing the animation and hiding old results.
        requestDataBySex(Myself.get().getMatching_gender(), true);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Myself.get().setFirstMatching(true);
                Myself.get().writeToCache(mContext);
                gifshow.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                requestDataBySex(Myself.get().getMatching_gender(), true);
            }
        });
        // Switches to the matching settings panel; results and animation are hidden.
        speedSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llResult.setVisibility(View.GONE);
                gifshow.setVisibility(View.GONE);
                matching.setVisibility(View.VISIBLE);
            }
        });

        // Same request as the match button, through the no-double-click listener.
        rematch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                gifshow.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                requestDataBySex(Myself.get().getMatching_gender(), true);
            }
        });
    }
    /**
     * Shows the recharge result; res is the amount just added and now the current balance, as the
     * string resource names read.
     */
    public void rechargeSuccess(HdylDialog dialog, int res, int now) {
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        View czview = this.getLayoutInflater().inflate(R.layout.dialog_success, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(czview, layoutParams);
        dialog.show();
        TextView tvInfo = czview.findViewById(R.id.textView10);

        czview.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // HdylEvent(22) is posted only when Hdyl.isBackMediaActivity is set.
                if (Hdyl.isBackMediaActivity) {
                    HermesEventBus.getDefault().post(new HdylEvent(22, ""));
                }

            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mContext.getString(R.string.You_have_successfully_recharged_the_music_money))
                .append(res)
                .append("\n\n")
                .append(mContext.getString(R.string.Current_joy_drilling))
                .append(now);
        tvInfo.setText(stringBuilder);
    }


}
