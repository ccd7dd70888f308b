package com.beltevik.hdyl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylFoundEvent;
import com.beltevik.util.GlideLoading;
import java.util.ArrayList;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylDialog extends Dialog {

    private final Context mContext;
    private IflySpeechDictationUtils mIflySpeechDictationUtils;
    private HdylDialogApadter adapter;
    private IflySpeechUnderstander mSpeechUnderstander;

    //speech
    public void speechFindByTags(final HdylDialog hdylDialog, String title, String bottomTips, View.OnClickListener confirmListener) {
        final View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final EditText edit_result = (EditText) ButterKnife.findById(view, R.id.hdylmap_search_speech_tvresult);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        if (title == null) {
            tx1.setText("想找点什么");
        } else {
            tx1.setText(title);
        }
        if (bottomTips == null) {
            tx2.setText("说出你想要找的内容");
        } else {
            tx2.setText(bottomTips);
        }
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume3, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).setOnClickListener(confirmListener);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                IflySpeechDictationUtils.speechResult = edit_result.getText().toString().trim();
                if (mIflySpeechDictationUtils != null) {
                    mIflySpeechDictationUtils.stopDictation();
                    mIflySpeechDictationUtils.destroy();
                }
            }
        });
        hdylDialog.show();
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mIflySpeechDictationUtils = new IflySpeechDictationUtils(mContext) {
            @Override
            public void speechResult(final String result) {
                super.speechResult(result);
                if (result == null) {
                    hdylDialog.dismiss();
                } else {
                    IflySpeechDictationUtils.speechResult = result;
                    if (title != null) {
                        ButterKnife.findById(view, R.id.hdylmap_search_speech_confirm).performClick();
                        hdylDialog.dismiss();
                    } else {
                        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.GONE);
                        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.VISIBLE);
                        edit_result.setText(result);
                    }
                }
            }

            @Override
            public void speechVoiceVolume(int volume) {
                super.speechVoiceVolume(volume);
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

    //语音搜索
    public void speechFindMusic(final HdylDialog hdylDialog, String title, String bottomTips) {
        View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog, null);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        TextView tx2 = ButterKnife.findById(view, R.id.tx2);
        if (title == null) {
            tx1.setText("想找点什么");
        } else {
            tx1.setText(title);
        }
        if (bottomTips == null) {
            tx2.setText("说出你想要找的内容");
        } else {
            tx2.setText(bottomTips);
        }
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speech, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolume1, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                if (mSpeechUnderstander != null) {
                    mSpeechUnderstander.stopSpeechUnderstand();
                    mSpeechUnderstander.onDestroy();
                }
            }
        });
        hdylDialog.show();
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mSpeechUnderstander = new IflySpeechUnderstander(mContext, iv_volume) {
            @Override
            protected void parserResult(String json) {
                super.parserResult(json);
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }

            @Override
            protected void speechError(String error) {
                super.speechError(error);
                if (error != null && error.contains("您好像没有说话")) {
                    common.shownote("您好像没有说话");
                }
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }
        };
        if (mSpeechUnderstander != null) {
            mSpeechUnderstander.startSpeechUnderstand();
        }
    }

    public void speechFindMusicNew(final HdylDialog hdylDialog) {
        View view = View.inflate(mContext, R.layout.hdylplus_god_wantlivedialog_copy, null);
        final ImageView iv_volume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        ImageView search_ivmic = ButterKnife.findById(view, R.id.hdylmap_search_ivmic);
        ImageView search_ivvolume = ButterKnife.findById(view, R.id.hdylmap_search_ivvolume);
        TextView tx1 = ButterKnife.findById(view, R.id.tx1);
        tx1.setText("您可以这样说：");
        GlideLoading.into(mContext, R.drawable.hdylmap_search_micitem, 0, 0, search_ivmic, null);
        GlideLoading.into(mContext, R.drawable.hdylmap_search_speechvolumenew1, 0, 0, search_ivvolume, null);
        ButterKnife.findById(view, R.id.hdylmap_search_speech).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.hdylmap_search_speech_result).setVisibility(View.GONE);
        hdylDialog.setContentView(view);
        hdylDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (common.isFJTLVersion()) {
                    common.sendrecord(false);
                }
                if (mSpeechUnderstander != null) {
                    mSpeechUnderstander.stopSpeechUnderstand();
                    mSpeechUnderstander.onDestroy();
                }
            }
        });
        hdylDialog.show();
        if (common.isFJTLVersion()) {
            common.sendrecord(true);
        }
        mSpeechUnderstander = new IflySpeechUnderstander(mContext, iv_volume) {
            @Override
            protected void parserResult(String json) {
                super.parserResult(json);
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }

            @Override
            protected void speechError(String error) {
                super.speechError(error);
                if (error != null && error.contains("您好像没有说话")) {
                    common.shownote("您好像没有说话");
                }
                if (hdylDialog != null && hdylDialog.isShowing())
                    hdylDialog.dismiss();
            }
        };
        mSpeechUnderstander.setShowNewImg(true);
        mSpeechUnderstander.startSpeechUnderstand();
    }

    private static String formatTime(int time) {
        int ss = time % 60;
        int mm = (time % 3600) / 60;
        int hh = time / 3600;
        StringBuilder sBuilder = new StringBuilder();
        if (hh >= 10) {
            sBuilder.append(hh).append(":");
        } else {
            sBuilder.append(0).append(hh).append(":");
        }
        if (mm >= 10) {
            sBuilder.append(mm).append(":");
        } else {
            sBuilder.append(0).append(mm).append(":");

        }
        if (ss >= 10) {
            sBuilder.append(ss);
        } else {
            sBuilder.append(0).append(ss);
        }
        return sBuilder.toString();
    }

    public void showCustomdialog(final Dialog dialog, int type) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View dialogView = View.inflate(mContext, R.layout.dialog_plus_custom_image_erweima, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common
                .screenWidth * 1614 / 2048, common.screenHeight * 1013 / 1200);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        assert dialog != null;
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();

        TextView custom_tip = dialogView.findViewById(R.id.custom_tip);
        if (type == 1) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属头像\n\n");
        } else if (type == 2) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属封面\n\n");

        } else if (type == 3) {
            custom_tip.setText("使用微信扫一扫下方二维码，即可设置属于您的专属背景\n\n");

        }

        final ImageView image_erweima = dialogView.findViewById(R.id.image_erweima);

        String url = "http://dev.service.example/weixin/getacode?token=" + sessioninfo.token + "&act=acode";
        GlideLoading.into(image_erweima, url, GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE), new GlideLoading.onRefreshListen() {
            @Override
            public void onImageRefreshListen(Bitmap bitmap) {
                if (bitmap != null) {
                    image_erweima.setImageBitmap(bitmap);
                }
            }
        });
        dialogView.findViewById(R.id.custom_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showOneClickConcern(final Dialog dialog, final ArrayList<HdylSplendid> list, View.OnClickListener cancelListener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final ArrayList<String> oneKeyFoucus = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                oneKeyFoucus.add(list.get(i).getLid());
            }
        }
        View dialogView = View.inflate(mContext, R.layout.dialog_plus_concern_click_one, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common
                .screenWidth * 1614 / 2048, common.screenHeight * 1013 / 1200);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        dialog.addContentView(dialogView, layoutParams);
        dialog.show();

        GridView gv = dialogView.findViewById(R.id.one_click_concern_gv);
        TextView one_click_concern = dialogView.findViewById(R.id.one_click_concern);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        CommonAdapter<HdylSplendid> adapter = new CommonAdapter<HdylSplendid>(mContext, list, R.layout.item_one_click_concern, true) {
            GlideOptions options = GlideOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            @Override
            public void convert(ViewHolder holder, HdylSplendid thePublic) {
                View convertView = holder.getConvertView();

                ImageView iv_add = convertView.findViewById(R.id.iv_add);
                ImageView iv_one_click = convertView.findViewById(R.id.iv_one_click);
                TextView textview_name = convertView.findViewById(R.id.textview_name);

                GlideLoading.into(mContext, R.drawable.hdyl_plus_one_click_concern, 0, 0, iv_one_click, null);
                if (oneKeyFoucus.contains(thePublic.getLid())) {
                    iv_one_click.setVisibility(View.VISIBLE);
                } else {
                    iv_one_click.setVisibility(View.INVISIBLE);
                }
                String type = thePublic.getType();
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "media":
                        String Channelname = thePublic.getChannelname();
                        if (Channelname != null) {
                            textview_name.setText(Channelname);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getIcon()), options, null);
                        break;
                    case "radio":
                        String Rname = thePublic.getRname();
                        if (Rname != null) {
                            textview_name.setText(Rname);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getRicon()), options, null);
                        break;
                    case "service":
                        String title = thePublic.getTitle();
                        if (title != null) {
                            textview_name.setText(title);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getShead()), options, null);
                        break;
                    case "live":
                        String title7 = thePublic.getTitle();
                        if (title7 != null) {
                            textview_name.setText(title7);
                        }
                        GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getCover()), options, null);
                        break;
                    case "fake":
                        String title3 = thePublic.getTitle();
                        if (title3 != null) {
                            textview_name.setText(title3);
                        }
                        if (android.text.TextUtils.isEmpty(thePublic.getCover())) {
                            GlideLoading.into(mContext, UrlParse.Parse(Myself.get().getCover()), 0, 0, iv_add, null);
                        } else {
                            GlideLoading.into(iv_add, UrlParse.Parse(thePublic.getCover()), options, null);
                        }
                        break;
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && !list.isEmpty()) {
                    if (position >= 0 && position < list.size()) {
                        if (oneKeyFoucus.contains(list.get(position).getLid())) {
                            oneKeyFoucus.remove(list.get(position).getLid());
                        } else {
                            oneKeyFoucus.add(list.get(position).getLid());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        one_click_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneKeyFoucus.size() != 0) {
                    onKeyFocus(dialog, oneKeyFoucus);
                } else {
                    common.shownote("您当前未勾选订阅");
                }
            }
        });
        cancel.setOnClickListener(cancelListener);
    }

    private void onKeyFocus(final Dialog dialog, ArrayList<String> oneKeyFoucus) {
        String onKeyFocusJson = JSON.toJSON(oneKeyFoucus).toString();

        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "akeycon")
                .add("lids", onKeyFocusJson);
        Net.post("http://api.service.example//hdylv2_4/find",
                requestParams,
                new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        if (result.getStatus() == 1) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            HermesEventBus.getDefault().post(new HdylFoundEvent(4));
                        }
                    }
                }, "一键关注");
    }
}
