// Stand-in for the achartengine series renderer (org.achartengine.renderer.SimpleSeriesRenderer),
// which the registry does not serve: only the members this app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    public int color = Color.BLUE;
    /** The value columns of the series that are drawn, in drawing order. */
    public int[] columns = new int[]{0};
    public float chartValuesTextSize = 10;
    public BasicStroke stroke;
    public boolean isSelected;
    /** Level of a constant reference line drawn on the series' scale, or -1 for none. */
    public int constValue = -1;
    /** Column whose last visible value gets a label box on the axis, or -1 for none. */
    public int mYPointsLabeled = -1;
    /** First point index that is drawn; earlier points are not defined yet. */
    public int startIndex;
    /** Points the series reaches past the last data point, which widens the pan limits. */
    public int stopIndex;

    /** Sets the series colour. */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Sets the value columns that are drawn. */
    public void setColumns(int[] columns) {
        this.columns = columns;
    }

    /** The value columns that are drawn. */
    public int[] getColumns() {
        return columns;
    }

    /** The text size of values drawn beside the series. */
    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    /** The stroke, or null to draw solid lines. */
    public BasicStroke getStroke() {
        return stroke;
    }
}
