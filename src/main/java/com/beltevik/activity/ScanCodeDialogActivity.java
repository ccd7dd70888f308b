/*
 * Runs a QR-code login screen. On each resume it asks the login server for signing parameters,
 * passes them to the DiffDev OAuth SDK, and shows the QR bitmap the SDK returns. The activity is
 * its own OAuthListener, so the SDK drives it through onAuthGotQrcode, onQrcodeScanned and
 * onAuthFinish. A success code sends the auth code back to the server, and the returned token is
 * saved under the "accountToken" preference before a delayed DoLogin. HermesEventBus events decide
 * how the screen closes after login, or ask for a new code. Every restart goes through
 * getScanLink, which stops the previous auth session before starting the next.
 */
package com.beltevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.BaseActivity;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.util.PreferenceUtils;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 扫码登录
 */
public class ScanCodeDialogActivity extends BaseActivity implements OAuthListener {

    @BindView(R.id.fragment_person_scanner)
    RelativeLayout mPersonScanner;
    @BindView(R.id.code_login_tv)
    TextView loginTv;
    @BindView(R.id.back_to_scan)
    TextView backToScan;
    @BindView(R.id.account_scanner_code)
    ImageView accountScannerCode;
    @BindView(R.id.account_scanner_ll)
    LinearLayout accountScannerLL;
    @BindView(R.id.iv_exit)
    ImageView iv_exit;
    @BindView(R.id.account_scanner_logon)
    ImageView accountScannerLogon;
    @BindView(R.id.fragment_person_load_scan_fail)
    RelativeLayout mPersonLoadScanFail;

