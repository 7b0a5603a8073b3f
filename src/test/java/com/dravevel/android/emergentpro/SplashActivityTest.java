/*
 * Runs the splash screen for three device states set with setDevice. An approved device loads the
 * configuration and caches, then moves on to the tabs. An unknown device goes to registration with
 * its id, and a pending one gets a toast while the splash closes.
 */
package com.dravevel.android.emergentpro;

import android.content.Intent;

import com.dravevel.android.emergentpro.register.RegisterActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void approvedDeviceReachesTheTabsWithConfigurationAndCaches() {
        setDevice("device-approved");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // Waits for both the loaded configuration and the prefetched caches before checking
        // AUTHCODE, the title, the coordinates and the cached scenic and city lists.
        waitUntil(() -> SplashActivity.infoConfig.getCityName() != null && prefetched());
        assertEquals("510000", InitMainApplication.AUTHCODE);
        assertEquals("四川省旅游应急管理平台", SplashActivity.infoConfig.getProjectTitle());
        assertEquals(104.06, SplashActivity.infoConfig.getLng(), 1e-9);
        assertTrue(SpFile.getString("indexScenicInfo").contains("青城山"));
        assertTrue(SpFile.getString("cities").contains("阿坝州"));
        // TabMainActivity starts only after idleFor(3) has moved the clock on, and its first tab
        // hosts MainActivity.
        idleFor(3);
        TabMainActivity tabs = next(splash, TabMainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), tabActivity(tabs.getTabHost(), "TAB01"));
    }

    @Test
    public void unknownDeviceOpensRegistrationWithItsId() {
        setDevice("device-new");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // Registration gets the device id as macstr, and the splash stays open behind it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("device-new", intent.getStringExtra("macstr"));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void pendingDeviceSeesItsReasonAndTheScreenCloses() {
        setDevice("device-pending");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitUntil(splash::isFinishing);
        assertTrue(toastShown("审核中，请等待审核后再登录"));
    }
}
