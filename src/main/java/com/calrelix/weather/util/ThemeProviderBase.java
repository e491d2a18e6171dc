/*
 * Shared base for theme appliers, holding the current theme package name. It turns resource names
 * into ids, either in that package or, through the Context overload of getResourceId, in the app's
 * own package. Subclasses decide where the name is stored. When the named package is not
 * installed, getThemeResources returns null and saves the default name back.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

public abstract class ThemeProviderBase implements ThemeApplier {

    protected String themePackageName;
    protected Context context;

    /**
     * Construct - 读取保存的主题包名并获取主题包的资源，为后续获取主题包中的内容作准备
     */
    public ThemeProviderBase(Context ctx) {
        this.context = ctx;
        themePackageName = loadThemePackageName(context, "com.calrelix.weather");
        // The result is discarded; the call only resets the saved name when the theme package is
        // missing.
        getThemeResources();
    }

    /**
     * 根据resource的类型和名字获取默认包中resource的id
     * 
     * @param ctx
     * @param resType
     * @param resIdName
     * @return
     */
    public int getResourceId(Context ctx, String resType, String resIdName) {
        return ctx.getResources().getIdentifier(resIdName, resType, "com.calrelix.weather");
    }

    public int getResourceId(Resources res, String resType, String resIdName) {
        if (res == null) {
            // With no theme resources the app's own Resources are searched, still under the theme
            // package name; getIdentifier returns 0 when nothing matches.
            res = context.getResources();
        }
        return res.getIdentifier(resIdName, resType, themePackageName);
    }

    /**
     * 根据当前的主题包名获取主题包的资源，为后续获取主题包中的内容作准备
     * 
     * @return
     */
    public Resources getThemeResources() {
        Resources res = null;
        PackageManager pm = context.getPackageManager();
        try {
            res = pm.getResourcesForApplication(themePackageName);
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到主题包时将保存的主题包名恢复为默认值
            saveThemePackageName(context, "com.calrelix.weather");
        }
        return res;
    }

    public abstract String loadThemePackageName(Context ctx, String defPkgName);

    @Override
    public void setVisibility(Object view, String viewName, int vis) {
        // Non-empty names are ignored, and applyDefault does nothing here, so only a subclass
        // override gives this any effect.
        if (TextUtils.isEmpty(viewName)) {
            applyDefault(view, vis);
        }

    }

    public void applyDefault(Object view, int vis) {
        // 默认不做处理，子类可覆盖
    }

}
