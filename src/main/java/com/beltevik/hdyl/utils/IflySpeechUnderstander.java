/*
 * Runs iFlytek semantic understanding on speech and turns music requests into search events.
 * startSpeechUnderstand toggles a session, and results reach parserResult, which dispatches on the
 * JSON "service" field. Music intents go through handleMusic to searchSong or search, and both
 * post a SearchSongBean on HermesEventBus. Volume callbacks are rescaled and, when an ImageView
 * was given to the constructor, shown as one of eight images from the set chosen by setShowNewImg.
 * Failures go to the overridable speechError hook, and onDestroy stops and then destroys the
 * understander.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.beltevik.R;
import com.beltevik.hdyl.bean.IflySpeechUnderstandBean;
import com.beltevik.hdyl.bean.SearchSongBean;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.util.db.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 讯飞语义理解
 */
public class IflySpeechUnderstander {
    private Context mContext;
    private String TAG = IflySpeechUnderstander.class.getSimpleName();
    private SpeechUnderstander mSpeechUnderstander;
    /**
     * Replaced on each handleOthers run, and the previous dialog is passed to the new one's
     * constructor.
     */
    private HdylDialog mHdylDialog;
    /**
     * Null until setBaseChatHelper is called; handleOthers passes it to the dialog as it is.
     */
    private BaseChatHelper mBaseChatHelper;
    /**
     * Set only by the two-argument constructor; while null, speechVoiceVolume shows nothing.
     */
    private ImageView iv_volume;
    private boolean showNewImg = false;

    public IflySpeechUnderstander(Context mContext) {
        this.mContext = mContext;
        // 1.创建 SpeechUnderstander 对象，第二个参数：本地识别时传 InitListener
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(mContext, mInitListener);
        // 2.参数设置
        setParam();
    }

    public IflySpeechUnderstander(Context mContext, ImageView iv) {
        this.mContext = mContext;
        // setParam dereferences the understander, so this constructor applies parameters only when
        // creation returned an object, and sets the image view only then too.
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(mContext, mInitListener);
        if (mSpeechUnderstander != null) {
            setParam();
            iv_volume = iv;
        }
    }

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    public void setShowNewImg(boolean showNewImg) {
        this.showNewImg = showNewImg;
    }

    /**
     * Kept as a field, so it holds the code from the last start; it is 0 before any start.
     */
    int ret;

    /**
     * Acts as a toggle: a call while a session is running stops it instead of starting a new one.
     */
    public void startSpeechUnderstand() {
        if (mSpeechUnderstander != null && mSpeechUnderstander.isUnderstanding()) {//开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
        } else {
            if (mSpeechUnderstander != null)
                ret = mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
            // When the understander is null no start is made, and the stored code from an earlier
            // call is checked instead.
            if (ret != ErrorCode.SUCCESS) {
                speechError("startUnderstanding failed, code = " + ret);
            }
        }
    }

    public void stopSpeechUnderstand() {
        if (mSpeechUnderstander != null) {
            mSpeechUnderstander.stopUnderstanding();
        }
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // 取消本次Session
        if (mSpeechUnderstander != null) {
            // Stops any running session before destroy releases the understander.
            mSpeechUnderstander.stopUnderstanding();
            // 退出时释放连接
            mSpeechUnderstander.destroy();
        }
    }

