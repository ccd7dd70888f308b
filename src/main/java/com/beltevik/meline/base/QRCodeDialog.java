/*
 * Shows a dialog with a QR code for a share link built from the current device ID. Every
 * constructor calls initView, which inflates the layout, renders the code into its image view,
 * sizes the content to five-sixths of the screen and lets an outside touch dismiss the dialog.
 */
package com.beltevik.meline.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltevik.R;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.meline.util.QRCodeUtil.QRCodeUtil;

import java.util.HashMap;

public class QRCodeDialog extends Dialog {

    public QRCodeDialog(@NonNull Context context) {
        // With no theme given, the dialog uses R.style.dialog.
        this(context, R.style.dialog);
    }

    public QRCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public QRCodeDialog(@NonNull Context context, boolean cancelable,
                        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.meline_main_qrcode_speak, null);
        // Integer arithmetic, so a 1080-pixel width gives 900.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(common.screenWidth * 5 / 6, common.screenHeight * 5 / 6);
        //显示二维码
        ImageView iv = (ImageView)view.findViewById(R.id.dialog_meline_main_qrcode_iv);
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", sessioninfo.melineUUID);
        // The link is built by string concatenation, so a null ID becomes the text "null"; the
        // bitmap is requested at size 200.
        iv.setImageBitmap(QRCodeUtil.createQRCodeBitmap("https://share.example/id="+ sessioninfo.melineUUID, 200));
        setCanceledOnTouchOutside(true);
        setContentView(view,lp);
    }
}
