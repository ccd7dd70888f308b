/*
 * Keeps per-data version numbers in a JSON file: Initliaze reads it back through JsonApi and Save
 * writes the current fields to the same path. Both build that path from
 * FileManager.ConfigFilesDir, so FileManager.Initialize must have run first.
 */
package com.beltevik.common;

import android.app.Application;

import com.beltevik.common.json.JsonApi;

/**
 * 本地配置：记录各项服务端数据的版本号，保存在配置目录的localconfig.json里
 */
public class Localconfig {
    public static final String FileName="localconfig.json";

    /**
     * Each version starts at 0 in a newly constructed object.
     */
    public int urlmapver=0;
    public int pluginver=0;
    public int channelver=0;
    public int msgsver=0;
    public int advsver=0;

    /**
     * 读取保存的配置，文件不存在或读取失败时返回null
     */
    public static Localconfig Initliaze(Application app){
        return JsonApi.getFileObject(FileManager.ConfigFilesDir+FileName,Localconfig.class);
    }

    public void Save(){
        JsonApi.saveToFile(FileManager.ConfigFilesDir+FileName,this);
    }
}
