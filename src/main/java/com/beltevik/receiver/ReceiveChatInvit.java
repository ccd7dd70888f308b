/*
 * A LinearLayout inflated from kf_call that shows an incoming chat invite: a round head image
 * loaded through Glide, plus call and cancel buttons. Tapping call passes ids from Hdyl.infoOne to
 * startHdyl and swaps call and cancel for a cancel_room button. Both cancel and cancel_room
 * broadcast "removeReceiveChatInvitView" through the construction context. Before broadcasting,
 * cancel_room also asks the chat service's helper to exit the room. Only the one-argument
 * constructor wires the views and listeners.
 */
package com.beltevik.receiver;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.beltevik.R;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.ui.CircleImageView;

/**
 * 接受聊天邀请展示布局
 */

public class ReceiveChatInvit extends LinearLayout {
    /**
     * Card holding the invite; it is shown again when imageview is tapped.
     */
    private LinearLayout chat_bg;
    private ImageView imageview;
    private CircleImageView service_head;
    private CircleImageView call;
    private CircleImageView cancel_room;
    private CircleImageView cancel;
    private WindowManager windowManager;
    /**
     * Context the buttons send removal broadcasts through; only the one-argument constructor sets
     * it.
     */
    private Context broadcastContext;

    public ReceiveChatInvit(Context context) {
        super(context);
        broadcastContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflates kf_call into this layout so the findViewById calls below find its children;
        // those calls depend on that layout's ids.
        LayoutInflater.from(context).inflate(R.layout.kf_call, this);
        cancel = findViewById(R.id.cancel);
        service_head = findViewById(R.id.service_head);
        call = findViewById(R.id.call);
        cancel_room = findViewById(R.id.cancel_room);
        imageview = findViewById(R.id.imageview);
        chat_bg = findViewById(R.id.chat_bg);

        // Loads the head bitmap into service_head, showing plus_person_error_default while loading
        // and on failure.
        GlideApp
                .with(context)
                .asBitmap()
                .load(UrlParse.Parse(""))
                .placeholder(R.drawable.plus_person_error_default)
                .error(R.drawable.plus_person_error_default)
                .into(new ImageViewTarget<Bitmap>(service_head) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // A null resource carries no bitmap and a recycled bitmap cannot be drawn,
                        // so both cases leave the current drawable in place.
                        if(resource != null){
                            if(service_head != null && !resource.isRecycled()) {
                                service_head.setImageBitmap(resource);
                            }
                        }
                    }
                });
        // Start state: call and cancel are visible, while cancel_room and the imageview icon are
        // hidden.
        call.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        cancel_room.setVisibility(View.GONE);
        imageview.setVisibility(View.GONE);
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the ids from Hdyl.infoOne, which must be set before the tap.
                startHdyl(Hdyl.infoOne.getUid(), Hdyl.infoOne.getWid());
                // After accepting, call and cancel give way to cancel_room, so leaving the room is
                // the only action left.
                if (call != null) {
                    call.setVisibility(View.GONE);
                }
                if (cancel != null) {
                    cancel.setVisibility(View.GONE);
                }
                if (cancel_room != null) {
                    cancel_room.setVisibility(View.VISIBLE);
                }

            }
        });

        imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands from the icon back to the full card.
                chat_bg.setVisibility(VISIBLE);
                imageview.setVisibility(GONE);
            }
        });

        cancel_room.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                // The room exit is skipped if the chat service or its helper is absent; the
                // removal broadcast goes out either way.
                if (Hdyl.chatService != null) {
                    if (Hdyl.chatService.mChatHelper != null) {
                        Hdyl.chatService.mChatHelper.startExitRoom();
                    }
                }
                Intent intent = new Intent("removeReceiveChatInvitView");
                broadcastContext.sendBroadcast(intent);
            }

        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without accepting: it sends only the removal broadcast and does not
                // exit any room.
                Intent intent = new Intent("removeReceiveChatInvitView");
                broadcastContext.sendBroadcast(intent);
            }
        });
    }

    public void startHdyl(String uid, String wid) {

    }

    /**
     * These constructors only call super: no layout is inflated, no fields are set and no
     * listeners are added.
     */
    public ReceiveChatInvit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveChatInvit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReceiveChatInvit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
