package com.calrelix.weather.ui;

/**
 * Receives a pair of list positions, target first and source second.
 */
public interface PairCallback {

    void onPair(int toPosition, int fromPosition);
}
