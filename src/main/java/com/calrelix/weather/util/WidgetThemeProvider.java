/*
 * Themes RemoteViews, with the package name taken from the weatherpreferences key
 * widgetthemePackageName. createRemoteViews builds the RemoteViews from that package's layout and
 * records which requested view ids the layout really contains. Each setter then resolves its id
 * name in the theme package. It acts only when the id is non-zero and either no ids were recorded
 * or the id is among them, so createRemoteViews should run before the setters for a given layout.
 */
package com.calrelix.weather.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class WidgetThemeProvider extends ThemeProviderBase {

    /**
     * Filter for the setters; an empty list, as before createRemoteViews or after a failed
     * inflation, lets every resolved id through. For example, requesting a and b when the layout
     * has only a records only a's id, so a later setText on b is skipped.
     */
    private List<Integer> viewIds;

    public WidgetThemeProvider(Context ctx) {
        super(ctx);
        // Assigned after super(ctx); the base constructor's calls into loadThemePackageName and
        // getThemeResources don't touch it.
        viewIds = new ArrayList<Integer>();
    }

    /**
     * 根据主题信息生成相应的remoteview，并且将布局中存在的ID存入viewIds中用于判定操作是否有效
     * 
     * @return 生成的remoteview
     */
    public RemoteViews createRemoteViews(Context ctx, List<String> resIds, String layoutId) {
        themePackageName = loadThemePackageName(context, "com.calrelix.weather");
        int resId = getResourceId(getThemeResources(), "layout", layoutId);
        // if layout not found in theme pkg, we set the default theme
        // package
        if (resId == 0) {
            // The fallback changes only the field, not the saved name, so the next
            // createRemoteViews call tries the saved theme package again.
            themePackageName = "com.calrelix.weather";
            resId = getResourceId(getThemeResources(), "layout", layoutId);
        }

        // get available ids
        viewIds.clear();
        try {
            // Flag 0 loads only the theme's resources, which is enough to inflate the
            // theme's layout.
            Context pkgContext = ctx.createPackageContext(themePackageName, 0);
            LayoutInflater inflate = LayoutInflater.from(pkgContext);
            ViewGroup view = (ViewGroup) inflate.inflate(resId, null);
            for (String id : resIds) {
                int viewId = getResourceId(getThemeResources(), "id", id);
                if (viewId != 0 && view.findViewById(viewId) != null) {
                    viewIds.add(viewId);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout id is resolved again against the current, possibly fallen-back, package.
        return new RemoteViews(themePackageName, getResourceId(getThemeResources(), "layout", layoutId));
    }

    @Override
    public String loadThemePackageName(Context ctx, String defPkgName) {
        SharedPreferences thmSettings = ctx.getSharedPreferences("weatherpreferences",
                Context.MODE_PRIVATE);
        // Same file as the app theme under a separate key, so widget and app themes are chosen
        // independently; PreferencesMigrator clears both.
        return thmSettings.getString("widgetthemePackageName", defPkgName);
    }

    public void setClickIntent(RemoteViews view, String resIdValue, PendingIntent intent) {
        int resId = getResourceId(getThemeResources(), "id", resIdValue);
        if (resId != 0 && (viewIds.size() <= 0 || viewIds.contains(resId))) {
            view.setOnClickPendingIntent(resId, intent);
        }
    }

    @Override
    public void setVisibility(Object rootView, String resIdName, int vis) {
        if (!(rootView instanceof RemoteViews)) {
            // Only RemoteViews are accepted; the same check guards setText and setImage.
            throw new IllegalArgumentException("view is not remoteview");
        }

        RemoteViews view = (RemoteViews) rootView;
        int resId = getResourceId(getThemeResources(), "id", resIdName);
        if (resId != 0 && (viewIds.size() <= 0 || viewIds.contains(resId))) {
            view.setViewVisibility(resId, vis);
        }
    }

    @Override
    public void setText(Object rootView, String resIdValue, String indicator) {
        if (!(rootView instanceof RemoteViews)) {
            throw new IllegalArgumentException("view is not remoteview");
        }

        RemoteViews view = (RemoteViews) rootView;
        int resId = getResourceId(getThemeResources(), "id", resIdValue);
        if (resId != 0 && (viewIds.size() <= 0 || viewIds.contains(resId))) {
            view.setTextViewText(resId, indicator);
        }
    }

    @Override
    public void saveThemePackageName(Context context, String pkgName) {
        SharedPreferences thmSettings = context.getSharedPreferences("weatherpreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = thmSettings.edit();
        editor.putString("widgetthemePackageName", pkgName);
        editor.commit();
    }

    @Override
    public void setImage(Object rootView, String resIdValue, String path) {
        if (!(rootView instanceof RemoteViews)) {
            throw new IllegalArgumentException("view is not remoteview");
        }

        RemoteViews view = (RemoteViews) rootView;
        int resId = getResourceId(getThemeResources(), "id", resIdValue);
        if (resId != 0 && (viewIds.size() <= 0 || viewIds.contains(resId))) {
            // 如果在主题包中找不到对应的图片 则直接使用应用自身的URI方式显示image view
            int imageId = getResourceId(getThemeResources(), "drawable", path);
            // The URI names the drawable by path in the app's own package, not the theme's.
            if (imageId == 0) {
                // 设置路径
                view.setImageViewUri(resId,
                        Uri.parse("android.resource://" + context.getPackageName() + "/drawable/" + path));
            } else {
                // 设置资源id
                view.setImageViewResource(resId, imageId);
            }
        }

    }

}
