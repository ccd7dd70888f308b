/*
 * Shows a paged list of asset records supplied by the hosting HdylRecordActivity. loadData sets up
 * the RecyclerView, asks the activity for page 1 through getInOrOutcoin with the "asset_new" kind,
 * and fills in the column headers; the page buttons request other pages the same way. Results
 * arrive later as PersonIncomeEvent on the main thread through HermesEventBus, which is registered
 * in onAttach and unregistered in onDetach. onPersonIncome takes page and total from the event and
 * replaces the adapter with one built from the event's list. onClick reads the same page and
 * total, so the buttons always step from the last page the event handler accepted.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.activity.HdylRecordActivity;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.event.PersonIncomeEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylPlusRecordAssetsFragment extends HdylBaseFragment {

    @BindView(R.id.hdyl_asset_fragment_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.hdyl_asset_fragment_btn_homepage)
    Button btnHomePage;
    @BindView(R.id.hdyl_assets_title)
    TextView hdyl_assets_title;
    @BindView(R.id.hdyl_title_assets_type)
    TextView hdyl_title_assets_type;
    @BindView(R.id.hdyl_title_assets_date)
    TextView hdyl_title_assets_date;
    @BindView(R.id.hdyl_title_assets_number)
    TextView hdyl_title_assets_number;
    @BindView(R.id.hdyl_title_assets_business)
    TextView hdyl_title_assets_business;

    @BindView(R.id.hdyl_title_assets_state)
    TextView hdyl_title_assets_state;
    @BindView(R.id.hdyl_title_assets_content)
    TextView hdyl_title_assets_content;
    /**
     * Set in onAttach by a cast, so attaching to any other activity type fails there with
     * ClassCastException.
     */
    private HdylRecordActivity mContext;

    /**
     * Sent with every request and compared against each incoming event, so events for other kinds
     * are ignored.
     */
    private final String request_kind = "asset_new";
    /**
     * Starts at 0 and becomes the 1-based page number once a matching event supplies it.
     */
    private int page;

    /**
     * Starts at 1, so a next-page click before any result clamps to page 1.
     */
    private int total = 1;
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.tv_all)
    TextView tv_all;

    /**
     * Header labels come from string resources; this runs after the first request is issued, but
     * the text does not depend on the request.
     */
    private void setTextView() {
        hdyl_assets_title.setText(R.string.Assets);
        hdyl_title_assets_date.setText(R.string.Date);
        hdyl_title_assets_type.setText(R.string.type);
        hdyl_title_assets_content.setText(R.string.content);
        hdyl_title_assets_number.setText(R.string.Number);
        hdyl_title_assets_state.setText(R.string.state);
        hdyl_title_assets_business.setText(R.string.Trade_number);
    }

    /**
     * Previous steps down and clamps at 1. Next steps up, clamps to total, then to at least 1. For
     * example, with page 3 and total 3, next gives 4, which is clamped back to 3, and page 3 is
     * requested again. Home goes through getList, which always sends 1.
     */
    @OnClick({R.id.hdyl_asset_fragment_btn_homepage, R.id.hdyl_asset_fragment_btn_lastpage, R.id.hdyl_asset_fragment_btn_nextpage})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hdyl_asset_fragment_btn_homepage:
                // This local page is overwritten by the page number that the next matching event
                // carries.
                page = 1;
                getList();
                break;
            case R.id.hdyl_asset_fragment_btn_lastpage:
                page = page - 1;
                if (page < 1) {
                    page = 1;
                }
                getNextList(page);
                break;
            case R.id.hdyl_asset_fragment_btn_nextpage:
                page = page + 1;
                if (page > total) {
                    page = total;
                }
                if (page < 1) {
                    page = 1;
                }
                getNextList(page);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hdyl_asset_fragment;
    }


    @Override
    public void loadData(Bundle savedInstanceState) {
        // The layout manager is set before the first request, so the adapter installed by
        // onPersonIncome always has one; mContext must already be set by onAttach.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        getList();
        setTextView();
    }

    private void getList() {
        // With no connection nothing is requested and the current list stays on screen.
        if (NetUtils.isConnectingToInternet()) {
            mContext.getInOrOutcoin(request_kind, 1);
        }
    }

    /**
     * Unlike getList, this sends the request without checking connectivity.
     */
    private void getNextList(int pager)
    {
        mContext.getInOrOutcoin(request_kind, pager);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonIncome(PersonIncomeEvent event) {
        // Only events whose kind matches request_kind are handled; others pass through untouched.
        if (event.getKind().equals(request_kind)) {
            // A page of -1 leaves page, total, the home button style and the last-page note as
            // they were, but the event's list is still shown below.
            if (event.getPage() != -1) {
                page = event.getPage();
                // 9 records per page
                total = (event.getTotal() % 9 == 0) ? event.getTotal() / 9 : event.getTotal() / 9 + 1;

                // total is the record count divided by 9, rounded up: 19 records give 3 pages, 18
                // give 2, and 0 give 0. The home button gets the first style only while page 1 is
                // showing.
                if (page == 1) {
                    btnHomePage.setBackgroundResource(R.drawable.shape_solide6006a_radius50_padding30);
                } else {
                    btnHomePage.setBackgroundResource(R.drawable.selector_pressed_gray_red_50);
                }
                // The note appears on reaching the final page of a multi-page list; a single page
                // never shows it.
                if (page == total && total != 1) {
                    common.shownote(mContext.getString(R.string.Now_it_is_the_last_page));
                }
            }
            ArrayList<LiveGiftsInfo> consumeList = event.getLists();
            // These two views are checked for null because unbind clears them, and an event can
            // still be delivered before unregistering.
            if (tv_all != null && rl_all != null) {
                // The empty-state text shows only for an empty or null first page; an empty later
                // page still shows the table.
                if (page == 1 && (consumeList == null || consumeList.isEmpty())) {
                    tv_all.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                } else {
                    tv_all.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                }
            }
            // Every matching event builds a new adapter, replacing the whole list; a null list
            // becomes an empty one.
            mRecyclerView.setAdapter(new CommonAdapter<LiveGiftsInfo>(mContext, R.layout.hdyl_item_asset_item, consumeList == null ? new ArrayList<LiveGiftsInfo>() : consumeList) {
                @Override
                protected void convert(ViewHolder holder, LiveGiftsInfo liveGiftsInfo, int position) {

                    // Each row shows the type column and hides the give row. Only types "1", "2"
                    // and "3" fill in the text fields.
                    holder.setVisible(R.id.hdyl_item_assets_type, true);
                    holder.setVisible(R.id.hdyl_item_give_ll,false);
                    //本地展示的记录数据
                    String type = liveGiftsInfo.getType();
                    if ("1".equals(type)) {
                        //收入
                        holder.setText(R.id.hdyl_item_assets_date,liveGiftsInfo.getDate_time());
                        holder.setText(R.id.hdyl_item_assets_type,getString(R.string.gain));
                        holder.setText(R.id.hdyl_item_assets_content,liveGiftsInfo.getTitle());
                        // For income rows, the unit is chosen by comparing the title with the
                        // rechargeOfCoin string: a match is labelled as coin, and anything else as
                        // diamond.
                        if (getString(R.string.rechargeOfCoin).equals(liveGiftsInfo.getTitle())){//金币充值
                            holder.setText(R.id.hdyl_item_assets_number,"+" + liveGiftsInfo.getCoin() + getString(R.string.coin));
                        }else {//钻石
                            holder.setText(R.id.hdyl_item_assets_number,"+" + liveGiftsInfo.getCoin() + getString(R.string.diamond));
                        }
                        holder.setText(R.id.hdyl_item_assets_state,getString(R.string.paid));

                        // An order number of "0" is shown as the nothing string; other values are
                        // shown as given.
                        if ("0".equals(liveGiftsInfo.getOrder_num())) {//无订单号
                            holder.setText(R.id.hdyl_item_assets_business,getString(R.string.nothing));
                        } else {
                            holder.setText(R.id.hdyl_item_assets_business, liveGiftsInfo.getOrder_num());
                        }
                    } else if ("2".equals(type)) {
                        //支出
                        holder.setText(R.id.hdyl_item_assets_date,liveGiftsInfo.getDate_time());
                        holder.setText(R.id.hdyl_item_assets_type,getString(R.string.cost));
                        holder.setText(R.id.hdyl_item_assets_content,liveGiftsInfo.getTitle());
                        // Expense rows always carry a minus sign and the coin unit.
                        holder.setText(R.id.hdyl_item_assets_number,"-" + liveGiftsInfo.getCoin() +
                                getString(R.string.coin));
                        holder.setText(R.id.hdyl_item_assets_state,getString(R.string.paid));
                        holder.setText(R.id.hdyl_item_assets_business, liveGiftsInfo.getOrder_num());
                    }else if ("3".equals(type)){
                        //赠送送礼物
                        holder.setText(R.id.hdyl_item_assets_date,liveGiftsInfo.getDate_time());
                        holder.setText(R.id.hdyl_item_assets_type,getString(R.string.give));
                        holder.setText(R.id.hdyl_item_assets_content,liveGiftsInfo.getTitle());
                        // Gift rows use a plus sign and the coin unit, and show the order number
                        // without the "0" check.
                        holder.setText(R.id.hdyl_item_assets_number,"+" + liveGiftsInfo.getCoin() +
                                getString(R.string.coin));
                        holder.setText(R.id.hdyl_item_assets_state,getString(R.string.paid));
                        holder.setText(R.id.hdyl_item_assets_business, liveGiftsInfo.getOrder_num());
                    }

                }

                @Override
                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                    // Scaling is applied once when a holder is created, not on every bind.
                    AutoUtils.autoSize(itemView);
                }
            });
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = (HdylRecordActivity) context;
        // Registration here is paired with unregister in onDetach, so events reach this fragment
        // only while it is attached.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HermesEventBus.getDefault().unregister(this);
        // On API 17 and above, reflection sets the platform Fragment's private
        // mChildFragmentManager field to null. If the field is missing or not accessible, the
        // exception is printed and detach carries on.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
                field.setAccessible(true);
                field.set(this, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
