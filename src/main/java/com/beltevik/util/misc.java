/*
 * Holds per-device tuning values plus media and looper helpers. Instances live in a map keyed by
 * lower-cased model name, preloaded with "default" and "atfff". setParameter points the static
 * instance at the entry matching a model name, or Build.MODEL, and otherwise at the default entry,
 * so callers read settings through misc.instance.
 */
package com.beltevik.util;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.util.HashMap;

public class misc {
	
	public static final String KEY_MIME = "mime";
	public static final String KEY_LANGUAGE = "language";
	
	private static HashMap<String,  misc> miscparameters = new HashMap<String,  misc>();

	public static misc instance = new misc("default");
	
	public static final boolean WEBAPI_USE_NETAPI = true;
	
	public static boolean KEEP_LOCAL_MEDIA = false;

    public String MODEL = "default";

    public int CHANNEL_CLICK_DELAY = 2000;

    public boolean KEEP_LOCAL_AUDIO_VIDEO = false;

    static {
        miscparameters.put(instance.MODEL, instance);


        misc atfff = new misc("atfff");
        miscparameters.put(atfff.MODEL, atfff);
    }

    /**
     * Null or empty names become "default", and names are lower-cased so they match the keys
     * setParameter looks up.
     */
    private misc(String modelname) {
        if (modelname == null || modelname.isEmpty()) modelname = "default";
        this.MODEL = modelname.toLowerCase();
    }

    public static void setParameter() {
        setParameter(Build.MODEL);
    }

    public static void setParameter(String modelname) {
        if (modelname == null) modelname = "default";

        // Trimming and lower-casing lets " ATFFF " select the atfff entry; any unknown name falls
        // back to default.
        modelname = modelname.trim().toLowerCase();
        if (!miscparameters.containsKey(modelname))
            modelname = "default";

        misc param = miscparameters.get(modelname);

        if (param != null) instance = param;
    }
	
	public static long getCurrentTimeMillis()
	{
		// Converts System.nanoTime to milliseconds, so 3500000000 ns gives 3500; the result is
		// monotonic elapsed time, not wall-clock time.
		long nanos = System.nanoTime();
		
		return nanos/1000000;
	}
	
	/**
	 * 优雅的结束一条消息循环（不用HandlerThread.quit()）
	 * @param handlerTh
	 * looper存在时返回true，否则返回false
	 */
	public static boolean quitSafely(HandlerThread handlerTh)
	{
		Looper looper = handlerTh.getLooper();
		if(looper!=null)
		{
			looperQuitPrinter quitdump = new looperQuitPrinter();

			long now = SystemClock.uptimeMillis();
			long nextSafeTime = now+5000; // 5秒内微调的结束时间

			// Polls for up to 5000 ms of uptime, dumping the queue each round and quitting once a
			// dump shows no message; if messages remain the whole time, the loop ends without
			// quitting and true is still returned.
			while(now<nextSafeTime)
			{
				quitdump.hasMessage = false;
				looper.dump(quitdump, "");
				
				if(!quitdump.hasMessage) // 现在没有消息，就可以安全退出了
				{
					looper.quit();
					break;
				}
				
				now = SystemClock.uptimeMillis();
			}
			
			return true;
		}
		else
			return false;
	}
	
	private static final int FLAG_SupportsAdaptivePlayback = 1<<0;
	
	/**
	 * 是否支持码流自适应（目前总是返回false）
	 * @param capabilities
	 * @return
	 */
	public static boolean isFeatureSupportedAdaptivePlayback(MediaCodecInfo.CodecCapabilities capabilities)
	{
		return false;
	}
	
	private static class looperQuitPrinter implements Printer
	{
		public boolean hasMessage = false;
		
		public looperQuitPrinter()
		{
		}
		
		@Override
		public void println(String x) {
			
			if(x!=null&&x.startsWith("  Message "))
			{
				hasMessage = true;
			}
		}
		
	}
	
	/**
	 * Create a MediaFormat with the basic set of "known" values.
	 */
	public static final MediaFormat createSubtitleFormat (
			String mime, String language) {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, mime);
		format.setString(MediaFormat.KEY_LANGUAGE, language);
		return format;
	}
	
	/**
	 * 判断是否为软件解码器（"OMX.google."开头或不以"OMX."开头）
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isSoftwareMediaCodec(String name)
	{
		return name.startsWith("OMX.google.")||!name.startsWith("OMX.");
	}

	/**
	 * 解码器是否可用（目前总是返回true）
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isMediaCodecCanUse(String name)
	{
		return true;
	}
}
