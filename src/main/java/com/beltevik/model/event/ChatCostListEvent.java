/*
 * Carries one result as a mutable value object: a talk time and talk price as ints, a status, two
 * in/out count pairs (GiftBean and LeGiftBean), a RemBean of three balances, and a string flag.
 * Only the flag is set by the constructor. Every other field stays 0 or null until its setter is
 * called, so readers should null-check gift, le_gift, rem and status.
 */
package com.beltevik.model.event;

import com.beltevik.bean.status;

public class ChatCostListEvent {
    private int talk_time;
    private GiftBean gift;
    private int talk_price;
    private status status;
    private LeGiftBean le_gift;
    private RemBean rem;

    /**
     * Stored and returned as the raw string given; nothing here interprets it, so callers decide
     * which values mean the data is usable.
     */
    private String isFailed;//是否得到了正确的数据

    public ChatCostListEvent(String isFail){
        this.isFailed=isFail;
    }

    public int getTalk_time() {
        return talk_time;
    }

    public int getTalk_price() {
        return talk_price;
    }



    public String getisFailed() {
        return isFailed;
    }

    public void setisFailed(String isFailed) {
        this.isFailed = isFailed;
    }

    public void setTalk_time(int talk_time) {
        this.talk_time = talk_time;
    }

    public void setTalk_price(int talk_price) {
        this.talk_price = talk_price;
    }

    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }

    public void setLe_gift(LeGiftBean le_gift) {
        this.le_gift = le_gift;
    }

    public LeGiftBean getLe_gift() {
        return le_gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public GiftBean getGift() {
        return gift;
    }

    public RemBean getRem() {
        return rem;
    }

    public void setRem(RemBean rem) {
        this.rem = rem;
    }

    /**
     * A plain pair of in and out counts. LeGiftBean below has the same shape but is a separate
     * type, so the two cannot be swapped for each other.
     */
    public static class GiftBean {
        private int out;
        private int in;

        public int getIn() {
            return in;
        }

        public void setIn(int anInt) {
            in = anInt;
        }

        public int getOut() {
            return out;
        }

        public void setOut(int anInt) {
            out = anInt;
        }
    }

    public static class LeGiftBean {
        private int out;
        private int in;

        public int getIn() {
            return in;
        }

        public void setIn(int anInt) {
            in = anInt;
        }

        public int getOut() {
            return out;
        }

        public void setOut(int anInt) {
            out = anInt;
        }
    }

    /**
     * Three independent int balances, each 0 until set; no totals or conversions between them are
     * computed here.
     */
    public static class RemBean {
        private int le_coin;
        private int coin;
        private int diamond;

        public int getCoin() {


            return coin;
        }

        public void setCoin(int anInt) {
            coin = anInt;

        }

        public int getLe_coin() {


            return le_coin;
        }

        public void setLe_coin(int anInt) {
            le_coin = anInt;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int anInt) {
            diamond = anInt;
        }
    }
}
