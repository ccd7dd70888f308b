/*
 * Builds an invitation card in code and shows it inside a Dialog supplied by the caller. The card
 * holds a round avatar, a nickname, a follow toggle and an invite button, and every dimension
 * comes from one sixth of the screen height. The caller's two click listeners are wired directly
 * to the follow row and the invite text. Avatar, nickname and follow label are filled only when
 * liveInfoJson is non-null; otherwise they stay empty. Each showDialog call replaces the dialog's
 * content with a freshly built card.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.ui.CircleImageView;
import com.beltevik.util.GlideLoading;

/**
 * 一对一聊天的邀请卡片, 填进调用方给的 Dialog: 头像、昵称、关注按钮 (iv_focus2 / tv_focus2, 调用方按关注状态改写)
 * 和邀请按钮. 点卡片外或返回键关闭.
 */
public class HdylPlusChatInviteDialog {
    private final Context context;
    private final Dialog dialog;
    private final LiveInfoJson liveInfoJson;
    private final View.OnClickListener clickInvite;
    private final View.OnClickListener clickFocus;

    public HdylPlusChatInviteDialog(Context context, Dialog dialog, LiveInfoJson liveInfoJson,
                                    View.OnClickListener clickInvite, View.OnClickListener clickFocus) {
        this.context = context;
        this.dialog = dialog;
        this.liveInfoJson = liveInfoJson;
        this.clickInvite = clickInvite;
        this.clickFocus = clickFocus;
    }

    public void showDialog() {
        // This is the base unit for all sizes. A screen height of 1920 gives size 320, so the
        // avatar is 320 by 320, the card padding is 80, and the button padding is 80 horizontal by
        // 40 vertical.
        int size = common.screenHeight / 6;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(0xEE262626);
        card.setPadding(size / 4, size / 4, size / 4, size / 4);

        CircleImageView iv_head = new CircleImageView(context);
        card.addView(iv_head, new LinearLayout.LayoutParams(size, size));
        TextView tv_nick = new TextView(context);
        tv_nick.setTextColor(Color.WHITE);
        card.addView(tv_nick);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        LinearLayout ll_focus = new LinearLayout(context);
        ll_focus.setGravity(Gravity.CENTER);
        ImageView iv_focus2 = new ImageView(context);
        // The fixed ids on the follow icon and label let them be found in the dialog's view tree
        // later, so their text and visibility can be rewritten when the follow state changes.
        iv_focus2.setId(R.id.iv_focus2);
        iv_focus2.setImageResource(R.drawable.hdyl_dialog_talk_change);
        ll_focus.addView(iv_focus2);
        TextView tv_focus2 = new TextView(context);
        tv_focus2.setId(R.id.tv_focus2);
        tv_focus2.setTextColor(Color.WHITE);
        ll_focus.addView(tv_focus2);
        ll_focus.setPadding(size / 4, size / 8, size / 4, size / 8);
        ll_focus.setOnClickListener(clickFocus);
        row.addView(ll_focus);
        TextView tv_invite = new TextView(context);
        tv_invite.setText("邀请");
        tv_invite.setTextColor(Color.WHITE);
        tv_invite.setPadding(size / 4, size / 8, size / 4, size / 8);
        tv_invite.setOnClickListener(clickInvite);
        row.addView(tv_invite);
        card.addView(row);

        if (liveInfoJson != null) {
            GlideLoading.into(context, UrlParse.Parse(liveInfoJson.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, iv_head, null);
            tv_nick.setText(liveInfoJson.getNick());
            // 已关注 ("1"/"2") 显示取消关注
            if ("1".equals(liveInfoJson.getConcern()) || "2".equals(liveInfoJson.getConcern())) {
                tv_focus2.setText(R.string.Abolish_concern);
                // In the followed state only the text is shown; the icon stays visible only for
                // the follow label.
                iv_focus2.setVisibility(View.GONE);
            } else {
                tv_focus2.setText(R.string.follow);
            }
        }
        // setContentView runs on every call, so a repeated showDialog replaces the previous card
        // instead of stacking a second one.
        dialog.setContentView(card);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
