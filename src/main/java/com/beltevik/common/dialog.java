/*
 * Builds and shows modal Android dialogs from inflated layouts: a one-button dialog with a title,
 * one without, a two-button dialog, a progress dialog and an image dialog. Each factory inflates
 * its layout, sets the content size, shows the dialog, fills its text views, wires the button
 * clicks and returns the Dialog, which is already visible. A caller-supplied listener receives the
 * dialog and its views so it can change text or dismiss. Where a listener is null, the button just
 * dismisses. A null button label keeps the text the layout already has.
 */
package com.beltevik.common;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.common.ui.HorizontalProgressBarWithNumber;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.util.GlideLoading;

public class dialog {
	/**
	 * Shortcut for a titled one-button dialog that keeps the layout's button label and only
	 * dismisses.
	 */
	public static Dialog show1buttom(Context context,String title,String prompt){
		return show1buttom(context,title,prompt,null,null);
	}
	/**
	 * When onbtn1listener is non-null it replaces the default dismiss, so the listener must close
	 * the dialog it receives itself.
	 */
	public static Dialog show1buttom(Context context,String title,String prompt,String btn1prompt,final OnDialogB1ClickListener onbtn1listener){
		final Dialog dialog1 = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final View dialogView = inflater.inflate(R.layout.common_dialog_1b, null);
		// Half the screen in each direction, taken from common's screenWidth and screenHeight;
		// 1920x1200 gives 960x600, and integer division drops an odd pixel.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(com.beltevik.common.common.screenWidth/2, com.beltevik.common.common.screenHeight/2);
		dialog1.setContentView(dialogView, lParams);
		// Outside taps are ignored; the back key can still cancel, since cancelable stays at the
		// Dialog default.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();

		ImageView iv_logo = (ImageView)dialogView.findViewById(R.id.iv_logo);
		// The logo is always the launcher icon, loaded through GlideLoading.
		GlideLoading.into(context,R.drawable.ic_launcher,0,0,iv_logo,null);

		final TextView titleView = (TextView)dialogView.findViewById(R.id.common_dialog_1b_title);
		final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_1b_prompt);
		final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_1b_btn1);
		titleView.setText(title);
		promptView.setText(prompt);
		if(btn1prompt!=null){
			btn1View.setText(btn1prompt);
		}
		btn1View.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The listener gets the dialog and every view it may want to edit, and it decides
				// whether to close.
				if(onbtn1listener==null){
					dialog1.dismiss();
				}else{
					onbtn1listener.onClick(dialog1,dialogView,titleView,promptView,btn1View);
				}
			}
		});
		return dialog1;
	}
	/**
	 * Shortcut for the untitled dialog with the default label and a button that only dismisses.
	 */
	public static Dialog show1buttom_notitle(Context context,String prompt){
		return show1buttom_notitle(context,prompt,null,null);
	}
	/**
	 * Same flow as show1buttom on the common_dialog_1c layout, with no title view, so its listener
	 * type takes no title argument.
	 */
	public static Dialog show1buttom_notitle(Context context,String prompt,String btn1prompt,final OnDialogC1ClickListener onctn1listener){
		final Dialog dialog1 = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final View dialogView = inflater.inflate(R.layout.common_dialog_1c, null);
		// Width is 1100/2000 of the screen and height is 800/1200, so 1920x1200 gives 1056x800.
		// Multiplying before dividing keeps integer precision.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(com.beltevik.common.common.screenWidth*1100/2000, com.beltevik.common.common.screenHeight*800/1200);
		dialog1.setContentView(dialogView, lParams);
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();

		ImageView	iv_logo = (ImageView) dialogView.findViewById(R.id.iv_logo);
		final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_1c_prompt);
		final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_1c_btn1);
		promptView.setText(prompt);
		if(btn1prompt!=null){
			btn1View.setText(btn1prompt);
		}
		btn1View.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(onctn1listener==null){
					dialog1.dismiss();
				}else{
					onctn1listener.onClick(dialog1,dialogView,promptView,btn1View);
				}
			}
		});
		return dialog1;

	}

	/**
	 * Width is 1100/2048 of the screen, so 1920 gives 1031, and the height follows the content.
	 * Outside-touch behaviour is left to the dialog theme because setCanceledOnTouchOutside is not
	 * called.
	 */
	public static Dialog show2buttom(Context context,String title, String prompt, String btn1prompt,String btn2prompt,
			final OnDialogB2ClickListener onbtn1listener,final OnDialogB2ClickListener onbtn2listener){
		final Dialog dialog1 = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final View dialogView = inflater.inflate(R.layout.common_2b, null);
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(com.beltevik.common.common.screenWidth*1100/2048, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog1.setContentView(dialogView, lParams);
		dialog1.show();
		final TextView titleView = (TextView)dialogView.findViewById(R.id.common_dialog_2b_title);
		final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_2b_prompt);
		final TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn1);
		final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_2b_btn2);
		// A null title keeps the layout's title text, where show1buttom sets the title
		// unconditionally.
		if(title!=null){
			titleView.setText(title);
		}
		promptView.setText(prompt);
		if(btn1prompt!=null){
			btn1View.setText(btn1prompt);
		}
		if(btn2prompt!=null){
			btn2View.setText(btn2prompt);
		}
		// Each button passes the dialog and all four text views to one of the two listeners, or
		// dismisses when that listener is null.
		btn1View.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(onbtn2listener==null){
					dialog1.dismiss();				
				}else{
					onbtn2listener.onClick(dialog1,dialogView,titleView,promptView,btn1View,btn2View);
				}				
			}
		});
		btn2View.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(onbtn1listener==null){
					dialog1.dismiss();				
				}else{
					onbtn1listener.onClick(dialog1,dialogView,titleView,promptView,btn1View,btn2View);
				}				
			}
		});
		

		return dialog1;
	}

	/**
	 * Both listeners use the wide OnProgressDialogClickListener. This method fills only the title,
	 * prompt, two buttons and progress bar, and passes null for btn3View, the three button layouts
	 * and the checkbox.
	 */
	public static Dialog showprogress(Context context, String title, String prompt, String btn1, String btn2, final OnProgressDialogClickListener onbtn1l, final OnProgressDialogClickListener onbtn2l){
		final Dialog dialog1 = new Dialog(context, R.style.dialog);
		dialog1.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final View dialogView = inflater.inflate(R.layout.common_dialog_progress, null);
		// No layout params are given, so the size comes from the layout and the theme.
		dialog1.setContentView(dialogView);
		dialog1.show();
		final TextView titleView = (TextView)dialogView.findViewById(R.id.common_dialog_progress_title);
		final TextView promptView = (TextView)dialogView.findViewById(R.id.common_dialog_progress_prompt);
		// Lets a long prompt scroll inside its view instead of being cut off.
		promptView.setMovementMethod(ScrollingMovementMethod.getInstance());
		TextView btn1View = (TextView)dialogView.findViewById(R.id.common_dialog_progress_btn1);
		final TextView btn2View = (TextView)dialogView.findViewById(R.id.common_dialog_progress_btn2);
		// The bar is handed to the listeners so a click handler can drive it; this method never
		// sets its value.
		final HorizontalProgressBarWithNumber progressBar=(HorizontalProgressBarWithNumber)dialogView.findViewById(R.id.common_dialog_progress_progress);
		// An ARGB colour: black at alpha 0x90, which is about 56% opacity.
		promptView.setTextColor(0x90000000);
		titleView.setText(title);
		promptView.setText(prompt);
		if(btn1!=null){
			btn1View.setText(btn1);
		}
		if(btn2!=null){
			btn2View.setText(btn2);
		}
		// These buttons use a plain View.OnClickListener rather than NoDoubleClickListener.
		dialogView.findViewById(R.id.common_dialog_progress_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onbtn1l==null){
					dialog1.dismiss();
				}else{
					onbtn1l.onClick(dialog1,dialogView,titleView,promptView,btn1View,btn2View,null,null,null,null,progressBar,null);
				}
			}
		});
		dialogView.findViewById(R.id.common_dialog_progress_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onbtn2l==null){
					dialog1.dismiss();
				}else{
					onbtn2l.onClick(dialog1,dialogView,titleView,promptView,btn1View,btn2View,null,null,null,null,progressBar,null);
				}
			}
		});
		return dialog1;
	}



	/**
	 * Same 1100/2000 by 800/1200 sizing as show1buttom_notitle. Its only button always dismisses,
	 * and no listener is involved.
	 */
	public static Dialog showimage1btn(Context context,String head){
		final Dialog dialog1 = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		final View dialogView = inflater.inflate(R.layout.common_dialog_image1b_1, null);
		dialog1.setContentView(dialogView,new ViewGroup.LayoutParams(com.beltevik.common.common.screenWidth*1100/2000, com.beltevik.common.common.screenHeight*800/1200));
		dialog1.show();
		ImageView iv_head = (ImageView)dialogView.findViewById(R.id.common_dialog_image1b_head);

		GlideLoading.into(context,head,R.drawable.iv_load,R.drawable.plus_person_error_default,iv_head,null);


		dialogView.findViewById(R.id.common_dialog_image1b_btn1).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialog1.dismiss();
			}
		});
		return dialog1;
	}

	/**
	 * Its arguments cover more views than showprogress fills, so an implementation must expect
	 * null for btn3View, all three button layouts and cb_nomoreask.
	 */
	public interface OnProgressDialogClickListener {
		void onClick(Dialog dialog, View dialogView, TextView titleView, TextView promptView,TextView btn1View,TextView btn2View,TextView btn3View,LinearLayout btnLayout1,LinearLayout btnLayout2,LinearLayout btnLayout3,ProgressBar progressBar,CheckBox cb_nomoreask);
	}

	/**
	 * Used for either button of show2buttom; it receives the dialog and all of its views.
	 */
	public interface OnDialogB2ClickListener {
		void onClick(Dialog dialog, View dialogView, TextView titleView, TextView promptView, TextView btn1View,TextView btn2View);
	}
	public interface OnDialogB1ClickListener {
		void onClick(Dialog dialog, View dialogView, TextView titleView, TextView promptView, TextView btn1View);
	}
	/**
	 * Used by show1buttom_notitle, whose layout has no title view to pass.
	 */
	public interface OnDialogC1ClickListener {
		void onClick(Dialog dialog, View dialogView, TextView promptView, TextView btn1View);
	}
}
