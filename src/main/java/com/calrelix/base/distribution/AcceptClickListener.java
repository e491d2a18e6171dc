/*
 * Forwards a click on the accept button to the EULA activity's acceptAndLaunch, which does the
 * accepting.
 */
package com.calrelix.base.distribution;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final EulaActivity activity;

    AcceptClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.acceptAndLaunch();
    }
}
