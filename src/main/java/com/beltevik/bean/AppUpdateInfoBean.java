/*
 * Holds the details of an app update: the version, download data for the full package and the
 * patch with their checksums and sizes, and the allow and force flags. It is a plain serializable
 * holder. It has a no-argument constructor, a constructor that takes every field, accessors for
 * each field and a toString that lists them all, and it checks no values itself.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * App版本更新信息Bean
 */
public class AppUpdateInfoBean implements Serializable {

	private int update;//是否允许更新 1允许 0不允许
	private String ver;//最新版本号
	private String url;//新版全包下载地址
	private String name;//新版全包文件名
	private String md5;//下载的新版全包md5
	private String oldmd5;//旧版全包md5
	private String add;//差分包下载地址
	private String addmd5;//差分包md5

	/**
	 * Both sizes are stored as strings, so callers must convert them before comparing them as
	 * numbers.
	 */
	private String size;//全包大小
	
	private String addsize;//差分包大小

	/**
	 * force is a separate int flag from update, and nothing here links the two, so callers decide
	 * what force means when update is 0.
	 */
	private int force;//是否强制更新  1强制更新 0 普通更新
	/**
	 * 无参空构造方法
	 */
	public AppUpdateInfoBean() {
	}

	/**
	 * 有参构造方法
	 *
	 * @param update  是否允许更新
	 * @param ver     最新版本号
	 * @param url     新版全包下载地址
	 * @param name    新版全包文件名
	 * @param md5     下载的新版全包md5
	 * @param oldmd5  旧版全包md5
	 * @param add     差分包下载地址
	 * @param addmd5  差分包md5
	 * @param size    全包大小
	 * @param addsize 差分包大小
	 * @param force   是否强制更新
	 */
	public AppUpdateInfoBean(int update, String ver, String url, String name, String md5, String oldmd5, String add, String addmd5,String size,String addsize,int force) {
		// Fields are assigned in parameter order. Size, addsize and force come last, so callers
		// must pass the two size strings after addmd5 to avoid mixing up values of the same type.
		this.update = update;
		this.ver = ver;
		this.url = url;
		this.name = name;
		this.md5 = md5;
		this.oldmd5 = oldmd5;
		this.add = add;
		this.addmd5 = addmd5;
		this.size=size;
		this.addsize=addsize;
		this.force=force;
	}

	public int getUpdate() {
		return update;
	}

	public String getVer() {
		return ver;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getMd5() {
		return md5;
	}

	public String getOldmd5() {
		return oldmd5;
	}

	public String getAdd() {
		return add;
	}

	public String getAddmd5() {
		return addmd5;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setOldmd5(String oldmd5) {
		this.oldmd5 = oldmd5;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public void setAddmd5(String addmd5) {
		this.addmd5 = addmd5;
	}

	public String getSize() {
		return size;
	}

	public String getAddsize() {
		return addsize;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setAddsize(String addsize) {
		this.addsize = addsize;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	@Override
	public String toString() {
		// Prints all eleven fields. force is wrapped in quotes like the string fields, for example
		// force='1', and null strings print as 'null'.
		return "AppUpdateInfoBean{" +
				"update=" + update +
				", ver='" + ver + '\'' +
				", url='" + url + '\'' +
				", name='" + name + '\'' +
				", md5='" + md5 + '\'' +
				", oldmd5='" + oldmd5 + '\'' +
				", add='" + add + '\'' +
				", addmd5='" + addmd5 + '\'' +
				", size='" + size + '\'' +
				", addsize='" + addsize + '\'' +
				", force='" + force + '\'' +
				'}';
	}
}
