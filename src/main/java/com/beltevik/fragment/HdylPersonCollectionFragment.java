/*
 * Shows the saved collection, read from collectList.json in the config files directory, as a
 * vertical list, and opens MusicListActivity for a tapped entry. loadData sets up the RecyclerView
 * once and then builds the list. Afterwards onResume and becoming visible call load, which posts
 * message 1 to MyHandler, and handleMessage reruns lood if the fragment is still reachable and not
 * detached. Each run of lood re-reads the file and replaces both mMediaBeans and mMediasAdapter
 * with new instances.
 */
package com.beltevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.activity.MusicListActivity;
import com.beltevik.common.FileManager;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的收藏
 */

public class HdylPersonCollectionFragment extends HdylBaseFragment{
    @BindView(R.id.hdyl_new_media_classify_programlist)
    RecyclerView mMediasRecyclerview1;
    /**
     * The click listener reads this field, which lood sets to the same list it hands to the new
     * adapter, so positions match the rows shown.
     */
    private ArrayList<mediaiteminfo> mMediaBeans = new ArrayList<>();
    private CommonAdapter<mediaiteminfo> mMediasAdapter;
    /**
     * load creates the handler if it is missing, so load works even before loadData has run.
     */
    private MyHandler myHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_person_collection;
    }

    @Override
    public void loadData(Bundle bun) {
        myHandler=new MyHandler(this);
        mMediasRecyclerview1.setVisibility(View.VISIBLE);
        mMediasRecyclerview1.setVerticalScrollBarEnabled(true);
        mMediasRecyclerview1.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The decoration is added here rather than in lood, so rerunning lood does not stack extra
        // spacing.
        mMediasRecyclerview1.addItemDecoration(new SpacesItemDecoration(6, 10, 6, 10));
        lood();
    }

    /**
     * Reloads by posting a message instead of calling lood directly; the message runs later on the
     * handler's looper and is skipped if the fragment is detached or gone by then.
     */
    public void load(){
        if(myHandler==null){
            myHandler=new MyHandler(this);
        }
        myHandler.sendEmptyMessage(1);
    }
    private  void lood(){
        if(mMediaBeans == null){
            mMediaBeans = new ArrayList<>();
        }
        mMediaBeans = (ArrayList<mediaiteminfo>)JsonApi.getFileObject(
                FileManager.ConfigFilesDir+"collectList.json",
                new TypeToken<ArrayList<mediaiteminfo>>(){}.getType());
        // A null or empty read falls back to a new empty list, so the adapter always gets a
        // non-null list and shows no rows.
        if(mMediaBeans == null || mMediaBeans.isEmpty()){

            mMediaBeans = new ArrayList<>();
        }

        // A new adapter is built on every call, so it shows exactly the list just read.
        mMediasAdapter = new CommonAdapter<mediaiteminfo>(mActivity, R.layout.item_media_collect, mMediaBeans) {
            @Override
            protected void convert(ViewHolder holder, mediaiteminfo mediaiteminfo, int position) {
                TextView textView= (TextView) holder.getView(R.id.hdyl_medialist_item_song);
                textView.setText(mediaiteminfo.name);

                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                // Scales each row once when its holder is created, not on every bind.
                AutoUtils.auto(itemView);
            }

        };
        // The adapter is still built and given its click listener when the RecyclerView is null;
        // it just isn't attached.
        if (mMediasRecyclerview1 != null){
            mMediasRecyclerview1.setAdapter(mMediasAdapter);
        }
        mMediasAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Ignores positions outside the current list, for example position 3 in a 3-item
                // list.
                if (mMediaBeans != null && !mMediaBeans.isEmpty() && mMediaBeans.size() > position && position >= 0) {

                    Intent intent = new Intent(mActivity, MusicListActivity.class);
                    // Sent under the key collectItem; the cast requires mediaiteminfo to implement
                    // Parcelable.
                    intent.putExtra("collectItem", (Parcelable) mMediaBeans.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });

    }

    /**
     * Reloads each time the fragment becomes visible, so the list reflects the file's current
     * content.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Static, with a weak reference, so a pending message does not keep the fragment alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<HdylPersonCollectionFragment> mFragment;

        public MyHandler(HdylPersonCollectionFragment fragment) {
            mFragment = new WeakReference<HdylPersonCollectionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HdylPersonCollectionFragment mHdylPersonCollectionFragment = mFragment.get();
            if (mHdylPersonCollectionFragment != null && !mHdylPersonCollectionFragment.isDetached()) {
                // Only what 1 triggers a reload; other message codes do nothing.
                switch (msg.what) {
                    case 1:
                        mHdylPersonCollectionFragment.lood();
                        break;
                }
            }
        }
    }
}
