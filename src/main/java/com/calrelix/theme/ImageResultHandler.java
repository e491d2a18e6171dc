/*
 * Receives the messages ImageFetchTask sends, updates ImageLoader's static caches and forwards
 * each event to the listener. The Handler is built with its no-argument constructor, so
 * handleMessage runs on the Looper of the thread that created it. File paths and bitmaps are
 * cached under the url before the listener is called, so the listener can already find them in the
 * cache.
 */
package com.calrelix.theme;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ImageResultHandler extends Handler {

    /**
     * The four codes must match those ImageFetchTask sends; msg.obj holds a Bitmap for
     * WHAT_LOADED, a String for WHAT_FILE_READY and a Throwable for WHAT_ERROR.
     */
    public static final int WHAT_LOADED = 259;

    public static final int WHAT_START = 256;

    public static final int WHAT_FILE_READY = 258;

    public static final int WHAT_ERROR = 257;

    final ImageLoader loader;

    private ImageLoadListener listener;

    private String path;

    private String url;

    ImageResultHandler(ImageLoader loader, 
    		String path, String uri, ImageLoadListener listener) {

        super();
        this.loader = loader;
        this.url = uri;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START:
                if (listener != null) {
                    listener.onStart(loader);
                }
                break;
            
            case WHAT_FILE_READY:
            	// An empty or null path is not cached, but the listener still gets it.
            	String targetPath = (String) msg.obj;
                if(!TextUtils.isEmpty(targetPath)) {
            	   ImageLoader.pathCache.putPath(this.url, targetPath);
                }
                if (listener != null) {
                    listener.onFileReady(loader,  targetPath);
                }
                break;
            case WHAT_LOADED:
                // The cast assumes msg.obj is a Bitmap, and the bitmap goes into bitmapCache under
                // url before the listener sees it.
                Bitmap bitmap = (Bitmap) msg.obj;
                //将得到的图片存入缓存，并且提供给回调函数使用
                ImageLoader.bitmapCache.putBitmap(this.url, bitmap);
                if (listener != null) {
                    listener.onBitmapLoaded(loader, bitmap);
                }
                break;
            case WHAT_ERROR:
                if (listener != null) {
                    listener.onError(loader, (Throwable) msg.obj);
                }
                break;
            default:
                // Any other code is handed to the base Handler.
                super.handleMessage(msg);
        }
    }

}
