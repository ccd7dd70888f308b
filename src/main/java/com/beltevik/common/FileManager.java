/*
 * Sets up the app's storage folders and offers static text, copy, delete and size helpers over
 * them. Initialize must run first: it fills the static directory paths, and the other methods
 * build file paths by appending names to them. saveBoth calls Initialize itself when
 * ConfigFilesDir is still null, while check returns early in that case. The IO helpers catch
 * IOException, print it and report failure as null or false instead of throwing.
 */
package com.beltevik.common;

import android.content.Context;

import com.beltevik.bean.SongsInfo;
import com.beltevik.common.util.Constant;
import com.beltevik.main.InCarApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的存储目录（都以"/"结尾）和文件读写
 */
public class FileManager {
    /**
     * Every path field below is null until Initialize has run.
     */
    public static String BaseFilesDir;//应用存储根目录
    public static String ConfigFilesDir;//配置文件
    public static String MediaListFilesDir;//播放列表
    public static String MediaFilesDir;//媒体缓存
    public static String CacheFilesDir;//临时文件
    public static String AblumFilesDir;//歌词
    public static String CollectDir;//收藏的歌曲
    public static String DiyIconDir;//自定义频道图标
    public static String PluginFilesDir;//插件apk
    public static String LogDir;//日志
    public static String updateApkDir;//升级包
    /**
     * The five numbered folders append "/1/" to "/5/" to this path, and mkdirs on them also
     * creates this parent folder, so it needs no makeDir call of its own.
     */
    public static String AdvertisementDir;//广告（不带"/"）
    public static String AdvertisementDir1;
    public static String AdvertisementDir2;
    public static String AdvertisementDir3;
    public static String AdvertisementDir4;
    public static String AdvertisementDir5;

    /**
     * 在外部存储的应用目录（没有时用内部files目录）下建立各个目录
     */
    public static void Initialize(Context context) {
        // getExternalFilesDir can return null when shared storage is not available.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // The trailing slash lets each subfolder name be appended directly.
        BaseFilesDir = makeDir(base.getAbsolutePath() + "/");
        ConfigFilesDir = makeDir(BaseFilesDir + "config/");
        MediaListFilesDir = makeDir(BaseFilesDir + "medialist/");
        MediaFilesDir = makeDir(BaseFilesDir + "media/");
        CacheFilesDir = makeDir(BaseFilesDir + "cache/");
        AblumFilesDir = makeDir(BaseFilesDir + "ablum/");
        CollectDir = makeDir(BaseFilesDir + "colletion/");
        DiyIconDir = makeDir(BaseFilesDir + "diyicon/");
        PluginFilesDir = makeDir(BaseFilesDir + "plugin/");
        LogDir = makeDir(BaseFilesDir + "log/");
        updateApkDir = makeDir(BaseFilesDir + "update/");
        AdvertisementDir = BaseFilesDir + "advertisement";
        AdvertisementDir1 = makeDir(AdvertisementDir + "/1/");
        AdvertisementDir2 = makeDir(AdvertisementDir + "/2/");
        AdvertisementDir3 = makeDir(AdvertisementDir + "/3/");
        AdvertisementDir4 = makeDir(AdvertisementDir + "/4/");
        AdvertisementDir5 = makeDir(AdvertisementDir + "/5/");
    }

    /**
     * Creates the folder with any missing parents and returns the same string, so each field is
     * assigned in one step; the mkdirs result is not checked, so an existing folder and a failed
     * creation both return the path.
     */
    private static String makeDir(String dir) {
        new File(dir).mkdirs();
        return dir;
    }

    public static boolean fileIsExists(String fileName) {
        // Returns false for a null name rather than throwing.
        return fileName != null && new File(fileName).exists();
    }

    public static String getFileContent(String fileName) {
        return getFileContent(new File(fileName));
    }

