/*
 * Keeps the list of studies shown on a StockChart and moves each one between having chart series
 * and having none. add places a study's chart painters on the chart view, tagged with the study's
 * position, and computes the study against the price series once enough points exist. remove takes
 * those charts off by the same position but leaves the study listed, so a later add of an equal
 * study reuses it. updateMaxTime raises the chart's point count and requests more data when a
 * study needs more history, and the find methods search the list by equality, selection or
 * closeness to a point.
 */
package unnamed;

import java.util.ArrayList;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.XYSeries_;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.SerializableStudyBundle;

public class StudyManager
{
    public ArrayList<AbstractStudy> studies = new ArrayList<AbstractStudy>();
    /**
     * Incremented by every add that passes the duplicate check and decremented by every remove, so
     * it can differ from the list size.
     */
    public int studyCount;
    public StockChart chartView;
    /**
     * Pre-incremented by newPriority, so the first priority handed out is 2; 0 goes to enabled
     * studies.
     */
    public int nextPriority = 1;
    /**
     * Next position for a study that has none; this class only ever increments it.
     */
    public int nextIndex = 1;

    public StudyManager(StockChart chart)
    {
        chartView = chart;
    }

    public void add(AbstractStudy study)
    {
        if (study == null)
            return;

        AbstractStudy s = findEqual(study);

        // An equal study already present is reused only if its hasNoSeries() is true; otherwise nothing
        // happens.
        if (s != null)
        {
            if (s.hasNoSeries())
            {
                study = s;
            }
            else
            {
                return;
            }
        }
        else
        {
            // New studies get a fresh priority unless enabled is set, which gives priority 0.
            if (!study.enabled)
            {
                study.generation = newPriority();
            }
            else
            {
                study.generation = 0;
            }
            studies.add(study);
            updateMaxTime(study);
        }

        // When the volume chart is shown it is hidden before the study's charts are added and
        // added back after them.
        boolean removeVolume = chartView.isVolumeShown();

        if (removeVolume)
        {
            chartView.hideVolume();
        }

        studyCount++;

        // Position 0 means unassigned; a reused study keeps its earlier position, which is also
        // written to each painter's mode and later passed by remove to removeCharts.
        if (study.getPosition() == 0)
        {
            study.setPosition(nextIndex++);
        }

        AbstractChartPainter[] studySeries = study.createSeries(study.generation);

        for (AbstractChartPainter matrix : studySeries)
        {
            matrix.mode = study.getPosition();
            chartView.addChart(matrix);
        }

        HistoricalChartSeries_ model = chartView.series;

        // Computed only when isSynchronized() holds and the series has at least getMaxParam() + 1 points.
        if (model.isSynchronized() && model.size2() - 1 >= study.getMaxParam())
        {
            study.attachSeries(model);
        }

        if (removeVolume)
        {
            chartView.addVolumeChart();
        }

        chartView.updatePanLimits();
        AbstractStudy.addToRecents(study);
        chartView.state.pendingRedraw = true;
    }

    public void clearSelection()
    {
        AbstractStudy readOnlyStudy;
        for (int i = studies.size() - 1; i >= 0; i--)
        {
            readOnlyStudy = studies.get(i);
            readOnlyStudy.setSelected(false);
        }
    }

    public final void updateMaxTime(AbstractStudy study)
    {
        HistoricalChartSeries_ series = chartView.series;
        int last = series.size2() - 1;

        // check if the study's minimum required array size is larger than
        // the current max time.

        int minTime = study.getMaxParam();
        // pointCount is raised only when getMaxParam() exceeds both the last index and the current count;
        // data is requested only if isSynchronized() holds.
        if (minTime > last && minTime > chartView.pointCount)
        {
            // Example: 100 points give last 99; a study with getMaxParam() 120 while pointCount is
            // 100 raises pointCount to 120.
            chartView.pointCount = minTime;

            if (series.isSynchronized())
            {
                DataRequester.getInstance().requestData(series.reqId);
            }
        }
    }

