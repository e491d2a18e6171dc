/*
 * The constructor reads the XML attributes, shows defaultSrc, and loads any url attribute. Each
 * loadImage call first looks for an image it already has: a bitmap in BitmapCache, else a file
 * path from PathCache that it decodes. Only when neither is found does it start an ImageRequest,
 * and it does not start one while the view is paused. Each loader callback checks that it came
 * from the current request. It then clears that request and shows either the bitmap or the
 * default. The url, cacheKey, request and loaded fields are shared by these paths, and setPaused
 * reads them to decide whether a load is still owed.
 */
package com.calrelix.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calrelix.weather.StyleableIds;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that shows an image from a URL, fetched in the background through ImageRequest and
 * ImageLoader. It shows defaultSrc until the image is there or when loading fails. A new URL
 * cancels the pending request, so a recycled list row shows only its latest image; while paused,
 * a URL is only remembered and loaded once the view is resumed.
 */
public class AsyncImageView extends ImageView implements ImageRequestListener {

    private static final String TAG = AsyncImageView.class.getSimpleName();
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String FILE_PREFIX = "file://";

    /**
     * Null or empty means the default drawable is shown and no request is made.
     */
    private String url;
    private String cacheKey;
    /**
     * The only request whose callbacks are acted on; null when nothing is pending, including after
     * a result has arrived.
     */
    private ImageRequest request;
    private boolean paused;
    /**
     * True once a bitmap is shown for the current url; loadImage resets it, so setPaused does not
     * refetch an image already shown.
     */
    private boolean loaded;
    private Drawable defaultDrawable;
    /**
     * A value of 0 or less means bitmaps are decoded without density scaling.
     */
    private int inDensity;
    /**
     * Null keeps defaultScaleType for loaded bitmaps too, because showBitmap only changes the
     * scale type when this is set.
     */
    private ScaleType loadScaleType;
    private ScaleType defaultScaleType;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read right after super, so it holds the scaleType from the layout before anything here
        // changes it.
        defaultScaleType = getScaleType();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AsyncImageView, defStyle, 0);
        defaultDrawable = a.getDrawable(StyleableIds.AsyncImageView_defaultSrc);
        inDensity = a.getInt(StyleableIds.AsyncImageView_inDensity, 0);
        // -1 marks the attribute as unset; an out-of-range ordinal is ignored as well and leaves
        // loadScaleType null.
        int scaleType = a.getInt(StyleableIds.AsyncImageView_loadScaleType, -1);
        if (scaleType >= 0 && scaleType < ScaleType.values().length) {
            loadScaleType = ScaleType.values()[scaleType];
        }
        String initialUrl = a.getString(StyleableIds.AsyncImageView_url);
        a.recycle();
        // Runs before any load, so the view shows the placeholder even when no url is given.
        showDefault();
        if (!TextUtils.isEmpty(initialUrl)) {
            loadImage(null, initialUrl);
        }
    }

    /**
     * Shows the image at url. cacheKey is the request's cache key; null stands for the url.
     */
    public void loadImage(String cacheKey, String url) {
        // Clearing the old request makes its late callbacks fail the identity check, so a recycled
        // row never shows a stale image.
        cancelRequest();
        this.url = url;
        // For example, loadImage(null, "a.png") uses "a.png" as the key too.
        this.cacheKey = cacheKey == null ? url : cacheKey;
        loaded = false;
        if (TextUtils.isEmpty(url)) {
            showDefault();
            return;
        }
        // An image fetched before is shown at once: a decoded bitmap, else the file it was saved to.
        Bitmap bitmap = BitmapCache.getInstance(getContext()).getBitmap(url);
        if (bitmap == null) {
            String path = PathCache.getInstance(getContext()).getPath(url);
            if (!TextUtils.isEmpty(path)) {
                bitmap = decodePath(path);
            }
        }
        if (bitmap != null) {
            // A cache hit sets loaded and starts no request.
            showBitmap(bitmap);
            return;
        }
        // The placeholder stays up while the request runs, or until setPaused(false) starts it.
        showDefault();
        if (!paused) {
            startRequest();
        }
    }

    public void setUrlImage(String url) {
        loadImage(null, url);
    }

    /**
     * While paused no new request starts; resuming starts the one for the url still missing.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        // For example, if a url was set while the view was paused, request is still null, so
        // resuming starts the request. If a bitmap is already shown or a request is pending,
        // resuming does nothing.
        if (!paused && !loaded && request == null && !TextUtils.isEmpty(url)) {
            startRequest();
        }
    }

    private void startRequest() {
        request = new ImageRequest(url, cacheKey, this, null, decodeOptions());
        request.start(getContext());
    }

    private void cancelRequest() {
        // future is null once a result has arrived, and cancel needs it set.
        if (request != null && request.future != null) {
            request.cancel();
        }
        // Cleared even when cancel could not be called, so callbacks from that request are
        // dropped.
        request = null;
    }

    private BitmapFactory.Options decodeOptions() {
        if (inDensity <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory scales by inTargetDensity / inDensity; for example, inDensity 240 on a 480
        // dpi screen decodes at twice the size in each dimension.
        options.inScaled = true;
        options.inDensity = inDensity;
        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
        return options;
    }

    /**
     * Decodes a path delivered by the loader: a file:// path or a file:///android_asset/ url.
     */
    private Bitmap decodePath(String path) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                InputStream in = getContext().getAssets().open(path.substring(ASSET_PREFIX.length()));
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, decodeOptions());
                } finally {
                    in.close();
                }
            } else {
                String file = path.startsWith(FILE_PREFIX) ? path.substring(FILE_PREFIX.length()) : path;
                BitmapCache cache = BitmapCache.getInstance(getContext());
                // This cache is keyed by file path, unlike the url lookup in loadImage.
                bitmap = cache.getBitmap(file);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(file, decodeOptions());
                }
                if (bitmap != null) {
                    cache.putBitmap(file, bitmap);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "decode " + path + " : " + e);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decode " + path + " : " + e);
        }
        return bitmap;
    }

    private void showDefault() {
        // Restores the layout's scale type, so the placeholder is not drawn with the loadScaleType
        // left from a previous image.
        setScaleType(defaultScaleType);
        setImageDrawable(defaultDrawable);
    }

    private void showBitmap(Bitmap bitmap) {
        loaded = true;
        if (loadScaleType != null) {
            setScaleType(loadScaleType);
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void onStart(ImageRequest request) {
    }

    @Override
    public void onFileReady(ImageRequest request, String path) {
        // Drops results from requests that were replaced or cancelled.
        if (request != this.request) {
            return;
        }
        // Cleared before showing, so setPaused sees no pending request.
        this.request = null;
        // An empty path is handled like a failed decode.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : decodePath(path);
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            showDefault();
        }
    }

    @Override
    public void onBitmapLoaded(ImageRequest request, Bitmap bitmap) {
        if (request != this.request) {
            return;
        }
        this.request = null;
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            showDefault();
        }
    }

    @Override
    public void onError(ImageRequest request, Throwable error) {
        if (request != this.request) {
            return;
        }
        this.request = null;
        Log.e(TAG, "load " + url + " : " + error);
        showDefault();
    }

    /**
     * Nothing to do here, because cancelRequest has already cleared the request.
     */
    @Override
    public void onCancelled(ImageRequest request) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the url and key are saved, not the bitmap; restoring fetches the image again
        // through the caches or the loader.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.url = url;
        state.cacheKey = cacheKey;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (!TextUtils.isEmpty(saved.url)) {
            // Goes through the normal load, so a restored view that is paused only remembers the
            // url.
            loadImage(saved.cacheKey, saved.url);
        }
    }

    /**
     * The url being shown, so a restored view loads it again.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * Parcelable needs this static CREATOR field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        String url;
        String cacheKey;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the same order that writeToParcel writes them: url, then cacheKey.
         */
        SavedState(Parcel source) {
            super(source);
            url = source.readString();
            cacheKey = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(url);
            dest.writeString(cacheKey);
        }
    }
}
