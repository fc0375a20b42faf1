package unnamed;

import android.app.Activity;

import com.veldefen.ui.fullquote.pagefragment.FqPageType;

import java.util.List;

/**
 * A {@link ConstituentsFragment} subclass.
 * Hosting activity must implement the {@link AlertSource2} interface.
 */
public class FqPageFragment extends ConstituentsFragment
        implements PageTypeProvider {
    public AlertSource2 listener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof AlertSource2) {
            listener = (AlertSource2) activity;
        }else
            throw new ClassCastException("The '" + activity.getClass().getName()
                    + "' activity class must implement the '" + AlertSource2.class.getName() + "' interface.");
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // The base handling runs only for preview hosts; other activities skip it.
        if (activity instanceof FqPreviewHost)
            super.onActivityCreated(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // The base start runs only for ScreenFragment.HostActivity hosts.
        if (activity instanceof ScreenFragment.HostActivity)
            super.onStart(activity);
    }

    @Override
    public void onPageResumed() {
        // Resume and pause forward to the base only while getActivity() is a preview host.
        if(getActivity() instanceof FqPreviewHost)
            super.onPageResumed();
    }

    @Override
    public void onLoadStart() {
        refreshFirstItem();
    }

    @Override
    public void showPage(int currentPage, List<SymbolInfo> symbols) {
        super.showPage(currentPage, symbols);
        // Refreshes only after the base has shown page 0.
        if(currentPage == 0) {
            refreshFirstItem();
        }
    }

    public final void refreshFirstItem() {
        // The full quote asks a page it has just made, before the page has its rows.
        BaseQuoteListView quotesListView = getViewHolder() != null ? getViewHolder().getListView() : null;
        // An empty list is left unchanged.
        if (quotesListView != null && quotesListView.getCount() > 0) {
            quotesListView.updateItem(0, listener.getQuote());
        }
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.CONSTITUENTS;
    }

    @Override
    public void onPagePaused() {
        if(getActivity() instanceof FqPreviewHost)
            super.onPagePaused();
    }
}
