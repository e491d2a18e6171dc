/*
 * Shows network themes in three tabs (app, widget and dynamic), each with its own cached list and
 * page state. currentList and the adapter follow the tab in themeType. A loader keyed by the tab's
 * ordinal fetches a page. setListData either caches the results for a tab that is not shown or
 * posts a state message to ThemeHandler, which appends data, requests the next page and updates
 * the footer. onScroll asks for the next page when the end is reached in STATE_OK, and a footer
 * click retries after an error. The three lists and the adapter exist only after
 * onActivityCreated.
 */
package com.calrelix.theme;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.market.ToastHelper;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends AppListFragment implements View.OnClickListener,
		AbsListView.OnScrollListener {
	// number of themes requested for the first page
	private static final int COUNT = 10;

	ThemeAdapter adapter;
	private ArrayList<ThemeApkStructInfo> dynamicList;
	private ArrayList<ThemeApkStructInfo> appList;
	private ArrayList<ThemeApkStructInfo> widgetList;
	private List<ThemeApkStructInfo> currentList = new ArrayList<ThemeApkStructInfo>();
	ThemeType themeType = ThemeType.WIDGET_THEME;

	private GridView gridView;
	private ListView listView;
	private View loadingView;
	private TextView appTab;
	private TextView widgetTab;
	private TextView dynamicTab;
	private TextView emptyView;
	private View footerView;


	/**
	 * Starts at -1 and then holds a ThemeHandler state for the tab that is shown; the footer click
	 * reads it to decide whether to retry.
	 */
	int scrollState = -1;

	private ToastHelper packageHelper;
	/**
	 * Page state for each tab, holding one of the ThemeHandler states; each stays -1 until that
	 * tab gets a result.
	 */
	private int appPage = -1;
	private int widgetPage = -1;
	private int dynamicPage = -1;
	private BroadcastReceiver packageReceiver = new ThemeReceiver(this);
	private Handler handler = new ThemeHandler(this);

	/**
	 * Fills the app's theme URI format with the host, the type ordinal, start, count and this
	 * app's version code, in that order.
	 */
	private String buildUrl(String host, ThemeType type, int start, int count) {
		String url = String.format(WeatherApplication.getInstance().getThemeUri(),
				host, type.ordinal(), start, count, ThemeUtils.getVersionCode(getActivity(),
						getActivity().getPackageName()));

		return url;
	}

	/**
	 * Visits only the container's current child views, and skips any child without a preview view.
	 */
	public static void setImagesPaused(ViewGroup container, boolean paused) {
		for (int i = 0, childCount = container.getChildCount(); i < childCount; i++) {
			AsyncImageView view = (AsyncImageView) container.getChildAt(i)
					.findViewById(R.id.preview);
			if (view != null) {
				view.setPaused(paused);
			}
		}
	}

	/**
	 * Only highlights tabs; the list contents change through setThemeType.
	 */
	private void switchTheme(final ThemeType type) {
		switch (type) {
		case APP_THEME:
			setWidgetTabSelected(false);
			setAppTabSelected(true);
			setDynamicTabSelected(false);
			break;
		case WIDGET_THEME:
			setWidgetTabSelected(true);
			setAppTabSelected(false);
			setDynamicTabSelected(false);
			break;
		case DYNAMIC_THEME:
			setWidgetTabSelected(false);
			setAppTabSelected(false);
			setDynamicTabSelected(true);
			break;
		}
	}

	private void appendThemes(final ThemeType type, List<ThemeApkStructInfo> themes) {
		switch (type) {
		case APP_THEME:
			appList.addAll(themes);
			currentList = appList;
			// A short page marks the tab's last page. A full page leaves LOADING, so when this tab
			// is shown, showThemeList sends that state and the next page is fetched. For example,
			// 10 themes give LOADING and 7 give LAST_PAGE.
			appPage = (themes.size() < COUNT) ? ThemeHandler.STATE_LAST_PAGE : ThemeHandler.STATE_LOADING;
			break;
		case WIDGET_THEME:
			widgetList.addAll(themes);
			currentList = widgetList;
			widgetPage = (themes.size() < COUNT) ? ThemeHandler.STATE_LAST_PAGE : ThemeHandler.STATE_LOADING;
			break;
		case DYNAMIC_THEME:
			dynamicList.addAll(themes);
			currentList = dynamicList;
			dynamicPage = (themes.size() < COUNT) ? ThemeHandler.STATE_LAST_PAGE : ThemeHandler.STATE_LOADING;
			break;
		}
	}

	/**
	 * A null themes list leaves the tab's list unchanged, so a replayed STATE_OK message just
	 * rebinds that list.
	 */
	void updateAdapter(ArrayList<ThemeApkStructInfo> themes) {
		switch (themeType) {
		case APP_THEME:
			if (themes != null) {
				appList.addAll(themes);
			}

			currentList = appList;
			break;
		case WIDGET_THEME:
			if (themes != null) {
				widgetList.addAll(themes);
			}

			currentList = widgetList;
			break;
		case DYNAMIC_THEME:
			if (themes != null) {
				dynamicList.addAll(themes);
			}

			currentList = dynamicList;
			break;
		}

		adapter.setItems(currentList);
		adapter.notifyDataSetChanged();
	}

	int countThemes(final ThemeType type) {
		int count = 0;
		// Counts the list of the tab in themeType; the handler uses this as the offset of the next
		// page.
		switch (themeType) {
		case APP_THEME:
			count = appList.size();
			break;
		case WIDGET_THEME:
			count = widgetList.size();
			break;
		case DYNAMIC_THEME:
			count = dynamicList.size();
			break;
		}

		return count;
	}

	void setPage(final int page) {
		setPage(themeType, page);
	}

	private void setPage(ThemeType type, final int page) {
		switch (type) {
		case APP_THEME:
			appPage = page;
			break;
		case WIDGET_THEME:
			widgetPage = page;
			break;
		case DYNAMIC_THEME:
			dynamicPage = page;
			break;
		}
	}

	/**
	 * These flags go with each PackageLoader and are turned back into a tab by typeFromFlag, so
	 * the two mappings must stay in step.
	 */
	private int typeFlag(final ThemeType type) {
		int flag = -1;
		switch (type) {
		case APP_THEME:
			flag = 4;
			break;
		case WIDGET_THEME:
			flag = 8;
			break;
		case DYNAMIC_THEME:
			flag = 16;
			break;
		}

		return flag;
	}

	/**
	 * For states 0 to 3, exactly one of the four footer children is shown; any other value, such
	 * as -1, leaves all four hidden.
	 */
	void showFooterState(final int state) {
		footerView.setVisibility(View.VISIBLE);
		View more = footerView.findViewById(R.id.more);
		View loading = footerView.findViewById(R.id.load_layout);
		View error = footerView.findViewById(R.id.net_error);
		TextView noData = (TextView) footerView.findViewById(R.id.no_more_data);

		more.setVisibility(View.INVISIBLE);
		loading.setVisibility(View.INVISIBLE);
		error.setVisibility(View.INVISIBLE);
		noData.setVisibility(View.INVISIBLE);

		switch (state) {
		case ThemeHandler.STATE_ERROR:
			error.setVisibility(View.VISIBLE);
			break;
		case ThemeHandler.STATE_LAST_PAGE:
			String type = ThemeUtils.getThemeName(getActivity(), themeType);
			noData.setText(String.format(getString(R.string.net_theme_no_more_data), type));
			noData.setVisibility(View.VISIBLE);
			break;
		case ThemeHandler.STATE_OK:
			more.setVisibility(View.VISIBLE);
			break;
		case ThemeHandler.STATE_LOADING:
			loading.setVisibility(View.VISIBLE);
			break;
		}
	}

	private ThemeType typeFromFlag(final int flag) {
		// An unknown flag gives ALL_THEME, which matches no case in appendThemes or setPage.
		ThemeType type = ThemeType.ALL_THEME;
		switch (flag) {
		case 4:
			type = ThemeType.APP_THEME;
			break;
		case 8:
			type = ThemeType.WIDGET_THEME;
			break;
		case 16:
			type = ThemeType.DYNAMIC_THEME;
			break;
		}

		return type;
	}

	private void setThemeType(final ThemeType type) {
		if (type != themeType) {
			themeType = type; // important,must be here
			// showThemeList and createLoader read the themeType field, so it has to hold the new
			// tab before this call; otherwise the loader would fetch the old tab.
			showThemeList(type);
			adapter.setItems(currentList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The first visit to a tab shows the loading view and starts its loader. Later visits replay
	 * the saved page state through the handler: LOADING fetches the next page and OK rebinds the
	 * cached list. In both cases currentList moves to the tab's list, which setThemeType then
	 * hands to the adapter.
	 */
	private void showThemeList(final ThemeType type) {
		switch (type) {
		case APP_THEME:
			if (appList.size() <= 0) {
				footerView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				getLoaderManager().initLoader(themeType.ordinal(), null, this);
			} else {
				handler.sendEmptyMessage(appPage);
				showFooterState(appPage);
			}
			currentList = appList;
			break;
		case WIDGET_THEME:
			if (widgetList.size() <= 0) {
				footerView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				getLoaderManager().initLoader(themeType.ordinal(), null, this);
			} else {
				handler.sendEmptyMessage(widgetPage);
				showFooterState(widgetPage);
			}
			currentList = widgetList;
			break;
		case DYNAMIC_THEME:
			if (dynamicList.size() <= 0) {
				footerView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				getLoaderManager().initLoader(themeType.ordinal(), null, this);
			} else {
				handler.sendEmptyMessage(dynamicPage);
				showFooterState(dynamicPage);
			}
			currentList = dynamicList;
			break;
		}
	}

	private void setAppTabSelected(boolean selected) {
		appTab.setPressed(selected);
		appTab.setSelected(selected);
	}

	private void setWidgetTabSelected(boolean selected) {
		widgetTab.setPressed(selected);
		widgetTab.setSelected(selected);
	}

	private void setDynamicTabSelected(boolean selected) {
		dynamicTab.setPressed(selected);
		dynamicTab.setSelected(selected);
	}

	@Override
	protected ArrayAdapter<ThemeApkStructInfo> getAdapter() {
		return adapter;
	}

	@Override
	protected void setListData(Loader<List<ThemeApkStructInfo>> loader, List<ThemeApkStructInfo> data) {
		loadingView.setVisibility(View.GONE);
		PackageLoader themeLoader = (PackageLoader) loader;
		// The loader's flag, not themeType, tells which tab the data is for, because the user may
		// have switched tabs while it ran.
		ThemeType type = typeFromFlag(themeLoader.getType());
		if (themeType != type) {
			// results for a tab that is not shown are only cached
			if (data != null) {
				appendThemes(type, data);
			} else {
				// A failed load for a hidden tab is stored as ERROR, so the error footer appears
				// when that tab is next shown with cached themes.
				setPage(type, ThemeHandler.STATE_ERROR);
			}
		} else {
			switchTheme(themeType);
			// null means the load failed and an empty list means there are no more themes; only a
			// non-empty list reaches the adapter, through STATE_OK.
			if (data == null) {
				handler.sendEmptyMessage(ThemeHandler.STATE_ERROR);
			} else if (data.size() > 0) {
				Message message = handler.obtainMessage();
				message.obj = data;
				message.what = ThemeHandler.STATE_OK;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(ThemeHandler.STATE_LAST_PAGE);
			}
		}
	}

	@Override
	protected Loader<List<ThemeApkStructInfo>> createLoader(int arg0, Bundle bundle) {
		PackageLoader loader;
		// A bundle comes from ThemeHandler's next-page request. Without one, the loader fetches
		// the first COUNT themes from offset 0.
		if (bundle != null) {
			int start = bundle.getInt("startNum");
			int count = bundle.getInt("countNum");
			loader = new PackageLoader(getActivity(), buildUrl(getActivity().getPackageName(), themeType,
					start, count), bundle, typeFlag(themeType));
		} else {
			loader = new PackageLoader(getActivity(),
					buildUrl(getActivity().getPackageName(), themeType, 0, COUNT), bundle, typeFlag(themeType));
		}


		return loader;
	}


	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.net_fragment_theme, container, false);
		gridView = (GridView) root.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		listView = (ListView) root.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		loadingView = root.findViewById(R.id.loading_layout);
		emptyView = (TextView) root.findViewById(R.id.empty);
		appTab = (TextView) root.findViewById(R.id.switch_app);
		widgetTab = (TextView) root.findViewById(R.id.switch_widget);
		dynamicTab = (TextView) root.findViewById(R.id.switch_dynamic);

		appTab.setOnClickListener(this);
		dynamicTab.setOnClickListener(this);
		widgetTab.setOnClickListener(this);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_software_list_footer, null);
		footerView.setOnClickListener(this);
		// The footer shows the loading, error, more and end-of-list states below the list.
		listView.addFooterView(footerView);

		return root;
	}

	// reads the theme type argument and listens for package changes
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The argument picks the starting tab; without arguments the widget tab stays
			// selected.
			themeType = (ThemeType) args.getSerializable("theme_type");
		}
		packageHelper = new ToastHelper(getActivity());

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// The receiver keeps the installed and update flags current, and it is unregistered in
		// onDestroy.
		getActivity().registerReceiver(packageReceiver, filter);
	}

	// creates the per-type lists and attaches the adapter
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dynamicList = new ArrayList<ThemeApkStructInfo>();
		appList = new ArrayList<ThemeApkStructInfo>();
		widgetList = new ArrayList<ThemeApkStructInfo>();
		// The adapter starts bound to currentList, which stays empty until a tab's data arrives.
		adapter = new ThemeAdapter(this, getActivity(), currentList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.switch_app) {
			switchTheme(ThemeType.APP_THEME);
			// switchTheme only highlights the tab; setThemeType does nothing when that tab is
			// already shown.
			setThemeType(ThemeType.APP_THEME);
		} else if (id == R.id.switch_widget) {
			switchTheme(ThemeType.WIDGET_THEME);
			setThemeType(ThemeType.WIDGET_THEME);
		} else if (id == R.id.switch_dynamic) {
			switchTheme(ThemeType.DYNAMIC_THEME);
			setThemeType(ThemeType.DYNAMIC_THEME);
		}

		// retry loading after a network error
		if (view.getId() == R.id.fragment_software_list_footer
				&& scrollState == ThemeHandler.STATE_ERROR) {
			// LOADING makes the handler restart the tab's loader at the next offset.
			handler.sendEmptyMessage(ThemeHandler.STATE_LOADING);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// scrollState is reloaded from the tab's page state on every scroll callback, so it
		// follows whichever tab is shown.
		switch (themeType) {
		case APP_THEME:
			scrollState = appPage;
			break;
		case WIDGET_THEME:
			scrollState = widgetPage;
			break;
		case DYNAMIC_THEME:
			scrollState = dynamicPage;
			break;
		default:
			break;
		}

		// With the first visible item at 4, 6 visible and 10 in total, 4 + 6 >= 10 triggers the
		// next page.
		if ((scrollState == ThemeHandler.STATE_OK)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)
				&& totalItemCount > 0) {
			scrollState = ThemeHandler.STATE_LOADING;
			handler.sendEmptyMessage(ThemeHandler.STATE_LOADING);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pauses preview loading during a fling and resumes it in any other scroll state.
		setImagesPaused(view, scrollState == SCROLL_STATE_FLING);
	}
}
