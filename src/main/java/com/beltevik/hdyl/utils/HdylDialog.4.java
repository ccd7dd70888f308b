package com.beltevik.hdyl.utils;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.beltevik.R;
import com.beltevik.activity.HdylBaseActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.Myself;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.pulltorefresh.MapUtils;

/**
 * Builds content for Dialog instances passed in by callers. Most methods configure and show the
 * dialog argument rather than this dialog.
 */
public class HdylDialog extends Dialog {

    private final Context mContext;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private View locationView;
    private ImageView iv_head;
    private IflySpeechDictationUtils mIflySpeechDictationUtils;

    /**
     * Shows a map dialog centred on LatLong at zoom 15 with one marker for addr. When isNoChat is
     * false the action button sends a location in chat. Otherwise it starts navigation in an
     * installed map app.
     */
    public TextureMapView showLocationDialog(final Context mcontext, final Dialog dialog, String LatLong, final String addr, boolean isNoChat) {
        //发送给对方:本人定位信息
        if (!isNoChat) {
            // LatLong must be "latitude,longitude" with at least two parts. A missing comma throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException
            // from Double.valueOf.
            final String[] dd = LatLong.split(",");
            locationView = View.inflate(mContext, R.layout.hdyl_chat_map_dialog_new, null);
            mMapView = (TextureMapView) locationView.findViewById(R.id.hdyl_chating_map);
            mBaiduMap = mMapView.getMap();
            mMapView.onResume();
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
            // Multiplying before dividing keeps integer precision. For a 1280x720 screen the map
            // box is 1280*3/5 = 768 by 720*12/20 = 432, with a left margin of 1280/7 = 182.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(common.screenWidth * 3 / 5,
                    common.screenHeight * 12 / 20);
            layoutParams.setMargins(common.screenWidth / 7, 0, 0, 0);
            if (mMapView != null) {
                mMapView.onResume();
            }
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Tapping the marker copies addr to the clipboard.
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
                    // A long press anywhere on the map shows the full address as a note.
                    common.shownote(addr);
                }
            });
            // Dialog keeps a single dismiss listener, so this replaces any earlier one on the
            // passed dialog. It clears overlays, destroys the map view and nulls the fields, so
            // the TextureMapView returned by this method must not be used after the dialog closes.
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
            // Outside taps do not close the map. Only the close icon, the action button or code
            // that calls dismiss or cancel do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tv_navigation = (TextView) locationView.findViewById(R.id.tv_navigation);
            SpannableString spannableString = new SpannableString("发送给" + Hdyl.infoOne.getNick());
            // The span starts at index 3, just past the three characters of "发送给", so only the
            // nickname is coloured. EXCLUSIVE_INCLUSIVE lets text appended at the end take the
            // colour too.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E8026D")), 3, spannableString.length()
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_navigation.setText(spannableString);

            tv_navigation.setOnClickListener(new NoDoubleClickListener(1 * 1000) {
                @Override
                public void onNoDoubleClick(View v) {
                    if (Hdyl.chatService.mChatHelper != null) {
                        //点击发送给 传送定位信息
                        Hdyl.chatService.mChatHelper.sendMessage(5, InCarApplication.myLatitude + "," + InCarApplication.myLongitude, InCarApplication.myLocationAddr);
                    }
                    dialog.cancel();
                }
            });
            //导航到该定位
        } else {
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
                    if (MapUtils.isAvilible(mcontext, "com.baidu.BaiduMap")) {// 传入指定应用包名
                        // This intent has no package set, so any app that handles geo: URIs may
                        // open it, even though the check above was for the Baidu map package.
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
                            // Binding to the package makes the navi URI open only in that app. If
                            // neither package is installed, only a note is shown, and the dialog
                            // is cancelled in every case.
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

    /**
     * Replaces the dialog content with a full-screen connecting view for hdylSplendid and returns
     * the name label so callers can update its text.
     */
    public TextView showServerConnecting(final Dialog dialog, HdylSplendid hdylSplendid, final View.OnClickListener onClickListener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        View mInvitedView = getLayoutInflater().inflate(R.layout.hdyl_select_fuwuhao_dialog, null, false);
        dialog.setContentView(mInvitedView);
        // This second setContentView is the one that takes effect, sizing the content to the full
        // screen size held in common.
        dialog.setContentView(mInvitedView, new ViewGroup.LayoutParams
                (common.screenWidth, common.screenHeight));
        dialog.setCancelable(false);
        iv_head = (ImageView) mInvitedView.findViewById(R.id.iv_head);
        // A null head URL skips the image load, leaving the layout's default image.
        final String url = hdylSplendid.getHead();
        if (url != null) {
            GlideApp.with(mContext).asBitmap().load(UrlParse.Parse(url)).into(new ImageViewTarget<Bitmap>(iv_head) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // A recycled bitmap throws when the ImageView draws it, so a bitmap that was
                    // recycled before delivery is skipped and the head image stays as it was.
                    if (resource != null && !resource.isRecycled()) {
                        iv_head.setImageBitmap(resource);
                    }
                }
            });

        }

        final TextView tv_connect_succ = (TextView) mInvitedView.findViewById(R.id.tv_name);
        final TextView tv_cancel = (TextView) mInvitedView.findViewById(R.id.tv_cancel);
        tv_connect_succ.setText("正在连接“" + hdylSplendid.getNick() + "”....");
        Hdyl.ltType = "2";
        dialog.show();
        // This runs only on cancel(), including the cancel() at the top of a later call on the
        // same dialog. It does not run on the dismiss() in the cancel button. The context must be
        // a HdylBaseActivity or the cast throws.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (((HdylBaseActivity) mContext).mBaseChatHelper != null) {
                    ((HdylBaseActivity) mContext).mBaseChatHelper.startRingtone("stop");
                }
            }
        });
        tv_cancel.setEnabled(true);
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // The caller's listener runs before the dialog is dismissed.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // Disabling the button blocks repeat taps while the dialog closes.
                tv_cancel.setEnabled(false);
                dialog.dismiss();
            }
        });
        Hdyl.isNoChatBigViewpager = true;
        return tv_connect_succ;
    }

    /**
     * Shows the connecting view for Hdyl.infoOne at 60% by 80% of the screen and returns the name
     * label.
     */
    public TextView showServerConnecting(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        final View mInvitedView = getLayoutInflater().inflate(R.layout.hdyl_select_fuwuhao_dialog, null, false);
        // For a 1280x720 screen the content is 1280*6/10 = 768 by 720*8/10 = 576.
        dialog.setContentView(mInvitedView, new ViewGroup.LayoutParams
                (common.screenWidth * 6 / 10, common.screenHeight * 8 / 10));
        dialog.setCancelable(false);
        Hdyl.ltType = "2";
        // Without a head URL the view loads an empty path with plus_person_error_default as the
        // fallback image.
        if (Hdyl.infoOne != null && Hdyl.infoOne.getHead() != null) {
            GlideLoading.into(mContext, UrlParse.Parse(Hdyl.infoOne.getHead()), 0, 0, (ImageView) mInvitedView.findViewById(R.id.iv_head), null);
        } else {
            GlideLoading.into(mContext, "", 0, R.drawable.plus_person_error_default, (ImageView) mInvitedView.findViewById(R.id.iv_head), null);
        }
        final TextView tv_connect_succ = (TextView) mInvitedView.findViewById(R.id.tv_name);
        tv_connect_succ.setText("正在连接“" + Hdyl.infoOne.getNick() + "”....");
        final TextView tv_cancel = (TextView) mInvitedView.findViewById(R.id.tv_cancel);
        tv_cancel.setEnabled(true);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //无响应
            }
        });
        // Every dismissal, whatever its cause, posts a sercancel request with the sid from
        // Hdyl.infoOne and this user's wid.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Net.post("http://api.live-service.example//hdyl/room", new RequestParams()
                        .add("act", "sercancel")
                        .add("sid", Hdyl.infoOne.getSid())
                        .add("wid", Myself.get().getWid()), new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        // The button is enabled again once the request returns, whatever the
                        // result.
                        tv_cancel.setEnabled(true);
                    }
                }, "取消客服聊天");
            }
        });

        tv_cancel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                tv_cancel.setEnabled(false);
                dialog.dismiss();
            }
        });
        return tv_connect_succ;
    }

    /**
     * Shows the speech input view in hdylDialog and starts dictation. The spoken or edited text
     * ends up in IflySpeechDictationUtils.speechResult when the dialog closes.
     */
    public void wantLiveFindByTags(final HdylDialog hdylDialog, View.OnClickListener confirmListener) {
        final View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final EditText edit_result = ButterKnife.findById(view, R.id.hdylmap_search_speech_tvresult);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        // This is the same view id as iv_volume, so the volume3 image loaded below is only the
        // starting picture that speechVoiceVolume later replaces.
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        tx1.setText("说出你的标题");
        tx2.setText("说出你想要设置的标题");
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume3, 0, 0, search_ivvolume, null);
        // The confirm listener only receives the click. Closing the dialog and reading the result
        // are left to it.
        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).setOnClickListener(confirmListener);//确定
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This runs on every dismissal, including the null-result path below. The trimmed
                // text of the field is what is kept, so edits the user typed replace the raw
                // recognition result.
                IflySpeechDictationUtils.speechResult = edit_result.getText().toString().trim();
                // The field is read when dismissal happens. The null check covers a dismissal
                // before the recognizer below has been assigned.
                if (mIflySpeechDictationUtils != null) {
                    mIflySpeechDictationUtils.stopDictation();
                    mIflySpeechDictationUtils.destroy();
                }
            }
        });
        hdylDialog.show();
        // The recognizer is created after show(). Each call replaces the field, and only the
        // latest instance is stopped on dismiss.
        mIflySpeechDictationUtils = new IflySpeechDictationUtils(mContext) {
            @Override
            public void speechResult(String result) {
                super.speechResult(result);
                // A null result closes the dialog, which in turn stores the field text and
                // releases the recognizer through the dismiss listener.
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
                // Levels 0 to 6 map to their own images. Anything else, for example 9 or -1, falls
                // to the volume7 image.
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
}
