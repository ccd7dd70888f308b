/*
 * Holds one chat entry: an id, a tag, the text, and display data for a nickname and for a host
 * nickname. It is a serializable holder with a get and set pair for each field and a toString, and
 * it validates nothing.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 聊天信息Bean
 */

public class ChatContentBean implements Serializable {
	private String id;
	private String tag;
	private String content;
	private String nick_val;
	private String nick_color;
	/**
	 * The is_me flags are stored as strings, not booleans, so callers must compare them as text.
	 */
	private String nick_is_me;
	private String host_nick_val;
	private String host_nick_color;
	/**
	 * This field is spelled hostnick_is_me, unlike the host_nick_ prefix on the two fields above,
	 * and its accessors keep that spelling.
	 */
	private String hostnick_is_me;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNick_val() {
		return nick_val;
	}

	public void setNick_val(String nick_val) {
		this.nick_val = nick_val;
	}

	public String getNick_color() {
		return nick_color;
	}

	public void setNick_color(String nick_color) {
		this.nick_color = nick_color;
	}

	public String getNick_is_me() {
		return nick_is_me;
	}

	public void setNick_is_me(String nick_is_me) {
		this.nick_is_me = nick_is_me;
	}

	public String getHost_nick_val() {
		return host_nick_val;
	}

	public void setHost_nick_val(String host_nick_val) {
		this.host_nick_val = host_nick_val;
	}

	public String getHost_nick_color() {
		return host_nick_color;
	}

	public void setHost_nick_color(String host_nick_color) {
		this.host_nick_color = host_nick_color;
	}

	public String getHostnick_is_me() {
		return hostnick_is_me;
	}

	public void setHostnick_is_me(String hostnick_is_me) {
		this.hostnick_is_me = hostnick_is_me;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order with each value in quotes, so a null field
		// prints as 'null'.
		return "ChatContentBean{" +
				"id='" + id + '\'' +
				", tag='" + tag + '\'' +
				", content='" + content + '\'' +
				", nick_val='" + nick_val + '\'' +
				", nick_color='" + nick_color + '\'' +
				", nick_is_me='" + nick_is_me + '\'' +
				", host_nick_val='" + host_nick_val + '\'' +
				", host_nick_color='" + host_nick_color + '\'' +
				", hostnick_is_me='" + hostnick_is_me + '\'' +
				'}';
	}
}
