/*
 * Handles list state changes on the handler's thread. message.what is a ThemeHandler state, and it
 * is stored as the page state of the tab that is shown. STATE_OK appends message.obj to that tab's
 * list, and STATE_LOADING restarts the tab's loader for the next page. Every message then updates
 * the fragment's scrollState and its footer.
 */
package com.calrelix.theme;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.ArrayList;

class ThemeHandler extends Handler {
    static final int STATE_OK = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_ERROR = 3;
    static final int STATE_LAST_PAGE = 2;

    final ThemeListFragment fragment;

    ThemeHandler(final ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        fragment.setPage(message.what);
        switch (message.what) {
        case STATE_OK:
            fragment.updateAdapter((ArrayList<ThemeApkStructInfo>) message.obj);
            break;
        case STATE_LOADING:
            int startNum = fragment.countThemes(fragment.themeType);
            Bundle args = new Bundle();
            // With 10 themes cached, the next request starts at 11 and asks for 3.
            args.putInt("startNum", (startNum + 1));
            args.putInt("countNum", 3);
            fragment.getLoaderManager().restartLoader(fragment.themeType.ordinal(), args, fragment);
            break;
        }

        fragment.scrollState = message.what;
        fragment.showFooterState(fragment.scrollState);
    }
}
