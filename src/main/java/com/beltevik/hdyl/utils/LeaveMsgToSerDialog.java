/*
 * Drives four modal dialogs: a busy-staff prompt that becomes a 30-second voice message, a
 * 30-second voice suggestion, a voice tag whose length comes from Myself.get().getVoiceTime(), and
 * a typed suggestion. All of them share one Dialog field and the same view fields, so each show
 * method replaces whatever the previous one built. One Handler runs a per-second countdown for
 * each message code (0x100, 0x200, 0x300). When a countdown reaches zero it stops the recorder,
 * posts the recording and dismisses the dialog. Each dialog's dismiss listener removes its own
 * code's pending messages, which stops that countdown. initLeaveMsgDialog must run before show(),
 * and setSid before uploadMsg for the sid fields to be sent.
 */
package com.beltevik.hdyl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.FileManager;
import com.beltevik.common.common;
import com.beltevik.hdyl.im.utils.RecorderUtil;
import com.beltevik.model.Myself;
import com.beltevik.util.GlideLoading;

public class LeaveMsgToSerDialog {

	private TextView tv_cancel;
	private TextView tv_confirm;
	private Dialog leaveMsgDialog;
	private TextView tv_remind;
	private EditText edit_suggestion;

	private View leaveMsgView;
	private RelativeLayout voice;
	private String sid;

	private String text = "";

	ImageView bg_simpledraweeview;

	private TextView time;
	private ImageView imageview;

