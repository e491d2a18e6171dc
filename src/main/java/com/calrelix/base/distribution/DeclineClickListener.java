/*
 * Forwards a click on the decline button to the EULA activity's exitApp; nothing is recorded here.
 */
package com.calrelix.base.distribution;

import android.view.View;

class DeclineClickListener implements View.OnClickListener {
    final EulaActivity activity;

    DeclineClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitApp();
    }
}
