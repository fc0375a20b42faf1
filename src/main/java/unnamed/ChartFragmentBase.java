package unnamed;

/**
 * Provides the basic structure and functionality that allows a chart fragment
 * to extend its own implementation to support collapsing and expanding of the
 * chart fragment. Derived classes implement the {@link #createModel()} method.
 */
public abstract class ChartFragmentBase extends ActionBarChartFragment {

    /**
     * A listener interface for chart view events.
     */
    public interface ChartSelectionListener extends ActionBarChartFragment.ChartStateListener {

        /**
         * Called with the chart fragment and its chart view.
         *
         * @param fragment  the active chart fragment.
         * @param chartView the chart view used by the chart fragment.
         */
        void onSelection(ChartFragment fragment, ChartView chartView);
    }

    public ChartFragmentBase(ActionBarChartFragment.ChartExpandState args) {
        super(args);
    }

    /**
     * Sub-classed chart fragments should implement this method in order to create a new chart model that
     * will be used by the fragment
     *
     * @return returns a new chart model
     */
    public abstract ChartView createModel();
}
