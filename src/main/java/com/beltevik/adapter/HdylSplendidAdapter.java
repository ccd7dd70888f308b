/*
 * Shows one page of HdylSplendid items in a ListView. The constructor copies the slice for the
 * given page, and getView binds rows with the layout id chosen at construction. Only
 * R.layout.recyclerview_item_live_info is handled. Each row shows nick, address, distance, admire
 * count, title and a cover loaded through GlideLoading.
 */
package com.beltevik.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.UrlParse;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HdylSplendidAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it and each constructor overwrites it with its own
     * pageSize.
     */
    private static int PAGE_SIZE = 2;
    private Holder holder;
    private final Activity mActivity;
    private final List<HdylSplendid> current;
    private final int layout;
    /**
     * Holds the item bound by the latest getView call; it is overwritten for each row.
     */
    private HdylSplendid mSplendid;

    private class Holder {
        ImageView iv2, iv3;
        QMUILoadingView ivPlace;
        TextView tv_nick, tv_position, tv_distance, tv_love, tv_play_state, tv_title;
        RoundedImageView iv_cover;
        ImageView iv_play_state;
    }

    /**
     * 按页码截取当前页的数据
     */
    public HdylSplendidAdapter(Activity context, List<HdylSplendid> allItems, int page, int pageSize, int layout) {
        this.mActivity = context;
        PAGE_SIZE = pageSize;
        current = new ArrayList<>();
        int i = page * PAGE_SIZE;
        int end = i + PAGE_SIZE;
        for (; i < allItems.size(); i++) {
            if (i < end) {
                current.add(allItems.get(i));
            } else {
                break;
            }
        }
        this.layout = layout;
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

        // Only the live-info layout is bound. For any other layout id the convertView passed in is
        // returned unchanged, which is null when no row is being recycled.
        switch (layout) {
            case R.layout.recyclerview_item_live_info:
                if (convertView == null) {
                    holder = new Holder();
                    LayoutInflater mInflater = LayoutInflater.from(mActivity);
                    convertView = mInflater.inflate(layout, parent, false);
                    holder.ivPlace = convertView.findViewById(R.id.iv_cover_loading);
                    holder.tv_play_state = convertView.findViewById(R.id.tv_play_state);
                    holder.iv_play_state = convertView.findViewById(R.id.iv_play_state);
                    holder.tv_title = convertView.findViewById(R.id.tv_title);
                    holder.tv_nick = convertView.findViewById(R.id.tv_nick);
                    holder.tv_love = convertView.findViewById(R.id.tv_love);
                    holder.tv_position = convertView.findViewById(R.id.tv_position);
                    holder.tv_distance = convertView.findViewById(R.id.tv_distance);
                    holder.iv_cover = convertView.findViewById(R.id.iv_cover);
                    convertView.setTag(holder);
                    AutoUtils.auto(convertView);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // A null nick shows as empty text and a null title as empty. A null distance shows
                // the R.string.m0 resource, and any other distance is formatted by
                // HdylCommonUtils.diatanceChange.
                mSplendid = current.get(position);
                if (mSplendid.getNick() != null) {
                    holder.tv_nick.setText(mSplendid.getNick());
                } else {
                    holder.tv_nick.setText("");
                }

                holder.tv_position.setText(mSplendid.getAddress());
                if (mSplendid.getDis() != null) {
                    holder.tv_distance.setText(HdylCommonUtils.diatanceChange(mSplendid.getDis()));
                } else {
                    holder.tv_distance.setText(R.string.m0);
                }

                // Starts the background animation of the play-state icon every time a row is
                // bound.
                final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_play_state.getBackground();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }


                holder.tv_love.setText(mSplendid.getAdmire_count());

                GlideLoading.into(mActivity, R.drawable.hdyl_plus7, 0, 0, holder.iv2, null);
                GlideLoading.into(mActivity, R.drawable.hdylmap_search_recycleritem_ivdis, 0, 0, holder.iv3, null);
                holder.tv_title.setText(mSplendid.getTitle() == null ? "" : mSplendid.getTitle());
                // holder is one field that every getView call reassigns, so this row's loading
                // view is captured in a final local. Without it, the asynchronous callback could
                // hide the spinner of whichever row was bound last.
                final QMUILoadingView place = holder.ivPlace;
                GlideLoading.into(mActivity, UrlParse.Parse(mSplendid.getHead()), 0, 0, holder.iv_cover, new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        place.setVisibility(View.GONE);
                    }
                });
                break;


        }


        // Rows are recycled through the holder kept in the view's tag.
        return convertView;
    }

}
