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

    /** Axis label orientation; b() is the rotation angle of the labels. */
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        public final int angle;

        Orientation(int angle) {
            this.angle = angle;
        }

        /** The rotation angle in degrees. */
        public int b() {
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
    public void A1(double max) {
        maxX.put(0, max);
    }

    /** Sets the start of the shown x range. */
    public void C1(double min) {
        minX.put(0, min);
    }

    /** The start of the shown x range. */
    public double C0() {
        return F0(0);
    }

    /** The end of the shown x range. */
    public double E0() {
        return D0(0);
    }

    /** The start of the x range of a scale; MAX_VALUE when unset. */
    public double F0(int scale) {
        Double v = minX.get(scale);
        return v != null ? v : Double.MAX_VALUE;
    }

    /** The end of the x range of a scale; -MAX_VALUE when unset. */
    public double D0(int scale) {
        Double v = maxX.get(scale);
        return v != null ? v : -Double.MAX_VALUE;
    }

    /** The bottom of the y range of a scale; MAX_VALUE when unset. */
    public double O0(int scale) {
        Double v = minY.get(scale);
        return v != null ? v : Double.MAX_VALUE;
    }

    /** The top of the y range of a scale; -MAX_VALUE when unset. */
    public double N0(int scale) {
        Double v = maxY.get(scale);
        return v != null ? v : -Double.MAX_VALUE;
    }

    /** Sets the bottom of the y range of a scale. */
    public void I1(double min, int scale) {
        minY.put(scale, min);
    }

    /** Sets the top of the y range of a scale. */
    public void H1(double max, int scale) {
        maxY.put(scale, max);
    }

    /** Whether the x range start of a scale is set. */
    public boolean e1(int scale) {
        return minX.containsKey(scale);
    }

    /** Whether the x range end of a scale is set. */
    public boolean c1(int scale) {
        return maxX.containsKey(scale);
    }

    /** Whether the y range bottom of a scale is set. */
    public boolean f1(int scale) {
        return minY.containsKey(scale);
    }

    /** Whether the y range top of a scale is set. */
    public boolean d1(int scale) {
        return maxY.containsKey(scale);
    }

    /** Sets the shown range of scale 0: min x, max x, min y, max y. */
    public void w1(double[] range) {
        C1(range[0]);
        A1(range[1]);
        I1(range[2], 0);
        H1(range[3], 0);
    }

    /** Sets the pan limits: min x, max x, min y, max y. */
    public void t1(double[] limits) {
        panLimits = limits;
    }

    /** The pan limits array itself, or null. */
    public double[] x0() {
        return panLimits;
    }

    /** Sets the zoom limits: min x, max x, min y, max y. */
    public void Q1(double[] limits) {
        zoomLimits = limits;
    }

    /** The zoom limits array itself, or null. */
    public double[] Y0() {
        return zoomLimits;
    }

    /** Enables panning along x and along y. */
    public void s1(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    /** Whether panning along x is enabled. */
    public boolean h1() {
        return panXEnabled;
    }

    /** Whether panning along y is enabled. */
    public boolean i1() {
        return panYEnabled;
    }

    /** Sets whether each scale's y range follows the values shown. */
    public void o1(boolean auto) {
        autoYRange = auto;
    }

    /** Whether each scale's y range follows the values shown. */
    public boolean b1() {
        return autoYRange;
    }

    /** Shows or hides the border around each plot. */
    public void k0(boolean show) {
        showBorder = show;
    }

    /** Whether the border around each plot is shown. */
    public boolean K() {
        return showBorder;
    }

    /** Sets the border colour. */
    public void r1(int color) {
        borderColor = color;
    }

    /** The border colour. */
    public int b() {
        return borderColor;
    }

    /** Sets whether the header shows the symbol and the crosshair value. */
    public void d0(boolean show) {
        showSymbolHeader = show;
    }

    /** Whether the header shows the symbol and the crosshair value. */
    public boolean j1() {
        return showSymbolHeader;
    }

    /** Sets the size of the touch area around points and buttons. */
    public void z1(float size) {
        touchArea = size;
    }

    /** Sets the radius of the drag points of lines. */
    public void u1(float size) {
        pointSize = size;
    }

    /** The radius of the drag points of lines. */
    public float y0() {
        return pointSize;
    }

    /** Sets the zoom step. */
    public void q1(float rate) {
        zoomRate = rate;
    }

    /** Sets the number of x labels; 0 lets the x label spacing decide. */
    public void g0(int count) {
        xLabels = count;
    }

    /** Sets the x labels angle. */
    public void h0(float angle) {
        xLabelsAngle = angle;
    }

    /** The axis label orientation. */
    public Orientation w0() {
        return orientation;
    }

    /** Sets the x distance, in pixels, between two x labels. */
    public void F1(float spacing) {
        xLabelSpacing = spacing;
    }

    /** The x distance, in pixels, between two x labels. */
    public float J0() {
        return xLabelSpacing;
    }

    /** Sets the y distance, in pixels, between two y labels. */
    public void M1(float spacing) {
        yLabelSpacing = spacing;
    }

    /** The y distance, in pixels, between two y labels. */
    public float T0() {
        return yLabelSpacing;
    }

    /** Sets the y label count used by scales that have no count of their own. */
    public void J1(int count) {
        defaultYLabels = count;
    }

    /** Sets the y label count of a scale. */
    public void K1(int count, int scale) {
        yLabels.put(scale, count);
    }

    /** The y label count of a scale. */
    public int Q0(int scale) {
        Integer v = yLabels.get(scale);
        return v != null ? v : defaultYLabels;
    }

    /** Sets the y axis side of a scale. */
    public void G1(Paint.Align align, int scale) {
        yAxisAlign.put(scale, align);
    }

    /** The y axis side of a scale. */
    public Paint.Align M0(int scale) {
        Paint.Align a = yAxisAlign.get(scale);
        return a != null ? a : Paint.Align.LEFT;
    }

    /** Sets the y labels text alignment of a scale. */
    public void L1(Paint.Align align, int scale) {
        yLabelsAlign.put(scale, align);
    }

    /** The y labels text alignment of a scale. */
    public Paint.Align R0(int scale) {
        Paint.Align a = yLabelsAlign.get(scale);
        return a != null ? a : Paint.Align.CENTER;
    }

    /** The x labels text alignment. */
    public Paint.Align G0() {
        return xLabelsAlign;
    }

    /** The y labels colour of a scale. */
    public int S0(int scale) {
        return axesColor;
    }

    /** Sets the title shown at the top of a scale. */
    public void O1(String title, int scale) {
        scaleTitles.put(scale, title);
    }

    /** Sets the title shown at the top of scale 0. */
    public void N1(String title) {
        O1(title, 0);
    }

    /** The title shown at the top of a scale, or null. */
    public String X0(int scale) {
        return scaleTitles.get(scale);
    }

    /** Adds a label box at screen y on the axis of a scale. */
    public void p0(float y, String label, int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        if (boxes == null) {
            boxes = new LinkedHashMap<Double, String>();
            labelBoxes.put(scale, boxes);
        }
        boxes.put((double) y, label);
    }

    /** Removes the label boxes of a scale. */
    public void q0(int scale) {
        labelBoxes.remove(scale);
    }

    /** The positions of the label boxes of a scale. */
    public List<Double> V0(int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        return boxes == null ? new ArrayList<Double>() : new ArrayList<Double>(boxes.keySet());
    }

    /** The label box text at a position of a scale, or null. */
    public String U0(double position, int scale) {
        Map<Double, String> boxes = labelBoxes.get(scale);
        return boxes == null ? null : boxes.get(position);
    }

    /** Sets the label box colour. */
    public void v1(int color) {
        labelBoxColor = color;
    }

    /** The label box colour of a scale. */
    public int W0(int scale) {
        return labelBoxColor;
    }

    /** The dash of the lines from the label boxes across the plot. */
    public PathEffect r0() {
        return labelBoxPath;
    }

    /** The positions of the custom x text labels. */
    public Double[] L0() {
        return xTextLabels.keySet().toArray(new Double[xTextLabels.size()]);
    }

    /** The custom x text label at a position. */
    public String K0(Double x) {
        return xTextLabels.get(x);
    }

    /** The gap between bars, in pixels. */
    public double getAppIdentifier() {
        return barSpacing;
    }
}
