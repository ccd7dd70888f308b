/*
 * Runs a developer settings screen: on load it paints each toggle pair from saved preferences and
 * shows the session token, heap limit and a build label, and each toggle tap saves a preference
 * and repaints its pair. The speed test is a message loop in MyHandler on the main thread. Message
 * 5 resets and starts phase one, message 0 spawns a ping thread for the first host every 2 s,
 * message 1 moves to the second host, and messages 2 and 3 copy the parsed loss and delay into the
 * rows. Worker threads and the handler share lost, delay, the ping counters and isPing_2.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.andnet.okhttp3.ServerRedirect;
import com.beltevik.common.common;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.NetUtils;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.Log;
import com.beltevik.util.PreferenceUtils;
import com.beltevik.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class DevCenterFragment extends HdylBaseFragment {

	@BindView(R.id.net)
	TextView net;
	@BindView(R.id.net_speed)
	TextView net_speed;

	@BindView(R.id.text_Net)
	LinearLayout text_Net;
	@BindView(R.id.ip_1)
	TextView ip_1;
	@BindView(R.id.ip_2)
	TextView ip_2;
	@BindView(R.id.loss_packet1)
	TextView loss_packet1;
	@BindView(R.id.loss_packet2)
	TextView loss_packet2;
	@BindView(R.id.avg_1)
	TextView avg_1;
	@BindView(R.id.avg_2)
	TextView avg_2;

	@BindView(R.id.open)
	Button open;
	@BindView(R.id.close)
	Button close;

	@BindView(R.id.open_image)
	Button open_image;
	@BindView(R.id.close_image)
	Button close_image;

	@BindView(R.id.devcenter_map_yes)
	Button map_yes;
	@BindView(R.id.devcenter_map_no)
	Button map_no;

	@BindView(R.id.memory)
	TextView memory;

	@BindView(R.id.manufactor)
	TextView manufactor;

	@BindView(R.id.tv_token)
	TextView tv_token;
    @BindView(R.id.devcenter_netlog_yes)
	Button netLogYes;

	@BindView(R.id.devcenter_netlog_no)
	Button netLogNo;
	/**
	 * Set by the phase-two worker on each counted ping and cleared when its ten pings are used up,
	 * so the speed button refuses to restart only during phase two.
	 */
	private boolean isPing_2 = false;

	/**
	 * Holds only the latest ping task; each Ping_ call replaces it and starts it on a new thread.
	 */
	private Runnable mRunable;
	private final String ip1 = ServerRedirect.host("61.135.169.125");
	private final String ip2 = ServerRedirect.host("203.0.113.10");
	/**
	 * The handler holds this fragment weakly, so queued ping messages do not keep it in memory.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Written by whichever ping thread ran last and read on the main thread by messages 2 and 3;
	 * both phases share these two fields.
	 */
	private String lost;
	private String delay;
	/**
	 * Pings made so far in each phase; each phase stops after ten, and message 5 resets both to
	 * zero.
	 */
	private int timeout_1 = 0;
	private int timeout_2 = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_dev;
	}

	@Override
	public void loadData(Bundle saveInstan) {
		initModeIncar();

		tv_token.setText(new StringBuffer().append(sessioninfo.token));

		changeIMAGEColor(common.showNoImage());
		// maxMemory is in bytes; two integer divisions give whole mebibytes, e.g. 268435456 / 1024
		// / 1024 = 256, shown as "256M".
		long mem = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		memory.setText(mem + "M");
		// A failure while building the version label is only logged, and the label keeps its
		// previous text.
		try {
			String isDev="http://api.service.example/".contains("dev")?"测试版":"正式版";
		manufactor.setText("即时行乐  " + InCarApplication.Type + "  "+ VersionUtil.getVersionName(mActivity)+isDev);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	public static DevCenterFragment newInstance() {
		return new DevCenterFragment();
	}

	@OnClick({ R.id.test_speed, R.id.test_upload, R.id.open, R.id.close, R.id.devcenter_map_yes, R.id.devcenter_map_no, R.id.close_image, R.id.open_image,
			R.id.devcenter_netlog_yes, R.id.devcenter_netlog_no})
	public void onClick(View v) {
		// Each toggle case saves its preference first, then repaints both buttons so exactly one
		// of the pair is highlighted.
		switch (v.getId()) {
			case R.id.close:
				// 关闭日志写入文件
				Log.writetofile = false;
				PreferenceUtils.setPrefBoolean(getActivity(), "log", false);
				Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
				changeColor();
				close.setBackgroundResource(R.drawable.button_shape_select);
				break;
			case R.id.open:
				// 打开日志写入文件
				Log.writetofile = true;
				PreferenceUtils.setPrefBoolean(getActivity(), "log", true);
				Toast.makeText(getActivity(), "打开", Toast.LENGTH_SHORT).show();
				changeColor();
				open.setBackgroundResource(R.drawable.button_shape_select);
				break;

			case R.id.open_image:
				PreferenceUtils.setPrefBoolean(getActivity(), "NOIMAGE", true);
				Toast.makeText(getActivity(), "打开", Toast.LENGTH_SHORT).show();
				changeIMAGEColor(common.showNoImage());
				break;
			case R.id.close_image:
				PreferenceUtils.setPrefBoolean(getActivity(), "NOIMAGE", false);
				Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
				changeIMAGEColor(common.showNoImage());
				break;
		case R.id.devcenter_map_yes:
			PreferenceUtils.setPrefBoolean(getActivity(), "devCenter_map", true);
			Toast.makeText(getActivity(), "是", Toast.LENGTH_SHORT).show();
			map_yes.setBackgroundResource(R.drawable.button_shape_select);
			map_no.setBackgroundResource(R.drawable.button_shape);
			break;
		case R.id.devcenter_map_no:
			PreferenceUtils.setPrefBoolean(getActivity(), "devCenter_map", false);
			Toast.makeText(getActivity(), "否", Toast.LENGTH_SHORT).show();
			map_yes.setBackgroundResource(R.drawable.button_shape);
			map_no.setBackgroundResource(R.drawable.button_shape_select);
			break;
		case R.id.test_speed:
			// A tap during phase one is not refused: message 5 restarts the test from zero.
			if (isPing_2){
				common.shownote("请等待");
				break;
			}//测试平均时间
			mHandler.sendEmptyMessage(5);
			common.shownote("测试网速");
			text_Net.setVisibility(View.VISIBLE);
			break;
			case R.id.devcenter_netlog_yes:
				PreferenceUtils.setPrefBoolean(getActivity(), "devCenter_netlog", true);
				Toast.makeText(getActivity(), "是", Toast.LENGTH_SHORT).show();
				netLogYes.setBackgroundResource(R.drawable.button_shape_select);
				netLogNo.setBackgroundResource(R.drawable.button_shape);
				common.debug=true;
				break;
			case R.id.devcenter_netlog_no:
				PreferenceUtils.setPrefBoolean(getActivity(), "devCenter_netlog", false);
				Toast.makeText(getActivity(), "否", Toast.LENGTH_SHORT).show();
				netLogYes.setBackgroundResource(R.drawable.button_shape);
				netLogNo.setBackgroundResource(R.drawable.button_shape_select);
				common.debug=false;
				break;
			case R.id.test_upload:

				// Each identifier stays null when its source is unavailable (no Bluetooth adapter,
				// or READ_PHONE_STATE not granted) and then appears as the text null in the
				// uploaded string.
				String bluetoothMac=null;
				String deviceId=null;
				if (BluetoothAdapter.getDefaultAdapter() != null){
					bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
				}
				if (common.checkPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE)) {
					TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = tm.getDeviceId();
				}
				WifiManager wm = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				String strrsult =wm.getConnectionInfo() != null ? "macAddress = " +wm.getConnectionInfo().getMacAddress():"";
				strrsult +="      serialNum=" +Build.SERIAL +
						"      bluetooth=" +bluetoothMac +
						"      deviceId=" +deviceId +
						"    deviceManufacturer = " + Build.MANUFACTURER +
						"    deviceModel = " + Build.MODEL +
						"    deviceBrand  = " + Build.BRAND+

						"    device = " + Build.DEVICE +
						"    BOARD = " + Build.BOARD +
						"    BRAND = " + Build.BRAND +
						"    CPU_ABI  = " + Build.CPU_ABI +
						"    DEVICE  = " + Build.DEVICE +
						"    DISPLAY  = " + Build.DISPLAY +
						"    HOST  = " + Build.HOST +
						"    ID  = " + Build.ID +
						"    MANUFACTURER  = " + Build.MANUFACTURER +
						"    MODEL  = " + Build.MODEL +
						"    PRODUCT  = " + Build.PRODUCT +
						"    TAGS  = " + Build.TAGS +
						"    TYPE  = " + Build.TYPE +
						"    USER  = " +Build.USER;

				// The upload is labelled with the current epoch milliseconds followed by "-time".
				common.uploadLog(strrsult,System.currentTimeMillis()+"-time",null);
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * fragment. Every message is ignored once the fragment is collected or its view is gone, so no
	 * view is touched after onDestroyView.
	 */
	static class MyHandler extends Handler {

		private WeakReference<DevCenterFragment> mFragment;

		public MyHandler(DevCenterFragment fragment) {
			mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final DevCenterFragment mDevCenterFragment = mFragment.get();
			if (mDevCenterFragment != null && mDevCenterFragment.getView() != null) {
				switch (msg.what) {
				// Reschedules itself every 2 s. It stops when phase two starts, when Ping_2 passes
				// its limit, or when the view is destroyed.
				case 0:
					mDevCenterFragment.Ping_1(mDevCenterFragment.ip1);
					sendEmptyMessageDelayed(0, 2000);
					break;
				case 1:
					// Removing pending 0 messages ends phase one; this case then reposts itself
					// every 2 s until the limit branch in Ping_2 or onDestroyView removes it.
					removeMessages(0);
					mDevCenterFragment.Ping_2(mDevCenterFragment.ip2);
					sendEmptyMessageDelayed(1, 2000);
					break;

				// Cases 2 and 3 are posted once per line of ping output. delay is reset to null
				// before each ping, so the delay cell stays blank until the summary line is
				// parsed, while the loss cell keeps the previous ping's value.
				case 2:
					mDevCenterFragment.ip_1.setText(mDevCenterFragment.ip1);
					mDevCenterFragment.loss_packet1.setText(mDevCenterFragment.lost);
					mDevCenterFragment.avg_1.setText(mDevCenterFragment.delay);
					break;
				case 3:
					mDevCenterFragment.ip_2.setText(mDevCenterFragment.ip2);
					mDevCenterFragment.loss_packet2.setText(mDevCenterFragment.lost);
					mDevCenterFragment.avg_2.setText(mDevCenterFragment.delay);
					break;
				case 4:
					// Codes from NetUtils.getNetWorkType: 2 Wifi, 3 3G, 4 2G, 5 4G, 0 no network;
					// any other code leaves the label empty as message 5 cleared it.
					int type = NetUtils.getNetWorkType(mDevCenterFragment.mActivity);
					switch (type) {
					case 2:
						mDevCenterFragment.net.setText("Wifi");
						break;
					case 4:
						mDevCenterFragment.net.setText("2G");
						break;
					case 3:
						mDevCenterFragment.net.setText("3G");
						break;
					case 5:
						mDevCenterFragment.net.setText("4G");
						break;
					case 0:
						mDevCenterFragment.net.setText("无网络");
						break;

					default:
						break;
					}
					break;
				case 5:
					// Removing pending 1 stops a running phase two from rescheduling, and any
					// pending 0 is replaced by an immediate one so only one phase-one loop runs.
					mDevCenterFragment.timeout_1 = 0;
					mDevCenterFragment.timeout_2 = 0;
					mDevCenterFragment.net.setText("");
					mDevCenterFragment.ip_1.setText("");
					mDevCenterFragment.loss_packet1.setText("");
					mDevCenterFragment.avg_1.setText("");
					mDevCenterFragment.ip_2.setText("");
					mDevCenterFragment.loss_packet2.setText("");
					mDevCenterFragment.avg_2.setText("");
					sendEmptyMessage(4);
					removeMessages(0);
					sendEmptyMessage(0);
					removeMessages(1);
					break;
				case 6:
					mDevCenterFragment.net_speed.setText("");
					break;
				default:
					break;
				}
			}

		}
	}

	private void changeColor() {
		open.setBackgroundResource(R.drawable.button_shape);
		close.setBackgroundResource(R.drawable.button_shape);
	}

	/**
	 * true highlights open_image and false highlights close_image.
	 */
	private void changeIMAGEColor(boolean b) {
		if (b) {
			open_image.setBackgroundResource(R.drawable.button_shape_select);
			close_image.setBackgroundResource(R.drawable.button_shape);
		} else {
			open_image.setBackgroundResource(R.drawable.button_shape);
			close_image.setBackgroundResource(R.drawable.button_shape_select);
		}
	}

	/**
	 * Both log buttons start plain and one is highlighted; the log and net-log pairs default to
	 * false and the map pair to common.showMapORMain.
	 */
	private void initModeIncar() {
		changeColor();
		if (PreferenceUtils.getPrefBoolean(getActivity(), "log", false)) {
			open.setBackgroundResource(R.drawable.button_shape_select);
		} else {
			close.setBackgroundResource(R.drawable.button_shape_select);
		}

		if (PreferenceUtils.getPrefBoolean(getActivity(), "devCenter_map", common.showMapORMain)) {
			map_yes.setBackgroundResource(R.drawable.button_shape_select);
		} else {
			map_no.setBackgroundResource(R.drawable.button_shape_select);
		}

		if (PreferenceUtils.getPrefBoolean(getActivity(), "devCenter_netlog", false)) {
			netLogYes.setBackgroundResource(R.drawable.button_shape_select);
		} else {
			netLogNo.setBackgroundResource(R.drawable.button_shape_select);
		}
	}

	/**
	 * Each call starts one thread. While fewer than ten pings have run, it sends one echo with a
	 * two-second deadline and posts message 2 after every output line; once ten are done it posts
	 * message 1 instead, handing over to the second host.
	 */
	private void Ping_1(final String ip) {
		mRunable = new Runnable() {
			public void run() {
				Process p;
				if (timeout_1 < 10) {
					try {
						// The count rises before exec, so a ping that throws IOException still
						// uses one of the ten tries.
						timeout_1++;
						delay = null;
						p = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);
						InputStream input = p.getInputStream();
						BufferedReader in = new BufferedReader(new InputStreamReader(input));
						String content = "";
						while ((content = in.readLine()) != null) {
							// For "1 packets transmitted, 1 received, 0% packet loss, time 0ms",
							// skipping the 10 chars of "received, " and cutting just past % leaves
							// "0%".
							if (content.contains("packet loss")) {
								int i = content.indexOf("received");
								int j = content.indexOf("%");
								lost = content.substring(i + 10, j + 1);
							}
							// For "rtt min/avg/max/mdev = 12.345/13.456/14.567/0.100 ms", the
							// first slash at or after index 20 ends the min value and the next dot
							// falls inside avg, so delay becomes "13ms", the integer part of the
							// average.
							if (content.contains("avg")) {
								int i = content.indexOf("/", 20);
								int j = content.indexOf(".", i);
								delay = content.substring(i + 1, j);
								delay = delay + "ms";
							}
							mHandler.sendEmptyMessage(2);
						}
						in.close();
						p.destroy();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else
					mHandler.sendEmptyMessage(1);
			}
		};
		new Thread(mRunable).start();
	}

	/**
	 * Same ping and parsing as Ping_1 against the second host, posting message 3 per line. After
	 * ten pings it removes all pending 0 and 1 messages, which ends the test, and clears isPing_2.
	 */
	private void Ping_2(final String ip) {

		mRunable = new Runnable() {
			public void run() {
				Process p;
				if (timeout_2 < 10) {
					isPing_2 = true;
					try {
						timeout_2++;
						delay = null;
						p = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);
						InputStream input = p.getInputStream();
						BufferedReader in = new BufferedReader(new InputStreamReader(input));
						String content = "";
						while ((content = in.readLine()) != null) {
							if (content.contains("packet loss")) {
								int i = content.indexOf("received");
								int j = content.indexOf("%");
								lost = content.substring(i + 10, j + 1);
							}
							if (content.contains("avg")) {
								int i = content.indexOf("/", 20);
								int j = content.indexOf(".", i);
								delay = content.substring(i + 1, j);
								delay = delay + "ms";
							}
							mHandler.sendEmptyMessage(3);
						}
						in.close();
						p.destroy();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					mHandler.removeMessages(0);
					mHandler.removeMessages(1);
					isPing_2 = false;
				}
			}
		};
		new Thread(mRunable).start();
	}

	@Override
	public void onPause() {//统计页面
		super.onPause();
		// Paired with onResume, which reports the start of the same page name to the analytics
		// agent.
		MobclickAgent.onPageEnd("DevCenterFragment");
	}

	@Override
	public void onResume() {//统计页面
		super.onResume();
		MobclickAgent.onPageStart("DevCenterFragment");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// On API 17 and above, clears the platform Fragment's private mChildFragmentManager field
		// by reflection; a reflection failure is only printed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Field childFragmentField = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentField.setAccessible(true);
				childFragmentField.set(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mHandler != null) {
			// Ping threads still running may post after this, and those messages are dropped by
			// the getView check in handleMessage.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

}
