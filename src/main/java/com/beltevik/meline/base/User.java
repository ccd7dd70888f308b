/*
 * Holds one nearby user's data: position, latitude and longitude, distance, quadrant, size level,
 * attached view, speaking flag and the u string. Lists of these are filled from server JSON in
 * MelineMainHelper, and HomeView reads isSpeaking and getDis when it draws.
 */
package com.beltevik.meline.base;

import android.view.View;

public class User {

	private double x;
	private double y;
    //纬度
	private double wd;
    //经度
	private double jd;
	/**
	 * HomeView treats this as kilometres: above 1 it shows km, otherwise it multiplies by 1000 for
	 * metres.
	 */
	private double dis;
	/**
	 * 记录象限
	 */
	private int quadrant;
	private int sizeLevel;
	private View mView;
	/**
	 * 记录是否在讲话
	 */
	private boolean isSpeaking;
	private String u;

	/**
	 * The no-argument constructor lets JSON parsing create instances and then fill fields through
	 * setters.
	 */
	public User() {
	}

	public User(String u) {
		this.u = u;
	}

    /**
     * Longitude comes first and latitude second.
     */
    public User(double jd, double wd) {
        this.jd = jd;
        this.wd = wd;
    }

    public int getQuadrant() {
		return quadrant;
	}

	public void setQuadrant(int quadrant) {
		this.quadrant = quadrant;
	}

	public int getSizeLevel() {
		return sizeLevel;
	}

	public void setSizeLevel(int sizeLevel) {
		this.sizeLevel = sizeLevel;
	}

	public View getView() {
		return mView;
	}

	public void setView(View view) {
		mView = view;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public boolean isSpeaking() {
		return isSpeaking;
	}

	public void setSpeaking(boolean speaking) {
		isSpeaking = speaking;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    @Override
	public String toString() {
		// Only x, y and u appear in the output.
		return "{"
				+ ", x=" + x
				+ ", y=" + y
				+ ", u='" + u + '\'' +
				'}';
	}
}
