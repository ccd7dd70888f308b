/*
 * Keeps a static list of at most 10 HdylSplendid history items, saved as JSON in
 * splendidhistory.json under FileManager.ConfigFilesDir. The list is loaded lazily by init
 * whenever it is found empty. addAItem moves an item with a matching link_id to the end, evicts
 * the oldest entry when full, and rewrites the whole file.
 */
package com.beltevik.hdyl.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.FileManager;

import java.io.File;
import java.util.ArrayList;

public class SaveHistoryUtils {
    private static ArrayList<HdylSplendid> mHistories = new ArrayList<HdylSplendid>();
    private static File mFile;

    private static String TAG = SaveHistoryUtils.class.getSimpleName();

    public static void addAItem(HdylSplendid mHdylSplendid) {
        // init also sets mFile, which the save at the end needs.
        if (mHistories == null || mHistories.isEmpty()) {
            init();
        }
        int size = mHistories.size();
        String mLink_id = mHdylSplendid.getLink_id();
        if (mLink_id != null) {
            HdylSplendid mSplendid;
            // The loop breaks right after removing, so the shifted indexes and the stale size
            // never matter.
            for (int i = 0; i < size; i++) {
                mSplendid = mHistories.get(i);
                String link_id = mSplendid.getLink_id();
                if (link_id != null && link_id.equals(mLink_id)) {
                    mHistories.remove(i);
                    break;
                }
            }
        }

        // With 10 items left after the duplicate check, index 0, the oldest, is dropped before the
        // new item is appended at the end.
        if (mHistories.size() >= 10){
            mHistories.remove(0);
        }
        mHistories.add(mHdylSplendid);
        String json = JSON.toJSONString(mHistories);
        FileManager.SaveFileContent(json, mFile);
    }

    private static void init() {
        mFile = new File(FileManager.ConfigFilesDir + "/splendidhistory.json");
        if (mHistories == null){
            mHistories = new ArrayList<HdylSplendid>();
        }
        String json = FileManager.getFileContent(mFile);
        ArrayList<HdylSplendid> parseArray = null;
        // A file that fails to parse is deleted and the list stays empty.
        try {
            parseArray = (ArrayList<HdylSplendid>) JSON.parseArray(json, HdylSplendid.class);
        } catch (Exception e) {
            Log.e(TAG, "init error");
            e.printStackTrace();
            FileManager.deleteFile(mFile);
        }
        if (parseArray != null) {
            if (parseArray.isEmpty()){
                mHistories.addAll(parseArray);
            }else {
                int size = parseArray.size();
                for (int i = 0; i < size; i++) {
                    HdylSplendid mHdylSplendid = parseArray.get(i);
                    String cover = mHdylSplendid.getCover();
                    String link_id = mHdylSplendid.getLink_id();
                    if (mHdylSplendid.getType() != null) {
                        if (cover != null) {
                            if (mHistories.isEmpty()) {
                                mHistories.add(mHdylSplendid);
                            }else {
                                // Skips an item whose cover text already appears in the string
                                // form of the list so far.
                                if (!mHistories.toString().contains(cover)) {
                                    mHistories.add(mHdylSplendid);
                                }
                            }
                        }
                        // Items without a link_id are removed again, and items with a null type
                        // are never added.
                        if (link_id == null){
                            mHistories.remove(mHdylSplendid);
                        }
                    }
                }
            }
        }
    }

    public static ArrayList<HdylSplendid> getHistories() {
        if (mHistories == null  || mHistories.isEmpty()){
            init();
        }
        return mHistories;
    }
}
