/*
 * Keeps four long version values (back, cover, car_log, head) in one shared instance, and moves
 * them to and from the private "user_info" SharedPreferences file. writeToCache saves the
 * in-memory values, getCache overwrites them from the file, and clearCache wipes the file. Because
 * the instance is a single object shared by every caller, a getCache call replaces whatever any
 * caller set before it.
 */
package com.beltevik.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MyVersion {
    private static final String TAG = MyVersion.class.getSimpleName();
    private long back;
    private long cover;
    private long car_log;
    private long head;

    /**
     * Created eagerly when the class loads, so get() never returns null and needs no locking.
     */
    private static MyVersion ourInstance = new MyVersion();

    public static MyVersion get() {
        return ourInstance;
    }

    public long getBack() {
        return back;
    }

    public void setBack(long back) {
        this.back = back;
    }

    public long getCover() {
        return cover;
    }

    public void setCover(long cover) {
        this.cover = cover;
    }

    public long getCar_log() {
        return car_log;
    }

    public void setCar_log(long car_log) {
        this.car_log = car_log;
    }

    public long getHead() {
        return head;
    }

    public void setHead(long head) {
        this.head = head;
    }

    /**
     * 将版本信息写入缓存文件中
     *
     * @param context 上下文
     */
    @SuppressLint("CommitPrefEdits")
    public void writeToCache(Context context) {
        // commit() writes synchronously on the calling thread; each value is stored under its
        // field name with a "version_" prefix.
        SharedPreferences settings = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // 写入版本信息
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("version_back", back);
        editor.putLong("version_cover", cover);
        editor.putLong("version_car_log", car_log);
        editor.putLong("version_head", head);
        editor.commit();// 提交修改
    }

    /**
     * 清空缓存文件
     *
     * @param context 上下文
     */
    @SuppressLint("CommitPrefEdits")
    public void clearCache(Context context) {
        SharedPreferences settings = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // clear() removes every key in "user_info", including any written by code other than this
        // class, not only the four version keys.
        editor.clear();
        editor.commit();

    }

    /**
     * 从缓存文件中获取版本信息，需先由get()取得单例对象
     *
     * @param context 上下文
     */
    public void getCache(Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        // A key that is missing, for example after clearCache, reads back as 0.
        this.back = sharedata.getLong("version_back",0);
        this.cover = sharedata.getLong("version_cover",0);
        this.car_log = sharedata.getLong("version_car_log",0);
        this.head = sharedata.getLong("version_head",0);
    }
}
