/*
 * Shows the users held in the shared Hdyl.liveLists as swipeable pages of three-column grids,
 * twelve users per page, with a dot indicator, or a no-user text when the list is null or empty.
 * initHdylViews reads the list once and hands it to initViewPager, which slices it into one
 * GridView per page; each grid's adapter fills in avatar, nickname, distance, status tag and
 * bubble text. Tapping a cell stores that user in Hdyl.infoOne, records a statistics source and
 * sends a chat invitation. The list must be filled before this activity builds its views, and
 * onDestroy sets it to null. topbar runs between onResume and onStop.
 */
package com.beltevik.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.MyViewPagerAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.ui.common_topbar;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.hdyl.utils.NoDoubleListItemClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.ui.view.CircleIndicator;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.StatisticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 结果聚合
 * @name: HdylPlusClusterActivity
 */
public class HdylPlusClusterActivity extends HdylBaseActivity {

    private common_topbar topbar;

    private ViewPager viewPager;

    /**
     * Cells per page; both the slicing and the tap index math depend on it, and with three columns
     * it gives four rows.
     */
    private final int PAGE_SIZE = 12;

    /**
     * Reused: initViewPager clears and refills it and returns this same list.
     */
    private List<GridView> gridLists;

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {
        // Must be created here because onResume calls start on it.
        topbar = common_topbar.create((ViewGroup) findViewById(R.id.id_top_kala_activity));

        viewPager = (ViewPager) findViewById(R.id.hdyl_marker_person);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.hdyl_marker_CircleIndicator);

