/*
 * Checks the wallet after a Person sign-in, in two steps. For recharge, option 1 shows a dialog
 * with a payment QR image and adds one order with num 10 to the list on the server AppDriver
 * exposes. Five seconds later that order is still unpaid and the coin count is unchanged. For
 * exchange, a second login's token sends a gift to the signed-in user. Option 0 then asks to
 * confirm an exchange of 1000, and confirming raises the coin count by 1000.
 */
package com.beltevik.person;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.activity.HdylRecordActivity;
import com.beltevik.live.Live;
import com.beltevik.model.Myself;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wallet page: recharge, exchange and bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class WalletTest {

    @After
    public void tearDown() {
        Person.clearGlideTagId();
    }

    @Test
    public void rechargeShowsPaymentQrAndBalanceStaysUnpaidAndExchangeCreditsWhatItSays() {
        AppDriver d = new AppDriver();
        HdylPlusPersonCenterActivity pc = Person.openCentre(d);
        Person.signIn(d, pc);
        // Both baselines are read before any recharge, so the later checks are relative to them.
        long coin = Myself.get().getCoin();
        int orders = AppDriver.server().orders().size();
        Person.openRecharge(d, pc);
        Dialog qr = Person.rechargeOne(d, pc, 1);
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.coinqr)).getDrawable());
        List<JSONObject> all = AppDriver.server().orders();
        assertEquals(orders + 1, all.size());
        // The newest order is the last in the list, and option 1 is expected to order num 10.
        assertEquals(10, all.get(all.size() - 1).getIntValue("num"));
        d.run(5000);
        // Nothing in the test pays the order, so after five seconds it must still be unpaid and
        // the balance must equal the baseline.
        assertFalse(all.get(all.size() - 1).getBooleanValue("paid"));
        assertEquals(coin, Myself.get().getCoin());
        qr.cancel();

        // another user's gift earns the user 1 乐币; the exchange page offers it for 1000 乐豆
        String giver = Live.post("/system/dologin_token", "deviceidnew", "wallet-giver").getJSONObject("data").getString("token");
        Live.post("/hdylv2_4/gift", "token", giver, "act", "gift", "to", Myself.get().getId(), "gid", "1");
        assertTrue(d.click(R.id.ll_le_coin));
        // On the exchange page, option 0 returns the confirmation dialog, and its tip text must
        // name the 1000 offered.
        Dialog ask = Person.rechargeOne(d, pc, 0);
        assertEquals("确定兑换1000乐豆", ((TextView) ask.findViewById(R.id.exchange_tip)).getText().toString());
        ask.findViewById(R.id.exchange_confirm).performClick();
        d.run(2000);
        // Measured from the baseline taken before the recharge, so this also shows that the
        // recharge added nothing.
        assertEquals(coin + 1000, Myself.get().getCoin());
    }
}
