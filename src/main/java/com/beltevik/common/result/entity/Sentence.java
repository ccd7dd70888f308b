package com.beltevik.common.result.entity;

import java.util.ArrayList;

/**
 * Result entity for one sentence; words holds its per-word entries.
 */
public class Sentence {
    public int index;  //句子的序号
    public String content;  //句子的文本内容
    public float total_score;  //句子的得分
    public int beg_pos;  //句子开始的时间点
    public int end_pos;  //句子结束的时间点
    public int time_len;  //句子的时长
    public int word_count;  //句子的单词数
    public ArrayList<Word> words;
}
