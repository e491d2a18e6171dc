/*
 * Applies paging results and page requests on the fragment's handler thread. Message 0 appends the
 * delivered list, and message 1 restarts the loader for the next ten items. Every message,
 * including 2 and 3, which carry no data, becomes the fragment's loadState and updates its footer.
 */
package com.calrelix.theme.recommand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class LoadHandler extends Handler {
    private final RecommandFragment fragment;

    LoadHandler(RecommandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.appendApks((ArrayList<ThemeApkStructInfo>) msg.obj);
                break;
            case 1:
                Bundle bundle = new Bundle();
                // The next page starts at the list size plus one; with 10 rows loaded, the request
                // starts at 11.
                bundle.putInt("startNum", fragment.apkList.size() + 1);
                bundle.putInt("countNum", 10);
                fragment.getLoaderManager().restartLoader(0, bundle, fragment);
                break;
        }
        fragment.loadState = msg.what;
        fragment.showFooterState(fragment.loadState);
    }
}
