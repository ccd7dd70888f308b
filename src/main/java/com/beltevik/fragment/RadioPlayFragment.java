/*
 * Shows a station's logo and name in a centered vertical layout that is built in code, with no
 * XML. newInstance stores the bean under the key "radioInfo", and onCreateView reads it back to
 * render the first state. setPlayInfo then repaints the same two views in place.
 */
package com.beltevik.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevik.R;
import com.beltevik.bean.RadioInfoBean;
import com.beltevik.util.GlideLoading;

/**
 * 正在播放的电台：台标和台名。切台时由 RadioChanAcitivity 调 setPlayInfo 刷新。
 */
public class RadioPlayFragment extends Fragment {

    private ImageView iv_logo;

    private TextView tv_name;

    public static RadioPlayFragment newInstance(RadioInfoBean radioInfoBean) {
        RadioPlayFragment fragment = new RadioPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("radioInfo", radioInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created programmatically, so the logo and name fields are set only once
        // onCreateView runs.
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        iv_logo = new ImageView(getActivity());
        tv_name = new TextView(getActivity());
        tv_name.setGravity(Gravity.CENTER);
        // LinearLayout.LayoutParams takes pixels, so the logo is 300x300 px regardless of screen
        // density.
        view.addView(iv_logo, new LinearLayout.LayoutParams(300, 300));
        view.addView(tv_name);
        // This depends on the arguments set by newInstance; it reads the same "radioInfo" key that
        // was written there.
        setPlayInfo((RadioInfoBean) getArguments().getSerializable("radioInfo"));
        return view;
    }

    public void setPlayInfo(RadioInfoBean info) {
        // tv_name is null until onCreateView runs, so an earlier call, or a null bean, is ignored
        // without an error.
        if (info == null || tv_name == null) return;
        // The logo URL is the fixed base followed by the bean's icon value; R.drawable.ic_launcher
        // is passed to GlideLoading together with iv_logo.
        GlideLoading.into(this, "http://file.media.example/" + info.getIcon(), 0, R.drawable.ic_launcher, iv_logo, null);
        tv_name.setText(info.getChannelName());
    }
}
