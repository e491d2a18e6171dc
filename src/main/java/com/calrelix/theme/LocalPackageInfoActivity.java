/*
 * Shows the preview screen for one installed theme package, named by the "pkg_name" intent extra,
 * on top of the shared theme-apply screen in ThemeApplyActivity. onCreate reads the package name
 * before super.onCreate runs, so it is already set for anything the base class does during
 * creation. getThemes loads the package's theme info and turns each non-zero preview resource id
 * into a preview item. initExtra reads that same info, which only getThemes assigns, so it relies
 * on getThemes having run first. A package broadcast receiver stays registered from onCreate to
 * onDestroy.
 */
package com.calrelix.theme;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrelix.theme.market.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalPackageInfoActivity extends ThemeApplyActivity {
	private final static String TAG =LocalPackageInfoActivity.class.getSimpleName();
	private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
    String pkgName;
    private ThemeInfo themeInfo;
    private List<ThemeItem> previewItems=new ArrayList<ThemeItem>();
    
    @Override
    protected List<ThemeItem>getThemes(){
    	List<ThemeItem>themeItems=null;
    	// With an empty package name themeItems stays null and the method returns null.
    	if (!TextUtils.isEmpty(pkgName)) {
			 themeInfo = ThemeUtils.loadThemeInfo(this, pkgName);
			 // A package whose theme info cannot be loaded closes the activity, yet still returns
			 // the preview list, which may be empty.
			 if (themeInfo==null) {
				 finish();
				 themeItems=previewItems;
			}else {
				if (themeInfo.resourceIds!=null) {
					for (int i = 0; i < themeInfo.resourceIds.length; i++) {
						if (themeInfo.resourceIds[i]!=0) {
							if (ThemeUtils.isFroyoOrNewer()) { 
								Uri uri=Uri.parse("android.resource://"+pkgName+"/"+themeInfo.resourceIds[i]);
								previewItems.add(new ThemeItem(this, null, uri));
							}else {
								previewItems.add(new ThemeItem(this, null, ThemeUtils.loadDrawable(this, themeInfo.resourceIds[i], pkgName)));
							}
						}
					}
				}
				themeItems=previewItems;
			}
		}
    	return themeItems;
    }

    @Override
    protected String getThemeType(){
    	return "local";
    }
    
    @Override
    protected void initExtra(){
    	// The app's own package is the built-in theme, so it gets no uninstall button.
    	final boolean isDefaultTheme = getPackageName().equals(pkgName);
    	uninstallImage.setVisibility(isDefaultTheme ? View.GONE : View.VISIBLE);
        appThemeLayout.setVisibility((themeInfo.isInUse?View.VISIBLE:View.GONE));
        widgetThemeLayout.setVisibility((themeInfo.isLocal?View.VISIBLE:View.GONE));
        dynamicThemeLayout.setVisibility(themeInfo.isDefault?View.VISIBLE:View.GONE);
    }

    @Override
    protected String getTargetPackage() {
        return pkgName;
    }

    @Override
    protected String getThemeTitle() {
        return themeInfo != null ? themeInfo.title : null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
        if (intent != null) {
			pkgName = intent.getStringExtra("pkg_name");
		}
        // finish() does not end onCreate, so super.onCreate and the receiver registration still
        // run afterwards.
        if (TextUtils.isEmpty(pkgName)) {
        	finish();
		}
        super.onCreate(savedInstanceState);
        
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
	    unregisterReceiver(packageReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
    	super.onResume();
	}
}
