/*
 * Builds an About screen as a swipeable pager of non-clickable lists that describe a target
 * package. onCreate picks the package, builds the shared AboutInfo from a map of meta-data keys,
 * reads the show-recent-changes flag and finds the pager. onResume then creates an
 * AboutPagerAdapter with an info section. It adds a recent-changes section when a resource id
 * exists and the flag allows it; otherwise it hides the tab header. Each builder loads its value
 * through HelpResourceLoader with the metadata field, an intent-extra key and a meta-data key, and
 * most return null on an empty value so addIfNotNull drops the row.
 */
package com.calrelix.base.about;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;

import com.calrelix.base.ColorResources;
import com.calrelix.base.DimenResources;
import com.calrelix.base.DrawableResources;
import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.distribution.model.CommentItem;
import com.calrelix.base.distribution.model.FooterItem;
import com.calrelix.base.distribution.model.HeaderItem;
import com.calrelix.base.distribution.model.ListItem;
import com.calrelix.base.distribution.model.TitleItem;
import com.calrelix.base.distribution.model.TwoTextItem;
import com.calrelix.vpindicator.PagerIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class About extends FragmentActivity {
    /**
     * Set in onCreate before any builder runs; every HelpResourceLoader call passes it, so the
     * item builders depend on onCreate having completed first.
     */
    private AboutInfo metadata;
    private ViewPager pager;
    /**
     * Overwritten in onCreate from the loaded flag, so this initial value never survives to
     * onResume.
     */
    private boolean showRecentChanges = true;

    /**
     * Reads a raw resource from packageName's own resources, line by line. With keepLineBreaks,
     * every line, blank or not, ends in one newline. Without it, non-blank lines are joined with
     * trailing spaces and a blank line becomes a paragraph break. For example, the lines "a", "b",
     * "", "c" give "a b \n\nc " without it and "a\nb\n\nc\n" with it.
     */
    private String readResourceText(String packageName, int resId, boolean keepLineBreaks) {
        String result = "";
        try {
            Resources resources = getPackageManager().getResourcesForApplication(packageName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    resources.openRawResource(resId)));
            StringBuilder sb = new StringBuilder();
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (TextUtils.isEmpty(line)) {
                        // Preserve line breaks.
                        if (keepLineBreaks) {
                            sb.append("\n");
                        } else {
                            sb.append("\n\n");
                        }
                    } else {
                        sb.append(line);
                        if (keepLineBreaks) {
                            sb.append("\n");
                        } else {
                            sb.append(" ");
                        }
                    }
                }
                // Returning inside the try still runs the finally block, so the reader is closed
                // before the text is handed back.
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (NameNotFoundException e) {
            Log.e("About", "Package name not found", e);
        }
        // Reached only after a NameNotFoundException or an IOException, so callers get an empty
        // string rather than null.
        return result;
    }

    private void addIfNotNull(List<ListItem> items, ListItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * A null list is ignored instead of being passed to addAll.
     */
    private void addAllIfNotEmpty(List<ListItem> items, List<ListItem> moreItems) {
        if (moreItems != null && moreItems.size() > 0) {
            items.addAll(moreItems);
        }
    }

    private List<ListItem> buildInfoItems() {
        Intent intent = getIntent();
        if (intent == null) {
            setIntent(new Intent());
        }
        String packageName = resolvePackageName(intent);

        List<ListItem> items = new ArrayList<ListItem>();
        addIfNotNull(items, createHeader(packageName, intent));
        addIfNotNull(items, new HeaderItem("", android.R.color.transparent, DrawableResources.ic_separator_1));
        addIfNotNull(items, createTitleItem(packageName, intent));
        addIfNotNull(items, createCommentsItem(packageName, intent));
        addIfNotNull(items, new HeaderItem("", android.R.color.transparent, DrawableResources.ic_separator_1));
        addIfNotNull(items, createCompanyItem(packageName, intent));
        addIfNotNull(items, createWebsiteItem(packageName, intent));
        addIfNotNull(items, createEmailItem(packageName, intent));
        addIfNotNull(items, createTelItem(packageName, intent));
        addAllIfNotEmpty(items, createDocumentersItems(packageName, intent));
        addIfNotNull(items, createCopyrightItem(packageName, intent));
        return items;
    }

    /**
     * Builds the second page; the list is empty when no recent-changes resource id is configured.
     */
    private List<ListItem> buildRecentChangeItems() {
        Intent intent = getIntent();
        if (intent == null) {
            setIntent(new Intent());
        }

        String packageName = resolvePackageName(intent);
        List<ListItem> items = new ArrayList<ListItem>();
        addIfNotNull(items, createRecentChangesItem(packageName, intent));
        return items;
    }

    /**
     * Appends the version after a space only when one is found, e.g. label "Calc" and version
     * "2.1" give "Calc 2.1"; with no version only the label is returned.
     */
    private String getTitleWithVersion(String packageName, Intent intent) {
        String applicationName = getApplicationLabel(packageName, intent);
        String version = getVersionName(packageName, intent);
        if (!TextUtils.isEmpty(version)) {
            applicationName = applicationName + " " + version;
        }
        return applicationName;
    }

    /**
     * Ignores its arguments and always returns the same header drawables.
     */
    private ListItem createHeader(String packageName, Intent intent) {
        return new HeaderItem("", DrawableResources.about_header_bg, DrawableResources.about_logo);
    }

    /**
     * An empty comments string yields null, so the row is dropped from the info list.
     */
    protected ListItem createCommentsItem(String packageName, Intent intent) {
        CommentItem commentItem = null;
        String comments = HelpResourceLoader.loadString(metadata, this, packageName, intent,
                "com.calrelix.base.extra.COMMENTS", "com.calrelix.base.metadata.COMMENTS");
        if (!TextUtils.isEmpty(comments)) {
            commentItem = new CommentItem(comments);
            commentItem.setTextColor(ColorResources.commit_text_color);
            commentItem.setTextSize(DimenResources.commit_text_size);
        }
        return commentItem;
    }

    /**
     * Returns null when link is empty; otherwise the row pairs this app's website label string
     * with the link, linkified as a web URL.
     */
    protected ListItem createLinkItem(String label, String link) {
        TwoTextItem item = null;
        if (!TextUtils.isEmpty(link)) {
            if (TextUtils.isEmpty(label)) {
                item = new TwoTextItem(getString(StringResources.about_website_url_label), link);
            } else {
                String text = "<a href=\"" + link + "\">" + label + "</a>";
                item = new TwoTextItem(getString(StringResources.about_website_url_label), link);
            }
            item.setLinkMask(Linkify.WEB_URLS);
            item.setSecondaryTextColor(ColorResources.link_text_color);
        }
        return item;
    }

    /**
     * Returns the package named by the extra if it is installed, otherwise the
     * calling package, otherwise this application's package.
     */
    String resolvePackageName(Intent intent) {
        String packageName = null;
        if (intent.hasExtra("com.calrelix.base.extra.PACKAGE_NAME")) {
            packageName = intent.getStringExtra("com.calrelix.base.extra.PACKAGE_NAME");
            try {
                // The lookup result is discarded; the call only checks that the package is
                // installed.
                getPackageManager().getApplicationInfo(packageName, 0);
            } catch (NameNotFoundException e) {
                Log.e("About", "Package name " + packageName + " is not valid.", e);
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
     * The loaded string becomes the footer text; an empty value means no footer row.
     */
    protected ListItem createCopyrightItem(String packageName, Intent intent) {
        FooterItem footItem = null;
        String url = HelpResourceLoader.loadString(metadata, this, packageName, intent,
                "com.calrelix.base.extra.COPYRIGHT", "com.calrelix.base.metadata.COPYRIGHT");
        if (!TextUtils.isEmpty(url)) {
            footItem = new FooterItem(url, 0, DrawableResources.footer_logo_bg);
            footItem.setTextColor(ColorResources.footer_text_color);
        }
        return footItem;
    }

    /**
     * Each documenter becomes its own fully linkified row. A null array gives an empty list, which
     * addAllIfNotEmpty skips.
     */
    protected List<ListItem> createDocumentersItems(String packageName, Intent intent) {
        String[] documenters = HelpResourceLoader.loadStringArray(metadata, this, packageName, intent,
                "com.calrelix.base.extra.DOCUMENTERS", "com.calrelix.base.metadata.DOCUMENTERS");
        List<ListItem> result = new ArrayList<ListItem>();
        if (documenters != null) {
            for (String documenter : documenters) {
                TwoTextItem documenterItem = new TwoTextItem(documenter);
                documenterItem.setPrimaryTextColor(ColorResources.link_text_color);
                documenterItem.setLinkMask(Linkify.ALL);
                result.add(documenterItem);
            }
        }
        return result;
    }

    /**
     * A resource id of 0 means none is configured. The text is read with its line breaks kept, and
     * web, email and map addresses are linkified.
     */
    protected ListItem createRecentChangesItem(String packageName, Intent intent) {
        int resourceId = HelpResourceLoader.loadInt(metadata, this, packageName, intent,
                "com.calrelix.base.extra.RECENT_CHANGES_RESOURCE", "com.calrelix.base.metadata.RECENT_CHANGES");
        if (resourceId == 0) {
            return null;
        }
        String text = readResourceText(packageName, resourceId, true);
        CommentItem changesItem = new CommentItem(text);
        changesItem.setLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        return changesItem;
    }

    /**
     * Repeats the lookup done by createRecentChangesItem, so onResume can decide on the second tab
     * without reading the resource.
     */
    protected boolean hasRecentChanges(String packageName, Intent intent) {
        int resourceId = HelpResourceLoader.loadInt(metadata, this, packageName, intent,
                "com.calrelix.base.extra.RECENT_CHANGES_RESOURCE", "com.calrelix.base.metadata.RECENT_CHANGES");
        return resourceId != 0;
    }

    /**
     * Always returns a row built from this app's company_name string, whatever package is being
     * described.
     */
    protected ListItem createCompanyItem(String packageName, Intent intent) {
        TitleItem company = new TitleItem(getString(StringResources.company_name), DrawableResources.bulb_flag);
        company.setTextColor(ColorResources.commit_text_color);
        company.setTextSize(DimenResources.title_text_size);
        return company;
    }

    /**
     * Sets the activity title from the label alone, while the returned row shows label plus
     * version through getTitleWithVersion. Because buildInfoItems calls this, the title is set
     * again on each onResume.
     */
    protected ListItem createTitleItem(String packageName, Intent intent) {
        String applicationName = getApplicationLabel(packageName, intent);
        String version = getVersionName(packageName, intent);
        if (!TextUtils.isEmpty(version)) {
            String titleWithVersion = applicationName + " " + version;
        }
        setTitle(getString(StringResources.about_activity_name_extended, applicationName));

        TitleItem titleItem = new TitleItem(getTitleWithVersion(packageName, intent), DrawableResources.bulb_flag);
        titleItem.setTextColor(ColorResources.commit_text_color);
        titleItem.setTextSize(DimenResources.title_text_size);
        return titleItem;
    }

    /**
     * A non-null label extra wins. Otherwise labelRes is resolved against the target package's own
     * resources, because the id belongs to that package; when labelRes is 0, the package manager's
     * label is used. Returns null if the package is missing.
     */
    protected String getApplicationLabel(String packageName, Intent intent) {
        String applicationName = null;
        if (intent.hasExtra("com.calrelix.base.extra.APPLICATION_LABEL")
                && intent.getStringExtra("com.calrelix.base.extra.APPLICATION_LABEL") != null) {
            applicationName = intent.getStringExtra("com.calrelix.base.extra.APPLICATION_LABEL");
        } else {
            try {
                int labelRes = getPackageManager().getPackageInfo(packageName, 0).applicationInfo.labelRes;
                if (labelRes != 0) {
                    applicationName = getPackageManager().getResourcesForApplication(packageName).getString(labelRes);
                } else {
                    applicationName = getPackageManager().getApplicationLabel(
                            getPackageManager().getApplicationInfo(packageName, 0)).toString();
                }
            } catch (NameNotFoundException e) {
                Log.e("About", "Package name not found", e);
            }
        }
        return applicationName;
    }

    /**
     * A non-null version extra wins; otherwise the package's versionName is used. The result is
     * null if the package is missing.
     */
    protected String getVersionName(String packageName, Intent intent) {
        String version = null;
        if (intent.hasExtra("com.calrelix.base.extra.VERSION_NAME")
                && intent.getStringExtra("com.calrelix.base.extra.VERSION_NAME") != null) {
            version = intent.getStringExtra("com.calrelix.base.extra.VERSION_NAME");
        } else {
            try {
                version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (NameNotFoundException e) {
                Log.e("About", "Package name not found", e);
            }
        }
        return version;
    }

    /**
     * Label and URL are loaded separately; createLinkItem decides whether a row results.
     */
    protected ListItem createWebsiteItem(String packageName, Intent intent) {
        return createLinkItem(HelpResourceLoader.loadString(metadata, this, packageName, intent,
                "com.calrelix.base.extra.WEBSITE_LABEL", "com.calrelix.base.metadata.WEBSITE_LABEL"),
                HelpResourceLoader.loadString(metadata, this, packageName, intent,
                        "com.calrelix.base.extra.WEBSITE_URL", "com.calrelix.base.metadata.WEBSITE_URL"));
    }

    /**
     * An empty email gives null; otherwise the value is shown as a row linkified for email
     * addresses.
     */
    protected ListItem createEmailItem(String packageName, Intent intent) {
        TwoTextItem item = null;
        String text = HelpResourceLoader.loadString(metadata, this, packageName, intent,
                "com.calrelix.base.extra.EMAIL", "com.calrelix.base.metadata.EMAIL");
        if (!TextUtils.isEmpty(text)) {
            item = new TwoTextItem(getString(StringResources.about_email_label), text);
            item.setLinkMask(Linkify.EMAIL_ADDRESSES);
            item.setSecondaryTextColor(ColorResources.link_text_color);
        }
        return item;
    }

    /**
     * An empty number gives null; otherwise the value is shown as a row linkified for phone
     * numbers.
     */
    protected ListItem createTelItem(String packageName, Intent intent) {
        TwoTextItem item = null;
        String text = HelpResourceLoader.loadString(metadata, this, packageName, intent,
                "com.calrelix.base.extra.TEL", "com.calrelix.base.metadata.TEL");
        if (!TextUtils.isEmpty(text)) {
            item = new TwoTextItem(getResources().getString(StringResources.about_tel_label), text);
            item.setLinkMask(Linkify.PHONE_NUMBERS);
            item.setSecondaryTextColor(ColorResources.link_text_color);
        }
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_about);

        Resources res = getResources();
        int st = res.getIdentifier("string/about_translators", null, getPackageName());
        Log.d("identifier", res.getString(st));

        // Maps short names to manifest meta-data keys; the map is handed to AboutInfo for the
        // resolved package.
        Map<String, String> keys = new HashMap<String, String>();
        keys.put("comments", "com.calrelix.base.metadata.COMMENTS");
        keys.put("copyright", "com.calrelix.base.metadata.COPYRIGHT");
        keys.put("website-url", "com.calrelix.base.metadata.WEBSITE_URL");
        keys.put("website-label", "com.calrelix.base.metadata.WEBSITE_LABEL");
        keys.put("authors", "com.calrelix.base.metadata.AUTHORS");
        keys.put("documenters", "com.calrelix.base.metadata.DOCUMENTERS");
        keys.put("translators", "com.calrelix.base.metadata.TRANSLATORS");
        keys.put("artists", "com.calrelix.base.metadata.ARTISTS");
        keys.put("license", "com.calrelix.base.metadata.LICENSE");
        keys.put("email", "com.calrelix.base.metadata.EMAIL");
        keys.put("recent-changes", "com.calrelix.base.metadata.RECENT_CHANGES");
        keys.put("logo", "com.calrelix.base.metadata.ICON");
        keys.put("tel", "com.calrelix.base.metadata.TEL");
        keys.put("showrecentchange", "com.calrelix.base.metadata.SHOW_RECENT_CHANGE");

        String packageName = resolvePackageName(getIntent());
        try {
            // If AboutInfo cannot find the package, the error is rethrown as
            // IllegalArgumentException, so the activity stops here instead of running with null
            // metadata.
            metadata = new AboutInfo(getApplicationContext(), packageName, keys);
        } catch (NameNotFoundException e) {
            throw new IllegalArgumentException("Package name '" + packageName +
                    "' doesn't exist.");
        }

        Intent intent = getIntent();
		if (intent == null) {
			setIntent(new Intent());
		}
		packageName = resolvePackageName(intent);
		String keyShowRecentChanges = HelpResourceLoader
				.loadString(metadata, this, packageName, intent,
						"com.calrelix.base.extra.SHOW_RECENT_CHANGES",
						"com.calrelix.base.metadata.SHOW_RECENT_CHANGE");

		// Only the exact string "true" enables the tab; "TRUE", "yes" or a missing value turn it
		// off.
		if (!TextUtils.isEmpty(keyShowRecentChanges) && "true".equals(keyShowRecentChanges)) {
			showRecentChanges = true;
		} else {
			showRecentChanges = false;
		}

        // The pager is kept for onResume, which attaches a new adapter to it each time.
        pager = (ViewPager) findViewById(IdResources.pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume resolves the package and extras from the
        // new one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            setIntent(new Intent());
        }
        final String packageName = resolvePackageName(intent);

        // A fresh adapter is built on every resume; its constructor sets itself on the pager and
        // binds the indicator.
        final AboutPagerAdapter pagerAdapter = new AboutPagerAdapter(this, pager,
                (PagerIndicator) findViewById(IdResources.pager_header));
        pagerAdapter.addSection(getString(StringResources.l_info), buildInfoItems());
		// Needs both a non-zero resource id and the flag; otherwise the tab header is hidden and
		// only the info page remains.
		if (hasRecentChanges(packageName, intent) && showRecentChanges) {
			pagerAdapter.addSection(getString(StringResources.l_recent_changes),
					buildRecentChangeItems());
		} else {
			findViewById(IdResources.pager_header).setVisibility(View.GONE);
		}
    }
}
