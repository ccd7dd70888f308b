/*
 * Channel record with pay fields, tags and version numbers. The id places a channel in one of
 * three ranges set by ChannelManager.DIY_CHANNEL_MINID: negative ids are nested channels, ids from
 * 1 up to just below that bound are system channels, and ids at or above it are custom. When the
 * bound is positive, id 0 falls in none of them. compare checks the fields that describe a
 * channel's content. The isEqualTags and isEqualDesc overloads treat comma-separated diytags or
 * desc text as a set, ignoring order, blanks and surrounding spaces. compareTo orders channels by
 * id.
 */
package com.beltevik.common.webapi;

import com.beltevik.common.ChannelManager;

import java.io.Serializable;
import java.util.ArrayList;

//更多频道信息
public class channelinfo implements Comparable<channelinfo>, Serializable {
    public String pay = "0";////收费节目标志 1表示收费 0表示非收费,如果为空，表示非收费
    public String coin;//金币
    public String le_coin;//乐币
    public String lid;
    public String concern;
    public String diytags;//自定义标识符，id大于100w表示自定义频道
    public boolean allownonet = false;//标记允许在无网络情况下使用
    public String commend;//获取频道列表，置为1表示为默认频道
    public String play_status;//如果为空表示不能播放，不为空需要实现播放已保存节目，注意节目不在更新的时候也会有非空是
    public String param;//该频道启动参数字串
    public String icon;//频道图片
    public String desc;//频道描述
    public String lync = "1";//频道歌词是否有效1有效0无效
    public String ids;
    public String cat_id;//该频道分类id
    public String cat;//该频道的分类名
    public String name;//因为更多多个频道name有多个多语言，这里取其一
    public int orderno;//频道排序号对应xml列表顺序
    public int subappid;
    public int id;//频道id
    public int chiver;//频道版本号
    public int localListVer;//节目列表版本号
    /**
     * ver is checked by compare, while cnt is not.
     */
    public int ver, cnt;

    public channelinfo() {

    }

