/*
 * Stand-in for the achartengine chart library (no registry serves it): the marks drawn at the data
 * points. CIRCLE is a circle in the series colour; POINT_1 and POINT_2 are two-tone circles (series
 * colour outside and the renderer's point colour inside, or the other way round). Written from the
 * app's callers.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, POINT_1, POINT_2
}
