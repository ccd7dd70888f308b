package com.beltevik.radio;

import android.content.Intent;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusRadioActivity;
import com.beltevik.common.PlayerManager;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.util.RadioMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The radio room, started from outside the app with launcher=1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class RadioRoomTest {

    @Test
    public void roomPlaysItsStationJoinsItsGroupAndSubscribes() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppDriver d = new AppDriver();
        d.grantAll();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HdylPlusRadioActivity.class);
        i.putExtra("launcher", 1);
        d.followServices(); // the media service the application started
        HdylPlusRadioActivity room = (HdylPlusRadioActivity) d.start(i);
        d.run(3000);
        d.show(room);
        System.out.println("ROOM live=" + Hdyl.CUR_lIVE_ID + " playing=" + PlayerManager.isPlaying() + " radio=" + PlayerManager.isPlayRadio()
                + " info=" + RadioMediaPlayer.radioInfo + " gifts=" + Hdyl.giftlist);
        d.click(R.id.hdyl_include_topbar_addconcern);
        d.run(1000);
        System.out.println("FOCUS " + ((TextView) room.findViewById(R.id.hdyl_include_topbar_addconcern)).getText());
        d.click(R.id.hdyl_include_menu_gift);
        d.run(1000);
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        android.app.Dialog gifts = ShadowDialog.getLatestDialog();
        android.widget.GridView gv = gifts.findViewById(R.id.hdyl_giftdialog_gv);
        gifts.getWindow().getDecorView().measure(android.view.View.MeasureSpec.makeMeasureSpec(1024, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        gifts.getWindow().getDecorView().layout(0, 0, 1024, 600);
        System.out.println("GIFTS " + gv.getCount() + " " + gv.getChildCount() + " coin=" + com.beltevik.model.Myself.get().getCoin() + " coinsTv=" + ((TextView) gifts.findViewById(R.id.coins)).getText());
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        d.run(3000);
        System.out.println("SCAN " + d.current() + " " + com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.getQrcodeContent());
        com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.confirmScan(com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory.getQrcodeContent(), true);
        d.run(6000);
        System.out.println("CUR " + d.current() + " token=" + com.beltevik.util.PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "accountToken", null));
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        d.run(1500);
        System.out.println("AFTER coin=" + com.beltevik.model.Myself.get().getCoin() + " le=" + com.beltevik.model.Myself.get().getLe_coin() + " showing=" + gifts.isShowing() + " latest=" + ShadowDialog.getLatestDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        d.show(room);
    }
}
