// Stand-in for the achartengine renderer base class (org.achartengine.renderer.DefaultRenderer),
// which the registry does not serve: only the members this app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    /** Colour of the crosshair lines and of the tooltip frame. */
    public static final int c = Color.GRAY;

    public final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public String chartTitle = "";
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public boolean showLegend;
    public boolean showLabels = true;
    public boolean showGridX = true;
    public boolean showGridY = true;
    public boolean showCustomTextGrid;
    public boolean antialiasing = true;
    public boolean drawWholeView;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int gridColor = Color.argb(75, 200, 200, 200);
    public int textColor = Color.LTGRAY;
    /** Colour of the whole chart area, painted before anything else. */
    public int backgroundColor = Color.BLACK;
    public int marginsColor = Color.BLACK;
    /** Top, left, bottom and right margin in pixels. */
    public int[] margins = new int[]{20, 30, 10, 20};

    /** Adds a series renderer; series renderer i draws data series i. */
    public void a(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** The series renderer at index. */
    public SimpleSeriesRenderer t(int index) {
        return renderers.get(index);
    }

    /** The number of series renderers. */
    public int u() {
        return renderers.size();
    }

    /** All series renderers, in series order. */
    public SimpleSeriesRenderer[] w() {
        return renderers.toArray(new SimpleSeriesRenderer[renderers.size()]);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    /** Sets the chart title. */
    public void b0(String title) {
        chartTitle = title;
    }

    /** The chart title. */
    public String f() {
        return chartTitle;
    }

    /** Sets the chart title text size. */
    public void c0(float size) {
        chartTitleTextSize = size;
    }

    /** The chart title text size. */
    public float h() {
        return chartTitleTextSize;
    }

    /** Sets the axis labels text size. */
    public void f0(float size) {
        labelsTextSize = size;
    }

    /** The axis labels text size. */
    public float l() {
        return labelsTextSize;
    }

    /** Sets the legend text size. */
    public void p1(float size) {
        legendTextSize = size;
    }

    /** The legend text size. */
    public float s0() {
        return legendTextSize;
    }

    /** Shows or hides the legend below the plot. */
    public void n0(boolean show) {
        showLegend = show;
    }

    /** Whether the legend is shown. */
    public boolean U() {
        return showLegend;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    /** Whether axis labels are shown. */
    public boolean T() {
        return showLabels;
    }

    /** Shows or hides the grid in both directions. */
    public void X(boolean show) {
        showGridX = show;
        showGridY = show;
    }

    /** Whether the vertical grid lines at the x ticks are shown. */
    public boolean Q() {
        return showGridX;
    }

    /** Whether the horizontal grid lines at the y ticks are shown. */
    public boolean O() {
        return showGridY;
    }

    /** Whether grid lines are drawn at the custom x text labels. */
    public boolean M() {
        return showCustomTextGrid;
    }

    /** Whether drawing is antialiased. */
    public boolean A() {
        return antialiasing;
    }

    /** Sets whether the view draws its whole measured area rather than the clip area. */
    public void j0(boolean whole) {
        drawWholeView = whole;
    }

    /** Whether the view draws its whole measured area rather than the clip area. */
    public boolean I() {
        return drawWholeView;
    }

    /** Sets the axes colour. */
    public void Z(int color) {
        axesColor = color;
    }

    /** The axes colour, used for the tick marks. */
    public int I0() {
        return axesColor;
    }

    /** Sets the grid colour. */
    public void a0(int color) {
        gridColor = color;
    }

    /** The grid colour. */
    public int u0() {
        return gridColor;
    }

    /** Sets the colour of the texts drawn on the chart (scale titles). */
    public void e0(int color) {
        textColor = color;
    }

    /** The colour of the texts drawn on the chart (scale titles). */
    public int k() {
        return textColor;
    }


    /** The colour of the margins around the plot. */
    public int v0() {
        return marginsColor;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
