/*
 * Runs a keyword search and shows the results under three tabs: songs, albums and programs. The
 * keyword comes from the saved state or the arguments, or from the search key on the soft
 * keyboard. Each search fires two POST requests: searchSong fills the song and album lists and
 * adds channel entries, and searchProgram appends pages of programs. Two completion flags block
 * overlapping searches, and notifyDataChanged redraws the checked tab once the other request has
 * also finished. Each tab switch rebuilds the RecyclerView's layout manager and adapter; the
 * program tab adds a load-more footer that pages through the search. Item clicks build an
 * HdylSplendid that is handed to the presenter.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.beltevik.R;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.GlideApp;
import com.beltevik.common.PlayerManager;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.json.JsonApi;
import com.beltevik.common.player.PlayPauseEvent;
import com.beltevik.common.player.ResetMediaEvent;
import com.beltevik.common.webapi.mediaiteminfo;
import com.beltevik.hdyl.bean.SearchSongBean;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.presenters.HdylMRLPresenter;
import com.beltevik.ui.recyclerview.SpacesItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.statistic.StatisticUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 新首页搜索
 */
public class HdylNewMediaSearchFragment extends HdylBaseFragment {
    /**
     * Shown instead of the list when the current tab has no rows; each show method sets its text
     * for that tab.
     */
    @BindView(R.id.hdyl_new_media_search_nodata)
    TextView tvNoData;

    /**
     * Set true in initView; the first successful program response is also passed through
     * parseJson, after which this turns false.
     */
    private boolean isFirstShow;
    /**
     * Added once in initView and kept across tab switches, because only the adapter and layout
     * manager are swapped.
     */
    private DividerItemDecoration mDividerItemDecoration;
    /**
     * Holds the adapter of the tab now shown; every show method replaces it, so onResume and the
     * play/pause event refresh whichever tab is visible.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter mResultAdapter;
    /**
     * Tab selector; its checked button decides which show method checkRadioGroup runs.
     */
    @BindView(R.id.hdyl_new_media_search_result_rg)
    RadioGroup mRadioGroup;
    @BindView(R.id.hdyl_new_media_search_recyclerview_result)
    RecyclerView mRecyclerViewResult;
    @BindView(R.id.hdyl_new_media_search_result_single)
    RadioButton rBtn_single;
    @BindView(R.id.hdyl_new_media_search_result_special)
    RadioButton rBtn_specical;
    @BindView(R.id.hdyl_new_media_search_result_program)
    RadioButton rBtn_program;
    @BindView(R.id.hdyl_new_media_search_edittext)
    EditText mEditText;
    @BindView(R.id.hdyl_new_media_search_tvresult)
    TextView tvResult;
    @BindView(R.id.hdyl_new_media_search_search)
    LinearLayout ll_search;
    @BindView(R.id.hdyl_new_media_search)
    ImageView iv_search;
    @BindView(R.id.hdyl_new_media_search_voice)
    ImageView ibtn_voice;

    /**
     * Song results. parseJson replaces this list with each parsed "song" array, and the song
     * adapter is bound to this list directly.
     */
    private ArrayList<mediaiteminfo> mSingleList;
    /**
     * Album results. parseJson replaces this list with each parsed "album" array; showSpecial
     * copies it into mSplendids.
     */
    private ArrayList<SearchSongBean> mSpecialList;
    /**
     * Shared backing list for the album and program adapters; showSpecial and showProgram clear it
     * and refill it from their own source list.
     */
    private ArrayList<SearchSongBean> mSplendids;
    /**
     * Program results. It collects "channel" entries from the song response plus each program
     * page, and is cleared before a new search because both sources only append.
     */
    private ArrayList<SearchSongBean> mProgramList;

    private SpacesItemDecoration mSpacesItemDecoration;
    /**
     * Created lazily on the first voice-button click and reused afterwards.
     */
    private HdylDialog mHdylDialog;
    private HdylMRLPresenter mHdylMRLPresenter;

