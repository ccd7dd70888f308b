/*
 * Shows the user's nickname and balance with a six-option grid that works in one of two modes. In
 * the first mode a tap opens a payment dialog; in the second it opens an exchange dialog and posts
 * the exchange to the server. The mode lives in the static flag isTrues, which set(), the
 * adapter's convert() and the item click listener all read. Recharge results arrive as
 * HermesEventBus events and are shown through MyHandler. loadData() must run before set() or
 * onClick(), because set() calls notifyDataSetChanged on the adapter that loadData() creates.
 */
package com.beltevik.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.Myself;
import com.beltevik.model.ReCharge;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.util.GlideLoading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylRechargeFragment extends HdylBaseFragment {

    /**
     * Static, so every instance shares one mode, and newInstance changes it for all of them; true
     * selects the first grid of options, false the second.
     */
    private static boolean isTrues = true;
    @BindView(R.id.recharge_nick)
    TextView nick;
    @BindView(R.id.recharge_coins)
    TextView coins;
    @BindView(R.id.recharge_grid)
    GridView gridView;
    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;
    @BindView(R.id.ll_le_coin)
    LinearLayout ll_le_coin;
    @BindView(R.id.iv_coin)
    ImageView iv_coin;
    @BindView(R.id.iv_le_coin)
    ImageView iv_le_coin;
    /**
     * The handler is created with the fragment, so a message posted from updateCoin is handled on
     * a later pass of the main looper.
     */
    private MyHandler myHandler = new MyHandler(this);
    private HdylDialog hdylDialog;
    private BaseAdapter adapter;
    private ArrayList<ReCharge> arrayList;
    /**
     * Balance and amount from the last event 21; MyHandler reads both after that event posts
     * message 1.
     */
    private int now;
    private int res;

    /**
     * Registered in onCreate and unregistered in onDetach, and delivered on the main thread so it
     * can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoin(HdylEvent event) {
        Log.e(TAG, "updateCoin: " + event.getMsg());
        switch (event.getMsg()) {
            // The payload is JSON whose "now" and "res" values are numeric strings. If parsing
            // throws JSONException, now and res keep their previous values, yet the cache write,
            // the label and the success message still run.
            case 21:
                String json = event.getObj();
                if (json != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        now = Integer.parseInt(jsonObject.getString("now"));
                        res = Integer.parseInt(jsonObject.getString("res"));
                        Myself.get().setCoin(now);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Myself.get().writeToCache(mActivity);
                    // The dialog is dismissed and nulled so that MyHandler builds a fresh one for
                    // rechargeSuccess.
                    if (hdylDialog != null && hdylDialog.isShowing()) {
                        hdylDialog.dismiss();
                        hdylDialog = null;
                    }
                    coins.setText(new StringBuffer().append(now)
                            .append(mActivity.getString(R.string.coin)));
                    myHandler.sendEmptyMessage(1);
                }
                break;
            // Closes the host activity.
            case 22:
                mActivity.finish();
            default:
                break;
        }
    }

    @OnClick({R.id.ll_le_coin, R.id.ll_coin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_coin:
                // The static flag is set before set() so that convert() renders the rows with the
                // new mode's suffixes when notifyDataSetChanged redraws them.
                isTrues = true;
                set(true);
                break;
            case R.id.ll_le_coin:
                isTrues = false;
                set(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration if onCreate runs again while already registered.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void loadData(Bundle args) {
        arrayList = new ArrayList<>();
        if (Myself.get().getNickName() != null) {
            nick.setText(Myself.get().getNickName());
        }
        GlideLoading.into(getActivity(), R.drawable.hdyl_plus_coin, R.drawable.hdyl_plus_coin, 0, iv_coin, null);
        GlideLoading.into(getActivity(), R.drawable.hdyl_plus_ledou, R.drawable.hdyl_plus_ledou, 0, iv_le_coin, null);
        // convert() reads isTrues at bind time, so the same adapter renders either mode. For
        // example, row (2000, 20) shows 2000 with the coin string and 20 with the yuan string,
        // while in the other mode row (5000, 5) shows 5000 with le_coin and 5 with coin.
        adapter = new CommonAdapter<ReCharge>(mActivity, arrayList, R.layout.item_hdyl_plus_recharge, true) {
            StringBuffer buffer1;
            StringBuffer buffer2;

            @Override
            public void convert(ViewHolder holder, ReCharge reCharge) {
                TextView coin = (TextView) holder.getConvertView().findViewById(R.id.recharge_coin);
                TextView yuan = (TextView) holder.getConvertView().findViewById(R.id.recharge_yuan);
                if (isTrues) {
                    buffer1 = new StringBuffer();
                    buffer2 = new StringBuffer();
                    buffer1.append(reCharge.getCoin()).append(mActivity.getString(R.string.coin));
                    buffer2.append(reCharge.getYuan()).append(mActivity.getString(R.string.yuan));
                } else {
                    buffer1 = new StringBuffer();
                    buffer2 = new StringBuffer();
                    buffer1.append(reCharge.getCoin()).append(mActivity.getString(R.string.le_coin));
                    buffer2.append(reCharge.getYuan()).append(mActivity.getString(R.string.coin));
                }
                coin.setText(buffer1);
                yuan.setText(buffer2);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps on an empty list or a position outside it.
                if (arrayList == null || arrayList.isEmpty() || i < 0 || i >= arrayList.size())
                    return;
                if (isTrues) {
                    if (hdylDialog != null)
                        hdylDialog.cancel();
                    // Maps grid positions 0 to 5 to 5, 10, 20, 50, 100 and 200, the same values as
                    // the yuan of the rows set() builds; any other position leaves 1. For example,
                    // tapping position 2 passes 20 in the URL.
                    int coin = 1;
                    switch (i) {
                        case 0:
                            coin = 5;
                            break;
                        case 1:
                            coin = 10;
                            break;
                        case 2:
                            coin = 20;
                            break;
                        case 3:
                            coin = 50;
                            break;
                        case 4:
                            coin = 100;
                            break;
                        case 5:
                            coin = 200;
                            break;
                        default:
                            break;
                    }
                    String icon = "http://wx.pay.example/pay/native.php?token=" + sessioninfo.token + "&num=" + coin + "&act=pay";
                    Log.e(TAG, "onItemClick: " + coin);
                    if (hdylDialog == null)
                        hdylDialog = new HdylDialog(mActivity, hdylDialog);
                    hdylDialog.showRechargeDialog(hdylDialog, coin, icon);
                } else {
                    // The grid loses focus while an exchange is pending, and the callback in
                    // setExchange gives it back.
                    if (gridView != null)
                        gridView.setFocusable(false);
                    if (hdylDialog == null)
                        hdylDialog = new HdylDialog(mActivity, null);
                    // The row's yuan is sent to the server, and the dialog shows it multiplied by
                    // 1000. For example, position 2 is (5000, 5), so the dialog shows 5000 and
                    // setExchange posts 5.
                    int coin = arrayList.get(i).getYuan();
                    hdylDialog.showExchangeDialog(hdylDialog, coin * 1000, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            gridView.setFocusable(false);
                            setExchange(coin);
                        }
                    });
                }
            }
        });
        set(isTrues);
    }

    /**
     * 金币充值和乐豆兑换界面
     *
     * @param isTrues true-金币充值；false-乐豆兑换
     */
    private void set(boolean isTrues) {
        // The parameter shadows the static field; callers set both to the same value. The list is
        // cleared in place rather than replaced because the adapter holds this list instance.
        StringBuffer buffer = new StringBuffer();
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList.clear();
        }
        if (isTrues) {
            //选中的为金币充值功能
            ll_coin.setBackgroundResource(R.drawable.hdyl_shape7);
            ll_le_coin.setBackgroundResource(R.drawable.back_shape_hdyl_selector_13);
            arrayList.add(new ReCharge(500, 5));
            arrayList.add(new ReCharge(1000, 10));
            arrayList.add(new ReCharge(2000, 20));
            arrayList.add(new ReCharge(5000, 50));
            arrayList.add(new ReCharge(10000, 100));
            arrayList.add(new ReCharge(20000, 200));
            // The balance label shows the coin balance in this mode and the le_coin balance in the
            // other.
            buffer.append(Myself.get().getCoin()).append(mActivity.getString(R.string.coin));
        } else {
            //选中的为乐豆兑换功能
            ll_coin.setBackgroundResource(R.drawable.back_shape_hdyl_selector_13);
            ll_le_coin.setBackgroundResource(R.drawable.hdyl_shape7);
            arrayList.add(new ReCharge(1000, 1));
            arrayList.add(new ReCharge(2000, 2));
            arrayList.add(new ReCharge(5000, 5));
            arrayList.add(new ReCharge(10000, 10));
            arrayList.add(new ReCharge(20000, 20));
            arrayList.add(new ReCharge(50000, 50));
            buffer.append(Myself.get().getLe_coin()).append(mActivity.getString(R.string.le_coin));
        }
        coins.setText(buffer);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts act=exchange with the amount. On status 1 it updates coin when the "coin" key is
     * present and le_coin when the response text contains "le_coin", writing the cache after each
     * update. It then shows the le_coin balance and a toast.
     */
    private void setExchange(int coin) {
        Net.post("http://api.live.example//hdylv2_4/coin", new RequestParams("act", "exchange").add("coin", coin),
                new NoParser(), new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        try {
                            if (result.getStatus() == 1) {
                                JSONObject json = new JSONObject(result.getResult());
                                if (json.has("coin")) {
                                    Myself.get().setCoin(json.getLong("coin"));
                                    Myself.get().writeToCache(mActivity);
                                }
                                if (json.toString().contains("le_coin")) {
                                    Myself.get().setLe_coin(json.getLong("le_coin"));
                                    Myself.get().writeToCache(mActivity);
                                }
                                if (coins != null) {
                                    coins.setText(new StringBuffer().append(Myself.get().getLe_coin())
                                            .append(mActivity.getString(R.string.le_coin)));
                                }
                                common.shownote("兑换成功");
                            } else {
                                common.shownote("兑换失败");
                            }
                            // Runs for both success and failure statuses. If a JSONException is
                            // thrown first, the dialog stays open and the grid stays unfocusable.
                            if (hdylDialog != null && hdylDialog.isShowing()) {
                                hdylDialog.cancel();
                            }
                            if (gridView != null)
                                gridView.setFocusable(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "兑换");
    }

    /**
     * Returns a fragment without arguments; the mode is passed only through the static flag.
     */
    public static HdylRechargeFragment newInstance(boolean isTrue) {
        HdylRechargeFragment fragment = new HdylRechargeFragment();
        isTrues = isTrue;
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
    }

    /**
     * An inner class, so the hdylDialog, res and now it uses are the enclosing fragment's fields;
     * the weak reference is used only to skip work once the fragment is gone or detached.
     */
    class MyHandler extends Handler {
        private WeakReference<HdylRechargeFragment> mFragment;

        public MyHandler(HdylRechargeFragment fragment) {
            mFragment = new WeakReference<HdylRechargeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylRechargeFragment hdylRechargeFragment = mFragment.get();
            if (hdylRechargeFragment == null || hdylRechargeFragment.isDetached())
                return;
            switch (msg.what) {
                case 1:
                    if (hdylDialog == null) {
                        hdylDialog = new HdylDialog(hdylRechargeFragment.mActivity, null);
                    }
                    hdylDialog.rechargeSuccess(hdylDialog, res, now);
                    break;
                default:
                    break;
            }
        }
    }

}
