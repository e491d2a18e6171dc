package com.calrelix.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.theme.market.FileUtils;
import com.calrelix.theme.market.ThemeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载任务类，实现Runnable，为具体任务执行者
 */
class ImageFetchTask implements Runnable {

    /**
     * Passed on to the ImageResultHandler, so each callback can tell which loader it came from.
     */
    final ImageLoader loader;

    /**
     * The prefix of this value decides the branch in run: external storage path, asset URI or
     * remote download.
     */
    private String url;

    /**
     * Built in the constructor, so it belongs to the Looper of the thread that creates the task,
     * and the listener callbacks run on that thread.
     */
    private ImageResultHandler handler;

    /**
     * Set by generateTempPath, then written by downloadFile and copied and deleted by
     * moveTempToTarget.
     */
    private String tempPath;

    private BitmapProcessor processor;

    /**
     * When null, sendDecodedBitmap decodes with ImageLoader.decodeOptions.
     */
    private BitmapFactory.Options options;

    private String cacheDir;

    /**
     * key is handed to the ImageResultHandler as its path, and url goes to it as the key its
     * caches use.
     */
    public ImageFetchTask(ImageLoader loader, Context context, 
            String key, String url, ImageLoadListener listener, 
            BitmapProcessor processor, BitmapFactory.Options options) {

        this.loader = loader;
        this.url = url;
        this.handler = new ImageResultHandler(loader, key, url, listener);
        this.processor = processor;
        this.options = options;
    }

    /**
     * Throws FileNotFoundException before sending anything if the cached file is absent, and run
     * turns that into WHAT_ERROR.
     */
    private void sendDecodedBitmap(Handler handler)
            throws FileNotFoundException {

        FileInputStream fileStream = new FileInputStream(
                new File(ThemeUtils.getThemeFilePath(cacheDir, url)));
        Bitmap decodedBitmap;
        try {
            decodedBitmap = BitmapFactory.decodeStream(fileStream, null,
                    options == null ? ImageLoader.decodeOptions : options);
        } finally {
            // The stream is closed whether or not decoding succeeded, and a close error is ignored
            // because the bitmap is already decoded.
            try {
                fileStream.close();
            } catch (IOException e) {
            }
        }

        // The processor is called only on a decoded bitmap, and a null result from it keeps the
        // unprocessed bitmap.
        if (processor != null && decodedBitmap != null) {
            Bitmap processedBitmap = processor.transform(decodedBitmap);
            if (processedBitmap != null) {
                decodedBitmap = processedBitmap;
            }
        }

        // If decodeStream failed, obj is null and WHAT_LOADED still carries it.
        handler.sendMessage(Message.obtain(handler,
                ImageResultHandler.WHAT_LOADED, decodedBitmap));//发送信息

    }

    //生成一个在缓存目录下唯一的临时文件路径
    private boolean generateTempPath() {

        // The millisecond suffix keeps the temp name apart from the final cache path of the same
        // url.
        long currentTimeStamp = System.currentTimeMillis();

        tempPath =  ThemeUtils.getThemeFilePath(cacheDir, url + "-" + currentTimeStamp);

        // Always returns true, so in run only downloadFile decides whether the download branch
        // succeeds.
        return true;
    }

    //下载url文件到tempPath，返回工作的结果
    private synchronized boolean downloadFile(String url) {
        //如果准备下载的路径不为空的话

        if (!TextUtils.isEmpty(url)) {
            // Becomes true only when read returns -1, so any exception or a failed close of the
            // output leaves it false.
            boolean result = false;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            InputStream is = null;
            try {
                HttpClient vClient = new HttpClient();
                is = vClient.request(new URL(url).toString()).openStream();
                File targetFile = new File(tempPath);
                outputStream = new BufferedOutputStream(new FileOutputStream(
                        targetFile));
                inputStream = new BufferedInputStream(is, 4096);
                // Copies in 4096-byte chunks; a read that throws ends the loop with result still
                // false, and whatever was already written stays in the temp file.
                byte[] buffer = new byte[4096];
                int len;
                while (true) {
                    try {
                        len = inputStream.read(buffer);
                    } catch (Exception ex) {
                        break;
                    }
                    if (len == -1) {
                        result = true;
                        break;
                    }
                    outputStream.write(buffer, 0, len);// 把缓冲区内容写入文件
                }
            } catch (HttpException e) {
                result = false;
                e.printStackTrace();
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                // Closing the buffered output flushes its last bytes, so a close failure means the
                // file may be incomplete and the download counts as failed.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    result = false;
                }

                // Errors while closing the input streams do not change result, since the file is
                // already complete by then.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            return result;
        }

        // Reached for a null or empty url, without touching the network.
        return false;
    }

