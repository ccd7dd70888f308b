/*
 * Measures latency to a redirected ping host by timing a TCP connect on a background thread. Three
 * seconds after each result, the main thread posts that result as a NetDelayEvent and starts the
 * next probe, so the loop repeats roughly every probe time plus 3 seconds. probing stops a second
 * chain from starting on repeated starts. onDestroy clears probing and removes the pending message
 * to end the loop.
 */
package com.beltevik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.model.event.NetDelayEvent;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class TemporaryService extends Service {

    /**
     * Both timestamps are written by the probe thread inside ping.
     */
    private long probeFinish;
    private long dnsResolved;
    String TAG = getClass().getSimpleName();
    private int SERVICE_CONNECT = 0x300;
    /**
     * Delay between getting a probe result and posting it and starting the next probe.
     */
    private long SERVICE_CONNECT_TIME = 3 * 1000;
    private boolean probing;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later starts while a chain is running do not start a second probe loop.
        if (!probing) {
            probing = true;
            net_connect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void net_connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ServerRedirect.url("http://ping.example:80/"));
                    long delay = ping(url, getApplicationContext());

                    // The latency is autoboxed into a Long in obj and unboxed by the handler.
                    Message msg = new Message();
                    msg.what = SERVICE_CONNECT;
                    msg.obj = delay;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, SERVICE_CONNECT_TIME);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 0x300 is the same value as SERVICE_CONNECT. If the service has been destroyed,
                // the result is dropped and no further probe is started. Otherwise the next probe
                // is started before this result is posted.
                case 0x300:
                    if (!probing) {
                        break;
                    }
                    net_connect();
                    long delay = (long) msg.obj;
                    HermesEventBus.getDefault().post(new NetDelayEvent(11, Hdyl.Connect_net, delay));
                    break;
            }
        }
    };


    /**
     * Returns the connect time in milliseconds, capped at 3000. It also returns 3000 when there is
     * no network or the connect throws. For example, a 120 ms connect returns 120, and a timeout
     * returns 3000.
     */
    public long ping(URL url, Context context) {
        long result = 3000L;
        if (NetUtils.isNetworkConnected(context)) {
            try {
                this.dnsResolved = System.currentTimeMillis();
                Socket socket = new Socket();
                // The 3000 ms connect timeout matches the cap, so a slow host reports at most
                // 3000.
                socket.connect(new InetSocketAddress(url.getHost(), url.getPort()), 3000);
                socket.close();
                this.probeFinish = System.currentTimeMillis();
                result = this.probeFinish - this.dnsResolved;
                if (result > 3000L) {
                    result = 3000L;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        probing = false;
        if (mHandler != null) {
            // Clearing probing and removing the pending SERVICE_CONNECT message stops the probe chain.
            mHandler.removeMessages(SERVICE_CONNECT);
        }
    }
}
