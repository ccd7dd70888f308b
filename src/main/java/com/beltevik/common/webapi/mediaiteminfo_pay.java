/*
 * Serializable media item with string pay fields, otherwise like mediaiteminfo without res and
 * isnetstream. issame compares id, catid, name and path, ignoring letter case. The copy
 * constructor copies the eight descriptive fields but not pay, coin or le_coin, which keep their
 * "0" defaults.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

//播放音乐的信息
public class mediaiteminfo_pay implements Serializable{
	public int id;//音乐id
	public String name;//音乐名
	public String path;//音乐播放路径
	public String singer;//歌手名
	public String catid;//从属于的媒体分类id
	public String lrc;//歌词网络地址
	public String icon;//音乐图片网络地址
	public String desc;//音乐描述
	public String pay = "0";//收费节目标志 1表示收费 0表示非收费,如果为空，表示非收费
	public String coin = "0";//金币
	public String le_coin = "0";//乐币

	public mediaiteminfo_pay(){

	}

	public mediaiteminfo_pay(int id, String name, String path, String singer, 
			String catid, String lrc, String icon, String desc) 
	{
		super();
		this.id = id;
		this.name = name;
		this.path = path;
		this.singer = singer;
		this.catid = catid;
		this.lrc = lrc;
		this.icon = icon;
		this.desc = desc;
	}	
	/**
	 * A copy therefore reports pay "0" even when src is a paid item.
	 */
	public mediaiteminfo_pay(mediaiteminfo_pay src) {
		super();
		this.id = src.id;
		this.name = src.name;
		this.path = src.path;
		this.singer = src.singer;
		this.catid = src.catid;
		this.lrc = src.lrc;
		this.icon = src.icon;
		this.desc = src.desc;			
	}

	public static boolean issame(mediaiteminfo_pay a, mediaiteminfo_pay b) {
		return (a==b?true:(a==null?false:a.issame(b)));
	}


	/**
	 * Unlike mediaiteminfo.issame, res is not part of the check; a null field matches only another
	 * null.
	 */
	public boolean issame(mediaiteminfo_pay another) {
		if (this == another) {
			return true;
		} else if (another == null) {
			return false;
		} else if (id != another.id) {
			return false;
		} else if (catid != null) {
			if(!catid.equalsIgnoreCase(another.catid))
			return false;
		} else if (another.catid != null) {
		return false;
	}
		if (name != null) {
			if(!name.equalsIgnoreCase(another.name))
			return false;
		} else if (another.name != null) {
		return false;
	}
		if (path != null) {
			if(!path.equalsIgnoreCase(another.path))
			return false;
		} else if (another.path != null) {
		return false;
	}


		return true;
	}


	/**
	 * Uses the label "mediaiteminfo" and omits pay, coin and le_coin.
	 */
	@Override
	public String toString() {
		return "mediaiteminfo [id=" + id + ", name=" + name
				+ ", path=" + path + ", singer=" + singer + ", catid="
				+ catid  + ", lrc=" + lrc + ", icon=" + icon
				+ ", desc=" + desc 
				+ "]";
	}
}
