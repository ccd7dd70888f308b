/*
 * Builds its banner row in code and treats a non-null mGift as showing. showGift fills the row,
 * slides it in from the left and schedules hideTask; addCount updates the count and reschedules.
 * hideTask clears mGift, hides the view and notifies the listener, which GiftControl uses to show
 * the next queued gift. clear hides at once without notifying anyone.
 */
package com.beltevik.util.giftanimation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.common.UrlParse;
import com.beltevik.ui.CircleImageView;
import com.beltevik.util.GlideLoading;

/**
 * 一条送礼横幅: 头像、"昵称 送出 礼物名"、礼物图、"x 数量". 显示 SHOW_TIME 毫秒后隐藏,
 * 期间同一人同一礼物的连击只增加数量并重新计时. 隐藏后回调 OnGiftEndListener.
 */
public class GiftFrameLayout extends FrameLayout {
    private static final long SHOW_TIME = 3000;
    private final CircleImageView ivHead;
    private final TextView tvInfo;
    private final ImageView ivGift;
    private final TextView tvCount;
    /**
     * The same model that was passed to showGift; addCount changes its count in place.
     */
    private GiftModel mGift;
    private OnGiftEndListener mListener;

    public interface OnGiftEndListener {
        void onGiftEnd(GiftFrameLayout layout);
    }

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before the listener runs, so isShowing is already false and the listener can
            // hand this layout a new gift.
            mGift = null;
            setVisibility(View.INVISIBLE);
            if (mListener != null) {
                mListener.onGiftEnd(GiftFrameLayout.this);
            }
        }
    };

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels for the head and gift images; e.g. density 1.5 gives 60 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0x66000000);
        ivHead = new CircleImageView(context);
        row.addView(ivHead, new LinearLayout.LayoutParams(size, size));
        tvInfo = new TextView(context);
        tvInfo.setTextColor(Color.WHITE);
        row.addView(tvInfo);
        ivGift = new ImageView(context);
        row.addView(ivGift, new LinearLayout.LayoutParams(size, size));
        tvCount = new TextView(context);
        tvCount.setTextColor(Color.YELLOW);
        tvCount.setTextSize(20);
        row.addView(tvCount);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the banner in layout, so getWidth is known for the
        // slide-in.
        setVisibility(View.INVISIBLE);
    }

    public void setOnGiftEndListener(OnGiftEndListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mGift != null;
    }

    public GiftModel getGift() {
        return mGift;
    }

    public void showGift(GiftModel gift) {
        mGift = gift;
        tvInfo.setText(gift.getSendUserName() + " 送出 " + gift.getGiftName());
        tvCount.setText("x" + gift.getGiftCount());
        GlideLoading.into(getContext(), UrlParse.Parse(gift.getSendUserPic()), 0, 0, ivHead, null);
        GlideLoading.into(getContext(), UrlParse.Parse(gift.getGiftPic()), 0, 0, ivGift, null);
        setVisibility(View.VISIBLE);
        // Starts one full width to the left and slides in over 300 ms; before the first layout
        // getWidth is 0 and there is no visible slide.
        TranslateAnimation in = new TranslateAnimation(-getWidth(), 0, 0, 0);
        in.setDuration(300);
        startAnimation(in);
        // Cancels any pending hide, so a reshown banner gets the full SHOW_TIME.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME);
    }

    /**
     * 连击: 数量加上 count 并重新计时
     */
    public void addCount(int count) {
        // Only valid while showing, because mGift is null otherwise.
        mGift.setGiftCount(mGift.getGiftCount() + count);
        tvCount.setText("x" + mGift.getGiftCount());
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME);
    }

    /**
     * The listener is not called, so no queued gift is pulled in.
     */
    public void clear() {
        removeCallbacks(hideTask);
        mGift = null;
        setVisibility(View.INVISIBLE);
    }
}
