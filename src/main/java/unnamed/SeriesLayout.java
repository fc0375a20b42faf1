/*
 * Divides a chart's bounds into vertically stacked rectangles, one per distinct scale number among
 * the dataset's series, and lets touch handling resize, select or expand them. layoutRects
 * rebuilds the map from the dataset, then either reapplies savedRatios through applyRatios or
 * splits the height itself, and getRatios reads the current split back as fractions. Touch code
 * calls isInside or trySelect first, which record hitIndex, selectedIndex or the topIndex and
 * bottomIndex pair, and dragDivider then acts on whatever trySelect recorded. toggleExpand
 * stretches one rectangle over the bounds, and a second call on it relays out with the ratios
 * saved before expanding.
 */
package unnamed;

import android.graphics.Rect;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class SeriesLayout
{
    public AbstractChartPainter chart;

    public boolean dividerHit;
    public boolean touched;
    public boolean active;
    public boolean resized;
    public boolean enabled;
    public boolean pressed;
    public int hitIndex;
    public int topIndex;
    public int bottomIndex;
    public Rect bounds;
    /**
     * Height fractions captured by toggleExpand before expanding, or set through setSavedRatios;
     * layoutRects reapplies them only when their count matches the number of rectangles.
     */
    public double[] savedRatios;
    /**
     * Per-index offset that dragDivider lowers by tSpacing on each call, floored at zero;
     * trySelect seeds a 0 entry before a single-chart drag can read it.
     */
    public LinkedHashMap<Integer, Double> heightOffsets = new LinkedHashMap<>();
    /**
     * Results of computeWeight stored by dragDivider; getWeight reads them and gives 0 for an
     * index never stored.
     */
    public LinkedHashMap<Integer, Double> weights = new LinkedHashMap<>();
    /**
     * Index chosen by trySelect for single-chart dragging, or -1 when dragDivider should move the
     * edge between topIndex and bottomIndex instead.
     */
    public int selectedIndex = -1;

    /**
     * Keyed by scale number; iteration order follows each number's first appearance among the
     * dataset's series and sets the top-to-bottom stacking order used by layoutRects and
     * applyRatios.
     */
    public final LinkedHashMap<Integer, Rect> rects = new LinkedHashMap<>();

    public int topPadding = 0;

    /**
     * Index of the rectangle stretched by toggleExpand, or -1 when none is; while set and
     * savedRatios exists, getRatios returns savedRatios instead of measuring.
     */
    public int expandedIndex = -1;

    public SeriesLayout(AbstractChartPainter chart)
    {
        this.chart = chart;
    }

    /**
     * Works in one of two modes chosen by trySelect: with selectedIndex set it lowers that index's
     * height offset and stores a new weight, otherwise it moves the shared edge of the topIndex
     * and bottomIndex rectangles to y, keeping both at least 2 * ratio tall.
     */
    public void dragDivider(float y, double density, double ratio, float tSpacing) {
        // Make sure sub charts have minimum size.
        double minSize = ratio * 2;
        if (selectedIndex != -1) {
            Rect selRect = rects.get(selectedIndex);
            // Unboxing needs an entry here, which trySelect puts before it sets selectedIndex.
            double th = heightOffsets.get(selectedIndex);
            th -= tSpacing;
            if (th <= 0) {
                th = 0;
            }
            heightOffsets.put(selectedIndex, th);
            double weight = computeWeight(selRect.height() - (float) th, selectedIndex);
            weights.put(selectedIndex, weight);
        } else {
            Rect topRect = rects.get(topIndex);
            Rect bottomRect = rects.get(bottomIndex);
            if (topRect != null && bottomRect != null) {
                // Distance the divider moves; subtracting it from topRect.bottom lands exactly on
                // y, and bottomRect.top shifts by the same amount, so any gap between the two
                // rectangles is kept.
                float top = topRect.bottom - y;
                float bottom = top;
                // Example: top 0..300, bottom 300..400, y 250, ratio 20 give minSize 40 and a move
                // of 50; the new heights 250 and 150 both pass, giving 0..250 and 250..400, while
                // a drag that leaves either below 40 changes nothing.
                if (topRect.bottom - top - topRect.top >= minSize
                        && (bottomRect.bottom - (bottomRect.top - top)) >= minSize) {
                    topRect.bottom = (int) (topRect.bottom - top);
                    bottomRect.top = (int) (bottomRect.top - bottom);
                }
            }
        }
    }

    public double getWeight(int index) {
        return !weights.containsKey(index) ? 0 : weights.get(index);
    }

    /**
     * Returns each rectangle's height over the bounds height in map order, so heights 300 and 100
     * in bounds 400 give {0.75, 0.25}; returns null when bounds or any rectangle is missing.
     */
    public double[] getRatios() {
        if (expandedIndex == -1 || savedRatios == null)
        {
            if (bounds == null)
                return null;
            double[] ratios = new double[getCount()];
            int i = 0;
            for (Rect r : rects.values()) {
                if (r == null)
                    return null;
                ratios[i] = (double) r.height() / bounds.height();
                i++;
            }
            return ratios;
        }
        return savedRatios;
    }

    /**
     * Tries yAxisIndex first, then the remaining keys in map order; a y exactly on a rectangle's
     * top or bottom edge matches none of them.
     */
    public int indexAt(float x, float y, int yAxisIndex)
    {
        Rect rect = getRect(yAxisIndex);
        if (rect != null)
        {
            if (rect.top < y && rect.bottom > y)
            {
                return yAxisIndex;
            }
        }
        for (Integer index : getKeys())
        {
            rect = getRect(index);
            if (rect != null)
            {
                if (rect.top < y && rect.bottom > y)
                {
                    return index;
                }
            }
        }
        return -1;
    }

    public Rect getRect(int i)
    {
        return rects.get(i);

    }

    public Set<Integer> getKeys()
    {
        return rects.keySet();

    }

    public int getCount()
    {
        return rects.size();
    }

    /**
     * Passing height minus the title text size makes computeWeight reduce to titleSize * span /
     * height, so title 20, height 200 and span 10 give 1.0; index must have a rectangle.
     */
    public double weightFor(int index) {
        Rect r = rects.get(index);
        float hOffset = r.height() - chart.renderer.getChartTitleTextSize();
        return computeWeight(hOffset, index);
    }

    public Rect getBounds()
    {
        return bounds;
    }

    /**
     * Stores true only when b is true and i is -1; every other combination clears the flag.
     */
    public boolean setDividerHit(boolean b, int i)
    {
        if (b && i == -1)
            dividerHit = true;
        else
            dividerHit = false;

        return dividerHit;
    }

    /**
     * Check if the specified position is inside a resize handle.
     *
     * @param index   the y axis index
     * @param x       the screen x coordinate
     * @param y       the screen y coordinate
     * @param density the screen density of the device. Used to enlarge the
     *                handle area a bit
     */
    public boolean isInside(int index, float x, float y, double density)
    {
        // Increase the area from which the divider can be grabbed.
        density *= 2;
        boolean b = false;
        Rect rect = rects.get(index);
        if (rect == null)
        {
            hitIndex = -1;
            return false;

        }
        // The hit area has no lower or right limit of its own: any y below rect.top + 2 * density
        // with x at most rect.left + 2 * density counts, so density 1.5, top 100 and left 0 accept
        // y 102 and x 3.
        if (rect.top + density > y)
        {
            if (rect.left + density >= x)
            {
                b = true;
            }
        }
        if (b)
            hitIndex = index;
        else
            hitIndex = -1;
        // This method sets touched but never clears it.
        if (b)
            touched = true;

        return b;
    }

    /**
     * Check if the user is resizing a sub chart and remember the sub chart
     * or the pair of neighbouring sub charts being resized.
     *
     * @param index      the index of the sub chart
     * @param x          the x coordinate of a touch
     * @param y          the y coordinate of a touch
     * @param minHeight  the min height of a subchart
     */
    public boolean trySelect(int index, float x, float y, double minHeight)
    {
        selectedIndex = -1;
        boolean b = false;
        boolean doubleSeries = false;
        Rect rect = rects.get(index);
        // A touch counts only at or to the right of the rectangle's right edge.
        if (rect == null || rect.right > x)
        {
            return false;
        }
        // More than 2 * minHeight above the bottom edge selects the chart itself; nearer the
        // bottom, the divider to the next chart is looked for instead.
        if (rect.bottom - minHeight * 2 > y)
        {
            b = true;
            doubleSeries = false;
        }
        else
        {
            int i = -1;
            int j = -1;

            // Finds index and the first later key with non-zero height in map order; zero-height
            // rectangles, such as those collapsed by toggleExpand, are skipped, and if index
            // itself has zero height i stays -1.
            for (int key : rects.keySet())
            {
                if (rects.get(key).height() == 0)
                {
                    continue;
                }

                if (key == index)
                    i = key;
                else if (i != -1)
                    j = key;

                if (j != -1 && i != -1)
                    break;
            }

            // With no visible chart after it, the touch falls back to single selection, so the
            // method returns true whenever the rectangle exists and x passes the edge test.
            if (i == -1 || j == -1)
            {
                b = true;
            }
            else
            {
                b = true;
                doubleSeries = true;
                topIndex = i;
                bottomIndex = j;
            }
        }

        if (b)
        {
            if (!doubleSeries)
            {
                // Seeds the offset that dragDivider unboxes; an offset already present is kept.
                if (!heightOffsets.containsKey(index))
                {
                    heightOffsets.put(index, 0d);
                }
                selectedIndex = index;
                active = true;
            }
            else
            {
                resized = true;
            }
        }
        return b;
    }

    /**
     * Returns true when x lies left of the left edge or right of the right edge of the rectangle
     * at index, or else of any rectangle in map order; a missing rectangle at index, or a null one
     * met during the scan, gives false.
     */
    public boolean isXInRange(float x, int index)
    {
        Rect series = getRect(index);
        if (series == null)
        {
            return false;
        }
        boolean inRange = series.left > x || series.right < x;
        if (inRange)
        {
            return true;
        }

        for (int seriesIndex : getKeys())
        {
            series = getRect(seriesIndex);
            if (series == null)
            {
                return false;
            }

            inRange = series.left > x || series.right < x;
            if (inRange)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Set the sub chart to full screen or back to a split screen.
     */
    public void toggleExpand(int index)
    {
        // With only one chart there is nothing to expand.
        if (rects.size() == 1)
            return;

        Rect expand = rects.get(index);
        // A rectangle already spanning the full bounds height counts as expanded, so this call
        // collapses it and layoutRects reapplies savedRatios through applyRatios.
        if (expand.height() == bounds.height())
        {
            expandedIndex = -1;
            layoutRects(bounds);
        }
        else
        {
            // Captured before any rectangle moves, so the split still on screen is measured.
            savedRatios = getRatios();
            expand.top = bounds.top;
            expand.bottom = bounds.bottom;
            for (int key : rects.keySet())
            {
                if (key != index)
                {
                    Rect r = rects.get(key);
                    // Other charts collapse to zero height at -bounds.bottom, outside the bounds,
                    // and trySelect's height check then skips them.
                    r.top = -bounds.bottom;
                    r.bottom = -bounds.bottom;
                }
                else
                {
                    expandedIndex = index;
                }
            }
        }
    }

    /**
     * Apply size ratios to each chart.
     */
    public boolean applyRatios(double[] ratios)
    {
        // Null or mismatched ratios return false without moving anything; a length mismatch also
        // drops savedRatios, so later layouts fall back to the built-in split.
        boolean b = true;
        Rect subRect = null;
        int y = 0;
        if (ratios == null)
            b = false;
        else if (ratios.length != rects.size())
        {
            savedRatios = null;
            b = false;

        }
        else
        {
            Rect bounds = this.bounds;
            int i = 0;

            for (int key : rects.keySet())
            {
                if (subRect != null)
                    y = subRect.bottom;
                subRect = rects.get(key);
                if (i == 0)
                    subRect.top = bounds.top;
                else
                    // Each later chart starts at the previous bottom plus topPadding.
                    subRect.top = topPadding + y;
                // Example: bounds 0..400, ratios {0.75, 0.25} and topPadding 0 give 0..300 and
                // then 300..400.
                subRect.bottom = (int) (subRect.top + ratios[i] * bounds.height());
                subRect.left = bounds.left;
                subRect.right = bounds.right;

                i++;
            }
            // Truncation to int can leave the last bottom short of the bounds, so it is pinned to
            // bounds.bottom.
            subRect.bottom = bounds.bottom;
            b = true;
        }
        return b;
    }

    public void setSavedRatios(double[] ratios)
    {
        savedRatios = ratios;
    }

    public void putRect(Rect rect, int index)
    {
        rects.put(index, rect);
    }

    public synchronized void layoutRects(Rect bounds)
    {
        if (bounds == null)
            return;

        // Rebuilt from the dataset; series sharing a scale number share one rect.
        rects.clear();

        int y = 0;

        // Duplicate scale numbers collapse in the set, so count below is the number of distinct
        // numbers; the empty rectangles put here are replaced later by putRect.
        int count = chart.getDataset().getSeriesCount();
        LinkedHashSet<Integer> set = new LinkedHashSet<>();
        for (int i = 0; i < count; i++)
        {
            y = chart.getDataset().getSeriesAt(i).getScaleNumber();
            set.add(y);
            rects.put(y, new Rect());
        }
        count = set.size();

        if (count == 0)
            return;

        boolean ratioFlag = savedRatios != null;

        if (ratioFlag)
        {
            // A saved split of matching length takes precedence over the built-in split.
            if (applyRatios(savedRatios))
                return;// done.
        }

        Rect subRect = new Rect();
        int top = bounds.top;
        // Example: two charts in height 400 give subHeight 400 / 4 = 100; the first chart takes
        // three shares and each later chart takes one.
        int subHeight = (bounds.bottom - bounds.top) / count;
        if (set.size() > 1)
            subHeight = (bounds.bottom - bounds.top) / (count + 2);
        int i = 0;

        for (Integer key : set)
        {
            subRect = new Rect();
            y = top + i * subHeight;
            subRect.top = topPadding + y;
            // The first of several charts starts 2 pixels below the bounds top, ignoring
            // topPadding, and i jumps so it ends at 3 * subHeight: 2..300 in the example, then
            // 300..400.
            if (i == 0 && count > 1)
            {
                y += 2;
                subRect.top = y;
                i = 2;
            }
            i++;
            subRect.bottom = top + i * subHeight;
            subRect.left = bounds.left;
            subRect.right = bounds.right;
            putRect(subRect, key);

        }
        // subRect is the last rectangle placed; pinning its bottom absorbs the remainder of the
        // integer division.
        subRect.bottom = bounds.bottom;
    }

    public final double computeWeight(float hOffset, int index) {
        double rangeLow = chart.renderer.getYAxisMin(index);
        double rangeHigh = chart.renderer.getYAxisMax(index);
        Rect r = rects.get(index);
        // (height - hOffset) / height of the span between getYAxisMin and getYAxisMax; height 200, hOffset 50 and
        // span 10 give 7.5. A zero-height rect gives a non-finite result.
        return (r.height() - hOffset) * (rangeHigh - rangeLow) / (double) r.height();
    }
}
