/*
 * Opens a detail screen for one theme when its half of a list row is clicked. position is an index
 * into the adapter's item list, which is read at click time, and the click is dropped if the index
 * is now past the end. An installed theme with no newer listed version opens the local package
 * screen by package name. Every other theme opens the network screen with the whole theme object.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.view.View;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;

import java.util.List;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;
    private int position;

    public ThemeItemClickListener(final ThemeListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        List<ThemeApkStructInfo> themes = ((ThemeAdapter) fragment.getAdapter()).getItems();
        if ((themes.size() > 0) && (position < themes.size())) {
            String packageName = themes.get(position).getPackageName();
            int versionCode = ThemeUtils.getVersionCode(this.fragment.getActivity(), packageName);
            // This is the same rule as ThemeAdapter.isUpdatable, so the screen that opens matches
            // the update flag the row shows.
            boolean updatable = themes.get(position).getVersionCode() > versionCode;
            if (ThemeUtils.isPackageInstalled(this.fragment.getActivity(), packageName) && !updatable) {
                // 跳转到本地
                Intent intent = new Intent(this.fragment.getActivity(), LocalPackageInfoActivity.class);
                intent.putExtra("pkg_name", themes.get(position).getPackageName());
                this.fragment.startActivity(intent);

            } else {
                // 跳转到网络
                Intent intent = new Intent(this.fragment.getActivity(), NetPackageInfoActivity.class);
                intent.putExtra("package_obj", themes.get(position));
                this.fragment.startActivity(intent);
            }
        }
    }
}
