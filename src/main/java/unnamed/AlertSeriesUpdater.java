/*
 * Turns the user's price alerts into chart lines for a StockChart. updateLines gates the work on
 * the initialized flag and on the chart's data array. collectLines keeps alerts for the chart's
 * symbol (and, for trend conditions, its time scale) and builds a line for each one it can through
 * buildHorizontalLine or buildLine. The lines go to the chart's ChartLineManager under map key 0.
 * A rebuilt line takes the style of the manager's line under the same alert id, and the manager's
 * entry under Integer.MIN_VALUE is adopted when it matches; applyAlert and updateMatchingLine
 * rebuild one existing line in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.model.Line;
import org.achartengine.model.LineHorizontal;
import org.achartengine.model.Point;

public class AlertSeriesUpdater {

    /**
     * Set once a collection pass has run to the end; while it is true, updateLines does nothing
     * until refresh or setEnabled(false) clears it.
     */
    public boolean initialized = false;
    public StockChart chart;

    public AlertSeriesUpdater(StockChart chart) {
        this.chart = chart;
    }

    /**
     * Returns 0 normally, or 200 when a trend alert could not be placed and the history has under
     * 1000 points; in that case initialized stays false, so the next call tries again.
     */
    public int updateLines(List<AlertInfo> list) {
        int result = 0;
        HashMap<Integer, ArrayList<Line>> map = new HashMap<Integer, ArrayList<Line>>();
        ArrayList<Line> lines = new ArrayList<Line>();
        ArrayList<AlertInfo> drawItems = new ArrayList<AlertInfo>();

        // An empty alert list clears the chart's alert lines by handing over an empty list under
        // key 0, whatever the initialized flag says.
        if (list.isEmpty()) {
            map.put(0, lines);
            ((ChartLineManager) chart.annotations).setAlertLines(map);
            return 0;
        }

        // Nothing happens until the chart has a data array; without one the flag stays false and
        // the call returns 0.
        if (!initialized && chart.series.getDataArray(100) != null) {
            int collected = collectLines(chart, list, lines, drawItems);
            // collectLines only returns 0 or 200, so a nonzero value means at least one trend line
            // could not be built.
            if (collected != 0) {
                // Keep retrying while the history is shorter than 1000 points
                if (chart.series.getDataArray(100).length < 1000) {
                    return collected;
                }
            } else {
                result = collected;
            }
            // Lines are pushed unless alerts matched but none produced a line, in which case the
            // manager keeps its current lines; the test amounts to lines non-empty or drawItems
            // empty.
            if (!lines.isEmpty() || (lines.isEmpty() && drawItems.isEmpty())) {
                map.put(0, lines);
                ((ChartLineManager) chart.annotations).setAlertLines(map);
            }
            initialized = true;
        }

        return result;
    }

    /**
     * Fills lines with the built lines and drawItems with every matching alert, including trend
     * alerts whose line failed, so the caller can compare the two lists; returns 200 if any
     * buildLine call gave null, else 0.
     */
    public final int collectLines(StockChart chart, List<AlertInfo> list, List<Line> lines, List<AlertInfo> drawItems) {
        int result = 0;
        AlertCondition condition;
        SymbolInfo symbolInfo = chart.getSymbolInfo();
        // Without symbol info nothing matches, so both lists stay empty and the result is 0.
        if (symbolInfo == null){
            return 0;
        }

        double close[] = chart.series.getDataArray(100);
        int n = chart.series.size2();
        for (AlertInfo item : list) {
            condition = item.getCondition().getDefinition();
            if (condition instanceof TagParams) {
                TagParams tagParams = (TagParams) condition;
                // An alert counts only when the chart's symbol key equals the alert symbol's name
                // and index joined by a bar, e.g. name ABC and index 2 give ABC|2.
                if (!chart.getSymbolInfo().getKey().equals(tagParams.getSymbol().getName() + "|" + tagParams.getSymbol().getIndex())) {
                    continue;
                }

                drawItems.add(item);
                Line line2 = buildHorizontalLine(tagParams, close, n);
                line2.id  = item.getAlertId();
                // The manager's map holds lines by alert id; the entry under Integer.MIN_VALUE is
                // a line not yet bound to any alert.
                Line alertLine = ((ChartLineManager) chart.annotations).alertLines.get(line2.id);
                Line cursorLine = ((ChartLineManager) chart.annotations).alertLines.get(Integer.MIN_VALUE);
                // If this alert has no line yet and the unbound line sits at the same price, that
                // object is bound to the alert id and takes the new deviation settings, so the
                // drawn object is kept rather than replaced.
                if (alertLine == null && cursorLine != null && cursorLine.x0.mY == line2.x0.mY) {
                    cursorLine.id = line2.id;
                    cursorLine.deviation = line2.deviation;
                    cursorLine.deviationSign = line2.deviationSign;
                    cursorLine.deviationType = line2.deviationType;
                    line2 = cursorLine;
                } else {
                    // An alert that already has a line keeps its look: only the style is copied
                    // onto the freshly built geometry.
                    if (alertLine != null) {
                        line2.copyStyleFrom(alertLine);
                    }
                }
                lines.add(line2);
            } else {
                if (condition instanceof GroupCondition) {
                    GroupCondition group = (GroupCondition) condition;
                    int timeScope;
                    // A disabled alert's time scale is multiplied by 60 before the comparison,
                    // e.g. a stored scale of 5 matches a series scale of 5 when enabled and 300
                    // when disabled.
                    if (item.enabled) {
                        timeScope = group.getTimeScale();
                    } else {
                        timeScope = group.getTimeScale() * 60;
                    }
                    if (this.chart.getSymbolInfo().getKey().equals(group.getSymbol().getName() + "|" + group.getSymbol().getIndex())
                        && this.chart.series.timeScale == timeScope) {
                        drawItems.add(item);
                        Line line = buildLine(group, close, n);
                        // The item stays in drawItems even though no line is added.
                        if (line == null) {
                            result = 200;
                            continue;
                        }

                        line.id  = item.getAlertId();
                        Line alertLine = ((ChartLineManager) chart.annotations).alertLines.get(line.id);
                        Line cursorLine = ((ChartLineManager) chart.annotations).alertLines.get(Integer.MIN_VALUE);
                        if (alertLine == null && cursorLine != null && cursorLine.containsLine(line)) {
                            cursorLine.id = line.id;
                            cursorLine.deviation = line.deviation;
                            cursorLine.deviationSign = line.deviationSign;
                            cursorLine.deviationType = line.deviationType;
                            line = cursorLine;
                        } else {
                            if (alertLine != null) {
                                line.copyStyleFrom(alertLine);
                            }
                        }
                        lines.add(line);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds an existing line's geometry from the alert's condition; other condition kinds, or a
     * trend that cannot be placed, leave the line untouched.
     */
    public void applyAlert(Line line, AlertInfo alert) {
        Line newline = null;
        AlertCondition condition;
        condition = alert.getCondition().getDefinition();
        if (condition instanceof GroupCondition) {
            double close[] = chart.series.getDataArray(100);
            newline = buildLine((GroupCondition) condition, close, chart.series.size2());
        }
        else if (condition instanceof TagParams) {
            double close[] = chart.series.getDataArray(100);
            newline = buildHorizontalLine((TagParams) condition, close, chart.series.size2());
        }
        if (newline == null) {
            return;
        }

        // The copy is taken first because copyAttributesTo overwrites line; style and id are then
        // restored, so only geometry and alert settings change.
        Line temp = line.copy();
        newline.copyAttributesTo(line);
        line.copyStyleFrom(temp);
        line.id = temp.id;
    }


    /**
     * A redraw is requested only when updateLines returns 0, so a pass left pending for retry does
     * not redraw.
     */
    public void refresh(List<AlertInfo> list) {
        initialized = false;
        if (updateLines(list) == 0) {
            chart.helper.requestRedraw();
        }
    }

    /**
     * true blocks further collection passes; false lets the next updateLines call run one.
     */
    public void setEnabled(boolean enabled) {
        initialized = enabled;
    }

    /**
     * Applies the first session alert whose id equals lineId, or whose extraFlags equals signalId;
     * the signalId test is skipped when signalId is -1.
     */
    public void updateMatchingLine(Line line, int lineId, int signalId) {
        final ArrayList<AlertInfo> list = new ArrayList<AlertInfo>(AppContext.getInstance().getUserSession().getAlerts());
        for (AlertInfo alert : list) {
            if (alert.getAlertId()==lineId || (signalId!=-1 && alert.extraFlags==signalId)) {
                applyAlert(line, alert);
                break;
            }
        }
    }

    /**
     * Reads close[0] and close[1], or close[0] twice when the array holds a single entry.
     */
    public final Line buildHorizontalLine(TagParams tagParams, double close[], int n) {
        double price;

        price = tagParams.getPrice();
        Line line2 = new LineHorizontal();
        line2.x0 = new Point(0, price);
        line2.x1 = new Point(1, price);
        line2.x0.isDraggable = false;
        line2.x1.isDraggable = false;
        line2.x0.mIdX = close[0];
        line2.x1.mIdX = close[Math.min(1, close.length - 1)];
        line2.type = 4;
        line2.hasAlert = true;
        line2.placed = true;
        line2.deviation = tagParams.getDeviation();
        line2.deviationSign = tagParams.getDeviationSign();
        line2.deviationType = tagParams.getDeviationType();
        // Convert % to price
        if (tagParams.getDeviationType() == 1) {
            // e.g. a deviation of 2 at price 50 becomes 2 * 50 / 100 = 1.0 in price units.
            line2.deviation = (float) (tagParams.getDeviation() * price / 100);
        }
        return line2;
    }

    /**
     * Builds a sloped line from the condition's start time and slope, or a flat line at the level
     * price when the slope is 0. The data array is searched as ascending values against the start
     * time scaled by 1000. Returns null when that time precedes the first entry, the index is
     * negative, or the array has under 2 entries.
     */
    public final Line buildLine(GroupCondition condition, double close[], int n) {
        double r1 = condition.getStartTime();
        double r1Time = r1 * 1000;
        double r2 = condition.getSlope();
        double r2Value;
        if (r2 != 0) {
            r2Value = condition.getStartPrice();
        } else {
            r2Value = condition.getLevelPrice();
        }

        if (r1Time < close[0]) {
            return null;
        }

        int idx1;
        // A flat line is anchored at the last point, n - 1, not at its start time.
        if (r2 == 0) {
            idx1 = n - 1;
        } else {
            idx1 = ArrayUtils3.binarySearch(close, 0, n, r1Time);
        }
        if (idx1 >= 0 && close.length >= 2) {
            int idx2;
            // The second point lies 5 entries back when the array has over 10 entries and there is
            // room; otherwise 1 back, or 1 forward at index 0.
            if (close.length > 10 && idx1 >= 5) {
                idx2 = idx1 - 5;
            } else {
                if (idx1 > 0) {
                    idx2 = idx1 - 1;
                }
                else {
                    idx2 = idx1 + 1;
                }
            }

            double beginPrice = r2Value;
            // The end price follows the slope per index step: start price 100, slope 0.5, idx1 20
            // and idx2 15 give 100 + 0.5 * -5 = 97.5.
            double endPrice = r2Value + r2 * (idx2 - idx1);

            Line line2 = new Line();
            line2.deviation = condition.getDeviation();
            line2.deviationSign = condition.getDeviationSign();
            line2.deviationType = condition.getDeviationType();
            // Convert % to price
            if (condition.getDeviationType() == 1) {
                line2.deviation = (float)(condition.getDeviation() * r2Value / 100);
            }
            line2.x0 = new Point(idx1, beginPrice);
            line2.x1 = new Point(idx2, endPrice);
            line2.x0.mIdX = r1Time;
            line2.x1.mIdX = close[idx2];
            line2.type = 4;
            line2.hasAlert = true;
            line2.placed = true;
            return line2;
        }

        return null;
    }
}
