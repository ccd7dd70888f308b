/*
 * Shows a channel's program schedule with the playing row highlighted, and moves the highlight as
 * each program ends. Rows arrive two ways: loadData posts a request for the channel id taken from
 * the "keyword" argument, and a sticky RadioProgramListEvent can replace them over HermesEventBus.
 * Both paths refill the same programLists in place and can lead to message 1 on MyHandler, which
 * advances pos, refreshes the adapter, scrolls and schedules the next program end. Bus
 * registration happens in onCreate and is undone, together with the handler, in onDestroyView.
 */
package com.beltevik.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.beltevik.R;
import com.beltevik.activity.RadioActivity;
import com.beltevik.adapter.CommonAdapter;
import com.beltevik.adapter.ViewHolder;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.bean.RadioProgramBean;
import com.beltevik.common.player.RadioProgramListEvent;
import com.beltevik.util.RadioMediaPlayer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RadioTvDetailNewFragment extends HdylBaseFragment {


    private String keyword;
    /**
     * Index of the highlighted row. updatePlay calls programLists.get(pos), so pos must be a valid
     * index whenever it runs.
     */
    private int pos;

    private final long oneDay = 86400000;

    /**
     * Created with the fragment so it exists before any data arrives. onDestroyView
     * nulls it, and the event handler creates a fresh one.
     */
    private MyHandler mHandler=new MyHandler(this);

    @BindView(R.id.id_radio_info_lv)
    ListView listview;

    private ArrayList<RadioProgramBean> programLists;

    private CommonAdapter<RadioProgramBean> mProgramAdapter;
    public AnimationDrawable animationDrawable;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size check keeps updatePlay's get(pos) in range; an empty list (size 0, pos 0) skips
        // it. The old message is dropped so the delay is measured again from now.
        if (mHandler != null && programLists != null && pos < programLists.size()) {
            mHandler.removeMessages(1);
            updatePlay();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The keyword is sent as the channel id in the schedule request.
        keyword = getArguments().getString("keyword");

        // Starts empty unless an event has already filled it. The adapter is built over this list,
        // and later fills replace its contents in place.
        if (programLists == null) programLists = new ArrayList<>();

        mProgramAdapter = new CommonAdapter<RadioProgramBean>(getActivity(), programLists, R.layout.item_lv_fragment_radio_detail, true) {
            @Override
            public void convert(ViewHolder holder, RadioProgramBean radioProgramBean) {
                holder.setText(R.id.item_radio_tvdetail_lv_tv_time, radioProgramBean.getStart() + "-" + radioProgramBean.getEnd());
                holder.setText(R.id.item_radio_tvdetail_lv_tv_detail, radioProgramBean.getProgramname());

                int i = holder.getPosition();
                // Rows are reused, so each bind restores the default look first. Only the row at
                // pos gets the highlight color, focus and a running animation, stored in
                // animationDrawable.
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

        loadData();

    }

    private void loadData() {
        // Only status 1 is applied; any other result leaves the current rows. The playing row is
        // found, and the next step is posted for its end.
        Net.post("http://api.radio.example//1/getepg", new RequestParams("channelid", keyword), new ListParser<RadioProgramBean>("data") {
        }, new Net.Callback<List<RadioProgramBean>>() {
            @Override
            public void callback(Result<List<RadioProgramBean>> result) {
                if (result.getStatus() == 1) {
                    programLists.clear();
                    programLists.addAll(result.getResult());
                    // setCurrentSelect runs before the refresh, so the redraw already uses the new
                    // pos. If no row matches, pos keeps its old value and nothing new is
                    // scheduled.
                    setCurrentSelect();
                    mProgramAdapter.notifyDataSetChanged();


                }
            }
        },"节目");
    }

    /**
     * Sticky, so a list posted before registration is delivered on registering too.
     * ThreadMode.MAIN runs this on the main thread, where the list and adapter are touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCurrentMediaListEvent(RadioProgramListEvent event) {
        Log.e(TAG, "onCurrentMediaListEvent: "+event);
        if (event != null && event.list != null && !event.list.isEmpty()) {
            // The event can arrive before loadData builds the list or the adapter, so both are
            // checked for null here and below.
            if (programLists != null) programLists.clear();
            else programLists = new ArrayList<>();
            programLists.addAll(event.list);

            if (mProgramAdapter != null) mProgramAdapter.notifyDataSetChanged();
            // pos is reset and message 1 is sent at once. MyHandler then steps to row 1 right away
            // (for two or more rows) and schedules that row's end; with a single row nothing is
            // scheduled.
            pos = 0;

            if (mHandler == null)
                mHandler = new MyHandler(this);
            mHandler.sendEmptyMessage(1);

        } else {
            // An empty or null list clears the rows. Any pending step then finds nothing to
            // advance, since pos is never below size − 1 = −1.
            if (programLists != null) programLists.clear();
            else programLists = new ArrayList<>();
            if (mProgramAdapter != null) mProgramAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取当前正在播放的节目位置
     */
    private void setCurrentSelect() {
        // Chooses the first row whose name equals the current program and whose end time today is
        // still ahead, comparing times the same way updatePlay does.
        String currentProgram = RadioMediaPlayer.getCurrProgram(programLists);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(new SimpleTimeZone(8, "GMT"));
        int size = programLists.size();
        for (int i = 0; i < size; i++) {
            RadioProgramBean bean = programLists.get(i);
            if (currentProgram.equals(bean.getProgramname())) {
                try {
                    // Milliseconds since midnight at UTC+8; 10:00 there gives 36,000,000.
                    long current = (new Date().getTime() + 8 * 3600 * 1000) % oneDay;
                    long endtime = sdf.parse(bean.getEnd()).getTime();
                    if (endtime > current) {
                        pos = i;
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
     * Schedules message 1 for the end of the row at pos. Any earlier message 1 is dropped first,
     * so at most one step is pending.
     */
    private void updatePlay() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(new SimpleTimeZone(8, "GMT"));
        if (programLists != null) {
            String end = programLists.get(pos).getEnd();
            try {
                long endtime = sdf.parse(end).getTime();
                long current = (new Date().getTime() + 8 * 3600 * 1000) % oneDay;
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                    // The delay is end minus now; "10:30" at 10:00 gives about 1,800,000 ms. A
                    // negative delay is treated as zero by Handler.
                    mHandler.sendEmptyMessageDelayed(1, endtime - current);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static RadioTvDetailNewFragment newInstance(String keyword) {
        RadioTvDetailNewFragment fragment = new RadioTvDetailNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
        }
        // Raises the static flag on RadioActivity; onDestroyView lowers it.
        RadioActivity.isRadioTvDetailNewFragmentCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events while the view is gone. Nulling mHandler after clearing it
        // cancels every pending step and makes updatePlay skip scheduling.
        if (HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        RadioActivity.isRadioTvDetailNewFragmentCreated = false;
    }

    static class MyHandler extends Handler{
        private WeakReference<RadioTvDetailNewFragment> mActivity;

        public MyHandler(RadioTvDetailNewFragment activity) {
            mActivity = new WeakReference<RadioTvDetailNewFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RadioTvDetailNewFragment mRadioTvDetailNewFragment = mActivity.get();
            // A collected or detached fragment ignores the message.
            if (mRadioTvDetailNewFragment != null && !mRadioTvDetailNewFragment.isDetached()) {
                switch (msg.what) {
                    case 1:
                        if (mRadioTvDetailNewFragment.programLists != null)
                        if (mRadioTvDetailNewFragment.pos < mRadioTvDetailNewFragment.programLists.size() - 1) {

                            mRadioTvDetailNewFragment.pos++;
                            if (mRadioTvDetailNewFragment.mProgramAdapter != null) {
                                mRadioTvDetailNewFragment.mProgramAdapter.setDatas(mRadioTvDetailNewFragment.programLists);
                            }

                            // Scrolls only when pos − 2 is a valid row. At pos 1 the index would
                            // be −1, so no scroll happens; at pos 5, row 3 goes to the top.
                            if (mRadioTvDetailNewFragment.pos-2 >=0 && mRadioTvDetailNewFragment.pos-2 < mRadioTvDetailNewFragment.programLists.size() && mRadioTvDetailNewFragment.listview != null)
                            mRadioTvDetailNewFragment.listview.setSelection(mRadioTvDetailNewFragment.pos - 2);
                            // Scheduling the next end here keeps the chain running until the last
                            // row.
                            mRadioTvDetailNewFragment.updatePlay();
                        }
                        break;
                }
            }
        }
    }

}
