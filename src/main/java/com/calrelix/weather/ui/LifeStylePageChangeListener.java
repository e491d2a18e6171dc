package com.calrelix.weather.ui;

/**
 * Only page selection is handled; scroll and state callbacks do nothing.
 */
class LifeStylePageChangeListener implements android.support.v4.view.bc {
    final LifeStyleFragment fragment;

    LifeStylePageChangeListener(LifeStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int position) {
        // currentPage is saved so that sharing uses the page on screen.
        fragment.currentPage = position;
        fragment.updateTitle(position);
        fragment.updatePublishTime(position);
    }

    @Override
    public void b(int i) {

    }
}
