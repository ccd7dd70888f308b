/*
 * Controls radio playback through shared static state: the channel list, the playing index, the
 * program schedule and the last RadioInfo. Commands go to a service through
 * common.sendRadioActionToService. RealPlay also records a statistic, fetches the channel's
 * schedule and posts a sticky CurrentMediaEvent on HermesEventBus, which the schedule callback
 * posts again with the program name. initMediaPlayer must run, and currPlayPos must point into
 * infoCurrentLists, before RealPlay, playRadioNext or playRadioPre.
 */
package com.beltevik.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.bean.RadioProgramBean;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.RadioInfo;
import com.beltevik.common.player.RadioProgramListEvent;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RadioMediaPlayer {


    private static final String TAG = "RadioMediaPlayer";
    public static boolean USE_PLAYERMANAGER=true;
    /**
     * Null until initMediaPlayer creates it; RealPlay and the next/previous methods dereference
     * it.
     */
    public static List<RadioInfoBean> infoCurrentLists;
    public static int currPlayPos = -1;//当前正在播放的列表的 项
    public static int currListenPos = -1;//当前点击预听的列表的 项
    public static boolean playing = false;
    /**
     * Set only by suspend after it pauses playing radio and cleared by resume, so resume restarts
     * only playback suspend stopped.
     */
    private static boolean isSpend = false;
    public static String Url;
    /**
     * Refilled in place by the schedule callback, not replaced, so holders of this list see each
     * new schedule.
     */
    public static ArrayList<RadioProgramBean> programLists = new ArrayList<RadioProgramBean>();

    public static boolean isinit = false;
    public static boolean isPlayingBefore = false;

    /**
     * 事件  显示回调
     */
    public static ReturnShow returnshow;
    public static interface ReturnShow
    {
        public void show();
    }


    public static RadioInfo radioInfo;

    /**
     * Id from the last RealPlay; the schedule callback compares against it to ignore schedules of
     * channels no longer playing.
     */
    public static int curPlayRadioId = -1;

    public static int time = 0;

    public static AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) lists at most the most recent task; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return activityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
    }

    /**
     * 判断 RadioChanAcitivity.java 是否在运行、位于栈顶
     */
    private static boolean isRuningRadioChan(Context context) {
        return getRunningActivityName(context).contains("RadioSelectActivity") || (getRunningActivityName(context).contains("RadioChanAcitivity"));
    }

    public static void initMediaPlayer() {
        isinit = true;
        infoCurrentLists = new ArrayList<>();
    }

    public static void playRadio(String radioUrl, int id) {
        RealPlay(radioUrl, id);
    }


    /**
     * The id parameter feeds the statistic and curPlayRadioId, while name, icon and radio id in
     * RadioInfo come from infoCurrentLists at currPlayPos, so callers set currPlayPos to the same
     * channel first.
     */
    public static void RealPlay(String radioUrl, int id) {

        curPlayRadioId = id;
        BehaviorStatisticUtils.behaviorStatistic(TJPage.RADIO,
                TJAction.RADIO_PLAY, id, TJType.RADIO, TJLastid.TJ_LAST_ID);
        common.sendRadioActionToService(ConstUtil.ACT_PLAY,radioUrl);
        isPlayingBefore = true;
        playing=true;
        // getRadioProgram is asynchronous, so when getCurrProgram runs below, programLists may still
        // hold the previous list. The media info is posted again once the new list arrives.
        getRadioProgram("http://api.radio-service.example//1/getepg", infoCurrentLists.get(currPlayPos).getId());
        getCurrProgram(programLists);

        radioInfo=new RadioInfo();
        radioInfo.setRadioName(infoCurrentLists.get(currPlayPos).getChannelName());
        radioInfo.setProgramName(getCurrProgram(programLists));
        radioInfo.setIconUrl("http://file.radio-service.example/"+infoCurrentLists.get(currPlayPos).getIcon());
        radioInfo.setRadioid(infoCurrentLists.get(currPlayPos).getId());
        radioInfo.setRadioUrl(radioUrl);
        // Radio type is copied only when PlayerManager holds one; otherwise it is left unset here.
        if(PlayerManager.getLastRadioType()!=null){
            radioInfo.setRadioType(PlayerManager.getLastRadioType());
        }
        android.util.Log.e(TAG, "RealPlay: "+radioInfo.toString() );
        HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(radioInfo));
        PlayerManager.saveLastPlayInfo();
    }

    /**
     * 获取节目列表
     */
    public static void getRadioProgram(String url, final int id) {
        Net.post(url, new RequestParams("channelid", "" + id), new ListParser<RadioProgramBean>("data") {},
                new Net.Callback<List<RadioProgramBean>>() {
                    @Override
                    public void callback(Result<List<RadioProgramBean>> result) {
                        // Only status 1 changes anything; otherwise the previous schedule stays in
                        // programLists.
                        if (result.getStatus() == 1) {
                            programLists.clear();
                            programLists.addAll(result.getResult());
                            HermesEventBus.getDefault().post(new RadioProgramListEvent(programLists));
                            // Example: playing channel 5 and then quickly 6 sets curPlayRadioId to
                            // 6, so a late reply for 5 still refills programLists but leaves the
                            // program name alone.
                            if (radioInfo != null && id == curPlayRadioId) {
                                radioInfo.setProgramName(getCurrProgram(programLists));
                                HermesEventBus.getDefault().postSticky(new CurrentMediaEvent(radioInfo));
                            }
                        }
                    }
                }, "getRadioProgram_3");
    }

    /**
     * 获取当前播放的节目
     */
    public static String getCurrProgram(ArrayList<RadioProgramBean> plists) {
        // Schedule times are parsed as HH:mm onto the first epoch day, so they act as milliseconds
        // from midnight.
        SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm");
        myFmt.setTimeZone(new SimpleTimeZone(8, "GMT"));
        Date date = new Date();
        long MILLSECONR_OF_DAY = 1000 * 60 * 60 * 24; //一天的毫秒数
        int len = plists.size();
        for (int i = 0; i < len; i++) {
            RadioProgramBean prog = plists.get(i);
            String stime = prog.getStart();
            String etime = prog.getEnd();
            try {
                // Milliseconds since midnight at UTC+8: current epoch time shifted by eight hours,
                // modulo one day.
                long curtime = (date.getTime() + 8 * 3600000) % MILLSECONR_OF_DAY;
                long mstime = myFmt.parse(stime).getTime();
                long metime = myFmt.parse(etime).getTime();
                // Bounds are strict, so an entry whose end is not after its start, such as one
                // crossing midnight, never matches. Example: at 09:15 UTC+8 curtime is 33,300,000,
                // inside a 09:00 to 10:00 entry parsed to about 32,400,000 and 36,000,000.
                if (curtime > mstime && curtime < metime) {
                    return plists.get(i).getProgramname();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static void pause() {
        common.sendRadioActionToService(ConstUtil.ACT_PAUSE);
    }

    public static void suspend() {
        // Acts only when PlayerManager reports radio mode and playing together.
        if (isPlayRadio()) {  //自身在播放着
            pause();
            isSpend = true;
        }
    }

    public static void resume() {
        // Restarts only if suspend paused it and the radio is not already playing again.
        if (isSpend && !isPlayRadio()) {
            start();
            isSpend = false;
        }
    }

    public static void start() {
        common.sendRadioActionToService(ConstUtil.ACT_PLAY);
    }

    public static void destory() {

    }

    public static boolean isPlayRadio() {

        return PlayerManager.isPlayRadio() && PlayerManager.isPlaying();
    }

    public static void playRadioNext() {
        // Example: with three channels at index 2 the next index wraps to 0; currPlayPos changes
        // before playRadio because RealPlay reads the entry at currPlayPos.
        if (currPlayPos >= 0 && infoCurrentLists.size() > 0) {
            if (currPlayPos + 1 >= infoCurrentLists.size()) {
                currPlayPos = 0; //重新开始
                // 播放地址
                RadioInfoBean mInfoBean = infoCurrentLists.get(0);
                RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            } else {
                RadioInfoBean mInfoBean = infoCurrentLists.get(++currPlayPos);
                RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            }
            getCurrProgram(programLists);
        }
    }

    public static void playRadioPre() {
        if (currPlayPos >= 0) {
            if (currPlayPos - 1 < 0) {
                // Example: with three channels at index 0 the previous index wraps to 2.
                currPlayPos = infoCurrentLists.size() - 1; // 已经是第1首，重新播放最后一个
                // 播放地址
                RadioInfoBean mInfoBean = infoCurrentLists.get(currPlayPos);
                RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            } else {
                RadioInfoBean mInfoBean = infoCurrentLists.get(--currPlayPos);
                RadioMediaPlayer.playRadio(mInfoBean.getPlay_url(), mInfoBean.getId());
            }
            getCurrProgram(programLists);
        }
    }

}
