/*
 * Serves one page of province names for a grid. The page number becomes a start index, the count
 * is clipped to what the list has left, and each cell is a white, centred TextView built in code.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevik.bean.ProviceBean;

import java.util.List;

/**
 * 省份宫格的一页: 第 page 页显示列表中第 page * PAGE_SIZE 起的至多 PAGE_SIZE 个名称.
 */
public class RadioProvinceAdapter extends BaseAdapter {
    private static final int PAGE_SIZE = 18;// 每页个数
    private final Context context;
    private final List<ProviceBean> list;
    private final int start;

    public RadioProvinceAdapter(Context context, List<ProviceBean> list, int page) {
        this.context = context;
        this.list = list;
        // Page 2 starts at index 36.
        this.start = page * PAGE_SIZE;
    }

    @Override
    public int getCount() {
        // With 40 items, page 2 shows min(18, 40 - 36) = 4 cells. Page 3 gives 40 - 54 = -14,
        // clamped to 0.
        return Math.max(0, Math.min(PAGE_SIZE, list.size() - start));
    }

    @Override
    public Object getItem(int position) {
        return list.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, not in the page.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are TextViews built below, so the cast holds.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(18);
            // Converts 60 dp to pixels: at density 2.0 the row is 120 px high.
            int h = (int) (60 * context.getResources().getDisplayMetrics().density);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        tv.setText(list.get(start + position).getName());
        return tv;
    }
}
