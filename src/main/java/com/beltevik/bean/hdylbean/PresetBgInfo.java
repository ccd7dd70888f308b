/*
 * Serializable pair of public string lists for small and large background icons, read and written
 * directly as fields with no accessors.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PresetBgInfo bean class
 */

public class PresetBgInfo implements Serializable {

    public ArrayList<String> presetBgSmallIcons;
    public ArrayList<String> presetBgLargeIcons;
}
