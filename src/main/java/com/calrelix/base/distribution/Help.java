package com.calrelix.base.distribution;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;
import com.calrelix.base.about.AboutInfo;
import com.calrelix.base.about.HelpResourceLoader;
import com.calrelix.vpindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity intended for presenting the user with Help pages before using the app.
 */
public class Help extends android.support.v4.app.FragmentActivity {
    private HelpPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private int initialPage = 1;
    /**
     * Field initializers run in order, so this is 1 - 1 = 0.
     */
    private int previousPage = this.initialPage - 1;
    private String launchPackage;
    private String launchClass;
    private Intent launchIntent;
    List<HelpPageFragment> pages = new ArrayList<>();
    private AboutInfo aboutInfo;
    ImageView enterButton;
    private int[] helpResourceIds;

    /**
     * @return Package name to load Help data from. Uses the passed-in package name, if given.
     *         Otherwise, returns the package name of the app that launched this activity, if any.
     *         Otherwise, falls back on this application's package name.
     */
    protected String resolvePackageName(Intent intent) {
        String packageName = null;
        if (intent.hasExtra("com.calrelix.base.extra.PACKAGE_NAME")) {
            packageName = intent.getStringExtra("com.calrelix.base.extra.PACKAGE_NAME");
            try {
                // Only checks that the package is installed. An unknown name falls through to the
                // calling package and then this app.
                getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Help was called with an invalid package name.
                Log.e("Help", "Package name " + packageName + " is not valid.", e);
                packageName = null;
            }
        }
        if (packageName == null) {
            packageName = getCallingPackage();
        }
        if (packageName == null) {
            packageName = getPackageName();
        }
        return packageName;
    }

    /**
     * @return List of help raw resource ids of contents to load for the given app.
     */
    protected int[] loadHelpResources(String packageName, Intent intent) {
        return HelpResourceLoader.load(
                this.aboutInfo,
                this,
                packageName,
                intent,
                "com.calrelix.base.extra.HELP_RESOURCE",
                "com.calrelix.base.metadata.HELP");
    }

    /**
     * Records a decline through AcceptanceStore before moving on to the target.
     */
    void dismissHelp() {
        AcceptanceStore.decline((Context) this);
        launchTargetActivity();
    }

    void launchTargetActivity() {
        // && binds tighter than ||, so this reads: an original intent, or both a package and a
        // class.
        if ((this.launchIntent != null) || (launchPackage != null) && (launchClass != null)) {
            Intent intent;
            if (this.launchIntent != null) {
                intent = new Intent();
                intent.setClassName(launchPackage, launchClass);
                intent.putExtras(launchIntent);
                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                intent = new Intent();
                intent.setClassName(launchPackage, launchClass);
            }
            // Hands this activity's result target to the launched activity so results reach the
            // first caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        // Help always finishes, even when no target is known.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutResources.layout_paged_view);

        // Grab the activity intents.
        Bundle extras = getIntent().getExtras();
        // Help can be started without extras. The launch fields then stay null and
        // launchTargetActivity only finishes.
        if (extras != null) {
            launchPackage = extras.getString("com.calrelix.base.extra.launch_activity_package");
            launchClass = extras.getString("com.calrelix.base.extra.launch_activity_class");
            launchIntent = extras.getParcelable("com.calrelix.base.extra.launch_activity_intent");
        }

        // Get the help metadata of the target package.
        Map<String, String> metaDataKeys = new HashMap<String, String>();
        metaDataKeys.put("helps", "com.calrelix.base.metadata.HELP");
        String packageName = resolvePackageName(getIntent());
        try {
            // Load manifest data for the calling app.
            aboutInfo = new AboutInfo(this.getApplicationContext(), packageName, metaDataKeys);
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // The checked exception becomes an unchecked one, so a missing package ends onCreate
            // with a crash.
            throw new IllegalArgumentException("Package name '" + packageName + "' doesn't exist.");
        }

        helpResourceIds = loadHelpResources(packageName, getIntent());

        // Without help pages, go straight on to the target activity.
        if (helpResourceIds == null || helpResourceIds.length == 0) {
            // The return skips the pager setup, since this activity is already finishing.
            dismissHelp();
            return;
        }

        // Create a page for each help resource.
        for (int i = 0; i < helpResourceIds.length; i++) {
            // Pages follow the order of the resource ids that were loaded.
            pages.add(new HelpPageFragment(this, null, helpResourceIds[i]));
        }

        // With a single page, the enter button is shown right away.
        enterButton = (ImageView) findViewById(IdResources.enter);
        enterButton.setOnClickListener(new EnterClickListener(this));
        if (pages.size() == 1) {
            enterButton.setVisibility(View.VISIBLE);
        }

        pagerAdapter = new HelpPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(IdResources.pager);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(IdResources.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new HelpPageChangeListener(this));
    }
}
