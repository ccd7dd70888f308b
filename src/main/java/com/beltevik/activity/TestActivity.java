/*
 * Shows a test list screen. initViews fills a RecyclerView with 50 blank MelineMessage items
 * through the Multi adapter, wrapped in an EmptyWrapper. A pull-to-refresh gesture only runs the
 * spinner: a Handler turns it off after two seconds, and no data is reloaded. The lifecycle
 * overrides just call super.
 */
package com.beltevik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltevik.R;
import com.beltevik.main.BaseActivity;
import com.beltevik.meline.base.MelineMessage;
import com.beltevik.meline.main.Multi;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {


    @BindView(R.id.test_swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.test_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Set on pull and cleared after the delay; its false value is what stops the spinner.
     */
    private boolean refresh;
    private Handler mHandler = new Handler();
    private ArrayList<MelineMessage> mMessages = new ArrayList<>();


    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        // No data is fetched; the delay only keeps the spinner visible for 2000 ms before
        // setRefreshing(false) hides it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        mRefreshLayout.setRefreshing(refresh);
                    }
                }, 2000);
            }
        });

        // Adds 50 default-constructed messages, so the list is never empty at start.
        for (int i = 0; i < 50; i++) {
            MelineMessage message = new MelineMessage();
            mMessages.add(message);
        }

        Multi commonAdapter = new Multi(this, mMessages);
        // EmptyWrapper shows widget_layout_179 only when the wrapped Multi adapter reports no
        // items.
        EmptyWrapper emptyWrapper = new EmptyWrapper(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.widget_layout_179);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void openDrawerListener() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
