/*
 * Downloads an apk update in the background, resuming into a temp file, checking its MD5 and
 * opening the installer when done. onStartCommand reads the url and key from an ApkInfo extra and,
 * unless a download is running, posts to a DownloadHandler on a new HandlerThread, which calls
 * startDownload. startDownload checks or recreates the temp file, calls downloadFile, copies the
 * result to the target file and passes a result code to handleDownloadResult. Code 2 asks
 * ConnectivityReceiver to restart once the network returns, and TimeoutHandler gives up after a
 * minute offline. The static running flag, cancelled and retryPending gate those restarts.
 */
package com.calrelix.base.update;

import android.accounts.NetworkErrorException;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.about.About;
import com.calrelix.base.bean.ApkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkDownloadService extends Service {
    private static final String TAG = ApkDownloadService.class.getSimpleName();
    /**
     * Notification objects shared with ConnectivityReceiver and reused for every update under id
     * 0.
     */
    NotificationManager notificationManager;
    Notification notification;
    RemoteViews notificationView;
    private RemoteViews errorView;
    Looper looper;

    /**
     * Static, so it is shared by every instance; DownloadHandler sets it before a download, and
     * handleDownloadResult and onDestroy clear it.
     */
    public static boolean running = false;
    /**
     * Set after a finished download or a timeout so ConnectivityReceiver does not restart;
     * DownloadHandler clears it.
     */
    boolean cancelled = false;

    /**
     * Bytes of apk content in the temp file, not counting its 100-byte header; it is also the
     * Range start on resume.
     */
    private long downloadedLength = 0;
    /**
     * Full content size in bytes, or -1 while unknown; progress shows 0% until it is positive.
     */
    private long totalLength = -1;
    private String url = "";
    private String md5Key = "";
    private String fileName = "";
    /**
     * onStartCommand adds the package name to this path; the temp file and the apk both live under
     * it.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/Calrelix/";
    /**
     * Set in onStartCommand; startDownload needs it before it runs.
     */
    private String tempFilePath;

    /**
     * Created with the service, so it runs on the looper of the thread that constructs the
     * service, not on the download thread; message 1 is the offline timeout.
     */
    Handler handler = new TimeoutHandler(this);
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Set only by a code-2 result; ConnectivityReceiver restarts only while this is true.
     */
    boolean retryPending = false;

    public ApkDownloadService() {
        super();
    }

    /**
     * Downloads the apk into the temp file, resuming from startPos.
     * Returns 1 when the download is complete and -1 when the server sends no file name
     * or one that does not resolve to a file inside the download directory.
     */
    private int downloadFile(RandomAccessFile randomFile, long startPos) throws NetworkErrorException, IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Content is written after the 100-byte header, so startPos is always the content
            // offset plus 100.
            randomFile.seek(startPos);
            String proxy = Proxy.getHost(this);
            String temp = url.replaceFirst("^https?://", "");
            String urlComposed = "http://10.0.0.172" + temp.substring(temp.indexOf("/"));
            String originalHost = temp.substring(0, temp.indexOf("/"));

            URL uri;
            if (!TextUtils.isEmpty(proxy)) {
                //设置代理地址
                uri = new URL(urlComposed);
            } else {
                uri = new URL(url);
            }
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestProperty("X-Online-Host", originalHost);
            conn.setConnectTimeout(20000);
            //断点续传
            conn.setRequestProperty("Range", "bytes=" + (startPos - 100) + "-");
            // Null when the server does not answer with a range.
            String contentRangeFiled = conn.getHeaderField("Content-Range");
            try {
                String fileNames = conn.getHeaderField("Content-Disposition");
                if (TextUtils.isEmpty(fileNames)) {
                    return -1;
                }
                // For "attachment; filename=\"a.apk\"", the second part is ` filename="a.apk"`;
                // indexOf("=")+2 skips the equals sign and the opening quote, and lastIndexOf
                // stops before the closing quote, giving a.apk.
                String names = fileNames.split(";")[1];
                fileName = names.substring(names.indexOf("=") + 2, names.lastIndexOf("\""));
            } catch (Exception e1) {
                Log.e(TAG, "fileNames exception --------- ");
                // A malformed header becomes a network error, which startDownload turns into the
                // retry code 2.
                throw new NetworkErrorException(e1);
            }
            // Rejects names such as ../x.apk, which would resolve outside the download directory.
            if (!isInDownloadDir(fileName)) {
                Log.e(TAG, "file name outside download dir --------- ");
                return -1;
            }

            // Local file already holds the whole content
            if (contentRangeFiled != null
                    && (startPos - 100 >= Integer.parseInt(contentRangeFiled.substring(contentRangeFiled.lastIndexOf("/") + 1)))) {
                // For example, "bytes 0-1999/2000" with startPos 2,100 gives offset 2000 ≥ total
                // 2000, so nothing is read and the temp file counts as complete.
                return 1;
            }

            //总长度
            totalLength = conn.getContentLength() + (startPos - 100);
            try {
                is = conn.getInputStream();
            } catch (IOException e) {
                Log.e(TAG, "getInputStream exception --------- ");
                // A failure to open the body is treated as a network error, so the download is
                // retried.
                throw new NetworkErrorException(e);
            }

            //下载
            bis = new BufferedInputStream(is, 4096);
            long lastTime = System.currentTimeMillis();
            byte[] buff = new byte[4096];
            int readLength;

            for (; ; ) {
                try {
                    readLength = bis.read(buff);
                } catch (Exception e) {
                    Log.e(TAG, "isNeedRetry exception --------- ");
                    // A mid-transfer read failure also maps to retry. startDownload recomputes the
                    // offset from the temp file length, so the retry resumes after the last chunk
                    // written.
                    throw new NetworkErrorException();
                }
                if (readLength == -1) {
                    break;
                }

                downloadedLength += readLength;
                // Throttles notification updates to at most one every 600 ms; posting one per 4 KB
                // chunk would flood the NotificationManager.
                if (System.currentTimeMillis() - lastTime > 600) {
                    Log.d(TAG, " mCurLength " + downloadedLength);
                    updateProgressNotification();
                    lastTime = System.currentTimeMillis();
                }
                randomFile.write(buff, 0, readLength);

            }
            // A final update so the notification shows the last count even when the loop ended
            // inside a 600 ms window.
            updateProgressNotification();
            return 1;
        } finally {
            Log.e(TAG, "finnally----------");
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Compares canonical paths, so ../ segments and symbolic links are resolved first. Requiring
     * the directory plus a separator also rejects a sibling directory whose name merely begins
     * with the download directory's name.
     */
    private boolean isInDownloadDir(String name) throws IOException {
        String dir = new File(downloadDir).getCanonicalPath();
        String target = new File(downloadDir + name).getCanonicalPath();
        return target.startsWith(dir + File.separator);
    }

    /**
     * Streams the file through MD5 in 4 KB chunks and returns 32 lowercase hex digits; %032x
     * restores the leading zeros that BigInteger drops. A missing algorithm surfaces as
     * IOException, which startDownload maps to -2.
     */
    private static String md5Of(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.toString());
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int readlength;
            while ((readlength = in.read(buffer)) != -1) {
                digest.update(buffer, 0, readlength);
            }
        } finally {
            in.close();
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * Writes the key at offset 0 and resets the byte count; content is later written from offset
     * 100, so the key must fit in that header. Mode "rw" does not truncate, which is why
     * startDownload deletes a stale file before calling this.
     */
    private RandomAccessFile createTempFile(String md5Key) throws IOException {
        RandomAccessFile random = new RandomAccessFile(tempFilePath, "rw");
        random.writeBytes(md5Key);
        downloadedLength = 0;
        return random;
    }

    /**
     * Called from the download thread and from TimeoutHandler. It clears running first so that
     * DownloadHandler and ConnectivityReceiver may start again, then maps the code: -3, -2 and -1
     * reset progress and show an error, 2 flags a retry, and 1 opens the installer and stops the
     * service.
     */
    void handleDownloadResult(int result) {
        running = false;

        switch (result) {
            case -3:
                downloadedLength = 0;
                totalLength = -1;
                showErrorNotification(getString(StringResources.error_download_server));
                break;
            case -2:
                downloadedLength = 0;
                totalLength = -1;
                showErrorNotification(getString(StringResources.error_sd_full));
                break;
            case -1:
                downloadedLength = 0;
                totalLength = -1;
                showErrorNotification(getString(StringResources.erro_download));
                break;
            case 2:
                retryPending = true;
                // ConnectivityReceiver restarts on this broadcast only if the network check
                // passes; otherwise it waits for a connectivity change.
                sendBroadcast(new Intent("action_retry_connection"));
                break;
            case 1:
                downloadedLength = 0;
                totalLength = -1;
                // Removes the ongoing progress notification, which uses id 0.
                notificationManager.cancel(0);

                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own. The
                // MIME type for apk makes the system open an installer for the file.
                install.setDataAndType(Uri.fromFile(new File(downloadDir + "/" + fileName)), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
                startActivity(install);

                stopService();
                break;
        }
    }

    /**
     * Copies everything after the 100-byte header into downloadDir + fileName, replacing any
     * existing file, and deletes the temp file only after the whole copy succeeds. startDownload
     * uses the temp file's continued existence to detect a failed copy. On failure it only shows a
     * toast.
     */
    private void moveToTargetFile(RandomAccessFile tempRandom) {
        File targetFile = new File(downloadDir + fileName);

        FileOutputStream fileoutput = null;
        try {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
            fileoutput = new FileOutputStream(targetFile);

            tempRandom.seek(100);
            byte[] buffer = new byte[4096];
            int readlength;
            while ((readlength = tempRandom.read(buffer)) != -1) {
                fileoutput.write(buffer, 0, readlength);
            }
            //移动成功后删除临时文件

            new File(tempFilePath).delete();

        } catch (Exception e) {
            Toast.makeText(this, getText(StringResources.toast_download_fail_copy), Toast.LENGTH_SHORT).show();
        } finally {
            if (fileoutput != null) {
                try {
                    fileoutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts or resumes the download into the temp file and handles the result.
     */
    final void startDownload() {
        // Shows the notification before any network work, at 0% for a fresh start or at the last
        // known percent.
        updateProgressNotification();
        RandomAccessFile tempRandom = null;
        int result;

        try {
            String md5 = md5Key;
            String fileMd5Key;
            File dir = new File(downloadDir);
            if (!dir.exists())
                dir.mkdirs();

            File tempFile = new File(tempFilePath);
            // Resume rule: if a temp file exists and its first 32 bytes equal the expected key,
            // its content is kept; for example, a 1,100-byte file gives downloadedLength 1,000. A
            // different key means a different apk, so the file is deleted and started over.
            if (!tempFile.exists()) {
                tempRandom = createTempFile(md5);
            } else {
                tempRandom = new RandomAccessFile(tempFilePath, "rw");
                tempRandom.seek(0);
                byte[] buff = new byte[32];
                tempRandom.read(buff);
                fileMd5Key = new String(buff);
                if (md5.equals(fileMd5Key)) {
                    downloadedLength = (tempFile.length()) - 100;
                    //添加小于0的处理
                    if (downloadedLength < 0) {
                        downloadedLength = 0;
                    }
                } else {
                    tempRandom.close();
                    tempFile.delete();
                    tempRandom = createTempFile(md5);
                }
            }
            // Passes the file offset, which is the content offset plus the 100-byte header.
            result = downloadFile(tempRandom, downloadedLength + 100);

            //下载完成 将临时文件移动到目标文件
            if (result == 1) {
                moveToTargetFile(tempRandom);
                // A failed move, or content that differs from the published md5, is not installed.
                if (tempFile.exists() || !md5.equalsIgnoreCase(md5Of(new File(downloadDir + fileName)))) {
                    result = -1;
                }
                // Stops ConnectivityReceiver from restarting after a finished download, even when
                // the check failed.
                cancelled = true;
            }
            handleDownloadResult(result);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException :" + e.getMessage());
            handleDownloadResult(-1);
        } catch (IOException e) {
            Log.e(TAG, "IOException :" + e.getMessage());
            handleDownloadResult(-2);
        } catch (NetworkErrorException e) {
            Log.e(TAG, "NetworkErrorException :" + e);
            // Network errors lead to code 2, which keeps the temp file for a later resume.
            handleDownloadResult(2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception : " + e);
            handleDownloadResult(-1);
        } finally {
            // The temp file is closed here in every case; moveToTargetFile only reads it.
            if (tempRandom != null) {
                try {
                    tempRandom.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Reuses the same notification and id 0, so the error replaces the progress view. Auto-cancel
     * lets the user dismiss it.
     */
    private void showErrorNotification(String error) {
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = android.R.drawable.stat_sys_warning;
        errorView.setTextViewText(IdResources.nf_txt, error);
        notification.contentView = errorView;
        notificationManager.notify(0, notification);
    }

    private void stopService() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications left over from an earlier run before the progress one is built.
        notificationManager.cancelAll();
        notification = new Notification();
        notificationView = new RemoteViews(getPackageName(), LayoutResources.notification);
        // Ongoing, so the user cannot swipe the notification away while a download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = android.R.drawable.stat_sys_download;
        notificationView.setImageViewResource(IdResources.nf_img, android.R.drawable.stat_sys_download);
        notification.contentView = notificationView;
        Intent notificationIntent = new Intent(this, About.class);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
        notification.contentIntent = pendingIntent;

        // The error layout is built once here; showErrorNotification only changes its text.
        errorView = new RemoteViews(getPackageName(), LayoutResources.notification_download_error);
        errorView.setImageViewResource(IdResources.nf_img, android.R.drawable.stat_sys_warning);
        errorView.setTextViewText(IdResources.nf_app_name, getString(StringResources.app_name));
    }

    /**
     * Restores the progress layout, the ongoing flag and the icon, because showErrorNotification
     * or the disconnect message may have changed them. It then posts percent = downloaded × 100 /
     * total; for example, 500 of 2,000 gives 25%, and an unknown total of -1 gives 0%.
     */
    private void updateProgressNotification() {
        notification.contentView = notificationView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = android.R.drawable.stat_sys_download;
        int percent = 0;
        if (totalLength > 0) {
            percent = (int) (downloadedLength * 100 / totalLength);
        }
        notification.contentView.setTextViewText(IdResources.nf_percent, percent + "%");
        notification.contentView.setProgressBar(IdResources.nf_bar, 100, percent, false);
        notification.contentView.setTextViewText(IdResources.nf_txt, fileName);
        notificationManager.notify(0, notification);
    }

    /**
     * Swallows the exception thrown when the receiver is not registered, so both TimeoutHandler
     * and onDestroy may call this.
     */
    public void unregisterConnectivityReceiver() {
        try {
            if (connectivityReceiver != null)
                unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterConnectivityReceiver();
        running = false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, " onStartCommand ===================> ");
        // A null intent carries no ApkInfo, so nothing is set up.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action_retry_connection");
        // Listens for system connectivity changes and for the service's own retry broadcast.
        registerReceiver(connectivityReceiver, filter);

        ApkInfo downloadreply = intent.getParcelableExtra("result");
        url = downloadreply.getFileUrl();
        md5Key = downloadreply.getMd5Key();
        // The endsWith guard stops repeated starts from appending the package name again.
        if (!downloadDir.endsWith(getPackageName() + "/"))
            downloadDir += getPackageName() + "/";

        tempFilePath = downloadDir + "update_apk.tmp";

        // Only one download at a time: while one is running, a new start only overwrites url and
        // md5Key.
        if (!running) {
            notificationManager.cancelAll();
            HandlerThread thread = new HandlerThread("apkdownloadservice");
            thread.start();
            looper = thread.getLooper();

            // This local handler runs on the new thread, not the timeout field; message 0 makes it
            // call startDownload there, off the main thread.
            Handler handler = new DownloadHandler(this, looper);
            handler.sendEmptyMessage(0);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
