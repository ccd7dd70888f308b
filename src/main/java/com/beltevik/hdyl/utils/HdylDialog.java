/*
 * Inflates layouts into Dialog objects that callers hand in, sizes them as fractions of
 * common.screenWidth and common.screenHeight, wires their buttons and shows them, so one
 * HdylDialog instance works as a builder for many different popups. Results go back through caller
 * listeners, through views the method returns for the caller to keep updating, through posts made
 * with Net, and through events posted on HermesEventBus. Shared state sits in the static fields of
 * Hdyl and Myself and in this object's fields, which hold the speech tools, the map view and the
 * matching and tag-editing widgets. The matching flow must start with initMatchingDialog, because
 * updateFindData, requestDataBySex and editMoreTag all use the views and lists it sets up.
 */
package com.beltevik.hdyl.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.bean.SongsInfo;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.dialog.HdylPlusChatInviteDialog;
import com.beltevik.hdyl.dialog.HdylPlusLiveAllAudienceDialog;
import com.beltevik.hdyl.dialog.HdylPlusLiveAudienceDialog;
import com.beltevik.hdyl.dialog.HdylPlusLiveSleepDialog;
import com.beltevik.hdyl.dialog.HdylPlusLocalMusicDialog;
import com.beltevik.hdyl.dialog.HdylPlusMusicListDialog;
import com.beltevik.hdyl.dialog.HdylPlusReadyMusicListDialog;
import com.beltevik.hdyl.dialog.HdylPlusReadyNewMusicListDialog;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.ui.view.InCarFlowLayout;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.transform.BlurTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.widget.AdapterView;
import android.widget.Space;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.view.InCarCenterFlowLayout;
import com.beltevik.util.PreferenceUtils;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import butterknife.ButterKnife;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.util.pulltorefresh.MapUtils;
import com.alibaba.fastjson.JSON;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.model.event.HdylFoundEvent;
import xiaofei.library.hermeseventbus.HermesEventBus;
import android.support.v4.view.ViewPager;
import com.beltevik.adapter.ViewGroupPagerAdapter;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.ChannelManager;
import com.beltevik.hdyl.bean.HdylActivityBean;
import com.beltevik.model.event.SkipEvent;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.statistic.StatisticUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.AssetFileDescriptor;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.common.webapi.pay_info;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.UpdateEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.common.dialog;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import org.json.JSONArray;
import com.beltevik.activity.VideoActivity;
import com.beltevik.common.ui.MyTextView;

/**
 * Builds and shows the various Hdyl dialogs (live cost, chat cost, audit,
 * refusal, re-check, network settings, quit and gift panels).
 * Fills dialogs that callers pass in with content views. mContext inflates the voice, recharge and
 * exchange layouts and backs the speaker volume handling. The dialog-specific methods show the
 * passed dialog, not this one.
 * Builds content for Dialog instances passed in by callers. Most methods configure and show the
 * dialog argument rather than this dialog.
 * Dialog subclass whose public methods build content into the HdylDialog passed in and show it,
 * using this instance's inflater and mContext; the passed dialog may be a different instance from
 * this one.
 */
public class HdylDialog extends Dialog {

	private static final String TAG = "HdylDialog";
	/**
	 * Context captured at construction. It inflates several layouts, backs the Glide,
	 * PreferenceUtils and AudioManager lookups and starts activities. Several click handlers cast
	 * it to Activity or HdylBaseActivity, so those paths need an activity context rather than an
	 * application context.
	 */
	private final Context mContext;
	/**
	 * Flow layout of custom tag chips in the tag editor. editMoreTag assigns it, and the delete
	 * and add handlers remove chip views from it or add them.
	 */
	private InCarFlowLayout diyFlowLayout;// 自定义按钮
	/**
	 * Tags the server offers, copied from Myself.getTaglists() each time editMoreTag runs; a typed
	 * tag that matches one of them is refused as a duplicate.
	 */
	private ArrayList<String> sysTags;// 系统按钮
	/**
	 * Custom tags, loaded from the hdyl_diy_tag preference and written back by updateDiyTags
	 * whenever a chip is deleted or the editor closes.
	 */
	private ArrayList<String> diyTags;// 自定义按钮集合
	/**
	 * Currently selected tags, capped at three by the checkbox listeners in editMoreTag;
	 * requestDataBySex joins them into the tag parameter and updateFindData draws them as chips.
	 */
	private ArrayList<String> seledTags;// 选中的按钮
	/**
	 * Row of selected-tag chips in the matching dialog; updateFindData clears and refills it on
	 * every call.
	 */
	private LinearLayout mFlowLayouts;// 系统按钮及自定义按钮布局
	/**
	 * Holds the single more-labels chip that updateFindData(true) appends. It is never cleared, so
	 * after a fresh inflation only the first refresh passes true.
	 */
	private LinearLayout mMoreLayouts;
	/**
	 * Shared layout params for tag chips. The constructor sets wrap-content with 5-pixel margins,
	 * then initMatchingDialog (match-parent height, horizontal margins only) and editMoreTag
	 * reassign them, so updateFindData uses whichever was set last.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * Seconds left on the voice recorder countdown; showVoiceRecorder resets it to 6 and the
	 * runnable in r lowers it once per tick.
	 */
	private int number;
	/**
	 * Input box of the tag editor; an empty box makes the save button store the selection, and
	 * text in it makes the button add a new custom tag.
	 */
	private EditText editTag;
	/**
	 * Loading panel of the matching dialog, shown while requestDataBySex is in flight and hidden
	 * by its callback once a status-1 reply has been parsed.
	 */
	private LinearLayout gifshow;
	/**
	 * Tag editor dialog. Its dismiss listener sets this field to null, and the save callback
	 * checks for that before it closes the editor and redraws the chips.
	 */
	private Dialog editTagDialog;
	/**
	 * Root view of the matching dialog. It is made unclickable when the tag editor opens and
	 * clickable again after the findbytag refresh that the editor's save button posts.
	 */
	private View checkView;
	/**
	 * Result caption of the matching dialog, which requestDataBySex switches between the found and
	 * not-found strings.
	 */
	private TextView info;
	/**
	 * Result panel of the matching dialog, swapped with gifshow around each search.
	 */
	private LinearLayout llResult;
	/**
	 * Content view of the location dialog; the dismiss listener clears it along with the map
	 * fields.
	 */
	private View locationView;
	/**
	 * Dictation session of wantLiveFindByTags or speechFindByTags. Each call replaces it, and the
	 * dialog's dismiss listener stops and destroys whichever instance the field holds at the time
	 * of dismissal.
	 */
	private IflySpeechDictationUtils mIflySpeechDictationUtils;
	/**
	 * Speed-settings panel of the matching dialog, shown by the SpeedSetting button in place of
	 * the loading and result panels.
	 */
	private LinearLayout matching;
	/**
	 * Created by showHotActivity and lazily by the hot-spot click handler and getuserinfo; it
	 * opens the content that a hot spot or an anchor lookup points to.
	 */
	HdylMRLPresenter mrlPresenter;
	/**
	 * Dictation helper of the voice recorder. The recorder's dismiss listener, the first showgifts
	 * dismiss listener and onDetachedFromWindow each stop or destroy it when it is set.
	 */
	private NewIflySpeechUtils newIflySpeechUtils;// 语音听写工具
	/**
	 * Countdown runnable of the last voice recorder, kept as a field so the recorder's dismiss
	 * listener and result callback can remove it from the caller's Handler.
	 */
	private Runnable r;
	/**
	 * Click status reported when the hot-activity dialog closes: "0" until a hot spot is tapped,
	 * "1" after a type-12 spot, otherwise the tapped spot's cid. It is never reset, so a later
	 * dialog reports the previous tap until a new one happens.
	 */
	private String HotActivityClickStatus = "0";
	/**
	 * Ad type of the last tapped hot spot, "0" before any tap; sent as the type parameter of the
	 * endadverts report.
	 */
	private String hotSpaceType = "0";
	/**
	 * Set once the tag editor is opened from the matching dialog; the editor's save handler then
	 * also posts a findbytag refresh of the friend list.
	 */
	private boolean isCheckDialog = false;

	/**
	 * On KitKat and later this instance's own window is flagged fullscreen. Only the constructor
	 * calls it, so it affects this builder, not the dialogs passed into the show methods.
	 */
	private void applyCompat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private static final int HANDLER7000 = 0x7000;// 统一接口传值7000
	private static final int HANDLER7001 = 0x7001;// 统一接口传值7001
	private static final int HANDLER7002 = 0x7002;// 统一接口传值7002
	private static final int HANDLER7003 = 0x7003;// 统一接口传值7003
	private static final int HANDLER7004 = 0x7004;// 统一接口传值7004
	private static final int HANDLER8000 = 0x8000;// 统一接口传值8000

	/**
	 * Callback of the invite dialog's call button; it receives the dialog plus the cost panel and
	 * countdown views so the caller can switch between them when it decides.
	 */
	public interface OnClickViews {
		public void onClick(Dialog dialog, LinearLayout costInfoLayout, TextView countDownView);
	}

	/**
	 * Tears down the voice recorder's dictation helper when this instance's window detaches, and
	 * nulls the field so later dismiss listeners skip it.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (newIflySpeechUtils != null) {
			newIflySpeechUtils.destroy();
			newIflySpeechUtils = null;
		}
	}

	/**
	 * Closes a dialog the caller still had open before this builder is created; the builder's own
	 * window uses the R.style.dialog theme and is made fullscreen by applyCompat.
	 */
	public HdylDialog(Context context, Dialog dialog) {
		super(context, R.style.dialog);
		applyCompat();
		mContext = context;
		// Default chip params, wrap-content with 5-pixel margins on every side, kept until
		// initMatchingDialog or editMoreTag replaces them.
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Matched users behind the matching grid. requestDataBySex and the editor's findbytag refresh
	 * replace it with a newly parsed, shuffled list, and the grid click handler reads the field at
	 * tap time, so it always sees the latest list.
	 */
	private ArrayList<LiveInfoJson> personlist;
	/**
	 * Grid adapter of the matching dialog, created over an empty list and given each new list
	 * through setList.
	 */
	private HdylDialogApadter adapter;
	/**
	 * Grid of matched users in the matching dialog, hidden when a search returns nobody.
	 */
	private GridView gg;
	/**
	 * Shown instead of the grid when a search returns an empty list.
	 */
	private ImageView noPersonImage;
	/**
	 * Music-stream volume saved by closeSpeaker and restored by openSpeaker. It starts at 0, so an
	 * openSpeaker call before any closeSpeaker sets the stream to silence.
	 */
	private int currVolume = 0; // 当前音量
	/**
	 * Re-fetched from the system service on every openSpeaker and closeSpeaker call.
	 */
	private AudioManager audioManager;
	/**
	 * Speech-understanding session of speechFindMusic or speechFindMusicNew. Each call replaces
	 * it, and that dialog's dismiss listener stops and destroys the current one.
	 */
	private IflySpeechUnderstander mSpeechUnderstander;

	/**
	 * 暂停广告
	 * 
	 * @param dialog
	 * @param mSplendid
	 */
	public void showPauseAD(final Dialog dialog, final HdylSplendid mSplendid,
			final DialogInterface.OnDismissListener dismissListener) {
		// Full-screen ad: the picture fills common.screenWidth by common.screenHeight while the
		// voice track plays over it.
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hdyl_playpause_ad, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth,
				common.screenHeight);// 宽高可设置具体大小

		ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);

