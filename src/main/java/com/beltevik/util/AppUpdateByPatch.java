/*
 * Checks a server for a newer version of the app, then offers, downloads and installs it either as
 * a full APK or as a patch that a native library merges with the installed APK. Each
 * checkUpdateInfo overload posts the current version, parses the reply into appUpdateInfoBean and,
 * from its update code and MD5 checks, sets isExistLatestApk and isDownloadPatch; a
 * showDownloadDialog overload then reads those flags to pick its text and its OK action. Downloads
 * go through downLoadFile with MyprogressListener, which records bytes received in the
 * downloadProgress preferences under "<ver>_patch" or "<ver>_apk" and, when done, either installs
 * the APK or runs PatchApkTask to merge the patch first. Each install in this flow goes through
 * installUpdateApk, which compares the package's signatures with the installed app's. All steps
 * share this instance's fields, so a check must finish before a dialog is shown or a download
 * starts.
 */
package com.beltevik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.beltevik.common.Background;
import com.beltevik.common.FileManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.dialog;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.event.HdylFoundEvent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.Arrays;

import okhttp3.Response;

import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 通过patch更新apk
 */

public class AppUpdateByPatch
{
    /**
     * Set only when the constructor gets a non-null context; both checkUpdateInfo overloads return
     * at once while it is null, and the other methods read it without a check.
     */
    public Context context;
    /**
     * Folder for downloaded files, named incar_<ver>_new.apk for a full package and
     * incar_<ver>_patch.patch for a patch; deleteHistoryVersonApk removes files of other versions
     * from it.
     */
    public String localFileBasePath= FileManager.updateApkDir;
    /**
     * Replaced by each showDownloadDialog call; MyprogressListener and PatchApkTask dismiss it
     * when a download or merge finishes, so it must exist before a download completes.
     */
    public Dialog myDialog;
    /**
     * Picks the patch or the full APK for the dialog text, the download, the cancel tag and the
     * preference key; it starts true, and the checks set it false for update code 1 or when the
     * installed APK's MD5 does not match.
     */
    public boolean isDownloadPatch=true;
    /**
     * Listener for a patch download; the update code 2 branch creates it when the patch is chosen,
     * and downloadLatestApk replaces it with a new one for full downloads.
     */
    public MyprogressListener myprogressListener;
    /**
     * Static, so shared by every instance: alradyDownload is the byte count read from preferences
     * when a transfer starts, and contentLength is that count plus the length the transfer
     * reports, the divisor for the percentage.
     */
    private static long alradyDownload=0,contentLength;
    public com.beltevik.common.ui.HorizontalProgressBarWithNumber progressBarWithNumber;
    public TextView tv_updateSize, tv_patchSize, tv_updateInfo;
    /**
     * True when a file already in the folder matches the server's MD5; the dialogs then offer to
     * install it instead of downloading.
     */
    public boolean isExistLatestApk =false;
    /**
     * The parsed server reply; the dialogs, the listener, the merge task and
     * deleteHistoryVersonApk all read it, so a check must have set it first.
     */
    public AppUpdateInfoBean appUpdateInfoBean;
    /**
     * While false, the checks show the latest-version message for update code 0 or for a reply
     * without a ver field.
     */
    public boolean isCheckUpdateRemind=true;
    /**
     * Set only by the Activity overload of checkUpdateInfo, from the force field being 1; it turns
     * the dialog's cancel button into one that finishes the activity.
     */
    public boolean isForceUpate=false;
    /**
     * Holds, per key "<ver>_patch" or "<ver>_apk", the bytes already saved; the same strings serve
     * as network tags for downLoadFile and Net.cancel, and each value is reset to 0 once its
     * download finishes.
     */
    private SharedPreferences downloadProgressSp;
    /**
     * Static; set true on most exits of a check and whenever the dialog is dismissed, and the
     * message for an older server version is shown only while it is false.
     */
    public static boolean isCheckUpdateByManual=true;

