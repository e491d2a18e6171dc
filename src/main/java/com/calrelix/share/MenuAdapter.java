/*
 * Adapter type of MenuPopupWindow's optional top row of menu cells, shown in one row with a
 * column per item when given; subclasses supply the cells.
 */
package com.calrelix.share;

import android.widget.BaseAdapter;

public abstract class MenuAdapter extends BaseAdapter {
}
