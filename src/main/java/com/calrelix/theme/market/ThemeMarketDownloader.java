/*
 * Gets a theme APK onto the device either through an installed app-market client or through the
 * app's own download service. The caller sets a listener and calls startDownload to bind the
 * service. After the listener reports the service ready, the caller calls downloadApk. The market
 * path opens the first listed market, in market order, that the device can handle (Google Play
 * only with a Google account), and otherwise falls back to the download service. The bound service
 * is shared state set by DownloadServiceConnection, and unbindDownloadService ends the session.
 */
package com.calrelix.theme.market;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.calrelix.theme.ApkDownloader;
import com.calrelix.theme.DownloadCallback;
import com.calrelix.theme.DownloadInfo;
import com.calrelix.theme.ThemeApkDownLoadService;
import com.calrelix.theme.pojo.NetAPkBean.MarketClass;
import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ThemeMarketDownloader {

    final static String TAG = ThemeMarketDownloader.class.getSimpleName();

    private String[] marketPackages = {"com.android.vending", "cn.goapk.market", "com.mappn.gfan", "com.hiapk.marketpho" };
    /**
     * Sorts by ascending market order; used on each DownloadInfo's market list before matching.
     */
    private Comparator<MarketClass> marketOrder;
    private ServiceConnection serviceConnection = null;
    private Context context = null;
    private Resources resources = null;

    /**
     * Null until DownloadServiceConnection delivers it after a bind.
     */
    protected ThemeApkDownLoadService downloadService;

    DownloadServiceListener callback;
    private DownloadCallback themeController;

    public ThemeMarketDownloader(Context context) {
        marketOrder = new MarketOrderComparator(this);
        serviceConnection = new DownloadServiceConnection(this);
        this.context = context;
        resources = this.context.getResources();
    }

    private Intent buildMarketIntent(String apkPackageName, ActivityInfo info) {

        // Sends the market details link for the APK package straight to the chosen market
        // activity, so no chooser appears.
        Uri uri = Uri.parse("market://details?id=" + apkPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName cn = new ComponentName(
                info.applicationInfo.packageName, info.name);
        goToMarket.setComponent(cn);

        return goToMarket;
    }

    private List<ResolveInfo> queryMarketActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = context.getPackageName();
        Log.e(TAG, "packageName : " + packageName);
        // Asks the package manager which activities can open a market details link, using this
        // app's own package as the sample id; an empty result means no market client is installed.
        intent.setData(Uri.parse("market://details?id=" + packageName));

        return this.context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /*
     * Only the Google Play market requires a logged-in Google account.
     */
    private boolean hasGoogleAccount(Context context, String pkgName) {
        // Returns true only for Google Play with at least one com.google account; every other
        // package gives false.
        if ("com.android.vending".equals(pkgName)) {
            AccountManager accountManager = (AccountManager) context
                    .getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts != null && accounts.length > 0) {
                // when current market is com.android.vending and logined
                // account is great than 0.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void downloadFromOfficial(DownloadInfo info) {

        // Needs downloadService, so it may run only after the listener has been told the service
        // is ready.
        ApkDownloader apkDownloader = new ApkDownloader(downloadService, info, themeController);

        downloadService.startTask(apkDownloader);

    }

    private void bindDownloadService() {

        Intent intent = new Intent(context, ThemeApkDownLoadService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later in
        // DownloadServiceConnection.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public DownloadInfo createDownloadTask(ThemeApkStructInfo apkInfo) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(apkInfo.getApkUrl());
        info.setApkName(apkInfo.getPackageName());
        info.setFilePath(apkInfo.getName());
        // The new task starts in state -1, takes its version from the theme id and its file path
        // from the theme name.
        info.setState(-1);
        info.setVersion(Integer.valueOf(apkInfo.getId()).intValue());
        info.setMarkets(apkInfo.getMarketClass());

        return info;
    }

    public ApkDownloader getDownloadTask(int taskId) {
        ApkDownloader task = null;

        // Returns null while the service is not yet connected.
        if(downloadService != null) {
            task = downloadService.getTasks().get(Integer.valueOf(taskId));
        }

        return task;
    }

    public void startDownload() {
        bindDownloadService();
    }

    public void setCallback(DownloadServiceListener callback) {
        this.callback = callback;
    }

    public void setThemeController(DownloadCallback controller) {
        themeController = controller;
    }

    public boolean downloadFromMarket(DownloadInfo info) {
        boolean goFromMarket = false;
        List<ResolveInfo> activities = queryMarketActivities(context);
        // With no market client at all, the download goes straight to the service and false is
        // reported.
        if (activities == null || activities.size() <= 0) {
            Log.e(TAG, "Market isn't exit,use office download !");
            downloadFromOfficial(info);
            return false;
        }

        MarketClass[] markets = info.getMarkets();

        if (markets == null || markets.length <= 0) {
            downloadFromOfficial(info);
            return false;
        }

        // Arrays.sort reorders the returned array in place, so markets with orders 2 and 1 are
        // tried as 1, then 2.
        Arrays.sort(markets, marketOrder);

        for (int i = 0; i < markets.length; ++i) {
            String pkgName = markets[i].getPackageName();
            Log.e(TAG, "pkgName : " + pkgName);
            // Only the first activity matching a market's package is considered; Google Play
            // without an account is skipped and the next market is tried.
            for (ResolveInfo resolveInfo : activities) {
                /*
                 * If there are multiple activities with this package name,
                 * the top one in the list is used.
                 */
                if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
                    if (pkgName.equals("com.android.vending")) {
                        if (hasGoogleAccount(context, pkgName)) {
                            context.startActivity(
                                buildMarketIntent(info.getApkName(), resolveInfo.activityInfo));
                            goFromMarket = true;
                        }
                    } else {
                        context.startActivity(buildMarketIntent(
                            info.getApkName(), resolveInfo.activityInfo));
                        goFromMarket = true;
                    }

                    break;
                } else {
                    continue;
                }
            }

            if (goFromMarket) {
                break;
            }

        }

        // Reached when no listed market is installed or usable, so the download service takes over
        // and false is returned.
        if (!goFromMarket) {
            Log.e(TAG, "Market is not support , download from offical");

            downloadFromOfficial(info);
        }
        return goFromMarket;
    }

    public boolean downloadApk(DownloadInfo info, boolean goFromMarket) {
        // True takes the market path, which may itself fall back to the download service; false
        // always uses the service and returns false.
        if (goFromMarket) {
            return downloadFromMarket(info);
        }

        downloadFromOfficial(info);
        return false;
    }

    public void unbindDownloadService() {
        context.unbindService(serviceConnection);

        // Skipped while the connection has not yet delivered downloadService.
        if (downloadService != null && downloadService.getTasks() != null
            && downloadService.getTasks().size() <= 0) {
            // The service is stopped only once no tasks remain, so a service still holding tasks
            // is not stopped here.
            Intent intent = new Intent(context, ThemeApkDownLoadService.class);
            context.stopService(intent);
        }
    }

    public void cancelDownloadTask(int taskId) {
        if(downloadService != null) {
            // Ignored while the service is not connected.
            downloadService.cancelTask(taskId);
        }
    }

    public ThemeApkDownLoadService getDownloadService() {
        return downloadService;
    }
}
