package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.model.Line;
import org.achartengine.study.SerializableStudyBundle;

/**
 * The stored chart settings: one chart bundle per instrument, the user's default bundle, and the
 * preferences that the chart parts keep their recent studies and lines in.
 */
public class ChartSettings {

	public static ChartSettings instance;

	public SharedPreferences prefs;

	public static synchronized ChartSettings getInstance() {
		if (instance == null)
			instance = new ChartSettings();
		return instance;
	}

	/** Forgets the settings object, so that the next session reads its own preferences. */
	public static synchronized void reset() {
		instance = null;
	}

	public SharedPreferences getPrefs() {
		if (prefs == null)
			prefs = BaseApplication.appContext.getSharedPreferences("chart_settings", Context.MODE_PRIVATE);
		return prefs;
	}

	/** The key of an instrument's bundle, or of the user default for null. */
	public String keyOf(QuoteItem2 quoteItem) {
		if (quoteItem == null || quoteItem.getQuote() == null)
			return "CHART_DEFAULT";
		SymbolInfo symbol = quoteItem.getQuote();
		return "CHART|" + symbol.getPrefix() + "|" + symbol.getSuffix();
	}

	/**
	 * The bundle stored for the instrument, else the user default, else a new bundle: line chart
	 * of the last 200 points of the quote's time scale with the volume shown.
	 */
	public SerializableChartBundle loadBundle(QuoteItem2 quoteItem) {
		SerializableChartBundle bundle = read(keyOf(quoteItem));
		if (bundle == null && quoteItem != null)
			bundle = read(keyOf(null));
		if (bundle == null) {
			bundle = new SerializableChartBundle();
			bundle.type = ChartTypes.indexOfType("Line_");
			bundle.points = 200;
			bundle.showVolume = true;
			bundle.timeScale = quoteItem != null && quoteItem.getPosition() != -1 ? quoteItem.getPosition() : 86400;
			bundle.studies = new SerializableStudyBundle[0];
			bundle.lines = new HashMap<Integer, ArrayList<Line>>();
		}
		if (bundle.studies == null)
			bundle.studies = new SerializableStudyBundle[0];
		return bundle;
	}

	public void saveBundle(QuoteItem2 quoteItem, SerializableChartBundle bundle) {
		write(keyOf(quoteItem), bundle);
	}

	public void saveUserDefault(SerializableChartBundle bundle) {
		write(keyOf(null), bundle);
	}

	public SerializableChartBundle read(String key) {
		String data = getPrefs().getString(key, null);
		if (data == null)
			return null;
		Object o = StringUtils.deserialize(data);
		return o instanceof SerializableChartBundle ? (SerializableChartBundle) o : null;
	}

	public void write(String key, SerializableChartBundle bundle) {
		if (bundle == null)
			return;
		getPrefs().edit().putString(key, StringUtils.serialize(bundle)).apply();
	}
}
