/*
 * An activity whose only working step is showSelfInfo. That method pauses playback and makes the
 * channel carried in the launching intent's "info" extra the current net-radio channel. The other
 * lifecycle hooks and updateSelfInfo do nothing.
 */
package com.beltevik.activity;

import android.os.Bundle;

import com.beltevik.R;
import com.beltevik.bean.HdylSplendid;
import com.beltevik.common.ChannelManager;
import com.beltevik.common.PlayerManager;
import com.beltevik.hdyl.utils.HdylCommonUtils;
import com.beltevik.presenters.viewinface.PersonView;

public class HdylPlusMediaNewActivity extends HdylBaseActivity implements PersonView {

    private String linkId, subscribe_id;
    private HdylSplendid mSplendid;

    @Override
    protected void initHdylVariable(Bundle savedInstanceState) {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hdyl_plus_media_new;
    }

    @Override
    protected void initHdylViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadHdylData() {

    }

    @Override
    public void updateSelfInfo(int code, Object obj) {

    }

    @Override
    public void showSelfInfo() {

        if (PlayerManager.isPlaying()) {
            PlayerManager.pause();
        }
        // The extra must be a HdylSplendid or the cast throws; a missing extra leaves mSplendid
        // null.
        mSplendid = (HdylSplendid) getIntent().getSerializableExtra("info");
        linkId = mSplendid != null ? mSplendid.getCid() : null;
        subscribe_id = mSplendid != null ? mSplendid.getLiveid() : null;
        // Example: a numeric cid such as "123" sets the current channel id to 123 here, then the
        // block below selects 123 as a net-radio channel and saves it as the last channel. When
        // cid is null, link_id is used instead, and only the block below acts on it.
        if (linkId != null) {
            if (HdylCommonUtils.isNumeric(linkId)) {
                if (!linkId.isEmpty()) {
                    ChannelManager.setCurrentChannelId(Integer.parseInt(linkId));
                }
            }
        } else if (mSplendid != null && mSplendid.getLink_id() != null) {
            linkId = mSplendid.getLink_id();
        }
        if (HdylCommonUtils.isNumeric(linkId)) {
            int cid = Integer.parseInt(mSplendid != null ? linkId : "");
            ChannelManager.SetCurrent(cid, ChannelManager.APP_NET_RADIO);
            PlayerManager.saveLastChannel(cid);
            ChannelManager.setMusicChannel(false);
        }
    }

}
