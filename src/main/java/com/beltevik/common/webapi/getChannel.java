/*
 * Groups one reply's item list with its version number and shared status block.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.ArrayList;

public class getChannel implements Serializable {
    public int ver;//增量版本号
    public ArrayList<mediaiteminfo> data;//推荐节目
    public status status;//状态

}
