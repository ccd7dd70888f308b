package com.beltevik.voice;

import com.beltevik.AppDriver;
import com.beltevik.R;
import com.beltevik.activity.HdylPlusPersonCenterActivity;
import com.beltevik.live.Live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's way to the go-live page (home, 全部分类, 正在直播, person centre, sign in by QR). */
final class Voice {
    private Voice() {
    }

    static HdylPlusPersonCenterActivity goLivePage(AppDriver driver) {
        Live.openHub(driver);
        assertTrue(driver.click(R.id.ll_personCenter));
        HdylPlusPersonCenterActivity pc = driver.runUntil(HdylPlusPersonCenterActivity.class, 5000);
        assertNotNull(pc);
        driver.run(1000);
        assertTrue(driver.click(R.id.ll_money));
        driver.run(1000);
        assertTrue(driver.click(R.id.login_prompt_ll));
        Live.signIn(driver, pc);
        return pc;
    }

    /** Forgets what the app left in static places, as at a process's end. */
    static void endProcess(AppDriver driver) throws Exception {
        System.clearProperty("beltevik.speech");
        Live.endProcess(driver);
    }
}
