/*
 * An image view with a voice-on flag that is mirrored by swapping between two icons. Every
 * constructor starts in the open-voice state. The two-argument constructor delegates to the
 * three-argument one, so openVoice runs twice there.
 */
package com.beltevik.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.beltevik.R;

public class MyClickImageView extends AppCompatImageView {
    public MyClickImageView(Context context) {
        super(context);
        openVoice();
    }

    public MyClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        openVoice();
    }

    public MyClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        openVoice();
    }

    /**
     * Writing this field directly leaves the icon unchanged; use openVoice or closeVoice instead.
     */
    public boolean isOpenVoice = true;

    public void closeVoice() {
        isOpenVoice = false;
        setImageResource(R.drawable.hdyl_group_chat_closevoice);
    }

    public void openVoice() {
        isOpenVoice = true;
        setImageResource(R.drawable.hdyl_group_chat_openvoice);
    }
}
