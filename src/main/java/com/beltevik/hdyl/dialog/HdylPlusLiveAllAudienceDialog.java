/*
 * Shows a centered dialog with two switchable views of viewers. One is a six-column grid of
 * avatars and names backed by allAudience. The other is a two-column list with avatar, name and
 * coin value backed by mData. A RadioGroup swaps which view is visible and rebuilds the adapter of
 * the view it shows. Tapping an entry in either view dismisses this dialog, posts a getinfo_new
 * request for that user's uid, and on success opens an HdylDialog profile whose first button
 * toggles the concern state through BaseChatHelper. Callers construct it and then call showDialog,
 * and dismissing may clear mData.
 */
package com.beltevik.hdyl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.activity.ScanCodeDialogActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.ObjectParser;
import com.beltevik.common.GlideApp;
import com.beltevik.common.UrlParse;
import com.beltevik.common.common;
import com.beltevik.common.httpcore.TextUtils;
import com.beltevik.hdyl.utils.HdylDialog;
import com.beltevik.hdyl.utils.NoDoubleClickListener;
import com.beltevik.hdyl.utils.NoDoubleItemClickListener;
import com.beltevik.hdyl.utils.NoDoubleListItemClickListener;
import com.beltevik.main.InCarApplication;
import com.beltevik.model.LiveInfoJson;
import com.beltevik.presenters.BaseChatHelper;
import com.beltevik.ui.CircleImageView;
import com.beltevik.ui.recyclerview.DividerLineItemDecoration;
import com.beltevik.util.GlideLoading;
import com.beltevik.util.PreferenceUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HdylPlusLiveAllAudienceDialog {
    private GridView mGridView;
    /**
     * Source for the grid view and its adapter; a null list leaves the grid unpopulated at first
     * and gives the adapter a count of zero.
     */
    private final List<LiveInfoJson> allAudience;
    /**
     * Source for the list view; it is the same list object the caller passed in, so clearing it on
     * dismiss empties the caller's list as well.
     */
    private final List<LiveInfoJson> mData;
    private CommonAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Kept so the previous divider can be removed before a new one is added when the list tab is
     * checked again.
     */
    private DividerLineItemDecoration dividerDecoration;
    private final Context context;
    /**
     * Supplied by the caller and filled with this class's content view; set to null once
     * dismissed.
     */
    private Dialog dialog;
    /**
     * Recreated on every grid build and dropped on dismiss.
     */
    private MyGridAdapter myGridAdapter;
    /**
     * Most recent profile dialog; the click listeners read its views through this field, and each
     * new one is built with the previous instance passed in.
     */
    private HdylDialog hdylDialog;
    /**
     * Used only to send concern changes made from the profile dialogs.
     */
    private final BaseChatHelper mBaseChatHelper;

    public HdylPlusLiveAllAudienceDialog(Context context, Dialog dialog, List<LiveInfoJson> allAudience, BaseChatHelper mBaseChatHelper, List<LiveInfoJson> mData) {
        this.context = context;
        this.dialog = dialog;
        this.allAudience = allAudience;
        this.mBaseChatHelper = mBaseChatHelper;
        this.mData = mData;
    }

    /**
     * Sizes the content to fixed fractions of the screen, width 1502/2048 and height 950/1200,
     * using integer math with the multiplication first; for a 1024x600 screen that gives
     * 1024*1502/2048 = 751 by 600*950/1200 = 475 pixels.
     */
    public void showDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.hdyl_plus_live_allaudience_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(common.screenWidth * 1502 / 2048, common.screenHeight * 950 / 1200);
        layoutParams.gravity = Gravity.CENTER;
        dialog.addContentView(dialogView, layoutParams);
        dialog.setCancelable(true);
        // Show is skipped while the activity is finishing; the cast means context must be an
        // Activity.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        // Views are wired after the content view is attached, so they exist even when show was
        // skipped.
        initView(dialogView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogs) {
                // mData is cleared only when both lists were supplied; then the grid adapter and
                // dialog references are dropped and Glide's memory cache is emptied so loaded
                // avatars are released.
                if (allAudience != null && mData != null) {
                    mData.clear();
                }
                myGridAdapter = null;
                dialogs.dismiss();
                dialog = null;
                GlideApp.get(context).clearMemory();
            }
        });
    }

    /**
     * Starts with the grid visible and the list hidden; the grid is populated only when
     * allAudience is non-null.
     */
    private void initView(View dialogView) {
        RadioGroup mRadioGroup = dialogView.findViewById(R.id.radiogroup_allaudience);
        mGridView = dialogView.findViewById(R.id.gridView_allaudience_dialog);
        mRecyclerView = dialogView.findViewById(R.id.recyclerview_allaudience_dialog);
        mGridView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        if (allAudience != null) {
            initGv(mGridView, context);
        }
        // Each tab switch swaps the visibility of the two views; the list side rebuilds its layout
        // manager, divider and adapter every time, while the grid side rebuilds its adapter.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.tv_offerList:
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(layoutManager);
                        // Without removing the old decoration, each return to this tab would stack
                        // another divider on the RecyclerView.
                        if (dividerDecoration != null) {
                            mRecyclerView.removeItemDecoration(dividerDecoration);
                        }
                        dividerDecoration = new DividerLineItemDecoration(context, 1);
                        mRecyclerView.addItemDecoration(dividerDecoration);
                        // The adapter reads mData directly, so the list shows whatever the caller
                        // placed there when rows are bound.
                        adapter = new CommonAdapter<LiveInfoJson>(context, R.layout.offerlist_dialog_item, mData) {
                            @Override
                            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, LiveInfoJson liveInfoJson, int position) {
                                ImageView image = (ImageView) holder.getView(R.id.allaudience_dialog_item_name_head);
                                if (liveInfoJson.getHead() == null) {
                                    GlideLoading.into(mContext, R.drawable.iv_load, 0, 0, image, null);
                                } else {
                                    GlideLoading.into(mContext, UrlParse.Parse(liveInfoJson.getHead()), 0, 0, image, null);
                                }
                                if (liveInfoJson.getNick() == null) {
                                    holder.setText(R.id.allaudience_dialog_item_name, mContext.getString(R.string.InOrderTo));
                                } else {
                                    holder.setText(R.id.allaudience_dialog_item_name, liveInfoJson.getNick());
                                }
                                if (liveInfoJson.getCoin() == null) {
                                    holder.setText(R.id.allaudience_dialog_item_offer, mContext.getString(R.string.zero));
                                } else {
                                    holder.setText(R.id.allaudience_dialog_item_offer, liveInfoJson.getCoin() + "贡献值");
                                }
                            }

                            @Override
                            public void onViewHolderCreated(com.zhy.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                                super.onViewHolderCreated(holder, itemView);
                                // Scales the newly created row's dimensions to the screen through
                                // AutoUtils.
                                AutoUtils.autoSize(itemView);
                            }
                        };
                        // The click listener is attached after the adapter is set; both are
                        // replaced each time this tab is checked.
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
                            @Override
                            public void onNoDoubleItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                                // Guards against a position outside mData and against a missing
                                // uid, since the uid is what the request targets; if any check
                                // fails the tap does nothing and the dialog stays open.
                                if (mData != null && !mData.isEmpty() && mData.size() > position && position >= 0
                                        && (mData.get(position).getUid() != null)) {
                                    // This dialog closes before the request is sent, so the
                                    // profile dialog opens on its own once the reply arrives.
                                    dialog.dismiss();
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.add("act", "getinfo_new");
                                    requestParams.add("to", mData.get(position).getUid());
                                    //传递坐标位置
                                    if (!(InCarApplication.myLongitude == 0.0) && !(InCarApplication.myLatitude == 0.0)) {
                                        // Reached only when both coordinates are nonzero; if
                                        // either is exactly 0.0, neither is added to the request.
                                        requestParams.add("lng", InCarApplication.myLongitude);
                                        requestParams.add("lat", InCarApplication.myLatitude);
                                    }
                                    Net.post("http://api.example//hdylv2_4/chat", requestParams, new ObjectParser<LiveInfoJson>("info") {
                                    }, new Net.Callback<LiveInfoJson>() {
                                        @Override
                                        public void callback(Result<LiveInfoJson> result) {
                                            // Only a status of 1 with a non-null info object opens
                                            // the profile; any other reply is ignored without
                                            // feedback.
                                            if (result.getStatus() == 1) {
                                                final LiveInfoJson info = result.getResult();
                                                if (info != null) {
                                                    // A new HdylDialog replaces the field on each reply
                                                    // and receives the previous instance as its second
                                                    // argument.
                                                    hdylDialog = new HdylDialog(context, hdylDialog);
                                                    hdylDialog.showLiveAudience(context, hdylDialog, info, new NoDoubleClickListener() {
                                                        @Override
                                                        public void onNoDoubleClick(View v) {
                                                            // With no stored accountToken, the user is sent to
                                                            // ScanCodeDialogActivity for a result with request
                                                            // code 1 and a flag marking this caller, and the
                                                            // concern state is left unchanged.
                                                            if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "accountToken", null))) {
                                                                Intent intent = new Intent(context, ScanCodeDialogActivity.class);
                                                                intent.putExtra("isFromPlusILiveActivity", true);
                                                                ((Activity) context).startActivityForResult(intent, 1);
                                                            } else {
                                                                final String concern = info.getConcern();
                                                                // A concern of "1" or "2" sends getaddConcerns with
                                                                // 0, resets the local value to "0" and shows the
                                                                // follow label with its icon. Any other value sends
                                                                // 1, sets "1" and shows the cancel label with the
                                                                // icon hidden. The local value is updated in place,
                                                                // so the next tap takes the other branch.
                                                                if (concern.equals("1") || concern.equals("2")) {
                                                                    mBaseChatHelper.getaddConcerns(info, 0);
                                                                    info.setConcern("0");
                                                                    ((TextView) hdylDialog.findViewById(R.id.tv_audience_focus2)).setText("关注");
                                                                    hdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.VISIBLE);
                                                                } else {
                                                                    mBaseChatHelper.getaddConcerns(info, 1);
                                                                    info.setConcern("1");
                                                                    ((TextView) hdylDialog.findViewById(R.id.tv_audience_focus2)).setText("取消关注");
                                                                    hdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    }, new NoDoubleClickListener() {
                                                        // The second listener only closes the profile
                                                        // dialog.
                                                        @Override
                                                        public void onNoDoubleClick(View v) {
                                                            hdylDialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }, "getinfo_new");
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Long presses are not consumed.
                                return false;
                            }
                        });
                        break;
                    case R.id.tv_onlineAudience:
                        // Switching back rebuilds the grid adapter; unlike the first build, this
                        // runs even when allAudience is null, where the adapter reports zero
                        // items.
                        mGridView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        initGv(mGridView, context);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Applies fixed padding and spacing, six stretched columns, and a transparent selector so taps
     * show no highlight, then attaches a fresh MyGridAdapter over allAudience.
     */
    private void initGv(GridView gv, final Context context) {
        gv.setPadding(9, 10, 9, 10);
        gv.setNumColumns(6);
        gv.setHorizontalSpacing(16);
        gv.setVerticalSpacing(20);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setGravity(Gravity.CENTER);
        gv.setClickable(true);
        gv.setFocusable(true);
        gv.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myGridAdapter = new MyGridAdapter();
        gv.setAdapter(myGridAdapter);
        gv.setOnItemClickListener(new NoDoubleListItemClickListener(1000) {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap dismisses this dialog and then requests the tapped viewer's profile,
                // indexing allAudience by the adapter position, which matches the adapter's own
                // ordering.
                dialog.dismiss();
                RequestParams requestParams = new RequestParams();
                requestParams.add("act", "getinfo_new");
                requestParams.add("to", allAudience.get(position).getUid());
                //传递坐标位置
                if (!(InCarApplication.myLongitude == 0.0) && !(InCarApplication.myLatitude == 0.0)) {
                    requestParams.add("lng", InCarApplication.myLongitude);
                    requestParams.add("lat", InCarApplication.myLatitude);
                }
                Net.post("http://api.example//hdylv2_4/chat", requestParams, new ObjectParser<LiveInfoJson>("info") {
                }, new Net.Callback<LiveInfoJson>() {
                    @Override
                    public void callback(Result<LiveInfoJson> result) {
                        // Same reply handling as the list view: only status 1 with a non-null
                        // result builds and shows a new profile dialog.
                        if (result.getStatus() == 1) {
                            final LiveInfoJson info = result.getResult();
                            if (info != null) {
                                hdylDialog = new HdylDialog(context, hdylDialog);
                                hdylDialog.showLiveAudience(context, hdylDialog, info, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // Same login check as the list view: with no token the
                                        // user is sent to ScanCodeDialogActivity for a result
                                        // instead of toggling.
                                        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "accountToken", null))) {
                                            Intent intent = new Intent(context, ScanCodeDialogActivity.class);
                                            intent.putExtra("isFromPlusILiveActivity", true);
                                            ((Activity) context).startActivityForResult(intent, 1);
                                        } else {
                                            final String concern = info.getConcern();
                                            // Toggles the concern state as in the list view,
                                            // updating the stored value and the profile dialog's
                                            // label and icon.
                                            if (concern.equals("1") || concern.equals("2")) {
                                                mBaseChatHelper.getaddConcerns(info, 0);
                                                info.setConcern("0");
                                                ((TextView) hdylDialog.findViewById(R.id.tv_audience_focus2)).setText("关注");
                                                hdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.VISIBLE);
                                            } else {
                                                mBaseChatHelper.getaddConcerns(info, 1);
                                                info.setConcern("1");
                                                ((TextView) hdylDialog.findViewById(R.id.tv_audience_focus2)).setText("取消关注");
                                                hdylDialog.findViewById(R.id.iv_audience_focus2).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        hdylDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }, "获取用户信息");
            }
        });
    }

    /**
     * Binds allAudience to the grid by position, with item ids equal to positions and a count of
     * zero when the list is null.
     */
    public class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allAudience == null ? 0 : allAudience.size();
        }

        @Override
        public Object getItem(int position) {
            return allAudience.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its cached views when one is given, so inflation and view
            // lookups happen once per row view.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.allaudience_dialog_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageHead = (CircleImageView) convertView.findViewById(R.id.allaudience_dialog_item_name_head);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.allaudience_dialog_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final LiveInfoJson liveInfoJson = allAudience.get(position);
            GlideLoading.into(context, UrlParse.Parse(liveInfoJson.getHead()), R.drawable.iv_load, R.drawable.plus_person_error_default, viewHolder.imageHead, null);
            // A nick equal to the literal text "null" is shown as fixed text; every other value is
            // shown as given.
            if ("null".equals(liveInfoJson.getNick())) {
                viewHolder.tvName.setText("测试");
            } else {
                viewHolder.tvName.setText(liveInfoJson.getNick());
            }
            return convertView;
        }

        /**
         * Holds the row's two views and is stored in the row's tag for reuse.
         */
        class ViewHolder {
            CircleImageView imageHead;
            TextView tvName;
        }
    }
}
