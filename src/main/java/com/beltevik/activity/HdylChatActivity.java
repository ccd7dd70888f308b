/*
 * Runs a two-party voice chat screen in one of two layouts chosen by Hdyl.ltType: the value "1"
 * shows both users' cards with gift, emoji, microphone, location and follow controls, and any
 * other value shows a service call card with an exit-and-rate dialog. Setup runs through the
 * initHdylVariable, initHdylViews and loadHdylData overrides, which fetch the follow list, wire
 * the views, create an HdylChatHelper, show a waiting dialog and bind ChatService, whose instance
 * is published in the static Hdyl.chatService. Helper callbacks and event-bus events mostly reach
 * the UI as numbered messages to MyHandler, which also drives the timeout, countdown and polling
 * loops. Gifts and emojis are queued in the helper's data factory and animated one at a time.
 * Teardown happens in onPause once the activity is finishing, or in resetChat on a
 * FinishChatEvent; many chat flags live in static Hdyl fields that outlive this activity.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.TextureMapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.DownManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.hdyl.avcontrollers.QavsdkControl;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.AuditInfo;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.GifInFo;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.model.event.FinishChatEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.PlayEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.HdylChatHelper;
import com.beltevik.presenters.viewinface.HdylChatView;
import com.beltevik.service.ChatService;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 在线聊天页面
 */

public class HdylChatActivity extends HdylBaseActivity implements HdylChatView {

	private final String TAG = this.getClass().getSimpleName();
	private common_topbar topbar;
	private RoundedImageView hdyl_include_userinfo_head;
	private TextView hdyl_include_userinfo_nickname;
	private TextView self_fans;
	private TextView hdyl_include_userinfo_coin;
	private ImageView hdyl_include_menu_voice;
	/**
	 * Re-read from DownManager each time the gift menu opens; the item click indexes this list by
	 * the clicked position, so it must match what the dialog displays.
	 */
	private ArrayList<LiveGiftsInfo> gifts;
	private RoundedImageView hdyl_include_other_userinfo_head;
	private RoundedImageView other_concern;
	private TextView hdyl_include_other_userinfo_nickname;
	private TextView other_fans;
	private TextView hdyl_include_other_userinfo_coin;
	private TextView hdyl_include_userinfo_tags;
	private TextView hdyl_include_other_userinfo_tags;

	private ImageView hdyl_include_userinfo_head_top;
	private ImageView hdyl_include_other_userinfo_head_top;

	/**
	 * Follow state of the left card: 1 means the next request follows, 0 means it unfollows;
	 * flipped only by MyHandler case 1024.
	 */
	private int isGuanZhuLeft = 1;
	/**
	 * Follow state of the right card, sent as the "type" parameter of the concern request;
	 * prepareUserData sets it to 0 when the peer's uid is in Hdyl.myConternsList, and MyHandler
	 * case 768 flips it after a successful request.
	 */
	private int isGuanZhuRight = 1;

