/*
 * Abstract screen that previews themes in a swipeable pager and either applies an installed theme
 * package or offers a download. Subclasses supply the theme list, type string, target package,
 * title and extra setup. onCreate() fetches the list before building the pager adapter, which
 * reads it, and binds views before initExtra() and updateViewState() use them. Applying a theme
 * from another package first checks a version list in that package's resources against this app's
 * version code. The uninstall icon opens the system uninstall screen for the target package.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.market.ToastHelper;
import com.calrelix.vpindicator.CirclePageIndicator;
import com.calrelix.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity用于选择并应用主题
 */
public abstract class ThemeApplyActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = ThemeApplyActivity.class.getSimpleName();
    /**
     * Read by ThemePagerAdapter for the page count and items; getThemes() replaces it in
     * onCreate().
     */
    List<ThemeItem> themes = new ArrayList<ThemeItem>();

    private ThemePagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    private CheckBox appCheckBox;
    private CheckBox widgetCheckBox;
    private CheckBox dynamicCheckBox;
    private TextView titleView;
    private View previewView;
    private View packageInfoLayout;
    /**
     * The protected views are bound in findViews() and left for subclasses to use from initExtra()
     * onward.
     */
    protected Button downloadButton;
    protected Button settingButton;
    protected ImageView uninstallImage;
    protected ImageView cancelDownloadImage;
    protected TextView processText;
    protected RelativeLayout downloadLayout;
    protected TextProgress downloadProgress;
    protected ToastHelper messageHelper;
    protected LinearLayout typeInfoLayout;
    protected LinearLayout appThemeLayout;
    protected LinearLayout widgetThemeLayout;
    protected LinearLayout dynamicThemeLayout;

    protected abstract List<ThemeItem> getThemes();
    /**
     * The value "local" selects the installed-theme layout. The pager passes the url only for
     * "net" and the Uri for any other value.
     */
    protected abstract String getThemeType();
    protected abstract void initExtra();
    protected abstract String getTargetPackage();
    protected abstract String getThemeTitle();

    protected void findViews() {
        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        downloadProgress = (TextProgress) findViewById(R.id.download_progress_bar);
        downloadButton = (Button) findViewById(R.id.download_btn);
        settingButton = (Button) findViewById(R.id.theme_setting_btn);
        processText = (TextView) findViewById(R.id.process);
        appThemeLayout = (LinearLayout) findViewById(R.id.app_theme_layout);
        widgetThemeLayout = (LinearLayout) findViewById(R.id.widget_theme_layout);
        dynamicThemeLayout = (LinearLayout) findViewById(R.id.dynamic_theme_layout);
        appCheckBox = (CheckBox) findViewById(R.id.check_box_app);
        widgetCheckBox = (CheckBox) findViewById(R.id.check_box_widget);
        dynamicCheckBox = (CheckBox) findViewById(R.id.check_box_dynamic);
        packageInfoLayout = findViewById(R.id.package_info_download);
        uninstallImage = (ImageView) findViewById(R.id.right_image);
        // The right-hand image doubles as the uninstall button; both it and the setting button
        // report to onClick().
        uninstallImage.setImageResource(R.drawable.package_uninstall_btn);
        cancelDownloadImage = (ImageView) findViewById(R.id.cancle_download);
        settingButton.setOnClickListener(this);
        uninstallImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up a string array named suport_version in the theme package's resources; a result of 0
     * is treated as absent.
     */
    private int getSupportVersionId(Resources resources, String packageName) {
        return ThemeUtils.getResourceIdentifier(resources, "array", "suport_version", packageName);
    }

    /**
     * 应用选择的主题
     */
    private void applyThemeSetting() {
        String targetPackage = getTargetPackage();
        // The app's own built-in theme needs no compatibility check and is applied for every
        // ThemeType.
        if (targetPackage.equals(this.getPackageName())) {
            ThemeUtils.setThemeChoice(this, targetPackage, ThemeType.values());
            messageHelper.showToast(R.string.theme_setting_success_all);
            this.finish();
            return;
        }
        Resources r = ThemeUtils.getThemeResources(this, targetPackage);
        // 第三方主题判断是否支持当前应用版本的检查
        boolean seted = false;
        // 支持的版本号
        String[] mSupportVersionArray = null;
        int versionId = getSupportVersionId(r, targetPackage);
        if (versionId != 0) {
            mSupportVersionArray = r.getStringArray(versionId);
        }
        // A theme package with no usable version list is rejected with the not-supported message.
        if (mSupportVersionArray == null || mSupportVersionArray.length <= 0) {
            messageHelper.showText(getString(R.string.theme_not_support_apk));
            return;
        }
        int versionCode = ThemeUtils.getVersionCode(this, getPackageName());
        // Entries that are not integers are skipped, and the theme is accepted as soon as any
        // entry is at or below this app's version code. Example: entries abc, 120, 150 with
        // version code 130 skip abc and accept on 120.
        for (String versionStr : mSupportVersionArray) {
            int supportVersion;
            try {
                supportVersion = Integer.parseInt(versionStr);
            } catch (NumberFormatException e) {
                continue;
            }
            if (versionCode >= supportVersion) {
                seted = true;
                break;
            }
        }
        if (seted) {
            ThemeUtils.setThemeChoice(this, targetPackage, ThemeType.values());
            messageHelper.showToast(R.string.theme_setting_success_all);
            // The screen closes only after a successful apply; a rejection leaves it open with the
            // message shown.
            this.finish();
        } else {
            messageHelper.showText(getString(R.string.theme_not_support_apk));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.theme_setting_btn) {
            applyThemeSetting();
        } else if(v.getId() == R.id.right_image) {
            Uri packageUri = Uri.parse("package:" + getTargetPackage());
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            // Request code 11 gets no special handling; onActivityResult only passes it to the
            // superclass.
            startActivityForResult(uninstallIntent, 11);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView() for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_theme_layout);
        messageHelper = new ToastHelper(this);
        themes = getThemes();
        titleView = (TextView) findViewById(R.id.title_content);
        previewView = findViewById(R.id.view_preview);
        typeInfoLayout = (LinearLayout) findViewById(R.id.type_info_view);

        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The dot radii are 5 density-independent pixels converted to pixels, e.g. 10 px at
        // density 2.0.
        float density = this.getResources().getDisplayMetrics().density;

        indicator.setShowNum(false);
        indicator.setRadius(5 * density);
        indicator.setRadiusSelect(5 * density);
        indicator.setTextSize(16f);
        // findViews() must come before initExtra() and updateViewState(), which rely on the bound
        // views.
        findViews();
        initExtra();
        updateViewState();
        titleView.setText(getThemeTitle());
    }

    private void updateViewState() {
        // Local themes are already installed, so only the apply button shows. Other types show the
        // download button, hide the type info row and lock the three type check boxes.
        if (getThemeType().equals("local")) {
            packageInfoLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            processText.setVisibility(View.GONE);
        } else {
            typeInfoLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            processText.setVisibility(View.GONE);
            appCheckBox.setEnabled(false);
            widgetCheckBox.setEnabled(false);
            dynamicCheckBox.setEnabled(false);
        }
    }
}
