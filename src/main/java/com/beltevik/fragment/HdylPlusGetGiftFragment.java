/*
 * Shows received gifts one page at a time in a list with first, previous and next page buttons. A
 * button click changes the page field and asks the host HdylRecordActivity to fetch that page
 * under the "getgift" kind. The answer arrives later as a PersonIncomeEvent on the HermesEventBus.
 * The handler stores the returned page and total, restyles the first-page button, switches between
 * the empty message and the list, and builds a new adapter from the event's list. The fragment
 * stays registered on the bus from onAttach to onDetach.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.activity.HdylRecordActivity;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.model.LiveGiftsInfo;
import com.beltevik.model.event.PersonIncomeEvent;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylPlusGetGiftFragment extends HdylBaseFragment {

    /**
     * Sent with every request and compared with each event's kind, so answers for other lists,
     * such as "givegift", are ignored here.
     */
    private final String request_kind = "getgift";
    @BindView(R.id.hdyl_assets_title)
    TextView title;
    @BindView(R.id.hdyl_title_assets_date)
    TextView tvDate;
    @BindView(R.id.hdyl_title_assets_type)
    TextView tvType;
    @BindView(R.id.hdyl_title_assets_content)
    TextView tvContent;
    @BindView(R.id.hdyl_title_assets_number)
    TextView tvNumber;
    @BindView(R.id.hdyl_title_assets_state)
    TextView tvState;
    @BindView(R.id.hdyl_title_assets_business)
    TextView tvBusiness;
    @BindView(R.id.hdyl_asset_fragment_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.hdyl_asset_fragment_btn_homepage)
    Button btnHomePage;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;

    private CommonAdapter adapter;

    /**
     * Current page, counted from 1 once set; it stays 0 until an event or the first-page button
     * sets it, so a next click before then moves it from 0 to 1.
     */
    private int page;
    /**
     * Page count from the last event that carried paging; starting at 1 keeps next on page 1
     * before any answer arrives.
     */
    private int total = 1;

    public HdylPlusGetGiftFragment() {
    }

    @OnClick({R.id.hdyl_asset_fragment_btn_homepage, R.id.hdyl_asset_fragment_btn_nextpage, R.id.hdyl_asset_fragment_btn_lastpage})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the first-page button goes through getList, so only it sends nothing while
            // offline.
            case R.id.hdyl_asset_fragment_btn_homepage:
                page = 1;
                getList();
                break;
            // Previous is clamped only at 1, so on page 1 it asks for page 1 again.
            case R.id.hdyl_asset_fragment_btn_lastpage:
                page--;
                if (page < 1) {
                    page = 1;
                }
                getNextList(page);
                break;
            case R.id.hdyl_asset_fragment_btn_nextpage:
                page++;
                // Next is clamped into 1..total, e.g. on page 3 of 3 it goes to 4, is pulled back
                // to 3, and page 3 is fetched again; with total 0 it is pulled to 0 and then
                // raised to 1.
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

    /**
     * Fills the header row of the shared asset layout with gift column titles, the last one from
     * the Giver string.
     */
    private void setTextView() {
        title.setText(R.string.collect_Gifts);
        tvDate.setText(R.string.Date);
        tvType.setText(R.string.Name_of_gift);
        tvContent.setText(R.string.Number);
        tvNumber.setText(R.string.Unit_Price);
        tvState.setText(R.string.Total);
        tvBusiness.setText(R.string.Giver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hdyl_asset_fragment;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The layout manager is set before the first request so the adapter installed by a later
        // event has one to lay out with.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        getList();
        setTextView();
    }

    /**
     * Requests page 1 only when a connection is reported; the page field is left for the answering
     * event to update.
     */
    private void getList() {
        if (NetUtils.isConnectingToInternet()) {
            ((HdylRecordActivity) mActivity).getInOrOutcoin(request_kind, 1);
        }
    }

    /**
     * No connectivity check here, so previous and next always send a request.
     */
    private void getNextList(int pager) {
        ((HdylRecordActivity) mActivity).getInOrOutcoin(request_kind, pager);
    }

    /**
     * Runs on the main thread because it touches views; bus registration spans onAttach to
     * onDetach, wider than the view bindings, so an event that arrives with views unbound is
     * dropped whole, page and total included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonIncome(PersonIncomeEvent event) {
        if (mRecyclerView == null || btnHomePage == null) {
            return;
        }
        // Only events of this kind change state, but the setAdapter call after this block runs for
        // every event, so another kind reinstalls the last adapter built here, or null before the
        // first match.
        if (event.getKind().equals(request_kind)) {
            // A page of -1 marks an event with no paging, so page, total and the button style keep
            // their current values.
            if (event.getPage() != -1) {
                page = event.getPage();
                total = event.getTotal();
                if (page == 1) {
                    btnHomePage.setBackgroundResource(R.drawable.shape_solide6006a_radius50_padding30);
                } else {
                    btnHomePage.setBackgroundResource(R.drawable.selector_pressed_gray_red_50);
                }
                // The note shows only on the last of several pages; a single-page result with
                // total 1 never shows it.
                if (page == total && total != 1) {
                    common.shownote(mActivity.getString(R.string.Now_it_is_the_last_page));
                }
            }
            final ArrayList<LiveGiftsInfo> consumeList = event.getLists();
            if (tv_all != null && rl_all != null) {
                // The empty message replaces the list only on page 1 with a null or empty list; an
                // empty later page still shows the list container.
                if (page == 1 && (consumeList == null || consumeList.isEmpty())) {
                    tv_all.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                } else {
                    tv_all.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter is built for each matching event, with a null list replaced by an
            // empty one so the adapter always has a list.
            adapter = new CommonAdapter<LiveGiftsInfo>(mActivity, R.layout.hdyl_item_asset_item, consumeList == null ? new ArrayList<LiveGiftsInfo>() : consumeList) {


                @Override
                protected void convert(ViewHolder holder, LiveGiftsInfo liveGiftsInfo, int position) {
                    // Hides the type column and shows the gift image group; a row whose type is
                    // null or neither "le_coin" nor "coin" gets no text set here.
                    holder.setVisible(R.id.hdyl_item_assets_type, false);
                    holder.setVisible(R.id.hdyl_item_give_ll, true);
                    if (liveGiftsInfo.getType() != null)
                        switch (liveGiftsInfo.getType()) {
                            case "le_coin":
                                holder.setText(R.id.hdyl_item_assets_date, liveGiftsInfo.getDate_time());
                                GlideLoading.into(mContext, UrlParse.Parse(liveGiftsInfo.getImage()), 0, 0, (ImageView) holder.getView(R.id.hdyl_item_give_image), null);

                                holder.setText(R.id.hdyl_item_assets_content, liveGiftsInfo.getGift_num());
                                // Price and total are joined as strings with the unit label, e.g.
                                // a price of 5 shows as "5" followed by the le_coin string.
                                holder.setText(R.id.hdyl_item_assets_number, liveGiftsInfo.getGift_price() + getString(R.string.le_coin));
                                holder.setText(R.id.hdyl_item_assets_state, liveGiftsInfo.getGift_total() + getString(R.string.le_coin));
                                holder.setText(R.id.hdyl_item_assets_business, liveGiftsInfo.getNick());
                                break;
                            case "coin":
                                holder.setText(R.id.hdyl_item_assets_date, liveGiftsInfo.getDate_time());
                                GlideLoading.into(mContext, UrlParse.Parse(liveGiftsInfo.getImage()), 0, 0, (ImageView) holder.getView(R.id.hdyl_item_give_image), null);

                                holder.setText(R.id.hdyl_item_assets_content, liveGiftsInfo.getGift_num());
                                holder.setText(R.id.hdyl_item_assets_number, liveGiftsInfo.getGift_price() + getString(R.string.coin));
                                holder.setText(R.id.hdyl_item_assets_state, liveGiftsInfo.getGift_total() + getString(R.string.coin));
                                holder.setText(R.id.hdyl_item_assets_business, liveGiftsInfo.getNick());
                                break;
                        }
                }

                @Override
                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                    // Scaling runs once per created row rather than on every bind.
                    AutoUtils.autoSize(itemView);
                }

            };
        }
        //recycler的适配器
        mRecyclerView.setAdapter(adapter);
    }


    @Override

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here rather than at view setup is why the handler checks for unbound views.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so no further events reach this fragment.
        HermesEventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                // From API 17 the platform Fragment holds a private child fragment manager;
                // setting it to null by reflection keeps a later attach from reusing the one from
                // this attachment, and a missing field or denied access is only printed.
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
