/*
 * Shows a channel's program schedule in a list, marks the row now playing, and moves that mark
 * forward as each program ends. Rows come from the "programlist" argument when the view is built,
 * or later from setProgramLists. setCurrentSelect picks the playing row into pos, and updatePlay
 * posts message 1 to MyHandler, delayed until that row's end time. Each message advances pos,
 * redraws the list, tells the host activity the new program name and schedules the next end, so
 * the steps chain until the last row. The adapter's bind code reads pos, so pos has to be set
 * before the list is redrawn.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltevik.R;
import com.beltevik.activity.RadioChanAcitivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.bean.RadioProgramBean;
import com.beltevik.common.BroadcastInfo;
import com.beltevik.common.common;
import com.beltevik.util.RadioMediaPlayer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;

public class RadioTvDetailFragment extends Fragment {

    private RadioChanAcitivity radioChanAcitivity;

    /**
     * Index of the row treated as now playing. It starts at 0 and changes only when a matching
     * row's end time is still ahead, or when MyHandler steps forward.
     */
    private int pos;

    private MyHandler mHandler;

    private final long oneDay = 86400000;

    private ListView listview;

    private ArrayList<RadioProgramBean> programLists;

    private CommonAdapter<RadioProgramBean> mProgramAdapter;
    public AnimationDrawable animationDrawable;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RadioChanAcitivity, or this cast throws ClassCastException; it later
        // receives the current program name.
        radioChanAcitivity = (RadioChanAcitivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastInfo broadcastInfo = new BroadcastInfo();
        broadcastInfo.register();

        // Created here, before onCreateView, so the first setCurrentSelect call can already
        // schedule a step.
        mHandler = new MyHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_info, null);
        if (RadioChanAcitivity.isShortcutEnter) {
            radioChanAcitivity.isShowBackButton(true);
            radioChanAcitivity.ll_back.setVisibility(View.VISIBLE);
        }
        listview = (ListView) view.findViewById(R.id.id_radio_info_lv);
        programLists = new ArrayList<>();
        // The rows are copied into a list this fragment owns, so later clears and refills leave
        // the caller's list alone.
        programLists.addAll((ArrayList<RadioProgramBean>) getArguments().getSerializable("programlist"));
        if (programLists.size() == 0) {
            common.shownote("暂无节目信息");
        }
        // Runs before the adapter exists, so pos is already set when the rows are first drawn.
        setCurrentSelect();
        mProgramAdapter = new CommonAdapter<RadioProgramBean>(getActivity(), programLists, R.layout.item_lv_fragment_radio_detail, true) {
            @Override
            public void convert(ViewHolder holder, RadioProgramBean radioProgramBean) {
                holder.setText(R.id.item_radio_tvdetail_lv_tv_time, radioProgramBean.getStart() + "-" + radioProgramBean.getEnd());
                holder.setText(R.id.item_radio_tvdetail_lv_tv_detail, radioProgramBean.getProgramname());

                int i = holder.getPosition();
                // Rows are reused, so every bind first restores the default background and hides
                // the animated icon. Only then is the row at pos given its own color, focus and a
                // started animation, kept in animationDrawable.
                holder.setBackgroundColor(R.id.item_radio_detail_lv_ll, Color.parseColor("#424041"));
                holder.setVisible(R.id.item_radio_tvdetail_lv_iv_boxing, false);
                if (i == pos) {
                    holder.getView(R.id.item_radio_detail_lv_ll).setFocusableInTouchMode(true);
                    holder.getView(R.id.item_radio_detail_lv_ll).setFocusable(true);
                    holder.setBackgroundColor(R.id.item_radio_detail_lv_ll, Color.parseColor("#502030"));
                    holder.setVisible(R.id.item_radio_tvdetail_lv_iv_boxing, true);
                    animationDrawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.item_radio_tvdetail_lv_iv_boxing)).getDrawable();
                    animationDrawable.start();
                }
            }
        };

        listview.setAdapter(mProgramAdapter);
        // Scrolls so the playing row sits two rows below the top; with pos 5, row 3 becomes the
        // first visible row.
        listview.setSelection(pos - 2);//设置默认选中item页面
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume finds the row now playing again and schedules the step for its end time.
        if (mHandler != null && programLists != null) {
            setCurrentSelect();
            if (mProgramAdapter != null) mProgramAdapter.notifyDataSetChanged();
        }
    }

    public static RadioTvDetailFragment newInstance(String keyword) {
        RadioTvDetailFragment fragment = new RadioTvDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setProgramLists(ArrayList<RadioProgramBean> mLists) {
        // A null list is ignored, and the highlight and activity update run only for a non-empty
        // list.
        if (mLists != null) {
            if (programLists != null) programLists.clear();
            else programLists = new ArrayList<>();
            programLists.addAll(mLists);

            if (programLists.size() != 0) {
                if (mProgramAdapter != null) mProgramAdapter.notifyDataSetChanged();
                //获取当前播放的节目位置,
                setCurrentSelect();

                if (radioChanAcitivity != null && programLists != null) {
                    radioChanAcitivity.setCurrProgram(RadioMediaPlayer.getCurrProgram(programLists));
                    listview.setSelection(pos - 2);//设置默认选中item页面
                }
            }
        }
    }

    /**
     * 获取当前正在播放的节目位置
     */
    private void setCurrentSelect() {
        // The row chosen is the first whose name equals this current program and whose end time is
        // still ahead today. If no row qualifies, pos and any pending step stay as they were.
        String currentProgram = RadioMediaPlayer.getCurrProgram(programLists);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(new SimpleTimeZone(8, "GMT"));
        int size = programLists.size();
        for (int i = 0; i < size; i++) {
            RadioProgramBean bean = programLists.get(i);
            if (currentProgram.equals(bean.getProgramname())) {
                try {
                    // Milliseconds since midnight at UTC+8; at 10:00 there this is 36,000,000,
                    // while an end of "10:30" parses to about 37,800,000, so both sit on the same
                    // scale.
                    long current = (new Date().getTime() + 8 * 3600 * 1000) % oneDay;
                    long endtime = sdf.parse(bean.getEnd()).getTime();
                    if (endtime > current) {
                        pos = i;
                        // Drops any pending step before scheduling a new one, so only one timer
                        // runs.
                        if (mHandler != null) mHandler.removeMessages(1);
                        updatePlay();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts message 1 to arrive when the row at pos ends. The delay is end time minus current time
     * of day, e.g. 37,800,000 − 36,000,000 = 1,800,000 ms, or 30 minutes.
     */
    private void updatePlay() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(new SimpleTimeZone(8, "GMT"));
        if (programLists != null) {
            String end = programLists.get(pos).getEnd();
            try {
                long endtime = sdf.parse(end).getTime();
                long current = (new Date().getTime() + 8 * 3600 * 1000) % oneDay;
                // An end already past gives a negative delay, which Handler treats as zero, so the
                // step runs at once.
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(1, endtime - current);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Cancels every pending step so none runs after destroy; with mHandler null,
            // setCurrentSelect and updatePlay stop scheduling.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Holds the fragment through a WeakReference so a delayed message doesn't keep it reachable;
     * once it is collected, the message does nothing.
     */
    static class MyHandler extends Handler {
        private WeakReference<RadioTvDetailFragment> mActivity;

        public MyHandler(RadioTvDetailFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RadioTvDetailFragment mRadioTvDetailFragment = mActivity.get();
            if (mRadioTvDetailFragment != null) {
                switch (msg.what) {
                    case 1:
                        // At the last row nothing is advanced or scheduled, which ends the chain.
                        if (mRadioTvDetailFragment.pos < mRadioTvDetailFragment.programLists.size() - 1) {
                            mRadioTvDetailFragment.pos++;
                            mRadioTvDetailFragment.mProgramAdapter.notifyDataSetChanged();
                            mRadioTvDetailFragment.listview.setSelection(mRadioTvDetailFragment.pos - 2);
                            mRadioTvDetailFragment.radioChanAcitivity.setCurrProgram(mRadioTvDetailFragment.programLists.get(mRadioTvDetailFragment.pos).getProgramname());
                            mRadioTvDetailFragment.updatePlay();
                        }
                        break;
                }
            }
        }
    }
}
