/*
 * Shows one album picked from search results. A header with cover, album name, performer and
 * source comes from the SearchSongBean in the arguments, and below it is a list of the album's
 * songs fetched from the search service. loadData reads the arguments, starts the request, fills
 * the header and builds the adapter over mAlbumList. The network callback refills that same list
 * and switches between the list and a no-data message. Row play icons depend on selectedId and
 * PlayerManager's state, so play/pause events and onResume rebind every row.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ListParser;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.hdyl.bean.SearchSongBean;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.util.GlideLoading;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class HdylNewMediaAlbumFragment extends HdylBaseFragment {
    @BindView(R.id.hdyl_new_media_searchalbum)
    RecyclerView mRecyclerView;
    @BindView(R.id.newmedia_searchalnum_cover)
    ImageView album_cover;
    @BindView(R.id.newmedia_searchalnum_album)
    TextView album_title;
    @BindView(R.id.hdyl_new_media_search_nodata)
    TextView tvNoData;
    @BindView(R.id.newmedia_searchalnum_singer)
    TextView album_singer;
    @BindView(R.id.newmedia_searchalnum_source)
    TextView album_source;
    private CommonAdapter mAlbumAdapter;
    private ArrayList<SearchSongBean> mAlbumList;
    /**
     * Created once and kept, so running loadData again on the same instance does not add a second
     * divider to the RecyclerView.
     */
    private DividerItemDecoration mDividerItemDecoration;
    /**
     * Song id of the one row that may show the pause icon; compared against each row in convert.
     */
    private String selectedId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_media_album;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        mAlbumList = new ArrayList<>();
        // The arguments must hold the search text under "key" and the album's SearchSongBean under
        // "list"; the bean must be non-null, since getAlbumInfo and the header lines read from it.
        Bundle mBundle = getArguments();
        // Assigned before any header text is formatted, because formatResultText highlights
        // nothing while curSearchText is null.
        curSearchText = mBundle.getString("key");
        SearchSongBean mSongBean = (SearchSongBean) mBundle.getSerializable("list");
        // The request starts before the adapter exists; its callback null-checks mAlbumAdapter and
        // fills mAlbumList, which is already allocated above.
        getAlbumInfo(mSongBean);
        if (null != mSongBean) {
            GlideLoading.into(mActivity, UrlParse.Parse(mSongBean.getArtistpic()), 0, 0, album_cover, null);
        } else {
            album_cover.setVisibility(View.INVISIBLE);
        }
        album_title.setText(formatResultText(mSongBean.getAlbumname()));
        album_singer.setText(formatResultText("表演者：" + mSongBean.getArtist()));
        album_source.setText("来源：" + mSongBean.getRes_name());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        if (mDividerItemDecoration == null) {
            mDividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(mDividerItemDecoration);
        }
        mAlbumAdapter = new CommonAdapter<SearchSongBean>(mActivity, R.layout.recyclerview_item_newmedia_search_single, mAlbumList) {
            @Override
            protected void convert(ViewHolder holder, SearchSongBean searchSongBean, int position) {
                ImageView play = (ImageView) holder.getView(R.id.recyclerview_item_newmedia_search_iv);
                // Pause shows only on the row matching selectedId and only while PlayerManager
                // reports playing; every other row is set back to play because recycled holders
                // may still carry an old icon.
                if (searchSongBean.getSongid().equals(selectedId)){
                    if (PlayerManager.isPlaying()){
                        play.setImageResource(R.drawable.hdyl_newmedia_search_pause);
                    }else {
                        play.setImageResource(R.drawable.hdyl_newmedia_search_play);
                    }
                }else {
                    play.setImageResource(R.drawable.hdyl_newmedia_search_play);
                }

                TextView tv_song = (TextView) holder.getView(R.id.recyclerview_item_newmedia_search_song);
                tv_song.setText(formatResultText(searchSongBean.getSongname()));
                TextView tv_singer = (TextView) holder.getView(R.id.recyclerview_item_newmedia_search_singer);
                tv_singer.setText(formatResultText(searchSongBean.getArtist()));
                holder.setText(R.id.recyclerview_item_newmedia_search_source, searchSongBean.getRes_name());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
                AutoUtils.auto(itemView);
            }
        };
        // A tap only logs the song, and a long press is not consumed.
        mAlbumAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Log.e(TAG, "onItemClick: " + mAlbumList.get(position));
            }
        });
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    private String curSearchText;

    /**
     * Null text gives an empty string, and with no search text the text is returned as is, tags
     * included. If both <em> and </em> occur, every tag is stripped and the range of the first
     * pair is coloured; otherwise the first case-sensitive occurrence of curSearchText is
     * coloured. Any exception, such as a bad span range, yields an empty string.
     */
    private SpannableString formatResultText(String text) {
        SpannableString mString = null;
        try {
            if (text == null) {
                mString = new SpannableString("");
            } else {
                mString = new SpannableString(text);
                if (curSearchText != null) {
                    int indexStart = text.indexOf("<em>");
                    if (indexStart != -1) {
                        int indexEnd = text.indexOf("</em>");
                        if (indexEnd != -1) {
                            // Example: "a<em>bc</em>d" gives indexStart 1 and indexEnd 7; after
                            // stripping, "abcd" remains and the span runs from 1 to 7 - 4 = 3,
                            // covering "bc", since the removed four-character "<em>" preceded the
                            // closing tag.
                            text = text.replace("<em>", "").replace("</em>", "");
                            mString = new SpannableString(text);
                            mString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")), indexStart, indexEnd - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        // Example: text "hello world" with search "wor" colours indexes 6 to 9.
                        int matchStart = text.indexOf(curSearchText);
                        if (matchStart != -1) {
                            int matchEnd = matchStart + curSearchText.length();
                            mString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            mString = new SpannableString("");
        }

        return mString;
    }

    @OnClick(R.id.newmedia_searchalnum_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newmedia_searchalnum_back:
                getFragmentManager().popBackStack();
                break;
            default:
        }
    }

    private void getAlbumInfo(SearchSongBean mSongBean) {
        // Asks for every song of the album identified by the bean's albumid and res; the parser
        // reads the response's "song" array.
        RequestParams params = new RequestParams("act", "getAlbumSong");
        params.add("albumid", mSongBean.getAlbumid())
                .add("res", mSongBean.getRes());
        Net.post("http://sum.media.example/dev/search", params, new ListParser<SearchSongBean>("song") {
        }, new Net.Callback<List<SearchSongBean>>() {

            @Override
            public void callback(Result<List<SearchSongBean>> result) {
                // Any status other than 1 leaves the list and the views untouched.
                if (result.getStatus() == 1) {
                    if (mAlbumList == null) {
                        mAlbumList = new ArrayList<>();
                    }
                    // Refilled in place rather than replaced so the adapter, built around this
                    // same list instance, sees the new songs.
                    mAlbumList.clear();
                    mAlbumList.addAll(result.getResult());
                    if (mAlbumList.size() <= 0){
                        // View fields can be null once the binding has cleared them; this check
                        // then skips the visibility changes.
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("未找到相关专辑内容");
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }else {
                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mAlbumAdapter != null) {
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                }

            }
        }, "聚合搜索_专辑");

    }

    /**
     * Sticky, so the latest PlayPauseEvent may also arrive when the fragment registers in
     * onAttach, before loadData builds the adapter; the null check covers that. Rebinding all rows
     * redraws the icons, while isPlaying is only logged.
     */
    @Subscribe(sticky = true)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event != null) {
            Log.d(TAG, "onPlayPauseEvent: event=" + event.isPlaying);
            if (mAlbumAdapter!=null){
                mAlbumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        // Playback may have changed while the fragment was hidden, so rows are rebound to refresh
        // their icons.
        super.onResume();
        if (mAlbumAdapter!=null){
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    public static HdylNewMediaAlbumFragment newInstance(Bundle bundle) {
        HdylNewMediaAlbumFragment mFragment = new HdylNewMediaAlbumFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so events reach this fragment only while it is
        // attached.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (PlayerManager.isPlaying()) {
            HermesEventBus.getDefault().post(new ResetMediaEvent(false));
        }
    }

}
