package com.beltevik.ads;

import android.app.Dialog;

import com.beltevik.AppDriver;
import com.beltevik.R;

import com.beltevik.common.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The update check against a package already on disk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class UpdatePackageTest {

    /** A package left from before is checked by its md5: a partial one is downloaded again, the whole one is
     * offered for install, and one not signed as the app is removed instead of installed. */
    @Test
    public void aPackageOnDiskIsCheckedByItsMd5() throws Exception {
        AppDriver d = Ads.openAbout();
        AppDriver.server().release("1.1", 0);
        byte[] pkg = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + AppDriver.server().getPort() + "/update/incar_1.1.apk").build()).execute().body().bytes();
        File file = new File(FileManager.updateApkDir, "incar_1.1_new.apk");
        Files.write(file.toPath(), Arrays.copyOf(pkg, pkg.length / 2));
        Dialog dlg = Ads.check(d);
        assertEquals("更新包大小：64KB", Ads.text(dlg, R.id.tv_updateSize));
        assertEquals("稍后提醒", Ads.text(dlg, R.id.tv_cancel));
        dlg.findViewById(R.id.tv_cancel).performClick();
        d.run(500);

        Files.write(file.toPath(), pkg);
        dlg = Ads.check(d);
        assertEquals("已检测到本地有最新版本的安装包", Ads.text(dlg, R.id.tv_updateSize));
        assertEquals("安装最新版", Ads.text(dlg, R.id.tv_ok));
        dlg.findViewById(R.id.tv_ok).performClick();
        d.run(1000);
        assertFalse(file.exists());
    }
}
