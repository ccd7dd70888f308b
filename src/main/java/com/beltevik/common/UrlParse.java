/*
 * Holds a substitution map read from urlmap.json, first from the config directory and otherwise
 * from the bundled asset. It rewrites URLs by replacing each key with its value. The map's version
 * goes into LocalConfig.urlmapver, which is 0 when no map loads. The class also checks for local
 * media files by item id and percent-encodes URIs in GBK.
 */
package com.beltevik.common;

import android.app.Application;

import com.beltevik.common.json.JsonApi;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.system_geturlmap;
import com.beltevik.main.InCarApplication;

import java.io.File;
import java.net.URLEncoder;

public class UrlParse {
    public static final String FileName="urlmap.json";


    public static system_geturlmap map=null;

    public static void Initialize(Application app){
        try{

            FileManager.Initialize(InCarApplication.getInstance());
            File sfile=new File(FileManager.ConfigFilesDir+FileName);
            if(sfile.exists()) {
                map = JsonApi.getFileObject(FileManager.ConfigFilesDir + FileName, system_geturlmap.class);
                if(map!=null){
                    common.LocalConfig.urlmapver=map.ver;
                    return;
                }
            }


            // Reached only when the config file is absent or parses to null.
            if(map==null) {
                common.LocalConfig.urlmapver=0;
                map= JsonApi.getAssetsObject(InCarApplication.getInstance(),FileName,system_geturlmap.class);
                if(map!=null)   {
                    common.LocalConfig.urlmapver=map.ver;

                }
            }

        }
        catch(Throwable e){
            // Any failure, including the asset fallback, leaves urlmapver at 0.
            common.LocalConfig.urlmapver=0;
        }
    }

    /**
     * Keys are applied in key-set iteration order, each replacing all occurrences, so overlapping
     * keys can interact. Null, empty input or a missing map returns the input unchanged.
     */
    public static String Parse(String url){
        if (url==null || url.length()<1 || map==null || map.data==null) return  url;
        for(String key: map.data.keySet()){
            String value=map.data.get(key);
            if(value==null) continue;
            url=url.replace(key,value);
        }
        url=url.replace("//","/").replace("\\\\","\\").trim().replace(":/","://");

        return  url;

    }



    public static boolean isLocalMediaFileExist(mediaiteminfo info){
        if(info==null) return false;
        String fileName=FileManager.MediaFilesDir+info.id;
        return FileManager.fileIsExists(fileName);
    }

    /**
     * A partial "<id>.download" file also counts as played.
     */
    public static boolean isLocalMediaFilePlayed(mediaiteminfo info){
        if(info==null) return false;
        String fileName=FileManager.MediaFilesDir+info.id;
        if (FileManager.fileIsExists(fileName)) return true;
        return FileManager.fileIsExists(FileManager.MediaFilesDir+info.id+".download");
    }


    public static void UpdateMap(system_geturlmap newmap){
        map=newmap;
        Save();

    }
    public static void Save(){
        JsonApi.saveToFile(FileManager.ConfigFilesDir+FileName,map);
    }

    private static final String TAG = "UrlParse";

    public static String parseAndEncodeUri(String srcuri,String encoding){
        String uri=Parse(srcuri);
        uri=UrlParse.encodeUri(uri,encoding);
        return uri;
    }

    public static String encodeUri(String uri,String encoding){
        try {
            // Encodes everything, then restores ':', '/', '?' and '=' and turns '+' (an encoded
            // space) into %20. So "a b/c?d=1" becomes "a%20b/c?d=1". A literal '+' in the input
            // arrives as %2B and is untouched. On an exception the input is returned as it was.
            uri= URLEncoder.encode(uri, "GBK");
            uri=uri.replace("%3A",":");
            uri=uri.replace("%2F","/");
            uri=uri.replace("%3F","?");
            uri=uri.replace("%3D","=");
            uri=uri.replace("+","%20");

        }catch (Exception e){}
        return uri;
    }

}
