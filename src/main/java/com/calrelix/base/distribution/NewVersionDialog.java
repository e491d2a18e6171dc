package com.calrelix.base.distribution;

import android.content.Context;

import com.calrelix.base.StringResources;

/**
 * A dialog telling that an update of the app can be checked for.
 */
public class NewVersionDialog extends AbstractInfoDialog {

    public NewVersionDialog(Context context) {
        super(context,
                StringResources.distribution_update_error,
                StringResources.distribution_update_box_text,
                StringResources.distribution_update_checker_package,
                StringResources.distribution_update_checker_website);
        setTitle(StringResources.distribution_update_app);
        setMessage(infoText);
    }
}
