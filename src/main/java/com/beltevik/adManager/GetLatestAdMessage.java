/*
 * Keeps a local cache of advertisement files in step with an ad list fetched from a server.
 * getLatestAdMessage posts the token and city, then either saves the returned JSON and downloads
 * every listed URL, or compares it kind by kind with the saved JSON, deletes files of dropped
 * URLs, queues downloads of added ones and overwrites the saved JSON. Downloads are dispatched
 * through a Handler whose message codes 1 to 5 name one ad kind and 100 means all kinds; each
 * finished download records the URL and its local path in the Advertisement_info preferences. The
 * public lookups read the saved JSON, filter by time window or channel, map URLs to stored paths,
 * and queue downloads for URLs that have no stored path yet.
 */
package com.beltevik.adManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.FileManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.main.InCarApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestAdMessage {

    /**
     * The five kind codes serve as keys under "vers" in the ad JSON, as download folder selectors,
     * and, parsed as integers, as the Handler message codes 1 to 5.
     */
    private static final String bootAds = "1";        //开机加载广告的种类
    private static final String drivingAds = "2";    //行车加载广告的种类
    private static final String channelAds = "3";     //频道
    private static final String synthesisAds = "4";   //合成插入广告的种类
    private static final String pauseAds = "5";     //暂停广告的种类
    /**
     * Used to open the Advertisement_info preferences again in the lookup methods.
     */
    private final Context context;
    /**
     * Preferences that map each ad URL to the absolute path of its downloaded file; an empty
     * lookup result means not downloaded yet.
     */
    private final SharedPreferences sp;
    /**
     * One editor is shared by the download callbacks and deleteFiles, and each change is committed
     * at once.
     */
    private final SharedPreferences.Editor editor;

    private String jsonString;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object; that thread needs a Looper.
     */
    private final MyHandler mHanlder =new MyHandler(this);

    /**
     * Holds token and city from construction time and is sent again on every call of
     * getLatestAdMessage.
     */
    private final RequestParams params=new RequestParams();

    /**
     * Turns messages into downloads: codes 1 to 5 carry a list of URLs for that kind, code 100
     * carries nothing and downloads every URL of all five kinds from the saved JSON.
     */
    static class MyHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the owner alive; once it is collected,
         * pending messages do nothing.
         */
        private final WeakReference<GetLatestAdMessage> mActivity;

        public MyHandler(GetLatestAdMessage activity){
            mActivity=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Any other message code, including 0, matches no case and is ignored.
            super.handleMessage(msg);

            GetLatestAdMessage mGetLatestAdMessage=mActivity.get();
            if(mGetLatestAdMessage!=null){
                switch (msg.what){
                    // The object is always an ArrayList of URL strings, built by compare or by the
                    // two lookup methods.
                    case 1:
                        @SuppressWarnings("unchecked")
                        ArrayList<String> newUrls1=(ArrayList)msg.obj;
                        mGetLatestAdMessage.dolwnLoadNewAd(newUrls1,bootAds);
                        break;

                    case 2:
                        @SuppressWarnings("unchecked")
                        ArrayList<String> newUrls2=(ArrayList)msg.obj;
                        mGetLatestAdMessage.dolwnLoadNewAd(newUrls2,drivingAds);
                        break;

                    case 3:
                        @SuppressWarnings("unchecked")
                        ArrayList<String> newUrls3=(ArrayList)msg.obj;
                        mGetLatestAdMessage.dolwnLoadNewAd(newUrls3,channelAds);
                        break;

                    case 4:
                        @SuppressWarnings("unchecked")
                        ArrayList<String> newUrls4=(ArrayList)msg.obj;
                        mGetLatestAdMessage.dolwnLoadNewAd(newUrls4,synthesisAds);
                        break;

                    case 5:
                        @SuppressWarnings("unchecked")
                        ArrayList<String> newUrls5=(ArrayList)msg.obj;
                        mGetLatestAdMessage.dolwnLoadNewAd(newUrls5,pauseAds);
                        break;

                    // Sent after the ad list is saved for the first time; each downLoad call reads
                    // that saved file, so it must already be written when this runs.
                    case 100:

                        // Kinds are handled one after another; a kind whose JSON section is
                        // missing yields no URLs and downloads nothing.
                        mGetLatestAdMessage.downLoad(bootAds);
                        mGetLatestAdMessage.downLoad(drivingAds);
                        mGetLatestAdMessage.downLoad(channelAds);
                        mGetLatestAdMessage.downLoad(synthesisAds);
                        mGetLatestAdMessage.downLoad(pauseAds);
                        break;
                }
            }
        }
    }

    public GetLatestAdMessage(String city,Context context) {
        // The token is read once here, so a token that changes later is not seen by this instance.
        this.params.add("token",sessioninfo.token);
        this.params.add("city",city);
        this.context=context;
        // Same preferences file name as in the lookup methods, so all of them see the same
        // URL-to-path entries.
        sp=context.getSharedPreferences("Advertisement_info", Context.MODE_PRIVATE);
        editor=sp.edit();
    }

    public void getLatestAdMessage() {
        // With ads switched off no request is made and the saved state stays as it is.
        if (InCarApplication.isShowAd){
            Net.post("http://api.adserver.example//ad/getAdList", params, new NoParser(),new Net.Callback<String>() {

                @Override
                public void callback(Result<String> body) {
                    // Only status 1 is handled; any other status leaves the saved JSON and local
                    // files unchanged.
                    if (body.getStatus() == 1) {
                        try {
                            // The saved list lives at a fixed name inside the advertisement folder
                            // and is the baseline for the next comparison.
                            File file=new File(FileManager.AdvertisementDir+"/adMessage.json");
                            // No saved list means nothing to compare against, so the response is
                            // written first and message 100 then downloads every URL of every
                            // kind.
                            if (!file.exists()) {
                                FileOutputStream fos=new FileOutputStream(file);
                                fos.write(body.getResult().getBytes());
                                fos.flush();
                                fos.close();
                                mHanlder.sendEmptyMessage(100);
                            }else {
                                // With a saved list present, only the differences are deleted or
                                // downloaded, and the file is overwritten inside that method
                                // afterwards.
                                compareAndDownLoadAdResource(body.getResult());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            },"GetLatestAdMessage");
        }
    }

    /**
     * Returns the version and ad list for one kind from the saved JSON, or null when ads are off,
     * the file is absent, or any step of reading or parsing throws.
     */
    private AdKindBean parsAdJson(String kind){
        if (!InCarApplication.isShowAd){
            return null;
        }
        File file=new File(FileManager.AdvertisementDir+"/adMessage.json");
        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators, which is fine for JSON because line breaks there
        // are only whitespace.
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                InputStreamReader reader=new InputStreamReader(in);
                BufferedReader br=new BufferedReader(reader);
                String line;
                while((line=br.readLine())!=null){
                    sb.append(line);
                }
                in.close();
                String stringJson = sb.toString();
                Type typeSongInFo = new TypeToken<ArrayList<AdBean>>(){}.getType();
                JSONObject json=new JSONObject(stringJson);
                // Expected shape is {"vers": {"1": {"ver": ..., "lists": [...]}, ...}}; each level
                // is turned back into text and parsed again before the next lookup.
                String vers=json.getString("vers");
                String ver=new JSONObject(new JSONObject(vers).get(kind).toString()).getString("ver").toString();
                // The lists array is handed to Gson as text so that each entry becomes an AdBean.
                String adMessage=new JSONObject(new JSONObject(vers).get(kind).toString()).getJSONArray("lists").toString();
                Gson gson = new Gson();
                ArrayList<AdBean> adList = gson.fromJson(adMessage, typeSongInFo);
                return new AdKindBean(ver,adList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing or after a caught exception.
        return null;
    }

    /**
     * 获取当前类型广告的所有地址链接
     */
    private ArrayList<String> getKindAd(String kind){

        // Returns every URL of every bean of the kind, with no time-window filter, or null when
        // ads are off or the kind cannot be parsed.
        if(!InCarApplication.isShowAd) {
            return null;
        }


        AdKindBean adKindBean = parsAdJson(kind);
        if (adKindBean!=null) {
            ArrayList<AdBean> adBeens = adKindBean.getAdBeens();
            ArrayList<String> list=new ArrayList<>();
            // Each bean can carry several URLs, and all of them are flattened into one list in
            // bean order; duplicates are kept.
            for (AdBean adBean : adBeens) {
                String[] arr_url=adBean.getList();
                Collections.addAll(list, arr_url);
            }
            return list;
        }
        return null;
    }

    /**
     * Compares the new server JSON with the saved one for each of the five kinds, then replaces
     * the saved file with the new JSON.
     */
    private void compareAndDownLoadAdResource(String newjsonString){

        if(!InCarApplication.isShowAd) {
            return;
        }

        // Beans stay null for any kind that could not be parsed; compare treats a null old bean as
        // empty and skips a null new bean.
        AdKindBean old_adKindBean1=null;
        AdKindBean old_adKindBean2=null;
        AdKindBean old_adKindBean3=null;
        AdKindBean old_adKindBean4=null;
        AdKindBean old_adKindBean5=null;
        AdKindBean new_adKindBean1=null;
        AdKindBean new_adKindBean2=null;
        AdKindBean new_adKindBean3=null;
        AdKindBean new_adKindBean4=null;
        AdKindBean new_adKindBean5=null;
        File file=new File(FileManager.AdvertisementDir+"/adMessage.json");
        StringBuilder sb = new StringBuilder();
        // If the saved file is missing or unreadable, the text stays empty and the parse below
        // fails, leaving every old bean null.
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                InputStreamReader reader=new InputStreamReader(in);
                BufferedReader br=new BufferedReader(reader);
                String line;
                while((line=br.readLine())!=null){
                    sb.append(line);
                }
                in.close();
            } catch (Exception ignored) {
            }
        }
        String stringJson = sb.toString();
        try {
            // Kinds are parsed in order 1 to 5 inside one try, so a JSONException at one kind
            // leaves that kind and the later ones null.
            JSONObject json=new JSONObject(stringJson);
            String vers=json.getString("vers");

            // Same parsing path as parsAdJson, repeated per kind so that one pass over the text
            // yields all five beans.
            String ver1=new JSONObject(new JSONObject(vers).get("1").toString()).getString("ver");
            String adMessage1=new JSONObject(new JSONObject(vers).get("1").toString()).getJSONArray("lists").toString();
            Gson gson1 = new Gson();
            Type typeSongInFo1 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList1 = gson1.fromJson(adMessage1, typeSongInFo1);
            old_adKindBean1= new AdKindBean(ver1,adList1);

            String ver2=new JSONObject(new JSONObject(vers).get("2").toString()).getString("ver");
            String adMessage2=new JSONObject(new JSONObject(vers).get("2").toString()).getJSONArray("lists").toString();
            Gson gson2 = new Gson();
            Type typeSongInFo2 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList2 = gson2.fromJson(adMessage2, typeSongInFo2);
            old_adKindBean2= new AdKindBean(ver2,adList2);

            String ver3=new JSONObject(new JSONObject(vers).get("3").toString()).getString("ver");
            String adMessage3=new JSONObject(new JSONObject(vers).get("3").toString()).getJSONArray("lists").toString();
            Gson gson3 = new Gson();
            Type typeSongInFo3 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList3 = gson3.fromJson(adMessage3, typeSongInFo3);
            old_adKindBean3= new AdKindBean(ver3,adList3);

            String ver4=new JSONObject(new JSONObject(vers).get("4").toString()).getString("ver");
            String adMessage4=new JSONObject(new JSONObject(vers).get("4").toString()).getJSONArray("lists").toString();
            Gson gson4 = new Gson();
            Type typeSongInFo4 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList4 = gson4.fromJson(adMessage4, typeSongInFo4);
            old_adKindBean4= new AdKindBean(ver4,adList4);

            String ver5=new JSONObject(new JSONObject(vers).get("5").toString()).getString("ver");
            String adMessage5=new JSONObject(new JSONObject(vers).get("5").toString()).getJSONArray("lists").toString();
            Gson gson5 = new Gson();
            Type typeSongInFo5 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList5 = gson5.fromJson(adMessage5, typeSongInFo5);
            old_adKindBean5= new AdKindBean(ver5,adList5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new JSON is parsed the same way; a kind missing from it keeps a null bean and is not
        // compared.
        try {
            JSONObject json=new JSONObject(newjsonString);
            String vers=json.getString("vers");

            String ver1=new JSONObject(new JSONObject(vers).get("1").toString()).getString("ver");
            String adMessage1=new JSONObject(new JSONObject(vers).get("1").toString()).getJSONArray("lists").toString();
            Gson gson1 = new Gson();
            Type typeSongInFo1 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList1 = gson1.fromJson(adMessage1, typeSongInFo1);
            new_adKindBean1= new AdKindBean(ver1,adList1);

            String ver2=new JSONObject(new JSONObject(vers).get("2").toString()).getString("ver");
            String adMessage2=new JSONObject(new JSONObject(vers).get("2").toString()).getJSONArray("lists").toString();
            Gson gson2 = new Gson();
            Type typeSongInFo2 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList2 = gson2.fromJson(adMessage2, typeSongInFo2);
            new_adKindBean2= new AdKindBean(ver2,adList2);

            String ver3=new JSONObject(new JSONObject(vers).get("3").toString()).getString("ver");
            String adMessage3=new JSONObject(new JSONObject(vers).get("3").toString()).getJSONArray("lists").toString();
            Gson gson3 = new Gson();
            Type typeSongInFo3 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList3 = gson3.fromJson(adMessage3, typeSongInFo3);
            new_adKindBean3= new AdKindBean(ver3,adList3);

            String ver4=new JSONObject(new JSONObject(vers).get("4").toString()).getString("ver");
            String adMessage4=new JSONObject(new JSONObject(vers).get("4").toString()).getJSONArray("lists").toString();
            Gson gson4 = new Gson();
            Type typeSongInFo4 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList4 = gson4.fromJson(adMessage4, typeSongInFo4);
            new_adKindBean4= new AdKindBean(ver4,adList4);

            String ver5=new JSONObject(new JSONObject(vers).get("5").toString()).getString("ver");
            String adMessage5=new JSONObject(new JSONObject(vers).get("5").toString()).getJSONArray("lists").toString();
            Gson gson5 = new Gson();
            Type typeSongInFo5 = new TypeToken<ArrayList<AdBean>>(){}.getType();
            ArrayList<AdBean> adList5 = gson5.fromJson(adMessage5, typeSongInFo5);
            new_adKindBean5= new AdKindBean(ver5,adList5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
                // All old beans are taken from the file before it is overwritten below; reversing
                // that order would compare the new list with itself.
                compare(bootAds,new_adKindBean1,old_adKindBean1);
                compare(drivingAds,new_adKindBean2,old_adKindBean2);
                compare(channelAds,new_adKindBean3,old_adKindBean3);
                compare(synthesisAds,new_adKindBean4,old_adKindBean4);
                compare(pauseAds,new_adKindBean5,old_adKindBean5);
                // The new JSON is written even if some kinds failed to parse, so it becomes the
                // baseline for the next run.
                try {
                    FileOutputStream fos=new FileOutputStream(file);
                    fos.write(newjsonString.getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    /**
     * Does nothing when the versions match; otherwise it deletes local files of URLs present only
     * in the old list and sends the URLs present only in the new list to the Handler for download.
     */
    private void compare(String kind,AdKindBean new_adKindBean,AdKindBean old_adKindBean){
        // A kind missing from the new JSON leaves its old files untouched.
        if (new_adKindBean==null) {
            return;
        }
        // A missing old bean becomes an empty one with a null version, so the version test fails
        // and every new URL counts as added.
        if (old_adKindBean==null) {
            old_adKindBean=new AdKindBean(null,new ArrayList<AdBean>());
        }
        //说明有更新的广告包
        if (!new_adKindBean.getVer().equals(old_adKindBean.getVer())) {
            // With old URLs [a, b] and new URLs [b, c], a is marked overdue and c is marked new; b
            // is kept as is.
            ArrayList<String> overdueAdUrl=new ArrayList<>();       //过期的广告
            ArrayList<String> newAdUrl=new ArrayList<>();           //新的广告
            ArrayList<AdBean> new_adBeens = new_adKindBean.getAdBeens();
            ArrayList<AdBean> old_adBeens = old_adKindBean.getAdBeens();
            ArrayList<String> newUrls=new ArrayList<>();
            ArrayList<String> oldUrls=new ArrayList<>();
            // URLs are flattened across all beans before comparing, so a URL that moves from one
            // bean to another counts as neither added nor removed.
            for (AdBean old_adBean : old_adBeens) {
                String[] old_list=old_adBean.getList();
                Collections.addAll(oldUrls, old_list);
            }
            for (AdBean new_adBean : new_adBeens) {
                String[] new_list=new_adBean.getList();
                Collections.addAll(newUrls, new_list);
            }
            // Nested loops compare every pair, so the cost grows with the product of the two list
            // sizes.
            for (String oldUrl : oldUrls) {
                boolean isOverdue=true;
                for (String newUrl: newUrls) {
                    if (oldUrl.equals(newUrl)){
                        isOverdue=false;
                        break;
                    }
                }
                if (isOverdue){
                    overdueAdUrl.add(oldUrl);
                }
            }
            // A URL listed twice in the new list and absent from the old one is added twice, so it
            // is downloaded twice.
            for (String newUrl : newUrls) {
                boolean isNew=true;
                for (String oldUrl : oldUrls) {
                    if (oldUrl.equals(newUrl)) {
                        isNew=false;
                        break;
                    }
                }
                if (isNew){
                    newAdUrl.add(newUrl);
                }
            }
            // Deletion runs at once on the current thread, while downloads are only queued on the
            // Handler.
            if(overdueAdUrl.size()>0) {
                deleteFiles(overdueAdUrl);
            }
            if(newAdUrl.size()>0) {
                // The message code equals the numeric kind, so the Handler sends the URLs back to
                // dolwnLoadNewAd with the same kind.
                switch(kind){
                    case bootAds:
                        Message message1=new Message();
                        message1.obj=newAdUrl;
                        message1.what=1;
                        mHanlder.sendMessage(message1);
                        break;

                    case drivingAds:
                        Message message2=new Message();
                        message2.obj=newAdUrl;
                        message2.what=2;
                        mHanlder.sendMessage(message2);
                        break;

                    case channelAds:
                        Message message3=new Message();
                        message3.obj=newAdUrl;
                        message3.what=3;
                        mHanlder.sendMessage(message3);
                        break;

                    case synthesisAds:
                        Message message4=new Message();
                        message4.obj=newAdUrl;
                        message4.what=4;
                        mHanlder.sendMessage(message4);
                        break;

                    case pauseAds:
                        Message message5=new Message();
                        message5.obj=newAdUrl;
                        message5.what=5;
                        mHanlder.sendMessage(message5);
                        break;
                }
            }
        }
    }

    /**
     * Looks up each URL's stored path and removes the file; the preference entry is removed only
     * when a file existed at that path.
     */
    private void deleteFiles(ArrayList<String> deleteUrls) {
        for (String deleteUrl : deleteUrls) {
            String deletePath = sp.getString(deleteUrl, "");
            File deleteFile=new File(deletePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
                editor.remove(deleteUrl);
                // Commit is synchronous and runs once per deleted file.
                editor.commit();
            }
        }
    }

    /**
     * Requests each URL and saves its file in the folder chosen by kind; on status 1 the URL is
     * mapped to the file's absolute path.
     */
    private void dolwnLoadNewAd(ArrayList<String> newUrls,String kind){
        String file = null;
        // A kind outside 1 to 5 leaves the folder null.
        switch(kind){
            case bootAds:
                file=FileManager.AdvertisementDir1;
                break;

            case drivingAds:
                file=FileManager.AdvertisementDir2;
                break;

            case channelAds:
                file=FileManager.AdvertisementDir3;
                break;

            case synthesisAds:
                file=FileManager.AdvertisementDir4;
                break;

            case pauseAds:
                file=FileManager.AdvertisementDir5;
                break;

        }
       for (String newUrl : newUrls) {
           // For URL a/b/c.mp4 and kind 2 the name is ads2-<current millis>-c.mp4; the timestamp
           // makes repeated downloads of one URL land in separate files.
           final String name="ads"+kind+"-"+System.currentTimeMillis()+"-"+newUrl.substring(newUrl.lastIndexOf("/")+1);
           final String finalFile = file;
           // The folder value is concatenated straight onto the name, so the FileManager folder
           // constants must end in a path separator for the file to land inside them.
           Net.post(UrlParse.Parse(newUrl), 0L,finalFile +name,getClass().getSimpleName(),null,new Net.Callback<Response>() {
               @Override
               public void callback(final Result<Response> body) {
                   // The mapping is written only on success, so a failed download leaves the URL
                   // unmapped and later lookups queue it again.
                   if (body.getStatus()==1) {
                       editor.putString(newUrl,new File(finalFile +name).getAbsolutePath());
                       editor.commit();
                   }
               }
           });

        }
    }


    /**
    根据广告标识符广告当前的日期判断符合条件的广告Url地址
     根据当前时间的符合条件的广告
     * @param kind
     */
    private ArrayList<String> getRightAd(String kind) {
        // Returns the URLs of beans whose time window contains the present moment, an empty list
        // if none do, or null when the kind cannot be parsed.
        AdKindBean adKindBean = parsAdJson(kind);
        if (adKindBean!=null) {
            ArrayList<AdBean> adBeens = adKindBean.getAdBeens();
            long currentTime=System.currentTimeMillis();
            ArrayList<String> list = new ArrayList<>();
            for (AdBean adBean : adBeens) {
                // Start and end are held in seconds and widened to milliseconds with a long
                // factor, so large values do not overflow int.
                long st=adBean.getSt()*1000L;
                long et=adBean.getEt()*1000L;
                // Both bounds are inclusive: a bean with st 100 and et 200 is shown from 100000 ms
                // through 200000 ms.
                if (currentTime>=st&&currentTime<=et) {
                    String[] arr_url = adBean.getList();
                    Collections.addAll(list, arr_url);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 获取固定频道音频播放界面的广告
     * @param cid
     */
    private ArrayList<String> getChenalAudioShowAd(String cid){
        // Returns the time-valid URLs of channel ads whose cid field matches the given channel, or
        // null when the kind cannot be parsed or nothing matches.
        AdKindBean adKindBean = parsAdJson(channelAds);
        if (adKindBean!=null) {
            ArrayList<AdBean> adBeens = adKindBean.getAdBeens();
            ArrayList<AdBean> chenalAdBeans=new ArrayList<>();      //符合频道ID的集合
            // A bean's cid may hold one channel id or a comma-separated list.
            for (AdBean adBean:adBeens) {
                String adCid=adBean.getCid();
                // For cid "7,12" and channel "12" the bean matches; a bean is added once for each
                // matching entry, so "12,12" adds it twice.
                if (adCid.contains(",")){
                    String[] cids=adCid.split(",");
                    for (String splitCid:cids) {
                        if (splitCid.equals(cid)) {
                            chenalAdBeans.add(adBean);
                        }
                    }
                }else if (adCid.equals(cid)){
                    chenalAdBeans.add(adBean);
                }
            }

            // Null, not an empty list, signals that no bean targets this channel.
            if(chenalAdBeans.size()==0){
                return null;
            }

            // Matching beans then go through the same inclusive seconds-based window as
            // getRightAd.
            long currentTime=System.currentTimeMillis();
            ArrayList<String> list = new ArrayList<>();
            for (AdBean adBean : chenalAdBeans) {
                long st=adBean.getSt()*1000L;
                long et=adBean.getEt()*1000L;
                if (currentTime>=st&&currentTime<=et) {
                    String[] arr_url = adBean.getList();
                    Collections.addAll(list, arr_url);
                }
            }

            // An empty result is also turned into null so that callers need only one check.
            if (list.size()==0){
                return null;
            }else {
                return list;
            }
        }
        return null;
    }

    /**
     * 本地获取
     */
    public String randomGetLocalResourceAd(String adKind,String cid){
        // Returns the local path of one randomly picked ad of the kind, or null if no valid ad has
        // been downloaded yet.
        ArrayList<String> adUrls=null;
        //频道

        if(adKind.equals(channelAds)){
            // Only the channel kind is filtered by channel id; every other kind is filtered by
            // time window alone.
            adUrls=getChenalAudioShowAd(cid);
        }else {
            adUrls = getRightAd(adKind);
        }
        String chosenAd=null;
        if (adUrls!=null&&adUrls.size()>0){
            ArrayList<String > ads=new ArrayList<>();
            // Same preferences the download callbacks write, so a path appears here once its
            // download has succeeded.
            SharedPreferences sp=context.getSharedPreferences("Advertisement_info", Context.MODE_PRIVATE);
            for (int i = 0; i < adUrls.size(); i++) {
                // An empty string is the default for a URL that has never been mapped.
                String ad = sp.getString(adUrls.get(i), "");
                if(!ad.equals("")){
                    ads.add(ad);
                }else {
                    // Each URL without a stored path is queued alone for download, so it can be
                    // served on a later call.
                    ArrayList<String> al=new ArrayList<>();
                    al.add(adUrls.get(i));
                    Message message=new Message();
                    message.obj=al;
                    // The kind must be a numeric string; "1" to "5" map to a Handler case, and
                    // other numbers are ignored there.
                    message.what=Integer.parseInt(adKind);
                    mHanlder.sendMessage(message);
                }
            }
            // When at least one URL was unmapped and none mapped, the result is null even though
            // downloads were just queued.
            if (ads.size()>0) {
                Random rd=new Random();
                // With three valid URLs and two downloaded, nextInt(2) picks one of the two stored
                // paths with equal chance.
                int choice=rd.nextInt(ads.size());
                chosenAd=ads.get(choice);
            }
        }
        return chosenAd;
    }


    /**
     * 根据类型返回已下载到本地的广告路径
     */
    public ArrayList<String> getMoudelIncarResourceAd(String adKind) {
        // Returns the stored paths of every time-valid ad of the kind: null when there are no
        // valid URLs, and an empty list when none of them is downloaded yet.
        ArrayList<String> adUrls=getRightAd(adKind);
        ArrayList<String> toPlayper=null;
        // Unlike randomGetLocalResourceAd, this path never applies the channel filter, even for
        // the channel kind.
        if(adUrls!=null&&adUrls.size()>0){
            toPlayper=new ArrayList<>();
            SharedPreferences sp=context.getSharedPreferences("Advertisement_info", Context.MODE_PRIVATE);
            for (int i = 0; i < adUrls.size(); i++) {
                String ad = sp.getString(adUrls.get(i), "");
                if(!ad.equals("")){
                    toPlayper.add(ad);
                }else {
                    // Missing files are queued one URL per message, the same way as in
                    // randomGetLocalResourceAd.
                    ArrayList<String> al=new ArrayList<>();
                    al.add(adUrls.get(i));
                    Message message=new Message();
                    message.obj=al;
                    message.what=Integer.parseInt(adKind);
                    mHanlder.sendMessage(message);
                }
            }
        }
        return toPlayper;
    }

    /**
     * Downloads every URL of the kind from the saved JSON, whatever its time window, into the
     * kind's folder.
     */
    private void downLoad(String kind){
        // Must run after the saved JSON is written, since getKindAd reads it from disk.
        ArrayList<String> list = getKindAd(kind);
        String file = null;
        switch(kind){
            case bootAds:
                file=FileManager.AdvertisementDir1;
                break;

            case drivingAds:
                file=FileManager.AdvertisementDir2;
                break;

            case channelAds:
                file=FileManager.AdvertisementDir3;
                break;

            case synthesisAds:
                file=FileManager.AdvertisementDir4;
                break;

            case pauseAds:
                file=FileManager.AdvertisementDir5;
                break;

        }
        // A null list, from ads being off or a failed parse, gives zero iterations.
        int size = list!=null?list.size():0;
        for(int i=0;i<size;i++){
            String url=list.get(i);

            // Names follow the same ads<kind>-<millis>-<last path segment> pattern as
            // dolwnLoadNewAd, so a URL downloaded twice gets a new file and its mapping points to
            // the newest one.
            final String name="ads"+kind+"-"+System.currentTimeMillis()+"-"+url.substring(url.lastIndexOf("/")+1);
            final String finalFile = file;
            // On status 1 the callback maps the URL to the absolute path of the new file.
            Net.post(UrlParse.Parse(url), 0L,file+name,getClass().getSimpleName(),null,new Net.Callback<Response>() {
                @Override
                public void callback(final Result<Response> body) {
                    if (body.getStatus()==1) {
                        editor.putString(url,new File(finalFile +name).getAbsolutePath());
                        editor.commit();
                    }
                }
            });
        }

    }

    /**
     * 压缩bitmap
     * @param lpath
     * @param width
     * @param height
     */
    public Bitmap getLoacalBitmap(String lpath,int width,int height) {
        // Decodes an image file scaled down toward the requested size; returns null on any
        // exception, such as a zero width or height.
        try {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // The first decode only fills in the image's dimensions, without allocating pixels.
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(lpath,options);
            int outWidth=options.outWidth;
            int outHeight=options.outHeight;

            // The ratio of source to target size is kept to two decimals, for example 1600 over
            // 400 gives 4.0 and 900 over 400 gives 2.25.
            float scalWidth=Math.round(outWidth*100/width)/(float)100;
            float scalHeight=Math.round(outHeight*100/height)/(float)100;

            // Computed from the ratio; the only value that decides how the pixels are scaled is
            // inSampleSize below.
            int showWidth=(int)(width*scalWidth);
            int showHeight=(int)(height*scalHeight);

            options.inJustDecodeBounds=false;
            // Uses the smaller ratio truncated and at least 1: with 4.0 and 2.25 the sample size
            // is 2, so a 1600 by 900 image decodes at 800 by 450.
            options.inSampleSize=Math.max(1,(int)Math.min(scalWidth,scalHeight));
            options.outWidth=showWidth;
            options.outHeight=showHeight;
            // The second decode loads the pixels with the chosen sample size.
            return BitmapFactory.decodeFile(lpath,options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