    /**
     * Sets only id, name, icon and concern; lid stays null and pay keeps its default "0".
     */
    public channelinfo(int id, String name, String icon, String concern) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.concern = concern;
    }

    public channelinfo(int id, String name, String icon, String lid,
                       String concern) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.concern = concern;
        this.lid = lid;
    }

    /**
     * Passing a null pay replaces the "0" default with null, which compare then treats as
     * different from "0".
     */
    public channelinfo(int id, String name, String icon, String lid,
                       String concern, String pay) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.concern = concern;
        this.lid = lid;
        this.pay = pay;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLe_coin() {
        return le_coin;
    }

    public void setLe_coin(String le_coin) {
        this.le_coin = le_coin;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public boolean isDiyChannel() {
        return (id >= ChannelManager.DIY_CHANNEL_MINID);
    }

    public boolean isNestChannel() {
        return (id < 0);
    }

    /**
     * The low end is exclusive, so id 0 is not a system channel. An id equal to DIY_CHANNEL_MINID
     * counts as custom instead.
     */
    public boolean isSystemChannel() {
        return ((id > 0) && (id < ChannelManager.DIY_CHANNEL_MINID));
    }

    /**
     * Returns true only when id, ver, subappid, orderno and chiver and eleven string fields all
     * match. lid, concern, coin, le_coin, ids, allownonet, localListVer and cnt are ignored, so a
     * change in those alone is not detected. A null detest throws NullPointerException.
     */
    public boolean compare(channelinfo detest) {
        boolean same = (ver == detest.ver) && (id == detest.id)
                && (subappid == detest.subappid) && (orderno == detest.orderno)
                && (chiver == detest.chiver) && isEqual(name, detest.name)
                && isEqual(cat, detest.cat) && isEqual(cat_id, detest.cat_id)
                && isEqual(desc, detest.desc) && isEqual(icon, detest.icon)
                &&
                isEqual(diytags, detest.diytags) && isEqual(param, detest.param)
                && isEqual(lync, detest.lync) && isEqual(pay, detest.pay)
                && isEqual(play_status, detest.play_status)
                && isEqual(commend, detest.commend);
        return same;
    }

    /**
     * Two nulls match and a single null never does; otherwise String.equals decides, so letter
     * case matters.
     */
    private static boolean isEqual(String str1, String str2) {
        return str1 == str2 ? true : (str1 == null ? false : str1.equals(str2));
    }

    /**
     * A null name never matches, even against a null argument, unlike isEqual where two nulls are
     * equal.
     */
    public boolean isEqualName(String detest) {
        return (name == null ? false : isEqual(name, detest));
    }

    /**
     * Compares diytags with a comma-separated detest string as sets. An exact string match returns
     * true at once; otherwise every non-blank trimmed tag on each side must appear on the other.
     * So "a, b" matches "b,a" but not "a", and "a,a" matches "a" because counts are ignored. A
     * null diytags gives false, and a null detest with non-null diytags throws at split.
     */
    public boolean isEqualTags(String detest) {
        boolean same = false;
        if (diytags == null) {
            same = false;
        } else {
            if (isEqual(diytags, detest)) {
                same = true;
            } else {
                // First pass: each non-blank source tag must be found among the trimmed detest
                // values; any miss returns false.
                String[] arraysrc = diytags.split(",");
                String[] arraydts = detest.split(",");
                for (int s = 0; s < arraysrc.length; s++) {
                    String one1 = arraysrc[s].trim();
                    if (one1.isEmpty()) {
                        continue;
                    }
                    boolean findi = false;
                    for (int d = 0; d < arraydts.length; d++) {
                        String one2 = arraydts[d].trim();
                        if (one1.equals(one2)) {
                            findi = true;
                            break;
                        }
                    }
                    if (!findi) {
                        return same;
                    }
                }
                // Second pass checks the reverse direction, so extra tags in detest also make the
                // result false.
                for (int d = 0; d < arraydts.length; d++) {
                    String one2 = arraydts[d].trim();
                    if (one2.isEmpty()) {
                        continue;
                    }
                    boolean findi = false;
                    for (int s = 0; s < arraysrc.length; s++) {
                        String one1 = arraysrc[s].trim();
                        if (one1.equals(one2)) {
                            findi = true;
                            break;
                        }
                    }
                    if (!findi) {
                        return same;
                    }
                }
                same = true;
            }
        }
        return same;
    }

    /**
     * A null list element can throw NullPointerException when the array overload trims it.
     */
    public boolean isEqualTags(ArrayList<String> detest) {
        return isEqualTags(detest.toArray(new String[0]));
    }

    /**
     * Same two-pass set match as the String overload, without the exact-match shortcut. With
     * diytags null the result is false even for an empty array. With diytags "" and an empty
     * array, the first pass skips the blank tag and the second has nothing to check, so the result
     * is true.
     */
    public boolean isEqualTags(String[] arraydts) {
        boolean same = false;
        if (diytags != null) {
            String[] arraysrc = diytags.split(",");
            for (int s = 0; s < arraysrc.length; s++) {
                String one1 = arraysrc[s].trim();
                if (one1.isEmpty()) {
                    continue;
                }
                boolean findi = false;
                for (int d = 0; d < arraydts.length; d++) {
                    String one2 = arraydts[d].trim();
                    if (one1.equals(one2)) {
                        findi = true;
                        break;
                    }
                }
                if (!findi) {
                    return same;
                }
            }
            for (int d = 0; d < arraydts.length; d++) {
                String one2 = arraydts[d].trim();
                if (one2.isEmpty()) {
                    continue;
                }
                boolean findi = false;
                for (int s = 0; s < arraysrc.length; s++) {
                    String one1 = arraysrc[s].trim();
                    if (one1.equals(one2)) {
                        findi = true;
                        break;
                    }
                }
                if (!findi) {
                    return same;
                }
            }
            same = true;
        }
        return same;
    }

    public boolean isEqualDesc(ArrayList<String> detest) {
        return isEqualDesc(detest.toArray(new String[0]));
    }

    /**
     * Applies the same order-insensitive match to the desc field. For example, desc "x, y" against
     * {"y","x"} returns true, but against {"x"} it returns false because y is missing from the
     * argument. A null desc always returns false.
     */
    public boolean isEqualDesc(String[] arraydts) {
        boolean same = false;
        if (desc != null) {
            String[] arraysrc = desc.split(",");
            for (int s = 0; s < arraysrc.length; s++) {
                String one1 = arraysrc[s].trim();
                if (one1.isEmpty()) {
                    continue;
                }
                boolean findi = false;
                for (int d = 0; d < arraydts.length; d++) {
                    String one2 = arraydts[d].trim();
                    if (one1.equals(one2)) {
                        findi = true;
                        break;
                    }
                }
                if (!findi) {
                    return same;
                }
            }
            for (int d = 0; d < arraydts.length; d++) {
                String one2 = arraydts[d].trim();
                if (one2.isEmpty()) {
                    continue;
                }
                boolean findi = false;
                for (int s = 0; s < arraysrc.length; s++) {
                    String one1 = arraysrc[s].trim();
                    if (one1.equals(one2)) {
                        findi = true;
                        break;
                    }
                }
                if (!findi) {
                    return same;
                }
            }
            same = true;
        }
        return same;
    }

    @Override
    public String toString() {
        return "channelinfo{" +
                "lid='" + lid + '\'' +
                ", concern='" + concern + '\'' +
                ", diytags='" + diytags + '\'' +
                ", allownonet=" + allownonet +
                ", commend='" + commend + '\'' +
                ", play_status='" + play_status + '\'' +
                ", param='" + param + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", lync='" + lync + '\'' +
                ", le_coin='" + le_coin + '\'' +
                ", coin='" + coin + '\'' +
                ", pay='" + pay + '\'' +
                ", ids='" + ids + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat='" + cat + '\'' +
                ", name='" + name + '\'' +
                ", orderno=" + orderno +
                ", subappid=" + subappid +
                ", id=" + id +
                ", chiver=" + chiver +
                ", localListVer=" + localListVer +
                ", ver=" + ver +
                ", cnt=" + cnt +
                '}';
    }

    /**
     * Orders by ascending id using subtraction. If the ids are far apart with opposite signs, such
     * as Integer.MIN_VALUE against 1, the difference overflows and its sign flips.
     */
    @Override
    public int compareTo(channelinfo another) {
        return id - another.id;
    }

}