    static {
        // Runs once when the class is initialised and provides the native patch method; if the
        // library cannot be loaded, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("ApkPatchLibrary");
    }
    public AppUpdateByPatch(Context context)
    {
        // With a null context neither context nor downloadProgressSp is set, so only the checks'
        // early return can be used on such an instance.
        if(context!=null) {
            this.context = context;
            downloadProgressSp = context.getSharedPreferences("downloadProgress", Context.MODE_PRIVATE);
        }
    }
    /**
     * Starts the system installer for the file at apkPath; FLAG_ACTIVITY_NEW_TASK is set on both
     * paths so the context need not be an Activity.
     */
    public void installApk(Context context, String apkPath)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider",new File(apkPath));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(new File(apkPath));
            // setFlags replaces any flags already set instead of adding, which is enough here
            // because no other flag is needed below API 24.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    /**
     * Installs only a package whose signatures and package name match the running app; otherwise
     * the file is deleted, so the next check will not find it and will offer a fresh download
     * instead.
     */
    private void installUpdateApk(String apkPath)
    {
        if (hasInstalledSignature(apkPath)) {
            installApk(context, apkPath);
        } else {
            new File(apkPath).delete();
        }
    }
    /**
     * Reads the archive's signatures with getPackageArchiveInfo and the installed app's with
     * getPackageInfo; any exception, an unreadable archive or a different package name gives
     * false.
     */
    private boolean hasInstalledSignature(String apkPath)
    {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element in order, so a
            // different count, order or signature gives false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Variant without an Activity: its dialogs use showDownloadDialog(), which asks for no
     * permission and ignores the force field.
     */
    public void checkUpdateInfo()
    {
        if(context==null)
        {
            isCheckUpdateByManual=true;
            return;
        }
        // The installed APK's MD5 is only logged here; the update code 2 branch computes it again
        // to decide on the patch.
        String oldapkPath= getSourceApkPath(context,context.getPackageName());
        String apkMd5=getMd5ByFile(new File(oldapkPath));
        Log.i("tinkerId","tinkerId apkMd5"+apkMd5);
        // The request carries a fixed pub value and the current version name; the server's reply
        // decides everything below.
        RequestParams requestParams=new RequestParams();
        requestParams.add("pub","ZXKJ01");
        requestParams.add("ver",VersionUtil.getVersionName(context));

        // The callback runs only on a reply; exceptions from JSON parsing, compareVersion or an
        // empty MD5 in checkMd5 are caught at its end and only printed, leaving the flags as they
        // were.
        Net.post("http://api.update-server.example//system/getappinfo_add.php", requestParams,new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        try {
                            // A nonzero status means a reply to parse; status 0 takes the last
                            // else branch.
                            if(result.getStatus() != 0){
                                appUpdateInfoBean=new AppUpdateInfoBean();
                                JSONObject jsonObject=new JSONObject(result.getResult());
                                JSONObject data=jsonObject.getJSONObject("data");
                                // Only a reply whose data object has a ver field can lead to a
                                // dialog; without it, only events and the latest-version message
                                // follow.
                                if(data.has("ver")){
                                    String updateVer=data.getString("ver");
                                    if(updateVer == null){
                                        if (!Hdyl.isShowRecommendFirst)
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                        return;
                                    }
                                    // Only a dotted version string is compared with the running
                                    // version; a version without a dot goes straight to parsing.
                                    if(updateVer.contains(".")){
                                        StringBuilder updateVerBuilder =new StringBuilder();
                                        String[] updateVerParts=updateVer.split("\\.");
                                        for (int j=0;j<updateVerParts.length;j++) {
                                            if(j==1)
                                                updateVerBuilder.append(".").append(updateVerParts[j]);
                                            else
                                                updateVerBuilder.append(updateVerParts[j]);
                                        }
                                        StringBuilder currentVerBuilder =new StringBuilder();
                                        String[] currentVerParts =  Background.getVersionName(InCarApplication.getContext()).split("\\.");
                                        for (int j=0;j<currentVerParts.length;j++) {
                                            if(j==1)
                                                currentVerBuilder.append(".").append(currentVerParts[j]);
                                            else
                                                currentVerBuilder.append(currentVerParts[j]);
                                        }
                                        // Stops when the server version is lower than the running
                                        // one, for example "3.2.0" against "3.10.1": 3 equals 3,
                                        // then 2 is below 10, giving -1; an equal or higher
                                        // version goes on.
                                        if(compareVersion(updateVer, Background.getVersionName(InCarApplication.getContext())) < 0){
                                            if (!isCheckUpdateByManual) {
                                                common.shownote(context.getString(R.string.latest_version));
                                            }
                                            isCheckUpdateByManual = true;
                                            if (!Hdyl.isShowRecommendFirst)
                                                HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                            return;
                                        }
                                    }
                                    // Parses the same data object into the bean with Gson,
                                    // replacing the empty bean created above, so getUpdate, getVer
                                    // and the MD5 fields come from this reply.
                                    Type type = new TypeToken<AppUpdateInfoBean>() {
                                    }.getType();
                                    Gson gson=new Gson();
                                    appUpdateInfoBean = gson.fromJson(data.toString(), type);
                                    // Needs the bean's version, so it must follow the parse; it
                                    // runs before the lookups below so only this version's files
                                    // can be found.
                                    deleteHistoryVersonApk();
                                    // Update code 0 shows no dialog, only the latest-version
                                    // message when reminders are off.
                                    if(appUpdateInfoBean.getUpdate()==0)
                                    {
                                        if(!isCheckUpdateRemind) {
                                            common.shownote(context.getString(R.string.latest_version));
                                            isCheckUpdateByManual = true;
                                        }
                                    } else if(appUpdateInfoBean.getUpdate()==1)
                                    {
                                        File file=new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                                        //判断本地是否存在release版安装包
                                        if(file.exists())
                                        {
                                            // A local file is reused only when its MD5 equals the
                                            // md5 field; checkMd5 throws for an empty field, which
                                            // ends the callback through the catch.
                                            if(checkMd5(file,appUpdateInfoBean.getMd5()))
                                            {
                                                isExistLatestApk=true;
                                                showDownloadDialog();
                                                return;
                                            }else{
                                                isExistLatestApk =false;
                                            }
                                        }else{
                                            isExistLatestApk =false;
                                        }
                                        //没有更新包，直接显示全量更新及版本号信息
                                        isDownloadPatch=false;
                                        showDownloadDialog();

                                    }else if(appUpdateInfoBean.getUpdate()==2)
                                    {
                                        File file=new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                                        //判断本地是否存在release版安装包
                                        if(file.exists())
                                        {
                                            if(checkMd5(file, appUpdateInfoBean.getMd5()))
                                            {
                                                isExistLatestApk =true;
                                                showDownloadDialog();
                                                return;
                                            }else{
                                                isExistLatestApk =false;
                                            }
                                        }else{
                                            isExistLatestApk =false;
                                        }
                                        //判断手机安装包md5值和服务器端是否一致
                                        String oldapkPath= getSourceApkPath(context,context.getPackageName());
                                        // The patch applies only to an installed APK whose MD5
                                        // equals the oldmd5 field, since the native merge reads
                                        // that APK as its base.
                                        if(checkMd5(new File(oldapkPath),appUpdateInfoBean.getOldmd5()))
                                        {
                                            isDownloadPatch=true;
                                            // Created here because the dialog's OK action passes
                                            // this field to downLoadFile for a patch; the
                                            // full-download path makes its own in
                                            // downloadLatestApk.
                                            myprogressListener=new MyprogressListener();
                                        }else{
                                            //手机安装包md5值和服务器端不一致,下载最新安装包
                                            isDownloadPatch=false;
                                        }
                                        //显示下载框
                                        showDownloadDialog();
                                    }
                                }else{
                                    // No ver field: an HdylFoundEvent is posted only when the data
                                    // object has an update field, with 1 or, when
                                    // Hdyl.isShowRecommendFirst is true and Hdyl.is_map is set, 8.
                                    if(data.has("update")){
                                        if (!Hdyl.isShowRecommendFirst)
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                        else
                                            if(Hdyl.is_map)
                                                HermesEventBus.getDefault().post(new HdylFoundEvent(8));
                                    }
                                    //已经取到最新版本，不在检查是否更新
                                    if(!isCheckUpdateRemind)
                                    {
                                        isCheckUpdateByManual=true;
                                        common.shownote(context.getString(R.string.latest_version));
                                    }
                                }

                            }else{
                                // Status 0 posts the event with 1 unless Hdyl.isShowRecommendFirst
                                // is set, and re-arms isCheckUpdateByManual.
                                if (!Hdyl.isShowRecommendFirst)
                                    HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                isCheckUpdateByManual=true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },"checkUpdateInfo");
    }

    /**
     * Same flow as the no-argument overload, but the bean is parsed up front, isForceUpate is
     * taken from it, and dialogs are built on the given activity with a permission request before
     * downloading.
     */
    public void checkUpdateInfo(final Activity activity)
    {
        if(context==null)
        {
            isCheckUpdateByManual=true;
            return;
        }
        String oldapkPath= getSourceApkPath(context,context.getPackageName());
        String apkMd5=getMd5ByFile(new File(oldapkPath));
        Log.i("tinkerId","tinkerId apkMd5"+apkMd5);
        RequestParams requestParams=new RequestParams();
        requestParams.add("pub","ZXKJ01");
        requestParams.add("ver",VersionUtil.getVersionName(context));
        Net.post("http://api.update-server.example//system/getappinfo_add.php", requestParams,new NoParser(),
                new Net.Callback<String>() {
                    @Override
                    public void callback(Result<String> result) {
                        try {
                            if(result.getStatus() != 0){
                                //解析版本号、升级描述等信息
                                appUpdateInfoBean=new AppUpdateInfoBean();
                                JSONObject jsonObject=new JSONObject(result.getResult());
                                // Keeps the data object as JSON text; the substring test in the
                                // else branch below works on this text.
                                String data=jsonObject.getJSONObject("data").toString();
                                Type type = new TypeToken<AppUpdateInfoBean>() {
                                }.getType();
                                Gson gson=new Gson();
                                appUpdateInfoBean = gson.fromJson(data, type);
                                // Set before the version comparison, so even a reply that stops
                                // early leaves isForceUpate matching its force field.
                                if(appUpdateInfoBean.getForce()==1)//是否强制更新
                                {
                                    isForceUpate=true;
                                }else{
                                    isForceUpate=false;
                                }

                                // Reads the data object again from the reply for the ver field,
                                // since data here is only text.
                                if(jsonObject.getJSONObject("data").has("ver")){
                                    String updateVer=jsonObject.getJSONObject("data").getString("ver");
                                    if(updateVer == null){
                                        if (!Hdyl.isShowRecommendFirst)
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                        return;
                                    }
                                    if(updateVer.contains(".")){
                                        StringBuilder updateVerBuilder =new StringBuilder();
                                        String[] updateVerParts=updateVer.split("\\.");
                                        for (int j=0;j<updateVerParts.length;j++) {
                                            if(j==1)
                                                updateVerBuilder.append(".").append(updateVerParts[j]);
                                            else
                                                updateVerBuilder.append(updateVerParts[j]);
                                        }
                                        StringBuilder currentVerBuilder =new StringBuilder();
                                        String[] currentVerParts =  Background.getVersionName(InCarApplication.getContext()).split("\\.");
                                        for (int j=0;j<currentVerParts.length;j++) {
                                            if(j==1)
                                                currentVerBuilder.append(".").append(currentVerParts[j]);
                                            else
                                                currentVerBuilder.append(currentVerParts[j]);
                                        }
                                        // Stops when the server version is lower than the running
                                        // one; for "2.9" against "2.10", 9 is below 10, giving -1.
                                        if(compareVersion(updateVer, Background.getVersionName(InCarApplication.getContext())) < 0){
                                            if (!isCheckUpdateByManual) {
                                                common.shownote(context.getString(R.string.latest_version));
                                            }
                                            isCheckUpdateByManual = true;
                                            if (!Hdyl.isShowRecommendFirst)
                                                HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                            return;
                                        }
                                    }
                                    deleteHistoryVersonApk();
                                    if(appUpdateInfoBean.getUpdate()==0)
                                    {
                                        if(!isCheckUpdateRemind) {
                                            common.shownote(context.getString(R.string.latest_version));
                                            isCheckUpdateByManual = true;
                                        }
                                    } else if(appUpdateInfoBean.getUpdate()==1)
                                    {
                                        File file=new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                                        //判断本地是否存在release版安装包
                                        if(file.exists())
                                        {
                                            if(checkMd5(file,appUpdateInfoBean.getMd5()))
                                            {
                                                isExistLatestApk=true;
                                                showDownloadDialog(activity);
                                                return;
                                            }else{
                                                isExistLatestApk =false;
                                            }
                                        }else{
                                            isExistLatestApk =false;
                                        }
                                        //没有更新包，直接显示全量更新及版本号信息
                                        isDownloadPatch=false;
                                        showDownloadDialog(activity);

                                    }else if(appUpdateInfoBean.getUpdate()==2)
                                    {
                                        File file=new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                                        //判断本地是否存在release版安装包
                                        if(file.exists())
                                        {
                                            if(checkMd5(file, appUpdateInfoBean.getMd5()))
                                            {
                                                isExistLatestApk =true;
                                                showDownloadDialog(activity);
                                                return;
                                            }else{
                                                isExistLatestApk =false;
                                            }
                                        }else{
                                            isExistLatestApk =false;
                                        }
                                        //判断手机安装包md5值和服务器端是否一致
                                        String oldapkPath= getSourceApkPath(context,context.getPackageName());
                                        // A mismatch, for example an APK built differently from
                                        // the one the patch expects, falls back to the full
                                        // download.
                                        if(checkMd5(new File(oldapkPath),appUpdateInfoBean.getOldmd5()))
                                        {
                                            isDownloadPatch=true;
                                            myprogressListener=new MyprogressListener();
                                        }else{
                                            //手机安装包md5值和服务器端不一致,下载最新安装包
                                            isDownloadPatch=false;
                                        }
                                        //显示下载框
                                        showDownloadDialog(activity);
                                    }
                                    return;
                                }else{
                                    // A substring test over the whole JSON text, so "update" in
                                    // any key or value counts, unlike the key lookup in the other
                                    // overload.
                                    if(data.contains("update")){
                                        if (!Hdyl.isShowRecommendFirst)
                                            HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                        else
                                            if(Hdyl.is_map)
                                                HermesEventBus.getDefault().post(new HdylFoundEvent(8));
                                    }
                                    //已经取到最新版本，不在检查是否更新
                                    if(!isCheckUpdateRemind)
                                    {
                                        isCheckUpdateByManual=true;
                                        common.shownote(context.getString(R.string.latest_version));
                                    }
                                }


                            }else{
                                if (!Hdyl.isShowRecommendFirst)
                                    HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                                isCheckUpdateByManual=true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },"checkUpdateInfo");
    }
    /**
     * Compares dotted versions part by part as numbers: "2.10" against "2.9" gives 1 because 10
     * beats 9, and "1.2" against "1.2.0" gives 0 because a missing part counts as 0.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts are trimmed and parsed with Long.parseLong, so a non-numeric part such as
            // "1.2-beta" throws NumberFormatException to the caller.
            long x = i < a.length ? Long.parseLong(a[i].trim()) : 0;
            long y = i < b.length ? Long.parseLong(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
    /**
     * Returns the path of the installed APK for packageName, or null when the name is empty or the
     * package is not found.
     */
    public static String getSourceApkPath(Context context, String packageName) {
        String sourceDir = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                sourceDir = applicationInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return sourceDir;
    }
    /**
     * Compares the file's MD5 as lowercase hex with md5 using case-sensitive equals, so the
     * expected value must be lowercase; an unreadable file gives a null digest and false, and an
     * empty expected value throws.
     */
    public static boolean checkMd5(File resultFile, String md5) {
        if (TextUtils.isEmpty(md5)) {
            throw new RuntimeException("md5 cannot be empty");
        }
        String resultFileMD5 = getMd5ByFile(resultFile);
        if (md5.equals(resultFileMD5)) {
            return true;
        }

        return false;
    }
    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex characters, or null
     * if opening or reading fails.
     */
    private static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            // read returns -1 at end of file; a count of 0 would also end the loop.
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
     * byte[]数组转换为16进制的字符串
     *
     * @param src
     *            要转换的byte[]数组
     * @return 转换后的结果
     */
    private static String bytes2Hex(byte[] src) {
        // Each byte becomes two hex characters, so a 16-byte MD5 yields 32 characters.
        char[] res = new char[src.length * 2]; // 每个byte对应两个字符
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        for (int i = 0, j = 0; i < src.length; i++) {
            // The byte is widened to int with its sign, so the mask keeps the high nibble: 0xA5
            // becomes 0xFFFFFFA5, shifted 0x0FFFFFFA, masked 0xA, giving "a", then "5" for the low
            // nibble.
            res[j++] = hexDigits[src[i] >>> 4 & 0x0f]; // 先存byte的高4位
            res[j++] = hexDigits[src[i] & 0x0f];
            // 存byte的低4位
        }
        return new String(res);
    }

    /**
     * Posts the download with the byte count stored under tag, or 0, and the target path in the
     * update folder; progress and completion are handled only by mListener, since the result
     * callback is empty.
     */
    public void downLoadFile(String url,ProgressListener mListener,String filename,final String tag)
    {
        Net.post(url, downloadProgressSp.getLong(tag,0),localFileBasePath + File.separator + filename,tag,mListener,new Net.Callback<Response>()
        {
            @Override
            public void callback(Result<Response> result)
            {

            }
        });
    }

    /**
     * Switches to the full APK and a fresh listener, so its progress is saved under "<ver>_apk"
     * and completion leads to install rather than merging.
     */
    public void downloadLatestApk()
    {
        isDownloadPatch=false;
        myprogressListener=new MyprogressListener();
        downLoadFile(UrlParse.Parse(appUpdateInfoBean.getUrl()), myprogressListener,"incar_"+appUpdateInfoBean.getVer()+"_new.apk",appUpdateInfoBean.getVer()+"_apk");
    }

    /**
     * Builds a non-cancelable dialog on the given activity; the cancel button depends on
     * isForceUpate, and OK asks for storage permission before installing or downloading.
     */
    public void showDownloadDialog(final Activity activity)
    {
        myDialog= new Dialog(activity, R.style.dialog);
        myDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.app_update_dialog_new, null);
        LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(
                (common.screenWidth * 1100) / 2000, (common.screenHeight * 800) / 1200);
        myDialog.setContentView(dialogView,layoutParmas);
        myDialog.show();
        final TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
        tv_title.setText("发现新版本："+appUpdateInfoBean.getVer());
        tv_updateInfo=(TextView)dialogView.findViewById(R.id.tv_updateInfo);
        tv_updateInfo.setText(appUpdateInfoBean.getName());
        progressBarWithNumber=(com.beltevik.common.ui.HorizontalProgressBarWithNumber)dialogView.findViewById(R.id.progress);
        tv_updateInfo.setVisibility(TextView.VISIBLE);
        progressBarWithNumber.setVisibility(progressBarWithNumber.GONE);
        tv_updateSize=(TextView)dialogView.findViewById(R.id.tv_updateSize);
        tv_patchSize=(TextView)dialogView.findViewById(R.id.tv_patchSize);
        tv_patchSize.getPaint().setAntiAlias(true);//抗锯齿
        tv_patchSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This setFlags call replaces the whole flag set, leaving strike-through and
        // anti-aliasing, so the full size shows crossed out beside the patch size.
        tv_patchSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Three states in order: a matching local APK, a patch download, or a full download; a
        // local APK wins even if isDownloadPatch is still true.
        if(isExistLatestApk)
        {
            tv_patchSize.setVisibility(TextView.GONE);
            tv_updateSize.setText("已检测到本地有最新版本的安装包");
        }else if(isDownloadPatch)
        {
            tv_patchSize.setVisibility(TextView.VISIBLE);
            tv_patchSize.setText(appUpdateInfoBean.getSize());
            tv_updateSize.setText("当前为您省流量下载："+appUpdateInfoBean.getAddsize());
        }else
        {
            tv_patchSize.setVisibility(TextView.GONE);
            tv_updateSize.setText("更新包大小："+appUpdateInfoBean.getSize());
        }
        final TextView tv_cancel=(TextView)dialogView.findViewById(R.id.tv_cancel);
        final TextView tv_ok=(TextView)dialogView.findViewById(R.id.tv_ok);
        final TextView line_2=(TextView)dialogView.findViewById(R.id.line_2);

        // In force mode the dialog cannot be dismissed by its button; closing finishes the
        // activity instead.
        if(isForceUpate)
        {
            tv_cancel.setText("关闭");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }else{
            tv_cancel.setText("稍后提醒");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels whichever transfer is running under its tag; the saved byte count
                    // stays, so the same tag can continue from it later.
                    if(isDownloadPatch)
                        Net.cancel(appUpdateInfoBean.getVer()+"_patch");
                    else
                        Net.cancel(appUpdateInfoBean.getVer()+"_apk");
                    myDialog.dismiss();
                    if (!Hdyl.isShowRecommendFirst)
                        HermesEventBus.getDefault().post(new HdylFoundEvent(1));
                }
            });
        }
        tv_ok.setVisibility(tv_ok.VISIBLE);
        line_2.setVisibility(tv_ok.VISIBLE);
        if(isExistLatestApk)
        {
            tv_ok.setText("安装最新版");
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a FragmentActivity, or this cast throws ClassCastException
                // on click.
                PermissionUtils.requestReadWritePermission((FragmentActivity) activity, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Calls common.initSomeMethod only while common.isInitSomeMethod is
                            // false, before any install or download.
                            if (!common.isInitSomeMethod) {
                                common.initSomeMethod();
                            }
                            if (isExistLatestApk) {
                                //安装本地apk安装包
                                installUpdateApk(localFileBasePath + File.separator + "incar_" + appUpdateInfoBean.getVer() + "_new.apk");
                                //强制升级要退出APP
                                if (isForceUpate) {
                                    // In force mode the activity finishes once the installer has
                                    // been started.
                                    activity.finish();
                                }
                            } else {
                                // Turns the dialog into progress mode; the cancel listener set
                                // above stays, so this button now cancels the running download.
                                tv_cancel.setBackgroundResource(R.drawable.btn_select);
                                tv_cancel.setText("取消");
                                line_2.setVisibility(View.GONE);
                                tv_ok.setVisibility(View.GONE);
                                progressBarWithNumber.setVisibility(View.VISIBLE);
                                tv_updateInfo.setVisibility(View.GONE);
                                if (isDownloadPatch) {
                                    //下载增量包和全量包之间的差异
                                    downLoadFile(UrlParse.Parse(appUpdateInfoBean.getAdd()), myprogressListener, "incar_" + appUpdateInfoBean.getVer() + "_patch.patch", appUpdateInfoBean.getVer() + "_patch");
                                } else {
                                    //下载全量包
                                    downloadLatestApk();
                                }
                            }
                        }else {
                            // On denial, a two-button dialog offers to open the app's settings;
                            // nothing is downloaded.
                            Log.d(getClass().getSimpleName(), "拒绝了读写权限");
                            dialog.show2buttom(activity/* 父activity */, null, activity.getString(R.string.not_read_write_permission)/* 提示内容 */, activity.getString(R.string.Cancel)/* 第一个按钮 */,
                                    activity.getString(R.string.go_setting)/* 第二个按钮 */, new dialog.OnDialogB2ClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View dislogView,
                                                            TextView titleView, TextView promptView,
                                                            TextView btn1View, TextView btn2View) {
                                            dialog.dismiss();
                                            com.beltevik.location.PermissionUtils.openAppSettings();
                                        }
                                    }, null);
                        }
                    }
                });
            }
        });
        // Any dismissal, by cancel, after a download or after a merge, re-arms
        // isCheckUpdateByManual.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCheckUpdateByManual=true;
            }
        });
    }
    /**
     * Variant for checks without an Activity: built on common's current activity, with a plain
     * later-reminder cancel button and no permission request.
     */
    public void showDownloadDialog()
    {
        // The current activity from common must not be null, or the Dialog and inflater calls
        // fail.
        myDialog= new Dialog(common.getInstance().getCurrentActivity(), R.style.dialog);
        myDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) common.getInstance().getCurrentActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.app_update_dialog_new, null);
        LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(
                (common.screenWidth * 1100) / 2000, (common.screenHeight * 800) / 1200);
        myDialog.setContentView(dialogView,layoutParmas);
        myDialog.show();
        final TextView tv_title=(TextView)dialogView.findViewById(R.id.tv_title);
        tv_title.setText("发现新版本："+appUpdateInfoBean.getVer());
        tv_updateInfo=(TextView)dialogView.findViewById(R.id.tv_updateInfo);
        tv_updateInfo.setText(appUpdateInfoBean.getName());
        progressBarWithNumber=(com.beltevik.common.ui.HorizontalProgressBarWithNumber)dialogView.findViewById(R.id.progress);
        tv_updateInfo.setVisibility(TextView.VISIBLE);
        progressBarWithNumber.setVisibility(progressBarWithNumber.GONE);
        tv_updateSize=(TextView)dialogView.findViewById(R.id.tv_updateSize);
        tv_patchSize=(TextView)dialogView.findViewById(R.id.tv_patchSize);
        tv_patchSize.getPaint().setAntiAlias(true);//抗锯齿
        tv_patchSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_patchSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if(isExistLatestApk)
        {
            tv_patchSize.setVisibility(TextView.GONE);
            tv_updateSize.setText("已检测到本地有最新版本的安装包");
        }else if(isDownloadPatch)
        {
            tv_patchSize.setVisibility(TextView.VISIBLE);
            tv_patchSize.setText(appUpdateInfoBean.getSize());
            tv_updateSize.setText("当前为您省流量下载："+appUpdateInfoBean.getAddsize());
        }else
        {
            tv_patchSize.setVisibility(TextView.GONE);
            tv_updateSize.setText("更新包大小："+appUpdateInfoBean.getSize());
        }
        final TextView tv_cancel=(TextView)dialogView.findViewById(R.id.tv_cancel);
        final TextView tv_ok=(TextView)dialogView.findViewById(R.id.tv_ok);
        final TextView line_2=(TextView)dialogView.findViewById(R.id.line_2);

        tv_cancel.setText("稍后提醒");
        tv_ok.setVisibility(tv_ok.VISIBLE);
        line_2.setVisibility(tv_ok.VISIBLE);
        if(isExistLatestApk)
        {
            tv_ok.setText("安装最新版");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDownloadPatch)
                    Net.cancel(appUpdateInfoBean.getVer()+"_patch");
                else
                    Net.cancel(appUpdateInfoBean.getVer()+"_apk");
                myDialog.dismiss();
                if (!Hdyl.isShowRecommendFirst)
                    HermesEventBus.getDefault().post(new HdylFoundEvent(1));
            }
        });
        // Unlike the Activity variant, OK starts the install or download directly and never
        // finishes the activity.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExistLatestApk)
                {
                    //安装本地apk安装包
                    installUpdateApk(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                }else{
                    tv_cancel.setBackgroundResource(R.drawable.btn_select);
                    tv_cancel.setText("取消");
                    line_2.setVisibility(View.GONE);
                    tv_ok.setVisibility(View.GONE);
                    progressBarWithNumber.setVisibility(View.VISIBLE);
                    tv_updateInfo.setVisibility(View.GONE);
                    if(isDownloadPatch)
                    {
                        //下载增量包和全量包之间的差异
                        downLoadFile(UrlParse.Parse(appUpdateInfoBean.getAdd()), myprogressListener,"incar_"+appUpdateInfoBean.getVer()+"_patch.patch",appUpdateInfoBean.getVer()+"_patch");
                    }else
                    {
                        //下载全量包
                        downloadLatestApk();
                    }

                }
            }
        });
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCheckUpdateByManual=true;
            }
        });
    }
    /**
     * 将apk路径标记参数发送给so并合并增量包
     * @param oldApkPath 旧apk路径
     * @param newApkPath 合并后新apk路径
     * @param patchPath  增量包path路径
     * @return 0：表示成功
     */
    public static native  int patch(String oldApkPath, String newApkPath, String patchPath);
    /**
     * Saves download progress, drives the progress bar and, on completion, hands the file to the
     * merge task or the installer; isDownloadPatch selects which key and which ending apply.
     */
    private class MyprogressListener implements ProgressListener
    {
        @Override
        public void onPreExecute(long contentLength)
        {
            if(isDownloadPatch)
            {
                alradyDownload=downloadProgressSp.getLong(appUpdateInfoBean.getVer() + "_patch", 0);
                // The reported length is taken as the bytes left, so with 300 bytes stored and 700
                // reported, contentLength becomes 1000.
                AppUpdateByPatch.contentLength=alradyDownload + contentLength;
            }else{
                alradyDownload=downloadProgressSp.getLong(appUpdateInfoBean.getVer() + "_apk", 0);
                AppUpdateByPatch.contentLength=alradyDownload + contentLength;
            }

            // Both files of this version are removed whichever one is being downloaded, so a fresh
            // patch download also discards a leftover full APK.
            if(alradyDownload==0)
            {//跟已经下载进度为0后，从新开始下载的话，需删除本地异常的补丁包或新安装包
                File apkFile=new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                if(apkFile.exists())
                    apkFile.delete();
                File patchFile=new File(localFileBasePath+ File.separator+"incar_"+ appUpdateInfoBean.getVer()+"_patch.patch");
                if(patchFile.exists())
                    patchFile.delete();
            }
        }

        @Override
        public void update(long totalBytes, boolean done) {
            if(isDownloadPatch)
            {
                //增量包总量的总和
                SharedPreferences.Editor editor = downloadProgressSp.edit();
                // The stored value is the saved count plus bytes of this transfer, committed on
                // every update so an interrupted download keeps its last position.
                editor.putLong(appUpdateInfoBean.getVer()+"_patch",alradyDownload+totalBytes).commit();
            }
            else
            {
                //全量量包总的总和
                SharedPreferences.Editor editor = downloadProgressSp.edit();
                editor.putLong(appUpdateInfoBean.getVer()+"_apk",alradyDownload+totalBytes).commit();
            }
            if(myDialog!=null && myDialog.isShowing())
                progressBarWithNumber.setProgress((int)((alradyDownload+totalBytes)*100/contentLength));
            if(done) {
                if (isDownloadPatch)
                {
                    SharedPreferences.Editor editor = downloadProgressSp.edit();
                    editor.putLong(appUpdateInfoBean.getVer() + "_patch", 0).commit();
                    // The saved count is cleared before merging, so a later patch download starts
                    // from zero; the merge runs off the main thread.
                    new PatchApkTask().execute();
                }
                else
                {
                    // The full APK needs no merge, so the dialog closes and the signature-checked
                    // install starts at once.
                    myDialog.dismiss();
                    SharedPreferences.Editor editor = downloadProgressSp.edit();
                    editor.putLong(appUpdateInfoBean.getVer() + "_apk", 0).commit();
                    //安装本地apk安装包
                    installUpdateApk(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
                }
            }
        }
    }
    /**
     * Verifies the downloaded patch against the addmd5 field, merges it with the installed APK
     * into incar_<ver>_new.apk, then installs or falls back to a full download.
     */
    private class PatchApkTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays -1 when the patch's MD5 does not match, so a bad patch takes the full-download
            // path in onPostExecute.
            int result_code=-1;
            if(checkMd5(new File(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_patch.patch"),appUpdateInfoBean.getAddmd5()))
            {
                String oldApkPath= getSourceApkPath(context,context.getPackageName());
                // The native patch method writes the merged APK at the _new.apk path that the
                // install and the local-file checks use.
                result_code=patch(oldApkPath,localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk",localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_patch.patch");
            }
            return result_code;
        }

        @Override
        protected void onPostExecute(Integer patchSuccess) {
            super.onPostExecute(patchSuccess);
            // Result 0 deletes the patch and installs the merged APK; -1 reopens the dialog for a
            // full download; any other code only leaves the dialog dismissed.
            myDialog.dismiss();
            // 未进行文件MD5校验,若进行了校验，则直接用MD5是否相同来判断
            if(patchSuccess==0) {
                //全量合成成功，就删除增量包PATCH，然后安装程序
                File file=new File(localFileBasePath+ File.separator+"incar_"+ appUpdateInfoBean.getVer()+"_patch.patch");
                if(file.exists())
                    file.delete();
                installUpdateApk(localFileBasePath+ File.separator+"incar_"+appUpdateInfoBean.getVer()+"_new.apk");
            }else if(patchSuccess==-1){
                //全量合成失败，联网直接下载最新全量包
                isDownloadPatch=false;
                // Uses the no-argument dialog even when the check ran with an Activity, so this
                // retry has no permission request or force handling.
                showDownloadDialog();

            }
        }

    }
    /**
     * Deletes every file in the update folder whose name starts with incar_ and whose second
     * underscore-separated part is not the server's current version; appUpdateInfoBean must be set
     * first.
     */
    public void deleteHistoryVersonApk()
    {
        if(localFileBasePath!=null)
        {
            File dir=new File(localFileBasePath);
            if(dir!=null)
            {
                File[] fs=dir.listFiles();
                if(fs!=null) {
                    for (int i = 0; i < fs.length; i++) {
                        File f = fs[i];
                        if (f.isFile()) {
                            // For example "incar_3.1.0_new.apk" splits into "incar", "3.1.0" and
                            // "new.apk", and is kept only when the server version is "3.1.0".
                            String[] sp = f.getName().split("_");
                            if (sp != null && sp.length >= 2) {
                                if (sp[0] != null && sp[0].equals("incar")) {
                                    if (sp[1] != null) {
                                        String verName = sp[1];
                                        if (!verName.equals(appUpdateInfoBean.getVer()))
                                        {
                                            f.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
