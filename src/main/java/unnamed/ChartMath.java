package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Number formatting and axis tick values of the charts.
 */
public class ChartMath {

	/**
	 * Shared formatter of values shown on the chart (crosshair, legend, lines). Callers may raise
	 * its minimum fraction digits for a while and put them back to 0 afterwards.
	 */
	public static final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
	public static final NumberFormat tickFormat = NumberFormat.getNumberInstance(Locale.US);

	static {
		init();
	}

	/** Sets up the formatters; calling it again does no harm. */
	public static void init() {
		formatter.setGroupingUsed(false);
		formatter.setMaximumFractionDigits(5);
		tickFormat.setGroupingUsed(false);
		tickFormat.setMinimumFractionDigits(0);
	}

	/**
	 * Axis and study values: as many fraction digits as the size of the value needs (2 from 1 up,
	 * 4 below 1, 6 below 0.01); NaN and infinite values give "-".
	 */
	public static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "-";
		double abs = Math.abs(value);
		tickFormat.setMaximumFractionDigits(abs >= 1 || abs == 0 ? 2 : abs >= 0.01 ? 4 : 6);
		return tickFormat.format(value);
	}

	/** A value with the shared formatter; NaN and infinite values give "-". */
	public static String formatValue(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "-";
		return formatter.format(value);
	}

	/**
	 * About count tick values between min and max, on a step of 1, 2 or 5 times a power of ten:
	 * 0..100 with 5 ticks gives 0, 20, 40, 60, 80, 100.
	 */
	public static List<Double> getTickValues(double min, double max, int count) {
		List<Double> ticks = new ArrayList<Double>();
		if (count <= 0 || Double.isNaN(min) || Double.isNaN(max) || Double.isInfinite(min)
				|| Double.isInfinite(max) || max < min)
			return ticks;
		if (max == min) {
			ticks.add(min);
			return ticks;
		}
		double rough = (max - min) / count;
		double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
		double residual = rough / magnitude;
		double step = (residual < 1.5 ? 1 : residual < 3 ? 2 : residual < 7 ? 5 : 10) * magnitude;
		// rounding to the step's decimals keeps 0.1 + 0.2 from showing as 0.30000000000000004
		double scale = Math.pow(10, Math.max(0, -Math.floor(Math.log10(step))));
		double first = Math.ceil(min / step) * step;
		for (double v = first; v <= max + step * 1e-9; v += step) {
			ticks.add(Math.round(v * scale) / scale);
		}
		return ticks;
	}
}
