/*
 * Starts each test from the person centre after the QR sign-in. The first test goes through the
 * nick dialog's refusals, then saves a nick and checks it still shows after the centre is reopened
 * with the cached nick cleared. The second picks the third preset head, checks the avatar and the
 * picture page's result, and hands that result back to the centre. tearDown clears Glide's tag
 * statics so the next test's application can set its tag id again.
 */
package com.beltevik.person;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylPlusPersonCenter_Person_PictureSettingActivity;
import com.beltevik.hdyl.utils.Hdyl;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page after sign-in: nick (with the nick dialog's refusals) and preset head. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ProfileTest {

    @After
    public void tearDown() {
        Person.clearGlideTagId();
    }

    @Test
    public void nickChangeIsSavedAndShowsAgainAfterReopen() throws InterruptedException {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        Person.signIn(d, pc);
        assertTrue(d.click(R.id.tv_nick));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText nick = dialog.findViewById(R.id.editNick);
        TextView tip = dialog.findViewById(R.id.tip);
        // each refusal says what was checked: nothing typed, a leading digit, a nick another user has
        dialog.findViewById(R.id.tv_true).performClick();
        d.run(300);
        // A tap with nothing typed gives the empty-nick refusal.
        assertEquals("昵称不能为空", tip.getText().toString());
        nick.setText("8号车主");
        // No tap follows: the tip changes from the typing alone, so the leading digit is checked
        // as the text changes.
        d.run(300);
        assertEquals("昵称不能以数字开头，也不能与别人的相同", tip.getText().toString());
        nick.setText("阿杰");
        // The sleep is real time because the button's 600 ms drop window is not on the driver's
        // clock.
        Thread.sleep(650); // the button drops taps within 600 ms
        dialog.findViewById(R.id.tv_true).performClick();
        d.run(1000);
        // This nick has no leading digit, so the same refusal here comes from another user already
        // having it; the second of driver time lets that check finish.
        assertEquals("昵称不能以数字开头，也不能与别人的相同", tip.getText().toString());
        nick.setText("夜行车主");
        Thread.sleep(650);
        dialog.findViewById(R.id.tv_true).performClick();
        d.run(1000);
        // The accepted nick shows on the person centre at once.
        assertEquals("夜行车主", ((TextView) pc.findViewById(R.id.tv_nick)).getText().toString());

        assertTrue(d.click(R.id.ll_back));
        d.run(500);
        // The cached nick is cleared, so the reopened centre cannot show it from memory and must
        // load it again.
        Myself.get().setNickName(null);
        pc = Person.reopenCentre(d);
        assertEquals("夜行车主", ((TextView) pc.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void presetHeadIsSaved() {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        Person.signIn(d, pc);
        assertTrue(d.click(R.id.iv_head));
        HdylPlusPersonCenter_Person_PictureSettingActivity ps =
                d.runUntil(HdylPlusPersonCenter_Person_PictureSettingActivity.class, 2000);
        assertNotNull(ps);
        d.run(1000);
        d.show(ps);
        assertTrue(d.click(R.id.iv_head3));
        d.run(1000);
        // The third head is index 2 in the boy list when sex is 1, otherwise in the girl list.
        String chosen = (Myself.get().getSex() == 1 ? Hdyl.boylist : Hdyl.girllist).get(2);
        assertEquals(chosen, Myself.get().getAvatar());
        assertTrue(ps.isDestroyed());
        // The picture page finishes itself with result code 3, which is then handed to the centre
        // as the platform would.
        assertEquals(3, shadowOf(ps).getResultCode());
        shadowOf(pc).receiveResult(ps.getIntent(), 3, shadowOf(ps).getResultIntent());
        d.run(1000);
        // the page reloads the profile from the server
        assertEquals(chosen, Myself.get().getAvatar());
    }
}
