package com.calrelix.base.distribution.model;

import java.io.Serializable;

/**
 * A row of an ItemListAdapter list. Each kind of item names the layout that shows it; the root of
 * that layout is the item's ItemView. Link mask and single line are -1 when not set, which the
 * item views read as "leave the TextView as it is".
 */
public abstract class ListItem implements Serializable {
    private int autoLinkMask = -1;
    private int singleLine = -1;

    /** The layout resource of this kind of item. */
    public abstract int getLayoutId();

    /** Sets the Linkify mask of the item's texts (for example 2 = email addresses). */
    public void setLinkMask(int mask) {
        autoLinkMask = mask;
    }

    public int getAutoLinkMask() {
        return autoLinkMask;
    }

    /** 1 = single line, 0 = several lines, -1 = not set. */
    public int getSingleLine() {
        return singleLine;
    }
}
