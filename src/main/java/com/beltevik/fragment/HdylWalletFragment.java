/*
 * Shows the user's wallet, or the same login prompt as the follow list when no account token is
 * stored. With a token, initViews fills in the two balances and prepares two tappable pages. The
 * ViewPager only gets its adapter once a layout pass reports a non-zero size; the listener then
 * records the width in Hdyl.width and sends message 1 to MyHandler, which builds the adapter and
 * sets the page margin from that width. A scan result with refreshPage=true is posted as HdylEvent
 * 36, which calls initViews, and WeiXinScanEvent code 4 brings the prompt back. onDestroyView
 * unregisters from the bus, empties the page list and drops pending handler messages.
 */
package com.beltevik.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylRecordActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.common.ui.MarqueeTextView;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylWalletFragment extends HdylBaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.hdyl_wallet_balance_lebi)
    MarqueeTextView mBalanceLebi;
    @BindView(R.id.hdyl_wallet_balance_ledou)
    MarqueeTextView mBalanceLedou;
    /**
     * The two pager pages, filled in initViews and read by index in MyHandler's adapter: index 0
     * is the charges page and index 1 the bill page.
     */
    private final ArrayList<View> list = new ArrayList<>();

    private GlideOptions glideOptions1, glideOptions2;
    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;
    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.fragment_wallet)
    FrameLayout mWallet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_wallet;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Registering before the token check lets both the prompt state and the wallet state
        // receive events; onDestroyView unregisters.
        HermesEventBus.getDefault().register(this);
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity, "accountToken", null))) {
            mLoginPrompt.setVisibility(View.VISIBLE);
            mWallet.setVisibility(View.GONE);


            SpannableString spannableString = new SpannableString(tvLogin.getText());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")),2,spannableString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);
            mLoginPromptLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class),1);
                }
            });

        } else {
            mLoginPrompt.setVisibility(View.GONE);
            mWallet.setVisibility(View.VISIBLE);
            initViews();
        }
    }

    private void initViews() {

        // Each placeholder is the same drawable that is then loaded, center-cropped.
        glideOptions1 = GlideOptions.placeholderOf(R.drawable.charges).centerCrop();
        glideOptions2 = GlideOptions.placeholderOf(R.drawable.bill).centerCrop();
        // Created here and also in the layout listener, because onDestroyView sets it to null.
        myHandler = new MyHandler(HdylWalletFragment.this);
        View view2 = LayoutInflater.from(mActivity).inflate(R.layout.hdylwalletview2, null);
        ImageView iv_charges = (ImageView) view2.findViewById(R.id.iv_charges);
        GlideLoading.into(iv_charges, R.drawable.charges, glideOptions1, null);
        View view3 = LayoutInflater.from(mActivity).inflate(R.layout.hdylwalletview3, null);
        ImageView iv_wallet = (ImageView) view3.findViewById(R.id.iv_wallet);
        GlideLoading.into(iv_wallet, R.drawable.bill, glideOptions2, null);

        // Keeps the list at exactly two pages. When it already holds two, as on a repeat call
        // through HdylEvent 36, the views just inflated are not used and the earlier pages stay.
        if (list.size() != 2) {
            list.clear();
            list.add(view2);
            list.add(view3);
        }
        // Before the first layout the pager's size is 0, so the adapter and margin, which depend
        // on the width, wait until a pass reports both dimensions positive.
        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewpager != null && viewpager.getHeight() > 0 && viewpager.getWidth() > 0) {
                    Hdyl.width = viewpager.getWidth();
                    // Removed on the first pass with a real size, so each listener triggers at
                    // most one message 1.
                    viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (myHandler == null) {
                        myHandler = new MyHandler(HdylWalletFragment.this);
                    }
                    myHandler.sendEmptyMessage(1);
                }
            }
        });
