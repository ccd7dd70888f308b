/*
 * Loads the gift list from a cached JSON file, retrying through an update when the file is missing
 * or cannot be read. getGift and the static status counter work together: each failed attempt
 * bumps status, asks LoginHelper to update gifts and recurses; once status reaches 3 it returns
 * Hdyl.giftlist instead and resets status.
 */
package com.beltevik.common;

import android.util.Log;

import com.beltevik.bean.System_getsystemGift;
import com.beltevik.common.json.JsonApi;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.presenters.LoginHelper;

import java.io.File;
import java.util.ArrayList;

public class DownManager {
    private static DownManager ourInstance = new DownManager();
    public static final String filegift = FileManager.ConfigFilesDir + "giftlist.json";
    public static final String filehead = FileManager.ConfigFilesDir + "headlist.json";
    public static final String fileback = FileManager.ConfigFilesDir + "backlist.json";
    private static final String TAG = "DownManager";

    static int status = 0;

    /**
     * Resets the retry count so each caller starts with a full set of attempts.
     */
    public static DownManager get() {
        status=0;
        return ourInstance;
    }

    public ArrayList<LiveGiftsInfo> getGift() {
        ArrayList<LiveGiftsInfo> list = new ArrayList<>();
        File file = new File(filegift);
        // Trace with no file: status goes 0, 1, 2, 3 over three recursive calls, each calling
        // DoUpdateGifts, then the fourth call returns the fallback list.
        if (status < 3) {

            if (file.exists()) {//如果记录存在，使用记录值
                System_getsystemGift systemGift = JsonApi.getFileObject(file.toString(), System_getsystemGift.class);
                Log.e(TAG, "getGift: "+systemGift );
               if (systemGift!=null){
                   list = systemGift.getList();
               }else {
                   status++;
                   FileManager.deleteFile(file);//删除文件，重新下载后再次检查
                   LoginHelper.DoUpdateGifts();
                   list = getGift();
               }
            } else {//否则下载后再次检查
                status++;
                LoginHelper.DoUpdateGifts();
                list = getGift();
            }
        } else {
            status = 0;
            list = Hdyl.giftlist;
        }
        return list;
    }
}
