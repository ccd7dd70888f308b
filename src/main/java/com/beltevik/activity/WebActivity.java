/*
 * Shows a web page passed in as the "url" extra inside a WebView with a top bar. The login state
 * comes from whether the "accountToken" preference is empty. The device id and this state are
 * substituted into the {deviceid} and {login} placeholders, and the page loads only for http or
 * https schemes. Links open in the same WebView. The back key steps through its history before
 * falling back to cancelCurrent, which the cancel button also calls. onStart and onStop start and
 * stop the top bar.
 */
package com.beltevik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;

public class WebActivity extends HdylBaseActivity {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WebView mWebView;
    private String homeUrl;
    private int loginState;
    private common_topbar mTopbar;

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {
        // loginState is 0 when no token is saved and 1 otherwise. loadHdylData writes this value
        // into the {login} placeholder.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "accountToken", null))){
            loginState = 0;
        }else {
            loginState = 1;
        }
        StatisticUtils.setType(StatisticUtils.TYPE_WEB);
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        mTopbar = common_topbar.create((ViewGroup) findViewById(R.id.web_topbar));
    }

    @Override
    protected void loadHdylData() {
        // Without a "url" extra nothing loads and the WebView stays blank.
        homeUrl = getIntent().getStringExtra("url");
        if (homeUrl != null) {
            // A url with ?dev={deviceid}&in={login} becomes, for a logged-in device, the device id
            // followed by in=1.
            if (homeUrl.contains("{deviceid}")) {
                homeUrl = homeUrl.replace("{deviceid}", Myself.get().getId());
            }
            if (homeUrl.contains("{login}")) {
                //(0:没登录,1:登录)
                homeUrl = homeUrl.replace("{login}", String.valueOf(loginState));
            }
            Log.d(TAG, "homeUrl" + homeUrl);
            if (isWebUrl(homeUrl)) {
                initWebview(homeUrl);
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initWebview(String homeUrl) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        mWebView.loadUrl(homeUrl);
        // Returning true after loading the url in the same view keeps navigation inside this
        // WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使得WebView在界面之内打开链接
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once rather than on both down and
                // up. The key is consumed whether the WebView goes back or the activity closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        cancelCurrent();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.web_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_cancel:
                cancelCurrent();
                break;
        }
    }

    private void cancelCurrent() {
        // When Hdyl.isLoginSuccess is set, the activity only finishes. Otherwise it first opens
        // the map activity or MainActivity, as common.isMapOrMain chooses, so the user does not
        // drop out of the app.
        if (Hdyl.isLoginSuccess){
            finish();
        }else {
            Intent intent;
            if (common.isMapOrMain()){
                intent  = new Intent(this,HdylMapAcitivity.class);
            }else {
                intent = new Intent(this,MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mTopbar is created in initHdylViews, and the null check covers onStart or onStop running
        // before that.
        if (mTopbar != null) {
            mTopbar.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTopbar != null) {
            mTopbar.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
