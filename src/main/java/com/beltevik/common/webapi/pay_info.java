/*
 * Charge details of a program: an int pay flag, coin and le_coin strings and a channel name, kept
 * in private fields behind getters and setters. Unlike the neighbouring models, it does not
 * implement Serializable. toString leaves out channelname.
 */
package com.beltevik.common.webapi;

//节目收费信息
public class pay_info {
    private int pay;//收费节目标志 1表示收费 0表示非收费,如果为空，表示非收费
    private String coin;//金币
    private String le_coin;//乐币
    private String channelname;

    /**
     * Leaves pay 0 and all three strings null.
     */
    public pay_info() {

    }
    public pay_info(int pay, String coin, String le_coin,String channelname) {
        super();
        this.pay = pay;
        this.coin = coin;
        this.le_coin = le_coin;
        this.channelname = channelname;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLe_coin() {
        return le_coin;
    }

    public void setLe_coin(String le_coin) {
        this.le_coin = le_coin;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    @Override
    public String toString() {
        return "pay_info{" +
                "pay=" + pay +
                ", coin='" + coin + '\'' +
                ", le_coin='" + le_coin + '\'' +
                '}';
    }
}
