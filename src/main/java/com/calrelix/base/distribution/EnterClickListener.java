/*
 * Forwards a click on the enter button of the help screen to the Help screen's dismissHelp.
 */
package com.calrelix.base.distribution;

import android.view.View;

class EnterClickListener implements View.OnClickListener {
    final Help help;

    EnterClickListener(Help help) {
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        help.dismissHelp();
    }
}
