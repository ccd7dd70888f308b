/*
 * Shows the accounts the user follows as a five-column grid, or a login prompt when no account
 * token is stored. On view creation it checks the stored "accountToken". With a token it builds
 * the adapter and fetches the list from the server; without one it shows a prompt whose click
 * opens ScanCodeDialogActivity for a result. When that result carries refreshPage=true, it is
 * posted as HdylEvent 36 over HermesEventBus, and the fragment's own subscriber then swaps the
 * prompt for the grid and loads data, while WeiXinScanEvent code 4 swaps back to the prompt. The
 * fragment registers on the bus in onCreateView and unregisters in onDestroyView, and it relies on
 * mActivity having been set in onAttach.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.model.event.HdylEvent;
import com.beltevik.model.event.WeiXinScanEvent;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import com.beltevik.util.transform.GrayscaleTransformations;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylSocialContactFocusFragment extends Fragment {
    @BindView(R.id.hdyl_socialcontact_focus_recyclerview)
    RecyclerView focusRecyclerview;
    @BindView(R.id.hdyl_socialcontact_focus_tv_emptyview)
    TextView emptyview;
    @BindView(R.id.bg_person)
    ImageView bg_person;

    @BindView(R.id.fragment_login_prompt)
    LinearLayout mLoginPrompt;
    @BindView(R.id.login_prompt_ll)
    LinearLayout mLoginPromptLL;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.fragment_social)
    RelativeLayout mSocial;

    private Unbinder unbinder;
    private View mView;
    /**
     * The adapter holds this list by reference, so refreshes change it in place with clear and
     * addAll; assigning a new list object would leave the adapter showing the old items.
     */
    private ArrayList<LiveInfoJson> mFocusDatas;
    private CommonAdapter mFocusRecyclerAdapter;
    public String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach and used both as the context and for its chat helper, so this fragment only
     * works inside HdylPlusPersonCenterActivity.
     */
    private HdylPlusPersonCenterActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hdyl_social_contact_focus_black_history, container, false);

        unbinder = ButterKnife.bind(this, mView);
        HermesEventBus.getDefault().register(this);
        // mActivity is already set here because onAttach runs before onCreateView.
        focusRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 5));
            /* setItemDecoration */
        focusRecyclerview.addItemDecoration(new SpacesItemDecoration(13, 30, 13, 30));

        // A missing or empty token takes the login-prompt branch; any non-empty token counts as
        // logged in, with no check against the server.
        if (com.beltevik.common.httpcore.TextUtils.isEmpty(PreferenceUtils.getPrefString(mActivity,"accountToken",null))){
            mLoginPrompt.setVisibility(View.VISIBLE);
            mSocial.setVisibility(View.GONE);


            SpannableString spannableString = new SpannableString(tvLogin.getText());
            // Colours every character except the first two and the last two; for example, a
            // 10-character label gets characters 2 through 7 coloured. The label needs at least
            // four characters, otherwise the end falls before the start and setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e6006a")),2,spannableString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);
            mLoginPromptLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is what onActivityResult matches on to decide whether to
                    // refresh.
                    startActivityForResult(new Intent(mActivity, ScanCodeDialogActivity.class),1);
                }
            });

        }else {
            mLoginPrompt.setVisibility(View.GONE);
            mSocial.setVisibility(View.VISIBLE);
            initView();
            loadData();
        }
        return mView;

    }

    private void initView() {

        if (!common.showNoImage()) {
            bg_person.setVisibility(View.GONE);
        } else {
            bg_person.setVisibility(View.GONE);
        }
        // Each call makes a fresh list and adapter, so a repeat call through HdylEvent 36 replaces
        // the adapter already on the RecyclerView.
        mFocusDatas = new ArrayList<LiveInfoJson>();

        /* 初始化recyclerview及其adapter */
        mFocusRecyclerAdapter = new CommonAdapter<LiveInfoJson>(mActivity, R.layout.hdyl_socialcontact_recycler_item, mFocusDatas) {
            @Override
            protected void convert(ViewHolder holder, LiveInfoJson liveInfoJson, int position) {
                CircleImageView image = holder.getView(R.id.hdyl_socialcontact_recycler_item_ivhead);
                holder.setText(R.id.hdyl_socialcontact_recycler_item_tvnick, liveInfoJson.getNick());
                holder.getView(R.id.tv_on_line).setVisibility(View.VISIBLE);

                if (liveInfoJson.getOnline()==1){
                    holder.setTextColor(R.id.tv_on_line,Color.GREEN);
                    holder.setText(R.id.tv_on_line,"在线");
                    GlideLoading.into(mActivity, UrlParse.Parse(liveInfoJson.getHead()), R.drawable.iv_load, 0, image, null);
                }else {
                    GlideApp.with(mActivity)
                            .load(UrlParse.Parse(liveInfoJson.getHead()))
                            .transform(new GrayscaleTransformations(mActivity))
                            .into(image);
                    holder.setTextColor(R.id.tv_on_line,Color.WHITE);
                    holder.setText(R.id.tv_on_line,"离线");
                }

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each newly created item view's dimensions with the AutoLayout helper
                // before it is bound.
                AutoUtils.auto(itemView);
            }
        };
        focusRecyclerview.setAdapter(mFocusRecyclerAdapter);
        mFocusRecyclerAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                // Guards against a click that arrives after the list was cleared or refilled with
                // fewer items, e.g. a tap on position 4 when a refresh left only 3 entries.
                if (mFocusDatas == null || mFocusDatas.isEmpty()) {
                    return;
                }
                if (pos < 0 || pos >= mFocusDatas.size()) return;
                // The tapped item is stored in the shared static Hdyl.infoOne before the
                // activity's chat helper sends the invite, so the selection is set when that call
                // runs.
                Hdyl.infoOne = mFocusDatas.get(pos);
                mActivity.mBaseChatHelper.sendChatInvited(1);
                StatisticUtils.setRes(StatisticUtils.RES_PERSON);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void loadData() {
        // Asks the room endpoint for the follow list with act=getconcerns; the ListParser reads
        // the items from the response's "lists" field.
        RequestParams params = new RequestParams()
                .add("act", "getconcerns");

        Net.post("http://api.service.example//hdyl/room", params, new ListParser<LiveInfoJson>("lists") {
        }, new Net.Callback<List<LiveInfoJson>>() {
            @Override
            public void callback(Result<List<LiveInfoJson>> result) {
                // Only status 1 updates anything; any other status leaves the current list and
                // views as they were.
                if (result.getStatus() == 1) {
                    mFocusDatas.clear();
                    mFocusDatas.addAll(result.getResult());
                    // The order comes from LiveInfoJson's own compareTo, so LiveInfoJson must be
                    // Comparable.
                    Collections.sort(mFocusDatas);
                    // The callback can arrive after onDestroyView has unbound the views and left
                    // these fields null, hence the check before toggling the empty view.
                    if (emptyview != null && focusRecyclerview != null) {
                        if (mFocusDatas == null || mFocusDatas.isEmpty()) {
                            emptyview.setVisibility(View.VISIBLE);
                            focusRecyclerview.setVisibility(View.GONE);
                        } else {
                            emptyview.setVisibility(View.GONE);
                            focusRecyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the sort so the grid draws the items in sorted order.
                    mFocusRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }, "getConcernsList");
    }

    @Subscribe
    public void onHdylEvent(HdylEvent event) {
        switch (event.getMsg()) {
            // Posted by onActivityResult here and in HdylWalletFragment; this switches from the
            // prompt to the grid and reloads the list.
            case 36:
                mLoginPrompt.setVisibility(View.GONE);
                mSocial.setVisibility(View.VISIBLE);
                initView();
                loadData();
                break;
            default:break;
        }
    }
    @Subscribe
    public void onWeiXinScanEvent(WeiXinScanEvent event){
        switch (event.getCode()){
            // Only code 4 is handled; it rebuilds the same prompt as the logged-out branch of
            // onCreateView, including the coloured label span.
            case 4:
                mLoginPrompt.setVisibility(View.VISIBLE);
                mSocial.setVisibility(View.GONE);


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

        // Nothing is posted when the scan activity finishes without a result intent; resultCode is
        // not checked.
        if (requestCode==1 && data!=null) {
            boolean refreshPage = data.getBooleanExtra("refreshPage", false);
            if (refreshPage) {
                // Goes through the bus instead of calling initView directly, so every registered
                // subscriber that handles code 36, this fragment included, updates.
                HermesEventBus.getDefault().post(new HdylEvent(36));
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts the fragment.
        mActivity = (HdylPlusPersonCenterActivity) activity;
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
        // Unbinding nulls every bound view field, which is why the network callback checks them;
        // it may run only once per bind, since a second unbind throws.
        unbinder.unbind();
        // Matches the register in onCreateView so the bus stops delivering events to a fragment
        // that no longer has views.
        HermesEventBus.getDefault().unregister(this);
        if (mFocusDatas != null) {
            mFocusDatas.clear();
        }
    }

}
