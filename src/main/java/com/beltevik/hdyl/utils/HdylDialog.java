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

public class HdylDialog extends Dialog {

	private static final String TAG = "HdylDialog";
	private final Context mContext;
	private InCarFlowLayout diyFlowLayout;// 自定义按钮
	private ArrayList<String> sysTags;// 系统按钮
	private ArrayList<String> diyTags;// 自定义按钮集合
	private ArrayList<String> seledTags;// 选中的按钮
	private LinearLayout mFlowLayouts;// 系统按钮及自定义按钮布局
	private LinearLayout mMoreLayouts;
	private LinearLayout.LayoutParams lp;
	private int number;
	private EditText editTag;
	private LinearLayout gifshow;
	private Dialog editTagDialog;
	private View checkView;
	private TextView info;
	private LinearLayout llResult;
	private View locationView;
	private IflySpeechDictationUtils mIflySpeechDictationUtils;
	private LinearLayout matching;
	HdylMRLPresenter mrlPresenter;
	private NewIflySpeechUtils newIflySpeechUtils;
	private Runnable r;
	private String HotActivityClickStatus = "0";
	private String hotSpaceType = "0";
	private boolean isCheckDialog = false;

	private void applyCompat() {
		// The full-screen flag is only applied on KitKat (API 19) and above.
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
	 * The callback receives the dialog, the cost row and the countdown view so the caller can
	 * switch between them after the call button is pressed.
	 */
	public interface OnClickViews {
		public void onClick(Dialog dialog, LinearLayout costInfoLayout, TextView countDownView);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The speech utility is released when the window detaches. It is nulled so a second detach
		// does not destroy it again.
		if (newIflySpeechUtils != null) {
			newIflySpeechUtils.destroy();
			newIflySpeechUtils = null;
		}
	}

	public HdylDialog(Context context, Dialog dialog) {
		super(context, R.style.dialog);
		applyCompat();
		mContext = context;
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are 5 on each side for views added with this layout.
			lp.setMargins(5, 5, 5, 5);
		}
		// A dialog passed in is dismissed if it is showing when this one is constructed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private ArrayList<LiveInfoJson> personlist;
	private HdylDialogApadter adapter;
	private GridView gg;
	private ImageView noPersonImage;
	private int currVolume = 0; // 当前音量
	private AudioManager audioManager;
	private IflySpeechUnderstander mSpeechUnderstander;

	/**
	 * 暂停广告
	 * 
	 * @param dialog
	 * @param mSplendid
	 */
	public void showPauseAD(final Dialog dialog, final HdylSplendid mSplendid,
			final DialogInterface.OnDismissListener dismissListener) {
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hdyl_playpause_ad, null);
		// The ad view is sized to the full screen dimensions from common.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth,
				common.screenHeight);// 宽高可设置具体大小

