/*
 * Lists one half of one page of a media list in a ListView and can highlight one row. The
 * constructor copies the chosen slice once. setCurrent and reSetCurrent change the highlighted row
 * and trigger a redraw.
 */
package com.beltevik.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.webapi.mediaiteminfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

 class HdylNewMediaAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it and each constructor overwrites it with its own
     * pageSize.
     */
    private static int PAGE_SIZE = 2;
    private Holder holder;
    mediaiteminfo media;
    private final Activity mActivity;
    private final List<mediaiteminfo> current;
    /**
     * Index into current of the highlighted row; -1 means no row is highlighted.
     */
    private int position = -1;

    /**
     * 按页码截取当前页的歌曲，number 为 0 取前半页，否则取后半页
     */
    public HdylNewMediaAdapter(Activity context, List<mediaiteminfo> allItems, int page, int pageSize, int number) {
        this.mActivity = context;
        PAGE_SIZE = pageSize;
        current = new ArrayList<mediaiteminfo>();
        int i = page * PAGE_SIZE;
        int end = i + PAGE_SIZE;
        if (number == 0) {
            end -= pageSize / 2;
        } else {
            i += pageSize / 2;
        }
        for (; i < allItems.size(); i++) {
            if (i < end) {
                current.add(allItems.get(i));
            } else {
                break;
            }
        }
    }

    //获取当前页的数据
    public List<mediaiteminfo> getList() {
        return current;
    }

    public void setCurrent(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void reSetCurrent() {
        position = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return current == null ? 0 : current.size();
    }

    @Override
    public Object getItem(int position) {
        return current.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_dialog_media_new, parent, false);
            holder.name = convertView.findViewById(R.id.hdyl_dialog_medialist_item_song);
            holder.play = convertView.findViewById(R.id.hdyl_medialist_item_img);
            // The text color is captured once per inflated row, so a recycled row that loses the
            // highlight can return to its original color.
            holder.defaultColor = holder.name.getTextColors();
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (this.position == position) {

            holder.name.setTextColor(0xffe6006a);
        } else {
            holder.name.setTextColor(holder.defaultColor);
        }
        holder.name.setText(current.get(position).name);
        return convertView;
    }

    /**
     * Holder is cached in the row's tag so findViewById runs only when a row is first inflated.
     */
    private class Holder {
        public TextView name;
        public ImageView play;
        public ColorStateList defaultColor;
    }

}
