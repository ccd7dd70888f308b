/* Stand-in for the live SDK: the live room the app is in. A room is an IM group (id from the
   GenerateFunc of the config, else the room number) held by com.tencent.TIMGroupManager plus an
   audio/video part; the host's room is created with its group and deleted when the host quits. No media
   flows in process, so quality data shows no loss and no bit rate; its CPU rates are measured here
   (not the vendor's code). */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;

import java.io.BufferedReader;
import java.io.FileReader;

public class ILiveRoomManager {
    private static ILiveRoomManager instance;
    private static Handler handler;

    private ILiveRoomConfig config;
    private String groupId;
    private boolean host;
    private boolean inAVRoom;
    private long lastCpuTime, lastWallTime, lastSysIdle, lastSysTotal;

    public static synchronized ILiveRoomManager getInstance() {
        if (instance == null) {
            instance = new ILiveRoomManager();
        }
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public void init(ILiveRoomConfig config) {
        this.config = config;
    }

    private String imGroupId(int roomId) {
        return config != null && config.generateFunc != null ? config.generateFunc.generateImGroupId(roomId) : String.valueOf(roomId);
    }

    private TIMCallBack enter(final String groupId, final boolean host, final ILiveCallBack cb) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // 10013: already a member of the group, so in the room.
                if (code == 10013) {
                    onSuccess();
                } else {
                    cb.onError("IMSDK", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                ILiveRoomManager.this.groupId = groupId;
                ILiveRoomManager.this.host = host;
                inAVRoom = true;
                cb.onSuccess(null);
            }
        };
    }

    /** The logged-in user opens room roomId as its host. */
    public void createRoom(int roomId, ILiveCallBack cb) {
        String id = imGroupId(roomId);
        TIMGroupManager.getInstance().createGroup(id, enter(id, true, cb));
    }

    public void joinRoom(int roomId, ILiveCallBack cb) {
        String id = imGroupId(roomId);
        TIMGroupManager.getInstance().applyJoinGroup(id, "", enter(id, false, cb));
    }

    /** Leaves the room and its group; the host's group is deleted. */
    public void quitRoom(final ILiveCallBack cb) {
        if (groupId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError("ILiveSDK", 8006, "not in a room");
                }
            });
            return;
        }
        TIMCallBack done = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                cb.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                cb.onSuccess(null);
            }
        };
        if (host) {
            TIMGroupManager.getInstance().deleteGroup(groupId, done);
        } else {
            TIMGroupManager.getInstance().quitGroup(groupId, done);
        }
        groupId = null;
        host = false;
        inAVRoom = false;
    }

    /** Leaves the audio/video part only (ILiveSDK.getAVContext().exitRoom()). */
    public void exitAVRoom() {
        inAVRoom = false;
    }

    /** Null when not in the audio/video part of a room. */
    public ILiveQualityData getQualityData() {
        if (!inAVRoom) {
            return null;
        }
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        int appRate = wall > lastWallTime ? (int) (100 * (cpu - lastCpuTime) / (wall - lastWallTime) / Runtime.getRuntime().availableProcessors()) : 0;
        lastCpuTime = cpu;
        lastWallTime = wall;
        int sysRate = 0;
        try {
            BufferedReader r = new BufferedReader(new FileReader("/proc/stat"));
            String[] f = r.readLine().trim().split("\\s+");
            r.close();
            long idle = Long.parseLong(f[4]), total = 0;
            for (int i = 1; i < f.length; i++) {
                total += Long.parseLong(f[i]);
            }
            if (total > lastSysTotal) {
                sysRate = (int) (100 - 100 * (idle - lastSysIdle) / (total - lastSysTotal));
            }
            lastSysIdle = idle;
            lastSysTotal = total;
        } catch (Exception e) {
            // /proc/stat is not readable here: no system rate.
        }
        return new ILiveQualityData(0, 0, appRate, sysRate, 0, 0);
    }
}
