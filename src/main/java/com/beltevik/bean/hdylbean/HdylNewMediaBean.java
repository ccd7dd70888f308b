/*
 * Data object for one item, holding nine string fields and a list of HdylNewMediaPlayItemBean,
 * which can be passed by Java serialization or as an Android Parcelable. writeToParcel writes the
 * nine strings and then the list, and the private Parcel constructor, reached through CREATOR,
 * reads them back in the same sequence. toString prints the nine strings but not the list.
 */
package com.beltevik.bean.hdylbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * HdylNewMediaBean bean class
 */

public class HdylNewMediaBean implements Serializable, Parcelable {


    /**
     * id : 编号
     * cid : 分类编号
     * name : 名称
     * title : 专辑
     * cover : 封面(缩略图)
     * k : 分类
     * logo : 频道图标(LOGO)
     * is_sub : 收听状态 1已收听,0未收听
     * is_disable : 频道状态 0正常,1失效
     */

    private String id;
    private String cid;
    private String name;
    private String title;
    private String cover;
    private String k;
    private String logo;
    /**
     * is_sub and is_disable keep their flag values as strings, so callers compare them as text,
     * not as numbers.
     */
    private String is_sub;
    private String is_disable;
    /**
     * The only non-string field. It may be null on an object built by a constructor or setter, but
     * it is never null after unparceling, because the Parcel constructor creates an empty list
     * first.
     */
    private ArrayList<HdylNewMediaPlayItemBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }

    public String getIs_disable() {
        return is_disable;
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }

    public ArrayList<HdylNewMediaPlayItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<HdylNewMediaPlayItemBean> list) {
        this.list = list;
    }

    public HdylNewMediaBean() {
    }

    @Override
    public String toString() {
        return "HdylNewMediaBean{" +
                "id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", k='" + k + '\'' +
                ", logo='" + logo + '\'' +
                ", is_sub='" + is_sub + '\'' +
                ", is_disable='" + is_disable + '\'' +
                '}';
    }

    /**
     * This constructor and the two below it set only the fields they take. Every other field,
     * including list, stays null.
     */
    public HdylNewMediaBean(String id) {
        this.id = id;
    }

    public HdylNewMediaBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public HdylNewMediaBean(String id, String name, String cover) {
        this.id = id;
        this.name = name;
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.k);
        dest.writeString(this.logo);
        dest.writeString(this.is_sub);
        dest.writeString(this.is_disable);
        // The list is written last, after the strings, which matches where the Parcel constructor
        // reads it.
        dest.writeList(this.list);
    }

    private HdylNewMediaBean(Parcel in) {
        this.id = in.readString();
        this.cid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.k = in.readString();
        this.logo = in.readString();
        this.is_sub = in.readString();
        this.is_disable = in.readString();
        // A fresh list is needed because readList fills a list the caller passes in rather than
        // returning one.
        this.list = new ArrayList<HdylNewMediaPlayItemBean>();
        // Passing the item class's loader lets the parcel rebuild the HdylNewMediaPlayItemBean
        // elements.
        in.readList(this.list, HdylNewMediaPlayItemBean.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel, and createFromParcel
     * hands the parcel to the private constructor.
     */
    public static final Parcelable.Creator<HdylNewMediaBean> CREATOR = new Parcelable.Creator<HdylNewMediaBean>() {
        @Override
        public HdylNewMediaBean createFromParcel(Parcel source) {
            return new HdylNewMediaBean(source);
        }

        @Override
        public HdylNewMediaBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new HdylNewMediaBean[size];
        }
    };
}
