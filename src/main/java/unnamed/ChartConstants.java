package unnamed;

/**
 * Names shared by the chart type lists.
 */
public class ChartConstants {

	/** The bar chart type, drawn by BarChart_. */
	public static final String chartType = "Bar";
}
