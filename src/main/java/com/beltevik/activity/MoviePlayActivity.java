/*
 * Plays a single video-on-demand file, passed in the intent, through a TXLivePlayer, with a seek
 * bar, time labels, a play/pause button and control bars that hide themselves. The base activity's
 * hooks do the setup: initHdylVariable reads the intent, stores the film as history JSON and
 * configures the player. If this film's id matches the last saved id, it also restores the saved
 * position onto the seek bar, and loadHdylData starts playback. Player events drive the UI, and
 * after preparation a handler message saves id, position and duration every ten seconds. Another
 * handler message hides the bars. The same values are also saved on back and on destroy.
 */
package com.beltevik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.UrlParse;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.SPUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class MoviePlayActivity extends HdylBaseActivity {

    @BindView(R.id.movie_play_title)
    TextView tvTitle;
    @BindView(R.id.activity_movie_txcloudvideoview)
    TXCloudVideoView mTXCloudVideoView;
    @BindView(R.id.movie_play_iv_playpause)
    ImageView ivPlayPause;
    @BindView(R.id.movie_play_seek_current)
    TextView tvSeekCurrent;
    @BindView(R.id.movie_play_seek_total)
    TextView tvSeekTotal;
    @BindView(R.id.movie_play_seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.movie_play_topbar)

    RelativeLayout mTopBar;
    @BindView(R.id.movie_play_bottombar)
    LinearLayout mBottomBar;
    /**
     * Holds the activity weakly. Message 1 hides the control bars, and message 2 saves playback
     * info and re-posts itself. onDestroy nulls the field, and the PREPARED event recreates it if
     * it is null.
     */
    private MoviePlayActivity.MyHandler myHandler = new MoviePlayActivity.MyHandler(this);
    @BindView(R.id.movie_play_loading)
    QMUILoadingView mLoading;
    @BindView(R.id.movie_play_rl_data)
    RelativeLayout movie_play_rl_data;
    @BindView(R.id.movie_play_ll_info)
    LinearLayout movie_play_ll_info;
    private TXLivePlayer mLivePlayer;
    /**
     * Position and duration come from the player's progress bundle and are formatted by
     * GetTimeString as seconds. oldProgress keeps the previously sampled position so a stalled
     * position can be detected.
     */
    private int maxProgress, newProgress, oldProgress = 0;
    /**
     * lastMovieId is read once at setup and decides whether this launch resumes the previous film.
     */
    private String movieId, movieUrl, movieName, lastMovieId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs; onHdylEvent receives events only through the EventBus.
        isOnCreateRegisterEventbus=true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_movie_play;
    }

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        //保存当前影片信息
        movieId = getIntent().getStringExtra("movieId");
        movieName = getIntent().getStringExtra("movieName");
        movieUrl = getIntent().getStringExtra("movieUrl");
        // The "" default lets the isEmpty checks below treat a missing saved id as no earlier
        // film.
        lastMovieId = (String) SPUtils.get("lastMovieId", "");
        HdylSplendid mSplendid = new HdylSplendid();
        mSplendid.setId(movieId);
        mSplendid.setName(movieName);
        mSplendid.setPlay_url(movieUrl);
        mSplendid.setType("57");
        String jsonInfo = new Gson().toJson(mSplendid);
        // Overwrites the single stored history entry with this film before playback starts.
        PreferenceUtils.setPrefString(this, "HistoryHdylSplendid", jsonInfo);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);// 设置填充模式
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(false);
        mLivePlayer.setConfig(mPlayConfig);
        // mPlayListener is a field initializer, so it already exists when this setup method runs.
        mLivePlayer.setPlayListener(mPlayListener);
        StatisticUtils.setType(StatisticUtils.TYPE_MOVIE);
        StatisticUtils.setRes(StatisticUtils.RES_CLASSIFY);
        // The saved position and duration are copied onto the labels and seek bar only when this
        // film is the last one saved; e.g. a saved position of 3725 shows as 01:02:05. The player
        // itself is moved to that position later, in the PLAY_BEGIN event.
        if (!TextUtils.isEmpty(movieId)) {
            StatisticUtils.setParams(movieId);
            if (!TextUtils.isEmpty(lastMovieId) && movieId.equals(lastMovieId)) {
                newProgress = (int) SPUtils.get("lastMoviePlayProgress", 0);
                maxProgress = (int) SPUtils.get("lastMovieMaxProgress", 0);
                tvSeekCurrent.setText(GetTimeString(newProgress));
                tvSeekTotal.setText(GetTimeString(maxProgress));
                // Max is set before progress because a SeekBar clamps progress to its current max.
                mSeekbar.setMax(maxProgress);
                mSeekbar.setProgress(newProgress);
            }
        }
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged() called with: seekBar = [" + seekBar.getMax() + "], progress = [" + progress + "], fromUser = [" + fromUser + "]");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch() called with: seekBar = [" + seekBar + "]");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch() called with: seekBar = [" + seekBar.getProgress() + "]");
                // Seeks only once a duration is known; while maxProgress is 0 a drag only moves
                // the bar.
                if (maxProgress > 0)
                    mLivePlayer.seek(seekBar.getProgress());
            }
        });
    }

    /**
     * 时间转化为String
     */

    private String GetTimeString(int time) {
        // Values below 1 give zeros and values above 1000000 give dashes; otherwise hours are not
        // wrapped, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return time < 1 ? "00:00:00" : time > 1000000 ? "--:--:--" :
                String.format(Locale.CHINA, "%02d:%02d:%02d",
                        time / 3600, (time % 3600) / 60, time % 60);// 时分秒
    }

    @Override
    protected void loadHdylData() {
        if (!TextUtils.isEmpty(movieName)) {
            tvTitle.setText(movieName);
        }
        // Without a URL nothing plays; the URL is passed through UrlParse and played as an MP4 VOD
        // stream.
        if (!TextUtils.isEmpty(movieUrl))
            mLivePlayer.startPlay(UrlParse.Parse(movieUrl), TXLivePlayer.PLAY_TYPE_VOD_MP4);
    }

    @OnClick({R.id.movie_play_back, R.id.movie_play_iv_playpause, R.id.activity_movie_txcloudvideoview, R.id.movie_play__ll_back, R.id.movie_play_iv_info})
    public void onClick(View view) {
        // The five bound views are told apart by id.
        switch (view.getId()) {
            case R.id.activity_movie_txcloudvideoview://显示或隐藏控制块
                // Visible bars are hidden at once through message 1; otherwise they are shown and
                // any pending hide is replaced by one five seconds later.
                if (mTopBar.getVisibility() == View.VISIBLE) {
                    myHandler.sendEmptyMessage(1);
                } else {
                    myHandler.removeMessages(1);
                    myHandler.sendEmptyMessageDelayed(1, 5000L);
                    mTopBar.setVisibility(View.VISIBLE);
                    mBottomBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.movie_play__ll_back:
                // Swaps the info panel back for the data panel, the reverse of the info button
                // below.
                movie_play_rl_data.setVisibility(View.VISIBLE);
                movie_play_ll_info.setVisibility(View.GONE);
                break;
            case R.id.movie_play_back:
                // Saves the position before finishing; onDestroy saves it again.
                saveLastMoivePlayInfo();
                finish();
                break;
            case R.id.movie_play_iv_info:
                movie_play_rl_data.setVisibility(View.GONE);
                movie_play_ll_info.setVisibility(View.VISIBLE);
                break;
            case R.id.movie_play_iv_playpause:
                // The choice follows the player's own state, and the icon is set the same way as
                // in the key-event paths.
                if (mLivePlayer.isPlaying()) {
                    mLivePlayer.pause();
                    ivPlayPause.setImageResource(R.drawable.music_start);
                } else {
                    mLivePlayer.resume();
                    ivPlayPause.setImageResource(R.drawable.music_stop);

                }
                break;

        }
    }

    /**
     * A weak reference lets a finished activity be collected while messages are still queued;
     * messages that arrive after that are dropped.
     */
    private static class MyHandler extends Handler {

        final WeakReference<MoviePlayActivity> mActivity;

        MyHandler(MoviePlayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case 1:
                        // Drops any duplicate hide still queued before hiding.
                        removeMessages(1);
                        mActivity.get().hiddenControllerBar();
                        break;
                    case 2:
                        removeMessages(2);
                        // Saving and then re-posting gives a loop every ten seconds that ends when
                        // onDestroy clears the queue.
                        mActivity.get().saveLastMoivePlayInfo();
                        mActivity.get().myHandler.sendEmptyMessageDelayed(2, 10000L);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a player the user had paused is resumed when the screen
        // returns.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves before the player stops, using the last progress values the events stored.
        saveLastMoivePlayInfo();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false); // true 代表清除最后一帧画面
        }
        if (myHandler != null) {
            // Clearing every queued message stops the save loop and any pending hide; nulling the
            // field is what the PREPARED case checks for.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    /**
     * 隐藏顶部和底部控制条
     */
    private void hiddenControllerBar() {
        // Does nothing while finishing; the null checks allow for the bar fields being cleared.
        if (!isFinishing()) {
            if (mTopBar != null) {
                mTopBar.setVisibility(View.GONE);
            }
            if (mBottomBar != null) {
                mBottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener keeps its own state. count samples every third progress event to detect stalls,
     * and sp_count counts loading-end events for the resume seek. isAddProgress alternates the
     * nudge direction, and isPlayEnd keeps the end time shown after the end event.
     */
    private ITXLivePlayListener mPlayListener = new ITXLivePlayListener() {
        private int count = 0;
        private int sp_count = 0;
        private boolean isAddProgress=true;
        private boolean isPlayEnd = false;

        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            Log.d(TAG, "onPlayEvent() called with: i = [" + i + "], bundle = [" + bundle + "]");
            switch (i) {
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    ivPlayPause.setImageResource(R.drawable.music_start);
                    // Shows the full duration as the current time; isPlayEnd stops later progress
                    // events overwriting it until the position returns to 0.
                    tvSeekCurrent.setText(GetTimeString(maxProgress));
                    isPlayEnd = true;
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    count = 0;
                    mLoading.setVisibility(View.GONE);
                    // Hides the control bars three seconds after playback begins.
                    myHandler.sendEmptyMessageDelayed(1, 3000L);
                    // 续播上次的影片时，根据加载结束的次数重新定位进度
                    if (!TextUtils.isEmpty(lastMovieId) && movieId.equals(lastMovieId)) {
                        // After the first loading-end the player is moved to the restored seek bar
                        // position. On the fifth, the counter resets and the position is nudged by
                        // one, alternating +1 and -1 on successive rounds.
                        if (sp_count == 1) {
                            mLivePlayer.seek(mSeekbar.getProgress());
                        } else if (sp_count == 5) {
                            sp_count = 0;
                            if (isAddProgress) {
                                isAddProgress=false;
                                mLivePlayer.seek(mSeekbar.getProgress()+1);
                            }else {
                                isAddProgress=true;
                                mLivePlayer.seek(mSeekbar.getProgress()-1);
                            }
                        }
                    }
                    break;
                //转菊花
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    mLoading.setVisibility(View.VISIBLE);
                    break;
                //定时保存播放进度
                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                    // Recreates the handler if it was nulled, then starts the ten-second save
                    // loop.
                    if (myHandler == null) {
                        myHandler = new MyHandler(MoviePlayActivity.this);
                    }
                    myHandler.sendEmptyMessageDelayed(2, 10000L);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    // While playing, only every third event reads the position (count goes 0, 1,
                    // then reads at 2). An unchanged sample shows the spinner: samples 40 then 40
                    // show it, 40 then 41 hide it.
                    if (mLivePlayer.isPlaying()) {
                        if (count == 2) {
                            count = 0;
                            newProgress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                            if (oldProgress != newProgress) {
                                mLoading.setVisibility(View.GONE);
                            } else {
                                mLoading.setVisibility(View.VISIBLE);
                            }
                            oldProgress = newProgress;
                        } else {
                            count++;
                        }
                        ivPlayPause.setImageResource(R.drawable.music_stop);
                    } else {
                        // While paused, the position is read on every event.
                        newProgress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    }
                    // A position of 0 means playback started over, so the end flag is cleared and
                    // the bars update again.
                    if (newProgress == 0) {
                        isPlayEnd=false;
                    }
                    if (!isPlayEnd) {
                        // The duration is refreshed from each event, keeping the seek bar's range
                        // current.
                        maxProgress = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                        tvSeekCurrent.setText(GetTimeString(newProgress));
                        tvSeekTotal.setText(GetTimeString(maxProgress));
                        mSeekbar.setProgress(newProgress);
                        mSeekbar.setMax(maxProgress);
                    }
                    break;

                case TXLiveConstants.PLAY_EVT_VOD_LOADING_END:
                    //加载动画消失
                    if (mLivePlayer != null) {
                        mLoading.setVisibility(View.GONE);
                    }
                    // Counts loading-end events for the PLAY_BEGIN resume logic; it is reset only
                    // in that branch, when it reaches 5.
                    sp_count++;
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    };

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        // Only message code 40 with a non-empty obj is handled. obj is parsed as an Android key
        // code, so a non-numeric string throws NumberFormatException. Codes other than the three
        // below are ignored.
        if (event!=null&&event.getMsg()== 40&&!TextUtils.isEmpty(event.getObj())) {
            switch (Integer.parseInt(event.getObj())) {
                case KeyEvent.KEYCODE_HEADSETHOOK://监听方向盘SRC--播放/暂停
                    if (mLivePlayer != null) {
                        if (mLivePlayer.isPlaying()) {
                            mLivePlayer.pause();
                            ivPlayPause.setImageResource(R.drawable.music_start);
                        } else {
                            mLivePlayer.resume();
                            ivPlayPause.setImageResource(R.drawable.music_stop);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY://开始
                    if (mLivePlayer != null){
                        mLivePlayer.resume();
                        ivPlayPause.setImageResource(R.drawable.music_stop);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE://暂停
                    if (mLivePlayer != null){
                        mLivePlayer.pause();
                        ivPlayPause.setImageResource(R.drawable.music_start);
                    }
                    break;
            }
        }
    }

    /**
     * Id, position and duration are stored together so the next launch of the same id can restore
     * both the bar's range and its position.
     */
    private void saveLastMoivePlayInfo() {

        SPUtils.put("lastMovieId", movieId);
        SPUtils.put("lastMoviePlayProgress", newProgress);
        SPUtils.put("lastMovieMaxProgress", maxProgress);
    }
}
