/*
 * Abstract base for storage-change receivers that shows a spinner dialog while storage changes and
 * calls subclass hooks. outSDCard() runs on eject, and inSDCard() runs when the media scanner
 * finishes after a mount. Nothing happens unless misc.KEEP_LOCAL_MEDIA is set.
 */
package com.beltevik.broadcast;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevik.util.misc;

public abstract class SDCardReceiver extends BroadcastReceiver {
	/**
	 * Set by a mount and cleared by the next scanner-finished event, so a scan not preceded by a
	 * mount does not call inSDCard().
	 */
	private boolean mediaMounted = false;
	private ProgressDialog dialog;
	private boolean isDialogShow = true;
	public SDCardReceiver( boolean isDialogShow) {
		this.isDialogShow = isDialogShow;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (misc.KEEP_LOCAL_MEDIA) {
			String action = intent.getAction();
			switch (action) {// SD卡拔出或者卸载
			case Intent.ACTION_MEDIA_EJECT:
				onLoading(context);
				outSDCard();
				break;
			case Intent.ACTION_MEDIA_REMOVED:// SD卡被移除广播
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case Intent.ACTION_MEDIA_MOUNTED:// SD卡被安装广播
				mediaMounted = true;
				onLoading(context);
				break;
			case Intent.ACTION_MEDIA_SCANNER_FINISHED:
				if (mediaMounted) {
					inSDCard();
				}
				mediaMounted = false;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			}
		}
	}
	/**
	 * Dismisses any showing dialog before creating a new one, so repeated events leave at most one
	 * visible; it does nothing when isDialogShow is false.
	 */
	private void onLoading(Context mContext) {
		if (isDialogShow) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在加载中······");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.show();
		}
	}
	public abstract void inSDCard();
	public abstract void outSDCard();
}
