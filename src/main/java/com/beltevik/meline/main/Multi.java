/*
 * Adapter for a list of MelineMessage with two row delegates that share one layout. Their tests
 * are exact opposites, so each message matches exactly one: type "V", and everything else
 * including a null type. The first shows from_uuid and url, the second shows position, act and
 * from_uuid. Null fields print as "null" through string concatenation.
 */
package com.beltevik.meline.main;

import android.content.Context;

import com.beltevik.R;
import com.beltevik.meline.base.MelineMessage;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 车友消息列表：视频讲话（"V"）和其他消息各用一种行
 */
public class Multi extends MultiItemTypeAdapter<MelineMessage> {

    public Multi(Context context, ArrayList<MelineMessage> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<MelineMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.gradient_textview_layout;
            }

            @Override
            public boolean isForViewType(MelineMessage item, int position) {
                return "V".equals(item.getType());
            }

            @Override
            public void convert(ViewHolder holder, MelineMessage message, int position) {
                holder.setText(R.id.bottom_textview, "视频 " + message.getFrom_uuid() + " " + message.getUrl());
            }
        });
        addItemViewDelegate(new ItemViewDelegate<MelineMessage>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.gradient_textview_layout;
            }

            @Override
            public boolean isForViewType(MelineMessage item, int position) {
                // "V".equals is null-safe, so a message without a type falls here instead of
                // throwing.
                return !"V".equals(item.getType());
            }

            @Override
            public void convert(ViewHolder holder, MelineMessage message, int position) {
                // Example: a type "A" message with act "minisay" at position 3 shows "3 minisay"
                // followed by its from_uuid.
                holder.setText(R.id.bottom_textview, position + " " + message.getAct() + " " + message.getFrom_uuid());
            }
        });
    }
}
