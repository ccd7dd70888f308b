/*
 * Shows a drive-mode control panel: previous, play/pause and next buttons, a read-only progress
 * bar and elapsed and total time labels. Button clicks go to the event bus as MusicControlEvent
 * codes when Hdyl.TYPE is "8" or "9", and otherwise straight to PlayerManager, RadioMediaPlayer or
 * the music service. The view is registered on HermesEventBus only while attached; in that time
 * PlayTimeEvent updates the bar and labels and sticky PlayPauseEvent swaps the middle icon. A
 * listener set through setOnclickPlayListener hears middle-button presses before they are handled.
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.BroadcastManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.player.ConstUtil;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.PlayTimeEvent;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.event.MusicControlEvent;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.RadioMediaPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ModeIncarVIew extends FrameLayout implements View.OnClickListener{
    private Context mContext;
	private ImageView mBtnDown, mBtnLeft ,mBtnRight, mBtnMid;
	/**
	 * Static so other views can read and reset it; ModeRightVIew clears it when detached.
	 */
	public static boolean isYunZhiVoice = false;
	public static boolean isInCarPlaying = false;
	private SeekBar seekbar;
	private TextView seekbar_current;
	private TextView seekbar_total;
	private String TAG = "ModeIncarVIew";

	/**
	 * The other two constructors chain here, so the layout is inflated once whichever is used.
	 */
	public ModeIncarVIew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView(context);
	}
	
	public ModeIncarVIew(Context context) {
		this(context, null);
	}

	public ModeIncarVIew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Width is set to 3/8 of the display width, e.g. 720 for a 1920-pixel display; the size
        // measured in this pass still comes from the super call.
        layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels*3/8;
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Subscriptions exist only while attached, so events posted while detached, apart from
		// sticky ones delivered on registration, never reach this view.
		HermesEventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		HermesEventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.modle_incar,this);
		findViewById(R.id.modeincarview_textclock).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HermesEventBus.getDefault().post(new OpenDriveModeEvent(false));
			}
		});
		seekbar = (SeekBar) findViewById(R.id.music_play_seekbar);
		seekbar_current = (TextView) findViewById(R.id.music_play_seek_current);
		seekbar_total = (TextView) findViewById(R.id.music_play_seek_total);
		
		mBtnDown = (ImageView) findViewById(R.id.id_btn_mode_down);
		mBtnLeft = (ImageView) findViewById(R.id.id_btn_mode_left);
		mBtnRight = (ImageView) findViewById(R.id.id_btn_mode_right);
		mBtnMid = (ImageView) findViewById(R.id.id_btn_mode_mid);
		
		GlideLoading.into(mContext, UrlParse.Parse("drawable/bg_drawer"), 0, R.drawable.bg_drawer, (ImageView) findViewById(R.id.drawer_layout_mode), null);
		GlideLoading.into(mContext, R.drawable.music_starts, 0, 0, mBtnMid, null);
		
		mBtnDown.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnMid.setOnClickListener(this);
		
		// the seek bar only shows progress and ignores touches
		seekbar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	}
	
	private long lastTimes = 0;
	public void setPlayStatuRadio() {
		// A negative position means no station is selected, which shows the same idle background
		// as a paused station.
		if (RadioMediaPlayer.currPlayPos < 0) {
			mBtnMid.setBackgroundResource(R.drawable.bg_mode_mid);
		} else if (RadioMediaPlayer.isPlayRadio()) {
			mBtnMid.setBackgroundResource(R.drawable.bg_mode_pause);
		} else {
			mBtnMid.setBackgroundResource(R.drawable.bg_mode_mid);
		}
	}
	
	public void setPlayStatuMusic() {
		if (PlayerManager.isPlaying()) {
			GlideLoading.into(mContext, R.drawable.music_stops, 0, 0, mBtnMid, null);
		} else {
			GlideLoading.into(mContext, R.drawable.music_starts, 0, 0, mBtnMid, null);
		}
	}

	public void setPlayStatu(){
	}


	/**
	 * Consuming every touch stops taps on empty areas of the panel from reaching views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_mode_left:
			// For types "8" and "9" the request goes out on the bus; code 2 here and code 3 on the
			// right button are the only difference between the two.
			switch (Hdyl.TYPE) {
				case "8":
				case "9":
					HermesEventBus.getDefault().post(new MusicControlEvent(2));
					break;
				default:
					if (PlayerManager.isPlayRadio()) {
						// With no station chosen or an empty list the click is ignored; the return
						// leaves onClick at once.
						if (RadioMediaPlayer.currPlayPos < 0 || RadioMediaPlayer.infoCurrentLists.size() <= 0) {
							return;
						}
						RadioMediaPlayer.playRadioPre();
					} else {
						common.sendMusicActionToService(ConstUtil.PLAY_PREVIOUS);
						setPlayStatuMusic();
					}
					break;
			}
			break;
		
		case R.id.id_btn_mode_mid:
			// The listener runs before playback changes, always with 0.
			if (onclickPlayListener != null) {
				onclickPlayListener.onClickPlay(0);
			}
			switch (Hdyl.TYPE) {
				case "8":
				case "9":
					// The state read here is from before the toggle, so a playing player is sent
					// code 1 and remembered as not playing.
					if (PlayerManager.isPlaying()) {
						HermesEventBus.getDefault().post(new MusicControlEvent(1));
						PlayerManager.setPlayingBefore(false);
					} else {
						HermesEventBus.getDefault().post(new MusicControlEvent(0));
						PlayerManager.setPlayingBefore(true);
					}
					break;
				default:
					PlayerManager.playOrPause();
					break;
			}

			// setPlayStatu has an empty body, so the middle icon is left to onPlayPauseEvent.
			setPlayStatu();
			BroadcastManager.sendCallbackBroadcast("MESSAGE_INCAR_DRIVER_MODE", null);
			break;
		case R.id.id_btn_mode_right:
			switch (Hdyl.TYPE) {

				case "8":
				case "9":
					HermesEventBus.getDefault().post(new MusicControlEvent(3));
					break;
				default:
					if (PlayerManager.isPlayRadio()) {
						if (RadioMediaPlayer.currPlayPos < 0 || RadioMediaPlayer.infoCurrentLists.size() <= 0) {
							return;
						}
						RadioMediaPlayer.playRadioNext();
					} else {
						common.sendMusicActionToService(ConstUtil.PLAY_NEXT);
						setPlayStatuMusic();
					}
					break;
			}
			break;

		default:
			break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayTimeEvent(PlayTimeEvent event) {
		// The bar is throttled to one refresh a second, but the labels update on every event; both
		// times arrive in milliseconds and are shown as whole seconds.
		UpdateSeekBar(false);
		if (seekbar_current != null)
			seekbar_current.setText(GetTimeString(event.currentPosition / 1000));

		if (seekbar_total != null)
			seekbar_total.setText(GetTimeString(event.duration / 1000));
	}
	
	/**
	 * Formats seconds as hours:minutes:seconds, e.g. 3725 gives "01:02:05"; values below 1 give
	 * all zeros and values over 1,000,000 give dashes.
	 */
	private String GetTimeString(int time) {
		if (time < 1)
			return "00:00:00";
		if (time > 1000000)
			return "--:--:--";

		StringBuffer timeString = new StringBuffer();
		timeString.append(String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60));
		return timeString.toString();
	}
	
	private void UpdateSeekBar(boolean isForce) {
		long nowTime = System.currentTimeMillis();
		// Refreshes only when forced or more than 1000 ms after the last refresh; lastTimes moves
		// only when the bar is actually updated.
		if (isForce || nowTime - lastTimes > 1000) {
			long position = PlayerManager.getCurrentPosition();
			// Positions above 5 hours (18,000,000 ms) are taken as bad readings and leave the bar
			// untouched.
			if (position > 5 * 60 * 60 * 1000) {
				Log.d(TAG, "UpdateSeekBar: 当前进度错误 " + position);
				return;
			}
			long mMax = PlayerManager.getDuration();
			double sMax = seekbar.getMax();
			int pos;
			// Scales the position to the bar's range: 30,000 ms into a 120,000 ms track with max
			// 100 gives 25; a zero or negative duration gives 0.
			if (mMax > 0)
				pos = (int) (position * sMax / mMax);
			else
				pos = 0;
			if (pos <= 0) {
				seekbar.setProgress(0);
			}
			seekbar.setProgress(pos);
			lastTimes = System.currentTimeMillis();
		}
	}

	/**
	 * Sticky, so registration in onAttachedToWindow delivers the last posted state at once and the
	 * icon matches playback from the start.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onPlayPauseEvent(PlayPauseEvent event) {
		Log.d(TAG, "onPlayPauseEvent: event=" + event.isPlaying);
		if (event.isPlaying)
			GlideLoading.into(mContext, R.drawable.music_stops, 0, 0, mBtnMid, null);
		else
			GlideLoading.into(mContext, R.drawable.music_starts, 0, 0, mBtnMid, null);
	}
	
	/**
	 * May be null; onClick checks before calling it.
	 */
	IModeClickListener onclickPlayListener;
	
	public void setOnclickPlayListener(IModeClickListener onclickPlayListener) {
		this.onclickPlayListener = onclickPlayListener;
	}

	public interface IModeClickListener {
		void onClickPlay(int type);
	}
	
}
