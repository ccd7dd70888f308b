package com.beltevik.hdyl.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.beltevik.R;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.view.InCarCenterFlowLayout;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.transform.BlurTransformation;
import java.util.ArrayList;

/**
 * Builds and shows the various Hdyl dialogs (live cost, chat cost, audit,
 * refusal, re-check, network settings, quit and gift panels).
 */
public class HdylDialog extends Dialog {
    private LinearLayout.LayoutParams lp;
    private final Context mContext;
    private NewIflySpeechUtils newIflySpeechUtils;
    private HdylDialogApadter adapter;

    /**
     * Receives the dialog, the tapped gift position and both balance views so the caller can
     * refresh them.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int position, TextView coins, TextView leCoins);

    }

    /**
     * 直播消费
     */
    public void showLiveCost(final Dialog dialog, final LiveInfoJson liveInfoJson, boolean isLand, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View dialogView = null;
        if (isLand) {//横屏
            dialogView = getLayoutInflater().inflate(R.layout.hdyl_be_invite, null);//声明了模糊效果图片
            final ImageView iv_gaussian_blur = dialogView.findViewById(R.id.iv_gaussian_blur);
            if (liveInfoJson != null) {
                // A blurred copy of the inviter's head image becomes the backdrop. The landscape
                // branch skips it only when liveInfoJson is null; the portrait branch also skips
                // it when the head is null.
                GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(liveInfoJson.getHead())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(mContext, 23)).into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        iv_gaussian_blur.setImageBitmap(resource);
                    }
                });
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // The decor view's padding is cleared so the MATCH_PARENT size below really fills the
            // screen edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialog.setContentView(dialogView);
        } else {
            //声明了模糊效果图片
            dialogView = getLayoutInflater().inflate(R.layout.hdyl_be_invite, null);
            final ImageView iv_gaussian_blur = dialogView.findViewById(R.id.iv_gaussian_blur);

            if (liveInfoJson != null && liveInfoJson.getHead() != null) {
                GlideApp.with(InCarApplication.getContext()).asBitmap().load(UrlParse.Parse(liveInfoJson.getHead())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(InCarApplication.getContext(), 23)).into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        iv_gaussian_blur.setImageBitmap(resource);
                    }
                });
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialog.setContentView(dialogView);

            // Only the portrait branch turns the dialog into a system overlay; the landscape
            // branch stays an ordinary application window.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // From Android O, non-activity overlay windows must use TYPE_APPLICATION_OVERLAY;
            // older releases use TYPE_SYSTEM_ALERT. Either type needs the overlay permission, or
            // show() fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView titleView = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_title);
        TextView btn1View = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn1);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn2);
        Space space_2 = (Space) dialogView.findViewById(R.id.space_2);
        ImageView imgView = (ImageView) dialogView.findViewById(R.id.common_dialog_image2b_img);
        // From here on liveInfoJson and its nick are read without a null check, so callers must
        // pass both non-null even though the blur step above tolerates null.
        int sex = liveInfoJson.getSex();
        SpannableString spannableString = new SpannableString((sex == 1 ? "帅哥 " : "美女 ") + liveInfoJson.getNick() + " 想和你聊天");
        // The coloured range starts at 3 because both prefixes are three characters long (two
        // characters plus a space), so the nick begins at index 3. For example, the nick "Ann" is
        // coloured over 3..6. If a prefix changes length, this offset must change with it.
        // SPAN_EXCLUSIVE_INCLUSIVE also colours any text later inserted right after the nick.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 3, 3 + liveInfoJson.getNick().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        GlideLoading.into(mContext, UrlParse.Parse(liveInfoJson.getHead()), 0, R.drawable.plus_person_error_default, imgView, null);
        // Hdyl.ltType must be non-null here. Only for "1" is a cancel button offered; otherwise
        // the button and its spacer are both removed so the confirm button stands alone.
        if (Hdyl.ltType.equals("1")) {
            btn1View.setOnClickListener(cancelListener);
        } else {
            btn1View.setVisibility(View.GONE);
            space_2.setVisibility(View.GONE);
        }
        btn2View.setOnClickListener(confirmListener);

    }


    /**
     * 聊天消费弹窗
     */
    public void showChatCostList(final Dialog dialog, ChatCostListEvent chatCostListEvent, DialogInterface.OnDismissListener dismissListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_chatquit_1btn, null);
        // The dialog takes two thirds of each screen dimension, with multiplication done before
        // integer division. For example, 1920x720 gives 1280x480.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams((common.screenWidth * 2 / 3), ((common.screenHeight) * 2 / 3)));
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.setOnDismissListener(dismissListener);
        ImageView iv_my_head = dialogView.findViewById(R.id.iv_my_head);
        ImageView iv_other_head = dialogView.findViewById(R.id.iv_other_head);
        ImageView btn1View = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_confirm);
        ImageView iv_1 = dialogView.findViewById(R.id.iv_1);
        ImageView iv_2 = dialogView.findViewById(R.id.iv_2);
        ImageView iv_3 = dialogView.findViewById(R.id.iv_3);
        ImageView iv_4 = dialogView.findViewById(R.id.iv_4);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_1, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_2, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_3, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_4, null);
        GlideLoading.into(mContext, R.drawable.hdyl_plus10, 0, 0, btn1View, null);
        GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(Myself.get().getAvatar())).circleCrop().into(iv_my_head);
        // The other party's head comes from Hdyl.infoOne when set, otherwise from the current live
        // host's avatar.
        if (Hdyl.infoOne != null) {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(Hdyl.infoOne.getHead())).circleCrop().into(iv_other_head);
        } else {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(CurLiveInfo.hostAvator)).circleCrop().into(iv_other_head);
        }

        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        TextView chatTime = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_time);
        chatTime.setText(formatTime(chatCostListEvent.getTalk_time()));
        TextView chatCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_chat);
        // Only positive prices get an explicit "+". Zero prints as is, and a negative value
        // already carries its own minus sign.
        if (chatCostListEvent.getTalk_price() > 0) {
            chatCost.setText("+" + chatCostListEvent.getTalk_price() + " 乐币");
        } else {
            chatCost.setText(chatCostListEvent.getTalk_price() + " 乐币");
        }
        TextView giftCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_liwu);
        giftCost.setText("收入：" + chatCostListEvent.getLe_gift().getIn() + "    支出：" + chatCostListEvent.getLe_gift().getOut());
        TextView totalCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_total);
        totalCost.setText("收入：" + chatCostListEvent.getGift().getIn() + "    支出：" + chatCostListEvent.getGift().getOut());
        // Side effect: the balances left after the chat overwrite the local profile and are
        // written to cache. Later panels such as the gift dialog therefore show the new coin,
        // le_coin and diamond values.
        Myself.get().setCoin(chatCostListEvent.getRem().getCoin());
        Myself.get().setLe_coin(chatCostListEvent.getRem().getLe_coin());
        Myself.get().setDiamond(chatCostListEvent.getRem().getDiamond());
        Myself.get().writeToCache(mContext);
    }

    /**
     * 创建审核的对话框
     */
    public void showAuditDialog(final Dialog dialog, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.common_dialog_image2b, null);
        // The size is 1100/2000 (55%) of the width and 800/1200 (two thirds) of the height. For
        // example, 1920x720 gives 1056x480.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));
        dialog.show();
        CircleImageView iv_head = dialogView.findViewById(R.id.common_dialog_image2btn_head);
        // Hdyl.infoOne must be set before this dialog is shown.
        GlideLoading.into(mContext, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, R.drawable.plus_person_error_default, iv_head, null);
        //加载标签
        InCarCenterFlowLayout mFlowLayout = dialogView.findViewById(R.id.common_dialog_image2btn_flowlayout);
        HdylCommonUtils.addTags2(mContext, mFlowLayout, Hdyl.tags);
        dialogView.findViewById(R.id.common_dialog_image2btn_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.common_dialog_image2btn_btn2).setOnClickListener(confirmListener);
    }


    /**
     * Shows the refusal message with cancel and confirm actions, centred, and not closable by an
     * outside touch.
     */
    public void showRefusedDialog(Dialog dialog, SpannableString spannableString, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {

        View dview = getLayoutInflater().inflate(R.layout.hdyl_dialog_girl_baoqian, null);
        dview.findViewById(R.id.hdyl_dialog_gril3_tv_cancel).setOnClickListener(cancelListener);
        dview.findViewById(R.id.hdyl_dialog_gril3_tv_quick).setOnClickListener(confirmListener);
        ((TextView) dview.findViewById(R.id.hdyl_dialog_gril3_tv1)).setText(spannableString);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        // addContentView adds to whatever the dialog already holds, so each call on the same
        // dialog stacks another view.
        dialog.addContentView(dview, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a reconnect progress dialog. It returns the message view so the caller can write each
     * further attempt into it.
     */
    public TextView showReCheckDialog(final Dialog dialog, DialogInterface.OnDismissListener dismissListener) {
        View reCheckView = getLayoutInflater().inflate(R.layout.hdyl_relogin_dialog, null);
        TextView tv_loginCount = (TextView) reCheckView.findViewById(R.id.hdyl_relogin_tv_msg);
        // The text always starts at attempt 1. The caller is responsible for later counts.
        tv_loginCount.setText(new StringBuffer().append("尝试第1次连接……" + "\n"));
        reCheckView.findViewById(R.id.hdyl_relogin_tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(reCheckView, layoutParams);
        // Neither the back key nor an outside touch closes this dialog; only the cancel button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // The listener is attached after show(), so it fires for dismissals from this point on.
        dialog.setOnDismissListener(dismissListener);
        return tv_loginCount;
    }


    /**
     * Login-failure prompt: the first button opens network settings and the second closes it.
     */
    public void showNetSetting(final Dialog dialog, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.common_dialog_2b, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        dialog.setContentView(dialogView, layoutParams);
        dialog.show();
        TextView promptView = (TextView) dialogView.findViewById(R.id.common_dialog_2b_prompt);
        TextView btn1View = (TextView) dialogView.findViewById(R.id.common_dialog_2b_btn1);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.common_dialog_2b_btn2);
        promptView.setText(R.string.Logon_failed);
        btn1View.setText(R.string.Network_settings);
        btn2View.setText(R.string.Close);
        btn1View.setOnClickListener(cancelListener);
        btn2View.setOnClickListener(confirmListener);
    }

    /**
     * Asks before leaving. When isLive is true, the tip text is replaced by the stop-broadcast
     * wording.
     */
    public void showQuitHdyl(Dialog dialog, boolean isLive, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_chatquit_2btn, null);
        // The width ratio here is 1100/2048, not 1100/2000 as in the other dialogs. For example,
        // 1920 gives 1031 (1031.25 truncated), and a height of 720 gives 480.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams((common.screenWidth * 1100 / 2048), ((common.screenHeight) * 800 / 1200)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView btn1View = (TextView) dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_cancel);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_confirm);
        TextView hdyl_dialog_quitchat_2btn_tv_tip = dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_tip);
        if (isLive) {
            hdyl_dialog_quitchat_2btn_tv_tip.setText(R.string.Make_sure_the_live_broadcast_is_stopped);
        }
        btn1View.setOnClickListener(cancelListener);
        btn2View.setOnClickListener(confirmListener);
    }

    /**
     * Gift panel showing the current coin and le_coin balances and a grid of gifts. A tap requires
     * a stored account token before the listener is called.
     */
    public void showgifts(final Dialog dialog, ArrayList<LiveGiftsInfo> gifts, final OnDialogClickListener onDialogClickListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_emoji_gift_new, null);
        dialog.setContentView(dialogView);
        dialog.show();
        GridView gv = dialogView.findViewById(R.id.hdyl_giftdialog_gv);
        final TextView coins = dialogView.findViewById(R.id.coins);
        final TextView le_coins = dialogView.findViewById(R.id.le_coins);
        coins.setText(new StringBuffer().append(Myself.get().getCoin()));
        le_coins.setText(new StringBuffer().append(Myself.get().getLe_coin()));
        CommonAdapter<LiveGiftsInfo> adapter = new CommonAdapter<LiveGiftsInfo>(dialog.getContext(), gifts, R.layout.hdyl_giftdialog_gv_item, true) {
            @Override
            public void convert(ViewHolder holder, LiveGiftsInfo giftInfo) {
                holder.setText(R.id.hdyl_giftdialog_tv_name, giftInfo.getTitle());
                String cost = giftInfo.getCost();
                if (cost != null) {
                    // Cost codes: "0" is free, "1" is priced in 乐豆, and "2" in 乐币. A null or any
                    // other code leaves the price view as it was.
                    switch (cost) {
                        case "0":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, "免费");
                            break;
                        case "1":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, (giftInfo.getPrice()) + "乐豆");
                            break;
                        case "2":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, (giftInfo.getPrice()) + "乐币");
                            break;
                    }
                }
                ImageView iv = (ImageView) holder.getView(R.id.hdyl_giftdialog_iv);
                GlideLoading.into(dialog.getContext(), UrlParse.Parse(giftInfo.getImage()), 0, 0, iv, (GlideLoading.onRefreshListen) null);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored account token the user is sent to the scan-code screen instead
                // of gifting. The cast requires mContext to be an Activity, and 1 is the request
                // code the result comes back with.
                String accountToken = PreferenceUtils.getPrefString(mContext, "accountToken", null);
                if (TextUtils.isEmpty(accountToken)) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isFromPlusILiveActivity", true);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                } else {
                    if (onDialogClickListener != null) {
                        // The balance views are passed along so the listener can update the
                        // displayed coins after a purchase.
                        onDialogClickListener.onClick(dialog, position, coins, le_coins);
                    }
                }
            }
        });
        // A transparent selector removes the default highlight drawn behind the tapped grid item.
        gv.setSelector(new ColorDrawable(0));
        TextView gift_show_refill = (TextView) dialogView.findViewById(R.id.gift_show_refill);
        // While live, the refill entry is hidden. Its click listener is still attached but cannot
        // be reached.
        if (Hdyl.isLiving) {
            gift_show_refill.setVisibility(View.GONE);
        }
        gift_show_refill.setOnClickListener(confirmListener);
        // This replaces any dismiss listener set earlier on the same dialog. Speech dictation is
        // stopped and released only when a helper is present.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (newIflySpeechUtils != null) {
                    newIflySpeechUtils.stopDictation();//停止语音识别
                    newIflySpeechUtils.destroy();
                }
            }
        });


    }


}
