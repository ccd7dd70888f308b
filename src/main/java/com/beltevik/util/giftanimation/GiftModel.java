/*
 * Value holder for one gift event; only the count can change after construction, which is how
 * merged repeats add up.
 */
package com.beltevik.util.giftanimation;

/**
 * 一次送礼: 礼物 id、名称、数量、动图地址, 以及送礼人的 id、昵称、头像和送出时间.
 */
public class GiftModel {
    private String giftId;
    private String giftName;
    /**
     * Grows as repeats are merged by GiftControl or by GiftFrameLayout.addCount.
     */
    private int giftCount;
    private String giftPic;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private long sendGiftTime;

    public GiftModel(String giftId, String giftName, int giftCount, String giftPic, String sendUserId,
                     String sendUserName, String sendUserPic, long sendGiftTime) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftPic = giftPic;
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.sendUserPic = sendUserPic;
        this.sendGiftTime = sendGiftTime;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    /**
     * 同一个人送的同一种礼物可以连击合并
     */
    public boolean isSameGift(GiftModel other) {
        // String.valueOf turns a null id on this side into the text null, while the other side's
        // id is compared as is, so two null gift ids or two null sender ids never match; a null
        // other never matches.
        return other != null && String.valueOf(giftId).equals(other.giftId)
                && String.valueOf(sendUserId).equals(other.sendUserId);
    }
}