    /**
     * 了解监听器。
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(UnderstanderResult result) {
            Log.e(TAG, "SpeechUnderstanderListener result = [" + (result != null ? result.getResultString() : null) + "]");
            // A null result is only logged; nothing is parsed or posted.
            if (result != null) {
                parserResult(result.getResultString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (iv_volume != null) {
                Log.d(TAG, "onVolumeChanged() called with: volume = [" + volume + "], data = [" + data + "]");
            }
            // Worked values: 3 gives 6, 6 gives 12 (the last image), 7 gives 14/3 = 4, 9 gives 6,
            // and 30 gives 20 (the last image).
            if (volume <= 6) {
                speechVoiceVolume(volume * 2);
            } else {
                speechVoiceVolume(volume * 2 / 3);
            }
        }

        @Override
        public void onEndOfSpeech() {// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "onEndOfSpeech() called");
        }

        @Override
        public void onBeginOfSpeech() {// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "onBeginOfSpeech() called");
        }

        @Override
        public void onError(SpeechError error) {
            // The description goes to the overridable hook before it is logged.
            speechError(error.getErrorDescription());
            Log.e(TAG,"onError() called with: error = [" + error + "]");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.e(TAG, "onEvent() called with: eventType = [" + eventType + "], arg1 = ["
                    + arg1 + "], arg2 = [" + arg2 + "], obj = [" + obj + "]");
        }
    };

    /**
     * 解析语义理解返回的json串
     */
    protected void parserResult(String json) {
        // A null string is ignored. Malformed JSON is printed and dropped, so no search event is
        // posted.
        if (json != null) {
            try {
                JSONObject rootObj = new JSONObject(json);
                // Only "musicX" leads to any action; "radio", "GIFT.chat" and any other service do
                // nothing.
                if (rootObj.has("service")) {
                    String service = rootObj.getString("service");
                    switch (service) {
                        case "musicX":
                            handleMusic(rootObj);
                            break;
                        case "radio":
                            break;
                        case "GIFT.chat"://收到礼物
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no service, the whole recognized text is posted as a keyword search;
                    // with neither service nor text, nothing happens.
                    if (rootObj.has("text"))
                        search(rootObj.getString("text"));//未识别
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefixes removed from the text before a keyword search. They contain no regex
     * metacharacters, so replaceAll treats them literally and removes every occurrence.
     */
    String[] wantList = new String[] {
            "我想听",
            "我要听",
            "我听"
    };
    /**
     * Reads only the first semantic entry. Only the PLAY and RANDOM_SEARCH intents post anything.
     */
    private void handleMusic(JSONObject rootObj) {
        String artist = null;
        String song = null;
        int status = 0;
        if (rootObj.has("semantic")) {
            try {
                JSONArray semanticArray = rootObj.getJSONArray("semantic");
                if (semanticArray.length() > 0) {
                    JSONObject jsonObject = semanticArray.getJSONObject(0);
                    if (jsonObject.has("intent")) {
                        String intent = jsonObject.getString("intent");
                        switch (intent) {
                            case "PLAY":
                                if (jsonObject.has("slots")) {
                                    JSONArray slots = jsonObject.getJSONArray("slots");
                                    // The loop stops once both values are set. A repeated artist
                                    // or song slot before that point overwrites the earlier value.
                                    for (int i = 0; i < slots.length() && (artist == null || song == null); i++) {
                                        JSONObject slot = slots.getJSONObject(i);
                                        // A slot without "name" or "value" throws, and the catch
                                        // below drops the whole request without posting.
                                        String name = slot.getString("name");
                                        switch (name) {
                                            case "artist":
                                                status ++;
                                                artist = slot.getString("value");
                                                break;
                                            case "song":
                                                status ++;
                                                song = slot.getString("value");
                                                break;
                                        }
                                    }
                                    // Both values found posts a matched song search; otherwise the
                                    // spoken text is used as a keyword.
                                    if (artist != null && song != null) {
                                        searchSong(artist, song);
                                    } else {//此时没有俩个参数，则通过text分析
                                        if (rootObj.has("text")) {
                                            String text = rootObj.getString("text");
                                            // The emptiness check guards only the loop. search
                                            // still runs with an empty text, and also whenever
                                            // "text" is present after one slot was found.
                                            if (!TextUtils.isEmpty(text))
                                                for (int i = 0; i < wantList.length; i++) {
                                                    if (text.contains(wantList[i]))
                                                        text = text.replaceAll(wantList[i], "");
                                                }
                                            // For example, "我想听X" becomes "X" before it is posted.
                                            search(text);
                                        }
                                    }
                                }
                                break;
                            case "RANDOM_SEARCH":
                                // Posts the raw text, prefixes included.
                                if (rootObj.has("text"))
                                    search(rootObj.getString("text"));
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects LAUNCH slots and checks the radio database in priority order: name, then waveband
     * with code, then category, then location. Each result is only logged.
     */
    private void handleRadio(JSONObject rootObj) {
        String name = null;
        String waveband = null;
        String code = null;
        String category = null;
        String location = null;
        if (rootObj.has("semantic")) {
            try {
                JSONArray semanticArray = rootObj.getJSONArray("semantic");
                if (semanticArray.length() > 0) {
                    JSONObject jsonObject = semanticArray.getJSONObject(0);
                    if (jsonObject.has("intent")) {
                        String intent = jsonObject.getString("intent");
                        switch (intent) {
                            case "LAUNCH":
                                if (jsonObject.has("slots")) {
                                    JSONArray slots = jsonObject.getJSONArray("slots");
                                    for (int i = 0; i < slots.length(); i++) {
                                        JSONObject slot = slots.getJSONObject(i);
                                        String slotName = slot.getString("name");
                                        switch (slotName) {
                                            case "name":
                                                name = slot.getString("value");
                                                break;
                                            case "waveband":
                                                waveband = slot.getString("value");
                                                break;
                                            case "code":
                                                code = slot.getString("value");
                                                break;
                                            case "category":
                                                category = slot.getString("value");
                                                break;
                                            case "location.cityAddr":
                                                location = slot.getString("value");
                                                break;
                                        }
                                    }
                                    Log.e(TAG, "handleRadio  = [" + name + "][" + waveband + code + "][" + category + "][" + location + "]");

                                    if (name != null) {
                                        if (DataBaseUtil.checkRadioIsExitByName(name))
                                            Log.e(TAG, "handleRadio  = 1111]");
                                    } else if (waveband != null) {
                                        // Waveband is upper-cased and joined to the code, e.g.
                                        // "fm" and "97.4" become "FM97.4".
                                        String url = DataBaseUtil.getChannelNameByFM(waveband.toUpperCase() + code);
                                        if (url != null)
                                            Log.e(TAG, "handleRadio  = 2222]");
                                    } else if (category != null) {
                                        // The category gets the suffix "台", e.g. "新闻" is looked up
                                        // as "新闻台".
                                        if (DataBaseUtil.checkExitRadioByType(category + "台"))
                                            Log.e(TAG, "handleRadio  = 3333]");
                                    } else if (location != null) {
                                        if (DataBaseUtil.checkExitRadioByAreaName(location))
                                            Log.e(TAG, "handleRadio  = 4444]");
                                    }
                                }
                                break;
                            case "INSTRUCTION":

                                break;
                            case "SAVE":
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleOthers(JSONObject rootObj) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The dialog is built later on that same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mHdylDialog = new HdylDialog(mContext, mHdylDialog);
                ArrayList<LiveInfoJson> list = new ArrayList<>();
                // The dialog gets an empty list and whatever chat helper is set at that moment.
                mHdylDialog.showSpeechMatching(mHdylDialog, list,mBaseChatHelper);
            }
        });
    }

    public void setBaseChatHelper(BaseChatHelper baseChatHelper) {
        mBaseChatHelper = baseChatHelper;
    }

    /**
     * 参数设置
     */
    private void setParam() {
        //设置语言
        mSpeechUnderstander.setParameter("language", "zh_cn");
        //设置语言区域
        mSpeechUnderstander.setParameter("accent", "mandarin");

        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_BOS, "3000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_EOS, "600");
        //设置标点符号
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_PTT, "0");

        //************************************音频保存***************************************//
        //设置音频格式
        mSpeechUnderstander.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        //设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/sud.wav");
    }

    /**
     * Called for a failed start and for listener errors. It only logs here, and subclasses may
     * override it to react.
     */
    protected void speechError(String s) {
        Log.d(TAG, "speechError() called with: error = [" + s + "]");
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void understandResult(IflySpeechUnderstandBean.SemanticBean mUnderstandBean) {

    }

    /**
     * Values 0–6 each have their own image, and anything else, including negatives, gets the last
     * one. Nothing is shown while iv_volume is not set.
     */
    public void speechVoiceVolume(int vcevalue) {
        if (iv_volume == null) {
            return;
        }
        // The flag only picks the image set; any value outside 0–6 shows the last image of that
        // set.
        if(!showNewImg){
            switch (vcevalue) {
                case 0:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume0);
                    break;
                case 1:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume1);
                    break;
                case 2:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume2);
                    break;
                case 3:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume3);
                    break;
                case 4:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume4);
                    break;
                case 5:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume5);
                    break;
                case 6:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume6);
                    break;
                default:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolume7);
                    break;
            }
        }else{
            // The new set skips some numbers: 2 shows new3, 3 new5, 4 new6, 5 new7, 6 new8, and
            // anything else new9.
            switch (vcevalue) {
                case 0:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew0);
                    break;
                case 1:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew1);
                    break;
                case 2:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew3);
                    break;
                case 3:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew5);
                    break;
                case 4:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew6);
                    break;
                case 5:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew7);
                    break;
                case 6:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew8);
                    break;
                default:
                    iv_volume.setImageResource(R.drawable.hdylmap_search_speechvolumenew9);
                    break;
            }
        }
    }

    private void searchSong(String artist, String song) {
        // Argument order is song, artist, then a null keyword.
        HermesEventBus.getDefault().post(new SearchSongBean(song, artist, null));//匹配歌曲搜索
    }

    private void search(String name) {
        // Only the keyword is set; song and artist are null.
        HermesEventBus.getDefault().post(new SearchSongBean(null, null, name));//按关键词搜索
    }
}
