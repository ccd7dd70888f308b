/*
 * Settings page with on/off button pairs for message push and message pop-up, saved as the
 * booleans "MessagePush" and "MessagePop" in preferences. A pair shows its state by giving only
 * the selected button the select background: first both buttons are reset, then one is marked.
 * onCreateView inflates the layout and calls init, which wires the buttons and then loads the
 * stored state, defaulting to off. onResume and onPause report the page to the Umeng analytics
 * agent.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.beltevik.R;
import com.beltevik.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class MsgCenterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Button btnMsgPushOn;
    private Button btnMsgPushOff;
    private Button btnMsgPopOn;
    private Button btnMsgPopOff;

    /**
     * Preference keys; onClick writes them and loadMessageButtonsStatus reads them, so both must
     * keep using the same key.
     */
    private static final String MESSAGE_PUSH = "MessagePush";
    private static final String MESSAGE_POP = "MessagePop";

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_msg, container, false);

        init();
        return view;
    }

    public static MsgCenterFragment newInstance() {
        return new MsgCenterFragment();
    }


    /**
     * The On buttons are marked selected here, but loadMessageButtonsStatus runs last and resets
     * them to match the stored values.
     */
    private void init() {
        //申明组件，并且绑定事件

        //声明和设置消息推送按钮组件
        btnMsgPushOn = (Button) view.findViewById(R.id.id_btn_set_msg_push_on);
        btnMsgPushOff = (Button) view.findViewById(R.id.id_btn_set_msg_push_off);
        btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select);
        btnMsgPushOff.setBackgroundResource(R.drawable.button_shape);
        btnMsgPushOn.setOnClickListener(this);
        btnMsgPushOff.setOnClickListener(this);

        //声明和设置消息弹出按钮组件
        btnMsgPopOn = (Button) view.findViewById(R.id.id_btn_set_msg_pop_on);
        btnMsgPopOff = (Button) view.findViewById(R.id.id_btn_set_msg_pop_off);
        btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select);
        btnMsgPopOff.setBackgroundResource(R.drawable.button_shape);
        btnMsgPopOn.setOnClickListener(this);
        btnMsgPopOff.setOnClickListener(this);


        //写好按钮控件基本属性后，从本地获取参数，初始化按钮综合状态
        loadMessageButtonsStatus();
    }

    /**
     * Resets both push buttons before one is marked, so at most one of the pair shows as selected.
     */
    private void changeMsgPushColor() {
        //设置消息推送按钮背景恢复为默认
        btnMsgPushOn.setBackgroundResource(R.drawable.button_shape);
        btnMsgPushOff.setBackgroundResource(R.drawable.button_shape);
    }

    private void changeMsgPopColor() {
        //设置消息弹出按钮背景恢复为默认
        btnMsgPopOn.setBackgroundResource(R.drawable.button_shape);
        btnMsgPopOff.setBackgroundResource(R.drawable.button_shape);
    }

    /**
     * Each case resets its pair, marks the tapped button and saves the choice right away; e.g.
     * tapping pop-off leaves only pop-off marked and stores MessagePop as false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //用户开启或者关闭消息推送功能
            case R.id.id_btn_set_msg_push_on:
                changeMsgPushColor();
                btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_PUSH, true);
                break;
            case R.id.id_btn_set_msg_push_off:
                changeMsgPushColor();
                btnMsgPushOff.setBackgroundResource(R.drawable.button_shape_select);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_PUSH, false);
                break;
            //用户开启或者关闭消息弹出功能
            case R.id.id_btn_set_msg_pop_on:
                changeMsgPopColor();
                btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_POP, true);
                break;

            case R.id.id_btn_set_msg_pop_off:
                changeMsgPopColor();
                btnMsgPopOff.setBackgroundResource(R.drawable.button_shape_select);
                PreferenceUtils.setPrefBoolean(getActivity(), MESSAGE_POP, false);
                break;
            default:
                break;
        }
    }

    /**
     * onPageEnd must carry the same name as onPageStart in onResume so the agent can pair the two
     * calls into one page visit.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MsgCenterFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MsgCenterFragment");
    }


    /**
     * Reads both flags with a default of false, so a fresh install shows both Off buttons
     * selected.
     */
    private void loadMessageButtonsStatus() {
        //初始化设置按钮颜色
        changeMsgPopColor();
        changeMsgPushColor();

        //根据本地记录选中开启或关闭按钮，默认为关闭
        if (PreferenceUtils.getPrefBoolean(getActivity(), MESSAGE_POP, false)) {
            btnMsgPopOn.setBackgroundResource(R.drawable.button_shape_select);
        } else {
            btnMsgPopOff.setBackgroundResource(R.drawable.button_shape_select);
        }
        if (PreferenceUtils.getPrefBoolean(getActivity(), MESSAGE_PUSH, false)) {
            btnMsgPushOn.setBackgroundResource(R.drawable.button_shape_select);
        } else {
            btnMsgPushOff.setBackgroundResource(R.drawable.button_shape_select);
        }

    }

}
