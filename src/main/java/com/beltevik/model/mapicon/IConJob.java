/*
 * Background job that keeps a local copy of each map avatar. For every IconModel it names a target
 * file after the MD5 of the URL and skips targets already on disk. Otherwise Glide downloads the
 * image into its own cache, and the bytes are copied to the target. The job needs network, uses
 * priority 1, and is never re-run after a throwable.
 */
package com.beltevik.model.mapicon;

import android.content.Context;

import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 后台下载地图上用户的头像图标，存为 Utils.getAppPath()/MD5L(头像地址)_，
 * 与 LiveInfoJson.getLocalUrlMarkerIconPath 的路径一致
 */
public class IConJob extends Job {

    /**
     * Transient, so it is left out if the job is serialized. Only the application context is kept,
     * never an activity.
     */
    private transient Context mContext;
    private List<IconModel> icons;

    public IConJob(Context context, List<IconModel> icons) {
        super(new Params(1).requireNetwork());
        this.mContext = context.getApplicationContext();
        this.icons = icons;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        for (IconModel icon : icons) {
            File target = new File(Utils.getAppPath() + "/" + Utils.MD5L(icon.getUrl()) + "_");
            // An existing file counts as done, so each URL is downloaded at most once.
            if (target.exists()) continue;
            try {
                File file = GlideApp.with(mContext).downloadOnly().load(UrlParse.Parse(icon.getUrl())).submit().get();
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            } catch (Exception e) {
                // Deletes a partly written copy, so the exists() check on a later run does not
                // skip a broken file.
                target.delete();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