    /**
     * 读出整个文件的文本，不存在或读失败时返回null
     */
    public static String getFileContent(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            // readAll closes the stream itself, so no finally block is needed here; the bytes are
            // decoded as UTF-8.
            return new String(readAll(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a whole asset as UTF-8 text, or returns null when the asset cannot be opened or read.
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            return new String(readAll(context.getAssets().open(fileName)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a stream to its end and always closes it. The buffer starts at available() bytes, or
     * 1024 when that is 0, and doubles whenever it fills. Example: with available() 0 and a
     * 3000-byte stream the buffer grows 1024, 2048, 4096, and the result is trimmed to 3000 bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            byte[] buf = new byte[in.available() > 0 ? in.available() : 1024];
            int len = 0, n;
            while ((n = in.read(buf, len, buf.length - len)) != -1) {
                len += n;
                // Growing as soon as the buffer is full keeps buf.length - len above zero, so read
                // is never asked for zero bytes, which would return 0 instead of -1 and never end
                // the loop.
                if (len == buf.length) {
                    buf = Arrays.copyOf(buf, len * 2);
                }
            }
            return Arrays.copyOf(buf, len);
        } finally {
            in.close();
        }
    }

    public static boolean SaveFileContent(String content, String fileName) {
        return SaveFileContent(content, new File(fileName));
    }

    /**
     * 写入文本（覆盖），需要时建立上级目录
     */
    public static boolean SaveFileContent(String content, File file) {
        try {
            // getParentFile is null for a bare relative name, and then there is no folder to
            // create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file, so the new content fully replaces the
            // old.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存到手机内存（应用的files目录）
     */
    public static boolean savetoFile(String content, String fileName) {
        // Uses the application context's internal files dir, which does not depend on Initialize.
        return SaveFileContent(content, new File(InCarApplication.getContext().getFilesDir(), fileName));
    }

    /**
     * 设备ID_NEW：配置目录和手机内存各保存一份，已有的不覆盖
     */
    public static void saveNewDev(String deviceIdNew) {
        saveBoth(deviceIdNew, "deviceIdNew");
    }

    public static void saveDid() {
        saveBoth(Constant.dID, "did");
    }

    /**
     * 记录已激活
     */
    public static void saveActivation() {
        saveBoth("1", "activation");
    }

    /**
     * Writes the same value under one name to ConfigFilesDir and to the internal files dir,
     * skipping each copy that already exists, so the first value saved in each place wins. A null
     * value writes nothing. Example: saveActivation writes "1" to config/activation and
     * files/activation, and later calls change neither file.
     */
    private static void saveBoth(String content, String name) {
        if (content == null) {
            return;
        }
        // Sets up the folders when a save comes before Initialize, passing
        // InCarApplication.getInstance() as the Context.
        if (ConfigFilesDir == null) {
            Initialize(InCarApplication.getInstance());
        }
        if (!fileIsExists(ConfigFilesDir + name)) {
            SaveFileContent(content, ConfigFilesDir + name);
        }
        if (!new File(InCarApplication.getContext().getFilesDir(), name).exists()) {
            savetoFile(content, name);
        }
    }

    public static void deleteFile(String fileName) {
        if (fileName != null) {
            deleteFile(new File(fileName));
        }
    }

    /**
     * 删除文件，目录连同其中的内容一起删除
     */
    public static void deleteFile(File file) {
        // Recurses into folders first because File.delete removes only empty directories;
        // listFiles can return null, and that case is treated as an empty folder.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    /**
     * 有缓存目录时才需要清理
     */
    public static boolean isDeleteFile() {
        return fileIsExists(BaseFilesDir);
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * 目录下所有文件的总大小
     */
    public static long getFileSizes(File dir) {
        // Sums file lengths through all nested folders; folders themselves add nothing, and one
        // that cannot be listed counts as 0.
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFileSizes(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Picks the largest unit that the size reaches and prints two decimals. Example: 1536 is not
     * under 1024 but is under 1048576, so it prints 1536 / 1024 as "1.50K".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "M";
        }
        return df.format((double) size / 1073741824) + "G";
    }

    /**
     * Copies in 4096-byte chunks, overwriting newPath, with both streams closed in nested finally
     * blocks; any IOException, such as a missing parent folder for newPath, returns false.
     */
    public static boolean copyFilePath(String oldPath, String newPath) {
        try {
            InputStream in = new FileInputStream(oldPath);
            try {
                OutputStream out = new FileOutputStream(newPath);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 媒体缓存超过common.TotalSize时，从最旧的文件开始删除
     */
    public static void check() {
        // With MediaFilesDir unset or not listable there is nothing to trim.
        File[] files = MediaFilesDir == null ? null : new File(MediaFilesDir).listFiles();
        if (files == null) {
            return;
        }
        // The total counts everything under the folder, while the loop below walks its top-level
        // entries sorted by lastModified, oldest first.
        long total = getFileSizes(new File(MediaFilesDir));
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the oldest entries until the total is at or below common.TotalSize. Example:
        // with a limit of 100 and files of 60, 50 and 40 from oldest to newest, the total of 150
        // drops to 90 after the first deletion and the loop stops.
        for (int i = 0; i < files.length && total > common.TotalSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * 按路径合并两个列表，路径相同时保留listA的；listA为null时返回listB
     */
    public static List<SongsInfo> jionList(List<SongsInfo> listA, List<SongsInfo> listB) {
        // A null list returns the other list as it is, not a copy.
        if (listA == null) {
            return listB;
        }
        if (listB == null) {
            return listA;
        }
        // LinkedHashMap keeps insertion order, so the result lists listA's paths first and then
        // new paths from listB; a path repeated inside listA keeps its first position but its last
        // item.
        Map<String, SongsInfo> map = new LinkedHashMap<>();
        for (SongsInfo item : listA) {
            map.put(item.getPath(), item);
        }
        for (SongsInfo item : listB) {
            // Inside listB the first item for a path wins, since later ones find the key already
            // present.
            if (!map.containsKey(item.getPath())) {
                map.put(item.getPath(), item);
            }
        }
        return new ArrayList<>(map.values());
    }
}
