/*
 * Holds one image address. It has no setter, so the value comes from the JSON parser.
 */
package com.beltevik.model;

/**
 * 表情（getfaces接口list里的一项，Gson填充）
 */
public class EmojiInfo {

    private String img;//表情图片地址

    public String getImg() {
        return img;
    }
}
