/*
 * Gson bean for one gift push made of four nested beans. Gson matches field names to JSON keys, so
 * renaming a field changes which key it reads. Missing objects stay null and missing numbers stay
 * 0, so each part can be null when read.
 */
package com.beltevik.model;

/**
 * 0xG 推送的送礼消息（Gson）：g 礼物，q 主播的新余额，u 送礼人，to 收礼人的新余额
 */
public class LiveGiftBean {

    private GBean g;
    private QBean q;
    private UBean u;
    private ToBean to;

    public GBean getG() {
        return g;
    }

    public void setG(GBean g) {
        this.g = g;
    }

    public QBean getQ() {
        return q;
    }

    public void setQ(QBean q) {
        this.q = q;
    }

    public UBean getU() {
        return u;
    }

    public void setU(UBean u) {
        this.u = u;
    }

    public ToBean getTo() {
        return to;
    }

    public void setTo(ToBean to) {
        this.to = to;
    }

    /**
     * Describes the gift with three strings, gid, title and gif, each null if absent.
     */
    public static class GBean {

        private String gid;
        private String title;
        private String gif;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }

    }

    public static class QBean {

        /**
         * Balances are long, not int, so values above about 2.1 billion still parse without
         * overflow.
         */
        private long coin;
        private long le_coin;

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public long getLe_coin() {
            return le_coin;
        }

        public void setLe_coin(long le_coin) {
            this.le_coin = le_coin;
        }

        @Override
        public String toString() {
            // Only the two balances are printed, for example QBean{coin=120, le_coin=5}.
            return "QBean{" + "coin=" + coin + ", le_coin=" + le_coin + "}";
        }

    }

    /**
     * Identity of the sender as three strings: uid, nick and head.
     */
    public static class UBean {

        private String uid;
        private String nick;
        private String head;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

    }

    /**
     * Same two long balances as QBean, plus an id string.
     */
    public static class ToBean {

        private String id;
        private long coin;
        private long le_coin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public long getLe_coin() {
            return le_coin;
        }

        public void setLe_coin(long le_coin) {
            this.le_coin = le_coin;
        }

        @Override
        public String toString() {
            // An absent id prints as null, for example ToBean{id=null, coin=0, le_coin=0}.
            return "ToBean{" + "id=" + id + ", coin=" + coin + ", le_coin=" + le_coin + "}";
        }

    }
}