    /**
     * SDK handle created in initViews; getScanLink and onDestroy strip its listeners and stop it
     * before reuse or teardown.
     */
    private IDiffDevOAuth oauth;
    /**
     * onDestroy sets this to null, so getUserInfo falls back to a fresh Handler if its response
     * arrives after destruction.
     */
    private Handler handler = new Handler();
    private HdylDialog settingDatedialog;
    /**
     * Server time in seconds from the last getLoginInfo response; isEffectiveScope multiplies it
     * by 1000 to compare it against the device clock.
     */
    private long timestamp;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setContentView(R.layout.scanner_code_layout);
        ButterKnife.bind(this);
        HermesEventBus.getDefault().register(this);
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the link here rather than in loadData means every return to the foreground
        // discards the old QR code and starts a new session.
        getScanLink();
    }


    @Override
    public void openDrawerListener() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (settingDatedialog != null && settingDatedialog.isShowing()) {
            settingDatedialog.dismiss();
            settingDatedialog = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (settingDatedialog != null && settingDatedialog.isShowing()) {
            settingDatedialog.dismiss();
            settingDatedialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed and auth stopped here so the SDK cannot call onAuthGotQrcode or
        // onAuthFinish on a destroyed activity.
        HermesEventBus.getDefault().unregister(this);
        if (oauth != null) {
            oauth.removeAllListeners();
            oauth.stopAuth();
        }
        handler = null;
    }

    @OnClick({R.id.fragment_person_reload, R.id.back_to_scan, R.id.iv_exit, R.id.iv_exits})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the back-to-scan button and the reload button on the failure panel clear any
            // saved token, so a half-finished login cannot leave a stale token behind, and then
            // fetch a new QR code.
            case R.id.back_to_scan:
            case R.id.fragment_person_reload: {
                // 清除当前保存的账号token
                if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(InCarApplication.getContext(), "accountToken", null))) {
                    PreferenceUtils.setPrefString(this, "accountToken", null);
                }
                getScanLink();
                break;
            }
            // Either close button just finishes, with no result set.
            case R.id.iv_exit:
            case R.id.iv_exits:
                finish();
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event) {
        switch (event.getCode()) {
            // Code 3 is handled as a completed login. The sticky HdylEvent(1) is skipped when the
            // launch intent has isFromPlusILiveActivity. When isBuyChannel is set, HdylEvent(34)
            // is posted instead of navigating, and this activity's own onHdylEvent finishes on 34.
            // Otherwise jumpChargePage opens the person center with type 7, or the activity
            // returns result 1 with refreshPage.
            case 3:
                if (!getIntent().getBooleanExtra("isFromPlusILiveActivity", false)) {
                    HermesEventBus.getDefault().postSticky(new HdylEvent(1));
                }
                if (getIntent().getBooleanExtra("jumpChargePage", false)) {
                    if (getIntent().getBooleanExtra("isBuyChannel", false)) {
                        HermesEventBus.getDefault().post(new HdylEvent(34));
                    } else {
                        Intent intent = new Intent(this, HdylPlusPersonCenterActivity.class);
                        intent.putExtra("type", 7);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if (getIntent().getBooleanExtra("isBuyChannel", false)) {
                        HermesEventBus.getDefault().post(new HdylEvent(34));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("refreshPage", true);
                        if (getIntent().getBooleanExtra("isFromPlusILiveActivity", false)) {
                            intent.putExtra("isFromPlusILiveActivity", true);
                        }
                        setResult(1, intent);
                        finish();
                    }
                }
                break;
            // Code 5 only asks for a new QR code.
            case 5:
                getScanLink();
                break;
        }
    }


    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        if (event != null) {
            switch (event.getMsg()) {
                // 34 is the same event onWeiXinScanEvent posts on the buy-channel path, so that
                // path closes this screen through here.
                case 34:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取扫码登录的连接
     */
    private void getScanLink() {
        // Stopping the running session first keeps the old QR code's callbacks from overwriting
        // the new one.
        if (oauth != null) {
            oauth.removeAllListeners();
            oauth.stopAuth();
        }
        // UI reset: the scanner panel is shown with an empty, invisible QR image until
        // onAuthGotQrcode supplies the bitmap, and the confirm panel and back button stay hidden
        // until onQrcodeScanned.
        mPersonScanner.setVisibility(View.VISIBLE);
        mPersonLoadScanFail.setVisibility(View.GONE);
        loginTv.setText(getResources().getString(R.string.weixinsannerlogin));
        accountScannerLogon.setImageDrawable(null);
        accountScannerLL.setVisibility(View.GONE);
        accountScannerCode.setImageDrawable(null);
        accountScannerCode.setVisibility(View.INVISIBLE);
        backToScan.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams("act", "getLoginInfo");
        Net.post("http://auth.login.example/weixin/login.php", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Status 1 means the request succeeded. The data object supplies appid, noncestr,
                // timestamp and signature, and the SDK is started with the snsapi_userinfo scope
                // and this activity as listener.
                if (result.getStatus() == 1) {
                    try {
                        JSONObject object = new JSONObject(result.getResult()).getJSONObject("data");
                        // optInt yields 0 when the key is absent, and this stored value is what
                        // isEffectiveScope later measures the device clock against.
                        timestamp = object.optInt("timestamp");
                        // 第4个参数 timestamp 需以字符串形式传入
                        oauth.auth(object.optString("appid"),
                                "snsapi_userinfo",
                                object.optString("noncestr"),
                                String.valueOf(object.optInt("timestamp")),
                                object.optString("signature"), ScanCodeDialogActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPersonScanner.setVisibility(View.GONE);
                        mPersonLoadScanFail.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other status shows the failure panel, whose reload button calls back
                    // into getScanLink. The network toast is shown only when getStatuscode is not
                    // 1.
                    mPersonScanner.setVisibility(View.GONE);
                    mPersonLoadScanFail.setVisibility(View.VISIBLE);
                    if (result.getStatuscode() != 1) {
                        common.showTest(InCarApplication.getContext().getResources().getString(R.string.check_net_avaliable));
                    }
                }
            }
        }, "getLoginInfo");
    }

    /**
     * 提交微信code 获取用户信息进行登录
     */
    private void getUserInfo(final String code) {
        // Posts act=wechatlogin with the SDK auth code. Only a status-1 response changes anything;
        // other statuses are ignored with no UI change.
        RequestParams requestParams = new RequestParams("act", "wechatlogin");
        requestParams.add("code", code);
        Net.post("http://auth.login.example/weixin/login.php", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result.getStatus() == 1) {
                    try {
                        JSONObject validateObject = new JSONObject(result.getResult()).getJSONObject("data");
                        // The token is stored before the delayed login, and the reload and
                        // back-to-scan clicks clear it again.
                        PreferenceUtils.setPrefString(ScanCodeDialogActivity.this, "accountToken", validateObject.getString("token"));
                        Handler h = handler != null ? handler : new Handler();
                        // DoLogin(true) runs 2000 ms after the token is saved, not immediately.
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 验证成功后再提交一次登录接口
                                webutils_andnet.DoLogin(true);
                            }
                        }, 2000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPersonScanner.setVisibility(View.GONE);
                        mPersonLoadScanFail.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, "checkuserinfo");
    }


    /**
     * 获取二维码图片和链接地址
     */
    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        Log.d(TAG, "onAuthGotQrcode() called with: s = [" + s + "], bytes = [" + bytes + "]");
        // The SDK's image bytes are decoded even when the activity is finishing; only the view
        // updates are skipped.
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (!isFinishing()) {
            loginTv.setText(getResources().getString(R.string.weixinsannerlogin));
            accountScannerCode.setVisibility(View.VISIBLE);
            accountScannerCode.setImageBitmap(bmp);
        }
    }

    /**
     * 扫码之后确认登录
     */
    @Override
    public void onQrcodeScanned() {
        Log.d(TAG, "onQrcodeScanned() called");
        // Once the phone has scanned, the QR image is cleared and hidden, and the confirm panel
        // and back button appear so the user can start over with a new code.
        if (!isFinishing()) {
            accountScannerCode.setImageDrawable(null);
            accountScannerCode.setVisibility(View.GONE);
            accountScannerLL.setVisibility(View.VISIBLE);
            backToScan.setVisibility(View.VISIBLE);
            loginTv.setText(getResources().getString(R.string.please_confirm_login_on_your_mobile));
            // Both listener methods return false, so Glide carries on with its normal handling and
            // sets the drawable or failure itself.
            Glide.with(this).load(R.drawable.logon).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(accountScannerLogon);
        }
    }

    /**
     * @param oAuthErrCode {@link OAuthErrCode}
     * @param authCode 授权码
     */
    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
        Log.d(TAG, "onAuthFinish() called with: oAuthErrCode = [" + oAuthErrCode + "]");
        // Codes -5, -4 and -3 count as a failed login: a note is shown and a new QR code is
        // requested.
        switch (oAuthErrCode.getCode()) {
            case -5:
            case -4:
            case -3:
                common.shownote("登录失败，请重新登录！");
                getScanLink();
                break;
            // For -2 while online, a device clock outside the server-time window gets a clock note
            // and no new code. A clock inside the window, or no connection at all, gets a new code
            // plus the network note.
            case -2:
                if (NetUtils.isConnectingToInternet()) {
                    if (!isEffectiveScope()) {
                        common.shownote("系统时间不对，请先设置到正确的时间再登录！");
                    } else {
                        getScanLink();
                        common.shownote(getResources().getString(R.string.check_net_avaliable));
                    }
                } else {
                    getScanLink();
                    common.shownote(getResources().getString(R.string.check_net_avaliable));
                }
                break;
            // 0 carries the auth code that getUserInfo exchanges for a token; any unlisted code is
            // ignored.
            case 0:
                getUserInfo(authCode);
                break;
            default:
                break;
        }
    }


    /**
     * Accepts the device clock when it lies between one month before and eleven months after the
     * server time, because the month is taken off first and a year added after. With server time
     * T, a device at T plus two months passes, and one at T minus six weeks fails.
     */
    private boolean isEffectiveScope() {
        Date date = new Date(timestamp * 1000L);
        Calendar c = Calendar.getInstance();
        c.setTime(date);     // 设置为服务端返回的时间
        c.add(Calendar.MONTH, -1);      // 月份减一
        long LastMonth = dateToString(c.getTime());
        c.add(Calendar.YEAR, 1);
        long FutureYear = dateToString(c.getTime());
        long CurrentTime = System.currentTimeMillis();
        boolean isEffective = (CurrentTime >= LastMonth && CurrentTime <= FutureYear);
        return isEffective;
    }


    /**
     * Formats the date at whole-second precision and parses it back, so the result is epoch
     * milliseconds with the milliseconds dropped. If parsing fails, it returns the current time
     * from the initial new Date().
     */
    private long dateToString(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        try {
            d = df.parse(df.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }
}
