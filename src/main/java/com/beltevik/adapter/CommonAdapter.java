/*
 * Turns a list into list rows with the ViewHolder helper. getView gets a holder for the row,
 * either new or taken from the recycled view. It then hands the holder and the item to the
 * subclass's convert and returns the holder's view.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器: 每一行用 layoutId 填充, 由子类在 convert 中设置内容.
 * 列表只保存引用, 不复制.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;
    private final boolean reuse;// true: 复用 convertView

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, true);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean reuse) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.reuse = reuse;
    }

    /**
     * Replaces the list reference and redraws the rows that are on screen.
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem is never asked for a position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With reuse off, a null convertView is passed, so ViewHolder inflates a new row on every
        // call.
        ViewHolder holder = ViewHolder.get(mContext, reuse ? convertView : null, parent, layoutId, position);
        // A reused row keeps the previous item's values, so convert must set every view it
        // changes.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
