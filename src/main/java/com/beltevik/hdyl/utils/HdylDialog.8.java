package com.beltevik.hdyl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.adapter.HdylDialogApadter;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.ui.view.InCarFlowLayout;
import com.beltevik.util.PreferenceUtils;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylDialog extends Dialog {
    private final Context mContext;
    private View checkView;
    private TextView info;
    private LinearLayout gifshow, llResult;
    private ImageView noPersonImage;
    private GridView gg;
    private HdylDialogApadter adapter;
    private ArrayList<LiveInfoJson> personlist;
    private LinearLayout.LayoutParams lp;//流式布局的参数
    private LinearLayout mFlowLayouts;
    private LinearLayout mMoreLayouts;
    private Dialog editTagDialog;
    private ArrayList<String> sysTags;
    private ArrayList<String> diyTags;
    private ArrayList<String> seledTags;
    private EditText editTag;
    private InCarFlowLayout diyFlowLayout;
    private String regex;
    private boolean isCheckDialog = false;

    /**
     * 根据性别请求数据
     */
    private void requestDataBySex(final int sex, final boolean isFirst) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seledTags.size(); i++) {
            if (i != seledTags.size() - 1) {
                sb.append(seledTags.get(i)).append(",");
            } else {
                sb.append(seledTags.get(i));
            }
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", sessioninfo.token).
                add("act", "findbytag").
                add("tag", sb.toString()).
                add("sex", sex);

        Net.post(
                "http://api.service.example//hdylv2_4/chat",
                requestParams,
                new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        int status = result.getStatus();
                        try {
                            if (status == 1) {
                                JSONObject json = new JSONObject(result.getResult());
                                JSONArray record = json.getJSONArray("lists");
                                if (!"".contentEquals(record.toString())) {
                                    Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    personlist = gson.fromJson(record.toString(), listType);
                                    Collections.shuffle(personlist);
                                }

                                if (isFirst) {
                                    //第一次加载数据
                                    adapter.setList(personlist);
                                    if (personlist.size() > 0) {
                                        info.setText(R.string.You_have_been_given_the_following_music_friend);
                                        gg.setVisibility(View.VISIBLE);
                                        noPersonImage.setVisibility(View.GONE);
                                    } else {
                                        info.setText(R.string.Sorry_I_did_not_match_your_friend_Please_change_your_settings);
                                        gg.setVisibility(View.GONE);
                                        noPersonImage.setVisibility(View.VISIBLE);
                                    }
                                    llResult.setVisibility(View.VISIBLE);
                                    gifshow.setVisibility(View.GONE);
                                } else {
                                    //性别筛选请求数据
                                    adapter.setList(personlist);
                                    if (personlist.size() > 0) {
                                        info.setText(R.string.You_have_been_given_the_following_music_friend);
                                        gg.setVisibility(View.VISIBLE);
                                        noPersonImage.setVisibility(View.GONE);
                                    } else {
                                        info.setText(R.string.Sorry_I_did_not_match_your_friend_Please_change_your_settings);
                                        gg.setVisibility(View.GONE);
                                        noPersonImage.setVisibility(View.VISIBLE);
                                    }
                                    llResult.setVisibility(View.VISIBLE);
                                    gifshow.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "requestDataBySex");
    }


    private void updateFindData(boolean obj) {
        mFlowLayouts.removeAllViews();
        for (int i = 0; i < seledTags.size(); i++) {
            CheckBox cBoxx = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_check_cbox_3, (ViewGroup) findViewById(android.R.id.content), false);
            cBoxx.setChecked(true);
            cBoxx.setText(seledTags.get(i));
            mFlowLayouts.addView(cBoxx, lp);
        }
        if (obj) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_cbox_drawable2, (ViewGroup) findViewById(android.R.id.content), false);
            checkBox.setText(R.string.More_labels);
            checkBox.setChecked(true);
            mMoreLayouts.addView(checkBox, lp);
            checkBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (Hdyl.isNowChatting || Hdyl.isInChatingAudit) {
                        dialog.show1buttom_notitle(mContext, "您正在对话中，如需修改对话设置\n请结束当前对话");
                    } else {
                        isCheckDialog = true;
                        if (Hdyl.isLoginSuccess) {
                            editMoreTag();
                        }
                        checkView.setClickable(false);
                    }
                }
            });
        }
        mFlowLayouts.requestLayout();
    }

    private void editMoreTag() {

        sysTags = new ArrayList<>();
        diyTags = new ArrayList<>();
        seledTags = new ArrayList<>();
        if (regex == null) {
            regex = "^[\\u4e00-\\u9fa5a-zA-Z]+$";
        }

        editTagDialog = new Dialog(mContext, R.style.dialog);
        View editTagView = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_edittag, (ViewGroup) findViewById(android.R.id.content), false);
        //系统标签
        InCarFlowLayout sysFlowLayout = (InCarFlowLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_sys_flowLayout);
        //自定义标签
        diyFlowLayout = (InCarFlowLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_diy_flowLayout);
        diyFlowLayout.setDiyTags(true);
        //编辑
        editTag = (EditText) editTagView.findViewById(R.id.hdyl_dialog_edittag_edit);
        //保存
        LinearLayout llSave = (LinearLayout) editTagView.findViewById(R.id.hdyl_dialog_edittag_iv_save);

        if (Myself.get().getTaglists() != null) {
            sysTags.addAll(Myself.get().getTaglists());
            String[] diyTagsArray = PreferenceUtils.getPrefString(mContext, "hdyl_diy_tag", "").split(",");
            for (String diy : diyTagsArray) {
                if (!"".equals(diy)) {
                    diyTags.add(diy);
                }
            }
            seledTags.addAll(Myself.get().getTagToList());
            if (diyTags.size() == 0) {
                diyTags.addAll(seledTags);
                diyTags.removeAll(sysTags);
            }
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            int sysSize = sysTags.size();
            for (int i = 0; i < sysSize; i++) {
                CheckBox cBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_cbox, (ViewGroup) findViewById(android.R.id.content), false);
                for (String seledTag : seledTags) {
                    if (seledTag.equals(sysTags.get(i))) {
                        cBox.setChecked(true);
                    }
                }
                cBox.setText(sysTags.get(i));
                cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (seledTags.size() < 3) {
                                seledTags.add(buttonView.getText().toString());
                            } else {
                                buttonView.setChecked(false);
                                common.shownote("个人标签不能大于三个");
                            }
                        } else {
                            if (seledTags.contains(buttonView.getText().toString())) {
                                seledTags.remove(buttonView.getText().toString());
                            }
                        }
                    }
                });
                sysFlowLayout.addView(cBox, lp);
            }
            final int diySize = diyTags.size();
            if (diySize != 0) {
                for (int i = 0; i < diySize; i++) {
                    final View rela = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) findViewById(android.R.id.content), false);
                    final CheckBox cBox = (CheckBox) rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                    final ImageView delTag = (ImageView) rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                    for (String seledTag : seledTags) {
                        if (seledTag.equals(diyTags.get(i))) {
                            cBox.setChecked(true);
                            if (delTag != null)
                                delTag.setVisibility(View.GONE);
                        }
                    }
                    cBox.setText(diyTags.get(i));
                    cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (seledTags.size() < 3) {
                                    seledTags.add(buttonView.getText().toString());
                                    if (delTag != null) {
                                        delTag.setVisibility(View.GONE);
                                    }
                                } else {
                                    buttonView.setChecked(false);
                                    common.shownote("个人标签不能大于三个");
                                }
                            } else {
                                if (seledTags.contains(buttonView.getText().toString())) {
                                    seledTags.remove(buttonView.getText().toString());
                                }
                                if (delTag != null) {
                                    delTag.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    assert delTag != null;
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
            //编辑框输入标签
            llSave.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    final String tag = editTag.getText().toString();
                    if ("".equals(tag)) {
                        if (seledTags.size() != 0) {
                            final StringBuffer sbTags = new StringBuffer();
                            for (int i = 0; i < seledTags.size(); i++) {
                                sbTags.append(i == seledTags.size() - 1 ? seledTags.get(i) : seledTags.get(i) + ",");
                            }
                            if (Hdyl.isLoginSuccess) {
                                RequestParams params = new RequestParams();
                                params.add("act", "updmyinfo").
                                        add("tags", sbTags.toString());
                                Net.post("http://api.service.example//hdyl/room",
                                        params,
                                        new NoParser(),
                                        new Net.Callback<String>() {
                                            @Override
                                            public void callback(Result<String> result) {
                                                if (result.getStatus() == 1) {
                                                    //保存到Myself上
                                                    Myself.get().setTags(sbTags.toString());
                                                    Myself.get().writeToCache(InCarApplication.getContext());
                                                    if (editTagDialog != null && editTagDialog.isShowing()) {
                                                        HermesEventBus.getDefault().post(new HdylEvent(4));
                                                        editTagDialog.dismiss();
                                                        updateFindData(false);
                                                    }
                                                    common.shownote("保存成功");
                                                }
                                            }
                                        },
                                        "updateMySelfInfo");

                                if (isCheckDialog) {
                                    Net.post(
                                            "http://api.service.example//hdyl/room",
                                            new RequestParams().add("act", "findbytag"),
                                            new NoParser(),
                                            new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    if (result.getStatus() == 1) {

                                                        try {
                                                            JSONObject json = new JSONObject(result.getResult());
                                                            Hdyl.friend_size = json.getInt("num");
                                                            JSONArray record = json.getJSONArray("lists");
                                                            if (!"".contentEquals(record.toString())) {
                                                                Type listType = new TypeToken<ArrayList<LiveInfoJson>>() {
                                                                }.getType();
                                                                Gson gson = new Gson();
                                                                personlist = gson.fromJson(record.toString(), listType);
                                                                Collections.shuffle(personlist);
                                                                checkView.setClickable(true);
                                                                updateFindData(false);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            },
                                            "getFriendList");
                                }
                            } else {
                                common.shownote("您当前未登录成功,不允许修改");
                            }
                        } else {
                            common.shownote("标签不能为空，请您至少选择一个标签");
                        }
                    } else {
                        try {
                            if (tag.getBytes("GBK").length > 12) {
                                common.shownote("标签长度不能大于12个字符");
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (!tag.matches(regex)) {
                            common.shownote("标签只能包含汉字跟字母，请重新输入");
                        } else {
                            if (!diyTags.contains(tag) && !sysTags.contains(tag)) {
                                if (!diyFlowLayout.isDayuGroupHeight()) {
                                    Net.post(
                                            "http://api.service.example//hdyl/act",
                                            new RequestParams().add("act", "sensitive").add("key", tag),
                                            new NoParser(),
                                            new Net.Callback<String>() {
                                                @Override
                                                public void callback(Result<String> result) {
                                                    if (result.getStatus() == 1) {
                                                        final View rela = LayoutInflater.from(mContext).inflate(R.layout.hdyl_dialog_tag_diytag, (ViewGroup) findViewById(android.R.id.content), false);
                                                        final CheckBox cBox = (CheckBox) rela.findViewById(R.id.hdyl_dialog_diytag_cBox);
                                                        final ImageView delTag = (ImageView) rela.findViewById(R.id.hdyl_dialog_diytag_del_cBox);
                                                        cBox.setText(tag);
                                                        editTag.setText(R.string.empty);
                                                        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                if (isChecked) {
                                                                    if (seledTags.size() < 3) {
                                                                        seledTags.add(buttonView.getText().toString());
                                                                        if (delTag != null) {
                                                                            delTag.setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        buttonView.setChecked(false);
                                                                        common.shownote("个人标签不能大于三个");
                                                                    }
                                                                } else {
                                                                    if (seledTags.contains(buttonView.getText().toString())) {
                                                                        seledTags.remove(buttonView.getText().toString());
                                                                    }
                                                                    if (delTag != null) {
                                                                        delTag.setVisibility(View.VISIBLE);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        delTag.setOnClickListener(new NoDoubleClickListener() {
                                                            @Override
                                                            public void onNoDoubleClick(View v) {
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
                                                        diyTags.add(tag);
                                                        diyFlowLayout.setLargerThanGroupHeight(new InCarFlowLayout.largerThanGroupHeight() {
                                                            @Override
                                                            public void layout(int top, int height) {
                                                                diyTags.remove(tag);
                                                            }
                                                        });
                                                        diyFlowLayout.requestLayout();
                                                    }
                                                }
                                            },
                                            "getSensitive");
                                    editTag.clearComposingText();
                                } else {
                                    common.shownote("已达上限，不能继续添加");
                                }
                            } else {
                                common.shownote("已有相同标签，无需重复添加");
                            }
                        }
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    common.screenWidth * 1610 / 2048,
                    common.screenHeight * 990 / 1200);
            layoutParams.gravity = Gravity.CENTER;
            editTagDialog.addContentView(editTagView, layoutParams);
            editTagDialog.show();
            editTagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDiyTags();
                    editTagDialog = null;
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.add("act", "getmyinfo");
            Net.post("http://api.service.example//hdyl/room",
                    params,
                    new NoParser(),
                    new Net.Callback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getStatus() == 1) {
                                try {
                                    JSONObject json = new JSONObject(result.getResult());
                                    final JSONObject info = json.getJSONObject("info");
                                    Myself.get().setCoin(info.getInt("coin"));
                                    Myself.get().setStatus(info.getInt("status"));
                                    Myself.get().setMyfans(info.getInt("fans"));
                                    Myself.get().setTags(info.getString("tags"));
                                    Myself.get().setCost(info.getInt("cost"));
                                    Myself.get().setNum(info.getInt("num"));
                                    final JSONArray taglist = json.getJSONArray("taglist");
                                    ArrayList<String> tags = new ArrayList<>();
                                    for (int i = 0; i < taglist.length(); i++) {
                                        tags.add(taglist.getString(i));
                                    }
                                    Myself.get().setTaglists(tags);
                                    Myself.get().writeToCache(InCarApplication.getContext());
                                    editMoreTag();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                common.shownote("获取个人信息失败，请检查网络后重试");
                            }
                        }
                    }
                    , "getmyinfo");
        }
    }
}