	private final int[] locationHost = new int[2];
	private final int[] locationOther = new int[2];
	private HdylChatHelper mChatHelper;
	/**
	 * Stays true until the first gift-menu press that finds the helper and its data factory, so
	 * the emoji resource request is made at most once per screen.
	 */
	private boolean isShowPopWindow = true;
	private ImageView iv_emoji_anim_host;
	private ImageView iv_emoji_anim_other;
	/**
	 * Seconds left in the countdown run by MyHandler case 20; decremented before it is displayed,
	 * so a start of 5 first shows 4s and exits after five ticks.
	 */
	private int myWitetime = 5;
	/**
	 * Map view returned by the location dialog, kept so onPause can pause it.
	 */
	private TextureMapView mMapView;
	/**
	 * Single slot for the dialog on screen; each new HdylDialog is built with the previous one
	 * passed in, and cancelHdylDialog clears the slot only when that dialog is showing.
	 */
	private HdylDialog mHdylDialog;
	/**
	 * MyHandler holds the activity weakly, so delayed messages still queued after the activity
	 * goes away are dropped rather than applied to a dead screen.
	 */
	private final Handler mHandler = new MyHandler(this);
	private LinearLayout ll_chat_mute;
	private AnimationDrawable leftAnimationDrawable;
	private AnimationDrawable rightAnimationDrawable;
	private boolean isConcern = false;
	/**
	 * View returned by showWaitMemberDialog; MyHandler case 2048 attaches the give-up listener to
	 * it, and cancelHdylDialog clears it together with the dialog.
	 */
	private View mWaitView;
	/**
	 * Label returned by showWaitLt; MyHandler case 20 rewrites it with the remaining seconds.
	 */
	TextView tv_confirm;
	/**
	 * Ensures the waiting dialog and its 20-second timeout are set up once per activity instance,
	 * even if loadHdylData runs again.
	 */
	private boolean hasShowWaitDialog;
	private RelativeLayout chat_item;
	/**
	 * Set only when the launching intent carries an "isAudit" extra; its presence switches
	 * prepareUserData and the follow request into audit mode.
	 */
	private ArrayList<AuditInfo> auditInfos;
	/**
	 * Rebuilt for every queued gift or emoji; the scale and translate children are added only
	 * later, in MyHandler case 18 or 19, once the image is ready.
	 */
	private AnimationSet animationSet;
	/**
	 * Binding callback that publishes the service instance globally; the activity reaches the chat
	 * session through Hdyl.chatService.mChatHelper rather than through its own mChatHelper.
	 */
	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ChatService.ChatBinder binder = (ChatService.ChatBinder) service;
			Hdyl.chatService = binder.getService();
			// 客服模式下连接后发送自己位置
			if (!"1".equals(Hdyl.ltType) && Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null) {
				// Sends the location as a "latitude,longitude" string plus the address text, read
				// from static fields on InCarApplication.
				Hdyl.chatService.mChatHelper.sendMessage(HDYLConstants.AVIMCMD_LOCATION, InCarApplication.myLatitude + "," + InCarApplication.myLongitude, InCarApplication.myLocationAddr);
			}

		}
	};
	/**
	 * True between bindChat and onPause's unbind, so unbindService is called only for a connection
	 * this activity made.
	 */
	private boolean bindService;
	/**
	 * Last chat duration handed to updateChatTime; also the value persisted under
	 * "hdyl_chat_time".
	 */
	private long time;
	/**
	 * Latest balance reported by HdylEvent 24; compared against the baseline in other1.
	 */
	long other2;
	/**
	 * Balance baseline for HdylEvent 24; taken from the first report and replaced whenever a
	 * report is not below it.
	 */
	long other1;
	/**
	 * Total drop shown on the left card's coin label, built up by updateCoin case 24.
	 */
	long myOneCoin;
	long coin;
	/**
	 * Previous drop from the baseline; -1 until the first drop is seen.
	 */
	long other3 = -1;

	@Override
	protected void initHdylVariable(Bundle savedInstanceState) {
		// 获取关注列表
		if (Hdyl.ltType.equals("1")) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getSerializable("isAudit") != null) {
				// Marks the session as an audit, which makes prepareUserData fill both cards from
				// these entries and makes the follow button target CurLiveInfo.hostID.
				auditInfos = (ArrayList<AuditInfo>) bundle.getSerializable("isAudit");
				Hdyl.isInChatingAudit = true;
			}
			// Starts the self-rescheduling party poll handled by MyHandler case 1536.
			mHandler.sendEmptyMessageDelayed(1536, 2000);

			// Fetches the current user's follow list; the reply arrives asynchronously and is what
			// prepareUserData and MyHandler cases 768 and 1024 search and edit.
			RequestParams params = new RequestParams("act", "getconcerns").add("onlyid", "1");
			Net.post("http://api.chatserver.example//hdyl/room", params, new ListParser<LiveInfoJson>("lists") {
			}, new Net.Callback<List<LiveInfoJson>>() {
				@Override
				public void callback(Result<List<LiveInfoJson>> result) {
					// Only status 1 replaces the list; on any other status the previous global
					// list is kept, possibly null.
					if (result.getStatus() == 1) {
						Hdyl.myConternsList = (ArrayList<LiveInfoJson>) result.getResult();
					}
				}
			}, "获取关注人信息");

		}
	}


	@Override
	protected void initHdylViews(Bundle savedInstanceState) {
		coin = Myself.get().getCoin();
		// Chat mode wires the two-card layout and menu; the else branch wires the service call
		// layout.
		if (Hdyl.ltType.equals("1")) {

			StatisticUtils.setType(StatisticUtils.TYPE_CHAT);

			initVariable();

			// Both layouts live in one content view; only the one for the current mode is made
			// visible.
			findViewById(R.id.chat_chat).setVisibility(View.VISIBLE);

			topbar = common_topbar.create(((ViewGroup) findViewById(R.id.hdyl_fr_chat_top)));
			ll_chat_mute = (LinearLayout) findViewById(R.id.hdyl_chat_mute);

			RelativeLayout rl_user = (RelativeLayout) findViewById(R.id.rl_user);

			hdyl_include_userinfo_head = (RoundedImageView) findViewById(R.id.hdyl_include_userinfo_head);
			hdyl_include_userinfo_head_top = (ImageView) rl_user.findViewById(R.id.hdyl_include_userinfo_head_top);
			hdyl_include_userinfo_nickname = (TextView) findViewById(R.id.hdyl_include_userinfo_nickname);
			self_fans = (TextView) findViewById(R.id.hdyl_include_userinfo_concernnum);
			hdyl_include_userinfo_coin = (TextView) findViewById(R.id.hdyl_include_userinfo_coin);
			hdyl_include_userinfo_tags = (TextView) rl_user.findViewById(R.id.hdyl_include_userinfo_tags);

			chat_item = (RelativeLayout) findViewById(R.id.chat_item);

			// 菜单栏
			hdyl_include_menu_voice = (ImageView) chat_item.findViewById(R.id.hdyl_include_menu_voice);
			ImageView hdyl_include_menu_gift = (ImageView) chat_item.findViewById(R.id.hdyl_include_menu_gift);
			ImageView hdyl_include_menu_map = (ImageView) chat_item.findViewById(R.id.hdyl_include_menu_map);
			// Zero placeholder and error ids are passed because these are local drawables, not
			// remote images.
			GlideLoading.into(this, R.drawable.hdyl_plus13, 0, 0, hdyl_include_menu_map, null);
			hdyl_include_menu_map.setVisibility(View.VISIBLE);

			RelativeLayout rl_other_user = (RelativeLayout) findViewById(R.id.rl_other_user);

			GlideLoading.into(this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);
			GlideLoading.into(this, R.drawable.hdyl_plus12, 0, 0, hdyl_include_menu_gift, null);

			hdyl_include_other_userinfo_head = (RoundedImageView) rl_other_user.findViewById(R.id.hdyl_include_other_userinfo_head);
			hdyl_include_other_userinfo_head_top = (ImageView) rl_other_user.findViewById(R.id.hdyl_include_userinfo_head_top);
			hdyl_include_other_userinfo_nickname = (TextView) rl_other_user.findViewById(R.id.hdyl_include_other_userinfo_nickname);
			other_fans = (TextView) rl_other_user.findViewById(R.id.hdyl_include_other_userinfo_concernnum);
			other_concern = (RoundedImageView) findViewById(R.id.hdyl_include_other_userinfo_addconcern);
			hdyl_include_other_userinfo_coin = (TextView) rl_other_user.findViewById(R.id.hdyl_include_other_userinfo_coin);
			hdyl_include_other_userinfo_tags = (TextView) rl_other_user.findViewById(R.id.hdyl_include_userinfo_tags);
			ImageView chat_exit = (ImageView) findViewById(R.id.chat_exit);

			GlideLoading.into(this, R.drawable.hdyl_plus10, 0, 0, chat_exit, null);
			GlideLoading.into(this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);

			// 菜单栏
			View.OnClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					switch (v.getId()) {
						case R.id.hdyl_include_menu_gift: // 送礼
							// Sending a gift needs a stored "accountToken"; with none saved, only
							// a login notice is shown.
							if (com.beltevik.common.httpcore.TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylChatActivity.this, "accountToken", null))) {
								common.shownote("您还未登录,请先登录再送礼!");
							} else {
								// When the peer record's islogin is 0, gifts are refused with a
								// toast before any dialog opens.
								if (Hdyl.infoOne.getIslogin() == 0) {
									Toast.makeText(HdylChatActivity.this, getResources().getString(R.string.chat_no_send_gift), Toast.LENGTH_SHORT).show();
								} else {
									if (isShowPopWindow) {
										// The flag is cleared only inside this check, so a press
										// made before the helper and its data factory exist
										// retries the emoji request on the next press.
										if (mChatHelper != null && mChatHelper.mDataFactory != null) {
									final int emojiSize = mChatHelper.mDataFactory.getEmojiInfos().size();
									if (emojiSize > 0) {
										mHandler.sendEmptyMessage(257);
									} else {
										// Asks the helper to load emoji resources when the factory
										// holds none yet.
										mChatHelper.getResource("getEmoji", "1", null);
									}
									isShowPopWindow = false;
									}
									}

									gifts = DownManager.get().getGift();
									mHdylDialog = new HdylDialog(HdylChatActivity.this,mHdylDialog);
									// The item listener sends the chosen gift through this
									// activity's helper; the second listener opens the personal
									// center with type 7. Both close the dialog.
									mHdylDialog.showgifts(mHdylDialog,gifts, new android.widget.AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
											if (mChatHelper != null) {
												mChatHelper.sendGift(gifts.get(position));
											}
											if (mHdylDialog != null){
												mHdylDialog.cancel();
											}
										}
									}, new NoDoubleClickListener() {
										@Override
										public void onNoDoubleClick(View v) {
											Intent intent = new Intent(HdylChatActivity.this, HdylPlusPersonCenterActivity.class);
											intent.putExtra("type", 7);
											startActivity(intent);
											if (mHdylDialog != null) mHdylDialog.cancel();
										}
									});
								}
							}
							break;
						case R.id.hdyl_include_menu_voice: // 语音

							if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null) {
								// Toggles the microphone on the service's helper and then reads
								// its new state back, so the icon and animation follow the real
								// state rather than a local guess.
								Hdyl.chatService.mChatHelper.toggleMic();// 开麦闭麦
								boolean isOn = Hdyl.chatService.mChatHelper.isMicOn();
								final String state = isOn ? "1" : "0";

								if (state.equals("1")) {
									GlideLoading.into(HdylChatActivity.this, R.drawable.ic_voice, 0, 0, hdyl_include_menu_voice, null);
								} else {
									GlideLoading.into(HdylChatActivity.this, R.drawable.hdyl_plus11_2, 0, 0, hdyl_include_menu_voice, null);
								}


								if (state.equals("0")) {
									// The avatar animation is fetched lazily from the overlay's
									// background; if that background is null nothing animates, and
									// stopping it is the visible sign of being muted.
									if (leftAnimationDrawable == null) {
										leftAnimationDrawable = (AnimationDrawable) hdyl_include_userinfo_head_top.getBackground();
									}
									if (leftAnimationDrawable != null) {
										leftAnimationDrawable.stop();
									}
								} else {
									if (leftAnimationDrawable == null) {
										leftAnimationDrawable = (AnimationDrawable) hdyl_include_userinfo_head_top.getBackground();
									}
									if (leftAnimationDrawable != null) {
										leftAnimationDrawable.start();
									}

								}
							}
							break;
						case R.id.hdyl_include_menu_map: // 定位
            // A granted permission shows the user's own location (other = false); a denial that
            // still allows asking again is only logged; otherwise a two-button dialog is shown
            // whose listener dismisses it and opens the app settings.
            com.beltevik.util.PermissionUtils.requestLoactionPermission(HdylChatActivity.this, new Consumer<Permission>() {
              @Override
              public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                  mMapView =
                      initLocationDialog(InCarApplication.myLatitude + "," + InCarApplication.myLongitude,InCarApplication.myLocationAddr,false);
                } else if (permission.shouldShowRequestPermissionRationale) {
                  Log.d(TAG, "拒绝了定位权限");
                } else {
                  dialog.show2buttom(HdylChatActivity.this, null,
                      getString(R.string.not_location_permission),
                      getString(R.string.Cancel), getString(R.string.go_setting),
                      new dialog.OnDialogB2ClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View dislogView, TextView titleView,
                            TextView promptView, TextView btn1View, TextView btn2View) {
                          dialog.dismiss();
                          com.beltevik.location.PermissionUtils.openAppSettings();
                        }

                      }, null);
                }
              }
            });

						break;
						case R.id.chat_exit:
							// The exit icon and the Back key share quitHdyl, so both go through
							// the same confirmation.
							quitHdyl();
							break;
					}
				}
			};

			hdyl_include_menu_voice.setOnClickListener(mNoDoubleClickListener);
			hdyl_include_menu_gift.setOnClickListener(mNoDoubleClickListener);
			hdyl_include_menu_map.setOnClickListener(mNoDoubleClickListener);
			chat_exit.setOnClickListener(mNoDoubleClickListener);

			iv_emoji_anim_host = (ImageView) findViewById(R.id.hdyl_fr_chat_iv_host);// 送礼页面动画效果
			iv_emoji_anim_other = (ImageView) findViewById(R.id.hdyl_fr_chat_iv_other);// 对方送礼动画效果
			iv_emoji_anim_host.getLocationOnScreen(locationHost);
			iv_emoji_anim_other.getLocationOnScreen(locationOther);


			other_concern.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// Following also needs a stored "accountToken".
					if (com.beltevik.common.httpcore.TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylChatActivity.this, "accountToken", null))) {
						common.shownote("您还未登录,请先登录再关注!");
					} else {
						// The button stays disabled until MyHandler case 768 re-enables it, which
						// blocks overlapping follow requests.
						other_concern.setClickable(false);
						RequestParams params = new RequestParams("act", "concern");
						// In an audit the follow target is the host uid that prepareUserData
						// stored in CurLiveInfo.hostID; otherwise it is the peer's uid in
						// Hdyl.from_id.
						if (Hdyl.isInChatingAudit) {
							params.add("to", CurLiveInfo.hostID).add("type", isGuanZhuRight);
						} else {
							params.add("to", Hdyl.from_id).add("type", isGuanZhuRight);
						}
						Net.post("http://api.chatserver.example//hdylv2_4/user_center", params, new NoParser(), new Net.Callback<String>() {
							@Override
							public void callback(Result<String> result) {
								Message msg = Message.obtain();
								// Status 1 counts as success and shows a notice worded from
								// isGuanZhuRight: 1 gives the follow message, 0 the unfollow one.
								if (result.getStatus() == 1) {
									common.shownote(isGuanZhuRight == 1 ? "关注成功" : "取消关注成功");
									msg.obj = true;
								} else {
									try {
										// On other statuses the raw reply is parsed, and a nested
										// status.statuscode of 1 still counts as success, without
										// a notice.
										JSONObject object = new JSONObject(result.getResult());
										JSONObject json = object.getJSONObject("status");
										int statuscode = json.getInt("statuscode");
										if (statuscode == 1) {
											msg.obj = true;
										} else {
											msg.obj = false;
										}
									} catch (JSONException | NullPointerException e) {
										e.printStackTrace();
									}
								}
								msg.what = 768;
								mHandler.sendMessage(msg);
							}
						}, "关注");
					}

				}
			});
		} else {
			// Service mode: the peer is Hdyl.infoOne and the screen only shows both heads, a call
			// label and an exit control.
			StatisticUtils.setType(StatisticUtils.TYPE_SERVICE);
			findViewById(R.id.chat_kf).setVisibility(View.VISIBLE);
			topbar = common_topbar.create(((ViewGroup) findViewById(R.id.kf_top)), 0);
			ImageView image_exit = (ImageView) findViewById(R.id.image_exit);
			ImageView image_exit_click = (ImageView) findViewById(R.id.image_exit_click);
			RoundedImageView kf_head = (RoundedImageView) findViewById(R.id.hdyl_chat_service_head);
			RoundedImageView my_head = (RoundedImageView) findViewById(R.id.hdyl_chat_service_userhead);
			TextView kf_call = (TextView) findViewById(R.id.hdyl_chat_service_call);
			TextView my_kick = (TextView) findViewById(R.id.hdyl_chat_service_usernick);
			// Later follow and audit code identifies the peer through Hdyl.from_id, so it is set
			// here as in chat mode.
			Hdyl.from_id = Hdyl.infoOne.getUid();
			// 加载客服数据
			if (Hdyl.mSplendid != null) {
				GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(Hdyl.mSplendid.getShead()), R.drawable.iv_load, R.drawable.plus_person_error_default, kf_head, null);
				if (Hdyl.mSplendid.getTitle() != null) {
					kf_call.setText("您正在和 " + Hdyl.mSplendid.getTitle() + " 通话中..");
				}
			} else {
				/** 其他 */
				if (Hdyl.infoOne != null) {
					GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(Hdyl.infoOne.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, kf_head, null);
				}
				if (Hdyl.infoOne.getNick() != null) {
					kf_call.setText("您正在和 " + Hdyl.infoOne.getNick() + " 通话中..");
				}
			}
			//加载自己数据
			GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(Myself.get().getAvatar()), R.drawable.iv_load, R.drawable.plus_person_error_default, my_head, null);
			GlideLoading.into(HdylChatActivity.this, R.drawable.play_buttons, 0, 0, image_exit, null);
			my_kick.setText(Myself.get().getNickName());
			image_exit_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHdylDialog = new HdylDialog(HdylChatActivity.this,mHdylDialog);
					// The exit dialog takes three listeners: the first two submit score "1" or
					// "2", the third submits nothing. Each closes the dialog and asks the bound
					// service to leave the room; the activity is not finished here.
					mHdylDialog.showIncrease(mHdylDialog,new NoDoubleClickListener() {
						@Override
						public void onNoDoubleClick(View v) {
							getScore("1");
							cancelHdylDialog();
							if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
								Hdyl.chatService.mChatHelper.startExitRoom();
							}
						}
					}, new NoDoubleClickListener() {
						@Override
						public void onNoDoubleClick(View v) {
							getScore("2");
							cancelHdylDialog();
							if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
								Hdyl.chatService.mChatHelper.startExitRoom();
							}
						}
					}, new NoDoubleClickListener() {
						@Override
						public void onNoDoubleClick(View v) {
							cancelHdylDialog();
							if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
								Hdyl.chatService.mChatHelper.startExitRoom();
							}
						}
					});
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is always consumed, so leaving goes through quitHdyl's confirmation instead of the
		// default finish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			quitHdyl();
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode,event);
		}
		return handled;
	}

	private void quitHdyl() {
		// Without an active chat or audit no dialog is shown, so Back has no effect.
		if (Hdyl.isNowChatting||Hdyl.isInChatingAudit) {
			mHdylDialog = new HdylDialog(this,mHdylDialog);
			mHdylDialog.showQuitHdyl(mHdylDialog,false, new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						mHdylDialog.dismiss();
					}
				}, new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						// With the service helper present, leaving is handed to its exit flow;
						// only when no service is bound does the activity finish itself.
						if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
							Hdyl.chatService.mChatHelper.startExitRoom();// 退出房间
						}else{
							finish();
						}
						mHdylDialog.dismiss();
					}
				});
		}
	}


	/**
	 * 绑定聊天服务
	 */
	private void bindChat() {
		android.util.Log.d(TAG, "bindChatService() called---  ");
		Intent intent = new Intent(this, ChatService.class);
		// BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously in
		// conn, so Hdyl.chatService is not yet set when this returns.
		bindService(intent, conn, BIND_AUTO_CREATE);
		// Recorded so onPause unbinds only a connection made here.
		bindService = true;

	}

	@Override
	protected void loadHdylData() {

		android.util.Log.e(TAG, "loadHdylData: " + Hdyl.ltType + Hdyl.infoOne);

		// Chat mode prepares the two cards and binds only when a peer record exists; both modes
		// show the same waiting dialog.
		if (Hdyl.ltType.equals("1")) {
			mChatHelper = new HdylChatHelper(HdylChatActivity.this, this);
			mChatHelper.onStart();
			// auditInfos is null outside an audit and is passed on as it is.
			mChatHelper.setData(auditInfos);

			if (Hdyl.infoOne != null) {
				// Uses whatever follow list has arrived so far; if the request from
				// initHdylVariable has not returned, the size is 0 and the follow button keeps its
				// default look.
				prepareUserData(Hdyl.myConternsList == null ? 0 : Hdyl.myConternsList.size());
				bindChat();
			}
			if (!hasShowWaitDialog) {
				mHdylDialog = new HdylDialog(HdylChatActivity.this,mHdylDialog);
				// The wait dialog cannot be dismissed by Back or an outside tap; after 20 s
				// message 2048 arms its confirm button to give up the chat.
				mHdylDialog.setCancelable(false);
				mWaitView = mHdylDialog.showWaitMemberDialog(mHdylDialog);
				hasShowWaitDialog = true;
				// If a member joins first, memberJoin cancels the dialog and clears mHdylDialog
				// and mWaitView, so case 2048 then does nothing.
				mHandler.sendEmptyMessageDelayed(2048, 20000L);
			}

		} else {
			mChatHelper = new HdylChatHelper(HdylChatActivity.this, this);
			mChatHelper.onStart();
			// 显示等待弹框
			if (!hasShowWaitDialog) {
				mHdylDialog = new HdylDialog(HdylChatActivity.this,mHdylDialog);
				mHdylDialog.setCancelable(false);
				mWaitView = mHdylDialog.showWaitMemberDialog(mHdylDialog);
				hasShowWaitDialog = true;
				mHandler.sendEmptyMessageDelayed(2048, 20000L);
			}
			// 绑定聊天服务
			if (Hdyl.infoOne != null) {
				bindChat();
			}
			// 发送自己位置
			if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
				Hdyl.chatService.mChatHelper.sendMessage(HDYLConstants.AVIMCMD_LOCATION, InCarApplication.myLatitude + "," + InCarApplication.myLongitude,InCarApplication.myLocationAddr);
			}
		}
	}

	/**
	 * 用百度地图查看当前位置
	 */
	private TextureMapView initLocationDialog(String LatLong, String Address,boolean other) {
		// Each location dialog replaces the dialog slot; the returned map view is kept so onPause
		// can pause it.
		mHdylDialog = new HdylDialog(HdylChatActivity.this, mHdylDialog);
		return mHdylDialog.showLocationDialog(HdylChatActivity.this,mHdylDialog,LatLong,Address,other);
	}


	/**
	 * 提交评价
	 */
	private void getScore(String score) {
		// Posts the chosen score together with the user's wid; only status 1 gives feedback, other
		// replies pass silently.
		RequestParams params = new RequestParams("act", "score").add("score",""+score).add("wid",""+Myself.get().getWid());
		Net.post("http://api.chatserver.example//hdylv2_4/chat", params, new NoParser(), new Net.Callback<String>() {
			@Override
			public void callback(Result<String> result) {
				if (result.getStatus() == 1) {
					common.shownote("评价成功");
				}
			}
		}, "评价");
	}

	/**
	 * 格式化标签
	 */

	private String getTag(String tag) {
		// Turns a comma list into space-separated words with a leading space, e.g. "music,travel"
		// becomes " music travel"; a string without a comma is returned unchanged and null becomes
		// "".
		StringBuffer tags = new StringBuffer("");
		if (tag != null) {
			if (tag.contains(",")) {
				String[] tages = tag.split(",");
				for (String ta : tages) {
					tags.append(" ").append(ta);
				}
				tag = tags + "";
			}
		} else {
			tag = "";
		}
		return tag;
	}

	/**
	 * 开始双方头像的聊天动画
	 */
	private void startChattingAnimation() {
		// Only the chat layout has the avatar overlays, and the null check on
		// leftAnimationDrawable makes the backgrounds set and started only once.
		if (Hdyl.ltType.equals("1")) {
			if (leftAnimationDrawable == null) {
				hdyl_include_userinfo_head_top.setBackgroundResource(R.drawable.common_player_list_playing_new);
				hdyl_include_other_userinfo_head_top.setBackgroundResource(R.drawable.common_player_list_playing_new);
				leftAnimationDrawable = (AnimationDrawable) hdyl_include_userinfo_head_top.getBackground();
				rightAnimationDrawable = (AnimationDrawable) hdyl_include_other_userinfo_head_top.getBackground();
				if (leftAnimationDrawable != null) {
					leftAnimationDrawable.start();
				}
				if (rightAnimationDrawable != null) {
					rightAnimationDrawable.start();
				}
			}
		}

	}

	/**
	 * Safe to call before any animation started, since both references may still be null.
	 */
	private void stopChattingAnimation() {
		if (leftAnimationDrawable != null) {
			leftAnimationDrawable.stop();
		}
		if (rightAnimationDrawable != null) {
			rightAnimationDrawable.stop();
		}
	}

	/**
	 * 加载数据
	 * @param size 关注列表的长度
	 */
	private void prepareUserData(int size) {
		if (Hdyl.isInChatingAudit) {
			// In an audit the menu bar is hidden, and both cards are filled from the audit entries
			// instead of from the user and the peer.
			chat_item.setVisibility(View.INVISIBLE);
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			for (int i = 0; i < auditInfos.size(); i++) {
				AuditInfo info = auditInfos.get(i);
				int admin = info.getAdmin();
				String uid = info.getUid();
				// An entry with admin 1 is treated as the host: it fills the right card and
				// CurLiveInfo; every other entry fills the left card and becomes Hdyl.from_id.
				if (admin == 1) {
					CurLiveInfo.hostID = uid;
					CurLiveInfo.hostName = info.getNick();
					CurLiveInfo.hostAvator = info.getHead();
					hdyl_include_other_userinfo_nickname.setText(info.getNick());
					GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(info.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, hdyl_include_other_userinfo_head, null);

					String tags = info.getRoom().getTags();
					hdyl_include_other_userinfo_tags.setText(getTag(tags));
				} else {
					Hdyl.from_id = uid;
					hdyl_include_userinfo_nickname.setText(info.getNick());
					GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(info.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, hdyl_include_userinfo_head, null);
					String tags = info.getRoom().getTags();
					hdyl_include_userinfo_tags.setText(getTag(tags));
				}
				// 加载关注按钮
				for (int j = 0; j < size; j++) {
					if (admin == 1) {
						if (uid.equals(Hdyl.myConternsList.get(j).getUid())) {
							other_concern.setImageResource(R.drawable.hdyl_chat_concern);
							other_concern.setBackgroundResource(R.drawable.shape_red_168_stroke);
							isGuanZhuRight = 0;
							break;
						}
					}
				}
			}
		} else {
			// Outside an audit the left card shows the current user and the right card shows the
			// peer from Hdyl.infoOne.
			Hdyl.from_id = Hdyl.infoOne.getUid();

			hdyl_include_userinfo_nickname.setText(Myself.get().getNickName());
			GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(Myself.get().getAvatar()), 0, 0, hdyl_include_userinfo_head, null);
			if (Myself.get().getTags() != null) {
				hdyl_include_userinfo_tags.setText(Myself.get().getTags());
			}

			hdyl_include_other_userinfo_nickname.setText(Hdyl.infoOne.getNick());
			GlideLoading.into(HdylChatActivity.this, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, 0, hdyl_include_other_userinfo_head, null);
			if (Hdyl.infoOne.getTags() != null) {
				hdyl_include_other_userinfo_tags.setText(Hdyl.infoOne.getTags());
			}
			if (Hdyl.ltType.equals("1")) {
				other_concern.setImageResource(R.drawable.hdyl_chat_unconcern);
				other_concern.setBackgroundResource(R.drawable.shape_gray_168_stroke);

				// 加载关注按钮
				for (int i = 0; i < size; i++) {
					if (Hdyl.infoOne.getUid().equals(Hdyl.myConternsList.get(i).getUid())) {
						other_concern.setImageResource(R.drawable.hdyl_chat_concern);
						other_concern.setBackgroundResource(R.drawable.shape_red_168_stroke);
						isGuanZhuRight = 0;
						return;
					}
				}
			}
		}
	}

	/**
	 * Any ChatCostListEvent closes every open dialog and ends the chat by posting a
	 * FinishChatEvent, which this activity's finishChat receives in turn.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChatCostList(ChatCostListEvent chatCostListEvent) {
		android.util.Log.e(TAG, "onChatCostList() called with: chatCostListEvent = [" + chatCostListEvent.toString() + "]");
		cancelHdylDialog();
		mBaseChatHelper.cancelOffLineDialog();
		dismissHdylDialog();
		HermesEventBus.getDefault().post(new FinishChatEvent(true));
	}

	/**
	 * No thread mode is given, so this runs on the posting thread. Only events asking to finish
	 * reset and close the screen, but the global chat fields below are reset for every
	 * FinishChatEvent.
	 */
	@Subscribe
	public void finishChat(FinishChatEvent event) {
		android.util.Log.e(TAG, "finishChat() called with: event = [" + event.toString() + "]");
		if (event.isNeedFinishChat()) {
			resetChat();
			finish();
		}
		StatisticUtils.setParams(null);
		Hdyl.auto_id = -1;
		Hdyl.showChatFragment = 0;
		Hdyl.curChatInfo = null;
		Hdyl.curChatState = true;
		Hdyl.invitationIsAccepted = false;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateCoin(HdylEvent event) {
		android.util.Log.e(TAG, "updateCoin: " + event.toString());
		// 24 carries a new balance for the left coin label, 25 refreshes it from Myself, and 28
		// carries the fan count text.
		switch (event.getMsg()) {
			case 24:
				if (event.getObj() != null) {
					if (hdyl_include_userinfo_coin != null) {
						// The event text must be a number; Long.parseLong throws on anything else.
						long myCoin = Long.parseLong(event.getObj());
						if (other1 == 0) {
							other1 = myCoin;
						}
						other2 = myCoin;
						// Shows how far the balance has fallen since the baseline. Example:
						// reports 100, 90, 80 give baseline 100, then drop 10 shows 10 (other3 was
						// -1, so myOneCoin = 10), then drop 20 shows 20 (other3 10 differs, so
						// myOneCoin = 10 + 10). A report at or above the baseline resets the
						// baseline instead.
						if (other1 - other2 > 0) {
							if (other3 < 0) {
								other3 = other1 - other2;
							}
							if (other3 >= 0) {
								if (other3 != other1 - other2) {
									myOneCoin += other3;
								} else {
									myOneCoin = other3;
								}
							}
							other3 = other1 - other2;
							hdyl_include_userinfo_coin.setText(myOneCoin + "");
						} else {
							other1 = myCoin;
						}
					}
				}

				if (hdyl_include_other_userinfo_coin != null) {
					hdyl_include_other_userinfo_coin.setText(Hdyl.myCoin + "");
				}
				break;
			case 25:
				if (!Hdyl.isInChatingAudit)
					mHandler.sendEmptyMessage(1793);
				break;

			case 28:
				if (event.getObj() != null) {
					if (self_fans != null) {
						self_fans.setText(event.getObj());
					}
				}
				break;

		}
	}


	/**
	 * 更新自己数据
	 */
	public void updateOneFans(int one){
		// 仅聊天模式下处理
		if ("1".equals(Hdyl.ltType)) {
			Message msg = Message.obtain();
			msg.what = 16;
			msg.arg1 = one;
			mHandler.sendMessage(msg);
		}
	}



	/**
	 * 更新对方数据
	 */
	public void updateTwoFans(int two){
		// 仅聊天模式下处理
		if ("1".equals(Hdyl.ltType)) {
			Message msg = Message.obtain();
			msg.what = 17;
			msg.arg1 = two;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Sets the label directly, so it must be called on the UI thread; MyHandler case 1793 calls it
	 * that way.
	 */
	public void updateOneCoin(long one){
		if ("1".equals(Hdyl.ltType)) {
			if (hdyl_include_userinfo_coin != null) {
				hdyl_include_userinfo_coin.setText(String.valueOf(one));
			}
		}

	}
	public void updateTwoCoin(long two){
		// 仅聊天模式下处理
		if ("1".equals(Hdyl.ltType)) {
			hdyl_include_other_userinfo_coin.setText(String.valueOf(two));
		}
	}

	/**
	 * 接收对方定位
	 */

	public void receiveLocation(String latLong, String addr){
		mMapView = initLocationDialog(latLong, addr, true);
	}

	/**
	 * 显示静音效果
	 */

	public void showMicState(String id, String state){
		// 仅聊天模式下显示动画
		if ("1".equals(Hdyl.ltType)) {
			// "0" shows the mute banner and stops the peer's avatar animation, "1" hides it and
			// restarts it, and a null state opens the recharge-type dialog 4 only when the user's
			// id status is 1.
			if ("0".equals(state)) {
				ll_chat_mute.setVisibility(View.VISIBLE);

				if (rightAnimationDrawable == null) {
					rightAnimationDrawable = (AnimationDrawable) hdyl_include_other_userinfo_head_top.getBackground();
				}
				if (rightAnimationDrawable != null) {
					rightAnimationDrawable.stop();
				}
			} else {
				if ("1".equals(state)) {
					ll_chat_mute.setVisibility(View.INVISIBLE);
					if (rightAnimationDrawable == null) {
						rightAnimationDrawable = (AnimationDrawable) hdyl_include_other_userinfo_head_top.getBackground();
					}
					if (rightAnimationDrawable != null) {
						rightAnimationDrawable.start();
					}

				} else if(state == null){
					if (Myself.get().getIdStatus() == 1) {
						if (mHdylDialog == null){
							mHdylDialog = new HdylDialog(this,null);
						}
						mHdylDialog.showChongZhiDialog(mHdylDialog,4);
					}
				}
			}

		} else {
			// In service mode only a notice is shown, and any state other than "0", null included,
			// is reported as unmuted.
			if ("0".equals(state)) {
				common.shownote("对方静音");
			} else {
				common.shownote("对方取消静音");
			}
		}
	}

	/**
	 * 发送消息收到的
	 */
	public void showSendMsg(String typeState, String state, String arg){
		switch (typeState) {
			case "gift":
				// State "2" queues an item to play on the peer side (isSend false); for a gift,
				// arg is the image address passed to UrlParse.
				if (state.equals("1")) {
					mHandler.sendEmptyMessage(256);
				} else if (state.equals("2")) {
					Message msg = Message.obtain();
					msg.what = 1792;
					msg.obj = new GifInFo(true, arg, false, false);
					mHandler.sendMessage(msg);
				}
				break;
			case "emoji":
				if (state.equals("1")) {
					mHandler.sendEmptyMessage(257);
				} else if (state.equals("2")) {
					Message msg = Message.obtain();
					msg.what = 1792;
					msg.obj = new GifInFo(false, "" + arg, false, false);
					mHandler.sendMessage(msg);
				}
				break;
		}
	}

	/**
	 * Queues the user's own emoji by its position, played on the host side.
	 */
	public void sendEmoji(int position){
		Message msg = Message.obtain();
		msg.what = 1792;
		msg.obj = new GifInFo(false, "" + position, false, true);// 自己发送的表情
		mHandler.sendMessage(msg);
	}
	/**
	 * 接收表情或者消息
	 */
	public void receiveEmoji(GifInFo gifInFo){
		Message msg = Message.obtain();
		msg.what = 1792;
		msg.obj = gifInFo;
		mHandler.sendMessage(msg);
	}

	/**
	 * 发送礼物
	 */
	public void sendGift(boolean locallyUpdate, LiveGiftsInfo gift){
		// Only when locallyUpdate is true is the gift animated here, using its large image.
		if (locallyUpdate) {
			Message msg = Message.obtain();
			msg.what = 1792;
			msg.obj = new GifInFo(true, gift.getBig_img(), true, true);
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 发送礼物失败时提示
	 */
	public void sendGiftSuccess(boolean isGiftSuccess, int status) {
		// Only failures are handled: status 8 opens the personal center with type 7 and status 11
		// with type 9; any other status is ignored.
		if (!isGiftSuccess) {
			switch (status) {
				case 8:
					// Reuses the current dialog when one exists, unlike most other places that
					// build a fresh one.
					if (mHdylDialog == null){
						mHdylDialog = new HdylDialog(this,null);
					}
					mHdylDialog.showRecharge(mHdylDialog,8, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HdylChatActivity.this, HdylPlusPersonCenterActivity.class);
							intent.putExtra("type", 7);
							startActivity(intent);
							mHdylDialog.cancel();
						}
					});
					break;
				case 11:
					if (mHdylDialog == null){
						mHdylDialog = new HdylDialog(this,null);
					}
					mHdylDialog.showRecharge(mHdylDialog,11, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HdylChatActivity.this, HdylPlusPersonCenterActivity.class);
							intent.putExtra("type", 9);
							startActivity(intent);
							mHdylDialog.cancel();
						}
					});
					break;
			}
		}
	}



	/**
	 * 接收礼物
	 */
	public void receiveGift(GifInFo gifInFo){
		Message msg = Message.obtain();
		msg.what = 1792;
		msg.obj = gifInFo;
		mHandler.sendMessage(msg);
	}



	/**
	 * 更新聊天时间
	 */
	public void updateChatTime(SimpleDateFormat parsePattern, long mChatTime){
			
		// The passed time is used unless an earlier chat is being resumed.
		time = mChatTime;

		// Hdyl.lastInfoOne marks a resumed chat: the saved duration is restored once, copied into
		// HdylChatHelper.chatTime, and the marker is cleared so later ticks use the passed time.
		if (Hdyl.lastInfoOne != null) {
			// 恢复上次保存的聊天时间
			time = PreferenceUtils.getPrefLong(this, "hdyl_chat_time", mChatTime);
			HdylChatHelper.chatTime = time;
			Hdyl.lastInfoOne = null;
		}
		// The write is posted to mHandler, so it runs later on the handler's thread with the time
		// value current at that moment.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PreferenceUtils.setSettingLong(HdylChatActivity.this, "hdyl_chat_time", time);
			}
		});
	}
	
	public void memberJoin(String account,String userNick){
		android.util.Log.e(TAG, "memberJoin: "+account+"name" );
		// Closing the waiting dialog here also clears mWaitView, which disarms the pending 2048
		// timeout.
		cancelHdylDialog();
		// 对方进屋后开始计时
		mChatHelper.startChatTimer();
		// 开始动画
		startChattingAnimation();
	}


	/**
	 * The handler is handed to the dialog; MyHandler cases 20 and 21 update its tv_confirm label
	 * and leave the room.
	 */
	public void showWaitLt(String userNick) {
		mHdylDialog = new HdylDialog(HdylChatActivity.this,mHdylDialog);
		tv_confirm = mHdylDialog.showWaitLt(mHdylDialog,userNick, mHandler);
	}


	@Override
	public void showHost(String account) {
		// A visible host ends the wait in the same way as a joining member, but no chat timer is
		// started here.
		cancelHdylDialog();
		// 开始动画
		startChattingAnimation();
	}

	@Override
	public void updateAudit(ArrayList<AuditInfo> info, boolean isFind){
		// Stored globally; nothing else is done with the list here.
		Hdyl.auditInfos = info;
	}
	@Override
	public void updateAudit(AuditInfo info, boolean isFind) {
	}

	/**
	 * Every UI update posted through this handler passes one check: messages are ignored when the
	 * activity is gone, finishing or destroyed, and below API 17 every message is ignored.
	 */
	static class MyHandler extends Handler {
		private final WeakReference<HdylChatActivity> mActivity;

		public MyHandler(HdylChatActivity activity) {
			mActivity = new WeakReference<HdylChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final HdylChatActivity theActivity = mActivity.get();
			// isDestroyed需要API 17
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && theActivity != null && !theActivity.isFinishing() && !theActivity.isDestroyed()) {
				switch (msg.what) {

					case 1792:
						// The display queue lives in the helper's data factory. An empty queue
						// starts the animation at once; otherwise the item only waits, because
						// each animation's end removes the head and starts the next. Example:
						// three items in quick succession show the first and leave two waiting.
						if (theActivity.mChatHelper != null && theActivity.mChatHelper.mDataFactory != null) {
							if (theActivity.mChatHelper.mDataFactory.getShowGiftOrEmojiList().size() == 0) {
								theActivity.mChatHelper.mDataFactory.getShowGiftOrEmojiList().add((GifInFo)msg.obj);
								theActivity.showGiftOrEmojiAnimation(theActivity.mChatHelper.mDataFactory.getShowGiftOrEmojiList().get(0));
							} else {
								theActivity.mChatHelper.mDataFactory.getShowGiftOrEmojiList().add((GifInFo)msg.obj);
							}
						}
						break;
					// This message asks for the chat's parties and reschedules itself every 6 s
					// after the first post 2 s from start. Only removeCallbacksAndMessages(null),
					// in onPause while finishing or in resetChat, stops the loop.
					case 1536:
						// The poll is skipped while the helper is null, but the next run is still
						// scheduled.
						if (theActivity.mChatHelper != null) theActivity.mChatHelper.getautoMan();
						sendEmptyMessageDelayed(1536, 6000);
						break;
					case 16:  // 关注自己
						theActivity.self_fans.setText(String.valueOf(msg.arg1));
						break;
					case 17:
						theActivity.other_fans.setText(String.valueOf(msg.arg1));
						break;
					case 18:
						// 18 and 19 are posted once the gift or emoji image is ready, and start
						// the outgoing or incoming movement.
						theActivity.sendGiftOrEmojiAnimation();
						break;
					case 19:
						theActivity.receiveGiftOrEmojiAnimation();
						break;
					case 1793:
						// Shows the balance held by Myself, for HdylEvent 25.
						theActivity.updateOneCoin(Myself.get().getCoin());
						break;

					case 768: // 关注右边
						// Re-enabled for every reply, so a failed request can be retried.
						theActivity.other_concern.setClickable(true);
						// Only a success flag changes state: following switches the button to the
						// followed look and appends Hdyl.from_id to the global list, unfollowing
						// restores the unfollowed look and removes the first entry with that uid.
						if (Boolean.TRUE.equals(msg.obj) && Hdyl.myConternsList != null){
							if (theActivity.isGuanZhuRight == 1) {
								theActivity.other_concern.setImageResource(R.drawable.hdyl_chat_concern);
								theActivity.other_concern.setBackgroundResource(R.drawable.shape_red_168_stroke);
								theActivity.isGuanZhuRight = 0;
								Hdyl.myConternsList.add(new LiveInfoJson(Hdyl.from_id));
							} else {
								theActivity.other_concern.setImageResource(R.drawable.hdyl_chat_unconcern);
								theActivity.other_concern.setBackgroundResource(R.drawable.shape_gray_168_stroke);
								theActivity.isGuanZhuRight = 1;
								int size = Hdyl.myConternsList.size();
								for (int i = 0; i < size; i++) {
									LiveInfoJson data = Hdyl.myConternsList.get(i);
									if (Hdyl.from_id.equals(data.getUid())) {
										Hdyl.myConternsList.remove(i);
										break;
									}
								}
							}
						}

						break;
					case 1024: // 关注左边
						// Left-card counterpart of 768; it changes only the flag and the global
						// list, not any button.
						if ((Boolean) msg.obj && Hdyl.myConternsList != null){
							if (theActivity.isGuanZhuLeft == 1) {
								theActivity.isGuanZhuLeft = 0;
								Hdyl.myConternsList.add(new LiveInfoJson(Hdyl.from_id));
							} else {
								theActivity.isGuanZhuLeft = 1;
								int size = Hdyl.myConternsList.size();
								for (int i = 0; i < size; i++) {
									LiveInfoJson data = Hdyl.myConternsList.get(i);
									if (Hdyl.from_id.equals(data.getUid())) {
										Hdyl.myConternsList.remove(i);
										break;
									}
								}
							}
						}
						break;
					case 2048:
						// Nothing to arm if the wait dialog was already cancelled, for example by
						// memberJoin.
						if(theActivity.mHdylDialog == null || theActivity.mWaitView == null){
							break;
						}
						// Arms the wait dialog's confirm button to give up: it closes the dialog,
						// leaves the AV room when a context exists, and ends the chat through a
						// FinishChatEvent.
						theActivity.mHdylDialog.setOnConfirmListener(theActivity.mWaitView, new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								theActivity.cancelHdylDialog();
								if (QavsdkControl.getInstance().getAVContext() != null) {
									QavsdkControl.getInstance().getAVContext().exitRoom();
								}
								HermesEventBus.getDefault().post(new FinishChatEvent(true));
							}
						});
						break;
					case 20:
						// One tick per second: the label shows the decremented value, and at 0 the
						// pending ticks are removed and the room is left, or the activity finishes
						// when no service is bound.
						theActivity.myWitetime--;
						if (theActivity.tv_confirm != null) {
							theActivity.tv_confirm.setText("开始聊天" + "(" + theActivity.myWitetime + "s)");
						}
						if (theActivity.myWitetime <= 0) {
							removeMessages(20);
							if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
								Hdyl.chatService.mChatHelper.startExitRoom();// 退出房间
							}else{
								theActivity.finish();
							}
						} else {
							sendEmptyMessageDelayed(20, 1000);
						}
						break;
					case 21:
						// Stops the countdown at once and leaves immediately, through the same
						// exit path as reaching 0.
						removeMessages(20);
						if (Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
							Hdyl.chatService.mChatHelper.startExitRoom();// 退出房间
						}else{
							theActivity.finish();
						}
						break;
				}
			}
		}
	}


	private void showGiftOrEmojiAnimation(GifInFo gifInFo){
		android.util.Log.e(TAG, "showGiftOrEmojiAnimation: " + gifInFo.getArg());
		final String resource = gifInFo.getArg();
		final boolean isGift = gifInFo.isGift();
		final boolean isSend = gifInFo.isSend();
		// A fresh set per item, so animations added for an earlier item do not carry over; the
		// 1000 ms duration is applied to the children added later.
		animationSet = new AnimationSet(false);
		animationSet.setDuration(1000);
		animationSet.setFillBefore(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Gifts play the helper's ringtone for the length of the animation; the target
				// view is visible only while the animation runs.
				if (isGift && mChatHelper != null) {
					mChatHelper.startRingtone();
				}
				if (isSend) {
					iv_emoji_anim_host.setVisibility(View.VISIBLE);
				} else {
					iv_emoji_anim_other.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isGift && mChatHelper != null) {
					mChatHelper.stopRingtone();
				}
				if (isSend) {
					iv_emoji_anim_host.setVisibility(View.INVISIBLE);
				} else {
					iv_emoji_anim_other.setVisibility(View.INVISIBLE);
				}
				// 清除已经展示完的数据
				if (mChatHelper != null && mChatHelper.mDataFactory != null && mChatHelper.mDataFactory.getShowGiftOrEmojiList().size() > 0) {
					mChatHelper.mDataFactory.getShowGiftOrEmojiList().remove(0);
					if (mChatHelper.mDataFactory.getShowGiftOrEmojiList().size() > 0) {
						showGiftOrEmojiAnimation(mChatHelper.mDataFactory.getShowGiftOrEmojiList().get(0));
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		if (isGift) {
			if (isSend) {
				Glide.with(this)
						.asBitmap().load(UrlParse.Parse(resource)).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						if (resource != null && !resource.isRecycled()) {
							// The matrix scales x by -1, a horizontal mirror, and createBitmap
							// applies it to a copy shown on the host side.
							Matrix matrix = new Matrix();
							float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
							matrix.setValues(mirrorY);
							iv_emoji_anim_host.setImageBitmap(Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true));
							Message message = new Message();
							message.what = 18;
							message.obj = true;
							mHandler.sendMessage(message);
						}

					}
				});
			} else {
				// 礼物对方
				android.util.Log.e(TAG, "showGiftOrEmojiAnimation: "+resource+gifInFo.toString()+"---"+gifInFo.isGift()+"--"+gifInFo.isSelf());
				// A received gift loads straight into the peer view; the refresh callback then
				// posts 19 to start the movement.
				GlideLoading.into(this,UrlParse.Parse(resource),0,0, iv_emoji_anim_other,new GlideLoading.onRefreshListen(){
					@Override
					public void onImageRefreshListen(Bitmap bitmap) {
						Message message = new Message();
						message.what = 19;
						message.obj = true;
						mHandler.sendMessage(message);
					}
				});
			}
		} else {
			// Emoji still run the animation so its end advances the display queue.
			(isSend ? iv_emoji_anim_host : iv_emoji_anim_other).setImageDrawable(null);
			// Emojis have no image to wait for, so the movement is started right away.
			mHandler.sendEmptyMessage(isSend ? 18 : 19);
		}
	}

	private void sendGiftOrEmojiAnimation(){
		// Moves right by a quarter of the screen width while growing to 1.3x from the top-left
		// corner; with a width of 1080 the move is 270 px.
		TranslateAnimation ta = new TranslateAnimation(0, common.screenWidth / 4, 0, 0);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f);
		animationSet.addAnimation(sa);
		animationSet.addAnimation(ta);
		iv_emoji_anim_host.startAnimation(animationSet);
	}

	private void receiveGiftOrEmojiAnimation(){
		// Moves left by half the screen width; with a width of 1080 the move is -540 px.
		TranslateAnimation ta = new TranslateAnimation(0, -common.screenWidth / 2, 0, 0);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f);
		animationSet.addAnimation(sa);
		animationSet.addAnimation(ta);
		iv_emoji_anim_other.startAnimation(animationSet);
	}

	@Override
	public void showChongzhi(int position) {
		super.showChongzhi(position);

		// Position 3 additionally tells the peer, through the service, with message type 11
		// carrying the user's id.
		if (position == 3 && Hdyl.chatService != null && Hdyl.chatService.mChatHelper != null){
			Hdyl.chatService.mChatHelper.sendMessage(11,Myself.get().getId(),"");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is in place while the base class's onCreate
		// runs.
		isOnCreateRegisterEventbus = true;

		Hdyl.mChatInfo = null;
		// Before the chat starts, other playback is told to reset and stop, the channel is cleared
		// and audio focus is taken; onDestroy releases the focus.
		HermesEventBus.getDefault().post(new ResetMediaEvent(false));
		HermesEventBus.getDefault().post(new PlayEvent(false));
		ChannelManager.setCurrentChannelId(0);
		PlayerManager.getAudioFocus();
		super.onCreate(savedInstanceState);
	}

	@Override
	public int intiLayout() {
		return R.layout.activity_hdyl_chat_copy;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The top bar exists only after initHdylViews, hence the null check.
		if (topbar != null){
			topbar.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMapView != null){
			mMapView.onPause();
		}
		// Teardown is done here only when the activity is really finishing, not on every pause.
		if (isFinishing()) {
			Hdyl.isChat = false;
			Hdyl.myCoin = 0;
			// Unbind must come before Hdyl.chatService is cleared so the global does not point to
			// an unbound service.
			if (bindService) {
				unbindService(conn);
				bindService = false;
			}

			Hdyl.chatService = null;
			// Removing every message stops the 1536 poll, the countdown and the pending wait
			// timeout.
			mHandler.removeCallbacksAndMessages(null);
			cancelHdylDialog();
			stopChattingAnimation();
			if (mChatHelper != null) {
				mChatHelper.onDestroy();
				mChatHelper = null;
			}
			// Hdyl.mChatInfo is cleared in onCreate, so an UpdateEvent is posted only if something
			// set it during this chat.
			if (Hdyl.mChatInfo != null){
				HermesEventBus.getDefault().post(new UpdateEvent(3));
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (topbar != null){
			topbar.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlayerManager.removeAudioFocus();
	}

	private void resetChat() {
		cancelHdylDialog();
		if (topbar != null){
			topbar.stop();
		}
		// The ringtone is stopped through the helper before the helper is destroyed below.
		mChatHelper.stopRingtone();
		// Clears the poll and timers before the static chat flags are reset, so no queued message
		// acts on a finished chat.
		mHandler.removeCallbacksAndMessages(null);
		Hdyl.invitationIsAccepted = false;// 还原
		Hdyl.isInChatingAudit = false;
		Hdyl.isNowChatting = false;
		Hdyl.memberJoin = false;
		Hdyl.lastInfoOne = null;
		Hdyl.canBreakToChat = false;
		// Zeroes the saved duration so a later chat does not restore this one.
		PreferenceUtils.setSettingLong(this, "hdyl_chat_time", 0L);
		if (mChatHelper != null) {
			mChatHelper.onDestroy();
			mChatHelper = null;
		}

	}


	public void cancelHdylDialog(){
		// A dialog that is no longer showing stays referenced, and the next HdylDialog is built
		// with it passed in.
		if (mHdylDialog != null && mHdylDialog.isShowing()) {
			mHdylDialog.dismiss();
			mHdylDialog = null;
			mWaitView = null;
		}
	}


}
