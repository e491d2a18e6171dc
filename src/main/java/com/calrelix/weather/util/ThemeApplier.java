package com.calrelix.weather.util;

import android.content.Context;

/**
 * weather主题下处理主题包中view的方式
 */
public interface ThemeApplier {

    /**
     * 该方法将名为id的view VISIBILITY设置成vis所指值
     * 
     * @param rootView
     * @param id
     * @param vis
     */
    public void setVisibility(Object rootView, String id, int vis);

    /**
     * 该方法将名为id的view的文字设置为str
     * 
     * @param rootView
     * @param id
     * @param str
     */
    public void setText(Object rootView, String id, String str);

    /**
     * 保存主题包名，将pkgName存入SharedPreferences
     * 
     * @param context
     * @param pkgName
     */
    public void saveThemePackageName(Context context, String pkgName);

    /**
     * 该方法将view的图片设置为名为resName的drawable
     * 
     * @param rootView
     * @param rootViewIdName
     * @param resName
     */
    public void setImage(Object rootView, String rootViewIdName, String resName);
}
