/*
 * Shows ads over the app's main audio, which it controls through PlayerManager's static isPlaying
 * and playOrPause. audioAdPlay asks a GetLatestAdMessage for random ads of type "3" and "5" for a
 * channel, pauses the main audio, streams the type "3" pick through a MediaPlayer and shows
 * non-cancelable dialogs; when the ad ends, stopPlaying tears it all down and main audio resumes.
 * pauseImageAdPlay shows a closable image ad, and singalImageAdPlay shows an image from a given
 * URL. The fields mediaPlayer, adDialog, audioAdDialog and bitmap are shared by these paths and
 * cleared together by stopPlaying.
 */
package com.beltevik.adManager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltevik.R;
import com.beltevik.common.PlayerManager;
import com.beltevik.util.GlideLoading;

class AdPlayerManager {
    private final GetLatestAdMessage getLatestAdMessage;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private Dialog adDialog;
    private Dialog audioAdDialog;
    private Dialog singleImageAdDialog;
    private Bitmap bitmap;

    public AdPlayerManager(Context context) {
        this.context = context;
        // One helper, built once per manager and shared by audioAdPlay and pauseImageAdPlay;
        // singalImageAdPlay does not use it.
        getLatestAdMessage = new GetLatestAdMessage("", context);

    }

    /**
     *@describe: 暂停音频并播放广告音频
     *@param: cid 频道id
     *@return: void
     */
    public void audioAdPlay(String cid) {
        //广告音频
        String voiceUrl = getLatestAdMessage.randomGetLocalResourceAd("3", cid);
        //图片加音乐
        String imgUrl = getLatestAdMessage.randomGetLocalResourceAd("5", cid);
        // A null or empty audio pick means nothing to play: stopPlaying clears any leftover player
        // and dialogs, and the main audio is never paused.
        if (voiceUrl == null || TextUtils.isEmpty(voiceUrl) || voiceUrl.equals("")) {
            stopPlaying();
            return;
        }
        // Records whether this call paused the main audio, so the catch block resumes it only in
        // that case.
        boolean pausedMain = false;
        try {
            if (PlayerManager.isPlaying()) {
                PlayerManager.playOrPause();//暂停播放
                pausedMain = true;
            }
            //播放音频广告
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voiceUrl);
            // prepareAsync returns at once; prepare() then attaches the listener that starts the
            // ad when preparation ends, so nothing plays before that callback.
            mediaPlayer.prepareAsync();
            prepare();


            audioAdDialog = new Dialog(context, R.style.dialog);
            // Not cancelable, so the back key cannot close it; only stopPlaying, from completion
            // or the catch block, dismisses it.
            audioAdDialog.setCancelable(false);
            //将布局文件转换成View
            View adView = audioAdDialog.getLayoutInflater().inflate(R.layout.ad_dialog, null);
            audioAdDialog.show();
            ImageView adImage = (ImageView) adView.findViewById(R.id.adImage);
            adImage.setVisibility(View.GONE);
            ImageView adClose = (ImageView) adView.findViewById(R.id.adClose);
            adClose.setVisibility(View.GONE);

            // After the ad ends, stopPlaying releases the player and both ad dialogs, then the
            // main audio is toggled back on if it is not playing, whether or not this call paused
            // it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    if (!PlayerManager.isPlaying()) {
                        PlayerManager.playOrPause();//音频广告后继续播放原来的音频
                    }
                }
            });


            //配置图片广告对话框
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl) && !imgUrl.equals("")) {
                // Built only when a type "5" pick exists; it shares the adDialog field with
                // pauseImageAdPlay.
                adDialog = new Dialog(context, R.style.dialog);
                adDialog.setCancelable(false);
                //将布局文件转换成View
                View adImgView = adDialog.getLayoutInflater().inflate(R.layout.ad_dialog, null);
                //对话框为屏幕宽高的三分之二
                int dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3 * 100 / 100 * 2;
                // Integer math truncates at each step: a 1080-pixel width gives 1080/3 = 360,
                // times 100 over 100 = 360, times 2 = 720; a 1000-pixel width gives 333, then 666.
                int dialogHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3 * 100 / 100 * 2;
                adDialog.addContentView(adImgView, new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
                adDialog.show();
                ImageView adImageInLayout = (ImageView) adImgView.findViewById(R.id.adImage);
                adImageInLayout.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideLoading.into(context, "file://" + imgUrl, 0, 0, adImageInLayout, null);
                adImageInLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ImageView adCloseInLayout = (ImageView) adImgView.findViewById(R.id.adClose);
                // The close button is hidden, so this image stays until stopPlaying runs at the
                // end of the audio ad.
                adCloseInLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a bad data source, the player is released and nulled first
            // so stopPlaying does not call stop on a player that may never have been prepared;
            // stopPlaying then closes the dialogs.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopPlaying();
            if (pausedMain) {
                PlayerManager.playOrPause();
            }
        }


    }


    /**
     *@describe: 播放图片广告
     *@param:
     *@return: void
     */
    public void pauseImageAdPlay() {

        //配置图片广告对话框
        String imgUrl = getLatestAdMessage.randomGetLocalResourceAd("5", "");

        // Uses an empty channel id for the type "5" lookup; with no pick the method does nothing.
        // It never pauses or resumes the main audio.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl) && !imgUrl.equals("")) {
            adDialog = new Dialog(context, R.style.dialog);
            // Cancelable, so the back key closes it and fires the cancel listener below, which
            // runs the same cleanup as the close button.
            adDialog.setCancelable(true);
            //将布局文件转换成View
            View adImgView = adDialog.getLayoutInflater().inflate(R.layout.ad_dialog, null);
            //对话框为屏幕宽高的三分之二
            int dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3 * 100 / 100 * 2;
            int dialogHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3 * 100 / 100 * 2;
            adDialog.addContentView(adImgView, new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
            adDialog.show();
            ImageView adImageInLayout = (ImageView) adImgView.findViewById(R.id.adImage);
            adImageInLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideLoading.into(context, "file://" + imgUrl, 0, 0, adImageInLayout, null);
            adImageInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ImageView adCloseInLayout = (ImageView) adImgView.findViewById(R.id.adClose);
            adCloseInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    // dismiss does not fire onCancel, so stopPlaying runs once per close; besides
                    // clearing adDialog it also stops any audio ad still held in mediaPlayer.
                    adDialog.dismiss();
                    stopPlaying();
                }
            });

            adDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    stopPlaying();
                }
            });
        }
    }


    /**
     * Reads mediaPlayer at call time, so it must run after the field holds the new player; the
     * listener starts whichever player reports ready.
     */
    private void prepare() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //音频的准备工作完毕一开始音频播放
                mp.start();
            }
        });
    }

    /**
     *@describe: 停止广告音频播放并关闭广告对话框
     *@param:
     *@return: void
     */
    private void stopPlaying() {
        // Every field is nulled after release or dismiss, so a second call does nothing more;
        // singleImageAdDialog and the main audio are left untouched.
        if (mediaPlayer != null) {

            mediaPlayer.stop();
            mediaPlayer.release();

            mediaPlayer = null;

        }

        if (adDialog != null) {
            if (adDialog.isShowing()) {
                adDialog.dismiss();

            }
            adDialog = null;
        }

        if (audioAdDialog != null) {
            if (audioAdDialog.isShowing()) {
                audioAdDialog.dismiss();

            }
            audioAdDialog = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }




    /**
     *@describe: 播放单图广告
     *@param: imgUrl 图片url
     *@return: void
     */
    public void singalImageAdPlay(String imgUrl) {

        // The URL goes to the loader as given; a null or empty URL shows nothing.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl) && !imgUrl.equals("")) {

            singleImageAdDialog = new Dialog(context, R.style.dialog);
            //将布局文件转换成View
            View adImgView = singleImageAdDialog.getLayoutInflater().inflate(R.layout.ad_dialog, null);
            int dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3 * 100 / 100 * 2;
            int dialogHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3 * 100 / 100 * 2;

            singleImageAdDialog.addContentView(adImgView, new LinearLayout.LayoutParams(dialogWidth, dialogHeight));

            singleImageAdDialog.show();

            int imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3 * 100 / 100 * 2;
            int imageHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3 * 100 / 100 * 2;


            ImageView adImageInLayout = (ImageView) adImgView.findViewById(R.id.adImage);
            // The image view's existing layout params are edited in place to the same two-thirds
            // size as the dialog, so FIT_XY stretches the picture over it.
            ViewGroup.LayoutParams lp = adImageInLayout.getLayoutParams();
            lp.height = imageHeight;
            lp.width = imageWidth;
            adImageInLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideLoading.into(context, imgUrl, 0, 0, adImageInLayout, null);
            adImageInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ImageView adCloseInLayout = (ImageView) adImgView.findViewById(R.id.adClose);
            adCloseInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss does not trigger onCancel, so playOrPause runs once per close. Both
                    // paths toggle only when the player is not already playing.
                    singleImageAdDialog.dismiss();
                    if (!PlayerManager.isPlaying()) {
                        PlayerManager.playOrPause();//单图广告后播放原来的音频
                    }
                }
            });

            // Back-key cancel path: resumes the main audio if it is not playing, though this
            // method never paused it.
            singleImageAdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (!PlayerManager.isPlaying()) {
                        PlayerManager.playOrPause();//单图广告后播放原来的音频
                    }

                }
            });
        }


    }
}
