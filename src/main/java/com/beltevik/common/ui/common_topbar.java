/*
 * A top bar view shows a clock, a title, two side images and a network indicator whose icon and
 * delay text follow the current connection. Initialize finds the child views in the inflated
 * layout and registers one handler per network message name in a BroadcastInfo. start classifies
 * the live connection and sends the matching name through BroadcastManager, while onEvent recolors
 * the delay text and picks a signal icon from NetDelayEvent values. Registration with
 * BroadcastInfo and HermesEventBus follows window attach and detach, stop drops both early, and
 * the static create methods inflate the layout, run Initialize and return null on any failure.
 */
package com.beltevik.common.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.BroadcastInfo;
import com.beltevik.common.BroadcastManager;
import com.beltevik.common.common;
import com.beltevik.common.util.CompareType;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.model.event.NetDelayEvent;
import com.beltevik.ui.widget.DigitalClockNew;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class common_topbar extends LinearLayout {
    /**
     * Set once Initialize has finished, so repeated calls from setTitle or create skip the lookups
     * and do not add the handlers a second time.
     */
    private boolean initialized = false;

    public  DigitalClockNew digitColock;
    public  ImageView common_top_bar_left_image;
    public  ImageView common_top_bar_right_image;
    public  TextView common_topbar_title;
    public  ImageView common_topbar_sign;
    public  TextView common_topbar_nowang;
    public  RelativeLayout common_topbar_nowang_ll;
    public  LinearLayout common_topbar_wang;
    private TextView common_textview;
    private ProgressBar loding;
    /**
     * Kept from the constructor and used by Initialize and start to reach the telephony and
     * connectivity system services.
     */
    public Context context;
    /**
     * Holds the message-name handlers; it stays null until Initialize, which is why the lifecycle
     * methods check it before registering.
     */
    public BroadcastInfo broadcastInfo2;

    private TelephonyManager Tel;
    /**
     * Keeps the last mobile network type read; if no TelephonyManager is available, start reuses
     * it, and it starts at 0.
     */
    private int networkType;
    /**
     * A field rather than a local, so when the ConnectivityManager is null, start falls back to
     * the info read on an earlier call.
     */
    private NetworkInfo networkInfo;


    /**
     * The constructors only store the context and inflate nothing; the child views come from the
     * common_topbar layout, so Initialize must run after that inflation, as create does.
     */
    public common_topbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public common_topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public common_topbar(Context context) {
        super(context);
        this.context =context;
    }
    /**
     * Wires the view references and handlers exactly once; findViewById gives null for an id the
     * layout lacks, and any handler that touches that field would then fail when run.
     */
    public void Initialize() {
        if (!initialized) {
            digitColock = findViewById(R.id.common_topbar_DC);
            common_topbar_sign = findViewById(R.id.common_topbar_sign);
            common_textview = findViewById(R.id.common_textview);
            common_topbar_title = findViewById(R.id.common_topbar_title);
            common_topbar_nowang = findViewById(R.id.common_topbar_nowang);
            common_topbar_wang = findViewById(R.id.common_topbar_wang);
            common_topbar_nowang_ll = findViewById(R.id.common_topbar_nowang_ll);
            common_top_bar_left_image = findViewById(R.id.common_topbar_left_image);
            common_top_bar_right_image = findViewById(R.id.common_topbar_right_image);
            loding = findViewById(R.id.loding);
            broadcastInfo2 = new BroadcastInfo();
            Tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The Wi-Fi handler clears the sign background and swaps the offline row for the
            // signal row; unlike the mobile handlers it leaves the progress bar alone, so a
            // visible spinner stays until onEvent hides it.
            broadcastInfo2.add("MESSAGE_NET_WIFI", new BroadcastInfo.BroadcastHandler() {
                public void onMessage(String message, Context context, Intent ex_info) {
                    common_topbar_sign.setBackground(null);
                    common_topbar_nowang_ll.setVisibility(View.GONE);
                    common_topbar_wang.setVisibility(View.VISIBLE);
                    common_topbar_sign.setVisibility(View.VISIBLE);
                }
            });

            // The 2G, 3G and 4G handlers make the same changes: clear the sign image, hide the
            // offline row and spinner, and show the signal row; onEvent sets the specific icon
            // later from the measured delay.
            broadcastInfo2.add("MESSAGE_NET_2G", new BroadcastInfo.BroadcastHandler() {
                public void onMessage(String message, Context context, Intent ex_info) {
                    int state = Tel.getNetworkType();
                    common_topbar_sign.setImageDrawable(null);
                    common_topbar_nowang_ll.setVisibility(View.GONE);
                    common_topbar_wang.setVisibility(View.VISIBLE);
                    loding.setVisibility(View.GONE);
                    common_topbar_sign.setVisibility(View.VISIBLE);

                }
            });

            broadcastInfo2.add("MESSAGE_NET_3G", new BroadcastInfo.BroadcastHandler() {
                public void onMessage(String message, Context context, Intent ex_info) {
                    common_topbar_sign.setImageDrawable(null);
                    common_topbar_nowang_ll.setVisibility(View.GONE);
                    common_topbar_wang.setVisibility(View.VISIBLE);
                    loding.setVisibility(View.GONE);
                    common_topbar_sign.setVisibility(View.VISIBLE);
                }
            });

            broadcastInfo2.add("MESSAGE_NET_4G", new BroadcastInfo.BroadcastHandler() {
                public void onMessage(String message, Context context, Intent ex_info) {
                    common_topbar_sign.setImageDrawable(null);
                    common_topbar_nowang_ll.setVisibility(View.GONE);
                    common_topbar_wang.setVisibility(View.VISIBLE);
                    loding.setVisibility(View.GONE);
                    common_topbar_sign.setVisibility(View.VISIBLE);
                }
            });

            // The offline handler shows the no-network row with its text and hides the signal row
            // and spinner; the sign image is cleared, but its visibility is left as it was.
            broadcastInfo2.add("MESSAGE_NET_UNABLE", new BroadcastInfo.BroadcastHandler() {
                public void onMessage(String message, Context context, Intent ex_info) {
                    common_topbar_sign.setImageDrawable(null);
                    common_topbar_nowang_ll.setVisibility(View.VISIBLE);
                    common_topbar_nowang.setVisibility(View.VISIBLE);
                    common_topbar_nowang.setText("无网络");
                    common_topbar_wang.setVisibility(View.GONE);
                    loding.setVisibility(View.GONE);
                }
            });

            initialized = true;
        }
    }

    /**
     * Makes both side images square by setting each width to its measured height before the
     * children are positioned; measuring has already run by onLayout, so the heights are current.
     * The catch lets layout go on when Initialize has not run and the image fields are still null.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            ViewGroup.LayoutParams layout = common_top_bar_left_image.getLayoutParams();
            layout.width = common_top_bar_left_image.getMeasuredHeight();
            common_top_bar_left_image.setLayoutParams(layout);
            layout = common_top_bar_right_image.getLayoutParams();
            layout.width = common_top_bar_right_image.getMeasuredHeight();
            common_top_bar_right_image.setLayoutParams(layout);
        } catch (Exception e1) {
        }
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Runs Initialize lazily, so a title can be set on a bar that create did not prepare; any
     * failure is ignored and the title stays unchanged.
     */
    public void setTitle(String text) {
        try {
            Initialize();
            common_topbar_title.setText(text);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // broadcastInfo2 is null until Initialize, so a bar attached before initialization
        // registers nothing here; start or a later reattach registers it.
        if (broadcastInfo2 != null) broadcastInfo2.register();
        // The isRegistered guard keeps attach and start from registering this subscriber twice.
        if (!HermesEventBus.getDefault().isRegistered(this))
            HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastInfo2 != null) broadcastInfo2.unregister();
        if (HermesEventBus.getDefault().isRegistered(this))
            HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Does the same unregistration as onDetachedFromWindow, for callers that want the bar to stop
     * reacting while it stays on screen; onAttachedToWindow or start registers it again.
     */
    public void stop(){
        if (broadcastInfo2 != null) broadcastInfo2.unregister();
        if (HermesEventBus.getDefault().isRegistered(this))
            HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on whichever thread posts the event, with no switch to the main thread, so the view
     * updates below happen on the poster's thread. Only message code 11 is handled, and the text
     * shows the delay, so 120 becomes "120ms".
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.POSTING)
    public void onEvent(NetDelayEvent event) {
        switch (event.getMsg()) {
            case 11:
                int net = event.getNet();
                long time = event.getTime();
                if (common_textview != null) {
                    common_textview.setText(time + "ms");
                }
                if (loding != null) {
                    loding.setVisibility(View.GONE);
                }
                // net picks the icon family and time picks the tier: -1 changes nothing beyond the
                // text and spinner, 0 always gives red and wifi_1, 1 uses Wi-Fi icons, 2 and 3
                // share the 3G icons and 4 uses 4G icons; any other value leaves color and icon as
                // they were.
                switch (net) {
                    case -1:
                        break;
                    case 0:
                        common_textview.setTextColor(getResources().getColor(R.color.red));
                        common_topbar_sign.setImageResource(R.drawable.wifi_1);
                        break;
                    case 1:
                        // For Wi-Fi the yellow tier includes 250: a time of 250 gives yellow and
                        // wifi_2, while 251 gives red and wifi_1.
                        if (time <= 80) {
                            common_textview.setTextColor(getResources().getColor(R.color.green));
                            common_topbar_sign.setImageResource(R.drawable.wifi_3);
                        } else if (time > 80 && time <= 250) {
                            common_textview.setTextColor(getResources().getColor(R.color.yellow));
                            common_topbar_sign.setImageResource(R.drawable.wifi_2);
                        } else {
                            common_textview.setTextColor(getResources().getColor(R.color.red));
                            common_topbar_sign.setImageResource(R.drawable.wifi_1);
                        }
                        break;

                    case 2:
                        // Here the yellow tier stops below 250, so a time of 250 falls to red and
                        // common_topbar_sign_3g_1, unlike the Wi-Fi case; 80 is still green.
                        if (time <= 80) {
                            common_textview.setTextColor(getResources().getColor(R.color.green));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_3);
                        } else if (time > 80 && time < 250) {
                            common_textview.setTextColor(getResources().getColor(R.color.yellow));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_2);
                        } else {
                            common_textview.setTextColor(getResources().getColor(R.color.red));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_1);
                        }
                        break;

                    // Uses the same thresholds and 3G icons as case 2.
                    case 3:
                        if (time <= 80) {
                            common_textview.setTextColor(getResources().getColor(R.color.green));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_3);
                        } else if (time > 80 && time < 250) {
                            common_textview.setTextColor(getResources().getColor(R.color.yellow));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_2);
                        } else {
                            common_textview.setTextColor(getResources().getColor(R.color.red));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_3g_1);
                        }

                        break;

                    // Uses 4G icons with the case 2 thresholds, so a time of 250 is red.
                    case 4:
                        if (time <= 80) {
                            common_textview.setTextColor(getResources().getColor(R.color.green));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_4g_3);
                        } else if (time > 80 && time < 250) {
                            common_textview.setTextColor(getResources().getColor(R.color.yellow));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_4g_2);
                        } else {
                            common_textview.setTextColor(getResources().getColor(R.color.red));
                            common_topbar_sign.setImageResource(R.drawable.common_topbar_sign_4g_1);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Needs Initialize first, because broadcastInfo2 is used here without a null check. Registers
     * both listeners, then reports the current connection by sending one message name that matches
     * a handler from Initialize.
     */
    public void start() {
        broadcastInfo2.register();
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
        // When offline, shows a note and sends MESSAGE_NET_UNABLE; an online connection that is
        // neither Wi-Fi nor mobile, or one with no active network info, sends nothing.
        if (!NetUtils.isConnectingToInternet()) {
            common.shownote("掉线了请检查网络！");
            BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_UNABLE", null);
        } else {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager != null) {
                networkInfo = connectionManager.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                int current_network = networkInfo.getType(); //获取当前网络类型ConnectivityManager.TYPE_WIFI与ConnectivityManager.TYPE_MOBILE分别为wifi和移动网络
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (current_network == ConnectivityManager.TYPE_WIFI) {
                    BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_WIFI", null);
                } else if (current_network == ConnectivityManager.TYPE_MOBILE) { //移动网络类型较多，在确定是移动网络后再去细分
                    if (telephonyManager != null) {
                        networkType = telephonyManager.getNetworkType();
                    }
                    // common.getNetworkClass maps the raw type to a class; a class other than 2G,
                    // 3G or 4G sends no message.
                    int current_type = common.getNetworkClass(networkType);
                    switch (current_type) {
                        case common.NETWORK_CLASS_2_G:
                            BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_2G", null);
                            break;
                        case common.NETWORK_CLASS_3_G:
                            // When common.isFJTLVersion() is true, a 3G class is reported as 4G.
                            if (common.isFJTLVersion()) {
                                BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_4G", null);
                            } else {
                                BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_3G", null);
                            }
                            break;
                        case common.NETWORK_CLASS_4_G:
                            BroadcastManager.sendCallbackBroadcast("MESSAGE_NET_4G", null);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout into viewGroup with the application context from common.App; inflate
     * with a root returns that root, so layout is viewGroup and the lookups search all of its
     * children. Any exception, including a missing common_topbar id, makes this return null, so
     * callers must check the result.
     */
    public static common_topbar create(ViewGroup viewGroup) {
        common_topbar common_topbar = null;
        try {
            final View layout = LayoutInflater.from(common.App).inflate(R.layout.common_topbar, viewGroup);
            // The clock text size change lives in this CompareType's run body, so CompareType
            // decides whether and when it takes effect.
            new CompareType("掌讯科技，信德利", true) {
                @Override
                public void run() {
                    DigitalClockNew digitalClock = layout.findViewById(R.id.common_topbar_DC);
                    digitalClock.setTextSize(14);
                }
            };
            common_topbar = layout.findViewById(R.id.common_topbar);
            common_topbar.Initialize();
        } catch (Exception e) {
            common_topbar = null;
        }
        return common_topbar;
    }

    /**
     * Works like create(ViewGroup), then paints the bar background with the given color int; the
     * color is applied only after Initialize succeeds.
     */
    public static common_topbar create(ViewGroup viewGroup, int Color) {
        common_topbar common_topbar = null;
        try {
            final View layout = LayoutInflater.from(common.App).inflate(R.layout.common_topbar, viewGroup);
            new CompareType("掌讯科技，信德利", true) {
                @Override
                public void run() {
                    DigitalClockNew digitalClock = layout.findViewById(R.id.common_topbar_DC);
                    digitalClock.setTextSize(14);
                }
            };
            common_topbar = layout.findViewById(R.id.common_topbar);
            common_topbar.Initialize();
            common_topbar.setBackgroundColor(Color);
        } catch (Exception e) {
            common_topbar = null;
        }
        return common_topbar;
    }
}
