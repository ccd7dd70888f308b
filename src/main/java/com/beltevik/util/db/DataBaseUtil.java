/*
 * Keeps one shared static SQLite handle on a radio-station database and answers category, area and
 * station lookups against its radios table. When the main file is missing, it is first created by
 * copying a bundled asset. A version check compares the local version table with a number fetched
 * from a remote endpoint. On a mismatch, a new file is downloaded to a second path, copied over
 * the main file, and the handle is closed and reopened. The isMove flag chooses which path
 * openDatabases opens and where favourite changes go. Several lookups call openDataBase first, so
 * the handle opens lazily on first use.
 */
package com.beltevik.util.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.ProviceBean;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.common.FileManager;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.Log;
import com.orhanobut.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseUtil {
    /**
     * Shared handle used by the queries. It is null until openDataBase assigns it, and update
     * resets it to null before the main file is overwritten.
     */
    private static SQLiteDatabase database;
    /**
     * Second handle on the main file, assigned only by openDataBase2. updataLove writes to it
     * while isMove is true.
     */
    private static SQLiteDatabase database2;
    /**
     * Download target for a new database; update copies this file over filePath.
     */
    public static String dataPath = FileManager.ConfigFilesDir + "radiosback.db";
    /**
     * Main database file, created from the bundled asset when it does not exist.
     */
    public static String filePath = FileManager.ConfigFilesDir + "radios.db";
    public static String pathStr = "data/data/com.beltevik";
    /**
     * Column read by getCataLog; it can also be passed as the filter column to getRadioInfos.
     */
    public static String CATA_LOG = "typeName";
    public static String PROVINCE = "areaName";
    public static String LOVE = "love";
    /**
     * Set after a successful download and cleared at the end of update. While true, openDatabases
     * opens dataPath, and updataLove does not write to the main handle.
     */
    public static boolean isMove = false;

    /**
     * Favourite values keyed by station id, stored by updataLove when isMove is true and database2
     * has not been opened.
     */
    public static Map<Integer, Integer> collist = new HashMap<>();
    /**
     * getCataLog and getRadioInfos clear and refill these shared lists, so a list returned earlier
     * changes on the next call.
     */
    static List<ProviceBean> province = new ArrayList<ProviceBean>();
    static List<RadioInfoBean> radioInfo = new ArrayList<RadioInfoBean>();
    private static final String TAG = "DataBaseUtil";

    /**
     * Opens a database and also stores it in the static field. If isMove is set, it opens dataPath
     * directly. Otherwise it opens filePath when that file exists. If not, it copies the asset
     * radio/radios.db to filePath and calls itself again, so the second pass finds the file and
     * takes the open branch.
     */
    public static SQLiteDatabase openDatabases(Context context) {
        // This local shadows the static field, so each branch writes both.
        SQLiteDatabase database = null;
        if (FileManager.ConfigFilesDir == null) {
            FileManager.Initialize(InCarApplication.getInstance());
        }
        if (isMove) {
            File dataFile = new File(dataPath);
            Logger.e("打开新的");
            DataBaseUtil.database = SQLiteDatabase.openDatabase(dataPath, null, SQLiteDatabase.OPEN_READWRITE);
            database = DataBaseUtil.database;
        } else {
            System.out.println("filePath:" + filePath);
            File jhPath = new File(filePath);
            if (jhPath.exists()) {
                Logger.e("存在旧数据库");
                DataBaseUtil.database = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
                database = DataBaseUtil.database;
                if (database == null) {
                    database = openDatabases(context);
                }
            } else {
                // 首次使用时从 assets 复制内置数据库
                AssetManager assetManager = null;
                // Creates the pathStr directory. The result is only logged, and the copy goes
                // ahead either way.
                File path = new File(pathStr);
                Logger.i("pathStr=" + path);
                boolean mkdir = path.mkdir();

                if (mkdir) {
                    Logger.i("创建成功");
                } else {
                    Logger.i("创建失败");

                }
                InputStream is = null;
                FileOutputStream fos = null;

                try {

                    assetManager = context.getAssets();
                    is = assetManager.open("radio/radios.db");
                    Logger.i(is + "");

                    fos = new FileOutputStream(jhPath);


                    Logger.i("fos=" + fos);
                    Logger.i("jhPath=" + jhPath);
                    // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[1024];
                    int temp = -1;
                    while ((temp = is.read(buffer)) > 0) {
                        Logger.i("得到");
                        fos.write(buffer, 0, temp);
                    }

                    fos.flush();

                    fos.close();
                    is.close();
                } catch (IOException e) {

                    // On a copy failure both streams are closed and the still-null local is
                    // returned, so openDataBase leaves the field null.
                    e.printStackTrace();
                    closeQuietly(fos);
                    closeQuietly(is);
                    return database;
                }

                // The file now exists, so this recursive call opens it through the filePath
                // branch.
                database = openDatabases(context);
            }
        }
        return database;
    }


    /**
     * Double-checked lazy open. It returns true whenever it had to open, even if opening produced
     * null. Once a handle exists, it returns whether a radios table exists. Example: the first
     * call returns true; a later call on a file without radios returns false.
     */
    public static boolean openDataBase(Context con) {
        boolean ret = true;
        if (database == null) {
            synchronized (DataBaseUtil.class) {
                // The second null check stops a thread that waited on the lock from opening the
                // database a second time.
                if (database == null) {
                    database = openDatabases(con);
                }
            }
        } else {
            ret = tabIsExist(database, "radios");
        }
        return ret;
    }


    /**
     * Counts sqlite_master rows of type table with the trimmed name, which is bound as a
     * parameter. A null name, no match or any exception gives false.
     */
    public static boolean tabIsExist(SQLiteDatabase db, String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    /**
     * 获取当前数据库版本
     */
    public static int getDataBaseVersion() {
        // Reads every row of the version table and keeps the id of the last one. It returns 0 when
        // no handle is open or the query throws, for example if the table is absent.
        int version = 0;
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery("select * from version", null);
                while (cursor.moveToNext()) {
                    version = cursor.getInt(cursor.getColumnIndex("id"));
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * 检查数据更新
     *
     * @param con
     */
    public static void checkDataBaseVersion(Context con) {
        // Proceeds only when openDataBase returns true. The local version is read before the
        // request and compared inside the callback. Status 1 is treated as success, and the body
        // is read as an object holding vers.radiosver. Any difference, higher or lower, triggers a
        // download.
        if (openDataBase(con)) {
            final int version = getDataBaseVersion();
            RequestParams params = new RequestParams();
            Net.post("http://api.radio.example//system/getvers", params, new NoParser(), new Net.Callback<String>() {

                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        try {
                            JSONObject job = new JSONObject(result.getResult());
                            JSONObject inobj = job.getJSONObject("vers");
                            int radiosver = inobj.getInt("radiosver");
                            Logger.w("本地版本：" + version + "net" + radiosver);

                            if (version != radiosver) {
                                updateDataBaseVersion();
                            }

                        } catch (JSONException e) {
                            Log.printStackTrace(e);
                        }
                    }

                }
            }, "checkDataBaseVersion");
        }


    }

    /**
     * 下载数据库
     */
    private static void updateDataBaseVersion() {
        File dataBaseFileOld = new File(dataPath);
        // Removes the previous download first, so update never copies leftover bytes from an
        // earlier file.
        dataBaseFileOld.delete();

        final String name = "loadDataRadios";
        Net.post("http://api.radio.example//cache/radios.db", 0L, dataPath, name, null, new Net.Callback<Response>() {
            @Override
            public void callback(Result<Response> result) {
                if (result.getStatus() == 1) {
                    android.util.Log.e("updateDataBaseVersion", "onSuccess: " );
                    // isMove is set before update runs; update clears it again at its end.
                    isMove = true;

                    update();
                } else {
                    android.util.Log.e("updateDataBaseVersion", "onFailure: " + result.getMsg());
                }
            }
        });
    }


    /**
     * Downloads to the same dataPath, but does not set isMove or call update, so the main file
     * stays as it is until update runs.
     */
    public static void loadDataRadios() {
        String url = "http://api.radio.example//cache/radios.db";
        final String name = "loadDataRadios";
        Net.post(url, 0L, dataPath, name, null, new Net.Callback<Response>() {
            @Override
            public void callback(Result<Response> result) {
                if (result.getStatus() == 1) {
                    android.util.Log.e("loadDataRadios", "onSuccess: " );

                } else {
                    android.util.Log.e("loadDataRadios", "onFailure: " + result.getMsg());
                }
            }
        });
    }

    /**
     * Returns true only after a non-empty dataPath file has been fully copied over filePath. If
     * the file is empty, the early return inside the try also skips the isMove reset and the
     * reopen below. If dataPath is absent, the method returns false but still clears isMove and
     * reopens.
     */
    public static boolean update() {
        boolean result = false;
        File oldfile = new File(dataPath);
        File pathfile = new File(filePath);

        int bytesum = 0;
        int byteread = 0;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            if (oldfile.exists()) { //文件存在
                if (oldfile.length() <= 0) {
                    return result;
                }
                // Closes the shared handle before its file is overwritten. Setting it to null
                // makes the openDataBase call below open it afresh.
                if (database != null) {
                    database.close();
                    database = null;
                }
                inStream = new FileInputStream(dataPath);
                fs = new FileOutputStream(filePath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    // The running byte total is only printed.
                    bytesum += byteread; 
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                result = true;
                Logger.e("替换成功。。");
            }
        } catch (Exception e) {
            Logger.e("更新失败。。");
            // A failed copy deletes the downloaded file, so a later update will not retry with it.
            oldfile.delete();
            e.printStackTrace();
        } finally {
            closeQuietly(inStream);
            closeQuietly(fs);
        }
        Logger.e("更新结束");
        isMove = false;
        pathfile = new File(filePath);
        // The field is null and isMove is now false, so this reopens filePath.
        openDataBase(InCarApplication.getContext());
        return result;
    }

    /**
     * Accepts null and ignores an IOException from close. It runs after the explicit closes in
     * update, closing those streams a second time.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }


    /**
     * 获取分类数据
     */
    public static List<ProviceBean> getCataLog() {

        // Does not open the database; it returns a new empty list while no handle exists.
        // Otherwise it fills the shared list with distinct non-empty typeName values, ordered by
        // typeId.
        if (database == null) {
            return new ArrayList<ProviceBean>();
        }
        province.clear();
        Cursor cursor = database.rawQuery("select distinct(typeName) from radios order by typeId asc", null);
        while (cursor.moveToNext()) {
            String catalog = cursor.getString(cursor.getColumnIndex(CATA_LOG));
            if (TextUtils.isEmpty(catalog)) {
                continue;
            } else {
                province.add(new ProviceBean(catalog));
            }
        }
        cursor.close();
        return province;
    }

    /**
     * 获取具体电台数据
     */
    public static List<RadioInfoBean> getRadioInfos(String columName, String catalog) {
        // columName is placed into the SQL text as the filter column, for example CATA_LOG or
        // PROVINCE, while catalog is bound as a parameter.
        if (columName == null || catalog == null) {
            android.util.Log.e(TAG, "values 无数据");
            return new ArrayList<RadioInfoBean>();
        }
        boolean isOpen = openDataBase(InCarApplication.getContext());
        radioInfo.clear();
        if (database == null) {
            android.util.Log.e(TAG, "database 为空");
            return new ArrayList<RadioInfoBean>();
        }
        // Rows arrive ordered by encoderId descending. Collections.sort below is stable, so that
        // order only survives among stations with equal names.
        Cursor cursor = database.rawQuery("select channelName,m3u8_lc,m3u8_gpz,icon,id,love from radios where " + columName + " =? order by encoderId desc", new String[]{catalog});
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("channelName"));
            String urlLC = cursor.getString(cursor.getColumnIndex("m3u8_lc"));
            String urlGPZ = cursor.getString(cursor.getColumnIndex("m3u8_gpz"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int love = cursor.getInt(cursor.getColumnIndex(LOVE));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            // Rows with no stream URL at all are skipped. The play URL prefers m3u8_lc; for
            // example, an empty m3u8_lc with a non-empty m3u8_gpz plays m3u8_gpz.
            if (TextUtils.isEmpty(urlLC) && TextUtils.isEmpty(urlGPZ)) {
                continue;
            }
            String urlPlay;
            if (TextUtils.isEmpty(urlLC)) {
                urlPlay = urlGPZ;
            } else {
                urlPlay = urlLC;
            }
            radioInfo.add(new RadioInfoBean(name, urlLC, urlGPZ, icon, id, love, urlPlay));
        }
        Collections.sort(radioInfo, new RadioInfoComparator());
        cursor.close();
        return radioInfo;
    }

    /**
     * 查询数据库列表id
     *
     * @param cid
     * @return
     */
    public static String getLidByCid(String cid) {
        // Does not open the database. It returns an empty string when no handle exists or no row
        // matches; with several matching rows, the last lid wins.
        String lid = "";
        if (database == null) {
            return lid;
        }
        Cursor cursor = database.rawQuery("select lid from find_list where cid = ? ", new String[]{cid});
        while (cursor.moveToNext()) {
            lid = cursor.getString(cursor.getColumnIndex("lid"));
        }
        cursor.close();
        return lid;
    }

    /**
     * 根据id查询电台数据
     */
    public static RadioInfoBean getRadioInfoById(String itemId) {
        // Returns an empty bean for a null id or a missing handle, and null when no matching row
        // has a playable URL. The bean's id is parsed from itemId, so a non-numeric id that
        // matches a row throws NumberFormatException.
        RadioInfoBean local = null;
        boolean isOpen = openDataBase(InCarApplication.getContext());
        if (itemId == null || database == null) {
            return new RadioInfoBean();
        }
        Cursor cursor = database.rawQuery("select channelName,m3u8_lc,m3u8_gpz,icon,love from radios where id=?", new String[]{itemId});
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("channelName"));
            String urlLC = cursor.getString(cursor.getColumnIndex("m3u8_lc"));
            String urlGPZ = cursor.getString(cursor.getColumnIndex("m3u8_gpz"));
            int love = cursor.getInt(cursor.getColumnIndex(LOVE));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            if (TextUtils.isEmpty(urlLC) && TextUtils.isEmpty(urlGPZ)) {
                continue;
            }
            String urlPlay;
            if (TextUtils.isEmpty(urlLC)) {
                urlPlay = urlGPZ;
            } else {
                urlPlay = urlLC;
            }
            local = new RadioInfoBean(name, urlLC, urlGPZ, icon, Integer.parseInt(itemId), love, urlPlay);
        }
        cursor.close();
        return local;
    }

    /**
     * 检测数据库中是否存在
     *
     * @param name
     * @return
     */
    public static boolean checkRadioIsExitByName(String name) {
        // True when at least one row has exactly this channelName. It returns false for a null
        // name or a missing handle.
        boolean isOpen = openDataBase(InCarApplication.getContext());
        if (name == null || database == null) {
            return false;
        }
        boolean hasRadio = true;
        Cursor cursor = database.rawQuery("select channelName from radios where channelName=?", new String[]{name});
        if (cursor.moveToNext()) {
            cursor.close();
        } else {
            cursor.close();
            hasRadio = false;
        }
        return hasRadio;
    }

    /**
     * Same test as checkRadioIsExitByName, applied to the typeName column.
     */
    public static boolean checkExitRadioByType(String type) {
        boolean isOpen = openDataBase(InCarApplication.getContext());
        if (type == null || database == null) {
            return false;
        }
        boolean hasRadio = true;
        Cursor cursor = database.rawQuery("select channelName from radios where typeName=?", new String[]{type});
        if (cursor.moveToNext()) {
            cursor.close();
        } else {
            cursor.close();
            hasRadio = false;
        }
        return hasRadio;
    }

    /**
     * Same test again, applied to the areaName column.
     */
    public static boolean checkExitRadioByAreaName(String areaName) {
        boolean isOpen = openDataBase(InCarApplication.getContext());
        if (areaName == null || database == null) {
            return false;
        }
        boolean hasRadio = true;
        Cursor cursor = database.rawQuery("select channelName from radios where areaName=?", new String[]{areaName});
        if (cursor.moveToNext()) {
            cursor.close();
        } else {
            cursor.close();
            hasRadio = false;
        }
        return hasRadio;
    }

    /**
     * 通过频率获取电台名字
     *
     * @param fm
     * @return
     */
    public static String getChannelNameByFM(String fm) {
        // Returns the channelName of the first row with this fm value, or null when none matches,
        // the argument is null or no handle exists.
        boolean isOpen = openDataBase(InCarApplication.getContext());
        if (fm == null || database == null) {
            return null;
        }
        String channelName = null;
        Cursor cursor = database.rawQuery("select channelName from radios where fm=?", new String[]{fm});
        if (cursor.moveToNext()) {
            channelName = cursor.getString(cursor.getColumnIndex("channelName"));
            cursor.close();
        } else {
            cursor.close();
        }

        return channelName;
    }

    /**
     * Returns -1 when nothing matches; with duplicate names, the id of the last row wins.
     */
    public static int getRadioIdByName(String name) {
        boolean isOpen = openDataBase(InCarApplication.getContext());
        int id = -1;
        if (name == null || database == null) {
            return id;
        }
        Cursor cursor = database.rawQuery("select id from radios where channelName=?", new String[]{name});
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    /**
     * 修改收藏状态
     *
     * @param id
     * @param love
     */
    public static void updataLove(int id, int love) {
        // Writes only when a handle is open and isDatabaseIntegrityOk passes. While isMove is set,
        // the value goes to database2 if it is open, otherwise into collist. Both values are ints,
        // so the SQL reads, for example, update radios set love = 1 where id = 42. Errors are
        // printed and ignored.
        if (database != null) {
            if (database.isDatabaseIntegrityOk()) {
                try {
                    if (isMove) {
                        if (database2 != null) {
                            database2.execSQL("update radios set love = " + love + " where id = " + id);
                        } else {
                            collist.put(id, love);
                        }
                    } else {
                        database.execSQL("update radios set love = " + love + " where id = " + id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 查询所有地区
     */
    public static List<ProviceBean> getProvince() {
        // Builds a new local list that shadows the static province field, so repeated calls do not
        // share results.
        List<ProviceBean> province = new ArrayList<ProviceBean>();
        // The SQL drops empty areaName values, and the isEmpty check below also skips null ones.
        Cursor cursor = database.rawQuery("select distinct(areaName) from radios where areaName !=''  order by id asc ", null);
        while (cursor.moveToNext()) {
            String catalog = cursor.getString(cursor.getColumnIndex(PROVINCE));
            if (TextUtils.isEmpty(catalog)) {

                continue;
            } else {
                province.add(new ProviceBean(catalog));
            }
        }
        cursor.close();
        return province;
    }

    /**
     * Opens filePath into database2 only when the file exists; otherwise database2 keeps its
     * previous value.
     */
    public static void openDataBase2(Context con) {
        File dataBaseFile = new File(filePath);
        if (dataBaseFile.exists()) {
            Logger.e("存在111数据库");
            DataBaseUtil.database2 = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Orders stations by channel name using Collator rules for Locale.CHINA instead of raw
     * character codes. getRadioInfos creates a new comparator, and so a new Collator, on each
     * call.
     */
    public static class RadioInfoComparator implements Comparator<RadioInfoBean> {
        Collator cmp = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(RadioInfoBean o1, RadioInfoBean o2) {
            return cmp.compare(o1.getChannelName(), o2.getChannelName());
        }
    }
}
