package com.beltevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐音乐 Bean 集合
 */
public class HdylFindBean implements Serializable {

	private ArrayList<HdylSplendid> list;//推荐列表
	private ArrayList<Alid_list> tid_list;//专辑列表

	/**
	 * 推荐节目
	 *
	 * @return 推荐节目list
	 */
	public ArrayList<HdylSplendid> getList() {
		return list;
	}

	/**
	 * 设置推荐节目数据
	 *
	 * @param list ArrayList<HdylSplendid>
	 */
	public void setList(ArrayList<HdylSplendid> list) {
		this.list = list;
	}

	/**
	 * 专辑列表
	 *
	 * @return 专辑列表
	 */
	public ArrayList<Alid_list> getTid_list() {
		return tid_list;
	}

	/**
	 * 设置专辑数据
	 *
	 * @param tid_list ArrayList<Alid_list>
	 */
	public void setTid_list(ArrayList<Alid_list> tid_list) {
		this.tid_list = tid_list;
	}

	/**
	 * Alias of getTid_list. Both accessor pairs read and write the same tid_list field, so either
	 * setter replaces the list seen by the other.
	 */
	public ArrayList<Alid_list> getAlid_list() {
		return tid_list;
	}

	public void setAlid_list(ArrayList<Alid_list> alid_list) {
		this.tid_list = alid_list;
	}
}