		ImageView iv = (ImageView) dialogView.findViewById(R.id.dialog_hdyl_playpause_ad_iv);

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(UrlParse.Parse(mSplendid.getVoice()));
			// Playback starts only when asynchronous preparation reports ready. If setDataSource
			// throws IOException, the image still shows and the dialog stays until tapped.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					dialog.dismiss();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This fires on every dismissal path: image tap, playback completion or an external
		// dismiss. It releases the player once there. dismissListener is invoked without a null
		// check, so callers must supply one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mediaPlayer.release();
				dismissListener.onDismiss(dialog);
			}
		});

		GlideApp.with(mContext).load(UrlParse.Parse(mSplendid.getPic())).into(iv);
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

		// A previous connecting dialog that is still showing is cancelled, and its pending message
		// 20 is dropped before a new one is queued below.
		if (dialog != null && dialog.isShowing()) {// 关闭上一接通窗口
			dialog.cancel();
			if (mHandler != null) {
				mHandler.removeMessages(20);// 连接中控制
			}
		}

		View dialogView = getLayoutInflater().inflate(R.layout.gray_dialog_waitlt, null);

		// Multiplying before dividing keeps integer precision. On a 1920x720 screen this gives
		// 1056x540 (1100/2000 of the width and 900/1200 of the height).
		dialog.addContentView(dialogView,
				new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 900 / 1200));
		dialog.setCanceledOnTouchOutside(false);

		TextView title = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_title);
		TextView common_dialog_image2b_btn1 = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn1);
		TextView common_dialog_image2b_btn2 = (TextView) dialogView.findViewById(R.id.common_dialog_image2b_btn2);

		title.setText("正在为您转接中");

		// Message 20 is posted once the dialog content is in place. Every way out of this dialog
		// (cancel button, cancel listener, second button) removes pending 20 messages.
		mHandler.sendEmptyMessage(20);

		common_dialog_image2b_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(20);
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});

		common_dialog_image2b_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(20);// 连接中控制
				// The second button stops message 20 and posts 21 instead, without closing the
				// dialog.
				mHandler.sendEmptyMessage(21);
			}
		});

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

		// The second button is returned so the caller can change it while the dialog is open.
		return common_dialog_image2b_btn2;
	}

	public void showChongZhiDialog(final Dialog dialog, int kind) {
		// Every kind is made non-cancelable, so only its buttons close it. A kind outside 1 to 4
		// still calls show() with no content added.
		dialog.setCancelable(false);
		if (kind == 1) {// 余额不足时使用
			View view = getLayoutInflater().inflate(R.layout.hdyl_dialog_chongzhi, null);

			// The recharge dialogs use 800/1200 of the height, so a 1920x720 screen gives
			// 1056x480.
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

			tv_disconnect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Room exit is only attempted when a chat helper exists. The cost list is
					// fetched either way before dismissing.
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
					Intent intent = new Intent(mContext, HdylPlusPersonCenterActivity.class);
					// The person center is opened with "type" set to 7, and the dialog closes
					// after the activity starts.
					intent.putExtra("type", 7);
					mContext.startActivity(intent);
					dialog.dismiss();
				}
			});
		} else if (kind == 4) {// 对方乐币不足提示框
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

		View dview = getLayoutInflater().inflate(R.layout.hdyl_invite_free, null);

		final TextView tv_countDown = (TextView) dview.findViewById(R.id.hdyl_dialog_gril2_tv_cancel);
		final LinearLayout ll_costinfo = (LinearLayout) dview.findViewById(R.id.ll_costinfo);

		// A cost of 0 means the cost info row is hidden and the countdown view is shown. Any other
		// cost shows the reverse.
		if (Hdyl.infoOne.getCost() == 0) {
			ll_costinfo.setVisibility(View.GONE);
			tv_countDown.setVisibility(View.VISIBLE);
		} else {
			ll_costinfo.setVisibility(View.VISIBLE);
			tv_countDown.setVisibility(View.GONE);
		}

		tv_countDown.setOnClickListener(cancelListener);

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

		// The same head image is loaded twice: once blurred with radius 23 as the background, and
		// once plain into iv_head.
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
		if (nick == null) {
			nick = "用户";
		}

		SpannableString spannableString = new SpannableString("正在向“" + nick + "”发送聊天申请\n请稍候....");
		// The span starts at 4 because the prefix "正在向“" is four characters long, and it covers
		// exactly the nickname. For nick "Tom" it colours characters 4 to 6. Change this offset if
		// the prefix text changes. nick is never null here because a null nick is replaced with
		// "用户" above.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 4, 4 + nick.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		((TextView) dview.findViewById(R.id.hdyl_dialog_gril2_tv1)).setText(spannableString);

		tv_user_info.setText(new StringBuffer(nick).append("为付费用户 继续聊天需支付"));
		// The per-minute price text is only filled in when cost is non-zero, matching the
		// visibility rule above.
		if (Hdyl.infoOne.getCost() != 0)
			tv_cost_num.setText(new StringBuffer(String.valueOf(Hdyl.infoOne.getNum())).append("乐币/分钟"));

		// Bottom gravity, zero decor padding and MATCH_PARENT in both directions make the window
		// fill the screen. These attributes are set before setContentView and show().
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

		// The dismiss listener is attached only after show(). It replaces any listener set earlier
		// on this dialog.
		dialog.setOnDismissListener(dismissListener);

		return tv_countDown;
	}

	public void showLiveAudience(Context context, Dialog dialog, LiveInfoJson liveInfoJson,
			View.OnClickListener interestL, View.OnClickListener locationL) {

		HdylPlusLiveAudienceDialog hdylPlusLiveAudienceDialog = new HdylPlusLiveAudienceDialog(context, dialog,
				interestL, locationL, liveInfoJson);
		hdylPlusLiveAudienceDialog.showDialog();
	}

	public void showLiveSleep(Context context, Dialog dialog, ArrayList<HdylSplendid> mHotDatas) {
		HdylPlusLiveSleepDialog hdylPlusLiveSleepDialog = new HdylPlusLiveSleepDialog(context, dialog, mHotDatas);
		hdylPlusLiveSleepDialog.showDialog();
	}

	public void showLiveSleeps(Context context, final Dialog dialog) {

		View dialogView = LayoutInflater.from(context).inflate(R.layout.hdyl_dialog_live_host_sleep, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000,
				common.screenHeight * 800 / 1200);// 宽高可设置具体大小
		layoutParams.gravity = Gravity.CENTER;

		// INVISIBLE hides the text but keeps its space in the layout.
		dialogView.findViewById(R.id.hdyl_live_host_sleep_tv).setVisibility(View.INVISIBLE);

		dialog.addContentView(dialogView, layoutParams);
		dialog.setCancelable(true);
		dialog.show();
	}

	private HdylPlusLiveAllAudienceDialog hdylPlusLiveAllAudienceDialog;

	/**
	 * 显示主持和直播后歌单
	 * 
	 * @param dialog
	 * @param mySongs
	 * @param mLiveHelper
	 */
	public void showMusicList(Dialog dialog, List<SongsInfo> mySongs, LiveHelper mLiveHelper, int flag) {
		HdylPlusMusicListDialog musicListDialog = new HdylPlusMusicListDialog(mContext, dialog, mySongs, mLiveHelper);
		// Only flag 1 shows the music list. Any other flag constructs the dialog without calling
		// initShow().
		if (flag == 1) {
			musicListDialog.initShow();
		}
	}

	public void showReadyMusicList(Dialog dialog, List<SongsInfo> mySongs) {
		HdylPlusReadyMusicListDialog musicListDialog = new HdylPlusReadyMusicListDialog(mContext, dialog);
		musicListDialog.showDialog(mySongs);
	}

	public void showReadyNewMusicList(Dialog dialog, List<SongsInfo> mySongs) {
		HdylPlusReadyNewMusicListDialog musicListDialog = new HdylPlusReadyNewMusicListDialog(mContext, dialog);
		musicListDialog.showDialog(mySongs);
	}

	public void showLocalMusic(Context context, Dialog dialog, List<SongsInfo> data) {
		HdylPlusLocalMusicDialog localMusicDialog = new HdylPlusLocalMusicDialog(context, dialog, data);
		localMusicDialog.showDialog();
	}

	public void showLiveAllAudience(Context context, Dialog dialog, List<LiveInfoJson> liveInfoJson,
			BaseChatHelper mBaseChatHelper, List<LiveInfoJson> mData) {

		// The all-audience dialog is built only on the first call and reused afterwards. Arguments
		// passed on later calls are ignored.
		if (hdylPlusLiveAllAudienceDialog == null) {
			hdylPlusLiveAllAudienceDialog = new HdylPlusLiveAllAudienceDialog(context, dialog, liveInfoJson,
					mBaseChatHelper, mData);
		}
		hdylPlusLiveAllAudienceDialog.showDialog();
	}

	private BaiduMap mBaiduMap;
	private TextureMapView mMapView;

	public void showLiveCost(Context context, Dialog dialog, LiveInfoJson liveInfoJson,
			View.OnClickListener cancelListener, View.OnClickListener mCollect_vedio,
			View.OnClickListener dingDanListener) {

		HdylPlusChatInviteDialog hdylPlusChatInviteDialog = new HdylPlusChatInviteDialog(context, dialog, liveInfoJson,
				dingDanListener, mCollect_vedio);
		hdylPlusChatInviteDialog.showDialog();
	}

}
