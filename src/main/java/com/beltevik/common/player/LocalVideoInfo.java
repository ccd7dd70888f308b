/*
 * Plain data holder for one video entry. Only title, singer and fileUrl have getters; fileName,
 * duration, album, type and size can be set but not read back through this class.
 */
package com.beltevik.common.player;

/**
 * 本地视频信息（从系统媒体库读出）
 */
public class LocalVideoInfo {

	private String fileName;

	private String title;

	private int duration;

	private String singer;

	private String album;

	private String type;

	/**
	 * Size is kept as text, so any number formatting happens before setSize.
	 */
	private String size;

	private String fileUrl;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
