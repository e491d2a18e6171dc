/*
 * Checks which app market opens when a recommended app is fetched through ThemeMarketDownloader.
 * setUp registers three market packages that all resolve the market details intent, and APP lists
 * the same three with marketOrder 3, 2 and 1. The test expects the lowest order to be chosen,
 * except that com.android.vending is chosen only once a Google account exists on the device.
 */
package com.calrelix.theme.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calrelix.theme.ThemeListCache;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketOrderTest {
    private static final String APP = "{\"softlist\":[{\"id\":\"41\",\"packageName\":\"com.calrelix.calendar\","
            + "\"thirdmarkets\":[{\"packageName\":\"com.mappn.gfan\",\"marketOrder\":3},"
            + "{\"packageName\":\"cn.goapk.market\",\"marketOrder\":2},"
            + "{\"packageName\":\"com.android.vending\",\"marketOrder\":1}]}]}";

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        // Accepts the licence before the markets are registered.
        AppHarness.startBehindLicence();
        // Every market is registered for the same details intent, so all three resolve as
        // handlers.
        for (String market : new String[] {"com.mappn.gfan", "cn.goapk.market", "com.android.vending"}) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = market;
            resolve.activityInfo.name = market + ".Details";
            resolve.activityInfo.applicationInfo = new ApplicationInfo();
            resolve.activityInfo.applicationInfo.packageName = market;
            shadowOf(AppHarness.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + AppHarness.app().getPackageName())), resolve);
        }
    }

    /** Asks for the app through a market from a screen, as the recommended list's detail dialog does. */
    private static String marketOpened() {
        ThemeListCache cache = ThemeListCache.getInstance(AppHarness.app());
        // Parses APP with the cache's own parser and turns its one softlist entry into the info
        // object the downloader works with.
        ThemeApkStructInfo app = cache.toThemeInfos(cache.parseBean(APP).getSoftlist()).get(0);
        // The downloader gets a plain, fully set-up Activity to start the market from.
        ThemeMarketDownloader downloader = new ThemeMarketDownloader(Robolectric.buildActivity(Activity.class).setup().get());
        downloader.downloadApk(downloader.createDownloadTask(app), true);
        Intent opened = AppHarness.nextActivity();
        // The market is asked for the recommended app's package, and the chosen market is read
        // from the started intent's component.
        assertEquals("market://details?id=com.calrelix.calendar", opened.getDataString());
        return opened.getComponent().getPackageName();
    }

    @Test
    public void theLowestOrderedMarketOpensAndPlayOnlyWithAGoogleAccount() {
        // Without an account, com.android.vending (order 1) is passed over, leaving
        // cn.goapk.market at order 2 as the lowest.
        assertEquals("cn.goapk.market", marketOpened());

        // Adding a com.google account makes com.android.vending eligible, and its order 1 beats
        // the other two.
        shadowOf(AccountManager.get(AppHarness.app())).addAccount(new Account("someone", "com.google"));
        assertEquals("com.android.vending", marketOpened());
    }
}
