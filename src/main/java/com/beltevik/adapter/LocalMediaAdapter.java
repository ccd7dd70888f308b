/*
 * Backs a list or grid of media entries, binding each mediaiteminfo to a row with a thumbnail, a
 * title and a second text line. Entries with a negative id are treated as files on disk: the title
 * is the last path segment and the second line is the formatted file size. Other entries show
 * their own name, singer and icon. Thumbnails are loaded through GlideLoading with ic_launcher as
 * the fallback drawable.
 */
package com.beltevik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.FileManager;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.Log;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class LocalMediaAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied; updateMediaInfo clears and refills this same list, so the
     * caller's list changes with it.
     */
    private final List<mediaiteminfo> loadMusicList;
    private final Context context;

    public LocalMediaAdapter(Context context, List<mediaiteminfo> loadMusicList) {
        this.loadMusicList = loadMusicList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return loadMusicList == null ? 0 : loadMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        return loadMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        // Reuses a recycled row when the framework offers one, reading its child views from the
        // tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.local_meida_list, parent, false);
            holder = new Viewholder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.local_audio_iv);
            holder.title = (TextView) convertView.findViewById(R.id.local_audio_title);
            holder.singer = (TextView) convertView.findViewById(R.id.local_audio_singer);
            // 给converHolder附加一个对象
            convertView.setTag(holder);

        } else {
            // 取得converHolder附加的对象
            holder = (Viewholder) convertView.getTag();
        }
        mediaiteminfo info = loadMusicList.get(position);
        // A negative id selects the on-disk branch; otherwise an empty icon falls back to the
        // default album drawable name.
        if (info.id < 0) {
            setLocalData(holder, info);

        } else {
            GlideLoading.into(context, TextUtils.isEmpty(info.icon)
                            ? "drawable/common_player_album_default" : info.icon, 0,
                    R.drawable.ic_launcher, holder.thumbnail, null);
            holder.title.setText(info.name);
            holder.singer.setText(info.singer);
        }
        return convertView;
    }

    /**
     * Replaces the contents in place and notifies observers so the grid redraws; infos must be
     * non-null, since addAll is called on it directly.
     */
    public void updateMediaInfo(List<mediaiteminfo> infos) {
        loadMusicList.clear();
        loadMusicList.addAll(infos);
        this.notifyDataSetChanged();

    }

    private void setLocalData(Viewholder holder, mediaiteminfo info) {
        Logger.e(info.toString());
        // Only lowercase .mp3 and .m4a count as audio here and use their icon or the default album
        // art; any other path is handed to GlideLoading as the image source itself.
        if (info.path.endsWith(".mp3")
                || info.path.endsWith(".m4a")) {

            String image = info.icon;

            if (TextUtils.isEmpty(image)) {
                GlideLoading.into(context, "drawable/common_player_album_default", 0,
                        R.drawable.ic_launcher, holder.thumbnail, null);
            } else {
                GlideLoading.into(context, image, 0,
                        R.drawable.ic_launcher, holder.thumbnail, null);
            }
        } else {
            GlideLoading.into(context, info.path,  0,
                    R.drawable.ic_launcher, holder.thumbnail, null);
        }

        // The title is the text after the last slash, e.g. /sdcard/Music/a.mp3 gives a.mp3.
        String[] split = info.path.split("/");
        holder.title.setText(split[split.length - 1]);
        // If the size lookup fails it is logged and the singer view is cleared.
        try {
            long fileSize = FileManager.getFileSize(new File(info.path));
            String fileSizeM = FileManager.FormetFileSize(fileSize);
            holder.singer.setText(fileSizeM);
        } catch (Exception e) {
            holder.singer.setText("");
            Log.printStackTrace(e);
        }
    }

    /**
     * Caches the three child views of one inflated row and is stored as that row's tag.
     */
    class Viewholder {
        ImageView thumbnail;
        TextView title;
        TextView singer;
    }
}
