/*
 * Formats counts and distances for display, fills flow and linear layouts with tag views parsed
 * from comma-separated text, and runs the end-of-chat network sequence. The number formatters
 * share one static DecimalFormat that keeps one fractional digit. getChatCostList drives the
 * teardown: it sets the shared Hdyl.hasGetCostList flag, logs a quit statistic, posts a
 * CancelNetExceptionEvent, requests the cost list, then calls endChat and getmyfansnum. Network
 * results reach listeners as HermesEventBus events (ChatCostListEvent, HdylEvent(9)) rather than
 * return values. The tag helpers clear their target layouts before adding views.
 */
package com.beltevik.hdyl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;
import com.beltevik.model.event.CancelNetExceptionEvent;
import com.beltevik.model.event.ChatCostListEvent;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.ui.view.InCarCenterFlowLayout;
import com.beltevik.ui.view.InCarFlowLayout;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.BehaviorStatisticUtils;
import com.beltevik.util.statistic.TJAction;
import com.beltevik.util.statistic.TJLastid;
import com.beltevik.util.statistic.TJPage;
import com.beltevik.util.statistic.TJType;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylCommonUtils {

    //df为DecimalFormat类，主要功能是用来格式化数字的
    final static DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Turns on the view's drawing cache and shows the cached bitmap's size in bytes through
     * common.shownote. The cache stays enabled afterwards, and nothing is shown when the view is
     * null or no cache bitmap is produced.
     */
    public static void getByteCount(ImageView imageView) {
        if (imageView != null) {
            imageView.setDrawingCacheEnabled(true);
            Bitmap bitmap = imageView.getDrawingCache();
            if (bitmap != null) {
                common.shownote(bitmap.getByteCount() + "");
            }
        }
    }

    /**
     * 正则表达式判断字符串是否为数字
     **/
    public static boolean isNumeric(String str) {
        // Because the pattern uses *, an empty string matches and returns true. Signs, spaces and
        // decimal points make it false, so "123" is true while "-1" and "1.5" are false.
        if (str != null) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    // 根据“正则表达式”作为依据，“4.9E-324”不满足条件，返回false,6.0满足条件返回true
    public static boolean isNum(String str) {
        if (str == null) return false;
        // matches() needs the whole string to be digits, one dot, then digits. "6.0" and "12.34"
        // pass, while "6", ".5", "-1.0" and "4.9E-324" fail.
        return str.matches("\\d+\\.\\d+$");
    }

    public static String peopleNumberChange(long num) {
        /**
         * 对过大的数值进行简化
         */
        String result;
        // Only values strictly above 10000 are shortened, so 10000 stays "10000". 15000 becomes
        // 1.5 and prints "1.5万", and 12345 prints "1.2万" because df keeps one digit.
        if (num > 10000) {
            float sum = (float) num / (float) 10000;
            result = df.format(sum) + "万";
        } else {
            result = num + "";
        }
        return result;
    }


    public static String peopleNumberChange(String str) {
        /**
         * 对过大的数值进行简化
         */
        String result;
        if (str == null) {
            result = "";
        } else {
            // Throws NumberFormatException for text that isn't a plain long, such as "" or "1.5".
            // Null is handled above and returns an empty string.
            long num = Long.parseLong(str);
            if (num > 10000) {
                float sum = (float) num / (float) 10000;
                result = df.format(sum) + "万";
            } else {
                // Returns the caller's text unchanged rather than reformatting the parsed number,
                // so "00123" stays "00123".
                result = str;
            }
        }
        return result;
    }

    public static String diatanceChange(long num) {
        /**
         * 大于1000米时换算为千米
         */
        String result;
        // Values strictly above 1000 metres switch to kilometres: 1500 gives "1.5km", while 1000
        // gives "1000m".
        if (num > 1000) {
            float sum = (float) num / (float) 1000;
            result = df.format(sum) + "km";
        } else {
            result = num + "m";
        }
        return result;
    }

    public static String diatanceChange(String str) {
        /**
         * 大于1000米时换算为千米
         */
        String result;
        if(str==null){
            result="";
        }else {
            // As in peopleNumberChange(String), non-numeric text throws NumberFormatException, and
            // null yields "" with no unit.
            long num=Long.parseLong(str);
            if (num > 1000) {
                float sum = (float) num / (float) 1000;
                result = df.format(sum) + "km";
            } else {
                result = str + "m";
            }
        }
        return result;
    }

    /**
     * 判断是否重新登陆
     */
    public static void reLogin() {
        // With a token present, posts HdylEvent(1) for listeners to handle. Without one, it calls
        // webutils_andnet.DoLogin(false) directly.
        if (sessioninfo.token != null) {
            //重启登录
            common.showTest("重新登录");
            HermesEventBus.getDefault().post(new HdylEvent(1));
        } else {
            webutils_andnet.DoLogin(false);
        }
    }

    //自动换行标签头
    public static void addTags(Context mContext, InCarFlowLayout mInCarFlowLayout,String tagStr) {
        String[] tags;
        // Existing children are removed first, so repeated calls replace the tags instead of
        // appending. A null or empty tagStr leaves the layout empty.
        mInCarFlowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(tagStr)) {
            tags = tagStr.split(",");
            for (int i = 0; i < tags.length; i++) {
                // Adds one unchecked CheckBox per comma-separated item, using the item as both
                // text and tag, and all boxes share the same lp instance. String.split drops
                // trailing empty items, so "a,b," gives two boxes, while "a,,b" gives three,
                // including an empty one.
                final CheckBox cBox = (CheckBox) View.inflate(mContext, R.layout.hdyl_dialog_tag_cbox2, null);
                cBox.setChecked(false);
                cBox.setText(tags[i]);
                cBox.setTag(tags[i]);
                mInCarFlowLayout.addView(cBox, lp);
            }
        }
    }
    //自动换行 label
    public static void addTags2(Context mContext, InCarCenterFlowLayout mInCarFlowLayout, String tagStr) {
        String[] tags;
        mInCarFlowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(//创建对象，宽高自适应
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

        // setMargins takes pixels, so each view gets a 5 px right gap. The same lp is shared by
        // the label and every tag.
        lp.setMargins(0, 0, 5, 0);
        // The fixed label is added before any tags, so it appears even when tagStr is empty.
        TextView labelView = (TextView) View.inflate(mContext, R.layout.hdyl_dialog_tag_cbox4, null);
        labelView.setText("聊天内容：");
        mInCarFlowLayout.addView(labelView, lp);

        if (!TextUtils.isEmpty(tagStr)) {
            tags = tagStr.split(",");
            for (int i = 0; i < tags.length; i++) {
                TextView tagView = (TextView) View.inflate(mContext, R.layout.hdyl_dialog_tag_cbox3, null);
                tagView.setText(tags[i]);
                tagView.setTag(tags[i]);
                mInCarFlowLayout.addView(tagView, lp);
            }
        }
    }

    //自动换行 滚动
    public static void addTagess(Context context,LinearLayout mLinearLayout1,LinearLayout mLinearLayout2,String[] tags) {
    View marqueetxView;
    TextView marqueetv;
    LinearLayout.LayoutParams lp1;
        mLinearLayout1.removeAllViews();
        mLinearLayout2.removeAllViews();
        // tags must not be null. Up to two tags all go in the first row and the second row is
        // hidden. With more, the first two fill the first row and only tags[2] goes in the second,
        // so for five tags the fourth and fifth are not shown.
        int length=tags.length;
        if(length<=2){
            mLinearLayout2.setVisibility(View.GONE);
            for (int i = 0; i < length; i++) {
                //一行两个

            marqueetxView = View.inflate(context, R.layout.hdyl_flowlayout_tv_marquee_a, null);
            marqueetv = (TextView) marqueetxView.findViewById(R.id.tx);
            lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp1.setMargins(2, 1, 2, 1);
            marqueetv.setText(tags[i]);
            marqueetv.setTag(tags[i]);
            mLinearLayout1.addView(marqueetxView, lp1);
        }
        }else {
            // Both rows are made visible here because an earlier call with two or fewer tags may
            // have hidden the second one.
            mLinearLayout1.setVisibility(View.VISIBLE);
            mLinearLayout2.setVisibility(View.VISIBLE);

            for (int i = 0; i < 2; i++) {
            //一行两个
            marqueetxView = View.inflate(context, R.layout.hdyl_flowlayout_tv_marquee_a, null);
            marqueetv = (TextView) marqueetxView.findViewById(R.id.tx);
            lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp1.setMargins(2, 1, 2, 1);
            marqueetv.setText(tags[i]);
            marqueetv.setTag(tags[i]);
            mLinearLayout1.addView(marqueetxView, lp1);
        }

            //第三个放到第二行
            marqueetxView = View.inflate(context, R.layout.hdyl_flowlayout_tv_marquee_a, null);
            marqueetv = (TextView) marqueetxView.findViewById(R.id.tx);
            lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
              lp1.setMargins(2, 1, 2, 1);
            marqueetv.setText(tags[2]);
            marqueetv.setTag(tags[2]);
            mLinearLayout2.addView(marqueetxView, lp1);
        }
    }

    //主动请求本次通话费用
    public static void getChatCostList(int type) {
        // The flag is set before any work, so while it stays true, later calls return at once. As
        // a result, the statistic, cancel event, cost request, endChat and fan query each run
        // once.
        if (!Hdyl.hasGetCostList) {
            Hdyl.hasGetCostList=true;
            if (Hdyl.infoOne != null) {
                // ltType "1" and "2" log the quit under different page, action and type constants.
                // infoOne.getUid() must parse as an int, or Integer.parseInt throws.
                if ("1".equals(Hdyl.ltType)) {
                    BehaviorStatisticUtils.behaviorStatistic(TJPage.CHAT_USER, TJAction.CHAT_USER_quit,
                            Integer.parseInt(Hdyl.infoOne.getUid()), TJType.CHAT, TJLastid.TJ_LAST_ID);
                } else if ("2".equals(Hdyl.ltType)) {
                    BehaviorStatisticUtils.behaviorStatistic(TJPage.CHAT_SERVICE, TJAction.CHAT_SERVICE_quit,
                            Integer.parseInt(Hdyl.infoOne.getUid()), TJType.SERVICE, TJLastid.TJ_LAST_ID);
                }
            }

            //cancel live exception handler
            HermesEventBus.getDefault().post(new CancelNetExceptionEvent(true));

            RequestParams params = new RequestParams();
            params.add("act", "room_order");
            if ("1".equals(Hdyl.ltType)) {
                // auto_id is sent only for ltType "1".
                params.add("auto_id", Hdyl.auto_id);
            }
            params.add("type", type);

            Net.post("http://api.chatroom.example//hdylv2_4/act", params, new ObjectParser<ChatCostListEvent>(null) {
            }, new Net.Callback<ChatCostListEvent>() {
                @Override
                public void callback(Result<ChatCostListEvent> result) {
                    // Listeners get a ChatCostListEvent whenever this callback runs: the parsed
                    // result on success, otherwise a ChatCostListEvent("true") for a null body or
                    // any status other than 1.
                    if (result.getStatus() == 1) {
                        // On success the saved HDYL_CHAT_AUTO_ID is reset to -1, and it is written
                        // only when it holds another value.
                        if (-1 != PreferenceUtils.getPrefInt(InCarApplication.getContext(), "HDYL_CHAT_AUTO_ID", -1)) {
                            PreferenceUtils.setPrefInt(InCarApplication.getContext(), "HDYL_CHAT_AUTO_ID", -1);
                        }
                        if (result.getResult() != null) {
                            HermesEventBus.getDefault().post(result.getResult());
                        } else {
                            HermesEventBus.getDefault().post(new ChatCostListEvent("true"));
                        }
                    } else {
                        HermesEventBus.getDefault().post(new ChatCostListEvent("true"));
                    }
                }
            },"getChatCostList");
            // endChat and getmyfansnum are called right after the cost request is issued, not from
            // its callback, so they run whatever its outcome.
            endChat();

            //主动请求粉丝人数
            getmyfansnum();
        }
    }

    //结束聊天的接口
    private static void endChat() {

        // Skipped when the user's id status is 1. Otherwise it reports the end of the chat with
        // the peer id and CurLiveInfo.crid_vrid, and ignores the response.
        if (Myself.get().getIdStatus()!=1) {
            RequestParams params = new RequestParams("act", "endchat");
            params
                    .add("to", Hdyl.from_id)
                    .add("crid", CurLiveInfo.crid_vrid);
            Net.post("http://api.chatroom.example//hdylv2_4/endtime", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {

                }
            },"endChat");
        }
    }

    //查询自己的粉丝数量
    public static void getmyfansnum() {

        RequestParams params = new RequestParams();
        params.add("act", "getmyfans");
        params.add("uid", Myself.get().getId());
        Net.post("http://api.chatroom.example//hdyl/room", params, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                // On status 1, reads "num" from the JSON body, stores it on Myself and posts
                // HdylEvent(9). A parse error or missing key is only printed, and no event is
                // posted.
                if (result.getStatus() == 1) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        int fans = json.getInt("num");
                        Myself.get().setMyfans(fans);
                        HermesEventBus.getDefault().post(new HdylEvent(9));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },"getmyfansnum");
    }
}
