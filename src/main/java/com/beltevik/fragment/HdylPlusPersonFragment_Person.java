/*
 * Shows the signed-in user's profile page inside the person-center activity, or a login prompt
 * when no account token is stored. loadData picks one of the two states, and later the
 * login-success event (message 36) and the scan event with code 4 switch between them over the
 * HermesEventBus registration made in loadData. In the signed-in state, initView wires one click
 * listener to the editable controls and initData paints them from the Myself singleton.
 * HdylPersonHelper loads and edits profile data and reports back through showSelfInfo and
 * updateSelfInfo, which forwards codes as messages to MyHandler. setHead and setbg replace an
 * image that failed to load with the first entry of the Hdyl default lists and save that choice on
 * the server.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylPlusPersonCenter_Person_PictureSettingActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.presenters.HdylPersonHelper;
import com.beltevik.presenters.viewinface.PersonView;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylPlusPersonFragment_Person extends HdylBaseFragment implements PersonView {

    @BindView(R.id.rl_sex_boy)
    RelativeLayout rl_sex_boy;
    @BindView(R.id.rl_sex_girl)
    RelativeLayout rl_sex_girl;
    @BindView(R.id.iv_sex_boy)
    ImageView iv_sex_boy;
    @BindView(R.id.iv_sex_girl)
    ImageView iv_sex_girl;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_pop)
    TextView tv_pop;
    @BindView(R.id.tv_pop_music)
    TextView tv_pop_music;
    @BindView(R.id.iv_bg_loading)
    QMUILoadingView iv_bg_loading;
    @BindView(R.id.iv_cover_loading)
    QMUILoadingView iv_cover_loading;
    @BindView(R.id.iv_head_loading)
    QMUILoadingView iv_head_loading;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_changeBg)
    TextView tv_changeBg;
    @BindView(R.id.tv_changeCover)
    TextView tv_changeCover;

    @BindView(R.id.ll3)
    RelativeLayout ll3;

    @BindView(R.id.fragment_person_logout)
    LinearLayout mLogout;

    @BindView(R.id.fragment_person_center)
    LinearLayout mPersonCenter;

    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;

    @BindView(R.id.login_tv)
    TextView tvLogin;

    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;

    /**
     * Only created in the signed-in paths (and in onActivityResult), so it stays null while the
     * login prompt is shown; the click listener reads it at click time, not when initView runs.
     */
    private HdylPersonHelper mPersonHelper;
    /**
     * Created in the signed-in paths or lazily in updateSelfInfo, and cleared in onDestroyView
     * after its queue is emptied.
     */
    private MyHandler handler;
    /**
     * Static, so one flag is shared by every instance of this fragment; it is true only while a
     * logout request is in flight.
     */
    private static boolean isLoginOff = false;

    /**
     * Indexed by the Integer tag of the TextView sent with message 261, so that tag must lie in
     * 0..7 to match these eight entries.
     */
    private static final int[] tips = new int[]{
            R.string.hdyl_edittext_tips00, R.string.hdyl_edittext_tips01, R.string.hdyl_edittext_tips02
            , R.string.hdyl_edittext_tips03, R.string.hdyl_edittext_tips04, R.string.hdyl_edittext_tips05
            , R.string.hdyl_edittext_tips06, R.string.hdyl_edittext_tips07
    };

    private HdylPlusPersonCenterActivity hdylPlusPersonCenterActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity;
        // the field is later used as the context for Myself.writeToCache.
        hdylPlusPersonCenterActivity = (HdylPlusPersonCenterActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hdyl_plus_person_fragment_person;
    }

    @Override
    public void loadData(Bundle args) {
        // Registered in both branches because later events flip the page between prompt and
        // profile; onDestroyView undoes this registration.
        HermesEventBus.getDefault().register(this);
        // A missing or empty accountToken means not signed in; loginoff clears this same key after
        // a successful logout.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {//未登录
            mLoginPrompt.setVisibility(View.VISIBLE);
            mPersonCenter.setVisibility(View.GONE);

            SpannableString spannableString = new SpannableString(tvLogin.getText());
            // Colors the characters from index 2 up to length minus 2, leaving two plain
            // characters at each end; for an 8-character text, indices 2 to 5 are colored. A text
            // shorter than four characters gives an end below the start, which setSpan rejects.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);

            mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is matched in onActivityResult, where a true refreshPage
                    // extra turns into login event 36.
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class),1);
                }
            });
        } else {//已登录
            mLoginPrompt.setVisibility(View.GONE);
            mPersonCenter.setVisibility(View.VISIBLE);
            // initView runs before the helper exists, which works because the listener only
            // touches mPersonHelper when a click happens; getHdylInfo then reports back through
            // showSelfInfo or updateSelfInfo.
            initView();
            initData();
            handler = new HdylPlusPersonFragment_Person.MyHandler(this);
            mPersonHelper = new HdylPersonHelper(this);
            mPersonHelper.getHdylInfo();
        }

    }

    private void initView() {
        //点击事件
        NoDoubleClickListener myClickListener = new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                // While any of these Hdyl flags is set, every action in this listener, logout
                // included, is blocked with a dialog.
                if (Hdyl.isNowChatting || Hdyl.isInChatingAudit || Hdyl.isLiving){
                    dialog.show1buttom_notitle(view.getContext(), "您正在对话中，如需修改对话设置\n请结束当前对话");
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_sex_boy:
                    case R.id.rl_sex_boy:
                        // The request is sent only when the value actually changes, from 2 to 1
                        // here and from 1 to 2 below; any other stored value sends nothing for
                        // either button.
                        if (Myself.get().getSex()==2)
                        mPersonHelper.updateSelfInfo("sex",1);
                        break;
                    case R.id.iv_sex_girl:
                    case R.id.rl_sex_girl:
                        if (Myself.get().getSex() == 1)
                        mPersonHelper.updateSelfInfo("sex",2);
                        break;
                    case R.id.tv_nick:
                        mPersonHelper.updateSelfInfo("nick", getActivity());
                        break;
                    case R.id.tv_pop:
                        mPersonHelper.updateSelfInfo("tip", getActivity());
                        break;
                    case R.id.tv_pop_music:
                        mPersonHelper.updateSelfInfo("music", getActivity());
                        break;
                    case R.id.tv_changeBg:
                    case R.id.iv_bg:
                        if (Hdyl.isLoginSuccess) {
                            Intent bgIntent = new Intent(getActivity(), HdylPlusPersonCenter_Person_PictureSettingActivity.class);
                            // The type extra selects what the picture screen edits: 3 here, 2 for
                            // the cover and 1 for the head. Only the head is started for a result,
                            // with request code 2, while onActivityResult reacts to result code 3
                            // whatever the request code was.
                            bgIntent.putExtra("type", 3);
                            startActivity(bgIntent);
                        } else {
                            common.shownote("当前未登录成功");
                        }
                        break;
                    case R.id.tv_changeCover:
                    case R.id.iv_cover:
                        if (Hdyl.isLoginSuccess) {
                            Intent coverIntent = new Intent(getActivity(), HdylPlusPersonCenter_Person_PictureSettingActivity.class);
                            coverIntent.putExtra("type", 2);
                            startActivity(coverIntent);
                        } else {
                            common.shownote("当前未登录成功");
                        }
                        break;
                    case R.id.iv_head:
                        if (Hdyl.isLoginSuccess) {
                            Intent headIntent = new Intent(getActivity(), HdylPlusPersonCenter_Person_PictureSettingActivity.class);
                            headIntent.putExtra("type", 1);
                            startActivityForResult(headIntent,2);
                        } else {
                            common.shownote("当前未登录成功");
                        }
                        break;
                    case R.id.fragment_person_logout://退出登录
                        loginoff();
                        break;
                }
            }
        };
        mLogout.setOnClickListener(myClickListener);
        tv_nick.setOnClickListener(myClickListener);
        rl_sex_boy.setOnClickListener(myClickListener);
        rl_sex_girl.setOnClickListener(myClickListener);
        iv_sex_boy.setOnClickListener(myClickListener);
        iv_sex_girl.setOnClickListener(myClickListener);
        tv_pop.setOnClickListener(myClickListener);
        tv_pop_music.setOnClickListener(myClickListener);
        tv_changeBg.setOnClickListener(myClickListener);
        tv_changeCover.setOnClickListener(myClickListener);
        iv_head.setOnClickListener(myClickListener);
        iv_cover.setOnClickListener(myClickListener);
        iv_bg.setOnClickListener(myClickListener);
        // INVISIBLE keeps ll3's space in the layout, so the rows below it do not move up.
        if (6 == common.isLowVersion()) {
            ll3.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // The null checks on views allow this to run again from showSelfInfo without failing on a
        // view that is not bound.
        if (Myself.get().getNickName() != null && tv_nick != null)
            tv_nick.setText(Myself.get().getNickName());
        setSex(Myself.get().getSex());
        if (Myself.get().getBubble() != null && tv_pop != null)
            tv_pop.setText(Myself.get().getBubble());
        // The same drawable is passed as both image and placeholder, with no callback.
        if (iv_sex_boy != null) {
            GlideLoading.into(getActivity(), R.drawable.plus_person_boy
                    , R.drawable.plus_person_boy
                    , 0
                    , iv_sex_boy,null);
        }
        if (iv_sex_girl != null) {
            GlideLoading.into(getActivity(), R.drawable.plus_person_girl
                    , R.drawable.plus_person_girl
                    , 0
                    , iv_sex_girl,null);
        }
        // The callback gets a null bitmap when the avatar cannot be loaded, which triggers setHead
        // to pick a default; the loading spinner is hidden in both outcomes.
        GlideLoading.into(this
                , UrlParse.Parse(Myself.get().getAvatar())
                , 0
                , 0
                , iv_head,
                new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        if (bitmap == null) {
                            setHead();
                        }
                        if (null != iv_head_loading)
                        iv_head_loading.setVisibility(View.GONE);
                    }
                });
        // Same pattern as the avatar: a failed background load falls back to setbg.
        GlideLoading.into(this
                , UrlParse.Parse(Myself.get().getBg())
                , 0
                , 0
                , iv_bg,
                new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        if (bitmap == null) {
                            setbg();
                        }
                        if (null != iv_head_loading)
                            iv_bg_loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Posts the stored token to the logout endpoint. On status 1 it clears the token, calls
     * DoLogin(false) and posts WeiXinScanEvent(4), which onWeiXinScanEvent turns back into the
     * login prompt. Any other status only shows a note.
     */
    private void loginoff() {//退出当前登录
        if (isLoginOff) {
            common.shownote("请勿重复点击");
            return;
        }
        // Set before the request so a second tap before the callback only shows a note; the
        // callback resets it whatever the status, so a failed logout can be retried.
        isLoginOff = true;
        RequestParams params = new RequestParams("act", "loginoff");
        params.add("token", PreferenceUtils.getPrefString(mActivity, "accountToken", null));

        Net.post("http://auth.appserver.example/weixin/incar.php", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    common.shownote("已退出登录");
                    // Storing null makes the token check in loadData treat the user as signed out
                    // on the next load.
                    PreferenceUtils.setPrefString(mActivity, "accountToken", null);//清楚手机缓存的token
                    webutils_andnet.DoLogin(false);
                    // Sent on the bus rather than applied here, so this fragment and any other
                    // subscriber react to the same logout.
                    HermesEventBus.getDefault().post(new WeiXinScanEvent(4));
                } else {
                    common.shownote("退出失败");
                }
                isLoginOff = false;
            }
        }, "loginoff");
    }

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        // Only message 36 is handled; it repeats the signed-in setup of loadData, replacing the
        // handler and helper with new ones and setting the click listeners again.
        switch (event.getMsg()) {
            case 36://登录成功
                mLoginPrompt.setVisibility(View.GONE);
                mPersonCenter.setVisibility(View.VISIBLE);
                initView();
                initData();
                handler = new HdylPlusPersonFragment_Person.MyHandler(this);
                mPersonHelper = new HdylPersonHelper(this);
                mPersonHelper.getHdylInfo();
                break;
        }
    }

    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event){
        // Only code 4, posted by loginoff, is handled; it rebuilds the same prompt as the
        // signed-out branch of loadData.
        switch (event.getCode()){
            case 4://退出登录
                mLoginPrompt.setVisibility(View.VISIBLE);
                mPersonCenter.setVisibility(View.GONE);

                SpannableString spannableString = new SpannableString(tvLogin.getText());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")), 2, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLogin.setText(spannableString);

                mLoginPromptLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class),1);
                    }
                });

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing pending callbacks and messages keeps queued updates from reaching views that
        // are no longer bound.
        HermesEventBus.getDefault().unregister(this);
        Log.e(TAG, "onDestroyView() called");
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: " );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Request code 1 comes from the scan dialog; a true refreshPage extra is posted as event
        // 36 so the page switches to the signed-in state through onHdylEvent.
        if (requestCode == 1 && data != null && data.getBooleanExtra("refreshPage",false)){
            HermesEventBus.getDefault().post(new HdylEvent(36));
        }
        // A result code of 3 with data makes the helper fetch the profile again, creating the
        // helper first on this path.
        if (data != null &&  resultCode == 3) {
            if (mPersonCenter == null){
                mPersonHelper = new HdylPersonHelper(this);
            }
            mPersonHelper.getHdylInfo();
        }
    }

    //刷新界面数据
    private void setSex(int sex) {
        // A sex of 1 highlights the boy row and any other value, 0 included, highlights the girl
        // row; nothing happens until both rows are bound.
        if (null != rl_sex_boy && null != rl_sex_girl) {
            if (1 == sex) {
                rl_sex_boy.setBackgroundResource(R.drawable.hdyl_shape7);
                rl_sex_girl.setBackgroundResource(R.drawable.back_shape_hdyl_selector_13);
            } else {
                rl_sex_girl.setBackgroundResource(R.drawable.hdyl_shape7);
                rl_sex_boy.setBackgroundResource(R.drawable.back_shape_hdyl_selector_13);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showSelfInfo() {
        initData();
    }

    @Override
    public void updateSelfInfo(int code, final Object obj) {
        // Recreated here because onDestroyView may have cleared it, or this callback may arrive
        // before a signed-in setup made one.
        if (handler == null) {
            handler = new HdylPlusPersonFragment_Person.MyHandler(HdylPlusPersonFragment_Person.this);
        }
        // Codes 257 and 260 carry no payload, while 261 and 262 pass obj through the message; any
        // other code is ignored.
        switch (code) {
            case 257:
                handler.sendEmptyMessage(257);
                break;
            case 260:
                handler.sendEmptyMessage(260);
                // The nick is also set directly here, besides the refresh done when message 260 is
                // handled.
                tv_nick.setText(Myself.get().getNickName());
                break;
            case 261:
                Message msg = Message.obtain();
                msg.what = code;
                msg.obj = obj;
                handler.sendMessage(msg);
                break;
            case 262:
                Message msgs = Message.obtain();
                msgs.what = code;
                msgs.obj = obj;
                handler.sendMessage(msgs);
                break;
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; each
     * case reads the reference again. Handler() binds to the looper of the thread that constructs
     * it.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HdylPlusPersonFragment_Person> mActivity;

        public MyHandler(HdylPlusPersonFragment_Person activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                switch (msg.what) {
                    //头像
                    case 257:
                        // Refreshes the sex highlight, then swaps the avatar only if the current
                        // one is a default for the other sex; a custom avatar causes a return. For
                        // example, after switching to sex 1 with an avatar from girllist, the last
                        // path segment of boylist's first entry is sent as the new head. If either
                        // list is null, the membership check is skipped.
                        String url = "";
                        mActivity.get().setSex(Myself.get().getSex());
                        //使用头像后设置为相应头像
                        if (Hdyl.boylist != null && Hdyl.girllist != null) {
                            if (!(Myself.get().getSex() == 1 ? Hdyl.girllist : Hdyl.boylist).contains(Myself.get().getAvatar())) {
                                return;
                            }
                        }
                        if (Myself.get().getSex() == 1) {
                            if (Hdyl.boylist != null && Hdyl.boylist.size() != 0)
                                url = Hdyl.boylist.get(0);
                        } else {
                            if (Hdyl.girllist != null && Hdyl.girllist.size() != 0)
                                url = Hdyl.girllist.get(0);
                        }
                        // Only the file name after the last slash is sent; for a url ending in
                        // "a/b.png", head is "b.png".
                        String[] names = url.split("/");
                        final RequestParams requestParams = new RequestParams();
                        requestParams.add("act", "save_uinfo");
                        requestParams.add("token", sessioninfo.token);
                        requestParams.add("head", names[names.length - 1]);
                        Net.post("http://api.appserver.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
                            @Override
                            public void callback(Result<String> result) {
                                // The fragment may be gone by the time the server answers, and
                                // then the result is dropped.
                                HdylPlusPersonFragment_Person fragment = mActivity.get();
                                if (fragment == null) {
                                    return;
                                }
                                if (result.getStatus() == 1) {
                                    // The sex is read again at callback time, so the avatar
                                    // follows the sex stored when the server answered.
                                    if (Myself.get().getSex() == 1) {
                                        GlideLoading.into(mActivity.get(), UrlParse.Parse(Hdyl.boylist.get(0)), 0, 0, mActivity.get().iv_head,null);
                                        Myself.get().setAvatar(Hdyl.boylist.get(0));
                                        Myself.get().writeToCache(mActivity.get().hdylPlusPersonCenterActivity);
                                    } else {
                                        GlideLoading.into(mActivity.get(), UrlParse.Parse(Hdyl.girllist.get(0)), 0, 0, mActivity.get().iv_head,null);
                                        Myself.get().setAvatar(Hdyl.girllist.get(0));
                                        Myself.get().writeToCache(mActivity.get().hdylPlusPersonCenterActivity);
                                    }
                                }
                            }
                        },"修改性别");
                        break;
                    //昵称
                    case 260:
                        if (mActivity.get().tv_nick != null) {
                            mActivity.get().tv_nick.setText(Myself.get().getNickName());
                        }
                        break;
                    case 261:
                        // msg.obj must be a TextView whose tag is an Integer, since the tag
                        // indexes tips.
                        TextView tv = (TextView) msg.obj;
                        tv.setText(tips[(int) tv.getTag()]);
                        break;
                    case 262:
                        if (mActivity.get().tv_pop != null){
                            // The string form of the payload becomes the bubble text and is
                            // written to the cache; the nick is refreshed as well.
                            mActivity.get().tv_pop.setText(String.valueOf(msg.obj));
                            Myself.get().setBubble(String.valueOf(msg.obj));
                            Myself.get().writeToCache(mActivity.get().hdylPlusPersonCenterActivity);
                        }
                        if (mActivity.get().tv_nick != null) {
                            mActivity.get().tv_nick.setText(Myself.get().getNickName());
                        }
                        break;
                }
            }
        }
    }

    /**
     * 头像加载失败时，改用默认头像
     */
    private void setHead() {
        // isShowHead lets only one replacement request run at a time and is set back to true in
        // the callback whatever the status. Both default lists must be non-empty, and the first
        // entry for the user's sex is chosen. The reload after success passes no listener, so a
        // failing default cannot call this method again.
        if (Hdyl.isShowHead && Hdyl.boylist != null && Hdyl.girllist != null && Hdyl.boylist.size() != 0 && Hdyl.girllist.size() != 0) {
            Hdyl.isShowHead = false;
            String url;
            if (Myself.get().getSex() == 1) {
                url = Hdyl.boylist.get(0);
            } else {
                url = Hdyl.girllist.get(0);
            }
            final String finalUrl = url;
            String[] names = url.split("/");
            RequestParams requestParams = new RequestParams();
            requestParams.add("act", "save_uinfo");
            requestParams.add("token", sessioninfo.token);
            // As in MyHandler, the server gets only the file name from the chosen url.
            requestParams.add("head", names[names.length - 1]);
            Net.post("http://api.appserver.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        if (Myself.get().getSex() == 1) {
                            Myself.get().setAvatar(Hdyl.boylist.get(0));
                        } else {
                            Myself.get().setAvatar(Hdyl.girllist.get(0));
                        }
                        GlideLoading.into(HdylPlusPersonFragment_Person.this, UrlParse.Parse(finalUrl), 0, 0, iv_head,null);
                    }
                    Hdyl.isShowHead = true;
                }
            },"保存头像1");
        }
    }

    /**
     * 背景加载失败时，改用默认背景
     */
    private void setbg() {
        // Same scheme as setHead for the background: the first entry of bigbacklist is saved under
        // the back parameter, and isShowBg blocks a second request until the callback resets it.
        if (Hdyl.isShowBg && Hdyl.bigbacklist != null && Hdyl.bigbacklist.size() != 0) {
            final String url = Hdyl.bigbacklist.get(0);
            Hdyl.isShowBg = false;
            String[] names = url.split("/");
            RequestParams requestParams = new RequestParams();
            requestParams.add("act", "save_uinfo");
            requestParams.add("token", sessioninfo.token);
            requestParams.add("back", names[names.length - 1]);
            Net.post("http://api.appserver.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    if (result.getStatus() == 1) {
                        // The full url is stored locally while only its file name went to the
                        // server.
                        Myself.get().setBg(url);
                        GlideLoading.into(HdylPlusPersonFragment_Person.this, UrlParse.Parse(url), 0, 0, iv_bg,null);
                    }
                    Hdyl.isShowBg = true;
                }
            },"保存back");
        }
    }
}
