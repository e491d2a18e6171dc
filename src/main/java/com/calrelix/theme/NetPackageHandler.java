/*
 * Turns download events into changes to NetPackageInfoActivity's views and its downloading flag.
 * Messages arrive from NetPackageProgressListener and NetPackageStateListener: 0 start, 1 progress
 * in arg1, 3 finish, 4 and 5 error with text in obj. Because a Handler runs handleMessage on its
 * own Looper, views are touched there even when the events come from download threads.
 */
package com.calrelix.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 直接继承自Handler的话，只处理与UI有关的消息
 */
class NetPackageHandler extends Handler {

    final NetPackageInfoActivity activity;

    NetPackageHandler(NetPackageInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 0: { // downloading

                // The flag is set here and cleared by codes 3, 4 and 5.
                this.activity.downloading = true;

                this.activity.settingButton.setVisibility(View.GONE);

                this.activity.downloadButton.setVisibility(View.GONE);
                this.activity.downloadLayout.setVisibility(View.VISIBLE);

                // The bar stays indeterminate until the first code 1 message gives a real value.
                this.activity.downloadProgress.setIndeterminate(true);

                this.activity.downloadProgress.setTailText("");

                break;

            }

            case 1: { // update progress

                this.activity.downloadProgress.setIndeterminate(false);
                // arg1 is taken as is, with no range check.
                this.activity.downloadProgress.setProgress(msg.arg1);
                break;
            }

            // Shows the download button again; the settings button hidden by code 0 stays hidden.
            case 3: { // finish
                this.activity.downloading = false;

                this.activity.downloadButton.setVisibility(View.VISIBLE);

                this.activity.downloadProgress.setProgress(0);
                this.activity.downloadProgress.setTailText("");

                this.activity.downloadLayout.setVisibility(View.GONE);

                break;
            }

            // Hides the progress layout and resets the bar, but unlike 3 and 5 it does not bring
            // back the download button.
            case 4: {
                this.activity.downloading = false;

                this.activity.downloadLayout.setVisibility(View.GONE);
                this.activity.downloadProgress.setProgress(0);
                this.activity.downloadProgress.setTailText("");

                break;
            }

            case 5: { // error

                this.activity.downloading = false;

                // msg.obj must not be null, because toString is called on it.
                this.activity.processText.setText(msg.obj.toString());
                this.activity.downloadLayout.setVisibility(View.GONE);
                this.activity.downloadProgress.setProgress(0);
                this.activity.downloadProgress.setTailText("");

                this.activity.downloadButton.setVisibility(View.VISIBLE);

                break;
            }
            default:
                break;
        }
    }
}
