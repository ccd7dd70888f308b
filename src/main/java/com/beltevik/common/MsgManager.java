package com.beltevik.common;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.webapi.advertsinfo;
import com.beltevik.common.webapi.msginfo;
import com.beltevik.common.webapi.system_getadverts;
import com.beltevik.common.webapi.system_getmsgs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches messages and adverts per channel id and mirrors each map to its own JSON file in the
 * config directory.
 */
public class MsgManager {
    public static final String FileName="msgs.json";
    public static final String FileName2="ads.json";
    public static HashMap< Integer, ArrayList<msginfo>> msgs=new HashMap<Integer, ArrayList<msginfo>>();
    public static HashMap< Integer, ArrayList<advertsinfo>> advs=new HashMap<Integer, ArrayList<advertsinfo>>();

    /**
     * A map is replaced only when its file parses to a non-null map. Any exception is swallowed
     * and leaves the in-memory maps as they were.
     */
    public static void Initialize(Application app){
        try
        {
            File sfile=new File(FileManager.ConfigFilesDir+FileName);
            if(sfile.exists()) {
                HashMap<Integer, ArrayList<msginfo>> msginfos=JsonApi.getFileObject(sfile,new TypeToken<HashMap< Integer, ArrayList<msginfo>>>() {}.getType());
                if(msginfos==null) return;
                // Clearing and refilling keeps the same map instance, so holders of msgs see the
                // reloaded entries.
                msgs.clear();
                msgs.putAll(msginfos);
            }

            File sfile2=new File(FileManager.ConfigFilesDir+FileName2);
            if(sfile2.exists()) {
                HashMap<Integer, ArrayList<advertsinfo>> advsinfo=JsonApi.getFileObject(sfile2,new TypeToken<HashMap< Integer, ArrayList<advertsinfo>>>() {}.getType());
                if(advsinfo==null) return;
                advs.clear();
                advs.putAll(advsinfo);
            }

        }catch (Exception e){}
    }

    /**
     * Appends every incoming message to its channel list, so the same message delivered twice is
     * stored twice.
     */
    public static void UpdateMsgs(system_getmsgs webinfo){
        if(webinfo.msgs!=null){
            for( msginfo info:webinfo.msgs){
                ArrayList<msginfo> cmsgs=msgs.get(info.id);
                if(cmsgs==null) {
                    cmsgs=new ArrayList<msginfo>();
                    msgs.put(info.id,cmsgs);
                }
                cmsgs.add(info);

            }
            Save();
            common.UpdateMainMsgs();


        }
        // Versions are recorded even when the response carries no messages.
        common.LocalConfig.advsver=webinfo.ver;
        common.LocalConfig.msgsver=webinfo.ver;
        common.LocalConfig.Save();
    }

    public static void UpdateAdverts(system_getadverts webinfo){
        if(webinfo.msgs!=null) {
            for (advertsinfo info : webinfo.msgs) {
                ArrayList<advertsinfo> channelAdvs = advs.get(info.id);
                if (channelAdvs == null) {
                    channelAdvs = new ArrayList<advertsinfo>();
                    advs.put(info.id, channelAdvs);
                }
                channelAdvs.add(info);

            }
            SaveAdverts();
        }
    }

    public static void Save(){
        JsonApi.saveToFile(FileManager.ConfigFilesDir+FileName,msgs);
    }
    public static void SaveAdverts(){
        JsonApi.saveToFile(FileManager.ConfigFilesDir+FileName2,advs);
    }


    /**
     * Returns null for a channel that has no entry.
     */
    public static ArrayList<msginfo> getChannelMsgs(int id){
        return msgs.get(id);
    }
    public static ArrayList<advertsinfo> getChannelAdvs(int id){
        return advs.get(id);
    }

    /**
     * Counts unread messages across all channels; 0 when nothing is cached.
     */
    public static int getNewCount(){
        int newcount=0;
        for (ArrayList<msginfo> en : msgs.values()) {
            for(msginfo info:en){
                if(!info.readed)  newcount++;
            }

        }
        return newcount;
    }

}
