/*
 * Names videocache files by the MD5 digest of the full URL, so equal URLs share one file and any
 * difference, including query text, gives another.
 */
package com.beltevik.util;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

/**
 *
 * 修改Media缓存文件名
 */
public class MediaFileNameGenerator implements FileNameGenerator {
    private static final String TAG= MediaFileNameGenerator.class.getSimpleName();
    @Override
    public String generate(String url) {
        String  fileName = ProxyCacheUtils.computeMD5(url);
        Log.d(TAG,"generate:url="+url+"   fileName="+fileName);
        return fileName;
    }
}
