/*
 * Drives the about screen: it shows the version with a build label, a channel label, and two code
 * images with captions fetched from the server. It also handles hidden tap gestures and an update
 * button. loadData first fills the views with local defaults, then starts the request, whose
 * callback replaces images and captions by list position. Click counters are fields, so taps add
 * up across clicks while the fragment instance lives. The update path asks for read/write
 * permission before it checks the network and hands off to the app updater.
 */
package com.beltevik.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusSettingActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.hdylbean.AboutBean;
import com.beltevik.common.AppManager;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.location.PermissionUtils;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.Log;
import com.beltevik.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.List;

public class Hdyl_AboutFragment extends HdylBaseFragment {
    /**
     * Base address for the code-image request, also searched for "dev" to pick the build label
     * shown next to the version.
     */
    private static final String SERVER_URL = "http://api.app-service.example/";

    @BindView(R.id.incar_about)
    ImageView incar_about;//关于界面左上角的图标
    /**
     * One handler serves five ids; only the update id does real work, and the other ids count taps
     * toward hidden toggles.
     */
    @OnClick({R.id.incar_about,R.id.update, R.id.ll_update, R.id.text, R.id.pub})
    public void onClick(View v) {
        switch (v.getId()) {

            // On the sixth tap dev goes back to 0 and setDev runs, so six more taps trigger it
            // again. The cast requires the host activity to be HdylPlusSettingActivity.
            case R.id.incar_about://点击左上角的图标，进入开发者模式
                dev++;
                if (dev == 6) {
                    dev = 0;
                    ((HdylPlusSettingActivity) mActivity).setDev();
                }
                break;
                // ll_update falls through to the text case, so taps on either add to the same
                // count.
                case R.id.ll_update:
            case R.id.text://显示渠道信息
                // update_pub is shared with the pub case, so taps on either side add up. For
                // example, two taps on text and then one on pub reach 3 in the pub branch.
                update_pub++;
                if (update_pub == 3) {
                    update_pub = 0;
                    pub.setVisibility(View.VISIBLE);
                    ll_update.setVisibility(View.GONE);
                }
                break;
            case R.id.pub://隐藏渠道信息
                update_pub++;
                if (update_pub == 3) {
                    update_pub = 0;
                    pub.setVisibility(View.GONE);
                    ll_update.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.update:
                // Runs the update only after the permission result arrives; the consumer receives
                // true when access is granted.
                com.beltevik.util.PermissionUtils.requestReadWritePermission((FragmentActivity) mActivity, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Shared initialisation runs at most once, guarded by its flag, and
                            // before updateApp needs it.
                            if (!common.isInitSomeMethod) {
                                common.initSomeMethod();
                            }
                            updateApp();
                        } else {
                            Log.d(getClass().getSimpleName(),"拒绝了读写权限");
                            // When the user declines, a two-button dialog offers the app settings
                            // page; the first button has no listener here.
                            dialog.show2buttom(mActivity, null, getString(R.string.not_read_write_permission), getString(R.string.Cancel), getString(R.string.go_setting), new dialog.OnDialogB2ClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View dislogView, TextView titleView, TextView promptView, TextView btn1View, TextView btn2View) {
                                    // The dialog is closed before leaving for settings, so it is
                                    // not still showing when the user returns.
                                    dialog.dismiss();
                                    PermissionUtils.openAppSettings();
                                }
                            }, null);
                        }
                    }
                });

                break;
        }
    }

    @BindView(R.id.iv_weixin_group)
    ImageView ivWeixinGroup;//微信群二维码
    @BindView(R.id.tv_weixin_group)
    TextView tvWeixinGroup;//微信群标识
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;//微信二维码
    @BindView(R.id.text)
    TextView text;//版本号
    @BindView(R.id.faq)
    TextView faq;//FAQ按钮
    @BindView(R.id.ll_update)
    LinearLayout ll_update;//更新按钮
    @BindView(R.id.weixin)
    TextView weixin;//微信标识
    @BindView(R.id.pub)
    TextView pub;//渠道信息
    /**
     * Built in loadData; both the default images and the network callback pass it, so it must be
     * set before getWX runs.
     */
    private GlideOptions options;

    private int dev = 0;//进入开发者模式的计数点击
    /**
     * Counts to 3, then resets; it drives both the show-channel and hide-channel branches.
     */
    private int update_pub = 0;//用来控制更新或渠道信息的显示

    /**
     * Posts a request for group "1" and parses the list under the "data" key. Item 0 fills the
     * group image and caption, and item 1 fills the other image and caption.
     */
    private void getWX() {
        RequestParams params = new RequestParams("act", "getcode");
        params.add("group", "1");
        Net.post(SERVER_URL + "/hdylv2_4/qrcode", params, new ListParser<AboutBean>("data") {
        }, new Net.Callback<List<AboutBean>>() {
            @Override
            public void callback(Result<List<AboutBean>> result) {
                // Handles the response only when status is 1 and the list has items; otherwise the
                // local defaults set in loadData stay.
                if (result.getStatus() == 1 && result.getResult() != null && !result.getResult().isEmpty()) {
                    int size = result.getResult().size();
                    for (int i = 0; i < size; i++){
                        AboutBean aboutBean = result.getResult().get(i);
                        // Mapping goes by position, so items after index 1 are ignored and a
                        // one-item list updates only the group views.
                        switch (i) {
                            case 0:
                                // The response arrives asynchronously, so views may be unbound or
                                // the activity finishing by then; each view is checked first.
                                if(ivWeixinGroup != null && mActivity != null && !mActivity.isFinishing()){
                                    GlideLoading.into(ivWeixinGroup, UrlParse.Parse(aboutBean.getIcon()), options, null);
                                }
                                if(tvWeixinGroup != null){
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append(aboutBean.getTip());
                                    tvWeixinGroup.setText(buffer);
                                }
                                break;
                            case 1:
                                if(iv_weixin != null && mActivity != null && !mActivity.isFinishing()){
                                    GlideLoading.into(iv_weixin, UrlParse.Parse(aboutBean.getIcon()), options, null);
                                }
                                if (weixin != null) {
                                    final StringBuffer buffer = new StringBuffer();
                                    buffer.append(aboutBean.getTip());
                                    weixin.setText(buffer);
                                }
                                break;
                        }
                    }
                }
            }
        }, "WX");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl__about;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Placeholder and error images are the same drawable, so a failed load looks like the
        // default. Results are cached on disk.
        options = GlideOptions
                .placeholderOf(R.drawable.weixins)//图片加载出来前，显示的图片
                .error(R.drawable.weixins)//图片加载失败后，显示的图片
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Shows the default image and caption right away; getWX may overwrite them later.
        GlideLoading.into(iv_weixin, R.drawable.weixins, options, null);
        StringBuffer buffer = new StringBuffer();
        buffer.append("微信公众号：厂商X网络");
        weixin.setText(buffer);
        // Channel label: the name returned by initType, then "--" and the channel code.
        StringBuilder type = new StringBuilder();
        type.append(initType())
                .append("--").append("ZXKJ01");
        pub.setText(type);
        getWX();
        // Reset on every load so a partial tap count from earlier does not carry over.
        dev = 0;
        //初始化左上角的图标
        GlideLoading.into(mActivity, R.drawable.incar_about, 0, 0, incar_about,null);
        try {
            String typeStr = "";
            // The label depends on the version flags and on whether the URL contains "dev". For
            // example, with no "dev" each branch gives the same release label, and with "dev" only
            // a version that passes isXLVersion but not isINCARVersion gets the development label.
            if (common.isXLVersion()) {
                typeStr = SERVER_URL.contains("dev") ? "开发版" : "正式版";
                if (common.isINCARVersion()) {
                    typeStr = SERVER_URL.contains("dev") ? "测试版" : "正式版";
                }
            } else {
                typeStr = SERVER_URL.contains("dev") ? "测试版" : "正式版";
            }
            String versionStr = VersionUtil.getVersionName(getActivity());
            text.setText(versionStr + "(" + typeStr + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Hdyl_AboutFragment newInstance() {
        return new Hdyl_AboutFragment();
    }

    /**
     * 升级版本更新
     */
    private void updateApp() {
        //无网络时提示用户
        int netType = NetUtils.getNetWorkType(mActivity);
        // A network type of 0 is treated as offline, and the user only gets a notice.
        if (netType != 0) {
            // Records app info as "0" before handing control to the updater.
            PlayerManager.saveAppInfo("0");
            AppManager.updateAppFromSetting(mActivity);
        } else {
            common.shownote(mActivity.getString(R.string.Currently_no_network_please_try_to_reset_the_network));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume; both use the same page name so the pair
        // matches.
        MobclickAgent.onPageEnd("SysSetFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SysSetFragment");
    }
    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the child fragment manager field of the platform Fragment class through
        // reflection, only on API 17 and later.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (Exception e) {
                // A missing field or failed assignment is printed and ignored, so detaching still
                // finishes.
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回渠道号对应的厂商名称
     */
    public String initType() {
        // Maps a channel code to a display label; any code with no case gets the generic label
        // from the default branch.
        String type;
        switch ("ZXKJ01") {
            case "HBS001":
                type = "厂商A";
                break;
            case "HBST03":
                type = "厂商A03";
                break;
            case "DNJ001":
                type = "厂商D";
                break;
            case "SH0001":
                type = "厂商C";
                break;
            case "LC0001":
                type = "厂商B";
                break;
            case "LCL001":
                type = "厂商Bwifi";
                break;
            case "ZXKJ01":
                type = "厂商F";
                break;
            case "TZDZ01":
                type = "厂商E";
                break;
            case "ZH0001":
                type = "厂商G";
                break;
            case "CWDZ01":
                type = "厂商H";
                break;
            case "XDL001":
                type = "厂商K";
                break;
            case "RLDZ01":
                type = "厂商I";
                break;
            case "ZDKJ01":
                type = "厂商J";
                break;
            case "FJT001":
                type = "厂商L";
                break;
            case "FJTIL1":
                type = "厂商Lilive";
                break;
            case "FJTL01":
                type = "厂商Llive";
                break;
            case "MWS001":
                type = "厂商M";
                break;
            case "FYT001":
                type = "厂商N";
                break;
            case "HSJS01":
                type = "厂商O";
                break;
            case "ZHDZ01":
                type = "厂商P";
                break;
            case "YKHBS1":
                type = "厂商Q厂商A";
                break;
            case "YKTY01":
                type = "厂商Q通用";
                break;
            case "YHD001":
                type = "厂商R";
                break;
            case "YCD001":
                type = "厂商S";
                break;
            case "KYD001":
                type = "厂商T";
                break;
            case "KYDG01":
                type = "厂商T4G版";
                break;
            case "KYDW01":
                type = "厂商Twifi版";
                break;
            case "MTG001":
                type = "厂商U4G";
                break;
            case "NWD001":
                type = "厂商V全志Wi-Fi";
                break;
            case "NWDQZG":
                type = "厂商V全志4G";
                break;
            case "NWDGZG":
                type = "厂商V高通4G";
                break;
            case "BFD001":
                type = "厂商W";
                break;
            case "XINGLE":
                type = "厂商X";
                break;
            case "NWDQTY":
                type = "厂商V全志通用";
                break;
            default:
                type = "通用";
                break;
        }
        return type;
    }
}