	private RecorderUtil mRecorderUtil;
	private com.beltevik.util.RecorderUtil mRecorderUtils;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object. Each
	 * code decrements its counter, shows it in time and reschedules itself one second later while
	 * the counter is positive. For example, lastTime 30 becomes 29 on the first message, which is
	 * handled without delay, and reaches 0 about 29 seconds later.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Countdown of the staff-message flow started from initLeaveMsgDialog; at zero it
				// ends the same way the confirm button does.
				case 0x100:
					lastTime--;
					if (lastTime > 0) {
						time.setText(lastTime+"");
						mHandler.sendEmptyMessageDelayed(0x100, 1000);
					}
					if (lastTime == 0) {
						time.setText(lastTime+"");
						if (mRecorderUtil != null)
							mRecorderUtil.stopRecording();
						uploadMsg();
						leaveMsgDialog.dismiss();
					}
					break;
				// Countdown of showSuggestionDialog; the isShowing check skips dismissing a dialog
				// that is no longer on screen.
				case 0x200:
					lastTime--;
					if (lastTime > 0) {
						time.setText(lastTime + "");
						mHandler.sendEmptyMessageDelayed(0x200, 1000);
					}
					if (lastTime == 0) {
						time.setText(lastTime+"");
						if (mRecorderUtil != null)
							mRecorderUtil.stopRecording();
						uploadMsgs();
						if (leaveMsgDialog != null && leaveMsgDialog.isShowing())
							leaveMsgDialog.dismiss();
						// Only the FJTL variant gets sendrecord(false), matching the button
						// handlers of this dialog.
						if (common.isFJTLVersion()){
							common.sendrecord(false);
						}
					}
					break;
				// Voice-tag countdown: it uses voiceTime and the separate recorder mRecorderUtils,
				// and finishes through uploadVoiceTag instead of the message uploads.
				case 0x300:
					voiceTime--;
					if (voiceTime > 0) {
						time.setText(voiceTime+"");
						mHandler.sendEmptyMessageDelayed(0x300, 1000);
					}
					if (voiceTime == 0) {
						time.setText(voiceTime+"");
						if (mRecorderUtils != null)
							mRecorderUtils.stopRecording();
						uploadVoiceTag();
						if (leaveMsgDialog != null && leaveMsgDialog.isShowing())
							leaveMsgDialog.dismiss();

						if (common.isFJTLVersion()){
							common.sendrecord(false);
						}
					}
			}
		}
	};
	/**
	 * Seconds left in the 0x100 and 0x200 countdowns; resetLeaveMsg(true) puts it back to 30.
	 */
	private int lastTime = 30 ;
	/**
	 * Read when this object is built and read again each time the voice-tag dialog opens.
	 */
	private int voiceTime = Myself.get().getVoiceTime();

	/**
	 * Builds the staff-message dialog without showing it; show() displays it later. Back and
	 * outside touches are blocked, so only the two buttons or the countdown close it. On a
	 * 1920x1200 screen the content is 1100x900.
	 */
	public void initLeaveMsgDialog(Context mContext) {

		leaveMsgDialog = new Dialog(mContext, R.style.dialog);
		leaveMsgDialog.setCanceledOnTouchOutside(false);
		leaveMsgDialog.setCancelable(false);

		leaveMsgView = View.inflate(mContext, R.layout.hdyl_dialog_leave_message_toser_new, null);
		leaveMsgDialog.setContentView(leaveMsgView, new ViewGroup.LayoutParams( common.screenWidth * 1100 / 1920, common.screenHeight*900 / 1200));
		bg_simpledraweeview = (ImageView) leaveMsgView.findViewById(R.id.bg_simpledraweeview);
		tv_cancel = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_cancel);
		tv_confirm = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_confirm);
		time = (TextView) leaveMsgView.findViewById(R.id.time);
		tv_remind = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv);
		imageview = (ImageView) leaveMsgView.findViewById(R.id.imageview);
		// imageview later goes to RecorderUtil, so it must be found before the recorder is
		// created.
		GlideLoading.into(imageview.getContext(),R.drawable.mic1,0,0,imageview,null);
		voice = (RelativeLayout) leaveMsgView.findViewById(R.id.voice);
		// Starts in the prompt state: question text visible, recording area hidden.
		voice.setVisibility(View.GONE);
		tv_remind.setVisibility(View.VISIBLE);

		tv_cancel.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The confirm label tells the state apart. In the prompt state nothing is
				// recording, so only dismissing is needed.
				if (mRecorderUtil != null && !tv_confirm.getText().equals("  是  "))
					mRecorderUtil.stopRecording();
				leaveMsgDialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {

				tv_remind.setVisibility(View.GONE);
				voice.setVisibility(View.VISIBLE);
				// Created lazily once and reused on every later show.
				if (mRecorderUtil == null)
					mRecorderUtil = new RecorderUtil(null, imageview);
				// In the prompt state confirm switches to the recording state and starts a fresh
				// countdown. removeMessages comes first so a leftover 0x100 cannot run a second
				// countdown in parallel. In the recording state confirm sends early.
				if (tv_confirm.getText().equals("  是  ")) {
					resetLeaveMsg(true);
					mRecorderUtil.startRecording();
					mHandler.removeMessages(0x100);
					mHandler.sendEmptyMessage(0x100);
				} else {
					mRecorderUtil.stopRecording();
					uploadMsg();
					leaveMsgDialog.dismiss();
				}
			}
		});


		// Covers every exit: button, countdown reaching zero or external dismiss. Each of them
		// stops the 0x100 countdown.
		leaveMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.removeMessages(0x100);
			}
		});
	}


	/**
	 * Shows at once and records immediately, with no prompt step; this replaces any dialog built
	 * earlier in the shared fields.
	 */
	public void showSuggestionDialog(Context mContext) {
		leaveMsgDialog = new Dialog(mContext, R.style.dialog);
		leaveMsgDialog.setCanceledOnTouchOutside(false);
		leaveMsgDialog.setCancelable(false);
		leaveMsgDialog.show();
		leaveMsgView = View.inflate(mContext, R.layout.hdyl_dialog_leave_message_toser_new, null);
		leaveMsgDialog.setContentView(leaveMsgView, new ViewGroup.LayoutParams( common.screenWidth * 1200 / 1920, common.screenHeight*900 / 1200));
		bg_simpledraweeview = (ImageView) leaveMsgView.findViewById(R.id.bg_simpledraweeview);
		tv_cancel = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_cancel);
		tv_confirm = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_confirm);
		time = (TextView) leaveMsgView.findViewById(R.id.time);
		tv_remind = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv);
		imageview = (ImageView) leaveMsgView.findViewById(R.id.imageview);
		GlideLoading.into(imageview.getContext(),R.drawable.mic1,0,0,imageview,null);
		voice = (RelativeLayout) leaveMsgView.findViewById(R.id.voice);
		// The message is queued before resetLeaveMsg(true) sets lastTime to 30. When this runs on
		// the Handler's thread, the first tick is handled after this method returns, so it counts
		// down from 30.
		mHandler.sendEmptyMessage(0x200);
		if (mRecorderUtil == null)
			mRecorderUtil = new RecorderUtil(null, imageview);
		mRecorderUtil.startRecording();
		resetLeaveMsg(true);


		tv_cancel.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				//取消发送
				if (mRecorderUtil != null)
					mRecorderUtil.stopRecording();
				leaveMsgDialog.dismiss();
				if (common.isFJTLVersion()) {
					common.sendrecord(false);
				}
			}
		});

		tv_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (mRecorderUtil != null)
					mRecorderUtil.stopRecording();

				uploadMsgs();
				leaveMsgDialog.dismiss();

				if (common.isFJTLVersion()) {
					common.sendrecord(false);
				}
			}
		});

		leaveMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.removeMessages(0x200);
			}
		});
	}

	/**
	 * Voice-tag recording: the length is read again on every open, shown right away and counted
	 * down with code 0x300.
	 */
	public void showVoiceTagDialog(Context mContext) {
		leaveMsgDialog = new Dialog(mContext, R.style.dialog);
		leaveMsgDialog.setCanceledOnTouchOutside(false);
		leaveMsgDialog.setCancelable(false);
		leaveMsgDialog.show();
		leaveMsgView = View.inflate(mContext, R.layout.hdyl_dialog_leave_message_toser_new, null);
		leaveMsgDialog.setContentView(leaveMsgView, new ViewGroup.LayoutParams( common.screenWidth * 1200 / 1920, common.screenHeight*900 / 1200));
		bg_simpledraweeview = (ImageView) leaveMsgView.findViewById(R.id.bg_simpledraweeview);
		// Only this dialog changes the heading to the Recording string.
		TextView pleaseSpeaking = (TextView) leaveMsgView.findViewById(R.id.pleaseSpeaking);
		pleaseSpeaking.setText(R.string.Recording);
		tv_cancel = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_cancel);
		tv_confirm = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_confirm);
		time = (TextView) leaveMsgView.findViewById(R.id.time);
		voiceTime = Myself.get().getVoiceTime();
		time.setText(voiceTime +"");
		tv_remind = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv);
		imageview = (ImageView) leaveMsgView.findViewById(R.id.imageview);
		GlideLoading.into(imageview.getContext(),R.drawable.mic1,0,0,imageview,null);
		voice = (RelativeLayout) leaveMsgView.findViewById(R.id.voice);
		// voiceTime is reset above, like lastTime.
		mHandler.sendEmptyMessage(0x300);
		if (mRecorderUtils == null)
			mRecorderUtils = new com.beltevik.util.RecorderUtil();
		mRecorderUtils.startRecording();
		// Also sets lastTime and the button labels; the 0x300 countdown itself uses voiceTime.
		resetLeaveMsg(true);


		tv_cancel.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				//取消发送
				if (mRecorderUtils != null)
					mRecorderUtils.stopRecording();
				leaveMsgDialog.dismiss();
				if (common.isFJTLVersion()) {
					common.sendrecord(false);
				}
			}
		});

		tv_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (mRecorderUtils != null)
					mRecorderUtils.stopRecording();

				uploadVoiceTag();
				leaveMsgDialog.dismiss();

				if (common.isFJTLVersion()) {
					common.sendrecord(false);
				}
			}
		});

		leaveMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.removeMessages(0x300);
			}
		});
	}

	/**
	 * Text suggestion using a different layout with an EditText; no recorder and no countdown are
	 * involved.
	 */
	public void showSuggestionMessageDialog(Context mContext) {
		leaveMsgDialog = new Dialog(mContext, R.style.dialog);
		leaveMsgDialog.setCanceledOnTouchOutside(false);
		leaveMsgDialog.setCancelable(false);
		leaveMsgDialog.show();
		leaveMsgView = View.inflate(mContext, R.layout.hdyl_dialog_leave_message, null);
		leaveMsgDialog.setContentView(leaveMsgView, new ViewGroup.LayoutParams( common.screenWidth * 1100 / 1920, common.screenHeight*900 / 1200));

		tv_cancel = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_cancel);
		tv_confirm = (TextView) leaveMsgView.findViewById(R.id.dialog_leave_sermsg_tv_confirm);
		edit_suggestion = (EditText) leaveMsgView.findViewById(R.id.edit_suggestion);
		voice = (RelativeLayout) leaveMsgView.findViewById(R.id.voice);

		tv_cancel.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				leaveMsgDialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Input that is empty after trimming, such as "   ", shows a note and returns
				// without dismissing, so the user can keep typing.
				if (edit_suggestion != null) {
					text = edit_suggestion.getText().toString();
					if (text.trim().length() <= 0) {
						common.shownote("请输入文字");
						return;
					}
					//文本
					uploadMessage(text);
				}
				leaveMsgDialog.dismiss();

			}
		});

		leaveMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				leaveMsgDialog.dismiss();
			}
		});
	}

	/**
	 * 上传文字信息
	 */
	private void uploadMessage(String text) {
		// Sent as type 2 with the typed words. The thanks note appears only for status 1; other
		// results show nothing.
		Net.post("http://api.voicechat.example//system/hdyl_evaluate", new RequestParams("type", "2").add("words", text).add("act", "eva"), new NoParser(), new Net.Callback<String>() {

			@Override
			public void callback(Result<String> result) {
				if (result.getStatus() == 1)
					common.shownote("感谢您的反馈");
			}
		}, "文字建议");
	}

	/**
	 * Does nothing until a dialog has been built. Each call resets the views to the prompt state,
	 * so a reused dialog starts from the question again.
	 */
	public void show() {
		if (leaveMsgDialog != null) {
			resetLeaveMsg(false);
			if (!leaveMsgDialog.isShowing())
				leaveMsgDialog.show();
		}
	}

	public void uploadMsgs() {
		// Voice suggestion, type 1, sending the path of the file recorded by mRecorderUtil.
		Net.post("http://api.voicechat.example//system/hdyl_evaluate", new RequestParams("type", "1").add("act", "eva").add("file", mRecorderUtil.getFilePath()), new NoParser(), new Net.Callback<String>() {

			@Override
			public void callback(Result<String> result) {
				if (result.getStatus() == 1)
					common.shownote("感谢您的反馈");
			}
		}, "语音建议");
	}

	public void uploadVoiceTag() {
		// Saves the voice tag recorded by mRecorderUtils. On any status other than 1 the local
		// recording file is deleted.
		Net.post("http://api.voicechat.example//hdylv2_4/user_center", new RequestParams("act", "voice_tag").add("file", mRecorderUtils.getFilePath()), new NoParser(), new Net.Callback<String>() {

			@Override
			public void callback(Result<String> result) {
				if (result.getStatus() == 1){
					common.shownote("保存成功");
				}else {
					FileManager.deleteFile(mRecorderUtils.getFilePath());
					common.shownote("保存失败");
				}
			}
		}, "voice_tag");
	}

	/**
	 * The act, sid and file fields are added only when setSid has supplied a non-null sid; the
	 * response is ignored.
	 */
	public void uploadMsg() {
		RequestParams params = new RequestParams();
		if (sid != null) {
			params.add("act", "ser_msg").add("sid", getSid()).add("file", mRecorderUtil.getFilePath());
		}
		Net.post("http://dev.voicechat.example/hdyl/msg", params, new NoParser(), new Net.Callback<String>() {

			@Override
			public void callback(Result<String> result) {
			}
		}, "留言");
	}

	/**
	 * true selects the recording state with a 30-second counter; false selects the prompt state.
	 */
	public void resetLeaveMsg(boolean hasShow) {
		if (hasShow) {
			voice.setVisibility(View.VISIBLE);
			tv_remind.setVisibility(View.GONE);
			// Restores the full 30 seconds for the 0x100 and 0x200 countdowns.
			lastTime = 30;
			time.setText(lastTime+"");
			tv_cancel.setText("取消发送");
			tv_confirm.setText("确认发送");
		} else {
			voice.setVisibility(View.GONE);
			tv_remind.setVisibility(View.VISIBLE);
			tv_remind.setText("客服繁忙中\n\n是否需要给客服留言");
			tv_cancel.setText("  否  ");
			// The confirm and cancel handlers in initLeaveMsgDialog compare against this exact
			// text, spaces included, to detect the prompt state. Changing it breaks that check.
			tv_confirm.setText("  是  ");
		}
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
