/*
 * Contract for list row views: cache child views once with bindViews, then fill them from a
 * ListItem with setObject.
 */
package com.calrelix.base.distribution.itemview;

import com.calrelix.base.distribution.model.ListItem;

public interface ItemView {

    public void bindViews();

    public void setObject(ListItem object);

}
