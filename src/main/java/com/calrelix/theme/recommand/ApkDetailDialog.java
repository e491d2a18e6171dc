/*
 * Shows a dialog with one apk's icon, name, size, author and description. Its cancel button closes
 * the dialog, and its OK button runs an action supplied from outside. Callers must call setApkInfo
 * and setOkListener before show, because onCreate binds the views, attaches the stored listener
 * once and then reads apkInfo.
 */
package com.calrelix.theme.recommand;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrelix.theme.AsyncImageView;
import com.calrelix.theme.market.FileUtils;
import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;

public class ApkDetailDialog extends Dialog implements View.OnClickListener {
    private AsyncImageView iconView;
    private TextView nameView;
    private TextView authorView;
    private TextView sizeView;
    private TextView descView;
    private Button cancelButton;
    private Button okButton;
    private View.OnClickListener okListener;
    private ThemeApkStructInfo apkInfo;
    private Context context;

    public ApkDetailDialog(Context context) {
        super(context, R.style.ThemeRecommand);
        this.context = context;
    }

    /**
     * Looks views up in the inflated layout, so it only works after setContentView. The OK
     * listener is read here once, so calling setOkListener later has no effect on a dialog already
     * created.
     */
    private void bindViews() {
        iconView = (AsyncImageView) findViewById(R.id.exchange_photo);
        nameView = (TextView) findViewById(R.id.exchange_appname);
        authorView = (TextView) findViewById(R.id.exchange_dev);
        sizeView = (TextView) findViewById(R.id.exchange_size);
        descView = (TextView) findViewById(R.id.exchange_des0);
        cancelButton = (Button) findViewById(R.id.exchange_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.exchange_ok);
        okButton.setOnClickListener(okListener);

    }

    private void bindData() {
        // The OK button is only touched for installed packages. It stays visible when the feed's
        // version code is greater than the installed one and is hidden otherwise. For a package
        // that is not installed it keeps the layout's visibility.
        if (apkInfo.isInstalled() || ThemeUtils.isPackageInstalled(context, apkInfo.getPackageName())) {
            if (apkInfo.getVersionCode() > ThemeUtils.getVersionCode(context, apkInfo.getPackageName())) {
                okButton.setVisibility(View.VISIBLE);
            } else {
                okButton.setVisibility(View.GONE);
            }
        }

        // Stops any running animation on the icon before the asynchronous image load starts.
        iconView.clearAnimation();
        iconView.loadImage(null, apkInfo.getIconUrl());
        nameView.setText(String.format(getContext().getString(R.string.recom_dialog_apk_name), apkInfo.getName()));
        sizeView.setText(String.format(getContext().getString(R.string.recom_dialog_apk_size), FileUtils.formatSize(apkInfo.getSize())));
        String author = apkInfo.getAuthor();
        // A null or empty author is replaced with a fixed placeholder name, so the formatted label
        // never shows a blank.
        if (TextUtils.isEmpty(apkInfo.getAuthor())) {
            author = "示例开发者";
        }
        authorView.setText(String.format(getContext().getString(R.string.recom_dialog_apk_author), author));
        descView.setText(apkInfo.getDescription());

    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setApkInfo(ThemeApkStructInfo apkStructInfo) {
        this.apkInfo = apkStructInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exchange_cancel) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_download_dialog);
        bindViews();
        bindData();
    }
}
