package com.beltevik.common.lrc;

public class lrcObject {
	public int begintime; // 开始时间
	public int endtime; // 结束时间
	public String lrc = ""; // 歌词数据
	/**
	 * Set by the readers as the next entry's begintime minus this one's.
	 */
	public int timeline; // 此歌词开始到下一个的时间差
}
