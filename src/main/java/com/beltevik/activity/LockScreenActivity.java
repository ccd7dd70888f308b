/*
 * Shows an incoming chat invite over the lock screen. The caller's head image is loaded blurred as
 * the background and unblurred in the card, with buttons to refuse or accept. onCreate sets the
 * window flags, builds a BaseChatHelper around the activity's handler and registers a local
 * receiver that closes the screen on the finish action. onDestroy unregisters that receiver.
 * Refusing goes through the helper and closes the screen, while accepting only hands off to the
 * helper.
 */
package com.beltevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.beltevik.R;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.transform.BlurTransformation;

/**
 * 锁屏界面
 */
public class LockScreenActivity extends HdylBaseActivity {

    @BindView(R.id.iv_gaussian_blur)
    ImageView iv_gaussian_blur;

    @BindView(R.id.common_dialog_image2b_img)
    ImageView common_dialog_image2b_img;
    /**
     * Local-broadcast action. Any code that sends this string through LocalBroadcastManager closes
     * this screen.
     */
    private String FINISH_ACTION = "com.beltevik.activity.inishActivity.finish";
    private FinshReceiver mFinshReceiver;

    private class FinshReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
        // The receiver is registered with a filter for this action alone, so this check only
        // repeats that filter.
        if (FINISH_ACTION.equals(intent.getAction())){
          finish();
        }
      }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

        // Lets the window appear above the keyguard, turn the screen on, dismiss a non-secure
        // keyguard and keep the screen on while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // mBaseChatHelper is inherited and is given hdylHandler. It has to exist before either
        // button can be pressed, because both button cases call it.
        mBaseChatHelper=new BaseChatHelper(this, LockScreenActivity.this, hdylHandler);
        mFinshReceiver = new FinshReceiver();
        // Registered only with the local manager, so system-wide broadcasts of the same action do
        // not reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinshReceiver,new IntentFilter(FINISH_ACTION));

        // The invite's caller, built from the fields the pushed invite set, as the invite card does
        // (BaseActivity.showLiveCost). The head image is loaded only when it is present. Otherwise
        // both image views keep their layout defaults.
        Hdyl.infoOne = new LiveInfoJson(Hdyl.from_id, Hdyl.nick, Hdyl.head, Hdyl.tags, Hdyl.sex);
        if (Hdyl.infoOne != null) {
            if (Hdyl.infoOne.getHead()!=null){
                // Loads the head URL as a bitmap, applies BlurTransformation with argument 23, and
                // sets the result directly on iv_gaussian_blur through setResource.
                GlideApp.with(this).asBitmap()
                        .load(UrlParse.Parse(Hdyl.infoOne.getHead()))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new BlurTransformation(this, 23))
                        .into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                iv_gaussian_blur.setImageBitmap(resource);
                            }
                        });
                // The same parsed URL is loaded again, without blur, into the card image.
                GlideLoading.into(this,UrlParse.Parse(Hdyl.infoOne.getHead()),0,0,common_dialog_image2b_img,null);
            }
       }

    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadHdylData() {
    }

    @Override
    public void chatChat(int type) {
        // finish only schedules closing, so super.chatChat still runs while the activity is alive.
        finish();
        super.chatChat(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the local manager would keep holding
        // the receiver and, through it, this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinshReceiver);
    }

    @OnClick({R.id.common_dialog_image2b_btn1, R.id.common_dialog_image2b_btn2})
    public void onClick(View v){
      switch (v.getId()){
          case R.id.common_dialog_image2b_btn1:
            //拒绝
              mBaseChatHelper.refuseChat();
              // After refusing, the lock-screen invite closes at once.
              finish();
              break;
          case R.id.common_dialog_image2b_btn2:
            //接受
              mBaseChatHelper.acceptChat();
              break;
      }
    }
}
