/* Stand-in for the Agora voice SDK (not the vendor's code): a voice engine with no audio. Channels are
 * kept in this process: every engine made by create() (the app's, or a test's playing the other end)
 * that joins the same channel name meets the others there. Reported to the handlers, on the main
 * looper: onJoinChannelSuccess to the joiner, onUserJoined both ways, onUserMuteAudio for
 * muteLocalAudioStream, onStreamMessage for sendStreamMessage (to the others, unless they muted all
 * remote streams), onLeaveChannel to the leaver and onUserOffline(uid, 0) to the others. destroy()
 * takes every engine out of its channel and drops it. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> sChannels = new HashMap<>();
    private static final List<RtcEngine> sEngines = new ArrayList<>();

    private final IRtcEngineEventHandler mHandler;
    private String mChannel;
    private int mUid;
    private long mJoinedAt;
    private boolean mMuteRemote;
    private int mNextStreamId = 1;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        sEngines.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(sEngines)) {
            engine.leave(false);
        }
        sEngines.clear();
    }

    /** uid 0: the engine picks one. */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        leave(false);
        mChannel = channelName;
        mUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        mJoinedAt = SystemClock.elapsedRealtime();
        List<RtcEngine> members = sChannels.get(channelName);
        if (members == null) {
            members = new ArrayList<>();
            sChannels.put(channelName, members);
        }
        final int me = mUid;
        post(this, new Call() {
            public void to(IRtcEngineEventHandler h) {
                h.onJoinChannelSuccess(channelName, me, 0);
            }
        });
        for (RtcEngine other : members) {
            final int them = other.mUid;
            post(this, new Call() {
                public void to(IRtcEngineEventHandler h) {
                    h.onUserJoined(them, 0);
                }
            });
            post(other, new Call() {
                public void to(IRtcEngineEventHandler h) {
                    h.onUserJoined(me, 0);
                }
            });
        }
        members.add(this);
        return 0;
    }

    public synchronized int leaveChannel() {
        leave(true);
        return 0;
    }

    private void leave(boolean report) {
        if (mChannel == null) {
            return;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
        if (report) {
            post(this, new Call() {
                public void to(IRtcEngineEventHandler h) {
                    h.onLeaveChannel(stats);
                }
            });
        }
        final int me = mUid;
        List<RtcEngine> members = sChannels.get(mChannel);
        members.remove(this);
        for (RtcEngine other : members) {
            post(other, new Call() {
                public void to(IRtcEngineEventHandler h) {
                    h.onUserOffline(me, 0);
                }
            });
        }
        if (members.isEmpty()) {
            sChannels.remove(mChannel);
        }
        mChannel = null;
    }

    public synchronized int muteLocalAudioStream(final boolean muted) {
        final int me = mUid;
        for (RtcEngine other : others()) {
            post(other, new Call() {
                public void to(IRtcEngineEventHandler h) {
                    h.onUserMuteAudio(me, muted);
                }
            });
        }
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        mMuteRemote = muted;
        return 0;
    }

    public synchronized int createDataStream(boolean reliable, boolean ordered) {
        // Ids here keep rising with no cap and no failure, while the SDK allows only a few data
        // streams per user and returns a negative error beyond that.
        return mNextStreamId++;
    }

    public synchronized int sendStreamMessage(final int streamId, final byte[] message) {
        final int me = mUid;
        for (RtcEngine other : others()) {
            // Muting all remote audio here also blocks data-stream messages, while in the SDK it
            // stops incoming audio only.
            if (!other.mMuteRemote) {
                post(other, new Call() {
                    public void to(IRtcEngineEventHandler h) {
                        h.onStreamMessage(me, streamId, message);
                    }
                });
            }
        }
        return 0;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>();
        if (mChannel != null) {
            others.addAll(sChannels.get(mChannel));
            others.remove(this);
        }
        return others;
    }

    private interface Call {
        void to(IRtcEngineEventHandler h);
    }

    private static void post(final RtcEngine engine, final Call call) {
        // Every callback runs on the main looper here, while the Agora SDK calls its handler on a
        // thread of its own, so code that needs the main thread can pass with this stub and fail
        // with the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (engine.mHandler != null) {
                    call.to(engine.mHandler);
                }
            }
        });
    }
}
