/*
 * Lists installed theme packages in a grid, loaded asynchronously by a PackageListLoader for the
 * current ThemeType and shown through a ThemeListAdapter. A tap either applies the theme directly,
 * in theme-setting mode, or opens LocalPackageInfoActivity for that package. Applying a theme
 * other than the app's own requires its "suport_version" string array to hold at least one number
 * not above this app's version code; it then stores the choice, shows a toast and finishes the
 * host with RESULT_OK. Type and mode come from fragment arguments in onCreate or from the setters
 * the host calls.
 */
package com.calrelix.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.market.ToastHelper;
import com.calrelix.weather.R;

import java.util.List;

public class LocalThemeFragment extends Fragment
		implements LoaderManager.LoaderCallbacks<List<PackageInfo>>, View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private View loadingLayout;
	private ThemeType themeType = ThemeType.ALL_THEME;
	private ThemeListAdapter adapter;
	private ToastHelper messageHelper;
	private boolean themeSettingMode;
    private TextView emptyView;
	private BroadcastReceiver packageReceiver = new ThemePackageReceiver(this);
    /**
     * Looks up the "suport_version" array id inside the theme package's own resources; the caller
     * treats 0 as no array.
     */
    private int getSupportVersion(Resources resources,PackageInfo info){
    	return ThemeUtils.getResourceIdentifier(resources, "array", 
    		"suport_version", info.packageName);
    }
    
    private void applyTheme(final PackageInfo item) {
		// A null item cancels and closes the host activity instead of applying anything.
		if (item == null) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		} else {
			ApplicationInfo appInfo = item.applicationInfo;
			Resources resources = ThemeUtils.getThemeResources(getActivity(), item.packageName);
			// labelRes is an id inside the theme package, so the label is read through that
			// package's resources rather than this app's.
			String appLabel = resources.getText(appInfo.labelRes).toString();
			// This app's own package is the built-in theme and skips the version check.
			if (item.packageName.equals(getActivity().getPackageName())) {
				applyThemeAndFinish(item, appLabel);
			} else {
				String[] supportVersions=null;
				int arrayId=getSupportVersion(resources, item);
				if (arrayId!=0) {
					supportVersions=resources.getStringArray(arrayId);
				}
				if (supportVersions!=null&&supportVersions.length>0) {
					int versionCode = ThemeUtils.getVersionCode(getActivity(), getActivity().getPackageName());
					boolean isSupport = false;
					// For example, with versionCode 12 and entries {"15", "x", "10"}, 15 fails,
					// "x" is skipped and 10 passes, so the theme counts as supported.
					for (String version : supportVersions) {
						// A value that is not a number is skipped.
						int support;
						try {
							support = Integer.parseInt(version);
						} catch (NumberFormatException e) {
							continue;
						}
						if (versionCode >= support) {
							isSupport = true;
							break;
						}
					}
					if (isSupport) {
						applyThemeAndFinish(item, appLabel);
					}else {
						messageHelper.showText(
								getString(R.string.theme_not_support_apk));
					}
				}else {
					// A package with no version array, or an empty one, is treated as unsupported.
					messageHelper.showText(
							getString(R.string.theme_not_support_apk));
				}
			}
		}
		
	}

	/**
	 * Stores the package as the choice for the current type only, reports success with the theme
	 * label and type name, then closes the host with RESULT_OK.
	 */
	private void applyThemeAndFinish(PackageInfo item, String appLabel) {
		ThemeUtils.setThemeChoice(getActivity(),
				item.packageName,
				new ThemeType[] { themeType });
		messageHelper.showText(String.format(
				getString(R.string.theme_setting_success),
				appLabel,
				ThemeUtils.getThemeName(getActivity(), themeType)));
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	private void openPackageInfo(String pkg) {
		Intent intent=new Intent(getActivity(),LocalPackageInfoActivity.class);
		intent.putExtra("pkg_name", pkg);
    	startActivity(intent);
    }

	@Override
	public Loader<List<PackageInfo>> onCreateLoader(int arg0, Bundle arg1) {
		return new PackageListLoader(getActivity(),themeType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        ((GridView) gridView).setOnItemClickListener(this);
        loadingLayout=rootView.findViewById(R.id.loading_layout);
        emptyView=(TextView) rootView.findViewById(R.id.empty);
        return rootView;
	}

	@Override
	public void onLoaderReset(Loader<List<PackageInfo>> arg0) {
		// The adapter only exists after a non-empty load, so it may still be null here.
		if(adapter!=null) {
			adapter.clear();
		}
	}

	@Override
	public void onLoadFinished(Loader<List<PackageInfo>> arg0, List<PackageInfo> arg1) {
		// The loading view is hidden in every case; a null or empty result shows the empty view
		// and leaves any earlier adapter on the grid.
		loadingLayout.setVisibility(View.GONE);
		if(arg1!=null && arg1.size()>0) {
			emptyView.setVisibility(View.GONE);
			// Each non-empty result builds a new adapter instead of updating the old one.
			adapter = new ThemeListAdapter(this,getActivity(), arg1, themeType);
			gridView.setAdapter(adapter);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void setThemeType(ThemeType type) {
		this.themeType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
	        // Arguments, when present, override the defaults and earlier setter values; a bundle
	        // without "type" leaves themeType null.
	        themeType = (ThemeType) bundle.getSerializable("type");
	        themeSettingMode = bundle.getBoolean("isThemeSetting", false);
		}
        messageHelper = new ToastHelper(getActivity());
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // This must stay paired with the unregister in onDestroy().
        getActivity().registerReceiver(packageReceiver, filter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// initLoader calls onCreateLoader, which reads themeType, so a type set through
		// setThemeType must arrive before this point to affect the first load.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taps are ignored until a non-empty result has produced an adapter; the position indexes
		// the adapter's package list.
		if(adapter!=null && adapter.getCount()>0) {
			if (themeSettingMode) {
				applyTheme(adapter.getItem(arg2));
			}else {
				openPackageInfo((adapter.getItem(arg2)).packageName);
			}
		}
	}
	
	public void setThemeSettingMode(boolean isSetting) {
		this.themeSettingMode = isSetting;
	}
	
	@Override
	public void onDestroy() {
	    getActivity().unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

}
