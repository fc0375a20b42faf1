// Stand-in for the achartengine XY renderer (org.achartengine.renderer.XYMultipleSeriesRenderer),
// which the registry does not serve: only the members this app calls, written from its callers.
// Settings that depend on a scale (one y axis panel each) are kept per scale number.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.CrosshairPoint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

    /** Axis label orientation; getAngle() is the rotation angle of the labels. */
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        public final int angle;

        Orientation(int angle) {
            this.angle = angle;
        }

        /** The rotation angle in degrees. */
        public int getAngle() {
            return angle;
        }
    }

    public final CrosshairPoint crosshair = new CrosshairPoint();
    public String copyRightTxt = "";
    public String copyRightTxt1 = "";
    /** Half width of the bars of the last bar painter, in pixels. */
    public float halfBar;
    public PathEffect mAnnotationPath = new DashPathEffect(new float[]{4, 4}, 0);
    /** Shift of the drawn points, in pixels, that keeps the last bar inside the plot. */
    public float offsetX;
    public double panLimitsOffset;
    public double ppuX;
    public double[] ppuY = new double[0];
    public int pressedColor = Color.argb(0x80, 0x33, 0xb5, 0xe5);
    public float touchArea = 20;

    public Orientation orientation = Orientation.HORIZONTAL;
    public float xLabelsAngle;
    public int xLabels;
    public float pointSize = 3;
    public float zoomRate = 1.5f;
    public boolean autoYRange;
    public boolean showBorder;
    public boolean showSymbolHeader;
    public boolean panXEnabled = true;
    public boolean panYEnabled = true;
    public int borderColor = Color.GRAY;
    public int labelBoxColor = Color.DKGRAY;
    public float xLabelSpacing = 100;
    public float yLabelSpacing = 50;
    public int defaultYLabels = 5;
    public double barSpacing = 1;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public PathEffect labelBoxPath = new DashPathEffect(new float[]{3, 3}, 0);
    /** Pan limits: min x, max x, min y, max y. */
    public double[] panLimits;
    /** Zoom limits: min x, max x, min y, max y. */
    public double[] zoomLimits;

    public final Map<Integer, Double> minX = new HashMap<Integer, Double>();
    public final Map<Integer, Double> maxX = new HashMap<Integer, Double>();
    public final Map<Integer, Double> minY = new HashMap<Integer, Double>();
    public final Map<Integer, Double> maxY = new HashMap<Integer, Double>();
    public final Map<Integer, Paint.Align> yAxisAlign = new HashMap<Integer, Paint.Align>();
    public final Map<Integer, Paint.Align> yLabelsAlign = new HashMap<Integer, Paint.Align>();
    public final Map<Integer, Integer> yLabels = new HashMap<Integer, Integer>();
    public final Map<Integer, String> scaleTitles = new HashMap<Integer, String>();
    /** Per scale: label boxes on the y axis, by position. */
    public final Map<Integer, Map<Double, String>> labelBoxes = new HashMap<Integer, Map<Double, String>>();
    public final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();

    public XYMultipleSeriesRenderer() {
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
    }

    /** Sets the end of the shown x range. */
    public void setXAxisMax(double max) {
        maxX.put(0, max);
    }

    /** Sets the start of the shown x range. */
    public void setXAxisMin(double min) {
        minX.put(0, min);
    }

    /** The start of the shown x range. */
    public double getXAxisMin() {
        return getXAxisMin(0);
    }

    /** The end of the shown x range. */
    public double getXAxisMax() {
        return getXAxisMax(0);
    }

    /** The start of the x range of a scale; MAX_VALUE when unset. */
    public double getXAxisMin(int scale) {
        Double v = minX.get(scale);
        return v != null ? v : Double.MAX_VALUE;
    }

    /** The end of the x range of a scale; -MAX_VALUE when unset. */
    public double getXAxisMax(int scale) {
        Double v = maxX.get(scale);
        return v != null ? v : -Double.MAX_VALUE;
    }

    /** The bottom of the y range of a scale; MAX_VALUE when unset. */
    public double getYAxisMin(int scale) {
        Double v = minY.get(scale);
        return v != null ? v : Double.MAX_VALUE;
    }

    /** The top of the y range of a scale; -MAX_VALUE when unset. */
    public double getYAxisMax(int scale) {
        Double v = maxY.get(scale);
        return v != null ? v : -Double.MAX_VALUE;
    }

    /** Sets the bottom of the y range of a scale. */
    public void setYAxisMin(double min, int scale) {
        minY.put(scale, min);
    }

    /** Sets the top of the y range of a scale. */
    public void setYAxisMax(double max, int scale) {
        maxY.put(scale, max);
    }

    /** Whether the x range start of a scale is set. */
    public boolean isMinXSet(int scale) {
        return minX.containsKey(scale);
    }

    /** Whether the x range end of a scale is set. */
    public boolean isMaxXSet(int scale) {
        return maxX.containsKey(scale);
    }

    /** Whether the y range bottom of a scale is set. */
    public boolean isMinYSet(int scale) {
        return minY.containsKey(scale);
    }

    /** Whether the y range top of a scale is set. */
    public boolean isMaxYSet(int scale) {
        return maxY.containsKey(scale);
    }

    /** Sets the shown range of scale 0: min x, max x, min y, max y. */
    public void setRange(double[] range) {
        setXAxisMin(range[0]);
        setXAxisMax(range[1]);
        setYAxisMin(range[2], 0);
        setYAxisMax(range[3], 0);
    }

    /** Sets the pan limits: min x, max x, min y, max y. */
    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    /** The pan limits array itself, or null. */
    public double[] getPanLimits() {
        return panLimits;
    }

    /** Sets the zoom limits: min x, max x, min y, max y. */
    public void setZoomLimits(double[] limits) {
        zoomLimits = limits;
    }

    /** The zoom limits array itself, or null. */
    public double[] getZoomLimits() {
        return zoomLimits;
    }

    /** Enables panning along x and along y. */
    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    /** Whether panning along x is enabled. */
    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    /** Whether panning along y is enabled. */
    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    /** Sets whether each scale's y range follows the values shown. */
    public void setAutoYRange(boolean auto) {
        autoYRange = auto;
    }

    /** Whether each scale's y range follows the values shown. */
    public boolean isAutoYRange() {
        return autoYRange;
    }

    /** Shows or hides the border around each plot. */
    public void setShowBorder(boolean show) {
        showBorder = show;
    }

    /** Whether the border around each plot is shown. */
    public boolean isShowBorder() {
        return showBorder;
    }

    /** Sets the border colour. */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** The border colour. */
    public int getBorderColor() {
        return borderColor;
    }

    /** Sets whether the header shows the symbol and the crosshair value. */
    public void setShowSymbolHeader(boolean show) {
        showSymbolHeader = show;
    }

    /** Whether the header shows the symbol and the crosshair value. */
    public boolean isShowSymbolHeader() {
        return showSymbolHeader;
    }

    /** Sets the size of the touch area around points and buttons. */
    public void setTouchArea(float size) {
        touchArea = size;
    }

    /** Sets the radius of the drag points of lines. */
    public void setPointSize(float size) {
        pointSize = size;
    }

    /** The radius of the drag points of lines. */
    public float getPointSize() {
        return pointSize;
    }

    /** Sets the zoom step. */
    public void setZoomRate(float rate) {
        zoomRate = rate;
    }

    /** Sets the number of x labels; 0 lets the x label spacing decide. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    /** Sets the x labels angle. */
    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    /** The axis label orientation. */
    public Orientation getOrientation() {
        return orientation;
    }

    /** Sets the x distance, in pixels, between two x labels. */
    public void setXLabelSpacing(float spacing) {
        xLabelSpacing = spacing;
    }

    /** The x distance, in pixels, between two x labels. */
    public float getXLabelSpacing() {
        return xLabelSpacing;
    }

    /** Sets the y distance, in pixels, between two y labels. */
    public void setYLabelSpacing(float spacing) {
        yLabelSpacing = spacing;
    }

    /** The y distance, in pixels, between two y labels. */
    public float getYLabelSpacing() {
        return yLabelSpacing;
    }

    /** Sets the y label count used by scales that have no count of their own. */
    public void setDefaultYLabels(int count) {
        defaultYLabels = count;
    }

    /** Sets the y label count of a scale. */
    public void setYLabels(int count, int scale) {
        yLabels.put(scale, count);
    }

    /** The y label count of a scale. */
    public int getYLabels(int scale) {
        Integer v = yLabels.get(scale);
        return v != null ? v : defaultYLabels;
    }

    /** Sets the y axis side of a scale. */
    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign.put(scale, align);
    }

    /** The y axis side of a scale. */
    public Paint.Align getYAxisAlign(int scale) {
        Paint.Align a = yAxisAlign.get(scale);
        return a != null ? a : Paint.Align.LEFT;
    }

    /** Sets the y labels text alignment of a scale. */
    public void setYLabelsAlign(Paint.Align align, int scale) {
        yLabelsAlign.put(scale, align);
    }

    /** The y labels text alignment of a scale. */
    public Paint.Align getYLabelsAlign(int scale) {
        Paint.Align a = yLabelsAlign.get(scale);
        return a != null ? a : Paint.Align.CENTER;
    }

    /** The x labels text alignment. */
    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    /** The y labels colour of a scale. */
    public int getYLabelsColor(int scale) {
        return axesColor;
    }

    /** Sets the title shown at the top of a scale. */
    public void setScaleTitle(String title, int scale) {
        scaleTitles.put(scale, title);
    }

    /** Sets the title shown at the top of scale 0. */
    public void setScaleTitle(String title) {
        setScaleTitle(title, 0);
    }

    /** The title shown at the top of a scale, or null. */
    public String getScaleTitle(int scale) {
        return scaleTitles.get(scale);
    }

    /** Adds a label box at screen y on the axis of a scale. */
    public void addLabelBox(float y, String label, int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        if (boxes == null) {
            boxes = new LinkedHashMap<Double, String>();
            labelBoxes.put(scale, boxes);
        }
        boxes.put((double) y, label);
    }

    /** Removes the label boxes of a scale. */
    public void clearLabelBoxes(int scale) {
        labelBoxes.remove(scale);
    }

    /** The positions of the label boxes of a scale. */
    public List<Double> getLabelBoxPositions(int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        return boxes == null ? new ArrayList<Double>() : new ArrayList<Double>(boxes.keySet());
    }

    /** The label box text at a position of a scale, or null. */
    public String getLabelBox(double position, int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        return boxes == null ? null : boxes.get(position);
    }

    /** Sets the label box colour. */
    public void setLabelBoxColor(int color) {
        labelBoxColor = color;
    }

    /** The label box colour of a scale. */
    public int getLabelBoxColor(int scale) {
        return labelBoxColor;
    }

    /** The dash of the lines from the label boxes across the plot. */
    public PathEffect getLabelBoxPath() {
        return labelBoxPath;
    }

    /** The positions of the custom x text labels. */
    public Double[] getXTextLabelLocations() {
        return xTextLabels.keySet().toArray(new Double[xTextLabels.size()]);
    }

    /** The custom x text label at a position. */
    public String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    /** The gap between bars, in pixels. */
    public double getBarSpacing() {
        return barSpacing;
    }
}
