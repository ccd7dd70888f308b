/*
 * Models one popup entry with its id, title, image, ad type, slide time, size list and a list of
 * hot spaces. Each hot space carries a type, a cid and an Area rectangle. Every class here
 * implements Serializable, so a whole entry, including its nested lists, can pass through Java
 * serialization. This works only when the runtime List implementations are serializable too.
 */
package com.beltevik.hdyl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动弹窗，active_msg 的 lists 元素：图片、尺寸 [宽, 高] 和可点击的热区
 */
public class HdylActivityBean implements Serializable {

    private String id;
    private String title;
    private String img;
    private String adtype;
    /**
     * slidetime is a primitive, so it reads 0 when the source omits it, while the reference fields
     * read null.
     */
    private int slidetime;
    private List<Integer> size;
    private List<HotSpaceBean> hot_space;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public int getSlidetime() {
        return slidetime;
    }

    public void setSlidetime(int slidetime) {
        this.slidetime = slidetime;
    }

    /**
     * Nothing checks the length of size. Code reading width and height at index 0 and 1 must
     * handle a null or short list itself.
     */
    public List<Integer> getSize() {
        return size;
    }

    public void setSize(List<Integer> size) {
        this.size = size;
    }

    public List<HotSpaceBean> getHot_space() {
        return hot_space;
    }

    public void setHot_space(List<HotSpaceBean> hot_space) {
        this.hot_space = hot_space;
    }

    /**
     * This class must stay Serializable, because it travels inside the outer bean's serialized
     * form; a non-serializable element would make that fail with NotSerializableException.
     */
    public static class HotSpaceBean implements Serializable {

        private String type;
        private String cid;
        /**
         * area is null when the entry has none, so callers must check it before reading the
         * coordinates.
         */
        private Area area;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public Area getArea() {
            return area;
        }

        public void setArea(Area area) {
            this.area = area;
        }

    }

    /**
     * 热区：左上 (zx, zy)，右下 (yx, yy)，按原图像素
     */
    public static class Area implements Serializable {

        /**
         * The float fields keep fractional values. Nothing enforces zx <= yx or zy <= yy.
         */
        private float zx;
        private float zy;
        private float yx;
        private float yy;

        public float getZx() {
            return zx;
        }

        public void setZx(float zx) {
            this.zx = zx;
        }

        public float getZy() {
            return zy;
        }

        public void setZy(float zy) {
            this.zy = zy;
        }

        public float getYx() {
            return yx;
        }

        public void setYx(float yx) {
            this.yx = yx;
        }

        public float getYy() {
            return yy;
        }

        public void setYy(float yy) {
            this.yy = yy;
        }

    }
}
