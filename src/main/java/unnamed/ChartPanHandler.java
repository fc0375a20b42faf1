/*
 * Shifts a chart's visible ranges by the value-space distance between two screen points, one
 * layout key at a time, and tells registered listeners after each pan that gets past the early
 * exits. panSeries converts both points for each key, moves the X and Y ranges through setXRange
 * and setYRange, and holds back an axis whose move would cross the renderer's pan limits. clippedX
 * and clippedY persist between calls and record whether the last attempt on each axis was held
 * back.
 */
package unnamed;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChartPanHandler extends ChartTool
{
    public List<PanListener> listeners = new ArrayList();
    public boolean clippedX = false;
    public boolean clippedY = false;

    public ChartPanHandler(AbstractChartPainter view)
    {
        super(view);
    }

    public boolean panSeries(float x, float y, float olDx, float olDy)
    {
        // Limits are read as min X, max X, min Y, max Y, and they only hold back a move when
        // exactly four values are present.
        double[] rLimits = this.renderer.getPanLimits();
        boolean isRLimitsSet = (rLimits != null) && (rLimits.length == 4);
        AbstractChartPainter chart = this.chart;

        // Extra room allowed past the max X limit is the renderer offset plus 96 density-scaled
        // pixels divided by renderer.ppuX; for example, density 2 and ppuX 4 add 48 units.
        double panLimitOffset = this.renderer.panLimitsOffset + (double) (96.0F * BaseApplication.density) / this.renderer.ppuX;

        int i = 0;
        // The limit flags are shared by all scales, so once one turns false it stays false and
        // holds back that axis for every later scale in this call.
        boolean ins = true;
        boolean ine = true;
        boolean ints = true;
        boolean intop = true;
        for (Integer index : chart.layout.getKeys())
        {
            // only the first scale is panned when b1() is set
            if (this.renderer.isAutoYRange() && (i > 0))
                break;
            i++;
            double[] l = getRange(index.intValue());
            // A pan ends with false when both axes were held back on an earlier call and this
            // scale's range has zero width on either axis.
            if ((this.clippedX) && (this.clippedY) && (((l[0] == l[1]) || (l[2] == l[3])))) {
                return false;
            }
            double[] p = chart.screenToValuesAt(x, y, index.intValue());
            double[] o = chart.screenToValuesAt(olDx, olDy, index.intValue());

            double dx = p[0] - o[0];
            double dy = p[1] - o[1];
            // A shift under one X unit returns false before either axis moves and without
            // notifying listeners.
            if (Math.abs(dx) < 1.0D)
                return false;
            if (this.renderer.isPanXEnabled())
            {
                if (rLimits != null)
                {
                    if (ints) ints = rLimits[0] <= l[0] + dx;
                    if (ins) ins = rLimits[1] + panLimitOffset >= l[1] + dx;
                }
                if (isRLimitsSet && !((ins) && (ints)))
                {
                    this.clippedX = true;
                }
                else
                {
                    double minx = l[0] + dx;
                    double maxx = l[1] + dx;
                    setXRange(minx, maxx, index.intValue());
                    this.clippedX = false;
                }
            }

            if (this.renderer.isPanYEnabled())
            {
                if (rLimits != null) {
                    if (ine) ine = rLimits[2] <= l[2] + dy;
                    if (intop) intop = rLimits[3] >= l[3] + dy;
                }
                if (isRLimitsSet && !((ine) && (intop)))
                {
                    this.clippedY = true;
                }
                else
                {
                    double miny = l[2] + dy;
                    double maxy = l[3] + dy;
                    setYRange(miny, maxy, index.intValue());
                    this.clippedY = false;
                }
            }
        }
        notifyListeners();
        return true;
    }

    public final synchronized void notifyListeners()
    {
        for (PanListener listener : this.listeners)
            listener.onPan();
    }
}
