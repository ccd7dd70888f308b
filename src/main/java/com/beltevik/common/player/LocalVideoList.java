/*
 * Builds lists of local videos. getVideoListFromSystemDb reads the system MediaStore video table
 * into LocalVideoInfo records and keeps only rows whose path is an existing file. LoadVideoList
 * either scans storage or converts that MediaStore list into mediaiteminfo entries, depending on
 * the load mode.
 */
package com.beltevik.common.player;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.beltevik.common.ChannelManager;
import com.beltevik.common.SDCardUtil;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocalVideoList {
    private static final String TAG="LocalAudioLoader";
    private static final int MaxItemId =-2113929216;
    private static Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Returns an empty list when the query gives no cursor or no rows. A missing column makes
     * getColumnIndexOrThrow throw, and the exception reaches the caller after the cursor is
     * closed.
     */
    public static List<LocalVideoInfo> getVideoListFromSystemDb(Context context){
        List<LocalVideoInfo> songs=new ArrayList<LocalVideoInfo>();
        Cursor cursor = context.getContentResolver().query(contentUri,
                null, null, null, null);
        if (cursor == null) {
            Log.v(TAG,"Music Loader cursor == null.");
        } else try {
          if (!cursor.moveToFirst()) {
            Log.v(TAG, "Music Loader cursor.moveToFirst() returns false.");
          } else {
            do {
                LocalVideoInfo song=new LocalVideoInfo();
                song.setFileName(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));

                song.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));

                song.setDuration(cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                song.setSinger(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));

                song.setAlbum(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM)));

                song.setType(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));

                long lsize =cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // Converts bytes to mebibytes, then keeps four characters plus "M": 5242880 bytes
                // gives 5.0 and "5.0M", while 123456789 gives 117.73... and "117.M".
                float size= lsize/1024f/1024f;
                String sizeText = "" + size;
                song.setSize(sizeText.substring(0, Math.min(4, sizeText.length()))+"M");

                song.setFileUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                // Rows whose DATA path does not name an existing file are dropped.
                File file=new File(song.getFileUrl());
                if(file.isFile()) {
                    songs.add(song);
                }

            } while (cursor.moveToNext());
          }
        } finally {
            // Runs even when a column lookup throws, so the cursor is always released.
            cursor.close();
        }
        return songs;
    }

    /**
     * Appends the id to the external video content URI.
     */
    public Uri getMusicUriById(long id){
        return ContentUris.withAppendedId(contentUri,id);
    }

    public static List<mediaiteminfo> LoadVideoList(Context context, int iLoadMode) {
        List<mediaiteminfo> list = new ArrayList<>();
        try {
            // Mode 1 scans external storage, mode 0 reads MediaStore, and any other mode returns
            // an empty list.
            if (iLoadMode == 1) {
                list = SDCardUtil.getAllMediaFilesFromExternalStorage(ChannelManager.LOCAL_VIDEO);
            } else if (iLoadMode == 0) {
                List<LocalVideoInfo> videos = LocalVideoList.getVideoListFromSystemDb(context);
                Random random = new Random();
                // nextInt(100) gives 0 to 99, so ids start between -99 and 0 and fall by one per
                // video: a start of -37 gives -37, -38, -39.
                int localid = -random.nextInt(100);
                for (LocalVideoInfo info : videos) {
                    mediaiteminfo iteminfo = new mediaiteminfo();
                    iteminfo.id = localid--;
                    iteminfo.catid = "-2";
                    iteminfo.name = info.getTitle();
                    iteminfo.path = info.getFileUrl();
                    iteminfo.singer = info.getSinger();
                    list.add(iteminfo);
                }
            }
        } catch (Exception ex) {
        }
        // After any exception, the list built so far is returned, and it may be empty.
        return list;
    }
}