    /**
     * Both flags start true so the first keyboard search is allowed. Each becomes false while its
     * request is in flight and true in its callback, whatever the status.
     */
    private boolean isSearchSongComplete = true;
    private boolean isSearchProgramComplete = true;
    /**
     * Next page for load-more. A page-1 search sets it to 2; each load-more sends the current
     * value and then increments it.
     */
    private int cur_page = 1;
    /**
     * Delays load-more requests; tied to the main looper because the fragment is created on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Number of "channel" entries from the last parsed response; added to searchProgramSize for
     * the program tab label.
     */
    private int programSize = 0;
    /**
     * Total from the "c" field of the latest program response; reset to 0 at the start of each
     * program callback.
     */
    private int searchProgramSize = 0;

    public HdylNewMediaSearchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hdyl_new_media_search;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        isFirstShow = true;
        mHdylMRLPresenter = new HdylMRLPresenter(mActivity);
        // Keeps the EditText from restoring its own text, so the keyword shown comes only from
        // loadData.
        mEditText.setSaveEnabled(false);

        // Inflated once and reused as the load-more footer each time showProgram rebuilds the
        // adapter. loading_text carries the state that onLoadMoreRequested checks.
        loading_view = LayoutInflater.from(mActivity).inflate(R.layout.default_loading, null, false);
        loading_text = (TextView) loading_view.findViewById(R.id.loading_text);
        mDividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        mRecyclerViewResult.addItemDecoration(mDividerItemDecoration);
        mSpacesItemDecoration = new SpacesItemDecoration(0, 5, 0, 5);
        mRecyclerViewResult.addItemDecoration(mSpacesItemDecoration);
        // The voice search container is made invisible rather than gone, so the layout keeps its
        // space, when common.isLowVersion() returns 6.
        if (6 == common.isLowVersion()) {
            ll_search.setVisibility(View.INVISIBLE);
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        if (isSearchSongComplete == true && isSearchProgramComplete == true) {
                            isSearchSongComplete = false;
                            isSearchProgramComplete = false;
                            // The program list is cleared because both parseJson and the page-1
                            // program callback append to it; the song and album lists need no
                            // clearing because parseJson replaces them.
                            if (mProgramList != null) {
                                mProgramList.clear();
                            }
                            searchSong(key);
                            searchProgram(key, 1);
                            // 隐藏键盘
                            hideIputKeyboard(mActivity);
                        } else {
                            common.shownote("请勿快速点击");
                        }
                    }
                }
                return false;
            }
        });
    }

    private TextView loading_text;

    @SuppressWarnings("unchecked")
    @Override
    public void loadData(Bundle savedInstanceState) {
        Bundle mBundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (mBundle != null) {
            mBundle.getString("json");
            String text = mBundle.getString("key");
            if (text != null) {
                SpannableString spannableString = new SpannableString("已为你找到“" + text + "”的相关内容");
                // The prefix "已为你找到“" is 6 characters, so the span starts at index 6 and covers
                // just the keyword. For example, the key "abc" gets the larger size and colour on
                // characters 6 to 9.
                spannableString.setSpan(new AbsoluteSizeSpan(36), 6, 6 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")),
                        6, 6 + text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvResult.setText(spannableString);
                mEditText.setText(text);
            }
            // Lists are created or emptied before the requests start, so results from a previous
            // keyword cannot mix into the new ones.
            if (mSplendids == null) {
                mSplendids = new ArrayList<>();
            } else {
                mSplendids.clear();
            }
            if (mSingleList == null) {
                mSingleList = new ArrayList<>();
            } else {
                mSingleList.clear();
            }
            if (mSpecialList == null) {
                mSpecialList = new ArrayList<>();
            } else {
                mSpecialList.clear();
            }
            if (mProgramList == null) {
                mProgramList = new ArrayList<>();
            } else {
                mProgramList.clear();
            }
            searchSong(text);
            searchProgram(text, 1);
            // Icons are loaded with the memory cache skipped and only the resource kept on disk.
            GlideApp.with(mActivity)
                    .asBitmap()
                    .load(R.drawable.ic_voice)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true)
                    .centerInside()
                    .into(ibtn_voice);
            GlideApp.with(mActivity)
                    .asBitmap()
                    .load(R.drawable.hdyl_plus3)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true)
                    .centerInside()
                    .into(iv_search);
            //检查分类状态
            checkRadioGroup();
        }
    }

    @OnClick({R.id.hdyl_new_media_main_back, R.id.hdyl_new_media_search_search, R.id.hdyl_new_media_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hdyl_new_media_main_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.hdyl_new_media_search_search:
                if (mHdylDialog == null) {
                    mHdylDialog = new HdylDialog(mActivity, null);
                }
                mHdylDialog.speechFindMusicNew(mHdylDialog);
                break;
            default:

                break;
        }
    }

    @OnCheckedChanged({R.id.hdyl_new_media_search_result_program, R.id.hdyl_new_media_search_result_single,
            R.id.hdyl_new_media_search_result_special})
    public void onCheckChange(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.hdyl_new_media_search_result_single:
                showSingle();
                break;
            case R.id.hdyl_new_media_search_result_special:
                showSpecial();
                break;
            case R.id.hdyl_new_media_search_result_program:
                showProgram();
                break;
            default:

                break;
        }
    }

    /**
     * Fills the lists from a response, updates the three tab labels with counts, and picks a tab.
     * Any parse or view error is caught and logged, leaving earlier state in place.
     */
    private void parseJson(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            if (jsonObject.has("song")) {
                // Assigns a fresh list instead of appending, so the song tab always reflects only
                // the latest response that contains "song".
                mSingleList = (ArrayList<mediaiteminfo>) JsonApi.getObject(jsonObject.getJSONArray("song").toString(), new TypeToken<ArrayList<mediaiteminfo>>() {}.getType());
                Log.d("mSingleList", mSingleList.toString() + "");
            }
            if (jsonObject.has("album")) {
                mSpecialList = (ArrayList<SearchSongBean>) JsonApi.getObject(jsonObject.getJSONArray("album").toString(), new TypeToken<ArrayList<SearchSongBean>>() {}.getType());
            }
            if (jsonObject.has("channel")) {
                if (mProgramList == null)
                    mProgramList = new ArrayList<>();
                // Channel entries are appended rather than replaced, which is why callers clear
                // mProgramList before a new keyword.
                ArrayList<SearchSongBean> list = (ArrayList<SearchSongBean>) JsonApi.getObject(jsonObject.getJSONArray("channel").toString(), new TypeToken<ArrayList<SearchSongBean>>() {}.getType());
                programSize = list.size();
                mProgramList.addAll(list);
            }

            if (rBtn_single != null)
                rBtn_single.setText("单曲（" + mSingleList.size() + "）");
            else
                Log.e(TAG, "parseJson: 1");
            if (rBtn_specical != null)
                rBtn_specical.setText("专辑（" + mSpecialList.size() + "）");
            else
                Log.e(TAG, "parseJson: 2");
            if (rBtn_program != null)
                rBtn_program.setText("节目（" + (programSize + searchProgramSize) + "）");
            else
                Log.e(TAG, "parseJson: 3");
            if (mRadioGroup != null) {
                // Clearing first makes the following check() fire onCheckedChanged even when the
                // same button was already selected, so the chosen tab is always rebuilt. Priority:
                // songs if any, else albums, else programs when their count is above 0, else songs
                // showing the empty note.
                mRadioGroup.clearCheck();
                if (mSingleList.isEmpty()) {
                    if (mSpecialList.isEmpty()) {
                        if (programSize + searchProgramSize > 0) {
                            mRadioGroup.check(rBtn_program.getId());
                        } else {
                            mRadioGroup.check(rBtn_single.getId());
                        }
                    } else {
                        mRadioGroup.check(rBtn_specical.getId());
                    }
                } else {
                    mRadioGroup.check(rBtn_single.getId());
                }
            }
            // Passing false means this came from the song side, so the tab is redrawn again only
            // if the program request has already finished.
            notifyDataChanged(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true)
    public void onPlayPauseEvent(PlayPauseEvent event) {
        if (event != null) {
            if (mResultAdapter != null) {
                mResultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the aggregate search. On success it clears the edit focus, parses songs, albums and
     * channels, and rewrites the header with the keyword. The completion flag is set before the
     * status check, so a failed request still unblocks the next search.
     */
    private void searchSong(String text) {
        RequestParams requestParams = new RequestParams("act", "search");
        requestParams.add("key", text);
        Net.post("http://sum.media-search.example/dev/search_new", requestParams, new NoParser(), new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                isSearchSongComplete = true;
                if (result.getStatus() == 1 && result.getResult() != null) {
                    if (mEditText != null) {
                        mEditText.clearFocus();
                    }
                    parseJson(result.getResult());
                    if (tvResult != null && text != null) {
                        SpannableString spannableString = new SpannableString("已为你找到“" + text + "”的相关内容");
                        spannableString.setSpan(new AbsoluteSizeSpan(36), 6, 6 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")),
                                6, 6 + text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvResult.setText(spannableString);
                    }
                }
            }
        }, "聚合搜索_单曲");
    }

    /**
     * Keyword of the latest program search. It is reused by load-more paging, by the result
     * highlighting and by onSaveInstanceState.
     */
    private String curSearchText;

    /**
     * Requests one page of program results and appends it to mProgramList. For page 1 it also
     * resets the paging counter, the footer text and the scroll position, so a new keyword starts
     * at the top. Responses without a "list" field are dropped after the counters are reset.
     */
    private void searchProgram(String text, final int page) {
        if (page == 1) {
            cur_page = 2;
        }
        curSearchText = text;
        RequestParams requestParams = new RequestParams("act", "search");
        requestParams.add("key", text).add("p", page);
        Net.post("http://sum.media-search.example/dev/sum", requestParams, new NoParser() {
        }, new Net.Callback<String>() {
            @Override
            public void callback(Result<String> result) {
                isSearchProgramComplete = true;
                // Reset before parsing, so a response without "c" contributes 0 to the program
                // label.
                searchProgramSize = 0;
                if (result.getStatus() == 1) {
                    String resultJson = result.getResult();
                    if (resultJson == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        if (!jsonObject.has("list")) {
                            return;
                        }
                        if (jsonObject.has("c")) {
                            searchProgramSize = jsonObject.getInt("c");
                        }
                        ArrayList<SearchSongBean> arrayList = (ArrayList<SearchSongBean>) JsonApi.getObject(
                                jsonObject.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<SearchSongBean>>() {}.getType());
                        if(arrayList==null)
                            arrayList = new ArrayList<>();
                        // When the list does not exist yet, it is created and the page-1 resets
                        // are skipped; loadData and initView normally create it first.
                        if (mProgramList == null) {
                            mProgramList = new ArrayList<>();
                        } else if (page == 1) {
                            if (loading_text != null) {
                                loading_text.setText("正在加载...");
                            }
                            firstItemPosition = 0;
                        }
                        Log.e(TAG, "callback: " + programSize + "---" + searchProgramSize);
                        if (rBtn_program != null) {
                            rBtn_program.setText("节目（" + (programSize + searchProgramSize) + "）");
                        } else {
                            Log.e(TAG, "callback: 3");
                        }
                        mProgramList.addAll(arrayList);
                        // Passing true means this came from the program side, so the tab is
                        // redrawn only once the song request has also finished. When the program
                        // tab is checked, that redraw rebuilds its adapter and restores
                        // firstItemPosition.
                        notifyDataChanged(true);
                        // An empty page sets the footer to the "no more data" text, which
                        // onLoadMoreRequested compares against to stop paging.
                        if (arrayList.size() == 0 && loading_text != null) {
                            loading_text.setText("没有更多数据了");
                        }
                        // The first program response is also run through parseJson, so its fields
                        // update the tab labels and the tab choice.
                        if(isFirstShow){
                            parseJson(result.getResult());
                            isFirstShow = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "聚合搜索_节目");
    }

    /**
     * Called from both request paths with a flag naming the caller. It redraws only when the other
     * request is complete, so the visible tab is rebuilt after the later of the two finishes.
     */
    private synchronized void notifyDataChanged(boolean self) {
        if (self) {
            if (isSearchSongComplete) {
                checkRadioGroup();
            }
        } else {
            if (isSearchProgramComplete) {
                checkRadioGroup();
            }
        }
    }

    /**
     * Rebuilds the view for the checked tab; with no button checked it leaves the list unchanged.
     */
    private void checkRadioGroup() {
        if (mRadioGroup != null) {
            switch (mRadioGroup.getCheckedRadioButtonId()) {
                case R.id.hdyl_new_media_search_result_program:
                    showProgram();
                    break;
                case R.id.hdyl_new_media_search_result_single:
                    showSingle();
                    break;
                case R.id.hdyl_new_media_search_result_special:
                    showSpecial();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Column header shown only on the song tab; the album and program tabs hide it.
     */
    @BindView(R.id.hdyl_new_media_search_single_header)
    View single_head;

    /**
     * Switches to a vertical list bound directly to mSingleList and removes the program tab's
     * scroll listener, so scrolling here does not overwrite the saved program position.
     */
    private void showSingle() {
        if (mRecyclerViewResult != null) {
            if (single_head != null)
                single_head.setVisibility(View.VISIBLE);
            mRecyclerViewResult.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            mResultAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<mediaiteminfo>(
                    mActivity, R.layout.recyclerview_item_newmedia_search_single, mSingleList) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, mediaiteminfo recommendBean, int position) {
                    ((ImageView) holder.getView(R.id.recyclerview_item_newmedia_search_iv)).setImageResource(R.drawable.hdyl_newmedia_search_play);

                    TextView tv_song = holder.getView(R.id.recyclerview_item_newmedia_search_song);
                    tv_song.setText(formatSearchResultText(recommendBean.name));
                    TextView tv_singer = holder.getView(R.id.recyclerview_item_newmedia_search_singer);
                    tv_singer.setText(formatSearchResultText(recommendBean.singer));

                    holder.setText(R.id.recyclerview_item_newmedia_search_source, recommendBean.desc);
                }

                @Override
                public void onViewHolderCreated(com.zhy.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                    AutoUtils.auto(itemView);
                }
            };
            mResultAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
                @Override
                public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Guards against stale positions when the list was replaced between the bind
                    // and the click.
                    if (mSingleList == null || mSingleList.isEmpty() || position < 0 || position >= mSingleList.size()) {
                        return;
                    }
                    HdylSplendid mSplendid = new HdylSplendid();
                    ArrayList<mediaiteminfo> list = new ArrayList<>();
                    // The whole song list is passed along with the clicked index, so the presenter
                    // receives the full list and the chosen index to start from.
                    mSplendid.setSumlist(mSingleList);
                    mSplendid.setChannelname(mSingleList.get(position).name);
                    mSplendid.setTitle(mEditText.getText().toString());
                    mSplendid.setSongid(position);
                    mSplendid.setType("8");
                    mSplendid.setCover("drawable/incar_media");
                    mHdylMRLPresenter.pickupInfomation(mSplendid, true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerViewResult.setOnScrollListener(null);
            mRecyclerViewResult.setAdapter(mResultAdapter);
            // Toggles between the empty-tab note and the list for this tab.
            if (mSingleList.size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("未找到相关单曲");
                mRecyclerViewResult.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                mRecyclerViewResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies albums into the shared mSplendids list, lays them out in a two-column grid, and
     * clears the scroll listener like the song tab.
     */
    private void showSpecial() {
        if (mRecyclerViewResult != null) {
            single_head.setVisibility(View.GONE);
            if (mSplendids == null) {
                mSplendids = new ArrayList<>();
            }
            mSplendids.clear();
            mSplendids.addAll(mSpecialList);
            mRecyclerViewResult.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
            mResultAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchSongBean>(mActivity,
                    R.layout.recyclerview_item_newmedia_search_specical, mSplendids) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, SearchSongBean searchSongBean, int position) {
                    GlideLoading.into(mActivity, UrlParse.Parse(searchSongBean.getArtistpic()), 0, 0, (ImageView) holder.getView(R.id.recyclerview_item_newmedia_search_cover), null);

                    TextView tv_album = holder.getView(R.id.recyclerview_item_newmedia_search_album);
                    tv_album.setText(formatSearchResultText(searchSongBean.getAlbumname()));

                    TextView tv_singer = holder.getView(R.id.recyclerview_item_newmedia_search_singer);
                    tv_singer.setText(formatSearchResultText("表演者：" + searchSongBean.getArtist()));
                    holder.setText(R.id.recyclerview_item_newmedia_search_source, "来源：" + searchSongBean.getRes_name());
                }

                @Override
                public void onViewHolderCreated(com.zhy.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                    AutoUtils.auto(itemView);
                }
            };
            mResultAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
                @Override
                public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position is used without a range check, unlike the other tabs.
                    SearchSongBean searchSongBean = mSplendids.get(position);
                    HdylSplendid mHdylSplendid = new HdylSplendid();
                    if (searchSongBean.getAlbumname() != null) {
                        String keyword = searchSongBean.getAlbumname();
                        // The server marks matched text with em tags; they are stripped so the
                        // channel name and title carry plain text. Both branches then set the same
                        // two fields.
                        if (keyword.contains("<em>")) {
                            keyword = keyword.replace("<em>", "").replace("</em>", "");
                            mHdylSplendid.setChannelname(keyword);
                            mHdylSplendid.setTitle(keyword);
                        } else {
                            mHdylSplendid.setChannelname(keyword);
                            mHdylSplendid.setTitle(keyword);
                        }
                    }
                    mHdylSplendid.setRes(searchSongBean.getRes());
                    mHdylSplendid.setType("9");
                    // The album id is used as both the item id and the link id, with type "9".
                    mHdylSplendid.setId(searchSongBean.getAlbumid());
                    mHdylSplendid.setLink_id(searchSongBean.getAlbumid());
                    mHdylSplendid.setCover(searchSongBean.getArtistpic());
                    mHdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerViewResult.setOnScrollListener(null);
            mRecyclerViewResult.setAdapter(mResultAdapter);
            if (mSplendids.size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("未找到相关专辑");
                mRecyclerViewResult.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                mRecyclerViewResult.setVisibility(View.VISIBLE);
            }
        }
    }

    private View loading_view;

    /**
     * First visible program row, recorded when the scroll state changes and restored whenever
     * showProgram rebuilds the adapter, so appending a page keeps the user's place. A page-1
     * search resets it to 0.
     */
    private int firstItemPosition;

    /**
     * Builds the program grid from a copy of mProgramList, wraps the adapter in a load-more footer
     * that requests the next page, and tracks the scroll position. Each appended page comes back
     * through notifyDataChanged and rebuilds this whole view.
     */
    private void showProgram() {
        if (mRecyclerViewResult != null) {
            single_head.setVisibility(View.GONE);
            if (mSplendids == null) {
                mSplendids = new ArrayList<>();
            }
            if (mProgramList == null) {
                mProgramList = new ArrayList<>();
            }
            mSplendids.clear();
            mSplendids.addAll(mProgramList);
            mRecyclerViewResult.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
            mResultAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchSongBean>(mActivity,
                    R.layout.recyclerview_item_newmedia_search_program, mSplendids) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, SearchSongBean searchSongBean, int position) {
                    GlideLoading.into(mActivity, UrlParse.Parse(searchSongBean.getCover()), 0, 0, (ImageView) holder.getView(R.id.recyclerview_item_newmedia_search_cover), null);
                    TextView tv_album = holder.getView(R.id.recyclerview_item_newmedia_search_album);
                    tv_album.setText(formatSearchResultText(searchSongBean.getTitle()));
                    holder.setText(R.id.recyclerview_item_newmedia_search_source, "来源：" + searchSongBean.getRes_name());
                }

                @Override
                public void onViewHolderCreated(com.zhy.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                    super.onViewHolderCreated(holder, itemView);
                    AutoUtils.auto(itemView);
                }
            };
            mResultAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
                @Override
                public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Rejects positions outside mSplendids, for example a click on the load-more
                    // footer row, whose position equals the list size.
                    if (position < 0 || mSplendids == null || mSplendids.isEmpty() || mSplendids.size() <= position) {
                        return;
                    }
                    SearchSongBean mBean = mSplendids.get(position);
                    HdylSplendid mHdylSplendid = new HdylSplendid();
                    if (mHdylMRLPresenter == null) {
                        mHdylMRLPresenter = new HdylMRLPresenter(mActivity);
                    }
                    StatisticUtils.setRes(StatisticUtils.RES_SEARCH);
                    // Items whose res equals "xingle" are sent with type "1" and all others with
                    // type "7"; the remaining fields are the same in both branches.
                    if ("xingle".equals(mBean.getRes())) {
                        mHdylSplendid.setType("1");
                        mHdylSplendid.setLink_id(mBean.getId());
                        mHdylSplendid.setTitle(mBean.getTitle());
                        mHdylSplendid.setCover(mBean.getCover());
                        mHdylSplendid.setRes(mBean.getRes());
                        mHdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                    } else {
                        mHdylSplendid.setType("7");
                        mHdylSplendid.setLink_id(mBean.getId());
                        mHdylSplendid.setTitle(mBean.getTitle());
                        mHdylSplendid.setCover(mBean.getCover());
                        mHdylSplendid.setRes(mBean.getRes());
                        mHdylMRLPresenter.pickupInfomation(mHdylSplendid, true);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(mResultAdapter);
            loadMoreWrapper.setLoadMoreView(loading_view);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Paging stops once the footer shows "no more data". Otherwise the next page
                    // is requested after 500 ms, and cur_page is read and incremented inside the
                    // delayed task. For example, after the first search cur_page is 2, so this
                    // sends p=2 and leaves 3.
                    if (!"没有更多数据了".equals(loading_text.getText()) && mHandler != null) {
                        // 等待0.5秒，进行新数据获取
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchProgram(curSearchText, cur_page);
                                cur_page++;
                            }
                        }, 500);
                    }
                }
            });
            mRecyclerViewResult.setAdapter(loadMoreWrapper);
            mRecyclerViewResult.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast holds because showProgram always installs a GridLayoutManager
                    // before adding this listener.
                    GridLayoutManager linearManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            });
            // Restores the recorded row after the rebuild; it is 0 after a page-1 search.
            mRecyclerViewResult.scrollToPosition(firstItemPosition);
            if (mSplendids.size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("未找到相关节目");
                mRecyclerViewResult.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
                mRecyclerViewResult.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Turns a result string into styled text. When it holds both em tags, the tags are removed and
     * the enclosed text is coloured. Otherwise the first occurrence of curSearchText is coloured.
     * Null gives an empty string. With no current keyword the text is returned unstyled, tags
     * included. With "<em>" but no "</em>" the tags stay in place. On any error the tags are
     * stripped and no style is applied.
     */
    private SpannableString formatSearchResultText(String text) {
        SpannableString mSpannableString;
        try {
            if (text == null) {
                mSpannableString = new SpannableString("");
            } else {
                mSpannableString = new SpannableString(text);
                if (curSearchText != null) {
                    int emStartIndex = text.indexOf("<em>");
                    if (emStartIndex != -1) {
                        int emEndIndex = text.indexOf("</em>");
                        if (emEndIndex != -1) {
                            text = text.replace("<em>", "").replace("</em>", "");
                            mSpannableString = new SpannableString(text);
                            // 去掉标签后结束位置前移 "<em>" 的长度
                            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")), emStartIndex, emEndIndex - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        int startIndex = text.indexOf(curSearchText);
                        if (startIndex != -1) {
                            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6006a")), startIndex, startIndex + curSearchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableString = new SpannableString(text != null ? text.replace("<em>", "").replace("</em>", "") : "");
        }
        return mSpannableString;
    }

    /*隐藏当前的键盘*/
    public void hideIputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager mInputKeyBoard = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            if (mInputKeyBoard != null) {
                mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * The bundle is read in loadData; its "key" string is the keyword to search and show.
     */
    public static HdylNewMediaSearchFragment newInstance(Bundle bundle) {
        HdylNewMediaSearchFragment fragment = new HdylNewMediaSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key", curSearchText);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResultAdapter != null) {
            mResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
