package com.calrelix.weather.ui;

/**
 * Receives a pair of list positions, source first and target second.
 */
public interface PairCallback {

    void onPair(int fromPosition, int toPosition);
}
