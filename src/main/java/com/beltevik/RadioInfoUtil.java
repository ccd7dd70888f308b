/*
 * Keeps the favourite radio stations in a static map keyed by station id and mirrors it to a JSON
 * file under the config directory. Each read or change loads the file first if it has not been
 * read yet. add() and remove() rewrite the whole file from the map after every change.
 */
package com.beltevik;

import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.FileManager;
import com.beltevik.common.json.JsonApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 收藏的电台：按频道 id 保存，存在 ConfigFilesDir 的 radiolove.json 里
 */
public class RadioInfoUtil {

    private static final String FILE_NAME = "radiolove.json";

    /**
     * Insertion-ordered, so the file and getRadio() list stations in the order they were first
     * added. Re-adding an existing id replaces the bean but keeps its place.
     */
    public static LinkedHashMap<Integer, RadioInfoBean> mRadioMap = new LinkedHashMap<>();
    private static boolean loaded;

    /**
     * 从文件读出收藏（每次进入电台列表时调用）
     */
    public static LinkedHashMap<Integer, RadioInfoBean> getmRadioMap() {
        // Reloads from the file on every call and returns the shared map itself, not a copy. A
        // null result leaves the map empty.
        List<RadioInfoBean> list = JsonApi.getFileObject(FileManager.ConfigFilesDir + FILE_NAME,
                new TypeToken<ArrayList<RadioInfoBean>>() {}.getType());
        mRadioMap.clear();
        loaded = true;
        if (list != null) {
            for (RadioInfoBean bean : list) {
                mRadioMap.put(bean.getId(), bean);
            }
        }
        return mRadioMap;
    }

    public static List<RadioInfoBean> getRadio() {
        if (!loaded) getmRadioMap();
        return new ArrayList<>(mRadioMap.values());
    }

    public static void add(RadioInfoBean bean) {
        if (!loaded) getmRadioMap();
        bean.setLove(1);
        mRadioMap.put(bean.getId(), bean);
        save();
    }

    public static void remove(RadioInfoBean bean) {
        if (!loaded) getmRadioMap();
        // An id that is not present changes nothing, but the file is still rewritten.
        mRadioMap.remove(bean.getId());
        save();
    }

    private static void save() {
        JsonApi.saveToFile(FileManager.ConfigFilesDir + FILE_NAME, new ArrayList<>(mRadioMap.values()));
    }
}
