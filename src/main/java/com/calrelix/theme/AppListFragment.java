/*
 * Base for list screens that fetch theme packages through a support-library loader and open a
 * details screen when a row is tapped. onActivityCreated starts loader 0 with this fragment as its
 * callbacks, and the subclass builds that loader in createLoader. Finished results pass through
 * onLoadFinished and handleLoadResult into setListData, where the subclass fills its list. The
 * adapter returned by getAdapter is shared by reset, which empties it, and by item clicks, which
 * read the tapped entry from it.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.List;

public abstract class AppListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<ThemeApkStructInfo>>,
        AdapterView.OnItemClickListener {
    /**
     * Subclasses return the adapter backing the list; it may be null, which the reset and click
     * handlers check before using it.
     */
    protected abstract ArrayAdapter<ThemeApkStructInfo> getAdapter();

    /**
     * 创建 Fragment 要显示的View
     */
    protected abstract View createContentView(LayoutInflater inflater,
                                              ViewGroup container, Bundle savedInstanceState);

    /**
     * Called from onCreateLoader with the loader id and arguments; the only initLoader call here
     * passes id 0 and null arguments.
     */
    protected abstract Loader<List<ThemeApkStructInfo>> createLoader(int i,
            Bundle bundle);

    /**
     * Receives each result passed through handleLoadResult; data can be null when a load fails, as
     * PackageLoader's does on any exception.
     */
    protected abstract void setListData(
            Loader<List<ThemeApkStructInfo>> loader,
            List<ThemeApkStructInfo> list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // If a loader with id 0 already exists, as after a configuration change, the LoaderManager
        // reuses it and redelivers its last result instead of creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Loader<List<ThemeApkStructInfo>> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    @Override
    public void onLoaderReset(Loader<List<ThemeApkStructInfo>> loader) {
        // Empties the adapter when the loader's data is invalidated, so the list stops showing
        // entries from a list the loader may clear.
        if (null != getAdapter()) {
            getAdapter().clear();
        }
    }

    @Override
    public void onLoadFinished(Loader<List<ThemeApkStructInfo>> loader, List<ThemeApkStructInfo> data) {
        handleLoadResult(loader, data);
    }

    public void handleLoadResult(
            Loader<List<ThemeApkStructInfo>> loader,
            List<ThemeApkStructInfo> data) {
        setListData(loader, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
        // Does nothing when the adapter is missing or empty; otherwise the clicked row's entry
        // decides which details screen opens.
        if (null != getAdapter() && getAdapter().getCount() > 0) {
            ThemeApkStructInfo info = getAdapter().getItem(position);
            showPackageDetail(info);
        }
    }

    private void showPackageDetail(ThemeApkStructInfo info) {
        // Installed packages open LocalPackageInfoActivity with just the package name, while
        // others open NetPackageInfoActivity with the whole info object as an extra, which
        // requires ThemeApkStructInfo to be Parcelable or Serializable.
        if (ThemeUtils.isPackageInstalled(this.getActivity(), info.getPackageName())) {
            //已安装：跳转到本地包详情
            Intent intent = new Intent(this.getActivity(), LocalPackageInfoActivity.class);
            intent.putExtra("pkg_name", info.getPackageName());
            startActivity(intent);
        } else {
            //未安装：跳转到网络包详情
            Intent intent = new Intent(this.getActivity(), NetPackageInfoActivity.class);
            intent.putExtra("package_obj", info);
            startActivity(intent);
        }
    }
}
