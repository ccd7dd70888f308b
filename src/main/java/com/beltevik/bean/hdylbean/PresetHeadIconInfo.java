/*
 * Serializable pair of public string lists for boy and girl head icons, read and written directly
 * as fields with no accessors.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PresetHeadIconInfo bean class
 */

public class PresetHeadIconInfo implements Serializable {

    public ArrayList<String> presetBoyHeadIcons;
    public ArrayList<String> presetGirlHeadIcons;

}
