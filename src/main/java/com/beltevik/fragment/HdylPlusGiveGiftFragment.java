/*
 * Shows sent gifts one page at a time under the "givegift" kind, with first, previous and next
 * page buttons. Page clicks ask the host HdylRecordActivity, kept in mContext from onAttach, to
 * fetch a page. The answer comes back as a PersonIncomeEvent on the HermesEventBus. The handler
 * then stores page and total, restyles the first-page button, switches between the empty message
 * and the list, and builds a new adapter from the event's list. It keeps updating page and total
 * while its views are unbound, checking each view before use.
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

public class HdylPlusGiveGiftFragment extends HdylBaseFragment {

    /**
     * Compared with each event's kind so answers for "getgift" and other lists are ignored here.
     */
    private final String request_kind = "givegift";

    @BindView(R.id.hdyl_assets_title)
    TextView hdyl_assets_title;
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

    /**
     * Set in onAttach by casting the host; loadData and every request use it, so they rely on
     * onAttach having run first.
     */
    private HdylRecordActivity mContext;
    private CommonAdapter adapter;

    /**
     * Starts at 1, so before any answer next stays on 1 and previous asks for page 1.
     */
    private int page = 1;
    private int total = 1;

    /**
     * Same header row as the received list, except the last column is titled from the Gift_object
     * string.
     */
    private void setTextView() {
        hdyl_assets_title.setText(R.string.Gifts);

        tvDate.setText(R.string.Date);
        tvType.setText(R.string.Name_of_gift);
        tvContent.setText(R.string.Number);
        tvNumber.setText(R.string.Unit_Price);
        tvState.setText(R.string.Total);
        tvBusiness.setText(R.string.Gift_object);
    }


    @OnClick({R.id.hdyl_asset_fragment_btn_homepage, R.id.hdyl_asset_fragment_btn_nextpage, R.id.hdyl_asset_fragment_btn_lastpage})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the first-page button goes through getList and its connectivity check; previous
            // and next always send.
            case R.id.hdyl_asset_fragment_btn_homepage:
                page = 1;
                getList();
                break;
            case R.id.hdyl_asset_fragment_btn_lastpage:
                page--;
                if (page < 1) {
                    page = 1;
                }
                getNextList(page);
                break;
            // Next is clamped into 1..total, e.g. page 4 of 4 goes to 5, is pulled back to 4, and
            // page 4 is fetched again; with total 0 it drops to 0 and is then raised to 1.
            case R.id.hdyl_asset_fragment_btn_nextpage:
                page++;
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
        // Uses mContext, so it relies on onAttach having set it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        getList();
        setTextView();
    }

    private void getList() {
        if (NetUtils.isConnectingToInternet()) {
            // This one-argument call leaves the page choice to the activity; the page field
            // changes only when an answer arrives.
            mContext.getInOrOutcoin(request_kind);
        }
    }

    private void getNextList(int page) {
        mContext.getInOrOutcoin(request_kind, page);
    }

    /**
     * Runs on the main thread because it touches views; registration spans onAttach to onDetach,
     * so events may arrive while views are unbound, and each view is null-checked while page and
     * total are still updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonIncome(PersonIncomeEvent event) {
        if (event.getKind().equals(request_kind)) {
            // A page of -1 marks an event with no paging, leaving page, total and the button style
            // unchanged.
            if (event.getPage() != -1) {
                page = event.getPage();
                total = event.getTotal();
                if (btnHomePage != null) {
                    if (page == 1) {
                        btnHomePage.setBackgroundResource(R.drawable.shape_solide6006a_radius50_padding30);
                    } else {
                        btnHomePage.setBackgroundResource(R.drawable.selector_pressed_gray_red_50);
                    }
                }

                // Shown only on the last of more than one page; a total of 1 never shows it.
                if (page == total && total != 1) {
                    common.shownote(mContext.getString(R.string.Now_it_is_the_last_page));
                }
            }
            final ArrayList<LiveGiftsInfo> consumeList = event.getLists();
            if (tv_all != null && rl_all != null) {
                // The empty message shows only on page 1 with a null or empty list; an empty later
                // page still shows the list container.
                if (page == 1 && (consumeList == null || consumeList.isEmpty())) {
                    tv_all.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                } else {
                    tv_all.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter per matching event, with a null list replaced by an empty one; the
            // setAdapter below sits outside the kind check, so an event of another kind reinstalls
            // the last adapter, or null before the first match.
            adapter = new CommonAdapter<LiveGiftsInfo>(mContext, R.layout.hdyl_item_asset_item, consumeList == null ? new ArrayList<LiveGiftsInfo>() : consumeList) {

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
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not an HdylRecordActivity.
        mContext = (HdylRecordActivity) activity;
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
                // setting it to null by reflection keeps a later attach from reusing it, and a
                // missing field or denied access is only printed.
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
