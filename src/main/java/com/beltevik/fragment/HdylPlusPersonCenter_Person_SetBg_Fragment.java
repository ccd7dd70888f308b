/*
 * Lets the user choose a profile background from the eight images in Hdyl.bigbacklist, or open a
 * custom-image flow. onCreateView inflates the layout, initView wires the custom tile, and
 * initData loads each image into its tile, hides that tile's spinner once the image is ready, and
 * highlights the tile that matches the user's current background. Tapping an image tile highlights
 * it and calls setCover, which sends the file name of the image URL to the server. The response
 * stores the URL locally on success and finishes the activity in every case. Hdyl.isShowBg acts as
 * a shared gate, so only one save request is in flight at a time.
 */
package com.beltevik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenter_Person_PictureSettingActivity;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;
import com.beltevik.common.UrlParse;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;
import com.beltevik.uinew.QMUILoadingView;
import com.beltevik.util.GlideLoading;

import java.util.ArrayList;

public class HdylPlusPersonCenter_Person_SetBg_Fragment extends Fragment {

    /**
     * Set by a cast in onAttach, so any host other than
     * HdylPlusPersonCenter_Person_PictureSettingActivity causes a ClassCastException.
     */
    private HdylPlusPersonCenter_Person_PictureSettingActivity mActivity;
    private MyClickListener myClickListener;
    private View view;
    /**
     * Index of the highlighted tile in bgIds and list; -1 means no tile is highlighted.
     */
    private int selectPosition=-1;
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Frame views in the same order as the tiles, so index i in ids, bgIds and list refers to the
     * same background.
     */
    private int[] bgIds;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HdylPlusPersonCenter_Person_PictureSettingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hdyl_plus_person_center_person_set_bg,container,false);
        ImageView custom=view.findViewById(R.id.custom);
        com.beltevik.util.GlideLoading.into(mActivity,R.drawable.hdyl_add,0,0,custom,null);
        initView();
        initData();
        return view;
    }

    private void initView(){
        myClickListener=new MyClickListener();
        // iv_head9 is the custom-image entry and is wired here on its own, while the image tiles
        // are wired in initData.
        view.findViewById(R.id.iv_head9).setOnClickListener(myClickListener);
    }

    private void initData(){
        int[] ids={R.id.iv_head1,R.id.iv_head2,R.id.iv_head3,R.id.iv_head4,R.id.iv_head5,R.id.iv_head6,R.id.iv_head7,R.id.iv_head8};
        bgIds=new int[]{R.id.iv_head1_bg,R.id.iv_head2_bg,R.id.iv_head3_bg,R.id.iv_head4_bg,R.id.iv_head5_bg,R.id.iv_head6_bg,R.id.iv_head7_bg,R.id.iv_head8_bg};
        int[] loading={R.id.iv_loading1,R.id.iv_loading2,R.id.iv_loading3,R.id.iv_loading4,R.id.iv_loading5,R.id.iv_loading6,R.id.iv_loading7,R.id.iv_loading8,R.id.iv_loading8};
        // When bigbacklist is null, no image tile gets an image or a listener, so only the custom
        // entry responds.
        list=Hdyl.bigbacklist;
        if (list!=null){
            for (int i=0;i<ids.length;i++){
                final QMUILoadingView loadingView= view.findViewById(loading[i]);
                view.findViewById(ids[i]).setOnClickListener(myClickListener);
                // Each callback captures its own loadingView, so a finished image hides only its
                // own tile's spinner.
                GlideLoading.into(this, UrlParse.Parse(list.get(i)),0,0,(ImageView) view.findViewById(ids[i]),new GlideLoading.onRefreshListen() {
                    @Override
                    public void onImageRefreshListen(Bitmap bitmap) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
                // A tile matching the stored background is highlighted without a request being
                // sent, unlike a tap, which goes through setBg.
                if(Myself.get().getBg().equals(list.get(i))){
                    markSelected(i);
                }
            }
        }
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Image tiles map to indexes 0 to 7, and iv_head9 asks the activity for its
            // custom-image screen with code 3.
            switch (view.getId()){
                case R.id.iv_head1:
                    setBg(0);
                    break;
                case R.id.iv_head2:
                    setBg(1);
                    break;
                case R.id.iv_head3:
                    setBg(2);
                    break;
                case R.id.iv_head4:
                    setBg(3);
                    break;
                case R.id.iv_head5:
                    setBg(4);
                    break;
                case R.id.iv_head6:
                    setBg(5);
                    break;
                case R.id.iv_head7:
                    setBg(6);
                    break;
                case R.id.iv_head8:
                    setBg(7);
                    break;
                case R.id.iv_head10:
                    setBg(9);
                    break;
                case R.id.iv_head11:
                    setBg(10);
                    break;
                case R.id.iv_head12:
                    setBg(11);
                    break;
                case R.id.iv_head9:
                    mActivity.showCustomImageCode(3);
                    break;
            }
        }
    }


    /**
     * Moves the highlight to the tapped tile and then tries to save the choice.
     */
    private void setBg(int nowselectPosition){
        if (selectPosition!=-1)
            view.findViewById(bgIds[selectPosition]).setBackgroundResource(R.color.transparent2);
        selectPosition=nowselectPosition;
        view.findViewById(bgIds[selectPosition]).setBackgroundResource(R.drawable.hdyl_shape7);
        setCover(list.get(selectPosition));
    }

    /**
     * Moves the highlight the same way as setBg but sends nothing.
     */
    private void markSelected(int nowselectPosition){
        if (selectPosition!=-1)
            view.findViewById(bgIds[selectPosition]).setBackgroundResource(R.color.transparent2);
        selectPosition=nowselectPosition;
        view.findViewById(bgIds[selectPosition]).setBackgroundResource(R.drawable.hdyl_shape7);
    }

    private void setCover(final String url){
        // While a save is pending, the gate stays closed, so further taps only move the highlight.
        if (Hdyl.isShowBg){
            Hdyl.isShowBg=false;
            // Only the last path segment is sent; for example, "x/bg/a.jpg" sends "a.jpg".
            final String[] names=url.split("/");
            RequestParams requestParams = new RequestParams();
            requestParams.add("act","save_uinfo");
            requestParams.add("token",sessioninfo.token);
            requestParams.add("back",names[names.length-1]);
            Net.post("http://api.live.example//hdylv2_4/user_center", requestParams, new NoParser(), new Net.Callback<String>() {
                @Override
                public void callback(Result<String> result) {
                    // The URL is stored locally only on status 1, but the activity is closed and
                    // the gate reopened whatever the status.
                    if (result.getStatus()==1){
                        Myself.get().setBg(url);
                    }
                    mActivity.finish();
                    Hdyl.isShowBg=true;
                }
            },"保存back");
        }
    }

}
