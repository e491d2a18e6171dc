package com.calrelix.theme;

/**
 * 主题类型
 */
public enum ThemeType {
    /* 所有主题 */
    ALL_THEME,
    /* 应用主题 */
    APP_THEME,
    /* 小部件主题 */
    WIDGET_THEME,
    /* 动态主题 */
    DYNAMIC_THEME
}
