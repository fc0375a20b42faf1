package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldefen.ui.actionbar.ActionBarView;

import java.util.List;

/**
 * This {@link BaseFragment} subclass extends the regular fragment to support
 * expandability functionality.
 */
@Deprecated
public abstract class ActionBarChartFragment extends BaseFragment implements ConverterPopup.ItemSource {

    /** Actionbardelegate object. */
    public ActionBarDelegate actionBar;

    /** Unused expansion flag. */
    public boolean expanded = false;
    /** Expansion state of the chart. */
    public ChartExpandState state = new ChartExpandState();
    /** Whether the action bar keeps its toggle; when false it is reset. */
    public boolean allowToggle = true;
    /** Menu entries applied to the action bar once it is created. */
    public List<MenuItem2> pendingContent = null;

    /** Content view created by the subclass. */
    public View actionBarContent;

    /**
     * Interface for chart state listener capabilities.
     */
    public interface ChartStateListener {
        /**
         * Handles collapse of the chart.
         *
         * @param fragment The fragment being updated.
         * @return result of the handling.
         */
        boolean collapseChart(Fragment fragment);

        /**
         * Handles expansion of the chart.
         *
         * @param fragment The fragment being updated.
         * @return result of the handling.
         */
        boolean expandChart(Fragment fragment);
    }

    /**
     * The default constructor.
     */
    public ActionBarChartFragment() {
        super();
    }

    /**
     * Constructor.
     *
     * @param state the expansion state of the chart.
     */
    public ActionBarChartFragment(ChartExpandState state) {
        this();
        setState(state);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (getActivity() instanceof ChartStateListener) {
            final ChartStateListener listener = (ChartStateListener) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = NavigationHelper.appContext;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final ActionBarView view = (ActionBarView) inflater.inflate(LayoutIds3.actionBar, layout, false);

        layout.addView(view);
        actionBar = new ActionBarDelegate2(view);

        // Toggles expansion when the home button is clicked.
        view.setClickInterceptor(new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View sender) {
                toggle();
                return true;
            }
        });

        actionBar.setDisplayOptions(18);

        List<MenuItem2> pendingContent = this.pendingContent;
        if (pendingContent != null) {
            actionBar.setTabs(pendingContent);
            this.pendingContent = null;
        }

        actionBar.setIcon(DrawableUtils.getTinted(DrawableIds2.actionBarIcon, NavigationHelper.getSettingsHolder().getIconColor()));

        actionBarContent = createContent(inflater, layout, savedInstanceState);

        if (!allowToggle) {
            actionBar.reset();
        }

        // Adds the subclass content below the action bar.
        if (actionBarContent != null) {
            layout.addView(actionBarContent);
        }

        // When the state is expanded, the chart is toggled again after layout.
        if (state.expanded) {
            layout.post(new Runnable() {

                @Override
                public void run() {
                    // The chart is made expandable for the toggle and restored afterwards.
                    boolean isExpandable = state.expandable;

                    state.expandable = true;
                    state.expanded = false;

                    toggle();

                    state.expandable = isExpandable;
                }
            });
        }

        return layout;
    }

    /**
     * Subclasses should override this method to create the fragment content in
     * order to make the chart fragment support the expand feature.
     *
     * @param inflater           the layout inflater.
     * @param container          the container that this fragment is about to
     *                           create a content for.
     * @param savedInstanceState the (possibly <i>null</i>) saved instance
     *                           state.
     * @return the created view.
     */
    public abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        actionBarContent = null;
        actionBar = null;
    }

    /**
     * Collapses the fragment.
     */
    public void collapse() {
        onCollapse(getContentView());
    }

    /**
     * Expands the fragment. Its content moves, not its own view, which the fragment manager
     * expects to find in its container whenever it moves the fragments to a new state.
     */
    public void expand() {
        onExpand(getContentView());
    }

    /**
     * Returns the content view.
     *
     * @return the view created by {@link #createContent}.
     */
    public View getContentView() {
        return actionBarContent;
    }

    /**
     * Returns whether the chart can be expanded.
     *
     * @return true, if the chart fragment can be expanded
     */
    public boolean isChartExpandable() {
        return this.state.expandable;
    }

    /**
     * Returns whether the chart is expanded.
     *
     * @return true, if chart fragment is expanded
     */
    public boolean isChartExpanded() {
        return this.state.expanded;
    }

    /**
     * Builds the arguments bundle from the state.
     *
     * @return bundle with the state variables
     */
    public final Bundle buildStateBundle() {
        final Bundle bundle = new Bundle();

        bundle.putInt("com.veldefen.expand_into_id", this.state.expandId);
        bundle.putInt("com.veldefen.collapse_into_id", this.state.collapseId);
        bundle.putBoolean("com.veldefen.is_chart_expandable", this.state.expandable);
        bundle.putBoolean("com.veldefen.is_chart_expanded", this.state.expanded);

        return bundle;
    }

    /**
     * Configures state.
     *
     * @param state The state to apply.
     */
    public void setState(ChartExpandState state) {
        this.state = state;
        setArguments(buildStateBundle());
    }

    /**
     * Configures expanded.
     *
     * @param expanded The expanded state.
     */
    public void setExpanded(boolean expanded) {
        this.state.expanded = expanded;
    }

    /**
     * Configures allow toggle.
     *
     * @param allowToggle The allow Toggle flag.
     */
    public void setAllowToggle(boolean allowToggle) {
        this.allowToggle = allowToggle;

        ActionBarDelegate actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.reset();
        }
    }

    /**
     * Toggles the selected state.
     */
    public void toggle() {
        final boolean expand = !state.expanded;

        if (expand) {
            onExpand(getContentView());
        } else {
            onCollapse(getContentView());
        }
    }

    /**
     * Called when the chart is expanded
     *
     * @param view a view.
     */
    public abstract void onExpand(View view);

    /**
     * Called when the chart is collapsed
     *
     * @param view a view.
     */
    public abstract void onCollapse(View view);

    /**
     * Contains all variables that are needed to store the state of an expandable charts.
     */
    public static class ChartExpandState {
        /** Flag indicating whether expandable is available. */
        public boolean expandable = false;
        /** Whether the chart is expanded. */
        public boolean expanded = false;
        /** Collapse id value. */
        public int collapseId = 0;
        /** Expand id value. */
        public int expandId = 0;

        /**
         * Create a new ChartExpandState object that is neither expandable nor expanded.
         */
        public ChartExpandState() {
        }

        /**
         * Create a new ChartExpandState object.
         *
         * @param expanded   true if the view has to be loaded expanded
         * @param expandable true if expandable.
         * @param expandId   the id of the view that the chart has to
         *                   expand into.
         * @param collapseId the id of the view that the chart has to
         *                   collapse into.
         */
        public ChartExpandState(boolean expanded, boolean expandable, int expandId, int collapseId) {
            this.collapseId = collapseId;
            this.expandId = expandId;
            this.expanded = expanded;
            this.expandable = expandable;
        }
    }
}
