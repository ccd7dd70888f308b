/*
 * Handles connectivity-change broadcasts and keeps shared network state in step. Losing internet
 * shows a notice, sets ConstUtil.isNotConnect, sends MESSAGE_NET_UNABLE and sets Hdyl.Connect_net
 * to 0. Regaining it posts status events and records the network class in Connect_net. It also
 * sends the matching MESSAGE_NET_* callback and logs in when needed. If isNotConnect was left set
 * by a loss, it resets the proxy and resumes the music or radio that had been playing.
 */
package com.beltevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.beltevik.common.BroadcastManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.ChatStateInfo;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.util.RadioMediaPlayer;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private IntentFilter intentFilter;  //意图过滤器
    private NetworkChangeReceiver networkChangeReceiver;
    private static NetworkInfo mNetworkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case CONNECTIVITY_CHANGE:
                // Connectivity is judged by NetUtils.isConnectingToInternet(), not by the intent
                // extras; the active network info is read only in the connected branch.
                if (!NetUtils.isConnectingToInternet()) {
                    common.shownote("掉线了请检查网络！");
                    ConstUtil.isNotConnect = true;
                    BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_UNABLE",null);
                    // The offline chat state (-10) is posted only while logged in.
                    if(Hdyl.isLoginSuccess)
                      HermesEventBus.getDefault().post(new ChatStateInfo("掉线了请检查网络！", -10));
                    Hdyl.Connect_net = 0;
                }
                else {
                    // NetDelayEvent(6) is posted only while login has not succeeded.
                    if(!Hdyl.isLoginSuccess){
                        HermesEventBus.getDefault().post(new NetDelayEvent(6));
                    }
                    HermesEventBus.getDefault().post(new ChatStateInfo("有网络", -11));
                    // Set to 1 first; the type checks below overwrite it with 2, 3 or 4 for a
                    // matching mobile class, and it stays 1 for any other mobile class.
                    Hdyl.Connect_net = 1;
                    ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

                    // Everything below, including clearing isNotConnect, is skipped when there is
                    // no active network, so a pending resume waits for a later event.
                    if (networkInfo != null) {
                        boolean firstEnterIsConnected = InCarApplication.firstEnterIsConnected;
                        // The first connection after start runs DoLogin(false) once and records
                        // that in InCarApplication.firstEnterIsConnected, so later events skip it.
                        if(!firstEnterIsConnected){
                            webutils_andnet.DoLogin(false);
                            firstEnterIsConnected = true;
                            InCarApplication.firstEnterIsConnected = firstEnterIsConnected;
                        }
                        int current_network = networkInfo.getType();
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (current_network == ConnectivityManager.TYPE_WIFI) {
                            Hdyl.Connect_net = 1;
                            common.showTest("当前为WIFI网络");
                            BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_WIFI",null);
                        } else if (current_network == ConnectivityManager.TYPE_MOBILE) {
                            int networkType = tm.getNetworkType();
                            int current_type = common.getNetworkClass(networkType);
                            switch (current_type) {
                                case common.NETWORK_CLASS_2_G:
                                    Hdyl.Connect_net = 2;
                                    common.showTest("当前为2G网络");
                                    BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_2G",null);
                                    break;
                                case common.NETWORK_CLASS_3_G:
                                    Hdyl.Connect_net = 3;
                                    common.showTest("当前为3G网络");
                                    BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_3G",null);
                                    break;
                                case common.NETWORK_CLASS_4_G:
                                    Hdyl.Connect_net = 4;
                                    common.showTest("当前为4G网络");
                                    BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_4G",null);
                                    break;
                            }
                            // On mobile networks, a login is also attempted whenever
                            // sessioninfo.token is null; the Wi-Fi branch does not make this
                            // check.
                            if(sessioninfo.token == null)
                                webutils_andnet.DoLogin(false);

                        }
                        // Runs only on the first connected event after a loss. The proxy is reset,
                        // and playback is resumed only when common.isBackgroundRunning() and
                        // common.isXingLeLive() are both false.
                        if (ConstUtil.isNotConnect) {
                            InCarApplication.getInstance().resetProxy();
                            if (!common.isBackgroundRunning() && !common.isXingLeLive()) {
                                if(!PlayerManager.isPlayRadio()){
                                    // Music is replayed only if it had been playing before and is
                                    // not playing now; radio follows the same rule using
                                    // RadioMediaPlayer.isPlayingBefore and ACT_PLAY.
                                    if (PlayerManager.isPlayingBefore()){
                                        if (!PlayerManager.isPlaying()){
                                            common.sendMusicActionToService(ConstUtil.ACT_REPLAY);
                                        }
                                    }
                                }else {
                                    if (RadioMediaPlayer.isPlayingBefore){
                                        if (!PlayerManager.isPlaying()){
                                            common.sendRadioActionToService(ConstUtil.ACT_PLAY);
                                        }
                                    }
                                }
                            }
                        }
                        // Cleared on every connected event that has network info, so the resume
                        // above happens at most once per outage.
                        ConstUtil.isNotConnect = false;
                    }
                }
                break;
        }
    }
}
