package com.calrelix.base.update;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.bean.ApkCollectBean;
import com.calrelix.base.bean.ApkInfo;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.ui.SettingsSteps;
import com.calrelix.weather.ui.SwitchActivity;
import com.calrelix.weather.ui.WeatherMainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskTest {
    /**
     * The package is used both as the version entry on the server and as the download folder name.
     */
    private static final String PACKAGE = "com.calrelix.weather";
    private StandInServer server;
    private WeatherMainActivity main;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        main = SettingsSteps.openMain().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 50000 free blocks of 4096 bytes give 204,800,000 bytes, well above what a download
        // needs.
        freeBlocks(50000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers a total of 100000 blocks, with the given count both free and available.
     */
    private static void freeBlocks(int blocks) {
        // 4096-byte blocks by default
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
    }

    private static AlertDialog updateDialog() {
        // The check can show a ProgressDialog first, which is itself an AlertDialog, so the wait
        // is for the first dialog that is not one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the work the click posts runs before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static byte[] standInFile() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("data/files/weather-update.apk")) {
            return in.readAllBytes();
        }
    }

    /**
     * Takes the ApkDownloadService intent the app started after OK, without running the service.
     */
    private static Intent downloadStart() {
        return SettingsSteps.nextService(ApkDownloadService.class);
    }

    /** Runs the download service as the app started it and returns the install intent it raised. */
    private static Intent runDownload(Intent start) {
        // Runs the service once with start id 1. Completion is detected by the install activity it
        // starts, not by the service stopping.
        Robolectric.buildService(ApkDownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(AppHarness.app()).peekNextStartedActivity() != null);
        return AppHarness.nextActivity();
    }

    private static void writeTempFile(String md5Key, byte[] downloaded) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Calrelix/" + PACKAGE);
        dir.mkdirs();
        try (RandomAccessFile temp = new RandomAccessFile(new File(dir, "update_apk.tmp"), "rw")) {
            // writeBytes keeps the low byte of each character. A 32-character hex md5 plus the 68
            // zero bytes makes the 100-byte header the service expects before the data.
            temp.writeBytes(md5Key);
            temp.write(new byte[68]);
            temp.write(downloaded);
        }
    }

    /** Waits for the download's error notification and returns it. */
    private Notification errorNotification() {
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // A notification under id 0 without FLAG_AUTO_CANCEL does not end the wait; only one with
        // the flag counts as the error.
        waitFor(() -> shadowOf(notifications).getNotification(0) != null
                && (shadowOf(notifications).getNotification(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void launchWithNewerVersionShowsDetailsAndOkDownloadsAndRaisesInstall() throws Exception {
        // The detail holds a backslash-r-backslash-n pair as plain characters, which the dialog
        // must show as one real newline.
        server.addAppVersion(PACKAGE, 2, "2.0", "Faster updates\\r\\nNew widgets");
        AppHarness.start(SwitchActivity.class, AppHarness.launcherIntent());
        Intent mainIntent = AppHarness.nextActivity();
        // Only a start from the launcher sets startFromLaunch, and with it the main screen runs
        // the check by itself.
        assertTrue(mainIntent.getBooleanExtra("startFromLaunch", false));
        WeatherMainActivity launched = AppHarness.start(WeatherMainActivity.class, mainIntent);

        AlertDialog dialog = updateDialog();
        assertEquals(launched.getString(StringResources.check_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals("Faster updates\nNew widgets",
                ((TextView) dialog.findViewById(IdResources.descripition)).getText().toString());
        clickOk(dialog);

        assertTrue(Proxy.getHost(launched) == null || Proxy.getHost(launched).isEmpty());
        // The install intent points at the downloaded apk in the download folder. Its bytes must
        // equal the served file, and the server must have received the file request.
        Intent install = runDownload(downloadStart());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("weather-update.apk", apk.getName());
        assertArrayEquals(standInFile(), Files.readAllBytes(apk.toPath()));
        assertTrue(server.requests().contains("GET /rest/market/v1/file/weather-update.apk"));
    }

    @Test
    public void downloadResumesFromItsTempFileAndInstallsOnlyContentMatchingTheMd5() throws Exception {
        server.addAppVersion(PACKAGE, 2, "2.0", "Faster updates");
        SettingsSteps.clickMenu(main, 2);
        clickOk(updateDialog());
        byte[] file = standInFile();
        // What an interrupted download left: the 100-byte header starting with the file's md5, then
        // the first half of the file (zeros first: kept, not fetched again, they fail the md5).
        Intent start = downloadStart();
        // The service's start intent carries the checked ApkInfo under result, and its md5 key
        // goes into the header.
        ApkInfo apkInfo = start.getParcelableExtra("result");
        // Half the file length in zeros stands as already downloaded. The service keeps them and
        // fetches only the second half, so the md5 check fails, ending in the error notification
        // with no install intent.
        writeTempFile(apkInfo.getMd5Key(), new byte[file.length / 2]);
        Robolectric.buildService(ApkDownloadService.class, start).create().startCommand(0, 1);
        errorNotification();
        assertNull(AppHarness.nextActivity());

        // With the real first half in the temp file, the resumed bytes join into the full file,
        // which passes the md5 check and is installed.
        writeTempFile(apkInfo.getMd5Key(), Arrays.copyOf(file, file.length / 2));
        Intent install = runDownload(start);
        assertArrayEquals(file, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aSecondStartOfTheServiceDownloadsIntoTheSameFolder() {
        server.addAppVersion(PACKAGE, 2, "2.0", "Faster updates");
        SettingsSteps.clickMenu(main, 2);
        clickOk(updateDialog());
        Intent start = downloadStart();
        ServiceController<ApkDownloadService> service =
                Robolectric.buildService(ApkDownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(AppHarness.app()).peekNextStartedActivity() != null);
        AppHarness.nextActivity();
        // A second start command, with start id 2, on the same service object must again save its
        // apk in the Calrelix/package folder.
        service.startCommand(0, 2);
        waitFor(() -> shadowOf(AppHarness.app()).peekNextStartedActivity() != null);
        File apk = new File(AppHarness.nextActivity().getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Calrelix/" + PACKAGE), apk.getParentFile());
    }

    @Test
    public void failedDownloadEndsInTheErrorNotification() {
        server.addAppVersion(PACKAGE, 2, "2.0", "Faster updates");
        // The file answers 404, so the download ends in the error notification rather than an
        // install.
        server.fail("weather-update.apk", 404);
        SettingsSteps.clickMenu(main, 2);
        clickOk(updateDialog());
        Robolectric.buildService(ApkDownloadService.class, downloadStart()).create().startCommand(0, 1);

        // The notification's remote views are inflated against the activity to read the text it
        // would show.
        View shown = errorNotification().contentView.apply(main, null);
        assertEquals(main.getString(StringResources.erro_download),
                ((TextView) shown.findViewById(IdResources.nf_txt)).getText().toString());
    }

    @Test
    public void manualCheckAnswersEachUnmetPreconditionWithoutAskingTheServer() {
        // Each precondition is broken on its own and restored before the next one, so each toast
        // can come from only one cause.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(main.getString(StringResources.error_sdcard_no), checkFromMenu());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putBoolean("prefs_key_use_wifi_only", true).commit();
        main.getSystemService(WifiManager.class).setWifiEnabled(false);
        // With wifi-only set, wifi switched off gets the same toast as wifi on while mobile data
        // is the active network.
        assertEquals(main.getString(StringResources.update_wifi_noavailable), checkFromMenu());
        main.getSystemService(WifiManager.class).setWifiEnabled(true); // on, but mobile data is the connection
        assertEquals(main.getString(StringResources.update_wifi_noavailable), checkFromMenu());
        prefs.edit().putBoolean("prefs_key_use_wifi_only", false).commit();

        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo active = network.getActiveNetworkInfo();
        // A null active network stands for no connection at all. The saved info is put back
        // afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(main.getString(StringResources.toast_download_no_internet), checkFromMenu());
        shadowOf(network).setActiveNetworkInfo(active);

        freeBlocks(1000); // 8,000,000 bytes are needed
        // 1000 blocks of 4096 bytes give 4,096,000 bytes, short of the amount needed.
        assertEquals(main.getString(StringResources.error_sd_full), checkFromMenu());
        // None of these checks may reach the server's isupdated request.
        assertFalse(server.requests().stream().anyMatch(request -> request.contains("isupdated")));
    }

    @Test
    public void manualCheckAnswersAServerErrorAsSuch() {
        // The isupdated request answers 500, which the check must report as a server error, not as
        // an update or a missing network.
        server.fail("isupdated", 500);
        assertEquals(main.getString(StringResources.update_server_error), checkFromMenu());
    }

    /** Taps the menu's Update item and returns the toast the check shows. */
    private String checkFromMenu() {
        // The last toast is reset so that an earlier check's toast cannot satisfy the wait.
        ShadowToast.reset();
        SettingsSteps.clickMenu(main, 2);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Makes the package manager resolve the market details intent for this app to the given
     * package. Several calls give several candidates.
     */
    private static void installMarket(String packageName) {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = packageName;
        market.activityInfo.name = packageName + ".Details";
        market.activityInfo.applicationInfo = new ApplicationInfo();
        market.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(AppHarness.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), market);
    }

    @Test
    public void okOpensTheFirstInstalledMarketInMarketOrder() {
        // Lists four markets with orders 0 to 3. The one with order 1 is never installed.
        ApkInfo answer = new Gson().fromJson("{\"apk\":{\"packageName\":\"" + PACKAGE + "\",\"size\":1000,"
                + "\"updateDetail\":\"New\",\"thirdmarkets\":[{\"packageName\":\"com.mappn.gfan\",\"marketOrder\":3},"
                + "{\"packageName\":\"cn.goapk.market\",\"marketOrder\":2},{\"packageName\":\"com.hiapk.marketpho\",\"marketOrder\":1},"
                + "{\"packageName\":\"com.android.vending\",\"marketOrder\":0}]}}", ApkCollectBean.class).getApk();
        // The result is set to 1 before the answer is handed to handleUpdateResult.
        answer.setResult(1);
        installMarket("com.mappn.gfan");
        installMarket("cn.goapk.market");
        installMarket("com.android.vending");

        // The Play store counts only with a Google account; the market not installed is skipped.
        new UpdateTask(main).handleUpdateResult(answer);
        clickOk(updateDialog());
        // With no Google account, order 0 is passed over and order 1 is not installed. Of the two
        // left, order 2 wins over order 3, so markets are tried in ascending order.
        assertEquals("cn.goapk.market", AppHarness.nextActivity().getComponent().getPackageName());

        // With a com.google account added, the market with order 0 becomes eligible and, being
        // first in order, is opened with the app's details URI.
        shadowOf(AccountManager.get(main)).addAccount(new Account("me@example.com", "com.google"));
        new UpdateTask(main).handleUpdateResult(answer);
        clickOk(updateDialog());
        Intent market = AppHarness.nextActivity();
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        assertEquals("market://details?id=" + PACKAGE, market.getDataString());
    }
}
