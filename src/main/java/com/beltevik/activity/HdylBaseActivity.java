/*
 * Base activity for the chat screens: it handles one-to-one voice-chat invites, the tag-based
 * friend-matching dialog, the personal-tag editor and the customer-service call loop. Subclasses
 * supply the layout and three init hooks, which onCreate calls in a fixed order. Cross-screen
 * events arrive over HermesEventBus, and network results come back through Net.post callbacks.
 * Both mostly end by posting codes to the weak-referenced MyHandler, and its handleMessage switch
 * changes the dialogs and views on the main thread. Chat state is kept in static fields of Hdyl,
 * CurLiveInfo and Myself, so each dialog step reads what the step before it wrote there.
 */
package com.beltevik.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.ChatContentBean;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.dialog.MyDialog;
import com.beltevik.hdyl.im.message.TextMessage;
import com.beltevik.hdyl.im.mvp.ChatPresenter;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.HdylOffLineDialog;
import com.beltevik.hdyl.utils.LeaveMsgToSerDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleListItemClickListener;
import com.beltevik.location.PermissionUtils;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylConnMsgEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.model.event.UpdateEvent;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.presenters.LiveHelper;
import com.beltevik.presenters.viewinface.BaseChatView;
import com.beltevik.ui.view.InCarFlowLayout;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJBean;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJType;
import com.tbruyelle.rxpermissions2.Permission;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public abstract class HdylBaseActivity extends BaseActivity implements BaseChatView {

    /**
     * Message codes for MyHandler. Each what value selects one case in handleMessage, and
     * removeMessages uses the same codes to drop pending posts, for example the per-second
     * HANDLER4000 tick or the HANDLER1006 retry.
     */
    private static final int HANDLER1001 = 0x1001;
    private static final int HANDLER1002 = 0x1002;
    private static final int HANDLER1006 = 0x1006;
    private static final int HANDLER1007 = 0x1007;
    private static final int HANDLER1008 = 0x1008;
    private static final int HANDLER4000 = 0x4000;
    private static final int HANDLER5000 = 0x5000;
    private static final int HANDLER6000 = 0x6000;
    private static final int HANDLER7000 = 0x7000;
    private static final int HANDLER7001 = 0x7001;
    private static final int HANDLER7002 = 0x7002;
    private static final int HANDLER7003 = 0x7003;
    private static final int HANDLER7004 = 0x7004;
    private static final int HANDLER8000 = 0x8000;

    /**
     * Countdown label returned by showInvitedDialog. The HANDLER4000 tick keeps decrementing
     * waitTime only while this is non-null, and it is set back to null once the wait runs out.
     */
    private TextView tvCountDown;
    /**
     * Seconds left to wait for the invitee to answer. Every cancel or dismiss listener of the
     * invite dialog resets it to 20, and a value of 0 there means the wait ran out, which triggers
     * the busy note.
     */
    private int waitTime = 20;
    /**
     * Set when the tag editor is opened from the matching dialog, so that saving tags there also
     * re-queries the match list.
     */
    private boolean isCheckDialog = false;

    /**
     * Created while the activity object is constructed on the main thread, so the handler uses the
     * main looper and every case runs on the UI thread. onDestroy sets it to null, which is why
     * callbacks check it for null before posting.
     */
    protected MyHandler hdylHandler = new MyHandler(this);
    public LayoutInflater mInflater;
    public BaseChatHelper mBaseChatHelper;
    public Dialog tipDialog;
    /**
     * When a subclass sets this true before onCreate runs, the bus is registered in onCreate and
     * unregistered in onDestroy. Otherwise registration follows onStart and onStop, so events
     * reach only the visible activity.
     */
    boolean isOnCreateRegisterEventbus = false;
    /**
     * Rank list of the current group, padded with blank entries by getRichList and handed to the
     * audience dialog in getAllUser.
     */
    private List<LiveInfoJson> mData = new ArrayList<>();
    /**
     * Both delays go to sendEmptyMessageDelayed, which counts milliseconds, so they are 10 s
     * before the recharge prompt is closed and 30 s between customer-service polls.
     */
    private static final int DISMISS_DIALOG_DELAY = 10000;
    private static final int SERVICE_RETRY_DELAY = 30000;
    private HdylDialogApadter adapter;
    private GridView gg;
    private LinearLayout matching, gifshow, result;
    private ImageView noPersonImage;
    private TextView tvConnectSucc, info;
    private MyDialog checkDialog;
    private View checkView;
    /**
     * Tags currently chosen, capped at three by every checkbox listener. The matching request, the
     * editor save and the HANDLER6000 case all read and change this one list.
     */
    private ArrayList<String> seledTags;

    /**
     * System tags offered by the server (Myself taglists) and custom tags typed by the user. The
     * custom list is persisted as a comma-joined preference by updateDiyTags.
     */
    private ArrayList<String> sysTags;
    private ArrayList<String> diyTags;
    /**
     * Filled lazily on the first editMoreTag call. It accepts one or more CJK unified ideographs
     * or ASCII letters, with no digits, spaces or punctuation.
     */
    private String regex;
    private Dialog editTagDialog;

    /**
     * Match results. Each findbytag response replaces this field with a new shuffled list, and
     * HANDLER7003 reads the field when it runs, so it shows the newest response.
     */
    private ArrayList<LiveInfoJson> personlist;
    private LinearLayout mFlowLayouts, mMoreLayouts;
    private InCarFlowLayout diyFlowLayout;
    private EditText editTag;
    /**
     * Layout params shared by the tag flow layouts. editMoreTag replaces them with wrap-content
     * params and 5-pixel margins, and the later HANDLER6000 and updateFindData calls reuse
     * whichever instance is current.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Customer-service target of the current call. The HANDLER1006 and HANDLER1008 retries read
     * it, because a message carries no argument for it.
     */
    private HdylSplendid mhdylSplendid;
    /**
     * Poll counter of the customer-service loop. allotServerSucc sets it to 0, judge raises it
     * once per poll, and 11 marks the loop as finished or cancelled.
     */
    private int code = 0;

    /**
     * Static nested handler holding the activity only through a WeakReference, so pending delayed
     * messages such as the 20 s or 30 s ones do not keep a finished activity in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<HdylBaseActivity> mActivity;

        public MyHandler(HdylBaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isDestroyed exists only from API 17, so every case sits behind this version check.
            // On lower API levels no message is acted on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                HdylBaseActivity baseActivity = mActivity.get();
                // Messages that arrive after the activity was collected, or while it is finishing
                // or destroyed, are dropped, so no case touches views that are gone.
                if (baseActivity != null && !baseActivity.isFinishing()
                        && !baseActivity.isDestroyed()) {
                    switch (msg.what) {
                        case HANDLER1001:
                            baseActivity.dismissHdylDialog();
                            break;
                        case HANDLER1002:
                            // Builds infoOne from the Hdyl static fields of the other party
                            // (from_id, nick, head, tags, sex, cover) before createChat, which
                            // copies it into curChatInfo when that is still null.
                            Hdyl.infoOne = new LiveInfoJson(Hdyl.from_id, Hdyl.nick, Hdyl.head, Hdyl.tags, Hdyl.sex, Hdyl.cover);
                            baseActivity.createChat();
                            break;
                        //客服聊天开始
                        case HANDLER1006:
                            // Still within the ten-poll budget: schedule the next getmyser poll in
                            // 30 s through HANDLER1008. Past it (code 11, set by judge or by the
                            // cancel button), tell the server to cancel the call with the stored
                            // target's uid and our wid.
                            if (baseActivity.code <= 10) {
                                sendEmptyMessageDelayed(HANDLER1008, SERVICE_RETRY_DELAY);
                            } else {
                                Net.post("http://api.carchat.example//hdyl/room",
                                        new RequestParams()
                                                .add("act", "sercancel").add("sid", baseActivity.mhdylSplendid.getUid()).add("wid", Myself.get().getWid()),
                                        new NoParser(), new Net.Callback<String>() {
                                            @Override
                                            public void callback(Result<String> result) {

                                            }
                                        }, "取消客服聊天3");
                            }
                            break;

                        case HANDLER1007:
                            // Resumes the chat with the stored partner: infoOne is pointed at
                            // mChatInfo first, because sendChatDirectInvited works from infoOne.
                            // updateChat posts this code 3 s after a type-3 UpdateEvent.
                            Hdyl.infoOne = Hdyl.mChatInfo;
                            baseActivity.mBaseChatHelper.sendChatDirectInvited(2, true);
                            break;

                        case HANDLER1008:
                            baseActivity.judge(baseActivity.mhdylSplendid);
                            break;
                        case HANDLER4000:
                            // Countdown tick. It decrements once per second while waitTime is
                            // positive. Trace from 20: the tick at 1 s makes it 19, the tick at 20
                            // s makes it 0, and the tick at 21 s closes the invite dialog and
                            // clears tvCountDown.
                            if (baseActivity.waitTime > 0 && baseActivity.tvCountDown != null) {
                                baseActivity.waitTime--;
                                sendEmptyMessageDelayed(HANDLER4000, 1000);
                            } else {//服务器没应答，取消
                                baseActivity.dismissHdylDialog();
                                baseActivity.tvCountDown = null;
                            }
                            break;
                        case HANDLER5000:
                            // Timeout of an incoming invite: showReceiveInvited posts this 20 s
                            // after showing the dialog, so an unanswered invite closes itself and
                            // the ringtone stops.
                            baseActivity.dismissHdylDialog();
                            baseActivity.mBaseChatHelper.startRingtone("stop");
                            break;

                        case HANDLER7000:
                            // 7000 and 7001 both rebuild the selected-tag row. The obj must be a
                            // Boolean, and true also adds the More-labels entry, which is why only
                            // initMatchingDialog sends true.
                            baseActivity.updateFindData((Boolean) msg.obj);
                            break;


                        case HANDLER7001:
                            baseActivity.updateFindData((Boolean) msg.obj);
                            break;
                        case HANDLER7002:
                            // New match search: show the gifshow panel, hide results, and query
                            // with the stored gender preference. isFirst true makes the result
                            // display wait 2 s.
                            baseActivity.gifshow.setVisibility(View.VISIBLE);
                            baseActivity.result.setVisibility(View.GONE);
                            baseActivity.requestDataBySex(Myself.get().getMatching_gender(), true);
                            break;
                        case HANDLER7003:
                            // Shows the latest personlist. With one or more people the grid is
                            // shown, and with zero the no-person image and the
                            // change-your-settings text are shown instead.
                            baseActivity.adapter.setList(baseActivity.personlist);
                            if (baseActivity.personlist.size() > 0) {
                                baseActivity.info.setText(R.string.You_have_been_given_the_following_music_friend);
                                baseActivity.gg.setVisibility(View.VISIBLE);
                                baseActivity.noPersonImage.setVisibility(View.GONE);
                            } else {
                                baseActivity.info.setText(R.string.Sorry_I_did_not_match_your_friend_Please_change_your_settings);
                                baseActivity.gg.setVisibility(View.GONE);
                                baseActivity.noPersonImage.setVisibility(View.VISIBLE);
                            }
                            baseActivity.result.setVisibility(View.VISIBLE);
                            baseActivity.gifshow.setVisibility(View.GONE);
                            break;
                        case HANDLER7004:
                            // Used when the user has matched before: skip the settings panel, go
                            // straight to the result panel and query without the 2 s delay.
                            // Without a Myself instance the gender falls back to 0.
                            baseActivity.matching.setVisibility(View.GONE);
                            baseActivity.gifshow.setVisibility(View.GONE);
                            baseActivity.result.setVisibility(View.VISIBLE);
                            if (Myself.get() != null) {
                                baseActivity.requestDataBySex(Myself.get().getMatching_gender(), false);
                            } else {
                                baseActivity.requestDataBySex(0, false);
                            }
                            break;
                        case HANDLER8000:
                            baseActivity.editMoreTag();
                            break;
                        case HANDLER6000:
                            String tag = (String) msg.obj;
                            // Adds a custom tag that passed the server's sensitive-word check. The
                            // row is inflated against the content view with attachToRoot false, so
                            // its layout params resolve while the flow layout stays the real
                            // parent, and the input box is emptied.
                            final View rela = baseActivity.mInflater.inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) baseActivity.findViewById(android.R.id.content), false);
                            final CheckBox cBox = rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                            final ImageView delTag = rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                            cBox.setText(tag);
                            baseActivity.editTag.setText(R.string.empty);
                            // Applies the same three-tag cap as the editor rows. With two tags
                            // selected a third check is accepted (size 2 < 3), and a fourth check
                            // is undone at once with a note. The delete icon hides while the tag
                            // is selected and shows again when it is unchecked.
                            cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        if (baseActivity.seledTags.size() < 3) {
                                            baseActivity.seledTags.add(buttonView.getText().toString());//将选中的标签加入到设置标签里面
                                            if (delTag != null) {
                                                delTag.setVisibility(View.GONE);
                                            }
                                        } else {
                                            buttonView.setChecked(false);
                                            common.shownote("个人标签不能大于三个");
                                        }
                                    } else {
                                        if (baseActivity.seledTags.contains(buttonView.getText().toString())) {
                                            baseActivity.seledTags.remove(buttonView.getText().toString());//将取消的标签从设置标签里面移除
                                        }
                                        if (delTag != null) {
                                            delTag.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }


                            });

                            // Deleting a custom tag drops it from the selection if it was checked,
                            // then from diyTags and the flow layout, and persists the shorter list
                            // right away.
                            delTag.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (cBox.isChecked()) {
                                        baseActivity.seledTags.remove(cBox.getText().toString());
                                    }
                                    baseActivity.diyTags.remove(cBox.getText().toString());
                                    baseActivity.diyFlowLayout.removeView(rela);
                                    baseActivity.diyFlowLayout.requestLayout();
                                    baseActivity.updateDiyTags();
                                }
                            });

                            // The view goes in first, and the tag is recorded in diyTags once the
                            // view is in place.
                            baseActivity.diyFlowLayout.addView(rela, baseActivity.lp);
                            baseActivity.diyTags.add(tag);

                            // The flow layout calls this when the content outgrows its height. The
                            // tag just added is then taken back out of diyTags, so the next
                            // persist does not store a tag that did not fit.
                            baseActivity.diyFlowLayout.setLargerThanGroupHeight(new InCarFlowLayout.largerThanGroupHeight() {
                                @Override
                                public void layout(int l, int b) {
                                    baseActivity.diyTags.remove(tag);
                                }
                            });
                            baseActivity.diyFlowLayout.requestLayout();
                            break;
                    }
                }
            }


        }
    }

    public abstract int intiLayout();

    /**
     * First subclass hook, called after the chat helper exists and before the views are set up.
     */
    protected abstract void initHdylVariable(Bundle savedInstanceState);

    /**
     * Second hook, called after initHdylVariable with the same saved state.
     */
    protected abstract void initHdylViews(Bundle savedInstanceState);

    /**
     * Last hook in onCreate; by then views and mBaseChatHelper are ready.
     */
    protected abstract void loadHdylData();

    protected void initVariable() {

    }

    protected void loadData() {

    }

    protected void initViews(Bundle saveInstanceState) {
    }

    public void openDrawerListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        // Binding must come after setContentView because ButterKnife looks the views up in the
        // content just set.
        ButterKnife.bind(this);
        mInflater = getLayoutInflater();
        if (isOnCreateRegisterEventbus) {
            HermesEventBus.getDefault().register(this);
        }
        // The helper gets this activity both as context and as BaseChatView, plus the shared
        // handler. It is built before the hooks so subclasses can use it during init.
        mBaseChatHelper = new BaseChatHelper(this, this, hdylHandler);
        initHdylVariable(savedInstanceState);
        initHdylViews(savedInstanceState);
        loadHdylData();
    }

    @Override
    public void chatChat(int flag) {
        // Before the chat screen opens, a current activity whose class is one of the listed music,
        // live or map screens is finished, so it does not stay under the chat.
        String activity = common.getInstance().getCurrentActivity().getClass().getSimpleName();
        if ("MusicPlayActivity".equals(activity) || "MusicListActivity".equals(activity) ||
                "HdylPlusILiveActivity".equals(activity) || "HdylPlusMediaActivity".equals(activity) ||
                "HdylLiveActivity".equals(activity) || "HdylMapAcitivity".equals(activity)) {
            common.getInstance().getCurrentActivity().finish();

        }

        // Flag 1 (createChat, the invite was accepted) also marks us as in a call through idStatus
        // 1. Flags 2 to 4 only open the chat screen. Any other flag opens nothing but still resets
        // showChatFragment.
        switch (flag) {
            case 1://正在通话
                Myself.get().setIdStatus(1);
                startChat(new Intent(this, HdylChatActivity.class));
                break;
            case 2:
            case 3:
            case 4:
                startChat(new Intent(this, HdylChatActivity.class));
                break;
        }

        Hdyl.showChatFragment = 0;
    }

    private void startChat(Intent intent) {
        // Clears the cost-list flag so the chat screen fetches it again, and closes any open
        // invite dialog before leaving.
        Hdyl.hasGetCostList = false;
        dismissHdylDialog();
        startActivity(intent);
    }

    @Override
    public void showInvited(int from_id) {
        // 当发起邀请时：
        // 只判断在地图界面与音乐播放的情况
        if (Hdyl.isMap && Hdyl.isChat && Hdyl.isMusicPlay) {
            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
            Hdyl.isMusicPlay = false;
            Log.e("Hdyl_MapFragment", "发起聊天 我需要禁止播放: ");
        }
        ininInvitedDialog(from_id);
    }

    @Override
    public void chatCanceled() {
        // Music is resumed only when the map is showing and the app itself paused it, so playback
        // the user stopped stays stopped.
        if (Hdyl.isMap) {
            if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                Hdyl.isMusicPlay = true;
            }
        }
        Hdyl.isChat = false;

        dismissHdylDialog();
    }

    @Override
    public void gobackToChat() {
        chatChat(4);
    }


    @Override
    public void showSendAudit() {
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        mHdylDialog.showAuditDialog(mHdylDialog, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Hdyl.curChatInfo = Hdyl.infoOne;
                Myself.get().setIdStatus(0);
                CurLiveInfo.roomNum = Hdyl.infoOne.getRoomid();
                CurLiveInfo.cost = 1;
                CurLiveInfo.minute_coin = 10;
                chatChat(3);
            }
        });
    }

    @Override
    public void showCost(int from_id) {
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        mHdylDialog.showLiveCost(this, mHdylDialog, Hdyl.infoOne, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
            }
        }, new NoDoubleClickListener() {//关注按钮监听
            @Override
            public void onNoDoubleClick(View v) {
                // Following needs an account token. Without one the scan-code screen opens
                // instead, and the follow state is left alone.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylBaseActivity.this, "accountToken", null))) {
                    //没有token跳转到获取token页面
                    startActivity(new Intent(HdylBaseActivity.this, ScanCodeDialogActivity.class));
                } else {
                    String type = Hdyl.infoOne.getConcern();
                    // Concern "1" or "2" means already followed, so the button unfollows (op 0)
                    // and shows follow. Any other value follows (op 1) and shows the cancel label.
                    // Example: "0" becomes "1".
                    if ("1".equals(type) || "2".equals(type)) {
                        mBaseChatHelper.getaddConcerns(Hdyl.infoOne, 0);
                        Hdyl.infoOne.setConcern("0");
                        ((TextView) mHdylDialog.findViewById(R.id.tv_focus2)).setText(R.string.follow);
                        mHdylDialog.findViewById(R.id.iv_focus2).setVisibility(View.VISIBLE);
                    } else {
                        mBaseChatHelper.getaddConcerns(Hdyl.infoOne, 1);
                        Hdyl.infoOne.setConcern("1");
                        ((TextView) mHdylDialog.findViewById(R.id.tv_focus2)).setText(R.string.Abolish_concern);
                        mHdylDialog.findViewById(R.id.iv_focus2).setVisibility(View.GONE);
                    }
                }
            }
        }, new NoDoubleClickListener() {//咨询邀请监听
            @Override
            public void onNoDoubleClick(View v) {
                // Marks this as a user-to-user chat. createChat and yaoqing both branch on ltType,
                // "1" for users and "2" for customer service.
                Hdyl.ltType = "1";
                // Invites are allowed only for a target with status 0. A live value of "0" means
                // no live room, so the voice-invite path runs; any other live value goes to the
                // room-join path further down. Any other status shows the offline note.
                if (Hdyl.infoOne != null && Hdyl.infoOne.getStatus() == 0) {
                    if (Hdyl.infoOne.getLive() != null) {
                        if ("0".equals(Hdyl.infoOne.getLive())) {
                            if (TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylBaseActivity.this, "accountToken", null))) {
                                //没有token跳转到获取token页面
                                startActivity(new Intent(HdylBaseActivity.this, ScanCodeDialogActivity.class));
                            } else {
                                // Voice chat needs the record-audio permission. The request is
                                // async, and the invite decision runs in the Consumer once the
                                // user answers.
                                com.beltevik.util.PermissionUtils.requestRecordAudioPermission(HdylBaseActivity.this, new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            // 用户已经同意该权限
                                            if (Hdyl.infoOne.getIslogin() == 0 && Hdyl.infoOne.getTalk() != 1) {
                                                dialog.show2buttom(HdylBaseActivity.this, null, getString(R.string.chat_nologin_prompt), getString(R.string.Cancel), getString(R.string.Confirm), new dialog.OnDialogB2ClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                                        dismissHdylDialog();
                                                        dialog.dismiss();
                                                        if (Hdyl.infoOne.getTalk() == 1) {
                                                            common.shownote("当前用户正在对话中，请稍候重试");
                                                        } else if (Hdyl.infoOne.getTalk() == 2) {
                                                            common.shownote("当前用户正在对话中，请稍候重试");
                                                        } else if (Hdyl.infoOne.getTalk() == 0) {//用户空闲
                                                            if (Hdyl.infoOne.getBlack() == 1) {
                                                                common.shownote("黑名单用户");
                                                            } else {
                                                                // Cost 1 or 2 means the call is charged, so our
                                                                // coins must cover the target's num. Example: num 10
                                                                // with 8 coins opens the recharge dialog, and 10
                                                                // coins sends the invite.
                                                                if (Hdyl.infoOne.getCost() == 1 || Hdyl.infoOne.getCost() == 2) {//需要计费
                                                                    if (Myself.get().getCoin() < Hdyl.infoOne.getNum()) {
                                                                        showChongzhi(1);
                                                                    } else {
                                                                        mBaseChatHelper.sendInvited(from_id);
                                                                    }
                                                                } else {//接收方不需要计费
                                                                    mBaseChatHelper.sendInvited(from_id);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }, null);
                                            } else {
                                                dismissHdylDialog();
                                                if (Hdyl.infoOne.getTalk() == 1) {
                                                    common.shownote("当前用户正在对话中，请稍候重试");
                                                } else if (Hdyl.infoOne.getTalk() == 2) {
                                                    common.shownote("当前用户正在对话中，请稍候重试");
                                                } else if (Hdyl.infoOne.getTalk() == 0) {//用户空闲
                                                    if (Hdyl.infoOne.getBlack() == 1) {
                                                        common.shownote("黑名单用户");
                                                    } else {
                                                        if (Hdyl.infoOne.getCost() == 1 || Hdyl.infoOne.getCost() == 2) {//需要计费
                                                            if (Myself.get().getCoin() < Hdyl.infoOne.getNum()) {
                                                                showChongzhi(1);
                                                            } else {
                                                                mBaseChatHelper.sendInvited(from_id);
                                                            }
                                                        } else {//接收方不需要计费
                                                            mBaseChatHelper.sendInvited(from_id);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                            com.beltevik.util.Log.d(TAG, "拒绝了录制音频权限");

                                        } else {
                                            // 用户拒绝了该权限，并且选中『不再询问』
                                            dialog.show2buttom(HdylBaseActivity.this, null, getString(R.string.not_record_audio_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                                    // Permission denied with never-ask-again: the second
                                                    // button closes the prompt and opens the app's
                                                    // system settings, the only place the permission can
                                                    // still be granted.
                                                    dialog.dismiss();
                                                    PermissionUtils.openAppSettings();
                                                }
                                            }, null);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Low-version values 0 and 2 cannot enter a live room, so they get a
                            // busy note. Other values open the target's room through a type-5
                            // HdylSplendid built from its nick, cover and uid.
                            if (common.isLowVersion() == 0 || common.isLowVersion() == 2) {
                                common.shownote("当前用户正在对话中");
                            } else {
                                HdylMRLPresenter mHdylMRLPresenter = new HdylMRLPresenter(HdylBaseActivity.this);
                                HdylSplendid mHdylSplendid = new HdylSplendid();
                                mHdylSplendid.setType("5");
                                mHdylSplendid.setTitle(Hdyl.infoOne.getNick());
                                mHdylSplendid.setCover(Hdyl.infoOne.getCover());
                                mHdylSplendid.setLink_id(Hdyl.infoOne.getUid());
                                mHdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                            }
                        }
                    }
                } else {
                    common.shownote("对方已离线");
                }
            }
        });
    }

    @Override
    public void showReceiveInvited() {
        // An incoming invite replaces the tag editor and matching dialogs, so their cancel
        // listeners run before the invite dialog is shown.
        if (editTagDialog != null) {
            editTagDialog.cancel();
        }
        if (checkDialog != null) {
            checkDialog.cancel();
        }
        // On the map screen the chat flag is set, and in big-viewpager mode playback is paused and
        // marked as app-paused. UpdateEvent 4 tells other subscribers to refresh.
        if (Hdyl.isMap) {
            Hdyl.isChat = true;
            if (1 == Hdyl.isBigViewpager) {
                if (Hdyl.isMusicPlay) {
                    Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = true;
                    Hdyl.isMusicPlay = false;
                }
            }
            HermesEventBus.getDefault().post(new UpdateEvent(4));
        }
        // A pending 20 s timeout from an earlier invite is removed, so each new invite gets a full
        // 20 s before HANDLER5000 closes it.
        hdylHandler.removeMessages(HANDLER5000);
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        // Refuse stops the ringtone and tells the helper to refuse. Accept only closes the dialog
        // and hands over to acceptChat.
        mHdylDialog.showLiveCost(mHdylDialog, new LiveInfoJson(Hdyl.tags, Hdyl.nick, Hdyl.head, Hdyl.sex, Hdyl.cover), true, new NoDoubleClickListener() {//拒绝
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
                mBaseChatHelper.startRingtone("stop");
                mBaseChatHelper.refuseChat();
            }
        }, new NoDoubleClickListener() {//接受
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
                mBaseChatHelper.acceptChat();
            }
        });
        // Runs on any dismissal of this dialog, whichever button led there. It stops the ringtone,
        // runs chatCanceled, and resumes music on the map if the app had paused it.
        mHdylDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBaseChatHelper.startRingtone("stop");

                chatCanceled();
                if (Hdyl.isMap) {//请求结束后  退出
                    Hdyl.isChat = false;
                    if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {

                        Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                        Hdyl.isMusicPlay = true;
                        Log.e("Hdyl_MapFragment", "拒绝  ❌ 恢复播放 ");
                    }
                }
            }
        });
        // Arms the 20 s timeout for the invite; a new invite first clears it above.
        hdylHandler.sendEmptyMessageDelayed(HANDLER5000, 20000L);
    }

    @Override
    public void showRefused() {
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        // Closing the refusal dialog does nothing more. The second button closes it and opens the
        // matching dialog, so the user can pick someone else.
        mHdylDialog.showRefusedDialog(mHdylDialog, new SpannableString("对方拒绝了您的请求\n别灰心，咱再转转找别人聊去~"), new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
                initMatchingDialog();
            }
        });// 此时，对方拒绝我的邀请
    }

    @Override
    public void showChongzhi(int from) {
        // On the chat screen the recharge dialog is always shown. Elsewhere source 3 is ignored,
        // and an existing dialog is cancelled before it is reused for the new prompt.
        if (HdylChatActivity.class.getSimpleName().equals(TAG)) {
            if (mHdylDialog == null) {
                mHdylDialog = new HdylDialog(this, null);
            } else {
                mHdylDialog.cancel();
            }
            mHdylDialog.showChongZhiDialog(mHdylDialog, from);
        } else {
            if (from != 3) {
                if (mHdylDialog == null) {
                    mHdylDialog = new HdylDialog(this, null);
                } else {
                    mHdylDialog.cancel();
                }
                mHdylDialog.showChongZhiDialog(mHdylDialog, from);
            }
        }
    }

    void createChat() {
        // curChatInfo is filled from infoOne only when empty, so a partner already set by
        // showSendAudit or elsewhere is kept.
        if (Hdyl.curChatInfo == null) {
            Hdyl.curChatInfo = Hdyl.infoOne;
        }
        Myself.get().setIdStatus(1);// 设置正在对聊天状态
        CurLiveInfo.hostID = Myself.get().getId();
        CurLiveInfo.hostName = Myself.get().getNickName();
        CurLiveInfo.hostAvator = Myself.get().getAvatar();
        CurLiveInfo.roomNum = Myself.get().getMyRoomNum();
        CurLiveInfo.setSex(Hdyl.sex);
        // For user chat ("1") the rate comes from our own profile, and cost 0 forces a zero rate.
        // Example: cost 1, num 5 gives minute_coin 5. Customer service ("2") is free. Any other
        // ltType keeps the CurLiveInfo values already there.
        if ("1".equals(Hdyl.ltType)) {
            CurLiveInfo.cost = Myself.get().getCost();
            CurLiveInfo.minute_coin = Myself.get().getCost() == 0 ?
                    0 : Myself.get().getNum();
        } else if ("2".equals(Hdyl.ltType)) {
            CurLiveInfo.cost = 0;
            CurLiveInfo.minute_coin = 0;
        }

        chatChat(1);// 此时，对方同意了聊天邀请，直接加入聊天
        StatisticUtils.setRes(StatisticUtils.RES_ACCEPTCHAT);
    }


    // 发送邀请
    private void yaoqing(final int from_id) {
        // Clears the room id of any earlier invite first, so a failed request does not leave a
        // stale id for the chat screen.
        CurLiveInfo.crid_vrid = null;
        RequestParams params = new RequestParams("act", "lt_new");
        // road carries the entry-point id passed in, and the same id is sent to the statistics
        // calls below.
        params.add("to", Hdyl.infoOne.getUid()).add("road", from_id);
        if ("1".equals(Hdyl.ltType)) {
            // The target uid is parsed as an int for statistics, so a uid that is not numeric
            // throws NumberFormatException before the request is sent.
            BehaviorStatisticUtils.behaviorStatistic(from_id, TJAction.SENDCHAT_USER, Integer.parseInt(Hdyl.infoOne.getUid()),
                    TJType.CHAT, TJLastid.TJ_LAST_ID);
        } else if ("2".equals(Hdyl.ltType)) {
            BehaviorStatisticUtils.behaviorStatistic(from_id, TJAction.SENDCHAT_SERVICE, Integer.parseInt(Hdyl.infoOne.getUid()),
                    TJType.CHAT, TJLastid.TJ_LAST_ID);
        }
        TJBean.setParam(from_id, Integer.parseInt(Hdyl.infoOne.getUid()));
        Net.post("http://api.carchat.example//hdylv2_4/act", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // On success the room id is read from the JSON only when the raw text contains the
                // crid key named in resources. Otherwise crid_vrid stays null.
                if (result.getStatus() == 1) {
                    if (result.getResult().contains(getString(R.string.crid))) {
                        try {
                            JSONObject json = new JSONObject(result.getResult());
                            CurLiveInfo.crid_vrid = json.getString(getString(R.string.crid));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On failure the invite dialog is cancelled and the server's message is shown.
                    if (mHdylDialog != null) {
                        mHdylDialog.cancel();
                    }
                    try {
                        if (result.getMsg() != null && result.getMsg().contains(getString(R.string.Number_of_requests))) {
                            common.shownote(result.getMsg());
                        } else {
                            common.shownote(result.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "发送邀请");
    }

    private void ininInvitedDialog(final int from_id) {
        // The single HdylDialog is reused. An existing one is cancelled first, so its old
        // listeners run before the invite content replaces it.
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        } else {
            mHdylDialog.cancel();
        }
        // The returned label is kept in tvCountDown, which is what lets the HANDLER4000 tick run.
        tvCountDown = mHdylDialog.showInvitedDialog(mHdylDialog, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissHdylDialog();
                mBaseChatHelper.cancelInviteChat();
            }
        }, new HdylDialog.OnClickViews() {
            @Override
            public void onClick(Dialog dialog, LinearLayout ll, TextView tv) {//直接通话发送邀请
                // Charged calls wait for this click before sending the invite. The option row is
                // swapped for the status text, then the same send, tick and ringtone steps run as
                // in the free path below.
                if (ll != null) {
                    ll.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }
                yaoqing(from_id);
                hdylHandler.sendEmptyMessageDelayed(HANDLER4000, 1000L);
                mBaseChatHelper.startRingtone("start");
            }
        }, new View.OnClickListener() {//取消按钮监听
            @Override
            public void onClick(View v) {
                // A zero waitTime here means the countdown already expired, so the busy note is
                // shown. The timer is then reset for the next invite and pending ticks are
                // dropped.
                if (waitTime == 0) {
                    common.shownote("用户正忙，请稍候重试");
                }
                waitTime = 20;

                if (hdylHandler != null) {
                    hdylHandler.removeMessages(HANDLER4000);
                }
                dismissHdylDialog();
                mBaseChatHelper.startRingtone("stop");
            }
        }, new DialogInterface.OnDismissListener() {//隐藏监听
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (waitTime == 0) {
                    common.shownote("用户正忙，请稍候重试");
                }
                waitTime = 20;
                if (hdylHandler != null) {
                    hdylHandler.removeMessages(HANDLER4000);
                }
                mBaseChatHelper.startRingtone("stop");
            }
        });
        // A Dialog keeps a single dismiss listener, so this one replaces any set earlier on
        // mHdylDialog. It stops the ringtone, resets the timer, clears the chat flag with map
        // handling, drops ticks and cancels the invite through the helper.
        mHdylDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBaseChatHelper.startRingtone("stop");
                waitTime = 20;
                if (Hdyl.isChat) {
                    Hdyl.isChat = false;
                    if (Hdyl.isMap) {//请求结束后  退出
                        if (Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING) {
                            Hdyl.APP_AUTOMATICALLY_PROHIBIT_PLAYING = false;
                            Log.e("Hdyl_MapFragment", "聊天结束后 看是否在那个界面: ");
                        }
                        HermesEventBus.getDefault().post(new UpdateEvent(4));
                    } else {
                        Log.e("Hdyl_MapFragment", " 如果播放 取消播放 ");
                    }
                }
                if (hdylHandler != null) {
                    hdylHandler.removeMessages(HANDLER4000);
                }
                mBaseChatHelper.cancelInviteChat();
            }
        });
        // Cost 0 means the target does not charge, so the invite goes out at once with the
        // countdown and ringtone. Charged targets wait for the click handled above.
        if (Hdyl.infoOne.getCost() == 0) {//如果不需要计费 直接发送邀请
            yaoqing(from_id);
            hdylHandler.sendEmptyMessageDelayed(HANDLER4000, 1000L);
            mBaseChatHelper.startRingtone("start");
        }
    }


    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onNet(NetDelayEvent event) {
        if (event != null) {
            // Other screens stop the event here so lower-priority subscribers do not receive it,
            // while MainActivity and HdylLeaderActivity let it pass on. Cancelling is done in a
            // POSTING-mode subscriber, as the bus requires.
            if (!"MainActivity".equals(TAG) && !"HdylLeaderActivity".equals(TAG)) {
                HermesEventBus.getDefault().cancelEventDelivery(event);
            }
            switch (event.getMsg()) {
                case 11:
                    if (Hdyl.isLeader) {
                        // Delay reports above 2400 are counted. The dialog appears on the fifth
                        // slow report in a row: counts 1 to 4 only increment, and the fifth finds
                        // 4 > 3. A dialog that exists but is no longer showing is dropped, so the
                        // next slow report shows it again.
                        if (event.getTime() > 2400L) {
                            if (recvTimeNum > 3) {
                                if (hdylOffLineDialog == null) {
                                    recvTimeNum = 0;
                                    showNetErrorDialog();
                                } else if (hdylOffLineDialog.isShow()) {
                                    recvTimeNum = 0;
                                } else {
                                    hdylOffLineDialog = null;
                                }
                            } else {
                                recvTimeNum++;
                            }
                        } else {
                            // A fast report closes the offline dialog, and cancelNetErrorDialog
                            // also resets the counter when that dialog exists.
                            cancelNetErrorDialog();
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void updateCoins(HdylEvent event) {
        // Type 2 opens the recharge prompt and schedules HANDLER1001 to close it after
        // DISMISS_DIALOG_DELAY (10 s). Type 30 closes the dialog at once. MainActivity ignores
        // both.
        if (!"MainActivity".equals(TAG)) {
            switch (event.getMsg()) {
                case 2:
                    HermesEventBus.getDefault().cancelEventDelivery(event);
                    showChongzhi(2);
                    hdylHandler.sendEmptyMessageDelayed(HANDLER1001, DISMISS_DIALOG_DELAY);
                    if (mHdylDialog != null && mHdylDialog.isShowing()) {
                        dismissHdylDialog();
                    }
                    break;
                case 30:
                    dismissHdylDialog();
                    break;
            }
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void updateChat(UpdateEvent event) {
        // A type-3 event shows the start-chat note and resumes the stored chat after 3 s through
        // HANDLER1007. Only HdylMapAcitivity (when isMapOrMain holds) or MainActivity (when it
        // does not) react.
        if (common.isMapOrMain()) {
            if ("HdylMapAcitivity".equals(TAG)) {
                switch (event.getMsg()) {
                    case 3:
                        common.shownote("发起聊天");
                        hdylHandler.sendEmptyMessageDelayed(HANDLER1007, 3000);
                        break;
                }
            }
        } else if ("MainActivity".equals(TAG)) {
            switch (event.getMsg()) {
                case 3:
                    common.shownote("发起聊天");
                    hdylHandler.sendEmptyMessageDelayed(HANDLER1007, 3000);
                    break;
            }
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onConnMsg(HdylConnMsgEvent event) {
        String activity = common.getInstance().getCurrentActivity().getClass().getSimpleName();
        if (TAG.equals(activity)) {
            // Only the activity currently in front handles the invite message. It stops delivery,
            // and because POSTING runs on the poster's thread, the work is posted to the
            // main-looper handler.
            HermesEventBus.getDefault().cancelEventDelivery(event);
            //处理发过来的事件
            hdylHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBaseChatHelper.disposeChatInvited(event.getMsg());
                }
            });
        }
    }

    private void initMatchingDialog() {
        // Builds the matching dialog from scratch each time. The views are stored in fields
        // because the handler cases 7002 to 7004 switch their visibility later.
        checkDialog = new MyDialog(this, R.style.dialog);
        checkView = mInflater.inflate(R.layout.hdyl_dialog_check_new1, (ViewGroup) findViewById(android.R.id.content), false);
        matching = checkView.findViewById(R.id.matching);
        gifshow = checkView.findViewById(R.id.gifshow);
        result = checkView.findViewById(R.id.result);
        info = checkView.findViewById(R.id.info);
        gg = checkView.findViewById(R.id.gg);
        noPersonImage = checkView.findViewById(R.id.no_person_image);
        mFlowLayouts = checkView.findViewById(R.id.llLayout);
        mMoreLayouts = checkView.findViewById(R.id.More_Layout);
        final RadioGroup gender = checkView.findViewById(R.id.gender);
        final RadioButton man = checkView.findViewById(R.id.man);
        final RadioButton woman = checkView.findViewById(R.id.woman);
        final RadioButton all = checkView.findViewById(R.id.all);
        final Button button = checkView.findViewById(R.id.button);
        final Button speedSetting = checkView.findViewById(R.id.SpeedSetting);
        final Button rematch = checkView.findViewById(R.id.Rematch);
        TextView tvInfo = checkView.findViewById(R.id.tv_info);
        ImageView matchingImage = checkView.findViewById(R.id.matching_imageview);

        // A new list and adapter are made per dialog, and responses later replace personlist
        // through adapter.setList in HANDLER7003.
        personlist = new ArrayList<>();
        adapter = new HdylDialogApadter(this, personlist);
        gg.setMotionEventSplittingEnabled(false);
        // Spacing scales with the screen width, multiplied before the integer division so it is
        // not truncated to zero. Example: width 1024 gives 1024 * 40 / 2048 = 20 px.
        gg.setHorizontalSpacing(common.screenWidth * 40 / 2048);
        gg.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gg.setAdapter(adapter);
        gg.setOnItemClickListener(new NoDoubleListItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicking a match makes that person the invite target and sends an invite with
                // source 3, then closes the dialog. The bounds check ignores clicks after the list
                // shrank.
                if (personlist != null && !personlist.isEmpty() && position >= 0 && position < personlist.size()) {
                    Hdyl.infoOne = personlist.get(position);
                    mBaseChatHelper.sendChatInvited(3);
                    if (checkDialog != null) {
                        if (checkDialog.isShowing()) {
                            checkDialog.dismiss();
                        }
                    }
                }
            }
        });
        // A user who has matched before gets HANDLER7004 queued first, so the result panel is
        // filled without showing the settings panel.
        if (Myself.get() != null) {
            if (Myself.get().isFirstMatching()) {
                hdylHandler.sendEmptyMessage(HANDLER7004);
            }
        }

        // The stored gender preference picks the radio button: 1 man, 2 woman, anything else all.
        // Unknown values are normalized to 0 and written back to the cache.
        if (Myself.get() != null) {
            if (Myself.get().getMatching_gender() == 1) {
                man.setChecked(true);
                Myself.get().setMatching_gender(1);
                Myself.get().writeToCache(this);

            } else if (Myself.get().getMatching_gender() == 2) {
                woman.setChecked(true);
                Myself.get().setMatching_gender(2);
                Myself.get().writeToCache(this);
            } else {
                all.setChecked(true);
                Myself.get().setMatching_gender(0);
                Myself.get().writeToCache(this);
            }
        } else {
            all.setChecked(true);
            Myself.get().setMatching_gender(0);
            Myself.get().writeToCache(this);
        }
        //获取用户性别
        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each gender choice is saved right away, and the next search (HANDLER7002 or
                // 7004) reads it through getMatching_gender.
                switch (checkedId) {
                    case R.id.man:
                        Myself.get().setMatching_gender(1);
                        Myself.get().writeToCache(getApplicationContext());

                        break;
                    case R.id.woman:
                        Myself.get().setMatching_gender(2);
                        Myself.get().writeToCache(getApplicationContext());
                        break;
                    case R.id.all:
                        Myself.get().setMatching_gender(0);
                        Myself.get().writeToCache(getApplicationContext());
                        break;
                }
            }
        });


        // Wrap-width, match-height params with 5-pixel side margins for the tag checkboxes in the
        // single-row selected-tag strip.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 0, 5, 0);


        // The dialog is sized from the screen. Example: 1024 x 600 gives 1024 * 1610 / 2048 = 805
        // by 600 * 990 / 1200 = 495 pixels.
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);

        cParams.gravity = Gravity.CENTER;
        checkDialog.addContentView(checkView, cParams);


        checkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss lets showReceiveInvited's null check skip a dialog
                // that is already gone.
                checkDialog = null;
            }
        });


        // seledTags is filled before the refresh message below is handled, because updateFindData
        // builds its rows from this list.
        seledTags = new ArrayList<String>();
        seledTags.addAll(Myself.get().getTagToList());
        checkDialog.show();
        // Messages sent here run after this method returns, in the order sent: 7004 if queued
        // above, then the 7001 row build with the More-labels entry, then the 7002 search.
        Message msg = new Message();
        msg.obj = true;
        msg.what = HANDLER7001;
        hdylHandler.sendMessage(msg);

        // Marks the user as having matched, so the next dialog opens through HANDLER7004.
        Myself.get().setFirstMatching(true);
        Myself.get().writeToCache(getApplicationContext());
        hdylHandler.sendEmptyMessage(HANDLER7002);//第一次匹配


        // The match button and the rematch button both restart the search through HANDLER7002.
        // Only the match button also stores the matched-before flag again.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Myself.get().setFirstMatching(true);
                Myself.get().writeToCache(getApplicationContext());
                hdylHandler.sendEmptyMessage(HANDLER7002);//第一次匹配
            }
        });

        // Switches back to the settings panel, where gender and tags can be changed, without
        // searching.
        speedSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.setVisibility(View.GONE);
                gifshow.setVisibility(View.GONE);
                matching.setVisibility(View.VISIBLE);
            }
        });

        rematch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hdylHandler.sendEmptyMessage(HANDLER7002);
            }
        });


    }

    private void requestDataBySex(int sex, final boolean isFirst) {

        // Joins the selected tags with commas. Example: [a, b, c] gives "a,b,c", and an empty
        // selection sends an empty tag string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seledTags.size(); i++) {
            if (i != seledTags.size() - 1) {
                sb.append(seledTags.get(i)).append(",");
            } else {
                sb.append(seledTags.get(i));
            }
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", sessioninfo.token).add("act", "findbytag").add("tag", sb.toString()).add("sex", sex);
        Net.post("http://api.carchat.example//hdylv2_4/chat", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Only status 1 is handled. On any other status, or when parsing throws,
                // HANDLER7003 is not sent and the panel shown stays as it is.
                if (result.getStatus() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        JSONArray record = jsonObject.getJSONArray("lists");
                        if (!"".equals(record.toString())) {
                            Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                            }.getType();
                            // The parsed list replaces personlist and is shuffled, so a repeat
                            // search with the same settings shows the people in a new order.
                            personlist = new Gson().fromJson(record.toString(), listType);
                            Collections.shuffle(personlist);
                        }
                        // A first search delays the display 2 s so the gifshow panel stays
                        // visible. Other searches show the result at once.
                        if (isFirst) {
                            hdylHandler.sendEmptyMessageDelayed(HANDLER7003, 2000);//第一次匹配
                        } else {
                            hdylHandler.sendEmptyMessage(HANDLER7003);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "requestDataBySex");
    }

    /**
     * flag==true为初始化方法
     */
    private void updateFindData(boolean flag) {


        // The selected-tag row is cleared and rebuilt, one checked box per entry of seledTags.
        mFlowLayouts.removeAllViews();

        for (int i = 0; i < seledTags.size(); i++) {

            final CheckBox cBoxx = (CheckBox) mInflater.inflate(R.layout.hdyl_dialog_tag_check_cbox_3, (ViewGroup) findViewById(android.R.id.content), false);
            cBoxx.setChecked(true);
            cBoxx.setText(seledTags.get(i));
            mFlowLayouts.addView(cBoxx, lp);
        }


        // true only during dialog setup. Each call with true adds another More-labels box to
        // mMoreLayouts, so the later 7000 refreshes pass false.
        if (flag) {
            final CheckBox cBox = (CheckBox) mInflater.inflate(R.layout.hdyl_dialog_tag_cbox_drawable2, (ViewGroup) findViewById(android.R.id.content), false);
            cBox.setText(R.string.More_labels);
            cBox.setChecked(true);

            mMoreLayouts.addView(cBox, lp);
            cBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Tag settings cannot change during a chat or an audit, so a one-button notice
                    // is shown instead.
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit) {
                        dialog.show1buttom_notitle(HdylBaseActivity.this, "您正在对话中，如需修改对话设置\n请结束当前对话");
                    } else {
                        isCheckDialog = true;
                        if (Hdyl.isLoginSuccess) {
                            editMoreTag();
                        }
                        // The matching view stays unclickable while tags are edited; the findbytag
                        // refresh after saving makes it clickable again.
                        checkView.setClickable(false);

                    }
                }
            });
        }

        mFlowLayouts.requestLayout();
    }

    private void editMoreTag() {
        // All three lists start empty each time, so re-entry through HANDLER8000 rebuilds them
        // from the fetched profile.
        sysTags = new ArrayList<String>();
        diyTags = new ArrayList<String>();
        seledTags = new ArrayList<String>();
        if (regex == null) {
            regex = "^[\\u4e00-\\u9fa5a-zA-Z]+$";//正则表达式
        }
        editTagDialog = new Dialog(this, R.style.dialog);
        final View editTagView = mInflater.inflate(R.layout.hdyl_dialog_edittag, (ViewGroup) findViewById(android.R.id.content), false);
        final InCarFlowLayout sysFlowLayout = editTagView.findViewById(R.id.hdyl_dialog_edittag_sys_flowLayout);
        diyFlowLayout = editTagView.findViewById(R.id.hdyl_dialog_edittag_diy_flowLayout);
        diyFlowLayout.setDiyTags(true);
        editTag = editTagView.findViewById(R.id.hdyl_dialog_edittag_edit);
        LinearLayout llSave = editTagView.findViewById(R.id.hdyl_dialog_edittag_iv_save);

        // Without cached system tags the profile is fetched first. Its coin, status, fans, tags,
        // cost, num and taglist are stored, and HANDLER8000 calls this method again, which then
        // takes the else branch.
        if (Myself.get().getTaglists() == null) {
            RequestParams rp = new RequestParams();
            rp.add("act", "getmyinfo");
            Net.post("http://api.carchat.example//hdyl/room", rp, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        try {
                            JSONObject json = new JSONObject(result.getResult());
                            JSONObject info = json.getJSONObject("info");
                            Myself.get().setCoin(info.getInt("coin"));
                            Myself.get().setStatus(info.getInt("status"));
                            Myself.get().setMyfans(info.getInt("fans"));
                            Myself.get().setTags(info.getString("tags"));
                            Myself.get().setCost(info.getInt("cost"));
                            Myself.get().setNum(info.getInt("num"));
                            JSONArray taglist = json.getJSONArray("taglist");
                            ArrayList<String> tags = new ArrayList<String>();
                            for (int i = 0; i < taglist.length(); i++) {
                                tags.add(taglist.getString(i));
                            }
                            Myself.get().setTaglists(tags);

                            Myself.get().writeToCache(InCarApplication.getContext());
                            if (hdylHandler != null) {
                                hdylHandler.sendEmptyMessage(HANDLER8000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        common.shownote("获取个人信息失败，请检查网络后重试");
                    }
                }
            }, "getmyinfo");

        } else {
            // Custom tags come from the comma-joined preference, and empty pieces are skipped.
            // Example: "x,,y" splits to x, "", y and yields [x, y].
            sysTags.addAll(Myself.get().getTaglists());

            String[] split = PreferenceUtils.getPrefString(this, "hdyl_diy_tag", "").split(",");
            for (String s : split) {
                if (!"".equals(s)) {
                    diyTags.add(s);
                }
            }

            seledTags.addAll(Myself.get().getTagToList());
            // With no saved custom tags, the selected tags that are not system tags are taken as
            // custom. Example: selected [a, b, x] and system [a, b, c] give [x].
            if (diyTags.size() == 0) {
                diyTags.addAll(seledTags);
                diyTags.removeAll(sysTags);
            }

            // Replaces the shared lp, so the later HANDLER6000 rows and updateFindData rows use
            // these wrap-content params.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            int sysSize = sysTags.size();
            for (int i = 0; i < sysSize; i++) {
                final CheckBox cBox = (CheckBox) mInflater.inflate(R.layout.hdyl_dialog_tag_cbox, (ViewGroup) findViewById(android.R.id.content), false);
                // Boxes for selected tags are checked before the listener is attached, so the
                // initial state does not add a second copy to seledTags.
                for (String seledTag : seledTags) {
                    if (seledTag.equals(sysTags.get(i))) {
                        cBox.setChecked(true);//设置当前标签中有的设置为true默认选中
                    }
                }
                cBox.setText(sysTags.get(i));

                // Same rule as the custom rows: add while fewer than three tags are selected,
                // otherwise undo the check with a note; unchecking removes the tag.
                cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (seledTags.size() < 3) {
                                seledTags.add(buttonView.getText().toString());//将选中的标签加入到设置标签里面
                            } else {
                                buttonView.setChecked(false);
                                common.shownote("个人标签不能大于三个");
                            }
                        } else {
                            if (seledTags.contains(buttonView.getText().toString())) {
                                seledTags.remove(buttonView.getText().toString());//将取消的标签从设置标签里面移除
                            }
                        }

                    }
                });
                sysFlowLayout.addView(cBox, lp);
            }

            // Rebuilds the custom-tag rows. Like the HANDLER6000 rows, each delete icon shows only
            // while its tag is unchecked.
            int diySize = diyTags.size();
            if (diySize != 0) {
                for (int j = 0; j < diySize; j++) {
                    final View rela = mInflater.inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) findViewById(android.R.id.content), false);
                    final CheckBox cBox = rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                    final ImageView delTag = rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                    for (String seledTag : seledTags) {
                        if (seledTag.equals(diyTags.get(j))) {
                            cBox.setChecked(true);//设置当前标签中有的设置为true默认选中
                            if (delTag != null) {
                                delTag.setVisibility(View.GONE);
                            }
                        }
                    }
                    cBox.setText(diyTags.get(j));
                    cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (seledTags.size() < 3) {
                                    seledTags.add(buttonView.getText().toString());//将选中的标签加入到设置标签里面
                                    if (delTag != null) {
                                        delTag.setVisibility(View.GONE);
                                    }
                                } else {
                                    buttonView.setChecked(false);
                                    common.shownote("个人标签不能大于三个");
                                }
                            } else {
                                if (seledTags.contains(buttonView.getText().toString())) {
                                    seledTags.remove(buttonView.getText().toString());//将取消的标签从设置标签里面移除
                                }
                                if (delTag != null) {
                                    delTag.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    });
                    assert delTag != null;
                    // Deleting updates the selection, diyTags and the layout, then persists the
                    // list at once.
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

            // Save does one of two things. With the input empty it saves the selection; with text
            // typed it tries to add that text as a new custom tag and saves nothing.
            llSave.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String tag = editTag.getText().toString();
                    // At least one tag must be selected. The selection is comma-joined (e.g. [a,
                    // b] gives "a,b") and is sent only when login succeeded.
                    if ("".equals(tag)) {//如果没有输入标签
                        if (seledTags.size() != 0) {
                            StringBuffer sbTags = new StringBuffer();
                            for (int i = 0; i < seledTags.size(); i++) {
                                sbTags.append(i == seledTags.size() - 1 ? seledTags.get(i) : seledTags.get(i) + ",");
                            }
                            if (!Hdyl.isLoginSuccess) {
                                common.shownote("您当前未登录成功,不允许修改");
                            } else {
                                RequestParams params = new RequestParams();
                                params.add("act", "updmyinfo").add("tags", sbTags.toString());
                                Net.post("http://api.carchat.example//hdyl/room", params, new NoParser(), new Net.Callback<String>() {
                                    @Override
                                    public void callback(Result<String> result) {
                                        // On success the tags are cached and HdylEvent 4 goes out,
                                        // then the editor closes and HANDLER7000 refreshes the
                                        // selected-tag row with false, so no second More-labels
                                        // entry is added.
                                        if (result.getStatus() == 1) {
                                            Myself.get().setTags(sbTags.toString());
                                            Myself.get().writeToCache(InCarApplication.getContext());
                                            if (editTagDialog != null) {
                                                if (editTagDialog.isShowing()) {
                                                    HermesEventBus.getDefault().post(new HdylEvent(4));
                                                    editTagDialog.dismiss();

                                                    Message tmsg = new Message();
                                                    tmsg.what = HANDLER7000;
                                                    tmsg.obj = false;
                                                    hdylHandler.sendMessage(tmsg);
                                                }
                                            }
                                            common.shownote("保存成功");
                                        }
                                    }
                                }, "updateMySelfInfo");

                                // When opened from the matching dialog, the match list is also
                                // refreshed. Hdyl.friend_size takes the returned count, and the
                                // matching view becomes clickable again.
                                if (isCheckDialog) {
                                    Net.post("http://api.carchat.example//hdyl/room", new RequestParams().add("act", "findbytag"), new NoParser(), new Net.Callback<String>() {
                                        @Override
                                        public void callback(Result<String> result) {
                                            if (result.getStatus() == 1) {
                                                try {
                                                    JSONObject json = new JSONObject(result.getResult());
                                                    Hdyl.friend_size = json.getInt("num");
                                                    JSONArray record = json.getJSONArray("lists");
                                                    if (!"".equals(record.toString())) {
                                                        Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                                        }.getType();
                                                        personlist = new Gson().fromJson(record.toString(), listType);
                                                        Collections.shuffle(personlist);
                                                        adapter.setList(personlist);
                                                        checkView.setClickable(true);

                                                        if (hdylHandler != null) {
                                                            Message tmsg = Message.obtain();
                                                            tmsg.what = HANDLER7000;
                                                            tmsg.obj = false;
                                                            hdylHandler.sendMessage(tmsg);
                                                        }
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, "getFriendList");
                                }
                            }

                        } else {//如果没有标签
                            common.shownote("标签不能为空，请您至少选择一个标签");
                        }
                    } else {//如果有标签，判断是否符合标签规则，如果符合则加入dialog里面，同时不选中
                        try {
                            // Length is counted in GBK bytes: CJK characters take two and letters
                            // one, so the limit of 12 allows six characters, twelve letters, or
                            // mixes such as four characters and four letters.
                            if (tag.getBytes("GBK").length > 12) {
                                common.shownote("标签长度不能大于12个字符");
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Only text matching regex is accepted. Tags already in either the custom
                        // or the system list are refused with a note.
                        if (tag.matches(regex)) {//判读是不是由汉字、大小写字母组成
                            if (diyTags.contains(tag) || sysTags.contains(tag)) {//判断是否含有相同标签
                                common.shownote("已有相同标签，无需重复添加");
                            } else {

                                // A new tag is sent only while the custom layout still has room.
                                // The server's sensitive-word check must return status 1 before
                                // HANDLER6000 adds it on the main thread.
                                if (!diyFlowLayout.isDayuGroupHeight()) {
                                    Net.post("http://api.carchat.example//hdyl/act", new RequestParams()
                                            .add("act", "sensitive").add("key", tag), new NoParser(), new Net.Callback<String>() {
                                        @Override
                                        public void callback(Result<String> result) {
                                            if (result.getStatus() == 1) {
                                                if (hdylHandler != null) {
                                                    Message tmsg = Message.obtain();
                                                    tmsg.what = HANDLER6000;
                                                    tmsg.obj = tag;
                                                    hdylHandler.sendMessage(tmsg);
                                                }
                                            }
                                        }
                                    }, "getSensitive");

                                    editTag.clearComposingText();
                                } else {
                                    common.shownote("已达上限，不能继续添加");
                                }
                            }
                        } else {
                            common.shownote("标签只能包含汉字跟字母，请重新输入");
                        }
                    }
                }
            });
            // Same screen-scaled size as the matching dialog (805 x 495 on a 1024 x 600 screen).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(common.screenWidth * 1610 / 2048, common.screenHeight * 990 / 1200);
            params.gravity = Gravity.CENTER;
            editTagDialog.addContentView(editTagView, params);
            editTagDialog.show();
            // Closing the editor by any means persists the custom tags and clears the field for
            // the null checks in showReceiveInvited.
            editTagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDiyTags();
                    editTagDialog = null;
                }
            });
        }
    }

    /**
     * Stores diyTags joined by commas, e.g. [x, y] as "x,y", and an empty list as "", which
     * editMoreTag reads back as no custom tags.
     */
    private void updateDiyTags() {
        if (diyTags != null) {
            if (diyTags.size() >= 0) {
                //更新自定义标签列表
                StringBuilder diyS = new StringBuilder();
                for (int i = 0; i < diyTags.size(); i++) {
                    diyS.append(i == diyTags.size() - 1 ? diyTags.get(i) : diyTags.get(i) + ",");
                }
                PreferenceUtils.setPrefString(this, "hdyl_diy_tag", diyS.toString());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop. Without the onCreate flag the bus is registered only while the
        // activity is started.
        if (!isOnCreateRegisterEventbus) {
            HermesEventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseChatHelper.onResume();
        // When the activity is already finishing, the current song path is cleared and Glide's
        // memory cache is released on the UI thread.
        if (isFinishing()) {
            common.nowSongPath = "";
            Log.d(TAG, "common.nowSongPath 1:" + common.nowSongPath);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HdylBaseActivity.this.clear();
                }
            });

        }
    }

    private void clear() {
        GlideApp.get(this).clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseChatHelper != null) {
            mBaseChatHelper.onPause();
        }
        // A finishing activity resets the statistics res, type and params, so they do not carry
        // over to the next screen.
        if (isFinishing()) {
            StatisticUtils.setRes(StatisticUtils.RES_NONE);
            StatisticUtils.setType(StatisticUtils.TYPE_NONE);
            StatisticUtils.setParams(StatisticUtils.PARAMS_NONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isOnCreateRegisterEventbus) {
            HermesEventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseChatHelper.onDestroy();
        // Pending messages are removed before the handler is nulled, so no delayed case runs after
        // destruction. Callbacks that arrive later find the null and skip posting.
        if (hdylHandler != null) {
            hdylHandler.removeCallbacksAndMessages(null);
        }
        if (isOnCreateRegisterEventbus) {
            HermesEventBus.getDefault().unregister(this);
        }

        hdylHandler = null;
    }

    void getAllUser(String gid) {
        // The rank request starts first, but both calls are async. The audience dialog receives
        // whatever mData holds when the member list arrives.
        getRichList();
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "group_member_new").add("groupid", gid);
        Net.post("http://api.carchat.example//hdylv2_4/group", requestParams, new ListParser<LiveInfoJson>("list") {
        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                if (result.getStatus() == 0) {
                    common.shownote("暂时未获取用户信息");
                } else {
                    dismissHdylDialog();
                    // A new HdylDialog is built and given the previous instance as its second
                    // argument.
                    mHdylDialog = new HdylDialog(HdylBaseActivity.this, mHdylDialog);
                    mHdylDialog.showLiveAllAudience(HdylBaseActivity.this, mHdylDialog, result.getResult(), mBaseChatHelper, mData);
                }
            }
        }, "获取所有听众");
    }

    public void deletekey() {
        mHdylDialog = new HdylDialog(HdylBaseActivity.this, mHdylDialog);
        mHdylDialog.setDeletekey(mHdylDialog, Hdyl.mSplendid);
    }

    public void getRichList() {
        // Fetches the rank of the current group and pads it to ten entries with blank
        // LiveInfoJson. Example: 7 results get 3 blanks, and 12 results are kept as they are.
        RequestParams params = new RequestParams("act", "rank");
        params.add("groupid", Hdyl.CUR_lIVE_ID);
        Net.post("http://api.carchat.example//hdylv2_4/livelist", params, new ListParser<LiveInfoJson>("lists") {
        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                if (result.getStatus() == 1) {
                    mData = result.getResult();
                    int size = mData.size();
                    int _size = 10 - size;
                    if (_size > 0) {
                        for (int i = 0; i < _size; i++) {
                            mData.add(new LiveInfoJson());
                        }
                    }
                }
            }
        }, "getRichList");
    }

    void getChannel(final String gid) {
        RequestParams requestParams = new RequestParams();
        // Fetches the channel totals and relays the response as HdylEvent 24. Parsing into a
        // JSONObject first means only valid JSON is posted.
        requestParams.add("act", "total").add("gid", gid);
        Net.post("http://api.carchat.example//hdylv2_4/livelist", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        HermesEventBus.getDefault()
                                .post(new HdylEvent(24, json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "获取频道乐币/乐豆信息");
    }

    public void getOtherCoin(String userId) {
        // Same pattern for a user's coins, relayed as HdylEvent 26.
        Net.post("http://api.carchat.example//hdylv2_4/user_center", new RequestParams()
                .add("act", "get_coin").add("to", userId), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        HermesEventBus.getDefault()
                                .post(new HdylEvent(26, json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "获取乐币");
    }

    public void getUser(final String userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "getinfo_new").add("to", userId);
        // Our position is sent only when both coordinates are non-zero, so an unknown location is
        // left out of the request.
        if (InCarApplication.myLongitude!=0&&InCarApplication.myLatitude!=0){
            requestParams.add("lng", InCarApplication.myLongitude)
                    .add("lat", InCarApplication.myLatitude);
        }
        Net.post("http://api.carchat.example//hdylv2_4/chat", requestParams, new ObjectParser<LiveInfoJson>("info") {
        }, new Net.Callback<LiveInfoJson>() {
            @Override
            public void callback(Result<LiveInfoJson> result) {
                if (result.getStatus() == 1) {
                    LiveInfoJson info = result.getResult();
                    if (info != null) {
                        mHdylDialog = new HdylDialog(HdylBaseActivity.this, mHdylDialog);
                        mHdylDialog.showLiveAudience(HdylBaseActivity.this, mHdylDialog, info, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The follow toggle works as in showCost, on the audience-dialog
                                // views. Without a token the scan-code screen is opened for a
                                // result with request code 1.
                                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(HdylBaseActivity.this, "accountToken", null))) {
                                    //没有token跳转到获取token页面
                                    Intent intent = new Intent(HdylBaseActivity.this, ScanCodeDialogActivity.class);
                                    intent.putExtra("isFromPlusILiveActivity", true);
                                    startActivityForResult(intent, 1);
                                } else {
                                    String type = info.getConcern();
                                    if ("1".equals(type) || "2".equals(type)) {
                                        mBaseChatHelper.getaddConcerns(info, 0);
                                        info.setConcern("0");
                                        ((TextView) mHdylDialog.findViewById(R.id.tv_audience_focus2)).setText(R.string.follow);
                                        mHdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.VISIBLE);
                                    } else {
                                        mBaseChatHelper.getaddConcerns(info, 1);
                                        info.setConcern("1");
                                        ((TextView) mHdylDialog.findViewById(R.id.tv_audience_focus2)).setText(R.string.Abolish_concern);
                                        mHdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                mHdylDialog.dismiss();// 取消
                            }
                        });
                    }
                }
            }
        }, "getinfo_new");
    }

    public void editTip(Context context, final LiveHelper helper, final ChatPresenter chatPresenter, final ArrayList<ChatContentBean> listData) {
        // Only one quick-message dialog exists at a time; an open one is closed before a new one
        // is built.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        tipDialog = new Dialog(context, R.style.dialog_keyboard);
        View converView = tipDialog.getLayoutInflater().inflate(
                R.layout.hdyl_dialog_edittip_new, (ViewGroup) findViewById(android.R.id.content), false);
        // Fixed 1450 x 750 params, after which AutoUtils.autoSize scales the inflated view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1450, 750);
        tipDialog.setContentView(converView, params);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        AutoUtils.autoSize(converView);

        final TextView mButton = (TextView) converView.findViewById(R.id.button_dialog_baseactivity);
        final TextView tvBarrage = (TextView) converView.findViewById(R.id.button_dialog_danmu);
        final TextView tvBarrageCoin = (TextView) converView.findViewById(R.id.button_dialog_danmu_coin);

        final TextView tvTip1 = (TextView) converView.findViewById(R.id.tv_1);
        final TextView tvTip2 = (TextView) converView.findViewById(R.id.tv_2);
        final TextView tvTip3 = (TextView) converView.findViewById(R.id.tv_3);
        final TextView tvTip4 = (TextView) converView.findViewById(R.id.tv_4);
        final TextView tvTip5 = (TextView) converView.findViewById(R.id.tv_5);
        final TextView tvTip6 = (TextView) converView.findViewById(R.id.tv_6);

        // The six labels are filled from the first six entries of listData. Example: with four
        // entries the fifth and sixth keep their layout text, and their clicks do nothing.
        final TextView[] tv = {tvTip1, tvTip2, tvTip3, tvTip4, tvTip5, tvTip6};

        final int size = listData.size();
        final int tvSize = tv.length;

        for (int i = 0; i < size; i++) {
            if (i < tvSize) {
                tv[i].setText(listData.get(i).getTag());
            }
        }

        tvTip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label i sends entry i as a quick message through the live helper and/or the chat
                // presenter, whichever is non-null, then closes the dialog. The size checks guard
                // against lists shorter than six.
                if (size > 0 && tvSize > 0) {
                    ChatContentBean bean = listData.get(0);
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        tvTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size > 1 && tvSize > 1) {
                    ChatContentBean bean = listData.get(1);
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        tvTip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size > 2 && tvSize > 2) {
                    ChatContentBean bean = listData.get(2);
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        tvTip4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size > 3 && tvSize > 3) {
                    ChatContentBean bean = listData.get(3);
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        tvTip5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size > 4 && tvSize > 4) {
                    ChatContentBean bean = listData.get(4);
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        tvTip6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size > 5 && tvSize > 5) {
                    ChatContentBean bean = listData.get(5);

                    com.beltevik.hdyl.im.message.Message message = new TextMessage(bean.getContent(), HDYLConstants.AVIMCMD_LIVE_QUICKMSG, bean.getHost_nick_val(), "");

                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                }
            }
        });

        final EditText mEditText = converView
                .findViewById(R.id.edittext_dialog_baseactivity);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mButton.setVisibility(View.VISIBLE);
        tvBarrage.setVisibility(View.VISIBLE);
        tvBarrageCoin.setVisibility(View.VISIBLE);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Sends on the IME send action or on an Enter key-down. Empty text sends nothing
                // but is still reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    final String editMessage = mEditText.getText().toString();
                    if (!editMessage.isEmpty()) {
                        com.beltevik.hdyl.im.message.Message message = new TextMessage(editMessage);
                        if (helper != null) {
                            helper.sendMessage(message.getMessage());
                        }

                        if (chatPresenter != null) {
                            chatPresenter.sendMessage(message.getMessage());
                        }

                        if (tipDialog != null) {
                            tipDialog.cancel();
                        }
                    }

                    mEditText.setText(R.string.empty);
                    handled = true;
                }
                return handled;
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back released in the field closes the dialog and clears the text; returning
                // false lets the key go on to its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }

                    if (!isFinishing()) {
                        mEditText.setText(R.string.empty);
                        mEditText.clearFocus();
                    }
                }
                return false;
            }
        });

        // Focus is requested only once the dialog is showing, so the keyboard can attach to the
        // field.
        if (tipDialog != null && tipDialog.isShowing()) {
            mEditText.requestFocus();
            mEditText.setFocusableInTouchMode(true);
            mEditText.setFocusable(true);
        }

        // Cancel and dismiss both clear the field and hide the soft keyboard through the field's
        // window token.
        tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    mEditText.setText(R.string.empty);
                    mEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    }
                }
            }
        });

        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mEditText.setText(R.string.empty);
                mEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            }
        });

        // The send button sends non-empty text and then always closes the dialog and clears the
        // field.
        mButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String editMessage = mEditText.getText().toString();
                if (!"".equals(editMessage)) {
                    com.beltevik.hdyl.im.message.Message message = new TextMessage(editMessage);
                    if (helper != null) {
                        helper.sendMessage(message.getMessage());
                    }

                    if (chatPresenter != null) {
                        chatPresenter.sendMessage(message.getMessage());
                    }
                }

                if (tipDialog != null) {
                    tipDialog.cancel();
                }
                mEditText.setText(R.string.empty);
            }
        });

        tvBarrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The barrage needs an account token. Without one the scan-code screen opens for a
                // result, and the dialog stays open.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "accountToken", null))) {
                    //没有token跳转到获取token页面
                    Intent intent = new Intent(context, ScanCodeDialogActivity.class);
                    intent.putExtra("isFromPlusILiveActivity", true);
                    startActivityForResult(intent, 1);
                } else {
                    String editMessage = mEditText.getText().toString();
                    if (!"".equals(editMessage)) {
                        getBarrage(editMessage);
                    }

                    if (tipDialog != null) {
                        tipDialog.cancel();
                    }
                    mEditText.setText(R.string.empty);
                }
            }
        });
    }

    public void allotServerSucc(boolean success, final HdylSplendid hdylSplendid) {
        // success true starts a customer-service call. false opens the leave-a-message dialog for
        // that service id instead.
        if (success) {
            dismissHdylDialog();
            if (mHdylDialog == null) {
                mHdylDialog = new HdylDialog(this, null);
            }

            // Cancel stops the ringtone, tells the server with the cid, clears every pending
            // handler message, and sets code to 11 so a 1006 still in flight cannot schedule
            // another poll.
            tvConnectSucc = mHdylDialog.showServerConnecting(mHdylDialog, hdylSplendid, new View.OnClickListener() {
                @Override
                public void onClick(View v) {//取消客服聊天
                    if (mBaseChatHelper != null) {
                        mBaseChatHelper.startRingtone("stop");
                    }
                    Net.post("http://api.carchat.example//hdyl/room",
                            new RequestParams().add("act", "sercancel")
                                    .add("sid", hdylSplendid.getCid()).add("wid", Myself.get().getWid()),
                            new NoParser(), new Net.Callback<String>() {
                                @Override
                                public void callback(Result<String> result) {
                                }
                            }, "取消客服聊天");
                    if (hdylHandler != null) {
                        hdylHandler.removeMessages(HANDLER1006);
                        hdylHandler.removeCallbacksAndMessages(null);
                    }
                    code = 11;//不再请求客服
                }
            });
            tvConnectSucc.setText(R.string.I_am_calling_the_traveling_customer_service);

            // The ringtone rings through the call. code was reset to 0 just above so judge starts
            // a fresh ten-poll budget, and the target is kept in two places for the HANDLER1008
            // retries.
            if (mBaseChatHelper != null) {
                mBaseChatHelper.startRingtone("start");
            }
            //在呼叫状态
            code = 0;
            Hdyl.mSplendid = hdylSplendid;
            mhdylSplendid = hdylSplendid;
            judge(hdylSplendid);
        } else {//无客服编辑要发送的 客服消息
            // No agent available: a LeaveMsgToSerDialog addressed to the service's cid lets the
            // user write a message.
            Hdyl.isNoChatBigViewpager = true;
            LeaveMsgToSerDialog mDialog = new LeaveMsgToSerDialog();
            mDialog.initLeaveMsgDialog(this);
            mDialog.setSid(hdylSplendid.getCid());
            mDialog.show();
        }
    }

    private void judge(final HdylSplendid hdylSplendid) {
        // One poll per call. Polls 1 to 10 query getmyser and post HANDLER1006, which schedules
        // the next call after 30 s; the eleventh call (about 300 s after the first) cancels the
        // call.
        code++;
        if (code <= 10) {
            // From the third poll on, the status text switches to the reconnect string.
            if (code > 2) {
                if (tvConnectSucc != null) {
                    tvConnectSucc.setText(R.string.The_current_customer_service_busy_is_for_you_to_reconnect_customer_service);
                }
            }
            Net.post("http://api.carchat.example//hdyl/room", new RequestParams().add("act", "getmyser")
                    .add("wid", Myself.get().getWid()), new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    // Status 0 closes the call dialog and stops the ringtone; any other status
                    // keeps it ringing.
                    if (result.getStatus() == 0) {

                        if (mHdylDialog != null) {
                            if (mHdylDialog.isShowing()) {
                                mHdylDialog.dismiss();
                            }
                        }
                        if (mBaseChatHelper != null) {
                            mBaseChatHelper.startRingtone("stop");
                        }
                    } else {
                        if (mBaseChatHelper != null) {
                            mBaseChatHelper.startRingtone("start");
                        }
                    }
                }
            }, "判断与客服连接");

            if (hdylHandler != null) {
                hdylHandler.sendEmptyMessage(HANDLER1006);
            }

        } else {
            // Over budget: code is fixed at 11, every pending message is dropped, and the dialog
            // and ringtone are stopped. The server is then told to cancel with the target's uid.
            code = 11;
            if (hdylHandler != null) {
                hdylHandler.removeMessages(HANDLER1006);
                hdylHandler.removeCallbacksAndMessages(null);
            }
            if (mHdylDialog != null) {
                if (mHdylDialog.isShowing()) {
                    mHdylDialog.cancel();
                }
            }
            if (mBaseChatHelper != null) {
                mBaseChatHelper.startRingtone("stop");
            }

            Net.post("http://api.carchat.example//hdyl/room",
                    new RequestParams().add("act", "sercancel")
                            .add("sid", hdylSplendid.getUid()).add("wid", Myself.get().getWid()),
                    new NoParser(), new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (hdylHandler != null) {
                                hdylHandler.removeCallbacksAndMessages(null);
                                hdylHandler.removeMessages(HANDLER1006);
                            }
                        }
                    }, "取消客服聊天2");

        }
    }

    public void showOneClickConcern(ArrayList<HdylSplendid> concernlist, View.OnClickListener itemListener) {
        // Any open dialog is closed first, and the single HdylDialog is then reused for the
        // concern list.
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        mHdylDialog.showOneClickConcern(mHdylDialog, concernlist, itemListener);
    }

    public void showCustomImageCode(final int type) {
        dismissHdylDialog();
        if (mHdylDialog == null) {
            mHdylDialog = new HdylDialog(this, null);
        }
        mHdylDialog.showCustomdialog(mHdylDialog, type);
    }

    /**
     * Consecutive slow NetDelayEvent reports, and the offline dialog they open;
     * cancelNetErrorDialog resets both.
     */
    private int recvTimeNum;
    private HdylOffLineDialog hdylOffLineDialog;

    void showNetErrorDialog() {
        // A new dialog is made only when none exists or the current one is not showing. Its cancel
        // goes through cancelNetErrorDialog, so the counter and field are cleared too.
        if (hdylOffLineDialog == null || !hdylOffLineDialog.isShow()) {
            hdylOffLineDialog = new HdylOffLineDialog(this) {
                @Override
                public void cancel() {
                    cancelNetErrorDialog();
                }
            };
            // While Hdyl.isShowError is set, the dialog object is created but not shown; onNet
            // later drops it because isShow is false.
            if (!Hdyl.isShowError) {
                hdylOffLineDialog.showDialog(4);
            }
        }
    }

    void cancelNetErrorDialog() {
        if (hdylOffLineDialog != null) {
            recvTimeNum = 0;
            hdylOffLineDialog.cancelDialog();
            hdylOffLineDialog = null;
        }
    }

    public void getBarrage(String message) {
        // Blank text is refused. The length limit is 30 GBK bytes, e.g. 15 CJK characters or 30
        // letters.
        try {
            if (message.trim().isEmpty()) {
                common.shownote("请输入文字");
                return;
            } else if (message.getBytes("GBK").length > 30) {
                common.shownote("您输入的弹幕过长，请输入1-30字符");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sends the barrage to the current group. On success the coin and le_coin balances
        // returned are cached; on failure HdylEvent 33 goes out.
        Net.post("http://api.carchat.example//hdylv2_4/chat", new RequestParams("act", "barrage").add("groupid", Hdyl.CUR_lIVE_ID)
                .add("content", "" + message), new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.showTest("发送成功");

                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        if (json.has("coin")) {
                            Myself.get().setCoin(json.getLong("coin"));
                            Myself.get().writeToCache(getApplicationContext());
                        }

                        if (json.toString().contains("le_coin")) {
                            Myself.get().setLe_coin(json.getLong("le_coin"));
                            Myself.get().writeToCache(getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HermesEventBus.getDefault().post(new HdylEvent(33));
                }
            }
        }, "弹幕");
    }

    public void replaceFragment(FragmentManager manager, int layoutId, Fragment fragment) {
        // Commits with state loss allowed, so the replace works even after onSaveInstanceState,
        // but it may be lost if the activity is later restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragmentAdd(FragmentManager manager, int layoutId, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(layoutId, fragment);
        // Same as replaceFragment but adds the step to the back stack, so Back returns to the
        // previous fragment.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

}
