/*
 * Binds a list of LiveInfoJson entries to inflated item rows, each showing an avatar inside a ring
 * coloured by sex, a nickname with all whitespace removed, and a waiting or chatting label. The
 * list is held by reference and swapped through setList, which triggers a redraw. getView reads
 * the fields straight from the list each time a row is bound, and caches the row's child views in
 * a ViewHolder kept as the row's tag.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.UrlParse;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.ui.CircleImageView;
import com.beltevik.util.GlideLoading;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HdylDialogApadter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null. getCount then returns 0, but getItem and getView index it without a check, so
     * they depend on the list widget honouring that count.
     */
    private ArrayList<LiveInfoJson> list;

    public HdylDialogApadter(Context mContext, ArrayList<LiveInfoJson> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public ArrayList<LiveInfoJson> getList() {
        return list;
    }

    public void setList(ArrayList<LiveInfoJson> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row does the findViewById lookups; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.hdyl_dialog_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (CircleImageView) convertView.findViewById(R.id.image);
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.dialag_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.image_bg = convertView.findViewById(R.id.image_bg);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sex 1 gets the blue ring; every other value, including 0, gets the red ring.
        if(list.get(position).getSex() == 1){
            viewHolder.image_bg.setBackgroundResource(R.drawable.shape_ring_stroke_blue_size_80);
        }else{
            viewHolder.image_bg.setBackgroundResource(R.drawable.shape_ring_stroke_red_size_80);
        }
        GlideLoading.into(mContext, UrlParse.Parse(list.get(position).getHead()), R.drawable.iv_load,
                R.drawable.plus_person_error_default, viewHolder.image, null);
        String name = list.get(position).getNick();
        if (name != null) {
            viewHolder.name.setText(replaceBlank(name));
        } else {
            viewHolder.name.setText("");
        }
        int talk = list.get(position).getTalk();
        int audit = list.get(position).getAudit();
        // Any talk value other than 0 shows the chatting label whatever audit holds, so talk 1
        // with audit 0 and talk 2 with audit 1 look the same.
        if (talk == 0) {
            viewHolder.state.setText("等待中");
        } else {
            if (talk == 1 && audit == 0) {
                viewHolder.state.setText("聊天中");
            } else {
                viewHolder.state.setText("聊天中");
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout item;
        CircleImageView image,image_bg;
        TextView name;
        TextView state;
    }

    private static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Because \s* matches whitespace runs of any length, every space, tab, carriage return
            // and newline is removed: a space, Li, two spaces, Na and a newline become LiNa. A
            // null input yields the empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