        gridLists = new ArrayList<>();

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_cluster_mapView);
        ImageView iv_mapView = (ImageView) findViewById(R.id.iv_mapView);
        GlideLoading.into(this, R.drawable.hdyl_main_locations, 0, 0, iv_mapView, null);
        LinearLayout hdyl_list_fr = (LinearLayout) findViewById(R.id.hdyl_list_fr);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView hdyl_list_fr_tv_no_user = (TextView) findViewById(R.id.hdyl_list_fr_tv_no_user);

        // Read only once, so later changes to Hdyl.liveLists do not reach this screen.
        ArrayList<LiveInfoJson> mLists = Hdyl.liveLists;

        if (mLists != null && mLists.size() > 0) {

            hdyl_list_fr.setVisibility(View.VISIBLE);

            hdyl_list_fr_tv_no_user.setVisibility(View.GONE);

            MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(this, initViewPager(mLists, InCarApplication.getContext()));

            viewPager.setAdapter(vpAdapter);

            // Attached after the adapter is set, so the indicator can see the page count.
            indicator.setViewPager(viewPager);

        } else {
            hdyl_list_fr.setVisibility(View.GONE);
            hdyl_list_fr_tv_no_user.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadHdylData() {

    }

    /**
     * 加载gridView
     */
    private List<GridView> initViewPager(final List<LiveInfoJson> listBean, Context context) {

        // Returns a fresh empty list and leaves gridLists untouched; this call site only passes a
        // non-empty list.
        if (listBean.size() == 0) return new ArrayList<>();
        gridLists.clear();

        // 每页需要显示page个数据, 计算出页数.
        int PageCount = (int) Math.ceil(listBean.size() / (PAGE_SIZE * 1.0));

        // 生成页数对应个数的gridview, 并将各自需要显示的数据放入其中.
        for (int i = 0; i < PageCount; i++) {
            // Page count comes from dividing by 12.0 and rounding up: 25 users give ceil(2.08) = 3
            // grids, the last one partly filled.
            final GridView gv = new GridView(context);// 创建gridview

            // 禁止多点触控事件分发
            gv.setMotionEventSplittingEnabled(false);

            final ArrayList<LiveInfoJson> data = new ArrayList<>();
            // Copies indices from i*12 up to, but not including, the smaller of i*12+12 and the
            // list size; with 25 users page 2 gets only index 24.
            for (int coun = i * PAGE_SIZE, end = coun + PAGE_SIZE; coun < listBean
                    .size() && coun < end; coun++) {
                data.add(listBean.get(coun));

            }
            gv.setAdapter(new CommonAdapter<LiveInfoJson>(getApplicationContext(),
                    data, R.layout.item_plus_category_search_black_map) {
                @Override
                public void convert(ViewHolder holder, LiveInfoJson info) {
                    final View convertView = holder.getConvertView();
                    convertView.findViewById(R.id.listfr_item_ll_all)
                            .setVisibility(View.VISIBLE);
                    ImageView item_hdyl_image = (ImageView) convertView.findViewById(R.id.item_hdyl_image);

                    // Sex 1 gets the blue ring; every other value gets the red one.
                    if (info.getSex() == 1) {
                        item_hdyl_image.setBackgroundResource(R.drawable.shape_ring_stroke_blue_size_80);
                    } else { //女
                        item_hdyl_image.setBackgroundResource(R.drawable.shape_ring_stroke_red_size_80);
                    }

                    // Tag rule: a non-zero talk shows chat; talk 0 with cost 2 and a non-zero num
                    // shows pay; every other case shows wait.
                    if (info.getTalk() == 0) {
                        if (2 == info.getCost()) {
                            if (info.getNum() == 0) {
                                holder.setImageResource(R.id.hdyl_listfr_item_tag_pay,
                                        R.drawable.hdyl_listfr_tag_wait);
                            } else {
                                holder.setImageResource(R.id.hdyl_listfr_item_tag_pay,
                                        R.drawable.hdyl_listfr_tag_pay);
                            }
                        } else {
                            holder.setImageResource(R.id.hdyl_listfr_item_tag_pay,
                                    R.drawable.hdyl_listfr_tag_wait);
                        }
                    } else {
                        holder.setImageResource(R.id.hdyl_listfr_item_tag_pay,
                                R.drawable.hdyl_listfr_tag_chat);
                    }
                    holder.setText(R.id.hdyl_listfr_item_distance, HdylCommonUtils.diatanceChange(info.getDis()));
                    convertView.findViewById(R.id.listfr_item_ll_all).setBackgroundResource(R.drawable.selector_plus_gray_redwine_590);
                    holder.setText(R.id.hdyl_listfr_item_nickname, info.getNick());
                    ImageView iv_head = (ImageView) holder.getView(R.id.hdyl_listfr_item_avatar);
                    GlideLoading.into(mContext, UrlParse.Parse(info.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, iv_head, null);
                    // The text set here is replaced right away: a non-null bubble is written
                    // again, a null one becomes a fixed default prompt.
                    holder.setText(R.id.textView_item_plus_category, info.getBubble());
                    if (info.getBubble() != null) {
                        holder.setText(R.id.textView_item_plus_category, "" + info.getBubble());
                    } else {
                        holder.setText(R.id.textView_item_plus_category, "我好无聊啊，有没有聊天的？");
                    }
                }
            });
            // The tag holds only this page's slice, not the whole list.
            gv.setTag(data);
            gv.setGravity(Gravity.CENTER);// 位置居中
            gv.setClickable(true);// 设置是否可被点击
            gv.setFocusable(true);// 设置能否获取焦点
            // A transparent selector hides the grid's default highlight; cell feedback comes from
            // the item background set in the adapter.
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置选中的item的颜色
            // Integer math, 3 % of the screen height: with a screenHeight of 1920 the gap is
            // 1920*3/100 = 57 px.
            gv.setVerticalSpacing(common.screenHeight * 3 / 100);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            gv.setLayoutParams(lp);
            gv.setNumColumns(3);// 设置列数量=3列
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setOnItemClickListener(new NoDoubleListItemClickListener() {
                @Override
                public void onNoDoubleItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                    // position counts from the top of this page, so this check against the whole
                    // list can only rule out clearly out-of-range values.
                    if (listBean.isEmpty() || position < 0 || position >= listBean.size())
                        return;

                    // Turns the page-relative position into an index into the full list: page 1,
                    // position 4 gives 1*12+4 = 16. It relies on the tapped grid being the page
                    // the pager currently shows.
                    Hdyl.infoOne = listBean.get(viewPager.getCurrentItem() * PAGE_SIZE
                            + position);

                    // The statistics source is set before the invitation is sent.
                    StatisticUtils.setRes(StatisticUtils.RES_MAP);
                    mBaseChatHelper.sendChatInvited(2);
                }
            });
            // -----------------------gridview数据准备完成

            gridLists.add(gv);// 添加到grid集合中
        }
        return gridLists;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_plus_cluster;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with stop in onStop, so topbar only runs while the activity is visible.
        topbar.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        topbar.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this the shared list is null, so a new instance shows the no-user text unless
        // Hdyl.liveLists is filled again.
        Hdyl.liveLists = null;
    }
}
