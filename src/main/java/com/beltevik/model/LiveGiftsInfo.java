/*
 * Plain serializable bean for one gift record. Catalogue entries fill the display and pricing
 * fields, and bill lines fill the quantity, total, sender and order fields. Getters and setters
 * pass values through unchanged, with no checks or conversion.
 */
package com.beltevik.model;

import java.io.Serializable;

/**
 * 礼物：gift list 的礼物目录（cost "0" 免费，"1" 乐豆，"2" 乐币），也是 bill.php 账单的明细
 */
public class LiveGiftsInfo implements Serializable {

    /**
     * Gift id, which LiveHelper.sendGift sends to the server as the gid parameter.
     */
    private String id;
    private String title;
    private String cost;
    /**
     * This is the only numeric field. Every other value, including the bill amounts and counts,
     * stays as a string, so callers must parse it themselves and handle null or non-numeric text.
     */
    private int price;
    private String image;
    private String big_img;
    private String type;
    private String date_time;
    private String gift_num;
    private String gift_price;
    /**
     * Bill total as received. Nothing here checks that it equals gift_num times gift_price.
     */
    private String gift_total;
    private String nick;
    private String coin;
    private String order_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_total() {
        return gift_total;
    }

    public void setGift_total(String gift_total) {
        this.gift_total = gift_total;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
