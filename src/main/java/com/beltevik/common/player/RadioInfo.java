/*
 * Serializable record of a radio station: name, program name, icon URL, radio URL, type, id and a
 * lastPlay integer, all behind getters and setters.
 */
package com.beltevik.common.player;

import java.io.Serializable;

public class RadioInfo implements Serializable {

	private String mRadioName;

	private String mProgramName;

	private String mIconUrl;

	private String mRadioUrl;

	private String radioType;

	private int radioid;

	private int lastPlay;

	public RadioInfo() {
	}

	/**
	 * Copies all seven fields; the strings are shared because they are immutable. A null argument
	 * throws NullPointerException.
	 */
	public RadioInfo(RadioInfo radioInfo) {
		mRadioName = radioInfo.mRadioName;
		mProgramName = radioInfo.mProgramName;
		mIconUrl = radioInfo.mIconUrl;
		mRadioUrl = radioInfo.mRadioUrl;
		radioType = radioInfo.radioType;
		radioid = radioInfo.radioid;
		lastPlay = radioInfo.lastPlay;
	}

	public int getLastPlay() {
		return lastPlay;
	}

	public void setLastPlay(int lastPlay) {
		this.lastPlay = lastPlay;
	}


	public String getRadioName() {
		return mRadioName;
	}

	public void setRadioName(String radioName) {
		this.mRadioName = radioName;
	}

	public String getProgramName() {
		return mProgramName;
	}

	public void setProgramName(String programName) {
		this.mProgramName = programName;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	public String getRadioUrl() {
		return mRadioUrl;
	}

	public void setRadioUrl(String radioUrl) {
		this.mRadioUrl =  radioUrl;
	}

	public int getRadioid() {
		return radioid;
	}

	public void setRadioid(int radioid) {
		this.radioid = radioid;
	}

	public String getRadioType() {
		return radioType;
	}

	public void setRadioType(String radioType) {
		this.radioType = radioType;
	}

	@Override
	public String toString() {
		return "RadioInfo{" +
				"radioid=" + radioid +
				", mRadioName='" + mRadioName + '\'' +
				", mProgramName='" + mProgramName + '\'' +
				", mIconUrl='" + mIconUrl + '\'' +
				", mRadioUrl='" + mRadioUrl + '\'' +
				", radioType='" + radioType + '\'' +
				'}';
	}
}
