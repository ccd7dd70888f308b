/*
 * Checks a server for a newer app build, then offers a dialog that installs a cached APK,
 * downloads the full APK, or downloads a binary patch that native code applies to the installed
 * APK to produce the new one. checkUpdateInfo posts the current version, parses the reply into
 * appUpdateInfoBean and sets isExistLatestApk and isDownloadPatch before calling
 * showDownloadDialog, which reads those flags to pick its texts and its OK action. Downloads go
 * through downLoadFile with MyprogressListener, which stores per-version byte counts in the
 * "downloadProgress" preferences, drives the progress bar and, when done, either runs PatchApkTask
 * or verifies and installs the full APK. The dialog, its views and the byte counters are static,
 * so every instance shares them. The static initializer loads the native library that patch needs.
 */
package com.beltevik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.okhttp3.ProgressListener;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.AppUpdateInfoBean;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.ui.HorizontalProgressBarWithNumber;
import com.beltevik.main.InCarApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateByPatch2 {
    /**
     * Shared by all instances; showDownloadDialog returns early while it is showing, and
     * dismissDialog clears it.
     */
    public static Dialog myDialog;
    /**
     * Set back to true when the server reports no update and whenever the dialog is dismissed.
     */
    public static boolean isCheckUpdateByManual = true;
    /**
     * Byte count already stored for the current download when its request began;
     * MyprogressListener adds it to each progress report.
     */
    private static long alradyDownload = 0;
    /**
     * Full size of the file being downloaded: the stored byte count plus the length reported for
     * the current request, used as the denominator of the percentage.
     */
    private static long contentLength;
    /**
     * Assigned by showDownloadDialog and updated from MyprogressListener, so they always point at
     * the views of the latest dialog.
     */
    public static HorizontalProgressBarWithNumber progressBarWithNumber;
    public static TextView tv_updateInfo, tv_updateSize, tv_patchSize;
    /**
     * Every APK and patch file name in this class is resolved against this directory.
     */
    public String localFileBasePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public Context context;
    /**
     * Keys are the version plus "_patch" or "_apk", values are bytes written so far; the listener
     * resets a key to 0 once its download is done.
     */
    private SharedPreferences downloadProgressSp;
    public MyprogressListener myprogressListener;
    /**
     * True selects the patch path; it also picks the cancel tag and the preference key the
     * listener reads and writes.
     */
    public boolean isDownloadPatch = true;
    public boolean isExistLatestApk = false;
    /**
     * When true, versions the user ticked in the checkbox are skipped silently and no "latest
     * version" note is shown.
     */
    public boolean isCheckUpdateRemind = true;
    public AppUpdateInfoBean appUpdateInfoBean;

    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library is not packaged, which
        // would make the class fail to initialize.
        System.loadLibrary("ApkPatchLibrary");
    }

    public AppUpdateByPatch2(Context context) {
        this.context = context;
        downloadProgressSp = context.getSharedPreferences("downloadProgress", Context.MODE_PRIVATE);

    }

    /**
     * Starts the system installer for the given APK file.
     *
     * @param context
     * @param apkFilePath
     */
    public void installApk(Context context, String apkFilePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI passed to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT >= 24) { // Android7.0
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(apkFilePath));
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri fileUri = Uri.fromFile(new File(apkFilePath));
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the installer.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }


    /**
     * Posts the current version name, then in the async callback parses the reply and chooses a
     * dialog state. Update code 0 means none, 1 means full download and 2 means patch. For
     * example, with code 2, no cached new APK and an installed APK whose MD5 equals oldmd5,
     * isDownloadPatch becomes true. If the MD5 differs, it falls back to a full download.
     */
    public void checkUpdateInfo() {
        String apkSourcePath = getSourceApkPath(context, context.getPackageName());
        // getMd5ByFile returns null if the file cannot be read; the value here is only logged.
        String apkMd5 = getMd5ByFile(new File(apkSourcePath));
        Log.i("tinkerId", "tinkerId apkMd5" + apkMd5);
        try {
            RequestParams params = new RequestParams();
            params.add("pub", "ZXKJ01");
            params.add("ver", VersionUtil.getVersionName(context));
            Net.post("http://api.app.example//system/getappinfo_add.php", params, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    try {
                        // Status 0 is treated as "no newer version", with a note shown only for a
                        // check that is not in remind mode.
                        if (result.getStatus() == 0) {
                            if (!isCheckUpdateRemind) {
                                common.shownote(context.getString(R.string.latest_version));
                            }
                            isCheckUpdateByManual = true;
                        } else {
                            appUpdateInfoBean = new AppUpdateInfoBean();
                            // A reply without a "data" object throws JSONException, which the
                            // catch below swallows, so no dialog appears.
                            JSONObject jsonObject = new JSONObject(result.getResult());
                            String dataString = jsonObject.getJSONObject("data").toString();
                            Type type = new TypeToken<AppUpdateInfoBean>() {
                            }.getType();
                            Gson gson = new Gson();
                            appUpdateInfoBean = gson.fromJson(dataString, type);
                            if (appUpdateInfoBean != null) {
                            }
                            // The server's version string is part of both file names, so if either
                            // name would resolve outside the download directory (for example
                            // through ".." or a separator) the check stops without a dialog.
                            if (!isInsideBasePath("incar_" + appUpdateInfoBean.getVer() + "_new.apk")
                                    || !isInsideBasePath("incar_" + appUpdateInfoBean.getVer() + "_patch.patch")) {
                                return;
                            }
                            // Reads the per-version flag written by the dialog's checkbox; a
                            // ticked version is not offered again.
                            if (isCheckUpdateRemind) {
                                SharedPreferences sharedPreferences = context.getSharedPreferences("UpdateRemind", Context.MODE_PRIVATE);
                                boolean isChecked = sharedPreferences.getBoolean(appUpdateInfoBean.getVer(), false);
                                if (isChecked) {
                                    return;
                                }
                            }
                            if (appUpdateInfoBean.getUpdate() == 0) {//none
                                if (!isCheckUpdateRemind) {
                                    common.shownote(context.getString(R.string.latest_version));
                                }
                            } else if (appUpdateInfoBean.getUpdate() == 1) {//all
                                // A cached full APK whose MD5 matches is offered for installation
                                // instead of downloading again.
                                File aFile = new File(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
                                if (aFile.exists()) {
                                    boolean isValid = checkMd5(aFile, appUpdateInfoBean.getMd5());
                                    if (isValid) {
                                        isExistLatestApk = true;
                                        showDownloadDialog();
                                        return;
                                    }
                                }
                                // Both flags false: the dialog shows the full size, and OK calls
                                // downloadLatestApk.
                                isExistLatestApk = false;
                                isDownloadPatch = false;
                                showDownloadDialog();
                            } else if (appUpdateInfoBean.getUpdate() == 2) {//patch
                                File aFile = new File(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
                                if (aFile.exists()) {
                                    boolean isValid = checkMd5(aFile, appUpdateInfoBean.getMd5());
                                    if (isValid) {
                                        isExistLatestApk = true;
                                        showDownloadDialog();
                                        return;
                                    }
                                }
                                // A patch is a diff against one exact old APK, so it is offered
                                // only when the installed APK's MD5 equals oldmd5.
                                String apkSourcePath = getSourceApkPath(context, context.getPackageName());
                                boolean isValid = checkMd5(new File(apkSourcePath), appUpdateInfoBean.getOldmd5());
                                if (isValid) {
                                    isDownloadPatch = true;
                                    // The patch path needs its listener ready before OK is
                                    // pressed; the full path creates its own in downloadLatestApk.
                                    myprogressListener = new MyprogressListener();
                                    showDownloadDialog();
                                } else {
                                    isExistLatestApk = false;
                                    isDownloadPatch = false;
                                    showDownloadDialog();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Canonical paths resolve "." , ".." and symbolic links before the parent is compared.
     * "incar_1.2_new.apk" has the base as parent and returns true; "../x.apk" or "a/x.apk" do not.
     * An IOException counts as outside.
     */
    private boolean isInsideBasePath(String fileName) {
        try {
            File base = new File(localFileBasePath).getCanonicalFile();
            File file = new File(base, fileName).getCanonicalFile();
            return base.equals(file.getParentFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the path of the installed APK for the package, or null when the name is empty or the
     * package is not found.
     */
    public static String getSourceApkPath(Context context, String packageName) {
        String res = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                res = appInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Compares against a lowercase hex digest; an empty expected value throws, and an unreadable
     * file yields null and therefore false.
     */
    public static boolean checkMd5(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            throw new RuntimeException("md5 cannot be empty");
        }
        String md5ByFile = getMd5ByFile(file);
        return md5.equals(md5ByFile);
    }

    /**
     * Reads the file in 8 KB chunks into an MD5 digest; any exception leaves the result null, and
     * the stream is closed in finally either way.
     */
    private static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            // read returns -1 at end of stream, which ends the loop.
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            value = bytes2Hex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. For byte 0xA7 (-89), widening
     * gives 0xFFFFFFA7; shifting by 4 and masking gives 0xA, so 'a', and the low mask gives '7'.
     */
    private static String bytes2Hex(byte[] src) {
        char[] res = new char[src.length * 2];
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        for (int i = 0, j = 0; i < src.length; i++) {
            res[j++] = hexDigits[src[i] >>> 4 & 0x0f];
            res[j++] = hexDigits[src[i] & 0x0f];
        }
        return new String(res);
    }


    /**
     * Passes the byte count last stored under tag (0 if none), the target path, the tag and the
     * listener to Net.post. The cancel button hands the same tag to Net.cancel. The callback is
     * empty, because completion is handled through the listener's done flag.
     */
    public void downLoadFile(String downLoadUrl, ProgressListener mListener, String fileName, final String tag) {
        Net.post(downLoadUrl,
                downloadProgressSp.getLong(tag, 0),
                localFileBasePath + File.separator + fileName,
                tag,
                mListener,
                new Net.Callback<Response>() {
                    @Override
                    public void callback(Result<Response> result) {
                    }
                });
    }

    /**
     * Clearing isDownloadPatch makes the listener use the "_apk" key and install, not patch, when
     * done; PatchApkTask's fallback relies on this.
     */
    public void downloadLatestApk() {
        isDownloadPatch = false;
        myprogressListener = new MyprogressListener();
        downLoadFile(UrlParse.Parse(appUpdateInfoBean.getUrl()), myprogressListener, "incar_" + appUpdateInfoBean.getVer() + "_new.apk", appUpdateInfoBean.getVer() + "_apk");
    }

    /**
     * Builds the update dialog, or returns if one is already showing. isExistLatestApk and
     * isDownloadPatch choose between three states: install the cached APK, download a patch (full
     * size struck through, patch size highlighted), or download the full APK.
     */
    public void showDownloadDialog() {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
            }
            if (myDialog.isShowing()) {
                return;
            }
        }
        // The dialog and the inflater use the application context, not this.context.
        myDialog = new Dialog(InCarApplication.getContext(), R.style.dialog);
        myDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) InCarApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.app_update_dialog, null);
        Resources.getSystem().getDisplayMetrics();
        // Takes 1100/2000 of the screen width and 800/1200 of the height; on a 1920×1080 screen
        // that is 1056×720.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1100 / 2000, common.screenHeight * 800 / 1200);
        myDialog.setContentView(view, layoutParams);
        myDialog.show();

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("\u53d1\u73b0\u65b0\u7248\u672c\uff1a" + appUpdateInfoBean.getVer());

        tv_updateInfo = (TextView) view.findViewById(R.id.tv_updateInfo);
        tv_updateInfo.setText(appUpdateInfoBean.getName());

        progressBarWithNumber = (HorizontalProgressBarWithNumber)
                view.findViewById(R.id.progress);

        // The dialog opens showing the update text with the progress bar hidden; pressing OK to
        // download swaps them.
        tv_updateInfo.setVisibility(View.VISIBLE);
        progressBarWithNumber.setVisibility(View.GONE);

        tv_updateSize = (TextView) view.findViewById(R.id.tv_updateSize);
        tv_patchSize = (TextView) view.findViewById(R.id.tv_patchSize);
        tv_patchSize.getPaint().setAntiAlias(true);
        tv_patchSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so this call is what leaves both anti-aliasing and
        // strike-through on.
        tv_patchSize.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (isExistLatestApk) {
            tv_patchSize.setVisibility(View.GONE);
            tv_updateSize.setText("\u5df2\u68c0\u6d4b\u5230\u672c\u5730\u6709\u6700\u65b0\u7248\u672c\u7684\u5b89\u88c5\u5305");
        } else {
            if (isDownloadPatch) {
                tv_patchSize.setVisibility(View.VISIBLE);
                tv_patchSize.setText(appUpdateInfoBean.getSize());
                tv_updateSize.setText("\u5f53\u524d\u4e3a\u60a8\u7701\u6d41\u91cf\u4e0b\u8f7d\uff1a" + appUpdateInfoBean.getAddsize());
            } else {
                tv_patchSize.setVisibility(View.GONE);
                tv_updateSize.setText("\u66f4\u65b0\u5305\u5927\u5c0f\uff1a" + appUpdateInfoBean.getSize());
            }
        }


        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView line_2 = (TextView) view.findViewById(R.id.line_2);
        tv_cancel.setText("\u5ffd\u7565\u672c\u6b21");
        tv_ok.setVisibility(View.VISIBLE);
        line_2.setVisibility(View.VISIBLE);

        if (isExistLatestApk) {
            tv_ok.setText("\u5b89\u88c5\u6700\u65b0\u7248");
        }
        // Cancels the request by the same tag that downLoadFile used. The stored byte count is
        // kept, so a later download of the same version passes it again.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadPatch) {
                    Net.cancel(appUpdateInfoBean.getVer() + "_patch");
                } else {
                    Net.cancel(appUpdateInfoBean.getVer() + "_apk");
                }
                myDialog.dismiss();
            }
        });

        // Installs the cached APK directly, or switches the dialog to progress mode and starts the
        // patch or full download.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExistLatestApk) {
                    installApk(InCarApplication.getContext(), localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
                } else {
                    tv_cancel.setText(InCarApplication.getContext().getString(R.string.Cancel));
                    line_2.setVisibility(View.GONE);
                    tv_ok.setVisibility(View.GONE);
                    progressBarWithNumber.setVisibility(View.VISIBLE);
                    tv_updateInfo.setVisibility(View.GONE);
                    if (isDownloadPatch) {
                        // The patch URL comes from getAdd and is saved next to the APKs under the
                        // name that PatchApkTask later checks and applies.
                        downLoadFile(UrlParse.Parse(appUpdateInfoBean.getAdd()), myprogressListener, "incar_" + appUpdateInfoBean.getVer() + "_patch.patch", appUpdateInfoBean.getVer() + "_patch");
                    } else {
                        downloadLatestApk();
                    }
                }
            }
        });
        final Context context = this.context;
        // Stores a per-version "do not remind" flag that checkUpdateInfo reads when
        // isCheckUpdateRemind is true.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UpdateRemind", Context.MODE_PRIVATE);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                if (isChecked) {
                    edit.putBoolean(appUpdateInfoBean.getVer(), true);
                    edit.commit();
                } else {
                    edit.putBoolean(appUpdateInfoBean.getVer(), false);
                    edit.commit();
                }
            }
        });
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isCheckUpdateByManual = true;
            }
        });
    }

    /**
     * Runs off the UI thread once the patch has downloaded: it checks the patch's MD5 against
     * addmd5 and calls the native patch to write the new APK. onPostExecute then installs on 0 or
     * falls back to a full download on -1.
     */
    private class PatchApkTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // -1 marks a patch file whose MD5 does not match; in that case patch is not called.
            int res = -1;
            boolean isValidAddApk = checkMd5(new File(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_patch.patch"), appUpdateInfoBean.getAddmd5());
            if (isValidAddApk) {
                String apkSourcePath = getSourceApkPath(context, context.getPackageName());
                res = patch(apkSourcePath, localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk"
                        , localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_patch.patch");
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the dialog can be closed here; results other
            // than 0 and -1 only close it.
            myDialog.dismiss();
            if (result == 0) {
                File aFile = new File(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_patch.patch");
                if (aFile.exists()) {
                    aFile.delete();
                }
                installApk(context, localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
            } else if (result == -1) {
                // Reopens the dialog in full-download mode, because the patch could not be used.
                isDownloadPatch = false;
                showDownloadDialog();
            }
        }
    }

    /**
     * Deletes files in the download directory whose names split on "_" into "incar" followed by a
     * version other than the current one. For current version "2.0", "incar_1.9_new.apk" is
     * deleted and "incar_2.0_patch.patch" is kept. appUpdateInfoBean must already be set.
     */
    public void deleteHistoryVersonApk() {
        File file = new File(localFileBasePath);
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File aFile = files[i];
                    if (aFile.isFile()) {
                        String[] strings = aFile.getName().split("_");
                        if (strings != null && strings.length >= 2) {
                            String flag = strings[0];
                            if (flag != null && flag.equals("incar")) {
                                String verName = strings[1];
                                if (verName != null) {
                                    if (!verName.equals(appUpdateInfoBean.getVer())) {
                                        aFile.delete();
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Computes overall progress across resumed downloads. With 3,000,000 bytes stored and
     * 7,000,000 reported for this request, contentLength is 10,000,000; update(2,000,000) stores
     * 5,000,000 and shows 50.
     */
    private class MyprogressListener implements ProgressListener {
        @Override
        public void onPreExecute(long contentLength) {
            if (isDownloadPatch) {
                alradyDownload = downloadProgressSp.getLong(appUpdateInfoBean.getVer() + "_patch", 0);
                AppUpdateByPatch2.contentLength = alradyDownload + contentLength;

            } else {
                alradyDownload = downloadProgressSp.getLong(appUpdateInfoBean.getVer() + "_apk", 0);
                AppUpdateByPatch2.contentLength = alradyDownload + contentLength;
            }
        }

        /**
         * Editor reused across callbacks; each write is committed at once.
         */
        SharedPreferences.Editor edit;

        @Override
        public void update(long totalBytes, boolean done) {
            if (isDownloadPatch) {
                edit = downloadProgressSp.edit();
                edit.putLong(appUpdateInfoBean.getVer() + "_patch", alradyDownload + totalBytes);
                edit.commit();
            } else {
                edit = downloadProgressSp.edit();
                edit.putLong(appUpdateInfoBean.getVer() + "_apk", alradyDownload + totalBytes);
                edit.commit();
            }
            if (myDialog != null && myDialog.isShowing()) {
                // The product is computed in long before the cast, so large files do not overflow.
                progressBarWithNumber.setProgress((int) ((alradyDownload + totalBytes) * 100 / contentLength));
            }

            // Resets the stored count to 0 so the next download of this file starts from the
            // beginning. The patch path keeps the dialog open until PatchApkTask closes it. The
            // full path closes it, then installs or deletes the APK depending on its MD5.
            if (done) {
                if (isDownloadPatch) {
                    edit = downloadProgressSp.edit();
                    edit.putLong(appUpdateInfoBean.getVer() + "_patch", 0);
                    edit.commit();
                    new PatchApkTask().execute();
                } else {
                    myDialog.dismiss();
                    edit = downloadProgressSp.edit();
                    edit.putLong(appUpdateInfoBean.getVer() + "_apk", 0);
                    edit.commit();
                    File apkFile = new File(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
                    if (checkMd5(apkFile, appUpdateInfoBean.getMd5())) {
                        installApk(context, apkFile.getPath());
                    } else if (apkFile.exists()) {
                        apkFile.delete();
                    }

                }
            }
        }
    }

    /**
     * Dismisses and clears the shared dialog only while it is showing.
     */
    public static void dismissDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }
    }

    /**
     * Applies the patch file to the old APK and writes the resulting new APK.
     *
     * @param oldfilePath path of the installed APK
     * @param newfilePath path of the APK to be produced
     * @param patchPath   path of the patch file
     */

    public static native int patch(String oldfilePath, String newfilePath,
                                   String patchPath);


}
