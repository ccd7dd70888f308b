/*
 * Started service whose only work is to fire the activation request on each start command.
 * START_NOT_STICKY means the system does not recreate it after a kill, and it cannot be bound.
 */
package com.beltevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltevik.common.webapi.ActivationNet;

/**
 * 设备激活：启动时向服务器发送激活请求（结果由ActivationNet处理）
 */
public class ActivationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivationNet.activation();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
