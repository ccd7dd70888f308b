/*
 * Feeds incoming gifts to two GiftFrameLayout banners and registers itself as their end listener,
 * so a banner that finishes pulls in the next queued gift. Merging changes the count on the model
 * that is already held, so the GiftModel a caller passes in is dropped once it merges.
 */
package com.beltevik.util.giftanimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 两条送礼横幅的调度: 连击并入正在显示的横幅, 有空闲横幅就显示, 否则排队, 横幅结束后显示队列中的下一个.
 */
public class GiftControl implements GiftFrameLayout.OnGiftEndListener {
    private final GiftFrameLayout[] layouts;
    private final List<GiftModel> queue = new ArrayList<>();

    public GiftControl(GiftFrameLayout layout1, GiftFrameLayout layout2) {
        layouts = new GiftFrameLayout[]{layout1, layout2};
        layout1.setOnGiftEndListener(this);
        layout2.setOnGiftEndListener(this);
    }

    /**
     * E.g. with both banners busy: a repeat of a showing gift adds to its count and restarts its
     * timer, a repeat of a queued gift adds to the queued count, and any other gift waits at the
     * end.
     */
    public void loadGift(GiftModel gift) {
        for (GiftFrameLayout layout : layouts) {
            if (layout.isShowing() && gift.isSameGift(layout.getGift())) {
                layout.addCount(gift.getGiftCount());
                return;
            }
        }
        for (GiftModel queued : queue) {
            if (gift.isSameGift(queued)) {
                queued.setGiftCount(queued.getGiftCount() + gift.getGiftCount());
                return;
            }
        }
        queue.add(gift);
        showNext();
    }

    private void showNext() {
        for (GiftFrameLayout layout : layouts) {
            // First in, first out; layout1 is filled before layout2 when both are idle.
            if (!layout.isShowing() && !queue.isEmpty()) {
                layout.showGift(queue.remove(0));
            }
        }
    }

    @Override
    public void onGiftEnd(GiftFrameLayout layout) {
        // The ending layout has already cleared its gift, so it counts as idle here.
        showNext();
    }

    public void cleanAll() {
        queue.clear();
        for (GiftFrameLayout layout : layouts) {
            layout.clear();
        }
    }
}
