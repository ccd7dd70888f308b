/*
 * Stores and reads one string under key name in the private preferences file songname; save
 * replaces the previous value.
 */
package com.beltevik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private Context context;

    public PreferencesUtil(Context context) {
        super();
        this.context = context;
    }

    /**
     * commit writes synchronously, blocking the caller until the file is written.
     */
    public void save(String str) {
        // 步骤1：创建一个SharedPreferences对象
        SharedPreferences sharedPreferences = context.getSharedPreferences("songname", android.content.Context.MODE_PRIVATE);
        // 步骤2： 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 步骤3：将获取过来的值放入文件
        editor.putString("name", str);
        // 步骤4：提交
        editor.commit();
    }

    public String getPreferences() {

        // 得到SharedPreferences对象
        SharedPreferences sareFerences = context.getSharedPreferences("songname", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet.
        return sareFerences.getString("name", "");
    }
}
