package com.beltevik.hdyl.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltevik.R;
import com.beltevik.activity.VideoActivity;
import com.beltevik.common.GlideOptions;
import com.beltevik.common.common;
import com.beltevik.common.ui.MyTextView;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.statistic.StatisticUtils;
import java.util.ArrayList;

public class HdylDialog extends Dialog {
    private ArrayList<String> diyTags;

    private final Context mContext;

    /**
     * 更新自定义标签
     */
    private void updateDiyTags() {
        // A null list leaves the stored value untouched. An empty list stores an empty string.
        if (diyTags == null || diyTags.size() < 0) {
            return;
        }
        StringBuilder diyS = new StringBuilder();
        // Joins the tags with commas and no trailing comma, e.g. ["a","b","c"] becomes "a,b,c".
        for (int i = 0; i < diyTags.size(); i++) {
            diyS.append(i == diyTags.size() - 1 ? diyTags.get(i) : diyTags.get(i) + ",");
        }
        PreferenceUtils.setPrefString(mContext, "hdyl_diy_tag", diyS.toString());
    }

    public interface OnSuccessListen {
        void OnSuccess(TextView mDialogCancel);
    }

    /**
     * 弹窗点击事件
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int position, TextView btnPositive, TextView btnNegative);
    }

    /**
     * 购买歌单点击监听
     */
    public interface onBuySongSheetClickListener {
        void onClick(RelativeLayout r1, RelativeLayout r2, LinearLayout l1, ImageView img, LinearLayout l2, TextView tv1, TextView tv2);
    }

    public interface OnClickViews {
        void onClick(Dialog dialog, LinearLayout layout, TextView btnNegative);
    }

    /**
     * 视频播放卡顿提示框
     * @param dialog
     */
    public void showInfo(final Dialog dialog) {

        // Not cancelable, so only the two buttons close the prompt.
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.common_2b_check, null);

