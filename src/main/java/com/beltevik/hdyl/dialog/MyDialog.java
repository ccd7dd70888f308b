/*
 * A plain Dialog built with a caller-chosen theme that adds no behavior of its own.
 */
package com.beltevik.hdyl.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的 Dialog, 内容由调用方 addContentView.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }
}
