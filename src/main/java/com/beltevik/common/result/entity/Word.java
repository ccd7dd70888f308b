package com.beltevik.common.result.entity;

import java.util.ArrayList;

/**
 * Result entity for one word; sylls holds its syllables and is null until assigned.
 */
public class Word {
    public int index;  //单词的序号
    public String content;  //单词的文本内容
    public float total_score;  //单词的得分
    public int beg_pos;  //单词开始的时间点
    public int end_pos;  //单词结束的时间点
    public int time_len;  //单词的时长
    public String symbol;  //单词的标准发音
    public int global_index;  //单词所在原文中的序号
    public int dp_message;  //出错类型
    public ArrayList<Syll> sylls;
}
