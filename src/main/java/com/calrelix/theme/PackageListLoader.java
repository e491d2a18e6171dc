package com.calrelix.theme;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calrelix.theme.market.ThemeUtils;

import java.util.List;

/**
 * A custom Loader that loads the installed theme packages.
 */
public class PackageListLoader extends android.support.v4.content.AsyncTaskLoader {

    private static final String logTag = PackageListLoader.class.getSimpleName();//log标志

    // We hold a reference to the Loader's data here.
    List<PackageInfo> packages;

    private Context context;

    private ThemeType filter;

    public PackageListLoader(Context context, ThemeType filter) {
        super(context);
        this.context = context;
        this.filter = filter;
    }

    /**
     * Releases data the loader discards by emptying the list in place.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCanceled(Object data) {
        clearList((List<PackageInfo>) data);
    }

    public void setPackages(List<PackageInfo> packages) {
        // Results that arrive after a reset are emptied and dropped.
        if (isReset()) {
            clearList(packages);
            return;
        }

        List<PackageInfo> old = this.packages;
        this.packages = packages;//得到相应的程序列表
        // Data is delivered only while started; it is still kept so it can be delivered on the
        // next start.
        if (isStarted()) {
            super.deliverResult(this.packages);
        }
        // The previous list is emptied unless it is the same instance, so a redelivered list is
        // not wiped out.
        if (old != null && old != packages) {
            clearList(old);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliverResult(Object data) {
        setPackages((List<PackageInfo>) data);
    }

    /**
     * Handles a request to clear the given list.
     */
    public void clearList(List<PackageInfo> packages) {

        if (packages != null) {
            packages.clear();
        }
    }

    // Called in a background thread to generate the data published by the loader.
    @Override
    public Object loadInBackground() {
        return loadInstalledPackages();
    }

    public List<PackageInfo> loadInstalledPackages() {
        return ThemeUtils.getInstalledThemePackages(this.context, this.filter);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {

        if (this.packages != null) {
            setPackages(packages);
        }
        // A reload is forced when content changed or when there is no data yet; an empty list
        // counts as no data too.
        if (takeContentChanged() || this.packages == null || this.packages.size() <= 0) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Stops the Loader and releases the loaded data.
     */
    @Override
    protected void onReset() {
        // The reset clears packages in place, so any adapter that shares this list becomes empty
        // as well.
        super.onReset();

        // 清的就是loader里面保存的数据
        onStopLoading();

        if (this.packages != null) {
            this.packages.clear();//清除打包的资源
            this.packages = null;
        }
    }

}
