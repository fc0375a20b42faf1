// Stand-in for the achartengine renderer base class (org.achartengine.renderer.DefaultRenderer),
// which the registry does not serve: only the members this app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    /** Colour of the crosshair lines and of the tooltip frame. */
    public static final int CROSSHAIR_COLOR = Color.GRAY;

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
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** The series renderer at index. */
    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** The number of series renderers. */
    public int getSeriesRendererCount() {
        return renderers.size();
    }

    /** All series renderers, in series order. */
    public SimpleSeriesRenderer[] getSeriesRenderers() {
        return renderers.toArray(new SimpleSeriesRenderer[renderers.size()]);
    }

    /** Sets the chart title. */
    public void setChartTitle(String title) {
        chartTitle = title;
    }

    /** The chart title. */
    public String getChartTitle() {
        return chartTitle;
    }

    /** Sets the chart title text size. */
    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    /** The chart title text size. */
    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    /** Sets the axis labels text size. */
    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    /** The axis labels text size. */
    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    /** Sets the legend text size. */
    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    /** The legend text size. */
    public float getLegendTextSize() {
        return legendTextSize;
    }

    /** Shows or hides the legend below the plot. */
    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** Whether the legend is shown. */
    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    /** Whether axis labels are shown. */
    public boolean isShowLabels() {
        return showLabels;
    }

    /** Shows or hides the grid in both directions. */
    public void setShowGrid(boolean show) {
        showGridX = show;
        showGridY = show;
    }

    /** Whether the vertical grid lines at the x ticks are shown. */
    public boolean isShowGridX() {
        return showGridX;
    }

    /** Whether the horizontal grid lines at the y ticks are shown. */
    public boolean isShowGridY() {
        return showGridY;
    }

    /** Whether grid lines are drawn at the custom x text labels. */
    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    /** Whether drawing is antialiased. */
    public boolean isAntialiasing() {
        return antialiasing;
    }

    /** Sets whether the view draws its whole measured area rather than the clip area. */
    public void setDrawWholeView(boolean whole) {
        drawWholeView = whole;
    }

    /** Whether the view draws its whole measured area rather than the clip area. */
    public boolean isDrawWholeView() {
        return drawWholeView;
    }

    /** Sets the axes colour. */
    public void setAxesColor(int color) {
        axesColor = color;
    }

    /** The axes colour, used for the tick marks. */
    public int getAxesColor() {
        return axesColor;
    }

    /** Sets the grid colour. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** The grid colour. */
    public int getGridColor() {
        return gridColor;
    }

    /** Sets the colour of the texts drawn on the chart (scale titles). */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** The colour of the texts drawn on the chart (scale titles). */
    public int getTextColor() {
        return textColor;
    }


    /** The colour of the margins around the plot. */
    public int getMarginsColor() {
        return marginsColor;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