        // Width is 1100/2048 of the screen, e.g. 1024 px gives 550 px. Multiplying before dividing
        // keeps integer precision.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The content must be set before the findViewById calls below, since they search this
        // inflated view.
        dialog.setContentView(dialogView,layoutParams);
        dialog.show();
        final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_2b_prompt);
        final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn1);
        final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn2);
        final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.radioButton_close);
        promptView.setText("当前视频在车机容易造成播放卡顿不流畅\n" +
                "请根据您的车机情况进行播放");
        btn1View.setText(getContext().getResources().getString(R.string.Cancel));
        btn2View.setText("进入");

        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
                // Cancel records that video should be skipped.
                PreferenceUtils.setPrefBoolean(mContext, "skip_video", true);
            }
        });

        btn2View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();

                // The statistic type is set before the activity starts and the source after. Keep
                // this order when adding steps.
                StatisticUtils.setType(StatisticUtils.TYPE_VIDEO);
                mContext.startActivity(new Intent(mContext, VideoActivity.class));
                StatisticUtils.setRes(StatisticUtils.RES_ILISTEN);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box stores skip_video as false and an unchecked box stores true, the
                // same value Cancel writes.
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(mContext, "skip_video", false);
                } else {
                    PreferenceUtils.setPrefBoolean(mContext, "skip_video", true);
                }
            }
        });
    }

    /**
     * 网络请求失败的重试框
     * @param dialog
     */
    public void showNet(Dialog dialog, String title, NoDoubleClickListener onClickListener2){
        // Not cancelable, so the user must choose Cancel or Retry.
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.common_2b_white, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dialog.setContentView(dialogView,layoutParams);
        dialog.show();
        TextView tv_info = (TextView)dialogView.findViewById(R.id.common_dialog_2b_prompt);
        tv_info.setText(title);
        final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn1);
        final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn2);
        btn1View.setText("取消");
        btn1View.setTextColor(mContext.getResources().getColor(R.color.black_2e3238));
        btn2View.setTextColor(mContext.getResources().getColor(R.color.black_2e3238));
        btn2View.setText("重试");
        btn1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        // Retry only runs the caller's listener. The dialog stays open unless that listener
        // dismisses it.
        btn2View.setOnClickListener(onClickListener2);

    }

    /**
     * 下线提示弹窗
     *
     * @param mDialog
     * @param hintContent
     * @param onClickListener
     */
    public void showLoginOff(Context context, final Dialog mDialog, String hintContent, final View.OnClickListener onClickListener) {
        if (mDialog != null || mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog.setCancelable(false);     //不支持返回键盘取消
        final View dialogView = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.common_dialog_loginoff, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Places the content at the right edge, vertically centred.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;  //放置右侧
        Window window;
        WindowManager.LayoutParams lp;

        // 以系统悬浮窗类型显示
        window = getWindow();
        lp = window.getAttributes();
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. TYPE_SYSTEM_ALERT is
        // used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window itself is centred, while the content inside it keeps its right-side gravity.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mDialog.setContentView(dialogView,layoutParams);
        mDialog.show();

        final MyTextView offlineMsg = (MyTextView) dialogView.findViewById(R.id.dialog_offline_msg);
        // The confirm row is a LinearLayout, so the caller's listener is attached to the whole
        // row.
        final LinearLayout tv = (LinearLayout) dialogView.findViewById(R.id.dialog_offline_confirm);
        offlineMsg.setText(hintContent);
        tv.setOnClickListener(onClickListener);
    }

    /**
     * 设置系统时间
     *
     * @param context
     * @param mDialog
     * @param hintContent
     * @param onClickListener
     */
    public void showSettingDateDialog(Context context, final Dialog mDialog, String hintContent, final View.OnClickListener onClickListener) {
        if (mDialog != null || mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog.setCancelable(false);     //不支持返回键盘取消
        final View dialogView = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.common_dialog_loginoff, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                common.screenWidth * 1100 / 2048 ,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Same right-side placement as the logout prompt. This method leaves the window type
        // unchanged.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;  //放置右侧

        mDialog.setContentView(dialogView,layoutParams);
        mDialog.show();

        final MyTextView offlineMsg = (MyTextView) dialogView.findViewById(R.id.dialog_offline_msg);
        final LinearLayout tv = (LinearLayout) dialogView.findViewById(R.id.dialog_offline_confirm);
        offlineMsg.setText(hintContent);
        tv.setOnClickListener(onClickListener);
    }


    /**
     * 购买弹窗
     *
     * @param dialog
     * @param buyMoiveName
     * @param buyMoiveCoin
     * @param buyMoiveUrl
     */
    public void showBuyMoiveDialog(final HdylDialog dialog, String buyMoiveName, String buyMoiveCoin, String buyMoiveUrl) {
        if (dialog != null || dialog.isShowing()) {
            dialog.cancel();
        }

        View view1 = this.getLayoutInflater().inflate( R.layout.dialog_movie_pay, null, false);
        // addContentView adds to any existing content instead of replacing it. Width is 1100/1920
        // and height 900/1200 of the screen, so a 1920x1200 screen gives 1100x900 px.
        dialog.addContentView(view1, new LinearLayout.LayoutParams(common.screenWidth * 1100 / 1920, common.screenHeight * 900 / 1200));
        dialog.show();

        // Views are looked up on the dialog itself, which holds the content just added.
        TextView dialogMovieName = (TextView) dialog.findViewById(R.id.dialog_movie_name);
        dialogMovieName.setText(buyMoiveName);

        TextView dialogMovieCoin = (TextView) dialog.findViewById(R.id.dialog_movie_coin);
        // The coin amount is appended directly after the localized prefix, with no separator
        // added.
        dialogMovieCoin.setText(mContext.getResources().getString(R.string.pay_coin) + buyMoiveCoin);

        final ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_movie_iv_pay);
        // Memory and disk caching are both turned off, so the image is loaded again every time the
        // dialog is shown.
        GlideLoading.into(imageView, buyMoiveUrl,
                GlideOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE), new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        // A null bitmap leaves whatever image the view already shows.
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                    }
                });

    }
}
