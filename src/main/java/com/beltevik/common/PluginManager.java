/*
 * Keeps static tables of plugin descriptors keyed by subapp id. Server-supplied entries are
 * persisted to pluginmap.json in the config directory, and a fixed built-in set serves as
 * fallback. Initialize restores the saved table. UpdatePluginInfos replaces it from a web
 * response, saves it, and then checks each plugin file's md5, deleting and re-downloading any
 * mismatch. startPlugin resolves a channel's subapp id to a descriptor, marks the channel current
 * and launches the descriptor's activity. All state is static and shared, including an md5 cache
 * for plugin files.
 */
package com.beltevik.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.net.NetFile;
import com.beltevik.common.net.getfilecallback;
import com.beltevik.common.util.md5util;
import com.beltevik.common.webapi.channelinfo;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.plugininfo;
import com.beltevik.common.webapi.system_getplugininfos;
import com.beltevik.util.GetRadioPlayerType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PluginManager {
    public static final String FileName="pluginmap.json";
    /**
     * Built-in descriptors, filled in the static block; consulted only when AppInfos has no entry
     * for the id.
     */
    public static HashMap<Integer,plugininfo> NativeAppInfos=new HashMap<Integer,plugininfo>();
    /**
     * Replaced as a whole by Initialize, when the saved file yields a map, and by
     * UpdatePluginInfos.
     */
    public static HashMap<Integer,plugininfo> AppInfos=new HashMap<Integer,plugininfo>();
    /**
     * Both current-plugin fields are overwritten only when startPlugin finds a descriptor;
     * otherwise they keep their previous values.
     */
    public static String CurrentPluginParameter=null;
    public static plugininfo CurrentPluginInfo=null;

    /**
     * The three negative ids have no entry in NativeAppInfos, so getplugininfo finds them only if
     * the server supplies them.
     */
    public static  int LocalAudio=-1;
    public static  int LocalVideo=-2;
    public static  int LocalMedia=-3;
    public static  int SystemMedia=1;
    public static  int DiyMedia=2;
    public static  int NetRadio=7;

    static {
        plugininfo systemmedia=new plugininfo();
        systemmedia.subappid=SystemMedia;
        systemmedia.activity="com.beltevik.activity.SysmusicActivity";
        NativeAppInfos.put(SystemMedia,systemmedia);
        plugininfo netRadio=new plugininfo();
        netRadio.subappid=NetRadio;
        netRadio.activity="com.beltevik.activity.RadioChanActivity";
        NativeAppInfos.put(NetRadio,netRadio);
        plugininfo diymedia=new plugininfo();
        diymedia.subappid=DiyMedia;
        diymedia.activity="com.beltevik.activity.DiymusicActivity";
        NativeAppInfos.put(DiyMedia,diymedia);


        // fileMd5s is declared further down without an initializer, so this assignment in the
        // static block is not overwritten later during class initialization.
        fileMd5s=new HashMap<>();
    }

    public static void Initialize(Application app){

        // A null result keeps whatever AppInfos already held and records plugin version 0 in
        // LocalConfig.
        HashMap<Integer,plugininfo> configinfos=JsonApi.getFileObject(FileManager.ConfigFilesDir + FileName,new TypeToken<HashMap<Integer,plugininfo>>() {}.getType());
        if(configinfos==null){
            common.LocalConfig.pluginver=0;
        }else{
            // Clearing before putAll ensures ids absent from the saved file do not survive from an
            // earlier load.
            AppInfos.clear();
            AppInfos.putAll(configinfos);
        }

    }

    /**
     * Server entries win. If the server supplies id 7, its descriptor is used instead of the
     * built-in radio one.
     */
    private static plugininfo getplugininfo(int pluginId){
        plugininfo info=AppInfos.get(pluginId);
        if(info==null){
            info=NativeAppInfos.get(Integer.valueOf(pluginId));
        }
        return info;
    }
    /**
     * Returns true only when a descriptor is found. On false, the channel has still been made
     * current and its "_new" flag cleared.
     */
    public static boolean startPlugin(Context context, channelinfo chinfo, int pos){

        int pluginId=chinfo.subappid;
        /* 频道播放后 状态置为查看过 */
        if(PlayerManager.readBoolean(chinfo.id + "_new", false)){
            // Clears the per-channel "_new" marker, stored under the key channel id + "_new".
            PlayerManager.saveBoolean(chinfo.id + "_new", false,true);
        }

        //设置为当前频道
        ChannelManager.SetCurrent(chinfo,pos);
        // The extras below come from ChannelManager.webname and ChannelManager.param, not from
        // chinfo, so SetCurrent must run first.
        boolean bret=false;
        plugininfo info=getplugininfo(pluginId);
        if(info!=null ){
            CurrentPluginInfo=info;
            CurrentPluginParameter=info.param;
            Intent intent=new Intent();

            // Channel 141 picks its player class by radio player kind: "1" gives the second class,
            // "3" the first, and any other kind uses the plugin's own activity.
            if(chinfo.id == ChannelManager.NET_RADIO){
                String nativeRadioPlayer="com.beltevik.activity.RadioChanAcitivity";
                String otherRadioPlayer="com.beltevik.activity.RadioChanAcitivity2";
                String currentRadioPlayer=info.activity;
                GetRadioPlayerType getRadioPlayerType=new GetRadioPlayerType(context);
                if(getRadioPlayerType.getLocalRadioPlayerKind().equals("1")){
                    currentRadioPlayer=otherRadioPlayer;
                }else if(getRadioPlayerType.getLocalRadioPlayerKind().equals("2")){
                    // 类型2 不指定播放器
                } else if(getRadioPlayerType.getLocalRadioPlayerKind().equals("3")){
                    currentRadioPlayer=nativeRadioPlayer;
                }
                intent.setClassName(common.App.getPackageName(),currentRadioPlayer);
                intent.putExtra("name",ChannelManager.webname);
                intent.putExtra("param",ChannelManager.param);
            }else{
                intent.setClassName(common.App.getPackageName(),info.activity);
                intent.putExtra("name",ChannelManager.webname);
                intent.putExtra("param",ChannelManager.param);
            }

            Log.d(TAG, "startPlugin: class="+info.activity+",name="+ChannelManager.webname+",param="+ChannelManager.param);
            // When play_status is "0" and the player is playing, no activity is started, yet the
            // method still returns true.
            if (ChannelManager.play_status != null&&PlayerManager.isPlaying()&&ChannelManager.play_status.equals("0")) {
                Log.d(TAG, "startPlugin: startActivityForResult");
            } else {
                Log.d(TAG, "startPlugin: startActivity");
                context.startActivity(intent);
            }

            bret=true;
        }

        return  bret;
    }
    /**
     * Variant for media lists. It returns nothing, leaves the "_new" marker alone, and passes the
     * list and position as extras instead of name and param.
     */
    public static void startPlugin(Context context,channelinfo chinfo, int pos,List<mediaiteminfo> data){
        int pluginId=chinfo.subappid;

        ChannelManager.SetCurrent(chinfo,pos);


        plugininfo info=getplugininfo(pluginId);
        if(info!=null ){
            CurrentPluginInfo=info;
            CurrentPluginParameter=info.param;
            Intent intent=new Intent();
            intent.setClassName(common.App.getPackageName(),info.activity);
            // The list's runtime type must implement Serializable, such as ArrayList, or this cast
            // throws ClassCastException.
            intent.putExtra("mediaInfo", (Serializable) data);
            intent.putExtra("position",pos);
            context.startActivity(intent);
        }

    }

    /**
     * If webinfo.data repeats an id, the later entry wins. The md5 cache is cleared so every
     * plugin file is re-hashed. The table is saved before the file check, so it persists even if
     * downloads fail.
     */
    public static void UpdatePluginInfos(system_getplugininfos webinfo){
        AppInfos.clear();
        fileMd5s.clear();
        for( plugininfo info:webinfo.data){
            AppInfos.put(info.subappid,info);
        }
        common.LocalConfig.pluginver=webinfo.ver;
        common.LocalConfig.Save();
        Save();
        CheckAndUpdatePluginFiles();
    }
    public static void Save(){
        JsonApi.saveToFile(FileManager.ConfigFilesDir + FileName,AppInfos);

    }


    private static HashMap<String,String> fileMd5s;
    private static final String TAG = "PluginManager";

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. For dir "/p/"
     * and file "/p/a.apk", the prefix is "/p/" and the longer path passes. The length check
     * rejects the directory itself.
     */
    private static boolean isInsidePluginDir(String dir, File file) throws IOException {
        String base = new File(dir == null ? "" : dir).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (dir == null || dir.isEmpty() || dir.endsWith("/") || dir.endsWith(File.separator)) {
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix) && path.length() > prefix.length();
        }
        return path.startsWith(base) && path.length() > base.length();
    }

    /**
     * Entries missing apkfile, appurl or md5 are skipped entirely.
     */
    public static void CheckAndUpdatePluginFiles(){
        //检查所有的插件，如果插件文件存在，校验md5，不一致则升级删除原来的
        for(plugininfo info: AppInfos.values()){
            if(info.apkfile==null || info.apkfile.isEmpty() ) continue;
            if(info.appurl==null || info.appurl.isEmpty() ) continue;
            if(info.md5==null || info.md5.isEmpty() ) continue;
            try {
                String filename=FileManager.PluginFilesDir + info.apkfile;
                // Entries whose apkfile resolves outside PluginFilesDir are skipped.
                if(!isInsidePluginDir(FileManager.PluginFilesDir, new File(filename))) continue;
                // A cached hash avoids re-reading the file. After a mismatch the cache is set to
                // null, so the next pass hashes again.
                String omd5=fileMd5s.get(info.apkfile);
                if(omd5==null || omd5.isEmpty())
                {
                    omd5= md5util.getFileMD5(new File(filename));
                    fileMd5s.put(info.apkfile,omd5);
                }
                // A null hash, for example when the file cannot be read, counts as a mismatch and
                // leads to deletion and download.
                if (omd5!=null && omd5.equalsIgnoreCase(info.md5)) continue;
                //我已经不需要这个文件啦
                try {new File(filename).delete();}catch (Exception e){}
                fileMd5s.put(info.apkfile,null);

                // The download address is first rewritten through the UrlParse substitution map.
                String url= UrlParse.Parse(info.appurl);
                // The descriptor is passed as state, so the callback can cache the downloaded
                // file's md5 under the same apkfile key.
                String dfile=  NetFile.GetFile(filename, url, info, new getfilecallback() {
                    @Override
                    public void OnResult(int resultCode, String msg, File bt, Object state) {
                        if (resultCode == 0) {
                            plugininfo iinfo = (plugininfo)state;
                            String md5 = md5util.getFileMD5(bt);
                            fileMd5s.put(iinfo.apkfile, md5);
                        }
                    }
                    @Override
                    public void OnProcess(float percent,Object state) { }
                });
                if(dfile==null) {
                    Toast.makeText(common.App,"正在更新插件:"+info.apkfile+" 请稍候", Toast.LENGTH_LONG).show();

                }
            }
            catch (Exception e)
            {
                // Any exception, including IOException from resolving canonical paths, skips only
                // this entry.
                continue;
            }
        }
    }

}