		// Tapping the picture closes the ad early; the dismiss listener below still releases the
		// player.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// One player per ad, living only as long as the dialog, since the dismiss listener
		// releases it.
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// If setDataSource or prepareAsync throws an IOException the trace is printed and the
			// picture still shows, silent, until it is tapped.
			mediaPlayer.setDataSource(UrlParse.Parse(mSplendid.getVoice()));
			mediaPlayer.prepareAsync();
			// Playback starts only once asynchronous preparation has finished, so the dialog can
			// be on screen before any sound begins.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// The ad closes itself when the voice track ends.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					dialog.dismiss();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Replaces any dismiss listener already on the dialog. dismissListener is called without a
		// null check, so callers must pass one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mediaPlayer.release();
				dismissListener.onDismiss(dialog);
			}
		});

		GlideApp.with(mContext).load(UrlParse.Parse(mSplendid.getPic())).into(iv);
		// addContentView adds to whatever content the dialog already has instead of replacing it.
		dialog.addContentView(dialogView, layoutParams);
		dialog.show();
	}

	private String regex;
	private ImageView iv_head;
	private TextView tv_user_info, tv_cost_num;

	/**
	 * 等待主播接听
	 * 
	 * @param dialog
	 */
	public TextView showWaitLt(final Dialog dialog, String uid, final Handler mHandler) {

		// On re-entry a dialog that is still showing is cancelled first, which runs its old cancel
		// listener, and message 20 is removed so only the new send below stays pending.
		if (dialog != null && dialog.isShowing()) {// 关闭上一接通窗口
			dialog.cancel();
			if (mHandler != null) {
				mHandler.removeMessages(20);// 连接中控制
			}
		}

		View dialogView = getLayoutInflater().inflate(R.layout.gray_dialog_waitlt, null);

		// Width is 1100/2000 and height 900/1200 of the screen; on a 1280 by 720 screen that is
		// 704 by 540 pixels.
		dialog.addContentView(dialogView,
				new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 900 / 1200));
		dialog.setCanceledOnTouchOutside(false);

		TextView title = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_title);
		TextView common_dialog_image2b_btn1 = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn1);
		TextView common_dialog_image2b_btn2 = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn2);

		title.setText("正在为您转接中");

		// From here on mHandler is used without a null check, so the caller must pass a Handler
		// even though the re-entry block above tolerates null.
		mHandler.sendEmptyMessage(20);

		// First button removes message 20 and cancels, which also runs the cancel listener below.
		common_dialog_image2b_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(20);
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});

		// Second button leaves the dialog open: it removes message 20 and hands control to the
		// caller's handler through message 21.
		common_dialog_image2b_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(20);// 连接中控制
				mHandler.sendEmptyMessage(21);
			}
		});

		// A cancel from any path, including the re-entry block of a later call, dismisses the
		// dialog and clears message 20.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				dialog.dismiss();

				if (mHandler != null) {
					mHandler.removeMessages(20);// 连接中控制
				}
			}
		});

		dialog.show();

		// The second button is returned so the caller can change it while the wait runs.
		return common_dialog_image2b_btn2;
	}

	/**
	 * Back presses cannot close it, so each kind wires its own buttons to dismiss. Kinds 1 to 4
	 * choose the layout and buttons; for any other kind no view is added before show().
	 */
	public void showChongZhiDialog(final Dialog dialog, int kind) {
		dialog.setCancelable(false);
		// Kind 1: both buttons only dismiss.
		if (kind == 1) {// 余额不足时使用
			View view = getLayoutInflater().inflate(R.layout.hdyl_dialog_chongzhi, null);

			dialog.addContentView(view,
					new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			TextView tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			tv_chongzhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (kind == 2) {// 余额不足，可断开连接
			// Kind 2 adds a disconnect button to the cancel and recharge buttons.
			View view = View.inflate(mContext, R.layout.hdyl_lack_of_balance_dialog2, null);

			dialog.addContentView(view,
					new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			TextView tv_disconnect = (TextView) view.findViewById(R.id.tv_disconnect);
			TextView tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Disconnect leaves the chat room through the chat service's helper when one exists,
			// then calls Hdyl.getCostList() before dismissing.
			tv_disconnect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Hdyl.chatService.mChatHelper != null) {
						Hdyl.chatService.mChatHelper.startExitRoom();
					}
					Hdyl.getCostList();
					dialog.dismiss();
				}
			});

			tv_chongzhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		else if (kind == 3)
		{// 普通用户欠费提示框
			View view = getLayoutInflater().inflate(R.layout.hdyl_dialog_chongzhi, null);

			dialog.addContentView(view,
					new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			TextView tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);

			// Kind 3 forces the recharge button visible and makes it open the recharge page.
			tv_chongzhi.setVisibility(View.VISIBLE);

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			tv_chongzhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens HdylPlusPersonCenterActivity with type 7, the same extra the buy-song
					// dialog uses for its recharge page.
					Intent intent = new Intent(mContext, HdylPlusPersonCenterActivity.class);
					intent.putExtra("type", 7);
					mContext.startActivity(intent);
					dialog.dismiss();
				}
			});
		} else if (kind == 4) {// 对方乐币不足提示框
			// Kind 4 replaces the heading text and wires only the cancel button.
			View view = getLayoutInflater().inflate(R.layout.hdyl_dialog_chongzhi, null);

			dialog.addContentView(view,
					new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

			((TextView) view.findViewById(R.id.hdyl_dialog_gril3_tv1)).setText("对方乐币不足");
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setText(R.string.Cancel);

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		dialog.show();
	}

	/**
	 * 邀请
	 * 
	 * @param dialog
	 * @return
	 */
	public TextView showInvitedDialog(final Dialog dialog, View.OnClickListener cancelListener,
			final OnClickViews onClickView, View.OnClickListener cancelListener3,
			final DialogInterface.OnDismissListener dismissListener) {

		// Hdyl.infoOne must be set before calling: its cost, head, nick and num are read without a
		// check.
		View dview = getLayoutInflater().inflate(R.layout.hdyl_invite_free, null);

		final TextView tv_countDown = (TextView) dview.findViewById(R.id.hdyl_dialog_gril2_tv_cancel);
		final LinearLayout ll_costinfo = (LinearLayout) dview.findViewById(R.id.ll_costinfo);

		// A cost of 0 shows the countdown view and hides the cost panel; any other cost shows the
		// panel and hides the countdown.
		if (Hdyl.infoOne.getCost() == 0) {
			ll_costinfo.setVisibility(View.GONE);
			tv_countDown.setVisibility(View.VISIBLE);
		} else {
			ll_costinfo.setVisibility(View.VISIBLE);
			tv_countDown.setVisibility(View.GONE);
		}

		tv_countDown.setOnClickListener(cancelListener);

		// The call button forwards the dialog and both views so the caller can swap them when the
		// partner answers.
		dview.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onClickView != null)
					onClickView.onClick(dialog, ll_costinfo, tv_countDown);
			}
		});

		dview.findViewById(R.id.tv_cancel).setOnClickListener(cancelListener3);

		ImageView iv_head = (ImageView) dview.findViewById(R.id.iv_head);
		final ImageView iv_gaussian_blur = (ImageView) dview.findViewById(R.id.iv_gaussian_blur);
		tv_user_info = (TextView) dview.findViewById(R.id.tv_user_info);
		tv_cost_num = (TextView) dview.findViewById(R.id.tv_cost_num);

		// The head image is blurred with radius 23 into the backdrop; the custom target writes the
		// bitmap straight into the view.
		GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(Hdyl.infoOne.getHead()))
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(mContext, 23))
				.into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
					@Override
					protected void setResource(@Nullable Bitmap resource) {
						iv_gaussian_blur.setImageBitmap(resource);
					}
				});

		GlideLoading.into(mContext, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, 0, iv_head, null);

		String nick = Hdyl.infoOne.getNick();
		// A missing nick falls back to a default name, so the span below always has text to
		// colour.
		if (nick == null) {
			nick = "用户";
		}

		// The prefix before the nick is four characters long, so the span from 4 to 4 + nick
		// length colours exactly the nick; for the nick "Ann" that covers characters 4 to 7.
		SpannableString spannableString = new SpannableString("正在向“" + nick + "”发送聊天申请\n请稍候....");
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 4, 4 + nick.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		((TextView) dview.findViewById(R.id.hdyl_dialog_gril2_tv1)).setText(spannableString);

		tv_user_info.setText(new StringBuffer(nick).append("为付费用户 继续聊天需支付"));
		// The per-minute price is written only for paid users; for cost 0 the cost text keeps its
		// layout value, and its panel is hidden anyway.
		if (Hdyl.infoOne.getCost() != 0)
			tv_cost_num.setText(new StringBuffer(String.valueOf(Hdyl.infoOne.getNum())).append("乐币/分钟"));

		// Bottom gravity, zero decor padding and match-parent in both directions make the invite
		// cover the whole screen.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		dialog.setContentView(dview);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The dismiss listener is attached after show() and replaces any earlier one.
		dialog.setOnDismissListener(dismissListener);

		// The countdown view is returned so the caller can update its text on each tick.
		return tv_countDown;
	}

	/**
	 * Delegates to HdylPlusLiveAudienceDialog built on the passed dialog; both listeners are
	 * passed through unchanged.
	 */
	public void showLiveAudience(Context context, Dialog dialog, LiveInfoJson liveInfoJson,
			View.OnClickListener interestL, View.OnClickListener locationL) {

		HdylPlusLiveAudienceDialog hdylPlusLiveAudienceDialog = new HdylPlusLiveAudienceDialog(context, dialog,
				interestL, locationL, liveInfoJson);
		hdylPlusLiveAudienceDialog.showDialog();
	}

	/**
	 * Delegates to HdylPlusLiveSleepDialog with the hot list.
	 */
	public void showLiveSleep(Context context, Dialog dialog, ArrayList<HdylSplendid> mHotDatas) {
		HdylPlusLiveSleepDialog hdylPlusLiveSleepDialog = new HdylPlusLiveSleepDialog(context, dialog, mHotDatas);
		hdylPlusLiveSleepDialog.showDialog();
	}

	/**
	 * Builds the host-sleep notice directly, without the hot list, and with its text hidden.
	 */
	public void showLiveSleeps(Context context, final Dialog dialog) {

		View dialogView = LayoutInflater.from(context).inflate(R.layout.hdyl_dialog_live_host_sleep, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000,
				common.screenHeight * 800 / 1200);// 宽高可设置具体大小
		layoutParams.gravity = Gravity.CENTER;

		// INVISIBLE rather than GONE keeps the hidden text's space in the layout.
		dialogView.findViewById(R.id.hdyl_live_host_sleep_tv).setVisibility(View.INVISIBLE);

		dialog.addContentView(dialogView, layoutParams);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Created by the first showLiveAllAudience call and reused by every later one.
	 */
	private HdylPlusLiveAllAudienceDialog hdylPlusLiveAllAudienceDialog;

	/**
	 * 显示主持和直播后歌单
	 * 
	 * @param dialog
	 * @param mySongs
	 * @param mLiveHelper
	 */
	public void showMusicList(Dialog dialog, List<SongsInfo> mySongs, LiveHelper mLiveHelper, int flag) {
		// The list dialog is constructed on every call, but only flag 1 calls initShow; any other
		// flag runs just the constructor.
		HdylPlusMusicListDialog musicListDialog = new HdylPlusMusicListDialog(mContext, dialog, mySongs, mLiveHelper);
		if (flag == 1) {
			musicListDialog.initShow();
		}
	}

	/**
	 * Both ready-list variants pass the songs to showDialog rather than to the constructor.
	 */
	public void showReadyMusicList(Dialog dialog, List<SongsInfo> mySongs) {
		HdylPlusReadyMusicListDialog musicListDialog = new HdylPlusReadyMusicListDialog(mContext, dialog);
		musicListDialog.showDialog(mySongs);
	}

	public void showReadyNewMusicList(Dialog dialog, List<SongsInfo> mySongs) {
		HdylPlusReadyNewMusicListDialog musicListDialog = new HdylPlusReadyNewMusicListDialog(mContext, dialog);
		musicListDialog.showDialog(mySongs);
	}

	/**
	 * Delegates to HdylPlusLocalMusicDialog with the local song list.
	 */
	public void showLocalMusic(Context context, Dialog dialog, List<SongsInfo> data) {
		HdylPlusLocalMusicDialog localMusicDialog = new HdylPlusLocalMusicDialog(context, dialog, data);
		localMusicDialog.showDialog();
	}

	public void showLiveAllAudience(Context context, Dialog dialog, List<LiveInfoJson> liveInfoJson,
			BaseChatHelper mBaseChatHelper, List<LiveInfoJson> mData) {

		// Only the first call builds the audience dialog. Later calls reuse it with the context,
		// dialog and lists of that first call, and their own arguments are ignored.
		if (hdylPlusLiveAllAudienceDialog == null) {
			hdylPlusLiveAllAudienceDialog = new HdylPlusLiveAllAudienceDialog(context, dialog, liveInfoJson,
					mBaseChatHelper, mData);
		}
		hdylPlusLiveAllAudienceDialog.showDialog();
	}

	/**
	 * Map objects of the location dialog; its dismiss listener clears the map, destroys the view
	 * and sets mMapView to null.
	 */
	private BaiduMap mBaiduMap;
	private TextureMapView mMapView;

	/**
	 * Delegates to HdylPlusChatInviteDialog with the order and collect listeners.
	 */
	public void showLiveCost(Context context, Dialog dialog, LiveInfoJson liveInfoJson,
			View.OnClickListener cancelListener, View.OnClickListener mCollect_vedio,
			View.OnClickListener dingDanListener) {

		HdylPlusChatInviteDialog hdylPlusChatInviteDialog = new HdylPlusChatInviteDialog(context, dialog, liveInfoJson,
				dingDanListener, mCollect_vedio);
		hdylPlusChatInviteDialog.showDialog();
	}

    /**
     * Gift-grid callback; it gets the clicked position and the two balance views so it can update
     * the shown balances after a purchase.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int position, TextView coins, TextView leCoins);

    }

    /**
     * 直播消费
     */
    public void showLiveCost(final Dialog dialog, final LiveInfoJson liveInfoJson, boolean isLand, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // Both orientations inflate the same layout. They differ in which context loads the
        // blurred head and in the portrait branch's overlay window type.
        View dialogView = null;
        if (isLand) {//横屏
            dialogView = getLayoutInflater().inflate(R.layout.hdyl_be_invite, null);//声明了模糊效果图片
            final ImageView iv_gaussian_blur = dialogView.findViewById(R.id.iv_gaussian_blur);
            if (liveInfoJson != null) {
                GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(liveInfoJson.getHead())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(mContext, 23)).into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        iv_gaussian_blur.setImageBitmap(resource);
                    }
                });
            }
            // Bottom gravity, zero decor padding and match-parent size make the invite fill the
            // whole window.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialog.setContentView(dialogView);
        } else {
            //声明了模糊效果图片
            dialogView = getLayoutInflater().inflate(R.layout.hdyl_be_invite, null);
            final ImageView iv_gaussian_blur = dialogView.findViewById(R.id.iv_gaussian_blur);

            if (liveInfoJson != null && liveInfoJson.getHead() != null) {
                // Portrait loads the blur through the application context, so the request is tied
                // to the application's lifecycle rather than mContext's.
                GlideApp.with(InCarApplication.getContext()).asBitmap().load(UrlParse.Parse(liveInfoJson.getHead())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new BlurTransformation(InCarApplication.getContext(), 23)).into(new ImageViewTarget<Bitmap>(iv_gaussian_blur) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        iv_gaussian_blur.setImageBitmap(resource);
                    }
                });
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialog.setContentView(dialogView);

            // From Android O the overlay type is TYPE_APPLICATION_OVERLAY; earlier releases use
            // TYPE_SYSTEM_ALERT. Either type needs the draw-over-other-apps permission and lets
            // the invite appear above other apps.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        // Touches outside do not close it; the caller's listeners decide.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView titleView = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_title);
        TextView btn1View = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn1);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn2);
        Space space_2 = (Space) dialogView.findViewById(R.id.space_2);
        ImageView imgView = (ImageView) dialogView.findViewById(R.id.common_dialog_image2b_img);
        // liveInfoJson is dereferenced from here on without a check, so callers must pass one even
        // though the blur step tolerates null.
        int sex = liveInfoJson.getSex();
        // Sex 1 picks the first prefix and any other value the second. Each prefix is two
        // characters plus a space, so the nick starts at index 3 and the span from 3 to 3 + nick
        // length colours only the nick.
        SpannableString spannableString = new SpannableString((sex == 1 ? "帅哥 " : "美女 ") + liveInfoJson.getNick() + " 想和你聊天");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 3, 3 + liveInfoJson.getNick().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        GlideLoading.into(mContext, UrlParse.Parse(liveInfoJson.getHead()), 0, R.drawable.plus_person_error_default, imgView, null);
        // Hdyl.ltType "1" offers a decline button wired to cancelListener. Any other value, such
        // as the "2" that showServerConnecting sets, hides that button and its spacer so only
        // confirm remains. ltType must not be null.
        if (Hdyl.ltType.equals("1")) {
            btn1View.setOnClickListener(cancelListener);
        } else {
            btn1View.setVisibility(View.GONE);
            space_2.setVisibility(View.GONE);
        }
        btn2View.setOnClickListener(confirmListener);

    }


    /**
     * 聊天消费弹窗
     */
    public void showChatCostList(final Dialog dialog, ChatCostListEvent chatCostListEvent, DialogInterface.OnDismissListener dismissListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_chatquit_1btn, null);
        // The summary is two thirds of the screen in each direction, 853 by 480 pixels on a 1280
        // by 720 screen.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams((common.screenWidth * 2 / 3), ((common.screenHeight) * 2 / 3)));
        dialog.setCanceledOnTouchOutside(false);
        // Same overlay window type as the portrait invite, so the summary can show above other
        // apps.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.setOnDismissListener(dismissListener);
        ImageView iv_my_head = dialogView.findViewById(R.id.iv_my_head);
        ImageView iv_other_head = dialogView.findViewById(R.id.iv_other_head);
        ImageView btn1View = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_confirm);
        ImageView iv_1 = dialogView.findViewById(R.id.iv_1);
        ImageView iv_2 = dialogView.findViewById(R.id.iv_2);
        ImageView iv_3 = dialogView.findViewById(R.id.iv_3);
        ImageView iv_4 = dialogView.findViewById(R.id.iv_4);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_1, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_2, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_3, null);
        GlideLoading.into(mContext, R.drawable.common_player_favorite, 0, 0, iv_4, null);
        GlideLoading.into(mContext, R.drawable.hdyl_plus10, 0, 0, btn1View, null);
        // Own avatar comes from Myself. The partner's head comes from Hdyl.infoOne when it is set,
        // otherwise from CurLiveInfo.hostAvator; both are cropped to circles.
        GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(Myself.get().getAvatar())).circleCrop().into(iv_my_head);
        if (Hdyl.infoOne != null) {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(Hdyl.infoOne.getHead())).circleCrop().into(iv_other_head);
        } else {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(CurLiveInfo.hostAvator)).circleCrop().into(iv_other_head);
        }

        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        TextView chatTime = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_time);
        // Talk time goes through formatTime, so 3725 seconds shows as 01:02:05.
        chatTime.setText(formatTime(chatCostListEvent.getTalk_time()));
        TextView chatCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_chat);
        // A positive chat price gets an explicit plus sign. Zero and negative values print as they
        // are, a negative one with its own minus sign.
        if (chatCostListEvent.getTalk_price() > 0) {
            chatCost.setText("+" + chatCostListEvent.getTalk_price() + " 乐币");
        } else {
            chatCost.setText(chatCostListEvent.getTalk_price() + " 乐币");
        }
        TextView giftCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_liwu);
        // le_gift fills the gift line and gift fills the total line, each shown as income then
        // expense.
        giftCost.setText("收入：" + chatCostListEvent.getLe_gift().getIn() + "    支出：" + chatCostListEvent.getLe_gift().getOut());
        TextView totalCost = dialogView.findViewById(R.id.hdyl_dialog_quitchat_1btn_tv_total);
        totalCost.setText("收入：" + chatCostListEvent.getGift().getIn() + "    支出：" + chatCostListEvent.getGift().getOut());
        // Showing the summary also stores the remaining coin, le coin and diamond balances in
        // Myself and writes them to cache, so later dialogs read the updated balances.
        Myself.get().setCoin(chatCostListEvent.getRem().getCoin());
        Myself.get().setLe_coin(chatCostListEvent.getRem().getLe_coin());
        Myself.get().setDiamond(chatCostListEvent.getRem().getDiamond());
        Myself.get().writeToCache(mContext);
    }

    /**
     * 创建审核的对话框
     */
    public void showAuditDialog(final Dialog dialog, View.OnClickListener confirmListener) {
        // Audit prompt showing the partner's head and Hdyl.tags as chips; Hdyl.infoOne must be
        // set.
        View dialogView = getLayoutInflater().inflate(R.layout.common_dialog_image2b, null);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));
        dialog.show();
        CircleImageView iv_head = dialogView.findViewById(R.id.common_dialog_image2btn_head);
        GlideLoading.into(mContext, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, R.drawable.plus_person_error_default, iv_head, null);
        //加载标签
        InCarCenterFlowLayout mFlowLayout = dialogView.findViewById(R.id.common_dialog_image2btn_flowlayout);
        HdylCommonUtils.addTags2(mContext, mFlowLayout, Hdyl.tags);
        // The first button only dismisses; the second button is left entirely to confirmListener.
        dialogView.findViewById(R.id.common_dialog_image2btn_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.common_dialog_image2btn_btn2).setOnClickListener(confirmListener);
    }


    /**
     * Both buttons go to the caller, so closing the notice is up to those listeners; the message
     * is a span the caller builds.
     */
    public void showRefusedDialog(Dialog dialog, SpannableString spannableString, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {

        View dview = getLayoutInflater().inflate(R.layout.hdyl_dialog_girl_baoqian, null);
        dview.findViewById(R.id.hdyl_dialog_gril3_tv_cancel).setOnClickListener(cancelListener);
        dview.findViewById(R.id.hdyl_dialog_gril3_tv_quick).setOnClickListener(confirmListener);
        ((TextView) dview.findViewById(R.id.hdyl_dialog_gril3_tv1)).setText(spannableString);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(dview, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reconnect notice. The returned text view starts on the first-attempt line, and the caller
     * rewrites it for later attempts.
     */
    public TextView showReCheckDialog(final Dialog dialog, DialogInterface.OnDismissListener dismissListener) {
        View reCheckView = getLayoutInflater().inflate(R.layout.hdyl_relogin_dialog, null);
        TextView tv_loginCount = (TextView) reCheckView.findViewById(R.id.hdyl_relogin_tv_msg);
        tv_loginCount.setText(new StringBuffer().append("尝试第1次连接……" + "\n"));
        reCheckView.findViewById(R.id.hdyl_relogin_tv_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(reCheckView, layoutParams);
        // Back cannot close it, so only the cancel button does, which then runs dismissListener.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(dismissListener);
        return tv_loginCount;
    }


    /**
     * The first button is labelled Network_settings and wired to cancelListener; the second,
     * labelled Close, goes to confirmListener. Neither button closes the dialog by itself.
     */
    public void showNetSetting(final Dialog dialog, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.common_dialog_2b, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        dialog.setContentView(dialogView, layoutParams);
        dialog.show();
        TextView promptView = (TextView) dialogView.findViewById(R.id.common_dialog_2b_prompt);
        TextView btn1View = (TextView) dialogView.findViewById(R.id.common_dialog_2b_btn1);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.common_dialog_2b_btn2);
        promptView.setText(R.string.Logon_failed);
        btn1View.setText(R.string.Network_settings);
        btn2View.setText(R.string.Close);
        btn1View.setOnClickListener(cancelListener);
        btn2View.setOnClickListener(confirmListener);
    }

    public void showQuitHdyl(Dialog dialog, boolean isLive, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_chatquit_2btn, null);
        // Width uses 1100/2048 of the screen, a little narrower than the 1100/2000 most dialogs
        // here use.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams((common.screenWidth * 1100 / 2048), ((common.screenHeight) * 800 / 1200)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView btn1View = (TextView) dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_cancel);
        TextView btn2View = (TextView) dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_confirm);
        TextView hdyl_dialog_quitchat_2btn_tv_tip = dialogView.findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_tip);
        // isLive swaps the tip for the stop-live text; otherwise the layout's own quit text stays.
        if (isLive) {
            hdyl_dialog_quitchat_2btn_tv_tip.setText(R.string.Make_sure_the_live_broadcast_is_stopped);
        }
        btn1View.setOnClickListener(cancelListener);
        btn2View.setOnClickListener(confirmListener);
    }

    /**
     * Gift panel whose balance views start from Myself and are passed to the listener, so a
     * purchase can refresh them in place.
     */
    public void showgifts(final Dialog dialog, ArrayList<LiveGiftsInfo> gifts, final OnDialogClickListener onDialogClickListener, View.OnClickListener confirmListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.hdyl_dialog_emoji_gift_new, null);
        dialog.setContentView(dialogView);
        dialog.show();
        GridView gv = dialogView.findViewById(R.id.hdyl_giftdialog_gv);
        final TextView coins = dialogView.findViewById(R.id.coins);
        final TextView le_coins = dialogView.findViewById(R.id.le_coins);
        coins.setText(new StringBuffer().append(Myself.get().getCoin()));
        le_coins.setText(new StringBuffer().append(Myself.get().getLe_coin()));
        // Cost code "0" shows the free label, and "1" and "2" show the price followed by their two
        // currency labels. A null or any other code leaves the price view as the holder already
        // has it.
        CommonAdapter<LiveGiftsInfo> adapter = new CommonAdapter<LiveGiftsInfo>(dialog.getContext(), gifts, R.layout.hdyl_giftdialog_gv_item, true) {
            @Override
            public void convert(ViewHolder holder, LiveGiftsInfo giftInfo) {
                holder.setText(R.id.hdyl_giftdialog_tv_name, giftInfo.getTitle());
                String cost = giftInfo.getCost();
                if (cost != null) {
                    switch (cost) {
                        case "0":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, "免费");
                            break;
                        case "1":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, (giftInfo.getPrice()) + "乐豆");
                            break;
                        case "2":
                            holder.setText(R.id.hdyl_giftdialog_tv_price, (giftInfo.getPrice()) + "乐币");
                            break;
                    }
                }
                ImageView iv = (ImageView) holder.getView(R.id.hdyl_giftdialog_iv);
                GlideLoading.into(dialog.getContext(), UrlParse.Parse(giftInfo.getImage()), 0, 0, iv, (GlideLoading.onRefreshListen) null);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an accountToken preference the tap opens ScanCodeDialogActivity for
                // result code 1 instead of buying; mContext must be an Activity for that cast.
                String accountToken = PreferenceUtils.getPrefString(mContext, "accountToken", null);
                if (TextUtils.isEmpty(accountToken)) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isFromPlusILiveActivity", true);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                } else {
                    if (onDialogClickListener != null) {
                        onDialogClickListener.onClick(dialog, position, coins, le_coins);
                    }
                }
            }
        });
        // A transparent selector removes the grid's press highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        TextView gift_show_refill = (TextView) dialogView.findViewById(R.id.gift_show_refill);
        // The refill link is hidden while Hdyl.isLiving is true, but it still gets the listener.
        if (Hdyl.isLiving) {
            gift_show_refill.setVisibility(View.GONE);
        }
        gift_show_refill.setOnClickListener(confirmListener);
        // Closing the panel also stops and destroys the voice recorder's dictation helper if there
        // is one. This replaces any earlier dismiss listener on the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (newIflySpeechUtils != null) {
                    newIflySpeechUtils.stopDictation();//停止语音识别
                    newIflySpeechUtils.destroy();
                }
            }
        });


    }

    /**
     * Variant in which the caller's item listener gets raw clicks with no login check and the
     * refill link is always visible.
     */
    public void showgifts(Dialog dialog, ArrayList<LiveGiftsInfo> gifts, AdapterView.OnItemClickListener ItemClickListener, final View.OnClickListener onClickListener) {
        View contentView = getLayoutInflater().inflate(R.layout.hdyl_dialog_emoji_gift_new, null);
        dialog.setContentView(contentView);
        dialog.show();

        GridView gv = contentView.findViewById(R.id.hdyl_giftdialog_gv);
        TextView coins = contentView.findViewById(R.id.coins);
        TextView le_coins = contentView.findViewById(R.id.le_coins);
        coins.setText(String.valueOf(Myself.get().getCoin()));
        le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
        CommonAdapter<LiveGiftsInfo> adapter = new CommonAdapter<LiveGiftsInfo>(dialog.getContext(), gifts, R.layout.hdyl_giftdialog_gv_item, true) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder helper, LiveGiftsInfo giftInfo) {
                helper.setText(R.id.hdyl_giftdialog_tv_name, giftInfo.getTitle());
                String cost = giftInfo.getCost();
                if (cost != null) {
                    switch (cost) {
                        case "0":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append("免费"));
                            break;
                        case "1":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append(giftInfo.getPrice()).append("乐豆"));
                            break;
                        case "2":
                            helper.setText(R.id.hdyl_giftdialog_tv_price, "" + new StringBuffer().append(giftInfo.getPrice()).append("乐币"));
                            break;
                    }
                }
                ImageView iv = helper.getView(R.id.hdyl_giftdialog_iv);
                GlideLoading.into(dialog.getContext(), UrlParse.Parse(giftInfo.getImage()), 0, 0, iv, (GlideLoading.onRefreshListen) null);
            }

        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener(ItemClickListener);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        TextView gift_show_refill = contentView.findViewById(R.id.gift_show_refill);
        gift_show_refill.setOnClickListener(onClickListener);
    }

    /**
     * 去充值页面
     *
     * @param dialog                  上次显示的dialog
     * @param pi                      为8时提示充值乐币，否则提示充值乐豆
     * @param onNoDoubleClickListener 点击充值后的点击事件
     */
    public void showRecharge(Dialog dialog, int pi, View.OnClickListener onNoDoubleClickListener) {
        // The cancel button calls cancel rather than dismiss, so a cancel listener on the passed
        // dialog also runs.
        View contentView = getLayoutInflater().inflate(R.layout.hdyl_dialog_quchongzhi, null);
        dialog.setContentView(contentView);
        dialog.show();
        TextView coins = contentView.findViewById(R.id.dialog_quchongzhi_coin);
        TextView le_coins = contentView.findViewById(R.id.dialog_quchongzhi_le_coin);
        TextView dialog_quchongzhi_tip = contentView.findViewById(R.id.dialog_quchongzhi_tip);
        if (pi == 8) {
            dialog_quchongzhi_tip.setText(R.string.Please_feel_free_to_recharge_your_le_coin);
        } else {
            dialog_quchongzhi_tip.setText(R.string.Please_feel_free_to_recharge_your_coin);
        }
        coins.setText(String.valueOf(Myself.get().getCoin()));
        le_coins.setText(String.valueOf(Myself.get().getLe_coin()));
        TextView dialog_quchongzhi_chongzhi = contentView.findViewById(R.id.dialog_quchongzhi_chongzhi);
        TextView dialog_quchongzhi_cancel = contentView.findViewById(R.id.dialog_quchongzhi_cancel);
        dialog_quchongzhi_chongzhi.setOnClickListener(onNoDoubleClickListener);
        dialog_quchongzhi_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.cancel();
            }
        });
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void showVoiceRecorder(final Dialog dialog, final boolean isVoiceOrVideo, final Handler mHandler, final View.OnClickListener onNoDoubleClickListener) {

        // Sequence: mute music, notify the recorder on special builds, start a 6-second countdown
        // and a spinner, then dictate. A result, the cancel button, the barrage button or
        // dismissal undoes these steps.
        View view = View.inflate(mContext, R.layout.hdyl_dialog_voice_recorder, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // closeSpeaker saves the current music volume into currVolume before muting, so the
        // dismiss listener can restore it.
        closeSpeaker();
        //特定版本通知开始录音
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }

        // Countdown start. Each tick of r lowers it, so it reaches 0 six seconds after the first
        // post.
        number = 6;
        dialog.show();
        //加载图片容器
        final FrameLayout frameImage = view.findViewById(R.id.framelayout_image);
        //文本容器
        final FrameLayout frameText = view.findViewById(R.id.framelayout_textview);
        //语音内容
        final TextView tvContent = view.findViewById(R.id.dialog_voice_recorder_text_content);
        final TextView tv_num = ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_number);
        //加载中转圈动画图片
        final ImageView iv_anim = ButterKnife.findById(view, R.id.dialog_voice_recorder_iv_anim);
        GlideLoading.into(mContext, R.drawable.hdyl_dialog_voice_recorder_anim, 0, 0, iv_anim, null);

        final TextView textViewDanMu = ButterKnife.findById(view, R.id.danmu_voice_recorder_dialog);//弹幕
        final LinearLayout ll_money = ButterKnife.findById(view, R.id.ll_money_danmu);//加>>>

        // 3600 degrees over 20000 ms is ten full turns at 180 degrees per second, kept even by the
        // linear interpolator.
        final RotateAnimation rotate = new RotateAnimation(0, 3600,//参数1：起始旋转的角度；参数2：旋转的角度，正数，顺时针；负数，逆时针
                Animation.RELATIVE_TO_SELF, 0.5f,//参数3X坐标的伸缩模式，参数4：X坐标的值，根据不同的模式，值的意义也不同
                Animation.RELATIVE_TO_SELF, 0.5f);//参数5：Y坐标伸缩模式，参数6：Y坐标的值

        rotate.setDuration(20000);//设置动画持续时间，单位ms
        rotate.setInterpolator(new LinearInterpolator());//设置动画运行的时间曲线，LinearInterpolator线性均匀
        iv_anim.setAnimation(rotate);
        rotate.startNow();

        textViewDanMu.setVisibility(View.VISIBLE);
        ll_money.setVisibility(View.VISIBLE);

        //弹幕
        textViewDanMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login token the tap opens the scan-code login for result 1. Otherwise
                // the last recognised text, if not empty, is sent through
                // HdylBaseActivity.getBarrage, so mContext must be that activity.
                String token = PreferenceUtils.getPrefString(mContext, "accountToken", null);

                if (TextUtils.isEmpty(token)) {
                    final Intent intent2 = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent2.putExtra("isFromPlusILiveActivity", true);
                    ((Activity) mContext).startActivityForResult(intent2, 1);
                } else {
                    if (NewIflySpeechUtils.speechResult != null && !"".equals(NewIflySpeechUtils.speechResult)) {
                        final String editMessage = NewIflySpeechUtils.speechResult;
                        if (editMessage != null && !"".equals(editMessage)) {
                            ((HdylBaseActivity) mContext).getBarrage(editMessage);
                        }
                    }
                    // cancel() also runs the dismiss listener below, which does the cleanup.
                    dialog.cancel();

                    if (common.isFJTLVersion()) {
                        common.sendrecord(false);
                    }
                }
            }
        });

        //dialog对话框消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                openSpeaker();

                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }

                if (newIflySpeechUtils != null) {
                    newIflySpeechUtils.stopDictation();
                    newIflySpeechUtils.destroy();
                }

                rotate.cancel();
                iv_anim.clearAnimation();
                // r is read when the dialog is dismissed, so this removes the runnable assigned
                // further down even though this listener is registered first.
                mHandler.removeCallbacks(r);

                PlayerManager.getAudioFocus();
                if (!isVoiceOrVideo) {
                    PlayerManager.rePlay();
                }
            }
        });

        ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
            }
        });

        View confirm = ButterKnife.findById(view, R.id.dialog_voice_recorder_tv_confirm);
        // Confirm is entirely the caller's listener; it does not close the dialog here.
        confirm.setOnClickListener(onNoDoubleClickListener);

        // Ticks once a second on the caller's Handler: 6 becomes 5 after one second, and at 0 the
        // runnable stops reposting and shows the recognised text, if any.
        r = new Runnable() {
            @Override
            public void run() {
                number--;
                Log.e("HdylDialog", "run: " + number);
                tv_num.setText(String.valueOf(number));
                if (number == 0) {
                    if (NewIflySpeechUtils.speechResult != null) {
                        tvContent.setText(NewIflySpeechUtils.speechResult);
                    }

                } else {
                    mHandler.postDelayed(r, 1000);
                }

            }
        };
        mHandler.postDelayed(r, 1000);

        // A null result closes the dialog. A text result swaps the spinner for the text, stores it
        // in the static speechResult that the barrage button reads, and runs the same cleanup as
        // dismissal while leaving the dialog open for confirm.
        newIflySpeechUtils = new NewIflySpeechUtils(mContext) {
            @Override
            public void speechResult(String result) {
                super.speechResult(result);
                Log.d("HdylDialog", "speechResult() called with: text = [" + result + "]");
                if (result == null) {
                    dialog.dismiss();
                    if (common.isFJTLVersion()) {
                        common.sendrecord(false);
                    }
                } else {
                    PlayerManager.rePlay();
                    frameImage.setVisibility(View.GONE);
                    frameText.setVisibility(View.VISIBLE);
                    tvContent.setText(result);

                    NewIflySpeechUtils.speechResult = result;
                    openSpeaker();
                    rotate.cancel();
                    iv_anim.clearAnimation();
                    mHandler.removeCallbacks(r);
                    PlayerManager.getAudioFocus();
                    if (!isVoiceOrVideo) {
                        PlayerManager.rePlay();
                    }
                }
            }
        };
        newIflySpeechUtils.startDictation();
    }

    //开喇叭
    private void openSpeaker() {
        try {
            // Restores the music stream to currVolume with no UI flag; exceptions from the audio
            // service are printed and ignored.
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关喇叭
    private void closeSpeaker() {
        try {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The volume is saved before it is zeroed; in the reverse order openSpeaker would
                // restore zero.
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waiting spinner. The returned view is meant for setOnConfirmListener, which turns it into
     * the timeout state.
     */
    public View showWaitMemberDialog(Dialog dialog) {
        //准备对话框中内容的视图
        View view = getLayoutInflater().inflate(R.layout.hdyl_newone_wait_dialog, null);

        //转圈的动画
        ImageView hdyl_image_wait = view.findViewById(R.id.hdyl_image_wait);
        GlideLoading.into(view.getContext(), R.drawable.hdyl_image_wait
                , 0, 0, hdyl_image_wait, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        dialog.setContentView(view, params);
        // Hdyl.isShowWaitMember is true from show() until dismissal, so other code can tell
        // whether the wait dialog is up.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Hdyl.isShowWaitMember = false;
            }
        });
        dialog.show();
        Hdyl.isShowWaitMember = true;
        return view;
    }

    /**
     * 充值弹出框
     *
     * @param dialog 上次显示的dialog
     * @param info   二维码图片地址
     */
    public void showRechargeDialog(final Dialog dialog, int cointnum, String info) {
        View view = View.inflate(mContext, R.layout.dialog_plus_show_recharge_qr, null);

        // Screens flagged by common.isWidth2Height() divide the width by 2548 instead of 2048,
        // giving a narrower dialog. The height 793.5/1200 is computed as a double and truncated,
        // so a 720-pixel screen gives 476.
        if (common.isWidth2Height()) {
            dialog.setContentView(view, new LinearLayout.LayoutParams(common.screenWidth * 1020 / 2548, (int) (common.screenHeight * 793.5 / 1200)));
        } else {
            dialog.setContentView(view, new LinearLayout.LayoutParams(common.screenWidth * 1020 / 2048, (int) (common.screenHeight * 793.5 / 1200)));
        }

        dialog.setCanceledOnTouchOutside(true);

        final ImageView coinqr = view.findViewById(R.id.coinqr);//二维码
        ImageView imagebg = view.findViewById(R.id.imagebg);//背景
        TextView coinnum = view.findViewById(R.id.coinnum);//多少个币

        // The shown coin count is cointnum times 100, so 5 displays as 500.
        String coin = String.valueOf(cointnum * 100);
        coinnum.setText(coin);

        GlideLoading.into(mContext, R.drawable.image_plus_show_recharge, R.drawable.image_plus_show_recharge, 0, imagebg, null);
        // Caching is off for the QR image, so each opening fetches it fresh; the bitmap is written
        // only when it is not null.
        GlideLoading.into(coinqr, info, GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE),
                new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        if (bitmap != null) {
                            coinqr.setImageBitmap(bitmap);
                        }
                    }
                });

        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * @param dialog 上次显示的dialog
     */
    public void showExchangeDialog(final Dialog dialog, int coin, View.OnClickListener confirmClickListener) {
        View exchangeDialog = View.inflate(mContext, R.layout.dialog_plus_exchange, null);
        dialog.setContentView(exchangeDialog, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));
        dialog.setCanceledOnTouchOutside(true);

        //"确定兑换"的提示
        TextView exchange_tip = exchangeDialog.findViewById(R.id.exchange_tip);
        // 取消和确定
        TextView exchange_cancel = exchangeDialog.findViewById(R.id.exchange_cancel);
        TextView exchange_confirm = exchangeDialog.findViewById(R.id.exchange_confirm);

        exchange_tip.setText("确定兑换"+coin+"乐豆");
        // Cancel acts only while the dialog is showing; confirm is entirely the caller's.
        exchange_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        exchange_confirm.setOnClickListener(confirmClickListener);

        dialog.show();
    }

    /**
     * Switches a view returned by showWaitMemberDialog to the timeout state: spinner hidden, error
     * image shown, message replaced, and the cancel text turned into an enabled close button wired
     * to waitListen. A null view does nothing.
     */
    public void setOnConfirmListener(View view, View.OnClickListener waitListen) {
        if (view != null) {
            TextView waitMemberDialog_tvMsg = view.findViewById(R.id.tv_msg);
            TextView waitMemberDialog_tvcancel = view.findViewById(R.id.tv_cancel);
            ImageView hdyl_image_wait = view.findViewById(R.id.hdyl_image_wait);
            ImageView hdyl_image_error = view.findViewById(R.id.hdyl_image_error);
            hdyl_image_wait.setVisibility(View.GONE);
            hdyl_image_error.setVisibility(View.VISIBLE);
            waitMemberDialog_tvcancel.setText("关闭");
            waitMemberDialog_tvcancel.setClickable(true);
            waitMemberDialog_tvMsg.setText("连接超时，建立对话失败。");
            waitMemberDialog_tvcancel.setOnClickListener(waitListen);
            waitMemberDialog_tvcancel.setEnabled(true);
            waitMemberDialog_tvcancel.setClickable(true);

        }
    }

    public TextureMapView showLocationDialog(final Context mcontext, final Dialog dialog, String LatLong, final String addr, boolean isNoChat) {
        //发送给对方:本人定位信息
        if (!isNoChat) {
            // LatLong must be "latitude,longitude": element 0 is the latitude and element 1 the
            // longitude, so "31.2,121.5" centres on 31.2 N, 121.5 E. A missing comma or a
            // non-number throws.
            final String[] dd = LatLong.split(",");
            locationView = View.inflate(mContext, R.layout.hdyl_chat_map_dialog_new, null);
            mMapView = (TextureMapView) locationView.findViewById(R.id.hdyl_chating_map);
            mBaiduMap = mMapView.getMap();
            mMapView.onResume();
            mMapView.showZoomControls(false);
            LatLng center = new LatLng(Double.valueOf(dd[0]), Double.valueOf(dd[1]));
            // Camera centred on the point at zoom level 15, with a marker placed on it.
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(center)
                    .zoom(15)
                    .build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
            OverlayOptions ooA = new MarkerOptions()
                    .position(center)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.hdyl_location));
            Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
            marker.setTitle(addr);
            TextView tv_geoAddress = (TextView) locationView.findViewById(R.id.hdyl_chating_map_dialog_tv_addr);
            tv_geoAddress.setText(addr);
            ImageView iv_close = (ImageView) locationView.findViewById(R.id.hdyl_chating_map_dialog_close);
            GlideLoading.into(mContext, R.drawable.hdyl_plus10, 0, 0, iv_close, null);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The map panel is 3/5 of the screen width and 12/20 of its height, with a left margin
            // of 1/7 of the width; on 1280 by 720 that is 768 by 432 pixels with a 182-pixel
            // margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 5,
                    common.screenHeight * 12 / 20);
            layoutParams.setMargins(common.screenWidth / 7, 0, 0, 0);
            if (mMapView != null) {
                mMapView.onResume();
            }
            // Tapping the marker copies addr to the system clipboard and shows a note.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, addr));
                    common.shownote("地址已复制到剪贴板");
                    return false;
                }
            });
            mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    common.shownote(addr);
                }
            });
            // Dismissal clears the overlays, destroys the map view and nulls the fields, so the
            // TextureMapView this method returns is unusable once the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                    }

                    if (mMapView != null) {
                        mMapView.onDestroy();
                        mMapView = null;
                    }
                    locationView = null;
                }
            });
            dialog.addContentView(locationView, layoutParams);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tv_navigation = (TextView) locationView.findViewById(R.id.tv_navigation);
            // The prefix before the nick is three characters, so the span from 3 to the end
            // colours the nick; Hdyl.infoOne must be set.
            SpannableString spannableString = new SpannableString("发送给" + Hdyl.infoOne.getNick());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 3, spannableString.length()
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_navigation.setText(spannableString);

            // The send button, guarded against repeat taps for 1 * 1000, sends the device's own
            // location from InCarApplication, not the point on the map, then cancels.
            tv_navigation.setOnClickListener(new NoDoubleClickListener(1 * 1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    if (Hdyl.chatService.mChatHelper != null) {
                        //点击发送给 传送定位信息
                        Hdyl.chatService.mChatHelper.sendMessage(HDYLConstants.AVIMCMD_LOCATION, InCarApplication.myLatitude + "," + InCarApplication.myLongitude, InCarApplication.myLocationAddr);
                    }
                    dialog.cancel();
                }
            });
            //导航到该定位
        } else {
            // The navigation branch builds the same map, but its button starts navigation to the
            // shown point instead of sending a location.
            final String[] dd = LatLong.split(",");
            locationView = View.inflate(mContext, R.layout.hdyl_chat_map_dialog_new, null);
            mMapView = (TextureMapView) locationView.findViewById(R.id.hdyl_chating_map);
            mBaiduMap = mMapView.getMap();
            mMapView.showZoomControls(false);
            LatLng center = new LatLng(Double.valueOf(dd[0]), Double.valueOf(dd[1]));
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(center)
                    .zoom(15)
                    .build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
            OverlayOptions ooA = new MarkerOptions()
                    .position(center)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.hdyl_location));
            Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
            marker.setTitle(addr);
            TextView tv_geoAddress = (TextView) locationView.findViewById(R.id.hdyl_chating_map_dialog_tv_addr);
            tv_geoAddress.setText(addr);
            ImageView iv_close = (ImageView) locationView.findViewById(R.id.hdyl_chating_map_dialog_close);
            GlideLoading.into(mContext, R.drawable.hdyl_plus10, 0, 0, iv_close, null);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 5,
                    common.screenHeight * 12 / 20);
            layoutParams.setMargins(common.screenWidth / 7, 0, 0, 0);
            if (mMapView != null) {
                mMapView.onResume();
            }
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, addr));
                    common.shownote("地址已复制到剪贴板");
                    return false;
                }
            });
            mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    common.shownote(addr);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                    }

                    if (mMapView != null) {
                        mMapView.onDestroy();
                        mMapView = null;
                    }
                    locationView = null;
                }
            });
            dialog.addContentView(locationView, layoutParams);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tv_navigation = (TextView) locationView.findViewById(R.id.tv_navigation);
            tv_navigation.setOnClickListener(new NoDoubleClickListener(1 * 1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // Navigation prefers the Baidu map app through a geo: URI with the address as
                    // the query. Otherwise a second navigation app, found by package name, gets
                    // its own navi URI with lat and lon; with neither installed a note asks for
                    // one. The dialog is cancelled in all three cases.
                    if (MapUtils.isAvilible(mcontext, "com.baidu.BaiduMap")) {// 传入指定应用包名
                        Uri mUri = Uri.parse("geo:" + Double.valueOf(dd[0]) + "," + Double.valueOf(dd[1])
                                + "?q=" + addr);
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        mcontext.startActivity(mIntent);
                    } else {// 未安装
                        if (MapUtils.isAvilible(mcontext, "com.autonavi.minimap")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("androidamap://"
                                            + "navi?sourceApplication=高德地图"
                                            + "&lat="
                                            + Double.valueOf(dd[0])
                                            + "&lon="
                                            + Double.valueOf(dd[1])
                                            + "&dev=0&style=2"));
                            intent.setPackage("com.autonavi.minimap");
                            mcontext.startActivity(intent);
                        }else{
                            common.shownote("请安装第三方地图方可导航");
                        }
                    }
                   dialog.cancel();
                }
            });
        }
        return mMapView;
    }

    public TextView showServerConnecting(final Dialog dialog, HdylSplendid hdylSplendid, final View.OnClickListener onClickListener) {
        // A dialog that is still showing is cancelled first, which runs its earlier cancel
        // listener.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        View mInvitedView = getLayoutInflater().inflate(R.layout.hdyl_select_fuwuhao_dialog, null, false);
        dialog.setContentView(mInvitedView);
        // The second setContentView replaces the first and sizes the content to the full screen.
        dialog.setContentView(mInvitedView, new ViewGroup.LayoutParams
                (common.screenWidth, common.screenHeight));
        dialog.setCancelable(false);
        iv_head = (ImageView) mInvitedView.findViewById(R.id.iv_head);
        final String url = hdylSplendid.getHead();
        if (url != null) {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(url)).into(new ImageViewTarget<Bitmap>(iv_head) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // Recycled bitmaps are skipped, since drawing one throws.
                    if (resource != null && !resource.isRecycled()) {
                        iv_head.setImageBitmap(resource);
                    }
                }
            });

        }

        final TextView tv_connect_succ = (TextView) mInvitedView.findViewById(R.id.tv_name);
        final TextView tv_cancel = (TextView) mInvitedView.findViewById(R.id.tv_cancel);
        tv_connect_succ.setText("正在连接“" + hdylSplendid.getNick() + "”....");
        // ltType "2" makes later showLiveCost calls hide their decline button.
        Hdyl.ltType = "2";
        dialog.show();
        // Only a cancel, not a plain dismiss, stops the ringtone through the host activity's chat
        // helper, and mContext must be an HdylBaseActivity. Back is disabled, so this runs when
        // another call cancels the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (((HdylBaseActivity) mContext).mBaseChatHelper != null) {
                    ((HdylBaseActivity) mContext).mBaseChatHelper.startRingtone("stop");
                }
            }
        });
        tv_cancel.setEnabled(true);
        // The cancel button calls the caller's listener first, disables itself against a second
        // tap, then dismisses, which does not run the cancel listener.
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                tv_cancel.setEnabled(false);
                dialog.dismiss();
            }
        });
        Hdyl.isNoChatBigViewpager = true;
        return tv_connect_succ;
    }

    /**
     * Customer-service connecting screen, 6/10 by 8/10 of the screen. It falls back to a
     * placeholder head and a default name when Hdyl.infoOne is missing.
     */
    public TextView showServerConnecting(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        final View mInvitedView = getLayoutInflater().inflate(R.layout.hdyl_select_fuwuhao_dialog, null, false);
        dialog.setContentView(mInvitedView, new ViewGroup.LayoutParams
                (common.screenWidth * 6 / 10, common.screenHeight * 8 / 10));
        dialog.setCancelable(false);
        Hdyl.ltType = "2";
        if (Hdyl.infoOne != null && Hdyl.infoOne.getHead() != null) {
            GlideLoading.into(mContext, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, 0, (ImageView) mInvitedView.findViewById(R.id.iv_head), null);
        } else {
            GlideLoading.into(mContext, "", 0, R.drawable.plus_person_error_default, (ImageView) mInvitedView.findViewById(R.id.iv_head), null);
        }
        final TextView tv_connect_succ = (TextView) mInvitedView.findViewById(R.id.tv_name);
        tv_connect_succ.setText("正在连接“" + (Hdyl.infoOne != null ? Hdyl.infoOne.getNick() : "用户") + "”....");
        final TextView tv_cancel = (TextView) mInvitedView.findViewById(R.id.tv_cancel);
        tv_cancel.setEnabled(true);
        dialog.show();
        // The empty cancel listener replaces whatever an earlier call registered, so cancelling
        // this dialog stops no ringtone.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //无响应
            }
        });
        // Every dismissal, including the cancel at the top of a later call, posts act=sercancel
        // with Hdyl.infoOne's sid and the user's wid, so Hdyl.infoOne must be set by then. The
        // callback re-enables the cancel button whatever the result.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Net.post("http://api.live-service.example//hdyl/room", new RequestParams()
                        .add("act", "sercancel")
                        .add("sid", Hdyl.infoOne.getSid())
                        .add("wid", Myself.get().getWid()), new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        tv_cancel.setEnabled(true);
                    }
                }, "取消客服聊天");
            }
        });

        tv_cancel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // The cancel button disables itself before dismissing, so a second tap cannot
                // repeat the request before the callback re-enables it.
                tv_cancel.setEnabled(false);
                dialog.dismiss();
            }
        });
        return tv_connect_succ;
    }

    public void wantLiveFindByTags(final HdylDialog hdylDialog, View.OnClickListener confirmListener) {
        // Title dictation: the result lands in an editable box, and the caller's confirm listener
        // is expected to read IflySpeechDictationUtils.speechResult.
        final View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final EditText edit_result = ButterKnife.findById(view, R.id.hdylmap_search_speech_tvresult);
        // iv_volume and search_ivvolume look up the same view id; one gets the first image, the
        // other is switched by volume.
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        tx1.setText("说出你的标题");
        tx2.setText("说出你想要设置的标题");
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume3, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).setOnClickListener(confirmListener);//确定
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        // On dismissal the trimmed edit text, which the user may have changed, overwrites the
        // static speechResult; then dictation stops and its helper is destroyed.
        hdylDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                IflySpeechDictationUtils.speechResult = edit_result.getText().toString().trim();
                if (mIflySpeechDictationUtils != null) {
                    mIflySpeechDictationUtils.stopDictation();
                    mIflySpeechDictationUtils.destroy();
                }
            }
        });
        hdylDialog.show();
        mIflySpeechDictationUtils = new IflySpeechDictationUtils(mContext) {
            @Override
            public void speechResult(String result) {
                super.speechResult(result);
                // A null result closes the dialog; a text result switches from the listening panel
                // to the result panel and fills the editable box.
                if (result == null) {
                    hdylDialog.dismiss();
                } else {
                    ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.GONE);
                    ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.VISIBLE);
                    edit_result.setText(result);
                    IflySpeechDictationUtils.speechResult = result;
                }
            }

            @Override
            public void speechVoiceVolume(int volume) {
                super.speechVoiceVolume(volume);
                // Volume levels 0 to 6 each have their own drawable; any other value, larger or
                // negative, shows the level-7 drawable.
                switch (volume) {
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
            }
        };
        mIflySpeechDictationUtils.startDictation();
    }

    //speech
    public void speechFindByTags(final HdylDialog hdylDialog, String title, String bottomTips, View.OnClickListener confirmListener) {
        final View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final EditText edit_result = (EditText) ButterKnife.findById(view, R.id.hdylmap_search_speech_tvresult);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        // A null title or null tips fall back to default prompts. A caller-given title also
        // changes what happens when a result arrives.
        if (title == null) {
            tx1.setText("想找点什么");
        } else {
            tx1.setText(title);
        }
        if (bottomTips == null) {
            tx2.setText("说出你想要找的内容");
        } else {
            tx2.setText(bottomTips);
        }
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume3, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).setOnClickListener(confirmListener);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                IflySpeechDictationUtils.speechResult = edit_result.getText().toString().trim();
                if (mIflySpeechDictationUtils != null) {
                    mIflySpeechDictationUtils.stopDictation();
                    mIflySpeechDictationUtils.destroy();
                }
            }
        });
        hdylDialog.show();
        // Matched by sendrecord(false) in the dismiss listener above.
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mIflySpeechDictationUtils = new IflySpeechDictationUtils(mContext) {
            @Override
            public void speechResult(final String result) {
                super.speechResult(result);
                if (result == null) {
                    hdylDialog.dismiss();
                } else {
                    IflySpeechDictationUtils.speechResult = result;
                    // performClick runs before dismiss: the confirm listener reads the fresh
                    // result, and only afterwards does the dismiss listener replace speechResult
                    // with the edit box text, which this branch never filled.
                    if (title != null) {
                        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).performClick();
                        hdylDialog.dismiss();
                    } else {
                        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.GONE);
                        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.VISIBLE);
                        edit_result.setText(result);
                    }
                }
            }

            @Override
            public void speechVoiceVolume(int volume) {
                super.speechVoiceVolume(volume);
                switch (volume) {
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
            }
        };
        mIflySpeechDictationUtils.startDictation();
    }

    //语音搜索
    public void speechFindMusic(final HdylDialog hdylDialog, String title, String bottomTips) {
        // Speech-understanding search. IflySpeechUnderstander drives the volume image itself, and
        // any parsed result or error closes the dialog.
        View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        if (title == null) {
            tx1.setText("想找点什么");
        } else {
            tx1.setText(title);
        }
        if (bottomTips == null) {
            tx2.setText("说出你想要找的内容");
        } else {
            tx2.setText(bottomTips);
        }
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume1, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                if (mSpeechUnderstander != null) {
                    mSpeechUnderstander.stopSpeechUnderstand();
                    mSpeechUnderstander.onDestroy();
                }
            }
        });
        hdylDialog.show();
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mSpeechUnderstander = new IflySpeechUnderstander(mContext, iv_volume) {
            @Override
            protected void parserResult(String json) {
                super.parserResult(json);
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }

            @Override
            protected void speechError(String error) {
                super.speechError(error);
                // Only the no-speech error gets a note, but every error closes the dialog.
                if (error != null && error.contains("您好像没有说话")) {
                    common.shownote("您好像没有说话");
                }
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }
        };
        if (mSpeechUnderstander != null) {
            mSpeechUnderstander.startSpeechUnderstand();
        }
    }

    public void speechFindMusicNew(final HdylDialog hdylDialog) {
        // Same flow as speechFindMusic with the alternate layout, and with new-style images turned
        // on before listening starts.
        View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog_copy, null);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        tx1.setText("您可以这样说：");
        GlideLoading.into(mContext, R.drawable.hdylmap_search_micitem, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolumenew1, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                if (mSpeechUnderstander != null) {
                    mSpeechUnderstander.stopSpeechUnderstand();
                    mSpeechUnderstander.onDestroy();
                }
            }
        });
        hdylDialog.show();
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mSpeechUnderstander = new IflySpeechUnderstander(mContext, iv_volume) {
            @Override
            protected void parserResult(String json) {
                super.parserResult(json);
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }

            @Override
            protected void speechError(String error) {
                super.speechError(error);
                if (error != null && error.contains("您好像没有说话")) {
                    common.shownote("您好像没有说话");
                }
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }
        };
        mSpeechUnderstander.setShowNewImg(true);
        mSpeechUnderstander.startSpeechUnderstand();
    }

    private static String formatTime(int time) {
        // Splits seconds into hours, minutes and seconds and pads each part under 10 with a zero:
        // 3725 gives 01:02:05. Hours have no cap, so 360000 gives 100:00:00.
        int ss = time % 60;
        int mm = (time % 3600) / 60;
        int hh = time / 3600;
        StringBuilder sBuilder = new StringBuilder();
        if (hh >= 10) {
            sBuilder.append(hh).append(":");
        } else {
            sBuilder.append(0).append(hh).append(":");
        }
        if (mm >= 10) {
            sBuilder.append(mm).append(":");
        } else {
            sBuilder.append(0).append(mm).append(":");

        }
        if (ss >= 10) {
            sBuilder.append(ss);
        } else {
            sBuilder.append(0).append(ss);
        }
        return sBuilder.toString();
    }

    public void showCustomdialog(final Dialog dialog, int type) {
        // Unlike most methods here, a dialog that is already showing is left as it is and the call
        // returns.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View dialogView = View.inflate(mContext, R.layout.dialog_plus_custom_image_erweima, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common
                .screenWidth * 1614 / 2048, common.screenHeight * 1013 / 1200);
        // Right-aligned and vertically centred, 1614/2048 by 1013/1200 of the screen.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        assert dialog != null;
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();

        TextView custom_tip = dialogView.findViewById(R.id.custom_tip);
        // Types 1, 2 and 3 pick the avatar, cover or background wording; any other type keeps the
        // layout's text.
        if (type == 1) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属头像\n\n");
        } else if (type == 2) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属封面\n\n");

        } else if (type == 3) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属背景\n\n");

        }

        final ImageView image_erweima = dialogView.findViewById(R.id.image_erweima);

        // The QR URL carries sessioninfo.token, and caching is off, so each opening fetches a code
        // for the current session.
        String url = "http://dev.service.example/weixin/getacode?token=" + sessioninfo.token + "&act=acode";
        GlideLoading.into(image_erweima, url, GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE), new GlideLoading.onRefreshListen() {
            @Override
            public void onImageRefreshListen(Bitmap bitmap) {
                if (bitmap != null) {
                    image_erweima.setImageBitmap(bitmap);
                }
            }
        });
        dialogView.findViewById(R.id.custom_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showOneClickConcern(final Dialog dialog, final ArrayList<HdylSplendid> list, View.OnClickListener cancelListener) {
        // Subscribe-all picker: every item starts selected, taps toggle items, and the button
        // subscribes the selected ones.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The selection holds lids, not positions. If two items share a lid it is stored twice, so
        // one tap removes only one copy and the mark stays until a second tap.
        final ArrayList<String> oneKeyFoucus = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                oneKeyFoucus.add(list.get(i).getLid());
            }
        }
        View dialogView = View.inflate(mContext, R.layout.dialog_plus_concern_click_one, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common
                .screenWidth * 1614 / 2048, common.screenHeight * 1013 / 1200);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();

        GridView gv = dialogView.findViewById(R.id.one_click_concern_gv);
        TextView one_click_concern = dialogView.findViewById(R.id.one_click_concern);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        CommonAdapter<HdylSplendid> adapter = new CommonAdapter<HdylSplendid>(mContext, list, R.layout.item_one_click_concern, true) {
            GlideOptions options = GlideOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            @Override
            public void convert(ViewHolder holder, HdylSplendid thePublic) {
                View convertView = holder.getConvertView();

                ImageView iv_add = convertView.findViewById(R.id.iv_add);
                ImageView iv_one_click = convertView.findViewById(R.id.iv_one_click);
                TextView textview_name = convertView.findViewById(R.id.textview_name);

                GlideLoading.into(mContext, R.drawable.hdyl_plus_one_click_concern, 0, 0, iv_one_click, null);
                // INVISIBLE keeps the check mark's space, so tiles do not shift when toggled.
                if (oneKeyFoucus.contains(thePublic.getLid())) {
                    iv_one_click.setVisibility(View.VISIBLE);
                } else {
                    iv_one_click.setVisibility(View.INVISIBLE);
                }
                String type = thePublic.getType();
                // A null type returns before the name and image are set, leaving the tile as it
                // was inflated.
                if (type == null) {
                    return;
                }
                // Each content type keeps its name and picture in different fields: channel name
                // and icon for media, rname and ricon for radio, title with shead for service,
                // title with cover for live and fake. A fake item with an empty cover shows the
                // user's own cover.
                switch (type) {
                    case "media":
                        String Channelname = thePublic.getChannelname();
                        if (Channelname != null) {
                            textview_name.setText(Channelname);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getIcon()), options, null);
                        break;
                    case "radio":
                        String Rname = thePublic.getRname();
                        if (Rname != null) {
                            textview_name.setText(Rname);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getRicon()), options, null);
                        break;
                    case "service":
                        String title = thePublic.getTitle();
                        if (title != null) {
                            textview_name.setText(title);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getShead()), options, null);
                        break;
                    case "live":
                        String liveTitle = thePublic.getTitle();
                        if (liveTitle != null) {
                            textview_name.setText(liveTitle);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getCover()), options, null);
                        break;
                    case "fake":
                        String fakeTitle = thePublic.getTitle();
                        if (fakeTitle != null) {
                            textview_name.setText(fakeTitle);
                        }
                        if (android.text.TextUtils.isEmpty(thePublic.getCover())) {
                            GlideLoading.into(mContext, UrlParse.Parse(Myself.get().getCover()), 0, 0, iv_add, null);
                        } else {
                            GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getCover()), options, null);
                        }
                        break;
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && !list.isEmpty()) {
                    // Out-of-range positions are ignored; a valid tap toggles that item's lid and
                    // redraws the grid.
                    if (position >= 0 && position < list.size()) {
                        if (oneKeyFoucus.contains(list.get(position).getLid())) {
                            oneKeyFoucus.remove(list.get(position).getLid());
                        } else {
                            oneKeyFoucus.add(list.get(position).getLid());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        one_click_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a note and keeps the dialog open; otherwise onKeyFocus
                // posts the lids.
                if (oneKeyFoucus.size() != 0) {
                    onKeyFocus(dialog, oneKeyFoucus);
                } else {
                    common.shownote("您当前未勾选订阅");
                }
            }
        });
        cancel.setOnClickListener(cancelListener);
    }

    private void onKeyFocus(final Dialog dialog, ArrayList<String> oneKeyFoucus) {
        // fastjson turns the lid list into a JSON array string such as ["a","b"], posted as lids
        // with act=akeycon. Only status 1 closes the dialog and posts HdylFoundEvent(4); any other
        // result leaves it open with no message.
        String onKeyFocusJson = JSON.toJSON(oneKeyFoucus).toString();

        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "akeycon")
                .add("lids", onKeyFocusJson);
        Net.post("http://api.service.example//hdylv2_4/find",
                requestParams,
                new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        }
                    }
                }, "一键关注");
    }

    /**
     * 新分时弹窗
     */
    public void showHotActivity(final Dialog dialog, final List<HdylActivityBean> hdylActivityBean) {
        // Shuffles the caller's list in place, so the page order changes each time and the caller
        // sees the new order too.
        Collections.shuffle(hdylActivityBean);
        ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_hotactivity, null);
        // Fixed 1500 by 840 pixels, the same size the hot-spot scale factors below are computed
        // for.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1500, 840);
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();
        // A Handler private to this call drives the auto-slide; the dismiss listener removes
        // everything posted to it.
        final Handler mHandler = new Handler();
        final ViewPager viewPager = ButterKnife.findById(dialog, R.id.hdyl_dialog_activity_viewpager);
        mrlPresenter = new HdylMRLPresenter(mContext);
        viewPager.setVisibility(View.VISIBLE);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacksAndMessages(null);
                // On close the current page is reported as ended, with the ad type and click
                // status of the last tapped hot spot, or the "0" defaults if none has been tapped
                // in this or an earlier call.
                int index = viewPager.getCurrentItem();
                if (index < hdylActivityBean.size()) {
                    RequestParams params = new RequestParams("act", "endadverts");
                    params.add("aid", hdylActivityBean.get(index).getId());
                    params.add("atitle", hdylActivityBean.get(index).getTitle());
                    params.add("type", hotSpaceType);
                    params.add("status", HotActivityClickStatus);
                    Net.post("http://api.media.example//hdylv2_4/endtime", params, new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                        }
                    }, "showHotActivity");
                }
            }
        });
        if (hdylActivityBean != null) {
            // The slide delay comes from the first activity only; 0 or a negative value falls back
            // to 8 seconds.
            int delayTime = hdylActivityBean.get(0).getSlidetime();
            delayTime = delayTime > 0 ? delayTime : 8;
            final ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
            for (final HdylActivityBean activityBean : hdylActivityBean) {
                // Hot-spot rectangles are given in the image's own size and scaled to 1500 by 840:
                // a size of 750 by 420 gives scale 2, so the area (100,50)-(300,150) becomes a 400
                // by 200 view at margins 200 and 100.
                float scaleX = 1500f / activityBean.getSize().get(0);
                float scaleY = 840f / activityBean.getSize().get(1);
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.dialog_vpitem_home_popad, null);
                RoundedImageView roundedImageView = (RoundedImageView) relativeLayout.findViewById(R.id.cardview_iv);
                GlideApp.with(mContext).load(UrlParse.Parse(activityBean.getImg())).into(roundedImageView);
                for (final HdylActivityBean.HotSpaceBean hotSpaceBean : activityBean.getHot_space()) {
                    TextView tv = new TextView(mContext);
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) ((hotSpaceBean.getArea().getYx() - hotSpaceBean.getArea().getZx()) * scaleX), (int) ((hotSpaceBean.getArea().getYy() - hotSpaceBean.getArea().getZy()) * scaleY));
                    layoutParam.leftMargin = (int) (hotSpaceBean.getArea().getZx() * scaleX);
                    layoutParam.topMargin = (int) (hotSpaceBean.getArea().getZy() * scaleY);
                    tv.setLayoutParams(layoutParam);
                    tv.setGravity(Gravity.CENTER);
                    AutoUtils.auto(tv);
                    relativeLayout.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Statistics are tagged with the home-dialog source and the activity
                            // id before the spot's action runs.
                            StatisticUtils.setRes(StatisticUtils.RES_HOME_DIALOG);
                            StatisticUtils.setParams(activityBean.getId());
                            // Types 1–5, 7, 11, 12 and 13 open content through HdylMRLPresenter,
                            // and for 5 and 11 getuserinfo first asks the server for the anchor's
                            // current type. Type 6 only closes, 14 posts a SkipEvent, and any
                            // other type just closes.
                            switch (hotSpaceBean.getType()) {
                                case "1":
                                case "2":
                                case "3":
                                case "4":
                                case "5":
                                case "7":
                                case "11":
                                case "12":
                                case "13":
                                    HdylSplendid mHdylSplendid = new HdylSplendid();
                                    mHdylSplendid.setLink_id(hotSpaceBean.getCid());
                                    mHdylSplendid.setType(hotSpaceBean.getType());
                                    if (activityBean.getTitle() != null) {
                                        mHdylSplendid.setTitle(activityBean.getTitle());
                                    }
                                    if (mrlPresenter == null)
                                        mrlPresenter = new HdylMRLPresenter(mContext);
                                    if ("5".equals(mHdylSplendid.getType()) || "11".equals(mHdylSplendid.getType())) {
                                        getuserinfo(mHdylSplendid);
                                    } else {
                                        mrlPresenter.pickupInfomation(mHdylSplendid, true);
                                    }
                                    break;
                                case "6":
                                    if (dialog.isShowing())
                                        dialog.cancel();
                                    break;
                                case "14":
                                    HdylSplendid mHdylSplendids = new HdylSplendid();
                                    mHdylSplendids.setLink_id(hotSpaceBean.getCid());
                                    mHdylSplendids.setId(hotSpaceBean.getCid());
                                    mHdylSplendids.setType(hotSpaceBean.getType());
                                    HermesEventBus.getDefault().post(new SkipEvent(mHdylSplendids));

                                    if (dialog.isShowing())
                                        dialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                            // These values feed the dismiss report; every tap then closes the
                            // dialog.
                            hotSpaceType = activityBean.getAdtype();
                            if ("12".equals(hotSpaceBean.getType()))
                                HotActivityClickStatus = "1";
                            else
                                HotActivityClickStatus = hotSpaceBean.getCid();
                            if (dialog.isShowing())
                                dialog.cancel();
                        }
                    });
                }
                relativeLayouts.add(relativeLayout);
            }
            AutoUtils.auto(dialogView);
            ViewGroupPagerAdapter viewPagerAdapter = new ViewGroupPagerAdapter(relativeLayouts);
            viewPager.setAdapter(viewPagerAdapter);
            CircleIndicator indicator = ButterKnife.findById(dialog, R.id.hdyl_dialog_activity_viewpager_indicator);
            indicator.setViewPager(viewPager);
            // index counts ticks, not the page on screen, so three pages advance 1, 2, 0, 1
            // whatever the user swipes in between.
            final int[] index = {0};
            final int finalDelayTime = delayTime;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (relativeLayouts.size() > 0) {
                        index[0]++;
                        viewPager.setCurrentItem(index[0] % relativeLayouts.size());
                        mHandler.postDelayed(this, finalDelayTime * 1000);
                    }
                }
            };
            mHandler.postDelayed(runnable, delayTime * 1000);
        }

    }

    private void getuserinfo(final HdylSplendid mSplendid) {
        // Asks the server for the anchor's status. When a type comes back it is copied into
        // mSplendid, and types 5 and 11 are opened with pickupInfomation(…, false); a music player
        // that is playing is flagged to stop auto-play first.
        if (mSplendid == null || mSplendid.getLink_id() == null)
            return;
        // ObjectParser("list") maps the "list" field of the reply into one HdylSplendid.
        Net.post("http://api.media.example//hdylv2_4/livelistVC_bak", new RequestParams("act", "get_anchor_status").add("id", mSplendid.getLink_id()), new ObjectParser<HdylSplendid>("list") {
        }, new Net.Callback<HdylSplendid>() {

            @Override
            public void callback(Result<HdylSplendid> result) {
                if (result.getStatus() == 1) {
                    if (result == null || result.getResult() == null)
                        return;
                    HdylSplendid mHdylSplendid = result.getResult();
                    String type = mHdylSplendid.getType();
                    if (type != null) {
                        mSplendid.setType(type);
                        if (Hdyl.isMusicPlay) {
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                            Hdyl.isMusicPlay = false;
                        }
                        StatisticUtils.setRes(StatisticUtils.RES_MAP);
                        if (mrlPresenter == null)
                            mrlPresenter = new HdylMRLPresenter(mContext);
                        switch (type) {
                            case "5":
                                mrlPresenter.pickupInfomation(mSplendid, false);
                                break;
                            case "11":
                                mrlPresenter.pickupInfomation(mSplendid, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, "getuserinfo");
    }

    /**
     * Three caller listeners: one for the good option, one for the increase option and one for
     * cancel. None of them is wrapped to close the dialog.
     */
    public void showIncrease(Dialog dialog, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {

        ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_kf_evaluate, null);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));

        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200));
        dialog.show();
        ImageView iv_good = (ImageView) dialogView.findViewById(R.id.iv_good);
        ImageView iv_increase = (ImageView) dialogView.findViewById(R.id.iv_increase);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        LinearLayout ll_good = (LinearLayout) dialogView.findViewById(R.id.ll_good);
        LinearLayout ll_increase = (LinearLayout) dialogView.findViewById(R.id.ll_increase);

        iv_good.setBackgroundResource(R.drawable.plus_increase);
        iv_increase.setBackgroundResource(R.drawable.plus_bad_increase);

        ll_good.setOnClickListener(onClickListener1);
        ll_increase.setOnClickListener(onClickListener2);
        tv_cancel.setOnClickListener(onClickListener3);
    }

    // 删除界面
    public void setDeletekey(final Dialog dialog, final HdylSplendid hdylSplendid) {
        // Null content shows nothing. Confirm dismisses first, then get() sends the unsubscribe
        // request for the item.
        if (hdylSplendid != null) {

            ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.hdyl_dialog_delete_key, null);
            dialog.setContentView(dialogView, new ViewGroup.LayoutParams(common.screenWidth * 900 / 2048, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
            ImageView iv_logo = (ImageView) dialogView.findViewById(R.id.iv_logo);
            GlideLoading.into(mContext, UrlParse.Parse(hdylSplendid.getCover()), 0, 0, iv_logo, null);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                    get(hdylSplendid);
                }
            });
            tv_cancel.setOnClickListener(new NoDoubleClickListener(1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void get(final HdylSplendid mSplendid) {

        if (mSplendid != null) {
            // The type comes from getType(), falling back to getTp(); with neither the method
            // returns. Each type posts its own act and id key. Every server success posts
            // HdylFoundEvent(4) and every failure shows a note; unknown types do nothing.
            String type = mSplendid.getType();
            if (type == null) {
                type = mSplendid.getTp();
            }
            if (type == null) {
                return;
            }
            if ("fake".equals(type)) {

                // fake items are unsubscribed with aid set to the link id.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");


            } else if ("live".equals(type) || "5".equals(type)) {
                // Live items need two requests: getonelive by host uid returns lists.liveid, which
                // is then unsubscribed as aid. A null body stops silently, and JSON without lists
                // is printed and stops.
                RequestParams params = new RequestParams("act", "getonelive");
                params.add("hostuid", mSplendid.getLink_id());
                Net.post("http://api.media.example//hdylv2_4/livelist", params, new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {

                        if (result.getStatus() == 1) {

                            try {
                                if (result.getResult() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result.getResult()).getJSONObject("lists");

                                final HdylSplendid hdylSplendid = new HdylSplendid();
                                hdylSplendid.setLiveid(json.optString("liveid"));

                                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unsub").add("aid", hdylSplendid.getLiveid()), new NoParser(), new Net.Callback<String>() {

                                    @Override
                                    public void callback(Result<String> result) {
                                        if (result.getStatus() == 1) {
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                                        } else {
                                            common.shownote("删除数据失败");
                                        }


                                    }
                                }, "取消订阅");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "主播信息");
            } else if ("media".equals(type) || "1".equals(type) || "4".equals(type)) {

                // Media items unfollow by cid, radio by rid, service by sid, each taken from the
                // link id.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("cid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if ("radio".equals(type)) {

                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("rid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if ("service".equals(type) || "2".equals(type)) {

                // This branch reads the link id from the mSplendid argument.
                Net.post("http://api.media.example//hdylv2_4/find", new RequestParams().add("act", "unfollow").add("sid", mSplendid.getLink_id()), new NoParser(), new Net.Callback<String>() {

                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }


                    }
                }, "取消订阅");
            } else if (type.equals("diy")) {
                // Custom channels are removed locally from ChannelManager.AllDiyChannels by
                // matching ids to the lid. With Hdyl.Connect_net at -1 or 0 a match gets a failure
                // note and the scan goes on; otherwise the first match is removed, the event
                // posted and the method returns.
                int size = 0;
                if (ChannelManager.AllDiyChannels != null)
                    size = ChannelManager.AllDiyChannels.size();
                if (size >= 0) {
                    for (int i = 0; i < size; i++) {
                        if (ChannelManager.AllDiyChannels.get(i).ids.equals(mSplendid.getLid())) {
                            if (Hdyl.Connect_net == -1 || Hdyl.Connect_net == 0) {
                                common.shownote("删除数据失败");
                                continue;
                            }
                            if (ChannelManager.AllDiyChannels.size() > i)
                                ChannelManager.RemoveDiyChannel(ChannelManager.AllDiyChannels.get(i));
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                            return;
                        }
                    }
                }
            } else if (type.equals("sum") || "7".equals(type)) {
                // Summary items post dis_collect with cid set to the link id.
                RequestParams params = new RequestParams("cid", mSplendid.getLink_id());
                params.add("act", "dis_collect");
                Net.post("http://sum.media.example/dev/sum", params, new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        } else {
                            common.shownote("删除数据失败");
                        }
                    }
                }, "订阅");
            }
        }
    }

    public void showSpeechMatching(final Dialog dialog, final ArrayList<LiveInfoJson> personlist, final BaseChatHelper mBaseChatHelper) {
        // Grid of matched users; a tap makes the chosen user Hdyl.infoOne, sends a type-3 chat
        // invitation through mBaseChatHelper and dismisses.
        View matchView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_speech_understand_match, null);

        TextView info = (TextView) matchView.findViewById(R.id.hdyl_speech_understand_match_infotitle);

        GridView gridView = (GridView) matchView.findViewById(R.id.hdyl_speech_understand_match_users);
        info.setText("已为你速配到以下“乐友”");
        gridView.setMotionEventSplittingEnabled(false);
        gridView.setHorizontalSpacing(common.screenWidth * 40 / 2048);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new HdylDialogApadter(mContext, personlist));
        gridView.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击连接
                if (position < personlist.size()) {
                    Hdyl.infoOne = personlist.get(position);

                    mBaseChatHelper.sendChatInvited(3);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        android.widget.LinearLayout.LayoutParams matchLayoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

        matchLayoutParams.setMargins(5, 0, 5, 0);

        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);
        layoutParams.gravity = Gravity.CENTER;

        dialog.addContentView(matchView, layoutParams);

        // The empty dismiss listener replaces any the passed dialog had, so closing runs no
        // earlier cleanup.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Purchase callback; it receives the buy-song dialog's views so the caller can switch panels
     * and update the balance after buying.
     */
    public interface onBuySongSheetClickListener {
        void onClick(RelativeLayout bentv, RelativeLayout quantv, LinearLayout mb88ll, ImageView mb88Iv,
                     LinearLayout buyLayout, TextView buyTv, TextView mb88coin);
    }

    public void showSpeechMatching(HdylDialog dialog) {
        //显示对话框
        View matchView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_voice_assistant, null);
        TextView info = matchView.findViewById(R.id.tv_net_error);
        TextView confirm = matchView.findViewById(R.id.tv_jump);
        TextView cancel = matchView.findViewById(R.id.tv_cancel);
        CheckBox cbox_voice = matchView.findViewById(R.id.cbox_voice);
        cbox_voice.setVisibility(View.VISIBLE);
        info.setText("欢迎使用行乐LIVE，语音助手已上线，\n点击“启动”激活您的语音助手。");
        confirm.setText("启动");
        cancel.setText("下次再说");
        // Prepared synchronously from the asset; an IOException is printed and the intro shows
        // without sound.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("hdyl/voiceassistant.mp3");
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                // The descriptor is closed right after setDataSource, which has already taken what
                // it needs from it.
                fileDescriptor.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first runs the listener below, which stops the clip and saves the
                // checkbox, before speechFindMusic puts the listening layout into the same dialog
                // and registers its own dismiss listener.
                if (dialog != null) {
                    dialog.dismiss();
                }
                speechFindMusic(dialog, "倾听中...", "你想听什么");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final boolean[] checked = {false};
        cbox_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked[0] = isChecked;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A checked box means do not show again: first_start_voice_assistant is set to
                // false only in that case.
                if (checked[0]) {
                    PreferenceUtils.setPrefBoolean(mContext, "first_start_voice_assistant", false);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 0, 5, 0);

        // The content takes half the screen in each direction, centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth / 2, common.screenHeight / 2);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(matchView, layoutParams);
        dialog.show();
    }

    /**
     * 购买单曲系列弹窗
     */
    public ImageView showBuySongSheetDialog(HdylDialog dialog, final int type, final mediaiteminfo onemediaiteminfo,
                                            final pay_info othermediaiteminfo, final pay_info allmediaiteminfo, final onBuySongSheetClickListener onClickListener1, final onBuySongSheetClickListener onClickListener2) {

        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        // One song (onemediaiteminfo) or the whole sheet (allmediaiteminfo) of the album
        // othermediaiteminfo can be bought; views are looked up on the dialog once this content is
        // added.
        View view1 = this.getLayoutInflater().inflate(R.layout.dialog_pay_01, null, false);
        dialog.addContentView(view1, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200));
        dialog.show();

        ((TextView) dialog.findViewById(R.id.dialog_song)).setText(othermediaiteminfo.getChannelname());
        ((TextView) dialog.findViewById(R.id.dialog_singer)).setText(onemediaiteminfo.singer);
        ((TextView) dialog.findViewById(R.id.dialog_quan)).setText(allmediaiteminfo.getCoin() + "乐币");
        ((TextView) dialog.findViewById(R.id.dialog_ben)).setText(onemediaiteminfo.coin + "乐币");

        final RelativeLayout rl1 = (RelativeLayout) dialog.findViewById(R.id.rl1);
        final RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl2);

        final LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll_buy);
        final ImageView iv1 = (ImageView) dialog.findViewById(R.id.iv1);
        final TextView tv1 = (TextView) dialog.findViewById(R.id.tv_buy_info);
        final LinearLayout ll_buy_info = (LinearLayout) dialog.findViewById(R.id.ll_buy_info);
        final TextView tv2 = (TextView) dialog.findViewById(R.id.coin);
        TextView dialog_quan_discount = (TextView) dialog.findViewById(R.id.dialog_quan_discount);
        tv2.setText(String.valueOf(Myself.get().getCoin()));
        // Type 0 shows the sheet option and marks the single song as bought; type 1 shows the
        // single-song option; any other type hides the buy buttons and marks the album as bought.
        if (type == 0) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            ll_buy_info.setVisibility(View.GONE);
            tv1.setText("您已购买  " + onemediaiteminfo.name);
            dialog_quan_discount.setVisibility(View.GONE);
            if (allmediaiteminfo != null && allmediaiteminfo.getCoin() != null && HdylCommonUtils.isNumeric(allmediaiteminfo.getCoin()) && HdylCommonUtils.isNumeric(othermediaiteminfo.getCoin())) {
                Log.e("HdylDialog", "showBuySongSheetDialog: " + allmediaiteminfo.getCoin() + "-----" + othermediaiteminfo.getCoin());
                // The saving is album price minus sheet price as doubles, so "10" and "8" give
                // 2.0; the discount view stays hidden in this branch.
                String coin = String.valueOf(Double.parseDouble(othermediaiteminfo.getCoin()) - Double.parseDouble(allmediaiteminfo.getCoin()));
                dialog_quan_discount.setText("（省" + coin + "乐币)");
            }
        } else if (type == 1) {
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            ll_buy_info.setVisibility(View.GONE);
        } else { // 不显示购买按钮
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            ll1.setVisibility(View.INVISIBLE);
            ll_buy_info.setVisibility(View.VISIBLE);
            tv1.setText("您已购买  " + othermediaiteminfo.getChannelname());
        }

        // Without a login token each buy button opens the scan-code login marked isBuyChannel;
        // otherwise it passes the sheet's views to its listener.
        dialog.findViewById(R.id.dialog_ben_01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else {
                    if (onClickListener1 != null)
                        onClickListener1.onClick(rl1, rl2, ll1, iv1, ll_buy_info, tv1, tv2);
                }
            }
        });
        dialog.findViewById(R.id.dialog_quan_02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else {
                    if (onClickListener2 != null)
                        onClickListener2.onClick(rl1, rl2, ll1, iv1, ll_buy_info, tv1, tv2);
                }
            }
        });
        dialog.findViewById(R.id.tv_go_recharge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a token the login is also told to jump to the charge page; with one the
                // person center opens on type 7.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "accountToken", null))) {
                    Intent intent = new Intent(mContext, ScanCodeDialogActivity.class);
                    intent.putExtra("jumpChargePage", true);
                    intent.putExtra("isBuyChannel", true);
                    mContext.startActivity(intent);
                } else { //去充值界面
                    Intent intent1 = new Intent(mContext, HdylPlusPersonCenterActivity.class);
                    intent1.putExtra("type", 7);
                    mContext.startActivity(intent1);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For type 0 a dismissal posts UpdateEvent(7) unless Hdyl.isCostMusicItemInfo was
                // set meanwhile; the flag is reset in every case.
                if (type == 0 && !Hdyl.isCostMusicItemInfo) {
                    HermesEventBus.getDefault().post(new UpdateEvent(7));
                }
                Hdyl.isCostMusicItemInfo = false;
            }
        });
        return iv1;
    }
    public void initMatchingDialog(HdylDialog dialog){
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        // Inflated against this dialog's content frame only for its layout params; attach is
        // false, and the view is added to the passed dialog below.
        checkView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_check_new1, (ViewGroup) findViewById(android.R.id.content), false);
        matching = checkView.findViewById(R.id.matching);
        gifshow = checkView.findViewById(R.id.gifshow);
        llResult = checkView.findViewById(R.id.result);
        info = checkView.findViewById(R.id.info);
        gg = checkView.findViewById(R.id.gg);
        noPersonImage = checkView.findViewById(R.id.no_person_image);
        mFlowLayouts = checkView.findViewById(R.id.llLayout);
        mMoreLayouts = checkView.findViewById(R.id.More_Layout);
        RadioGroup gender = checkView.findViewById(R.id.gender);
        RadioButton man = checkView.findViewById(R.id.man);
        RadioButton woman = checkView.findViewById(R.id.woman);
        RadioButton all = checkView.findViewById(R.id.all);
        Button button = checkView.findViewById(R.id.button);
        Button speedSetting = checkView.findViewById(R.id.SpeedSetting);
        Button rematch = checkView.findViewById(R.id.Rematch);
        ImageView view1 = checkView.findViewById(R.id.matching_imageview);
        // A fresh empty list each time, so the grid starts empty until the first search returns.
        personlist = new ArrayList<>();
        adapter = new HdylDialogApadter(mContext, personlist);
        gg.setMotionEventSplittingEnabled(false);
        gg.setHorizontalSpacing(common.screenWidth * 40 / 2048);//设置各元素列间距
        gg.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gg.setAdapter(adapter);
        gg.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the host activity's mBaseChatHelper, so mContext must be an
                // HdylBaseActivity. The bounds check covers taps that arrive after personlist was
                // replaced by a shorter list.
                if (personlist != null && !personlist.isEmpty() && position >= 0 && position < personlist.size()) {
                    Hdyl.infoOne = personlist.get(position);
                    ((HdylBaseActivity) mContext).mBaseChatHelper.sendChatInvited(3);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }
        });
        // If a match was run before, results are shown at once and requested with isFirst false;
        // the request further down fires as well, so two findbytag requests race to fill the grid.
        if (Myself.get() != null && Myself.get().isFirstMatching()) {//第一次匹配
            seledTags = new ArrayList<>(Myself.get().getTagToList());
            matching.setVisibility(View.GONE);
            gifshow.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            if (Myself.get() != null) {
                requestDataBySex(Myself.get().getMatching_gender(), false);
            } else {
                requestDataBySex(0, false);
            }
        }
        if (Myself.get() != null) {
            // Gender 1 checks man and 2 checks woman; any other value is normalised to 0, all.
            // Each branch writes the value back to cache.
            if (Myself.get().getMatching_gender() == 1) {
                man.setChecked(true);
                Myself.get().setMatching_gender(1);
                Myself.get().writeToCache(mContext);//匹配对象方式
            } else if (Myself.get().getMatching_gender() == 2) {
                woman.setChecked(true);
                Myself.get().setMatching_gender(2);
                Myself.get().writeToCache(mContext);//匹配对象方式
            } else {
                all.setChecked(true);
                Myself.get().setMatching_gender(0);
                Myself.get().writeToCache(mContext);//匹配对象方式
            }
        } else {
            all.setChecked(true);
            Myself.get().setMatching_gender(0);
            Myself.get().writeToCache(mContext);//匹配对象方式
        }

        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing gender only saves the choice; the search, rematch or next opening uses
                // it.
                switch (checkedId) {
                    case R.id.all://全部
                        Myself.get().setMatching_gender(0);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    case R.id.man://男
                        Myself.get().setMatching_gender(1);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    case R.id.woman://女
                        Myself.get().setMatching_gender(2);
                        Myself.get().writeToCache(mContext);//匹配对象方式
                        break;
                    default:
                        break;
                }
            }
        });


        // The chip params change to match-parent height with horizontal margins only, before
        // updateFindData uses them.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 0, 5, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(checkView, layoutParams);

        // The selection is rebuilt from Myself's tags just before the chips are drawn.
        seledTags = new ArrayList<>();
        seledTags.addAll(Myself.get().getTagToList());

        dialog.show();
        // Runs after show() and after seledTags is filled, since it draws one chip per selected
        // tag.
        updateFindData(true);
        Myself.get().setFirstMatching(true);
        Myself.get().writeToCache(mContext);
        gifshow.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
        requestDataBySex(Myself.get().getMatching_gender(), true);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Myself.get().setFirstMatching(true);
                Myself.get().writeToCache(mContext);
                gifshow.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                requestDataBySex(Myself.get().getMatching_gender(), true);
            }
        });
        speedSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to the settings panel without sending a request.
                llResult.setVisibility(View.GONE);
                gifshow.setVisibility(View.GONE);
                matching.setVisibility(View.VISIBLE);
            }
        });

        rematch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                gifshow.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                requestDataBySex(Myself.get().getMatching_gender(), true);
            }
        });
    }
    public void rechargeSuccess(HdylDialog dialog, int res, int now) {
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        View czview = this.getLayoutInflater().inflate(R.layout.dialog_success, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(czview, layoutParams);
        dialog.show();
        TextView tvInfo = czview.findViewById(R.id.textView10);

        czview.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Hdyl.isBackMediaActivity) {
                    HermesEventBus.getDefault().post(new HdylEvent(22, ""));
                }

            }
        });
        // The message lists the recharged amount res, a blank line, then the current balance now.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mContext.getString(R.string.You_have_successfully_recharged_the_music_money))
                .append(res)
                .append("\n\n")
                .append(mContext.getString(R.string.Current_joy_drilling))
                .append(now);
        tvInfo.setText(stringBuilder);
    }

    /**
     * 根据性别请求数据
     */
    private void requestDataBySex(final int sex, final boolean isFirst) {
        // Joins seledTags with commas, so [a, b, c] gives "a,b,c" and an empty list gives "". The
        // sex value is 0 for all, 1 for male and 2 for female, as initMatchingDialog stores it.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seledTags.size(); i++) {
            if (i != seledTags.size() - 1) {
                sb.append(seledTags.get(i)).append(",");
            } else {
                sb.append(seledTags.get(i));
            }
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", sessioninfo.token).
                add("act", "findbytag").
                add("tag", sb.toString()).
                add("sex", sex);

        Net.post(
                "http://api.service.example//hdylv2_4/chat",
                requestParams,
                new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        int status = result.getStatus();
                        // Status 1 replaces personlist with the parsed, shuffled list and hands it
                        // to the adapter, and the grid or the no-match image shows depending on
                        // its size. Parse errors are printed and the loading panel stays up; other
                        // statuses change nothing.
                        try {
                            if (status == 1) {
                                JSONObject json = new JSONObject(result.getResult());
                                JSONArray record = json.getJSONArray("lists");
                                if (!"".contentEquals(record.toString())) {
                                    Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    personlist = gson.fromJson(record.toString(), listType);
                                    Collections.shuffle(personlist);
                                }

                                if (isFirst) {
                                    //第一次加载数据
                                    adapter.setList(personlist);
                                    if (personlist.size() > 0) {
                                        info.setText(R.string.You_have_been_given_the_following_music_friend);
                                        gg.setVisibility(View.VISIBLE);
                                        noPersonImage.setVisibility(View.GONE);
                                    } else {
                                        info.setText(R.string.Sorry_I_did_not_match_your_friend_Please_change_your_settings);
                                        gg.setVisibility(View.GONE);
                                        noPersonImage.setVisibility(View.VISIBLE);
                                    }
                                    llResult.setVisibility(View.VISIBLE);
                                    gifshow.setVisibility(View.GONE);
                                } else {
                                    //性别筛选请求数据
                                    adapter.setList(personlist);
                                    if (personlist.size() > 0) {
                                        info.setText(R.string.You_have_been_given_the_following_music_friend);
                                        gg.setVisibility(View.VISIBLE);
                                        noPersonImage.setVisibility(View.GONE);
                                    } else {
                                        info.setText(R.string.Sorry_I_did_not_match_your_friend_Please_change_your_settings);
                                        gg.setVisibility(View.GONE);
                                        noPersonImage.setVisibility(View.VISIBLE);
                                    }
                                    llResult.setVisibility(View.VISIBLE);
                                    gifshow.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "requestDataBySex");
    }


    private void updateFindData(boolean addMoreLabel) {
        // Clearing first means repeated calls redraw the selected-tag chips, all checked, with the
        // current lp instead of piling them up.
        mFlowLayouts.removeAllViews();
        for (int i = 0; i < seledTags.size(); i++) {
            CheckBox cBoxx = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_check_cbox_3, (ViewGroup) findViewById(android.R.id.content), false);
            cBoxx.setChecked(true);
            cBoxx.setText(seledTags.get(i));
            mFlowLayouts.addView(cBoxx, lp);
        }
        // The more-labels chip goes into mMoreLayouts, which is not cleared, so calls after the
        // first pass false.
        if (addMoreLabel) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_cbox_drawable2, (ViewGroup) findViewById(android.R.id.content), false);
            checkBox.setText(R.string.More_labels);
            checkBox.setChecked(true);
            mMoreLayouts.addView(checkBox, lp);
            checkBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // During a chat or a chat audit, editing is refused with a one-button notice.
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit) {
                        dialog.show1buttom_notitle(mContext, "您正在对话中，如需修改对话设置\n请结束当前对话");
                    } else {
                        // Marks that the editor came from the matching dialog and locks checkView
                        // until the editor's findbytag refresh unlocks it. When
                        // Hdyl.isLoginSuccess is false no editor opens, but the lock still
                        // applies.
                        isCheckDialog = true;
                        if (Hdyl.isLoginSuccess) {
                            editMoreTag();
                        }
                        checkView.setClickable(false);
                    }
                }
            });
        }
        mFlowLayouts.requestLayout();
    }

    private void editMoreTag() {

        // Runs in two passes: without server tag lists it fetches getmyinfo, stores it in Myself
        // and calls itself again; with them it builds the editor. All three lists are rebuilt on
        // each opening.
        sysTags = new ArrayList<>();
        diyTags = new ArrayList<>();
        seledTags = new ArrayList<>();
        if (regex == null) {
            // One or more CJK ideographs or ASCII letters and nothing else, so digits, spaces and
            // punctuation fail.
            regex = "^[\\u4e00-\\u9fa5a-zA-Z]+$";
        }

        editTagDialog = new Dialog(mContext, R.style.dialog);
        View editTagView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_edittag, (ViewGroup) findViewById(android.R.id.content), false);
        //系统标签
        InCarFlowLayout sysFlowLayout = (InCarFlowLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_sys_flowLayout);
        //自定义标签
        diyFlowLayout = (InCarFlowLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_diy_flowLayout);
        diyFlowLayout.setDiyTags(true);
        //编辑
        editTag = (EditText) editTagView.findViewById(R.id.hdyl_dialog_edittag_edit);
        //保存
        LinearLayout llSave = (LinearLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_iv_save);

        if (Myself.get().getTaglists() != null) {
            sysTags.addAll(Myself.get().getTaglists());
            // Stored custom tags are comma-separated and empty pieces are dropped, so an empty
            // preference yields no custom tags.
            String[] diyTagsArray = PreferenceUtils.getPrefString(mContext, "hdyl_diy_tag", "").split(",");
            for (String diy : diyTagsArray) {
                if (!"".equals(diy)) {
                    diyTags.add(diy);
                }
            }
            seledTags.addAll(Myself.get().getTagToList());
            // With no custom tags stored, they are taken to be the selected tags that are not
            // system tags.
            if (diyTags.size() == 0) {
                diyTags.addAll(seledTags);
                diyTags.removeAll(sysTags);
            }
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            int sysSize = sysTags.size();
            for (int i = 0; i < sysSize; i++) {
                // The checked state is set before the listener is attached, so pre-selected tags
                // are not added to seledTags a second time.
                CheckBox cBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_cbox, (ViewGroup) findViewById(android.R.id.content), false);
                for (String seledTag : seledTags) {
                    if (seledTag.equals(sysTags.get(i))) {
                        cBox.setChecked(true);
                    }
                }
                cBox.setText(sysTags.get(i));
                cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // At most three tags: a fourth check is undone at once with a note.
                            // setChecked(false) re-enters this listener, whose removal branch
                            // finds nothing to remove.
                            if (seledTags.size() < 3) {
                                seledTags.add(buttonView.getText().toString());
                            } else {
                                buttonView.setChecked(false);
                                common.shownote("个人标签不能大于三个");
                            }
                        } else {
                            if (seledTags.contains(buttonView.getText().toString())) {
                                seledTags.remove(buttonView.getText().toString());
                            }
                        }
                    }
                });
                sysFlowLayout.addView(cBox, lp);
            }
            final int diySize = diyTags.size();
            if (diySize != 0) {
                for (int i = 0; i < diySize; i++) {
                    final View rela = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) findViewById(android.R.id.content), false);
                    final CheckBox cBox = (CheckBox) rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                    final ImageView delTag = (ImageView) rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                    for (String seledTag : seledTags) {
                        if (seledTag.equals(diyTags.get(i))) {
                            // A checked custom tag hides its delete icon, and unchecking shows it
                            // again, so only unselected custom tags can be deleted.
                            cBox.setChecked(true);
                            if (delTag != null)
                                delTag.setVisibility(View.GONE);
                        }
                    }
                    cBox.setText(diyTags.get(i));
                    cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (seledTags.size() < 3) {
                                    seledTags.add(buttonView.getText().toString());
                                    if (delTag != null) {
                                        delTag.setVisibility(View.GONE);
                                    }
                                } else {
                                    buttonView.setChecked(false);
                                    common.shownote("个人标签不能大于三个");
                                }
                            } else {
                                if (seledTags.contains(buttonView.getText().toString())) {
                                    seledTags.remove(buttonView.getText().toString());
                                }
                                if (delTag != null) {
                                    delTag.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    assert delTag != null;
                    // Delete drops the tag from the selection and from the custom list, removes
                    // the chip and saves the list.
                    delTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cBox.isChecked()) {
                                seledTags.remove(cBox.getText().toString());
                            }
                            diyTags.remove(cBox.getText().toString());
                            diyFlowLayout.removeView(rela);
                            diyFlowLayout.requestLayout();
                            updateDiyTags();
                        }
                    });
                    diyFlowLayout.addView(rela, lp);
                }
            }
            //编辑框输入标签
            llSave.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // An empty edit box means save the current selection; text in it means add it
                    // as a new custom tag.
                    final String tag = editTag.getText().toString();
                    if ("".equals(tag)) {
                        // The selection, joined with commas, is posted as tags. Only status 1
                        // updates Myself, posts HdylEvent(4), closes the editor and redraws the
                        // chips; that step is skipped if the editor is already gone.
                        if (seledTags.size() != 0) {
                            final StringBuffer sbTags = new StringBuffer();
                            for (int i = 0; i < seledTags.size(); i++) {
                                sbTags.append(i == seledTags.size() - 1 ? seledTags.get(i) : seledTags.get(i) + ",");
                            }
                            if (Hdyl.isLoginSuccess) {
                                RequestParams params = new RequestParams();
                                params.add("act", "updmyinfo").
                                        add("tags", sbTags.toString());
                                Net.post("http://api.service.example//hdyl/room",
                                        params,
                                        new NoParser(),
                                        new Net.Callback<String>() {
                                            @Override
                                            public void callback(Result<String> result) {
                                                if (result.getStatus() == 1) {
                                                    //保存到Myself上
                                                    Myself.get().setTags(sbTags.toString());
                                                    Myself.get().writeToCache(InCarApplication.getContext());
                                                    if (editTagDialog != null && editTagDialog.isShowing()) {
                                                        HermesEventBus.getDefault().post(new HdylEvent(4));
                                                        editTagDialog.dismiss();
                                                        updateFindData(false);
                                                    }
                                                    common.shownote("保存成功");
                                                }
                                            }
                                        },
                                        "updateMySelfInfo");

                                // When the editor came from matching, a findbytag refresh is
                                // posted at the same time, not after the save succeeds. It stores
                                // num in Hdyl.friend_size, replaces personlist and unlocks
                                // checkView.
                                if (isCheckDialog) {
                                    Net.post(
                                            "http://api.service.example//hdyl/room",
                                            new RequestParams().add("act", "findbytag"),
                                            new NoParser(),
                                            new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    if (result.getStatus() == 1) {

                                                        try {
                                                            JSONObject json = new JSONObject(result.getResult());
                                                            Hdyl.friend_size = json.getInt("num");
                                                            JSONArray record = json.getJSONArray("lists");
                                                            if (!"".contentEquals(record.toString())) {
                                                                Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                                                }.getType();
                                                                Gson gson = new Gson();
                                                                personlist = gson.fromJson(record.toString(), listType);
                                                                Collections.shuffle(personlist);
                                                                checkView.setClickable(true);
                                                                updateFindData(false);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            },
                                            "getFriendList");
                                }
                            } else {
                                common.shownote("您当前未登录成功,不允许修改");
                            }
                        } else {
                            common.shownote("标签不能为空，请您至少选择一个标签");
                        }
                    } else {
                        try {
                            // The length limit counts GBK bytes, two per Chinese character and one
                            // per letter, so 6 Chinese characters or 12 letters pass, while 7
                            // Chinese characters (14 bytes) fail.
                            if (tag.getBytes("GBK").length > 12) {
                                common.shownote("标签长度不能大于12个字符");
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (!tag.matches(regex)) {
                            common.shownote("标签只能包含汉字跟字母，请重新输入");
                        } else {
                            // Duplicates of custom or system tags are refused, and nothing is
                            // added once the custom layout is full (isDayuGroupHeight).
                            if (!diyTags.contains(tag) && !sysTags.contains(tag)) {
                                if (!diyFlowLayout.isDayuGroupHeight()) {
                                    // Server sensitive-word check; only status 1 adds the chip,
                                    // unchecked, and appends the tag to diyTags.
                                    Net.post(
                                            "http://api.service.example//hdyl/act",
                                            new RequestParams().add("act", "sensitive").add("key", tag),
                                            new NoParser(),
                                            new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    if (result.getStatus() == 1) {
                                                        final View rela = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) findViewById(android.R.id.content), false);
                                                        final CheckBox cBox = (CheckBox) rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                                                        final ImageView delTag = (ImageView) rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                                                        cBox.setText(tag);
                                                        editTag.setText(R.string.empty);
                                                        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                if (isChecked) {
                                                                    if (seledTags.size() < 3) {
                                                                        seledTags.add(buttonView.getText().toString());
                                                                        if (delTag != null) {
                                                                            delTag.setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        buttonView.setChecked(false);
                                                                        common.shownote("个人标签不能大于三个");
                                                                    }
                                                                } else {
                                                                    if (seledTags.contains(buttonView.getText().toString())) {
                                                                        seledTags.remove(buttonView.getText().toString());
                                                                    }
                                                                    if (delTag != null) {
                                                                        delTag.setVisibility(View.VISIBLE);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        delTag.setOnClickListener(new NoDoubleClickListener() {
                                                            @Override
                                                            public void onNoDoubleClick(View v) {
                                                                if (cBox.isChecked()) {
                                                                    seledTags.remove(cBox.getText().toString());
                                                                }
                                                                diyTags.remove(cBox.getText().toString());
                                                                diyFlowLayout.removeView(rela);
                                                                diyFlowLayout.requestLayout();
                                                                updateDiyTags();
                                                            }
                                                        });
                                                        diyFlowLayout.addView(rela, lp);
                                                        diyTags.add(tag);
                                                        // If the new chip makes the layout overflow, this
                                                        // callback removes the tag from diyTags again.
                                                        diyFlowLayout.setLargerThanGroupHeight(new InCarFlowLayout.largerThanGroupHeight() {
                                                            @Override
                                                            public void layout(int top, int height) {
                                                                diyTags.remove(tag);
                                                            }
                                                        });
                                                        diyFlowLayout.requestLayout();
                                                    }
                                                }
                                            },
                                            "getSensitive");
                                    // Runs right after the check is posted, before its reply
                                    // arrives.
                                    editTag.clearComposingText();
                                } else {
                                    common.shownote("已达上限，不能继续添加");
                                }
                            } else {
                                common.shownote("已有相同标签，无需重复添加");
                            }
                        }
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    common.screenWidth * 1610 / 2048,
                    common.screenHeight * 990 / 1200);
            layoutParams.gravity = Gravity.CENTER;
            editTagDialog.addContentView(editTagView, layoutParams);
            editTagDialog.show();
            // Closing the editor saves the custom tags and nulls editTagDialog, which the save
            // callback checks.
            editTagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDiyTags();
                    editTagDialog = null;
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.add("act", "getmyinfo");
            Net.post("http://api.service.example//hdyl/room",
                    params,
                    new NoParser(),
                    new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                try {
                                    JSONObject json = new JSONObject(result.getResult());
                                    final JSONObject info = json.getJSONObject("info");
                                    // The info fields fill Myself's balance, status, fans, tags,
                                    // cost and num, and taglist becomes the server tag list.
                                    Myself.get().setCoin(info.getInt("coin"));
                                    Myself.get().setStatus(info.getInt("status"));
                                    Myself.get().setMyfans(info.getInt("fans"));
                                    Myself.get().setTags(info.getString("tags"));
                                    Myself.get().setCost(info.getInt("cost"));
                                    Myself.get().setNum(info.getInt("num"));
                                    final JSONArray taglist = json.getJSONArray("taglist");
                                    ArrayList<String> tags = new ArrayList<>();
                                    for (int i = 0; i < taglist.length(); i++) {
                                        tags.add(taglist.getString(i));
                                    }
                                    Myself.get().setTaglists(tags);
                                    Myself.get().writeToCache(InCarApplication.getContext());
                                    // The second call now sees the tag lists and builds the
                                    // editor. A missing field throws JSONException, which is
                                    // printed, and no editor opens.
                                    editMoreTag();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                common.shownote("获取个人信息失败，请检查网络后重试");
                            }
                        }
                    }
                    , "getmyinfo");
        }
    }

    /**
     * 更新自定义标签
     */
    private void updateDiyTags() {
        // Stores diyTags joined with commas. An empty list stores "", which editMoreTag reads back
        // as no custom tags and rebuilds from the selection.
        if (diyTags == null || diyTags.size() < 0) {
            return;
        }
        StringBuilder diyS = new StringBuilder();
        for (int i = 0; i < diyTags.size(); i++) {
            diyS.append(i == diyTags.size() - 1 ? diyTags.get(i) : diyTags.get(i) + ",");
        }
        PreferenceUtils.setPrefString(mContext, "hdyl_diy_tag", diyS.toString());
    }

    public interface OnSuccessListen {
        void OnSuccess(TextView mDialogCancel);
    }

    /**
     * 视频播放卡顿提示框
     * @param dialog
     */
    public void showInfo(final Dialog dialog) {

        // Back cannot close it, so one of the two buttons must be used.
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.common_2b_check, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        dialog.setContentView(dialogView,layoutParams);
        dialog.show();
        final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_2b_prompt);
        final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn1);
        final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn2);
        final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.radioButton_close);
        promptView.setText("当前视频在车机容易造成播放卡顿不流畅\n" +
                "请根据您的车机情况进行播放");
        btn1View.setText(getContext().getResources().getString(R.string.Cancel));
        btn2View.setText("进入");

        // Cancel and the checkbox both write skip_video: cancel stores true, checking the box
        // stores false and unchecking it stores true.
        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
                PreferenceUtils.setPrefBoolean(mContext, "skip_video", true);
            }
        });

        btn2View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();

                // The statistics type is set before VideoActivity starts and the resource right
                // after.
                StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                mContext.startActivity(new Intent(mContext, VideoActivity.class));
                StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(mContext, "skip_video", false);
                } else {
                    PreferenceUtils.setPrefBoolean(mContext, "skip_video", true);
                }
            }
        });
    }

    /**
     * 网络请求失败的重试框
     * @param dialog
     */
    public void showNet(Dialog dialog, String title, NoDoubleClickListener onClickListener2){
        // Back cannot close it; cancel dismisses, and retry is the caller's listener, which does
        // not close the dialog by itself.
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.common_2b_white, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dialog.setContentView(dialogView,layoutParams);
        dialog.show();
        TextView tv_info = (TextView)dialogView.findViewById(R.id.common_dialog_2b_prompt);
        tv_info.setText(title);
        final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn1);
        final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn2);
        btn1View.setText("取消");
        btn1View.setTextColor(mContext.getResources().getColor(R.color.black_2e3238));
        btn2View.setTextColor(mContext.getResources().getColor(R.color.black_2e3238));
        btn2View.setText("重试");
        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        btn2View.setOnClickListener(onClickListener2);

    }

    /**
     * 下线提示弹窗
     *
     * @param mDialog
     * @param hintContent
     * @param onClickListener
     */
    public void showLoginOff(Context context, final Dialog mDialog, String hintContent, final View.OnClickListener onClickListener) {
        if (mDialog != null || mDialog.isShowing()) {
            mDialog.cancel();
        }
        // Back cannot close the notice; only the confirm row's listener acts on it.
        mDialog.setCancelable(false);     //不支持返回键盘取消
        final View dialogView = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.common_dialog_loginoff, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The content is right-aligned inside the window, while the window itself is centred.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;  //放置右侧
        Window window;
        WindowManager.LayoutParams lp;

        // 以系统悬浮窗类型显示
        window = mDialog.getWindow();
        lp = window.getAttributes();
        // The overlay window type lets the notice appear above other apps; it needs the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mDialog.setContentView(dialogView,layoutParams);
        mDialog.show();

        final MyTextView offlineMsg = (MyTextView) dialogView.findViewById(R.id.dialog_offline_msg);
        final LinearLayout confirmRow = (LinearLayout) dialogView.findViewById(R.id.dialog_offline_confirm);
        offlineMsg.setText(hintContent);
        confirmRow.setOnClickListener(onClickListener);
    }

    /**
     * 设置系统时间
     *
     * @param context
     * @param mDialog
     * @param hintContent
     * @param onClickListener
     */
    public void showSettingDateDialog(Context context, final Dialog mDialog, String hintContent, final View.OnClickListener onClickListener) {
        if (mDialog != null || mDialog.isShowing()) {
            mDialog.cancel();
        }
        // Same layout and behaviour as showLoginOff, but in an ordinary application window without
        // the overlay type.
        mDialog.setCancelable(false);     //不支持返回键盘取消
        final View dialogView = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.common_dialog_loginoff, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;  //放置右侧

        mDialog.setContentView(dialogView,layoutParams);
        mDialog.show();

        final MyTextView offlineMsg = (MyTextView) dialogView.findViewById(R.id.dialog_offline_msg);
        final LinearLayout tv = (LinearLayout) dialogView.findViewById(R.id.dialog_offline_confirm);
        offlineMsg.setText(hintContent);
        tv.setOnClickListener(onClickListener);
    }


    /**
     * 购买弹窗
     *
     * @param dialog
     * @param buyMoiveName
     * @param buyMoiveCoin
     * @param buyMoiveUrl
     */
    public void showBuyMoiveDialog(final HdylDialog dialog, String buyMoiveName, String buyMoiveCoin, String buyMoiveUrl) {
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        // Views are looked up on the dialog once this content has been added to it.
        View view1 = this.getLayoutInflater().inflate( R.layout.dialog_movie_pay, null, false);
        dialog.addContentView(view1, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200));
        dialog.show();

        TextView dialogMovieName = (TextView) dialog.findViewById(R.id.dialog_movie_name);
        dialogMovieName.setText(buyMoiveName);

        TextView dialogMovieCoin = (TextView) dialog.findViewById(R.id.dialog_movie_coin);
        // The price text is the pay_coin string followed by the coin value exactly as passed.
        dialogMovieCoin.setText(mContext.getResources().getString(R.string.pay_coin) + buyMoiveCoin);

        final ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_movie_iv_pay);
        // The payment image skips both caches so each opening fetches it fresh, and it is written
        // only when the bitmap is not null.
        GlideLoading.into(imageView, buyMoiveUrl,
                GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE), new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                    }
                });

    }

}
