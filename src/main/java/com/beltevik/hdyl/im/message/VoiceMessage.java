/*
 * Wraps a sound message and renders it as a row with a looping three-frame speaker animation and
 * the duration in seconds. Outgoing messages are built from a file path, or from raw bytes that
 * are first written to a cache temp file. Received messages from other users get a millisecond
 * timestamp and are flagged for autoplay. The first time such a message is shown, it joins
 * AutoVoice.autoList and starts playing unless the last recorded message is still playing. Tapping
 * a row plays that message through AutoVoice right away.
 */
package com.beltevik.hdyl.im.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.beltevik.R;
import com.beltevik.hdyl.im.model.AutoVoice;
import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.beltevik.hdyl.im.utils.FileUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音消息。收到的别人的语音进入 AutoVoice 的队列自动播放，点击时立即播放。
 */
public class VoiceMessage extends Message {

    /**
     * 收到的时间（毫秒），自己发的为 -1
     */
    public long timestamp = -1;

    /**
     * 显示时是否自动播放
     */
    public boolean autoPlayVoice;

    private AnimationDrawable frameAnimation;
    private boolean isPlaying;

    /**
     * @param duration 时长（秒）
     * @param filePath 录音文件
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * 录音数据先写入临时文件
     */
    public VoiceMessage(long duration, byte[] data, Context context) {
        // If the temp file cannot be written, writeTemp returns null and the sound element gets a
        // null path.
        this(duration, writeTemp(data));
    }

    public VoiceMessage(TIMMessage message) {
        this.message = message;
        if (!message.isSelf()) {
            // The message timestamp is scaled by 1000 to get milliseconds, so 1500 becomes
            // 1500000.
            timestamp = message.timestamp() * 1000;
            autoPlayVoice = true;
        }
    }

    private static String writeTemp(byte[] data) {
        try {
            File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
            // The stream is closed in the finally block so a failed write does not leak the
            // handle. The IOException still reaches the outer catch, which returns null.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AnimationDrawable getFrameAnimatio() {
        return frameAnimation;
    }

    /**
     * Other messages read isPlaying through AutoVoice.lastMessage to decide whether a newly shown
     * message may start autoplay.
     */
    public void setPlayingThis(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public String getTextInfo() {
        return "[语音]";
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder viewHolder, Context context) {
        showStatus(viewHolder);
        // The animation is built once per message and reused whenever the row is bound again. Each
        // frame lasts 300 ms, and because oneShot is false the animation loops.
        if (frameAnimation == null) {
            frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.hdyl_plus_record_1), 300);
            frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.hdyl_plus_record_2), 300);
            frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.hdyl_plus_record_3), 300);
            frameAnimation.setOneShot(false);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to the intrinsic size here.
            frameAnimation.setBounds(0, 0, frameAnimation.getIntrinsicWidth(), frameAnimation.getIntrinsicHeight());
        }
        viewHolder.tv_im_msg.setCompoundDrawables(frameAnimation, null, null, null);
        // Without a desc, the text is the duration of element 0 followed by a double quote, so a
        // duration of 5 shows as 5".
        viewHolder.tv_im_msg.setText(getDesc() != null ? getDesc() : ((TIMSoundElem) message.getElement(0)).getDuration() + "\"");
        viewHolder.tv_im_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoVoice.playAudio(VoiceMessage.this, true);
            }
        });
        // The contains check keeps a rebound row from queueing the same message twice. Playback
        // starts only when no last message is recorded or the last one has stopped; otherwise the
        // message waits in the list.
        if (autoPlayVoice && !AutoVoice.autoList.contains(this)) {
            AutoVoice.autoList.add(this);
            if (AutoVoice.lastMessage == null || !AutoVoice.lastMessage.isPlaying) {
                AutoVoice.lastMessage = this;
                AutoVoice.playAudio(this, false);
            }
        }
    }
}
