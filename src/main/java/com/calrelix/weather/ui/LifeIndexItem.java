/*
 * Plain holder for one life index row. It keeps a numeric type from 1 to 8, which LifeIndexAdapter
 * maps to an icon, plus the title and description text the row shows.
 */
package com.calrelix.weather.ui;

class LifeIndexItem {
    int type;
    String title;
    String description;
    final LifeStyleFragment fragment;

    LifeIndexItem(LifeStyleFragment fragment) {
        this.fragment = fragment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {

        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
