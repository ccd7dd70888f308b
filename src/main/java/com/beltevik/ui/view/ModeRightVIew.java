/*
 * Shows the right-hand drive-mode panel: the current song or station with its performer or
 * programme, over a pager of ad images built once at construction. Ads come from the JSON in
 * Hdyl.HDYLAD_NEW, and only covers already in the image cache become pages; missing ones are
 * downloaded in the background for later. While attached, the view listens on HermesEventBus for
 * CurrentMediaEvent and a weakly referenced handler advances the pager every 10 seconds; both stop
 * on detach. Tapping the panel posts OpenDriveModeEvent(false).
 */
package com.beltevik.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adManager.AdBean;
import com.beltevik.adapter.HdylBgPagerAdapter;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.player.CurrentMediaEvent;
import com.beltevik.common.player.OpenDriveModeEvent;
import com.beltevik.common.webapi.advertsinfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.ui.viewpager.ViewPagerScroller;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.AdsClickUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ModeRightVIew extends FrameLayout {

	private TextView song;
	private TextView author;
	private String TAG = "ModeRightVIew";
	private ImageView bottom_bgiv;
	private ViewPager mViewPager;
	private ImageView defaultiv;
	private List<AdBean> data;

	public ModeRightVIew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ModeRightVIew(Context context) {
		this(context, null);
	}

	public ModeRightVIew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(final Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.incar_pop, this);
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HermesEventBus.getDefault().post(new OpenDriveModeEvent(false));
			}
		});
		song = (TextView) findViewById(R.id.id_song);
		author = (TextView) findViewById(R.id.id_author);
		bottom_bgiv = (ImageView) findViewById(R.id.incar_bottomiv);
		mViewPager = (ViewPager) findViewById(R.id.modeRightView_viewpager);
		defaultiv = (ImageView) findViewById(R.id.modeRightView_defaultiv);
		GlideLoading.into(context, R.drawable.incar_bottom, 0, 0, bottom_bgiv, null);
		defaultiv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HermesEventBus.getDefault().post(new OpenDriveModeEvent(false));
			}
		});


		// The custom scroller is installed before any adapter is set, so every page change, timed
		// ones included, goes through it.
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		scroller.initViewPagerScroll(mViewPager);
		ArrayList<ImageView> ivs = new ArrayList<>();//ivs是显示的图片
		if(!TextUtils.isEmpty(Hdyl.HDYLAD_NEW)){
			try {
				JSONObject object = new JSONObject(Hdyl.HDYLAD_NEW);
				// Ads are read from the object under key "2" and its "list" array; a missing key
				// leaves data null, which is then replaced by an empty list so the loop runs zero
				// times.
				if (object.has("2")) {
					data = new Gson().fromJson(object.getJSONObject("2").getJSONArray("list").toString(), new TypeToken<ArrayList<AdBean>>() {
					}.getType());
				}
				if(data==null){
					data = new ArrayList<>();
				}
				for (AdBean ad : data) {
					// Only cached covers become pages now, so building the pager never waits on
					// the network.
					if(common.isCached(context,UrlParse.Parse(ad.getCover()))){//有缓存
						ImageView iv = new ImageView(context);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

						GlideApp.with(this).load(UrlParse.Parse(ad.getCover())).into(iv);
						// 用于统计数据
						iv.setOnClickListener(new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								// ad is effectively final inside the loop, so each page reports
								// its own ad id.
								AdsClickUtils.click(ad.getId());
							}
						});
						ivs.add(iv);
					}else{//没有缓存
						// Each uncached cover gets its own thread that blocks on a download-only
						// request; the result only fills the cache, so it can appear in a panel
						// built later, never in this one.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									GlideApp.with(context).downloadOnly().load(UrlParse.Parse(ad.getCover())).submit().get();
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (ExecutionException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
			} catch (JSONException e) {
				// A parse error keeps whatever pages were added before it.
				e.printStackTrace();
			}
		}

		// With no pages the pager is hidden and the fixed default image takes its place.
		if(ivs.size()>0){
			mViewPager.setAdapter(new HdylBgPagerAdapter(ivs));
		}else{
			mViewPager.setVisibility(GONE);
			GlideLoading.into(context, R.drawable.default_img_moderightviews, 0, 0, defaultiv, null);
		}
	}

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the view through a WeakReference so queued messages do not keep a detached view alive;
	 * once the reference is cleared, messages do nothing.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ModeRightVIew> mRightView;
		public MyHandler(ModeRightVIew modeRightVIew) {
			mRightView = new WeakReference<>(modeRightVIew);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mRightView.get() != null) {
				switch (msg.what) {
					case 100:
						// Message 100 advances one page and schedules itself again 10 seconds
						// later, a loop that runs until onDetachedFromWindow removes all messages.
						mRightView.get().mViewPager.setCurrentItem(mRightView.get().mViewPager.getCurrentItem() + 1);
						sendEmptyMessageDelayed(100, 10000);
						break;
					default:
						break;
				}
			}
		}
	}

	public void openBg() {
	}

	public void closeBg() {
	}

	public void setText(String song, String author) {
		this.song.setText(song);
		this.author.setText(author);
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onCurrentMediaEvent(CurrentMediaEvent event) {
		// A null event clears both lines; a radio or media event missing its info leaves the
		// previous text.
		if (event == null) {
			setText("", "");
		} else if (event.mediaType.equals("com.beltevik.RADIO_ACTION")) {
			if (event.radioInfo != null) {
				setText("正在播放：" + event.radioInfo.getRadioName(), "栏目：" + event.radioInfo.getProgramName());
			}
		} else {
			if (event.mediaItem != null) {
				setText("正在播放：" + event.mediaItem.name, "表演者：" + event.mediaItem.singer);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Takes 5/8 of the display width, which with the 3/8 taken by ModeIncarVIew adds up to the
        // full width.
        layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels*5/8;
    }

	@Override
	protected void onAttachedToWindow() {
		HermesEventBus.getDefault().register(this);
		if(mHandler!=null){
			// Starts the paging loop; the first page change comes 10 seconds after attaching.
			mHandler.sendEmptyMessageDelayed(100,10000);
		}
		super.onAttachedToWindow();
	}


	@Override
	protected void onDetachedFromWindow() {
		HermesEventBus.getDefault().unregister(this);
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
		// Resets the shared flag in ModeIncarVIew each time this panel leaves the window.
		ModeIncarVIew.isYunZhiVoice = false;
	}

	/**
	 * Returns true only when now lies strictly between start date s_d and end date e_d
	 * (yyyy-MM-dd), c_t contains "ALL" or "ZXKJ01", and range contains the build label.
	 */
	private boolean compareInfo(advertsinfo info) {
		Date dt1 = null;
		Date dt2 = null;
		Date dd = new Date();
		String date1 = info.s_d;
		String date2 = info.e_d;
		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dt1 = df2.parse(date1);
			dt2 = df2.parse(date2);
		} catch (Exception ex) {

		}
		if (dd.after(dt1)
				&& dd.before(dt2)) {
			String temp = "正式版";
			String url = "http://api.media-host.example/";
			// The label switches only when the URL contains "dev"; with the URL written here the
			// first label is kept.
			if (url.contains("dev")) {
				temp = "测试版";
			}
			if (info.c_t.contains("ALL") || info.c_t.contains("ZXKJ01")) {
				if (info.range.contains(temp)) {
					return true;
				}
			}
		}
		return false;
	}

}