//数量显示
        if (mBalanceLebi != null) {
            // Balances are read from the Myself singleton at the time of this call with the unit
            // string appended; nothing here updates them later.
            mBalanceLebi.setText(Myself.get().getCoin() + getResources().getString(R.string.coin));
        }
        if (mBalanceLedou != null) {
            mBalanceLedou.setText(Myself.get().getLe_coin() + getResources().getString(R.string.le_coin));
        }
    }

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        switch (event.getMsg()) {
            // The same code the follow fragment handles, but here it only rebuilds the wallet
            // views and starts no network load.
            case 36:
                mLoginPrompt.setVisibility(View.GONE);
                mWallet.setVisibility(View.VISIBLE);
                initViews();
                break;
            default:break;
        }
    }

    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event){
        switch (event.getCode()){
            case 4:
                mLoginPrompt.setVisibility(View.VISIBLE);
                mWallet.setVisibility(View.GONE);


                SpannableString spannableString = new SpannableString(tvLogin.getText());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")),2,spannableString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLogin.setText(spannableString);
                mLoginPromptLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class),1);
                    }
                });
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Same request code and extra as the follow fragment; a null intent or refreshPage false
        // does nothing.
        if (requestCode==1 && data!=null) {
            boolean refreshPage = data.getBooleanExtra("refreshPage", false);
            if (refreshPage) {
                HermesEventBus.getDefault().post(new HdylEvent(36));
            }
        }

    }

    private MyHandler myHandler;

    /**
     * Holding only a weak reference means a queued message does not keep the fragment alive; built
     * without a Looper argument, it runs messages on the creating thread's Looper.
     */
    private static class MyHandler extends Handler {

        /* 持有弱引用HdylWalletFragment,GC回收时会被回收掉. */
        private final WeakReference<HdylWalletFragment> mFragment;

        public MyHandler(HdylWalletFragment fragment) {
            mFragment = new WeakReference<HdylWalletFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HdylWalletFragment mHdylWalletFragment = mFragment.get();
            // Skips the work if the fragment has been collected or detached.
            if (mHdylWalletFragment == null || mHdylWalletFragment.isDetached()) {
                return;
            }
            switch (msg.what) {
                case 1:
                        PagerAdapter adapter = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            // Reads the live list, which onDestroyView empties.
                            return mHdylWalletFragment.list.size();
                        }

                        @Override
                        public void destroyItem(ViewGroup container, final int position, Object object)
                        {
                            container.removeView(mHdylWalletFragment.list.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position)
                        {
                            container.addView(mHdylWalletFragment.list.get(position));
                            mHdylWalletFragment.list.get(position).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Position 0 calls the host activity's initdata(5), and the
                                    // cast requires HdylPlusPersonCenterActivity; position 1 opens
                                    // HdylRecordActivity.
                                    if(position == 0){
                                        HdylPlusPersonCenterActivity hdylPlusPersonCenterActivity=(HdylPlusPersonCenterActivity)mHdylWalletFragment.mActivity;
                                        hdylPlusPersonCenterActivity.initdata(5);
                                    }else if(position == 1){
                                        mHdylWalletFragment.startActivity(new Intent(mHdylWalletFragment.mActivity, HdylRecordActivity.class));
                                    }
                                }
                            });
                            // The page view itself serves as the page key, which is why
                            // isViewFromObject compares by identity.
                            return mHdylWalletFragment.list.get(position);
                        }

                        @Override
                            public boolean isViewFromObject(View view, Object object)
                            {
                                return view == object;
                            }

                            @Override
                        public float getPageWidth(int position)
                        {
                            // Each page takes 49.5% of the pager width, so the two pages sit side
                            // by side with the margin between them.
                            return 0.495f;
                        }
                    };
                    mHdylWalletFragment.viewpager.setAdapter(adapter);
                    mHdylWalletFragment.viewpager.setCurrentItem(0);
                    // The margin is 1% of the measured width in pixels, e.g. 1080 gives 10; below
                    // 100 pixels the cast yields 0, so a fixed 30 is used instead.
                    mHdylWalletFragment.viewpager.setPageMargin(((int) (Hdyl.width * 0.01))==0?30:((int) (Hdyl.width * 0.01)));
                    break;
                default:
                    break;
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        list.clear();
        if (myHandler != null) {
            // Drops any pending message 1 so MyHandler does not build an adapter for a destroyed
            // view; setting the field to null lets the layout listener create a fresh handler if
            // it fires later.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    /**
     * 刷新数据
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 2 re-runs initViews; returning false lets Handler go on to its own
            // handleMessage as well.
            switch (message.what) {
                case 2:
                    initViews();
                    break;
            }
            return false;
        }
    });
}
