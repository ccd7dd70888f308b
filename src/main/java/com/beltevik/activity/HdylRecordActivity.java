/*
 * Shows a personal-assets screen whose three tab rows swap one of three fragments into
 * ll_fragmentContainer, with a top bar that runs between onStart and onStop. initHdylViews loads
 * the tab icons, shows the assets fragment first and wires one click listener to the back row and
 * the three tabs. getInOrOutcoin posts a bill request for a given act and page. On status 1 it
 * publishes the parsed total, page and list as a PersonIncomeEvent on HermesEventBus, and the
 * activity itself keeps nothing from the reply.
 */
package com.beltevik.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.bean.hdylbean.PersonIncomeBean;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.fragment.HdylPlusGetGiftFragment;
import com.beltevik.fragment.HdylPlusGiveGiftFragment;
import com.beltevik.fragment.HdylPlusRecordAssetsFragment;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.model.event.PersonIncomeEvent;
import com.beltevik.util.GlideLoading;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 个人资产
 */
public class HdylRecordActivity extends HdylBaseActivity {
    /**
     * Tab rows. The clicked one gets background hdyl_shape7 and the other two get hdyl_shape5.
     */
    private LinearLayout ll_personal;
    private LinearLayout ll_social;
    private LinearLayout ll_money;
    /**
     * This is the android.app fragment manager, so the fragments swapped in here go through the
     * platform fragment API.
     */
    private FragmentManager fragmentManager;
    /**
     * Created in initHdylViews, started and stopped with the activity, and set to null in
     * onDestroy. onStart and onStop dereference it, so it must be set before they run.
     */
    private common_topbar topbar;

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.rl_topBar));
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_social = (LinearLayout) findViewById(R.id.ll_social);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);

        ImageView icon_bg = (ImageView) findViewById(R.id.iv_bg);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_personal = (ImageView) findViewById(R.id.iv_personal);
        ImageView iv_social = (ImageView) findViewById(R.id.iv_social);
        ImageView iv_money = (ImageView) findViewById(R.id.iv_money);

        GlideLoading.into(this, R.drawable.hdyl_plus_personal5, 0, 0, iv_back, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_record_1, 0, 0, iv_personal, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_record_2, 0, 0, iv_social, null);
        GlideLoading.into(this, R.drawable.hdyl_plus_record_3, 0, 0, iv_money, null);

        // The assets tab starts selected, matching the fragment committed just below.
        ll_personal.setBackgroundResource(R.drawable.hdyl_shape7);
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All three fragments are created once and reused on every tab switch. Switching back
        // re-adds the same instance, so its Java fields survive while its view is rebuilt.
        final HdylPlusRecordAssetsFragment recordAssetsFragment = new HdylPlusRecordAssetsFragment();
        final HdylPlusGiveGiftFragment giveGiftFragment = new HdylPlusGiveGiftFragment();
        final HdylPlusGetGiftFragment getGiftFragment = new HdylPlusGetGiftFragment();
        fragmentTransaction.replace(R.id.ll_fragmentContainer, recordAssetsFragment);
        fragmentTransaction.commit();

        NoDoubleClickListener myClickListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new transaction is opened on each click and committed after the switch, even
                // when no case replaced a fragment, as with ll_back.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                switch (v.getId()) {
                    case R.id.ll_back:
                        finish();
                        break;
                    case R.id.ll_personal:
                        ll_personal.setBackgroundResource(R.drawable.hdyl_shape7);
                        ll_money.setBackgroundResource(R.drawable.hdyl_shape5);
                        ll_social.setBackgroundResource(R.drawable.hdyl_shape5);
                        fragmentTransaction.replace(R.id.ll_fragmentContainer, recordAssetsFragment);
                        break;
                    // Example: clicking ll_social right after start gives ll_social hdyl_shape7
                    // and the other two hdyl_shape5, and giveGiftFragment replaces
                    // recordAssetsFragment in the container.
                    case R.id.ll_social:
                        ll_social.setBackgroundResource(R.drawable.hdyl_shape7);
                        ll_personal.setBackgroundResource(R.drawable.hdyl_shape5);
                        ll_money.setBackgroundResource(R.drawable.hdyl_shape5);
                        fragmentTransaction.replace(R.id.ll_fragmentContainer, giveGiftFragment);
                        break;
                    case R.id.ll_money:
                        ll_money.setBackgroundResource(R.drawable.hdyl_shape7);
                        ll_personal.setBackgroundResource(R.drawable.hdyl_shape5);
                        ll_social.setBackgroundResource(R.drawable.hdyl_shape5);
                        fragmentTransaction.replace(R.id.ll_fragmentContainer, getGiftFragment);
                        break;
                    case R.id.ll_privacy:
                        ll_money.setBackgroundResource(R.drawable.hdyl_shape5);
                        ll_personal.setBackgroundResource(R.drawable.hdyl_shape5);
                        ll_social.setBackgroundResource(R.drawable.hdyl_shape5);
                        break;
                }
                fragmentTransaction.commit();
            }
        };
        // The listener is attached to these four views only.
        ll_back.setOnClickListener(myClickListener);
        ll_personal.setOnClickListener(myClickListener);
        ll_social.setOnClickListener(myClickListener);
        ll_money.setOnClickListener(myClickListener);

    }
    @Override
    protected void loadHdylData() {

    }

    /**
     * Fetches the first page. It behaves the same as getInOrOutcoin(in_out, 1).
     */
    public void getInOrOutcoin(final String in_out){
        // Sends form fields act=in_out and page=1, and the reply is parsed into a
        // PersonIncomeBean.
        Net.post("http://api.media-host.example//hdylv2_4/bill.php", new RequestParams("act", in_out).add("page", 1), new ObjectParser<PersonIncomeBean>(null) {}, new Net.Callback<PersonIncomeBean>() {
            @Override
            public void callback(Result<PersonIncomeBean> result) {
                // Only status 1 counts as success. Any other status posts no event, so a listener
                // waiting on the bus gets nothing when a request fails.
                if (result.getStatus() == 1){
                    PersonIncomeBean resultBean = result.getResult();
                    // in_out is copied into the event so a listener can tell which act a reply
                    // belongs to, since both overloads post the same event type.
                    PersonIncomeEvent personIncomeEvent = new PersonIncomeEvent(resultBean.getTotal(),resultBean.getPage(),resultBean.getLists(),in_out);
                    HermesEventBus.getDefault().post(personIncomeEvent);
                }
            }
        },"getInOrOutcoin");
    }
    /**
     * Same request with an explicit page, e.g. pager 3 sends page=3. The event carries the page
     * value the server returns.
     */
    public void getInOrOutcoin(final String in_out, int pager){
        Net.post("http://api.media-host.example//hdylv2_4/bill.php", new RequestParams("act", in_out).add("page", pager), new ObjectParser<PersonIncomeBean>(null) {}, new Net.Callback<PersonIncomeBean>() {
            @Override
            public void callback(Result<PersonIncomeBean> result) {
                if (result.getStatus() == 1){
                    PersonIncomeBean resultBean = result.getResult();
                    PersonIncomeEvent personIncomeEvent = new PersonIncomeEvent(resultBean.getTotal(),resultBean.getPage(),resultBean.getLists(),in_out);
                    HermesEventBus.getDefault().post(personIncomeEvent);
                }
            }
        },"getInOrOutcoin");
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_record;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the top bar only while the activity is visible. onStop reverses it.
        topbar.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        topbar.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the top bar has already been stopped in onStop by then.
        topbar = null;
    }
}