    //将临时生成的文件转换为目标文件
    private void moveTempToTarget() {

        try {

            // Copies to the final cache path and then deletes the temp file; a failed copy leaves
            // the temp file in place, is logged and is rethrown.
            FileUtils.copyFile(tempPath, ThemeUtils.getThemeFilePath(cacheDir, url),
                    true);

            // Runs only after the copy returned normally, so a temp file is deleted only once its
            // data is at the target; the result of delete is ignored.
            File tempFile = new File(tempPath);

            if (tempFile.exists()) {
                tempFile.delete();
            }

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("ImageLoader", "rename2Apk exception : " + e);
            // Rethrown unchecked so that the catch in run reports it as WHAT_ERROR.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void run() {

        // Lowers this worker thread's priority so that fetching does not compete with the UI
        // thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        //发送消息，下载之前的初始化工作
        handler.sendMessage(Message.obtain(handler,ImageResultHandler.WHAT_START));

        // Every exception is logged here and sent to the listener as WHAT_ERROR, including the
        // empty url case.
        try {
            //如果下载地址为空的话，抛出异常
        	if(TextUtils.isEmpty(url)){
        		throw new Exception("The given URL cannot be null or empty");
        	}
        	// Files already on external storage are not downloaded.
        	if(url.startsWith(Environment.getExternalStorageDirectory().getPath())){
        		if(!ThemeUtils.isFroyoOrNewer()){
    				sendDecodedBitmap(handler);
    			}else{
    				//本地SD卡图片
    				File themeFilePath= new File(url);
    				if(themeFilePath.exists()){
    					handler.sendMessage(Message.obtain(handler,
                                ImageResultHandler.WHAT_FILE_READY, "file://" + url));
    				}else{
    					handler.sendMessage(Message.obtain(handler,
  					          ImageResultHandler.WHAT_ERROR, new Exception("file isn't exit!")));
    				}
    				
    			}
        	} else if (url.startsWith("file:///android_asset/")) {
        		//如果是asset中的图片, 直接使用
            	 handler.sendMessage(Message.obtain(handler,
                         ImageResultHandler.WHAT_FILE_READY, url));
             } else{
                //如果生成路径成功，并且下载文件成功的话
                if (generateTempPath()&&  downloadFile(url)) {
    
                    // The copy has to finish first, because both branches below read the final
                    // cache path.
                    moveTempToTarget();
    
                    if (!ThemeUtils.isFroyoOrNewer()) {
                        sendDecodedBitmap(handler);
                    } else {
                        handler.sendMessage(Message.obtain(handler,
                                ImageResultHandler.WHAT_FILE_READY, "file://" + ThemeUtils.getThemeFilePath(cacheDir, url)));//向ui发送下载完成的消息
                    }
    
                } else {
                    // A failed download reaches the listener only as a generic exception; the
                    // cause was printed in downloadFile.
                    handler.sendMessage(Message.obtain(handler,
                            ImageResultHandler.WHAT_ERROR, new Exception(
                                    "failed")));//发送下载失败的消息
                }
            }
        } catch (Exception e) {
            // Logs only a fixed text; the exception itself goes to the listener.
            Log.e("ImageLoader", "Error while fetching image");
            handler.sendMessage(Message.obtain(handler,
                    ImageResultHandler.WHAT_ERROR, e));
        }
    }
}
