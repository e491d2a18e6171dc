/*
 * Binder that hands the bound ThemeApkDownLoadService instance directly to clients in the same
 * process.
 */
package com.calrelix.theme;

import android.os.Binder;

/**
 * DownloadService的远程方法类
 */
public class DownloadServiceBinder extends Binder {

    final ThemeApkDownLoadService service;

    public DownloadServiceBinder(ThemeApkDownLoadService themeApkDownLoadService) {
        service = themeApkDownLoadService;
    }

    public ThemeApkDownLoadService getService() {
        return service;
    }
}
