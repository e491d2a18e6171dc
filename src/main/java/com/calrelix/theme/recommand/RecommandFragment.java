/*
 * Runs the recommended-apps list. It shows cached entries first, fetches pages of ten through a
 * PackageLoader, and starts, cancels and tracks apk downloads through a ThemeMarketDownloader.
 * Loader results pass from setListData into LoadHandler, which appends data and sets loadState;
 * that state drives the footer and decides whether scrolling to the end or tapping the footer asks
 * for another page. Download events arrive through RecommandDownloadCallback and ToastHandler,
 * which refresh the adapter. onActivityCreated must run before any load result or click, because
 * it creates the manager, list and adapter those paths use.
 */
package com.calrelix.theme.recommand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.theme.AppListFragment;
import com.calrelix.theme.AsyncImageView;
import com.calrelix.theme.DownloadCallback;
import com.calrelix.theme.PackageLoader;
import com.calrelix.theme.ThemeListCache;
import com.calrelix.theme.market.ThemeMarketDownloader;
import com.calrelix.theme.market.ToastHelper;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

import java.util.ArrayList;
import java.util.List;

public class RecommandFragment extends AppListFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = RecommandFragment.class.getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private View footerView;
    private View loadingLayout;
    List<ThemeApkStructInfo> apkList;
    ApkListAdapter apkAdapter;
    /**
     * Paging state shared with LoadHandler: -1 before any result, 0 when more can be loaded, 1
     * while loading, 2 when there is no more data, 3 on error. showFooterState shows one footer
     * view for each of 0 to 3.
     */
    int loadState = -1;
    ToastHelper toaster;
    private Handler loadHandler = new LoadHandler(this);
    public Handler downloadHandler = new ToastHandler(this);
    ThemeMarketDownloader downloadManager;
    private ThemeListCache apkStore;
    DownloadCallback downloadCallback = new RecommandDownloadCallback(this);
    /**
     * Set when cached rows are shown, so the first fetched page replaces them instead of being
     * added after them.
     */
    private boolean clearOnNextLoad = false;


    /**
     * The application's recommendation URI is a format string filled with the package name, the
     * start index and the count.
     */
    private String buildUrl(String packageName, int startNum, int countNum) {
        return String.format(WeatherApplication.getInstance().getRecommandUri(), packageName, startNum, countNum);
    }


    void appendApks(ArrayList<ThemeApkStructInfo> apks) {
        // Clears the cached rows once, just before the first fetched page is added.
        if (clearOnNextLoad) {
            apkList.clear();
            clearOnNextLoad = false;
        }
        apkList.addAll(apks);
        apkAdapter.notifyDataSetChanged();
    }

    void showFooterState(int state) {
        View more = footerView.findViewById(R.id.more);
        View loadLayout = footerView.findViewById(R.id.load_layout);
        View netError = footerView.findViewById(R.id.net_error);
        View noMoreData = footerView.findViewById(R.id.no_more_data);

        // All four footer views are hidden first, so exactly one shows for states 0 to 3 and none
        // shows for any other state, such as -1.
        more.setVisibility(View.INVISIBLE);
        loadLayout.setVisibility(View.INVISIBLE);
        netError.setVisibility(View.INVISIBLE);
        noMoreData.setVisibility(View.INVISIBLE);

        switch (state) {
            case 0:
                more.setVisibility(View.VISIBLE);
                break;
            case 1:
                loadLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                noMoreData.setVisibility(View.VISIBLE);
                break;
            case 3:
                netError.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected ArrayAdapter<ThemeApkStructInfo> getAdapter() {
        return apkAdapter;
    }

    @Override
    protected void setListData(Loader<List<ThemeApkStructInfo>> loader, List<ThemeApkStructInfo> data) {
        loadingLayout.setVisibility(View.GONE);
        // A null result becomes state 3 and an empty list becomes state 2, and both only change
        // the footer. Results go through the handler rather than being applied here.
        if (data == null) {
            loadHandler.sendEmptyMessage(3);
        } else if (data.size() == 0) {
            loadHandler.sendEmptyMessage(2);
        } else {
            Message msg = loadHandler.obtainMessage();
            msg.obj = data;
            msg.what = 0;
            loadHandler.sendMessage(msg);
        }

    }

    @Override
    protected Loader<List<ThemeApkStructInfo>> createLoader(int id, Bundle args) {
        PackageLoader loader;
        // LoadHandler supplies arguments when paging. The first load has none and asks for ten
        // items from index 0. The last argument, 2, is the same type value that onActivityCreated
        // passes to getCachedThemesByType.
        if (args != null) {
            int startNum = args.getInt("startNum");
            int countNum = args.getInt("countNum");

            loader = new PackageLoader(getActivity(), buildUrl(getActivity().getPackageName(), startNum, countNum), args, 2);
        } else {
            args = new Bundle();
            args.putInt("startNum", 0);
            loader = new PackageLoader(getActivity(), buildUrl(getActivity().getPackageName(), 0, 10), args, 2);
        }

        return loader;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recommand_fragment_theme,
                container, false);

        listView = (ListView) root.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingLayout = root.findViewById(R.id.loading_layout);
        emptyView = (TextView) root.findViewById(R.id.empty);

        // Footer clicks reach onClick, which retries loading after an error.
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_software_list_footer, null);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toaster = new ToastHelper(getActivity());
        downloadManager = new ThemeMarketDownloader(getActivity());
        // The manager is started and given the shared callback before any row can create a task.
        downloadManager.startDownload();
        downloadManager.setThemeController(downloadCallback);
        apkStore = ThemeListCache.getInstance(getActivity());
        apkList = apkStore.getCachedThemesByType(getActivity(), 2);
        // With cached rows there is already something to show, so the loading view is hidden and
        // the next page will replace the cache.
        if (apkList.size() > 0) {
            clearOnNextLoad = true;
            loadingLayout.setVisibility(View.GONE);
        }
        apkAdapter = new ApkListAdapter(this, getActivity(), apkList);
        listView.setAdapter(apkAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, because each bind checks again whether the package is installed.
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the download service held by the manager.
        downloadManager.unbindDownloadService();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_software_list_footer) {
            // Only the error state retries here, using the same next-page request that scrolling
            // sends.
            if (loadState == 3) {
                loadHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The OK listener and the apk info are set before show, because the dialog reads both in
        // onCreate.
        final ApkDetailDialog dialog = new ApkDetailDialog(getActivity());
        final ThemeApkStructInfo info = apkAdapter
                .getItem(position);
        dialog.setOkListener(new InstallClickListener(this, info, dialog));
        dialog.setApkInfo(info);
        dialog.show();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (loadState == 0) {
            // Fires when the last row, footer included, is on screen; for example, first 5 plus
            // visible 6 reaches a total of 11. Setting loadState to 1 here stops further scroll
            // callbacks from queuing another load before the handler runs.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount > 0) {
                loadState = 1;
                loadHandler.sendEmptyMessage(1);

            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading in rows pauses while the list flings and resumes for any other scroll
        // state.
        pausePreviews(view, scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);

    }

    /**
     * Walks only the child views currently attached; children without a preview view are skipped.
     */
    public static void pausePreviews(ViewGroup group, boolean isPaused) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View layout = group.getChildAt(i);
            AsyncImageView preview = (AsyncImageView) layout
                    .findViewById(R.id.preview);
            if (preview != null) {
                preview.setPaused(isPaused);
            }
        }
    }
}
