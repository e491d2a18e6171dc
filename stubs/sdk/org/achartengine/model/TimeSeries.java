/*
 * Stand-in for the achartengine chart library (no registry serves it): a series whose x values are
 * dates (stored as milliseconds). Written from the app's callers.
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title, 0);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
