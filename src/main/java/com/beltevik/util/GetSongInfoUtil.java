/*
 * Reads music rows from the external MediaStore audio table, sorted by title, into SongsInfo
 * objects; if the query returns no cursor, the list comes back empty.
 */
package com.beltevik.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.beltevik.bean.SongsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读出本机的歌曲
 */
public class GetSongInfoUtil {

    public static List<SongsInfo> getSongName(Context context) {
        List<SongsInfo> list = new ArrayList<>();
        // The selection keeps only rows flagged as music, which leaves out other audio.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 _ID, 1 ARTIST, 2 DATA, 3 DURATION, 4
            // SIZE, 5 TITLE; reordering the projection means changing these.
            list.add(new SongsInfo(cursor.getInt(0), cursor.getString(1), null, cursor.getString(2),
                    cursor.getInt(3), cursor.getLong(4), null, cursor.getString(5), null));
        }
        cursor.close();
        return list;
    }
}