    /**
     * Matches a saved bundle by equals, skipping studies for which hasNoSeries() is true.
     */
    public AbstractStudy findActive(SerializableStudyBundle summary)
    {
        for (AbstractStudy study : studies)
        {
            if (study.equals(summary) && !study.hasNoSeries())
                return study;
        }
        return null;
    }

    public final int newPriority()
    {
        return ++nextPriority;
    }

    /**
     * Scans from the end, so the most recently added selected study is returned.
     */
    public AbstractStudy findSelected()
    {
        for (int i = studies.size() - 1; i >= 0; i--)
        {
            AbstractStudy study = studies.get(i);
            if (study.selected)
                return study;
        }
        return null;
    }

    public AbstractStudy findEqual(AbstractStudy summary)
    {
        for (AbstractStudy study : studies)
        {
            if (study.equals(summary))
                return study;
        }
        return null;
    }

    public AbstractStudy find(SerializableStudyBundle summary)
    {
        for (AbstractStudy study : studies)
        {
            if (study.equals(summary))
                return study;
        }
        return null;
    }

    /**
     * Only studies whose generation equals index and that still have series are checked; a study
     * is added at most once, at its first painter with a nearby value.
     */
    public ArrayList<AbstractStudy> findNear(double timeIndex, double nodeValue, int index, double timeTolerance, double valueTolerance)
    {
        ArrayList<AbstractStudy> list = new ArrayList<AbstractStudy>();
        outer: for (AbstractStudy study : studies)
        {
            if (study.generation != index || study.hasNoSeries())
                continue;

            for (AbstractChartPainter s : study.series)
            {
                if (findNearbyNode(s, timeIndex, nodeValue, timeTolerance, valueTolerance))
                {
                    list.add(study);
                    continue outer;
                }
            }
        }

        return list;
    }

    private boolean findNearbyNode(AbstractChartPainter matrix, double timeIndex, double nodeValue,
                                   double timeTolerance, double valueTolerance)
    {
        // Only the first series of the painter's dataset is searched.
        XYSeries_ series = matrix.getDataset().getSeriesAt(0);
        double[][] values;
        int size = series.size2();
        // The window runs from timeIndex - timeTolerance up to below timeIndex + timeTolerance,
        // truncated to int and clipped to 0 and the series size; timeIndex 10 with tolerance 2
        // checks points 8 through 11 in every column.
        int start = Math.max(0, (int) (timeIndex - timeTolerance));
        int stop = (int) Math.min(timeIndex + timeTolerance, size);

        for (int i = start; i < stop; i++)
        {
            for (int j = 0; j < (values = series.mXY.columns).length; j++)
            {
                if (Math.abs(values[j][i] - nodeValue) <= valueTolerance)
                    return true;

            }
        }
        return false;
    }

    /**
     * Recomputes an existing study after a change; unlike add, it attaches the series without
     * checking isSynchronized().
     */
    public void refresh(AbstractStudy study)
    {
        study.applyColors();
        chartView.updatePanLimits();
        study.reset();
        updateMaxTime(study);

        HistoricalChartSeries_ series = chartView.series;
        if (series.size2() - 1 >= study.getMaxParam())
        {
            study.attachSeries(chartView.series);
        }
    }

    /**
     * Each study stays in the list after its charts are removed.
     */
    public void removeAll()
    {
        for (int i = studies.size() - 1; i >= 0; i--)
        {
            remove(studies.get(i));
        }
    }

    public void removeSelected()
    {
        AbstractStudy read;
        for (int i = studies.size() - 1; i >= 0; i--)
        {
            read = studies.get(i);
            if (read.selected)
                remove(read);
        }
    }

    /**
     * Removes the study's charts from the chart view. The study itself stays
     * in the list of studies.
     *
     * @param study the study to remove
     */
    public void remove(AbstractStudy study)
    {
        // Charts are removed by the study's getPosition() index.
        studyCount--;
        chartView.removeCharts(study.getPosition());
        study.clearSeries();
        chartView.updatePanLimits();
        chartView.state.pendingRedraw = true;
    }
}
