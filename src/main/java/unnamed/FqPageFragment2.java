package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Fragment containing the overview panel for an instrument and, when a chart
 * entry is given, the chart for it.
 */
public class FqPageFragment2 extends BaseFragment implements PageTypeProvider
{
	public String pageKey;
	public QuoteItem2 alert;
	public ChartFragment pageController;
	public PageRows pageArgs;
	public ChartEntry pageConfig;
	public boolean flag;
	public BaseRequest pageListener;

	/**
	 * Class constructor
	 * @param args arguments passed on to the overview fragment
	 * @param pageConfig chart entry, or null if no chart is shown
	 * @param pageKey key passed on to the overview fragment
	 * @param alert quote item passed on to the overview fragment
	 * @param listener listener passed on to the overview fragment
	 */
	@SuppressLint("ValidFragment")
	public FqPageFragment2(PageRows args,
			ChartEntry pageConfig, String pageKey,
			QuoteItem2 alert, BaseRequest listener)
	{
		super();
		this.pageArgs = args;
		this.pageConfig = pageConfig;
		this.flag = flag;
		this.pageKey = pageKey;
		this.alert = alert;
		this.pageListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = createContentView(inflater);
		attachChildFragments(rootView);
		return rootView;
	}
	
	@Override
	public String getTagOrEmpty()
	{
		// The overview's title, from the page profile this page holds: the pager asks before the page is attached.
		return pageArgs.options.getTitle().length() != 0 ? pageArgs.options.getTitle() : "Overview";
	}

	public void refreshPage()
	{
		// pageController is set only when a chart was attached, so without a chart entry this call
		// does nothing.
		if (pageController != null)
			pageController.expand();
	}

	/**
	 * Attaches the overview fragment and, if a chart entry is set, the chart
	 * fragment to their containers, then commits the transaction.
	 */
	public final void attachChildFragments(View page)
	{
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		// attach the overview if its container exists
		if (page.findViewById(ViewIds.overview_container) != null
				|| page.getId() == ViewIds.overview_container)
		{
			QuoteOverviewFragment quoteOverviewFragment = new QuoteOverviewFragment(pageArgs.instrument,
					pageArgs.rows, pageArgs.options, pageKey, alert, pageListener);
			t.add(ViewIds.overview_container, quoteOverviewFragment);
		}
		// attach the chart if its container exists
		if (page.findViewById(ViewIds.chart_container) != null)
		{
			if (pageConfig != null)
			{
				// The container id is written into the chart settings before the chart fragment is
				// built from them.
				pageConfig.settings.collapseId = ViewIds.chart_container;
				pageController = new ChartFragment(pageConfig.getQuote(),
						pageConfig.settings, pageConfig.chartBundle);
				t.add(ViewIds.chart_container,
						pageController);
			}
		}
		t.commit();
	}

	/**
	 * Specifies and creates the content view for this fragment.
	 * @param inflater inflater to be used when creating the view
	 * @return a view container representing the content view for this
	 * fragment
	 */
	public final View createContentView(LayoutInflater inflater)
	{
		// Without a chart entry, the page is only a frame carrying the overview container id; with
		// one, the layout supplies both containers.
		if (pageConfig == null)
		{
			FrameLayout frameLayout = new FrameLayout(
					NavigationHelper.appContext);
			frameLayout.setId(ViewIds.overview_container);
			return frameLayout;
		}
		else
			return inflater.inflate(LayoutIds3.fq_overview_page,
						null, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public FqPageType getPageType()
	{
		return FqPageType.OVERVIEW;
	}
}
