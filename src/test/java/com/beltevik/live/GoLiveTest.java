/*
 * Opens the live hub, goes through its person centre to the sign-in prompt and signs in. It then
 * tries to go live with a title that is too long before using one that fits. The checks confirm
 * that the room opens with this user as host and the chosen title, and that the host can end the
 * live.
 */
package com.beltevik.live;

import android.widget.EditText;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusILiveActivity;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.model.CurLiveInfo;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Going live from the live hub's person centre: sign in, a title, and the room opens as host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GoLiveTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void endProcess() throws Exception {
        Live.endProcess(driver);
    }

    @Test
    public void signedInUserGoesLiveAndTheRoomOpensAsHost() throws InterruptedException {
        Live.openHub(driver);
        assertTrue(driver.click(R.id.ll_personCenter));
        HdylPlusPersonCenterActivity pc = driver.runUntil(HdylPlusPersonCenterActivity.class, 5000);
        assertNotNull(pc);
        driver.run(1000);
        // The money entry leads to the sign-in prompt, and that prompt is where Live.signIn takes
        // over.
        assertTrue(driver.click(R.id.ll_money));
        driver.run(1000);
        assertTrue(driver.click(R.id.login_prompt_ll));
        Live.signIn(driver, pc);
        EditText title = pc.findViewById(R.id.tv_edit_title);
        // more than 22 GBK bytes is refused
        title.setText("一二三四五六七八九十一二");
        // The first title has 12 Chinese characters. At 2 GBK bytes each that is 24 bytes, over
        // the 22-byte limit, so the tap only shows the LiveTip1 toast.
        assertTrue(driver.click(R.id.ll_goLive));
        assertEquals(pc.getString(R.string.LiveTip1), ShadowToast.getTextOfLatestToast());
        // Six characters are 12 GBK bytes, which is within the limit.
        title.setText("晚高峰一起听");
        Thread.sleep(1600);   // the button takes one tap in 1.5 s of wall-clock time
        assertTrue(driver.click(R.id.ll_goLive));
        HdylPlusILiveActivity room = driver.runUntil(HdylPlusILiveActivity.class, 5000);
        assertNotNull(room);
        driver.run(3000);
        driver.show(room);
        // After going live, the user's id status is expected to be 1, and the host id and title
        // saved in CurLiveInfo are this user's.
        assertEquals(1, Myself.get().getIdStatus());
        assertEquals(Myself.get().getId(), CurLiveInfo.hostID);
        assertEquals("晚高峰一起听", CurLiveInfo.liveTitle);
        // the host ends the live: close, then confirm
        assertTrue(driver.click(R.id.hdyl_include_topbar_close));
        // Closing the room only opens a confirm dialog. The live ends, and the room finishes, only
        // after the confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.hdyl_dialog_quitchat_2btn_tv_confirm).performClick();
        driver.run(2000);
        assertTrue(room.isFinishing() || room.isDestroyed());
    }
}
