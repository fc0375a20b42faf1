/*
 * Fragment for one estimates tab: when its view is created it finds the container and adds one
 * EstimatesHeaderView for each period that has data. Data is looked up by the tab type's string
 * form followed by the period header text. Annual and quarter tabs list four years relative to the
 * current year, and year tabs list the four quarters. getTagOrEmpty gives the tab's title by the
 * same rules.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.veldefen.sungard.ui.estimates.ViewPagerTabType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

@SuppressLint("ValidFragment")
public class EstimatesTabFragment extends BaseFragment
{

	public ViewGroup container;

	/**
	 * Keyed by tab type string plus period header, each entry holding that period's estimate rows;
	 * the constructor replaces the empty map with the caller's map.
	 */
	public HashMap<String, HashMap<String, LinkedList<String>>> dataByTabAndPeriod = new HashMap<String, HashMap<String, LinkedList<String>>>();

	public String keyword;
	public ViewPagerTabType tabType;
	public String exchangeCode;
	public String currencyCode;


	@SuppressLint("ValidFragment")
	public EstimatesTabFragment( String keyword, ViewPagerTabType tabType, List<String> headers,
								 HashMap<String, HashMap<String, LinkedList<String>>> estimatesData, String exchange, String currency )
	{
		this.keyword = keyword;
		this.tabType = tabType;
		this.dataByTabAndPeriod = estimatesData;
		this.exchangeCode = exchange;
		this.currencyCode = currency;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View root = inflater.inflate( LayoutIds.estimatesTab, container, false );

		// The inflated layout either wraps the container in a ScrollView or is the container
		// itself; header views are added to whichever one is found.
		if(root instanceof ScrollView)
		{
			this.container = (ViewGroup) root.findViewById( DrawableIds.estimatesContainer );
		}
		else
		{
			this.container = (ViewGroup) root;
		}


		// Must run after container is set, because every header view is built with it.
		createTabFragments();
		return root;
	}

	@Override
	public String getTagOrEmpty()
	{
		// Year tabs are relative to the current year: Y1 is the year before it, Y2 the year
		// itself, Y3 the next year and Y4 the year after that. Any other value gives an empty
		// string.
		switch(tabType)
		{
			case ANNUAL:
				return "Annual";
			case Q1:
				return "Q1";
			case Q2:
				return "Q2";
			case Q3:
				return "Q3";
			case Q4:
				return "Q4";
			case Y1:
				return Integer.toString(getCurrentYear() - 1);
			case Y2:
				return Integer.toString(getCurrentYear());
			case Y3:
				return Integer.toString(getCurrentYear() + 1);
			case Y4:
				return Integer.toString(getCurrentYear() + 2);
			default:
				return "";
		}
	}

	public final int getCurrentYear()
	{
		// Uses the device's default calendar and time zone, so the year headers change when the
		// year turns over.
		Calendar cal = Calendar.getInstance();
		return cal.get( Calendar.YEAR );
	}

	//annual and quarter tabs list years, year tabs list quarters
	public final void createTabFragments()
	{
		List<String> headers = new LinkedList<String>();

		// For these tab types the headers run from the previous year to two years ahead, in
		// ascending order.
		if(this.tabType == ViewPagerTabType.ANNUAL || this.tabType == ViewPagerTabType.Q1 ||
			this.tabType == ViewPagerTabType.Q2 || this.tabType == ViewPagerTabType.Q3 || this.tabType == ViewPagerTabType.Q4)
		{
			headers.add(Integer.toString(getCurrentYear() - 1));
			headers.add(Integer.toString(getCurrentYear()));
			headers.add(Integer.toString(getCurrentYear() + 1));
			headers.add(Integer.toString(getCurrentYear() + 2));

			ListIterator<String> iterator = headers.listIterator();
			boolean isFirst = true;
			while(iterator.hasNext())
			{
				String headerStr = iterator.next();
				// If the current year is N and the tab is Q1, the lookups use Q1's string form
				// followed by N-1, N, N+1 and N+2.
				HashMap<String, LinkedList<String>> estimates = dataByTabAndPeriod.get( this.tabType.toString() + headerStr );

				// Periods without data are skipped, so isFirst goes to the first view actually
				// built, not to the first header.
				if(estimates == null)
					continue;

				new EstimatesHeaderView( super.getContext(), container, keyword, tabType, headerStr, estimates, isFirst, exchangeCode, currencyCode );
				isFirst = false;
			}
		}
		else
		{
			// For year tabs, the four quarter headers are looked up the same way, using the year
			// tab's string form as the prefix.
			headers.add("Q1");
			headers.add("Q2");
			headers.add("Q3");
			headers.add("Q4");

			ListIterator<String> iterator = headers.listIterator();
			boolean isFirst = true;
			while(iterator.hasNext())
			{
				String headerStr = iterator.next();
				HashMap<String, LinkedList<String>> estimates = dataByTabAndPeriod.get( this.tabType.toString() + headerStr );

				if(estimates == null)
					continue;

				new EstimatesHeaderView( super.getContext(), container, keyword, tabType, headerStr, estimates, isFirst, exchangeCode, currencyCode );
				isFirst = false;

			}
		}
	}
}
