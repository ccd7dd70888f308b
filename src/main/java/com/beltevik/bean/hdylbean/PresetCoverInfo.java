/*
 * Serializable pair of public string lists for small and large cover icons, read and written
 * directly as fields with no accessors.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PresetCoverInfo bean class
 */

public class PresetCoverInfo implements Serializable {
    public ArrayList<String> presetCoverSmallIcons;
    public ArrayList<String> presetCoverLargeIcons;
}
