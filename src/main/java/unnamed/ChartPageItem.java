/*
 * Chart fragment that reports itself as the CHART page type; both constructors only pass through
 * to the chart fragment's constructors.
 */
package unnamed;

import com.veldefen.ui.fullquote.pagefragment.FqPageType;

import org.achartengine.finchart.SerializableChartBundle;

public class ChartPageItem extends ChartFragment implements PageTypeProvider {

	public ChartPageItem(QuoteItem2 item,
			ActionBarChartFragment.ChartExpandState state, SerializableChartBundle chartData) {
		super(item, state, chartData);
	}

	public ChartPageItem() {
		super();
	}

	@Override
	public FqPageType getPageType() { return FqPageType.CHART; }

}
