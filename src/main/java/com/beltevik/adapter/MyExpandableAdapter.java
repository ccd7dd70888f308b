/*
 * Shows media grouped under string keys in an expandable list. Each group header shows the key and
 * its file count. Each group has exactly one child, a grid of all that group's entries built with
 * LocalMediaAdapter. The group order comes from the parent list, and each key's entries come from
 * map. updateMedaiData swaps both and also stores the full music and video lists, which grid
 * clicks use to find the tapped entry's position before starting a playback plugin.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.PluginManager;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.ui.view.MyGridView;

import java.util.List;
import java.util.Map;

public class MyExpandableAdapter extends BaseExpandableListAdapter {

    private List<String> parent = null;
    private Map<String, List<mediaiteminfo>> map = null;
    private final Context context;
    private MyGridView mGv;
    private LocalMediaAdapter mAdapter;
    private List<mediaiteminfo> musicInfos;
    private List<mediaiteminfo> videoInfos;

    public MyExpandableAdapter(Context context, List<String> parent, Map<String, List<mediaiteminfo>> map) {
        this.map = map;
        this.context = context;
        this.parent = parent;
    }

    /**
     * Until this has been called, musicInfos and videoInfos stay null, and grid clicks return
     * without starting anything.
     */
    public void updateMedaiData(List<String> parent, Map<String, List<mediaiteminfo>> map, List<mediaiteminfo> musicInfos, List<mediaiteminfo> videoInfos) {
        this.map = map;
        this.parent = parent;
        notifyDataSetChanged();
        this.musicInfos = musicInfos;
        this.videoInfos = videoInfos;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = parent.get(groupPosition);
        return map.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String key = this.parent.get(groupPosition);
        final List<mediaiteminfo> listInfos = map.get(key);
        // Inflates a fresh layout on every call and ignores convertView, so each child gets its
        // own grid, adapter and click listener bound to that group's list; mGv and mAdapter end up
        // pointing at the most recently built ones.
        ViewGroup item = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_gridview_all_media, null);
        mGv = (MyGridView) item.findViewById(R.id.id_gv_media_all);
        mGv.setVisibility(View.VISIBLE);
        mGv.setAdapter(mAdapter = new LocalMediaAdapter(context, listInfos));


        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null or empty group list and out-of-range positions before
                // reading the entry.
                if (listInfos == null || listInfos.isEmpty() || position < 0 || position >= listInfos.size())
                    return;
                mediaiteminfo info = listInfos.get(position);
                // Only .mp3 and .MP3 count as audio; every other extension, including .m4a, goes
                // to the video plugin. indexOf relies on mediaiteminfo equality, and a miss yields
                // -1 as the start position.
                if (info.path.endsWith(".mp3") || info.path.endsWith(".MP3")) {
                    if (musicInfos == null)
                        return;
                    int pos = musicInfos.indexOf(info);
                    PluginManager.startPlugin(context, ChannelManager.NativeChannels.get(ChannelManager.LOCAL_AUDIO), pos, musicInfos);
                } else {
                    if (videoInfos == null)
                        return;
                    int pos = videoInfos.indexOf(info);
                    PluginManager.startPlugin(context, ChannelManager.NativeChannels.get(ChannelManager.LOCAL_VIDEO), pos, videoInfos);
                }
            }
        });
        // 返回自定义的布局View对象
        return item;
    }

    /**
     * getCount获得一共有多少个
     */
    @Override
    public int getGroupCount() {
        // A null parent list means no groups.
        return parent == null ? 0 : parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group contributes exactly one child row: the grid holding all its files.
        return parent == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.local_layout_parent, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.parent_textview);
        TextView dir_size = (TextView) convertView.findViewById(R.id.dir_size);
        tv.setText(this.parent.get(groupPosition));
        String key = this.parent.get(groupPosition);
        // Expects every key in parent to have a list in map; for three entries the header reads
        // 共3个文件.
        List<mediaiteminfo> list = map.get(key);
        int size = list.size();
        dir_size.setText("共" + size + "个文件");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
