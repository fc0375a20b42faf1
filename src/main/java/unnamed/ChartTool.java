package unnamed;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base of the tools that change what a chart shows (pan, zoom). The x range is shared by all
 * scales; each scale has its own y range.
 */
public abstract class ChartTool {

	public AbstractChartPainter chart;
	public XYMultipleSeriesRenderer renderer;

	public ChartTool(AbstractChartPainter chart) {
		this.chart = chart;
		this.renderer = chart.getRenderer();
	}

	/** The shown range of a scale: min x, max x, min y, max y. */
	public double[] getRange(int scale) {
		return new double[]{renderer.getXAxisMin(0), renderer.getXAxisMax(0), renderer.getYAxisMin(scale), renderer.getYAxisMax(scale)};
	}

	/** Shows min..max on the x axis; a stock chart asks for older data when min drops below 0. */
	public void setXRange(double min, double max, int scale) {
		double[] range = chart instanceof StockChart ? ((StockChart) chart).clampRange(min, max) : new double[]{min, max};
		renderer.setXAxisMin(range[0]);
		renderer.setXAxisMax(range[1]);
	}

	public void setYRange(double min, double max, int scale) {
		renderer.setYAxisMin(min, scale);
		renderer.setYAxisMax(max, scale);
	}
}
