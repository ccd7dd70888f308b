/*
 * Pairs a coin amount with a price in yuan, both set at construction and changeable later, with no
 * checking or conversion.
 */
package com.beltevik.model;

public class ReCharge {

    private  int coin;
    private  int yuan;

    public ReCharge(int coin,int yuan){
        this.coin = coin;
        this.yuan = yuan;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getYuan() {
        return yuan;
    }

    public void setYuan(int yuan) {
        this.yuan = yuan;
    }
}
