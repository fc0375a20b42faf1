/*
 * Row view holder for one calendar event. inflateView builds the row from a layout and applies
 * theme colors and the app typefaces when they are set. bindEvent then fills in the headline,
 * country flag, trend arrow and value rows. For each of actual, previous and consensus that is a
 * number, bindEvent collects a label, a text and a color into parallel lists, and addValueRows
 * rebuilds the values container from them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventRowView  extends ContextViewHolder {
	public ImageView flagImage;
	public ImageView trendImage;
	public TextView headlineText;
	public TextView valueText;
	public LinearLayout valuesLayout;
	public final ColorTheme theme;

	public EventRowView(Context ctx, ColorTheme theme) {
		super(ctx);
		this.theme = theme;
		inflateView();
	}

	public final void inflateView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the top-level layout_ attributes in the layout file are
		// not applied here.
		view = inflater.inflate(LayoutIds3.event_row, null, false);
		view.setBackgroundColor(theme.getEvenBackColor());
		flagImage = (ImageView)view.findViewById(ViewIds.flag_image);
		trendImage = (ImageView)view.findViewById(ViewIds.trend_image);
		headlineText = (TextView)view.findViewById(ViewIds.headline_text);
		valueText = (TextView)view.findViewById(ViewIds.value_text);
		valuesLayout = (LinearLayout)view.findViewById(ViewIds.values_layout);
		
		headlineText.setTextColor(theme.getNormalFontColor());
		valueText.setTextColor(theme.getNormalFontColor());

		if (BaseApplication.typefaceRegular != null)
			valueText.setTypeface(BaseApplication.typefaceRegular);
		if (BaseApplication.typefaceBold != null)
			headlineText.setTypeface(BaseApplication.typefaceBold);
	}

	public void bindEvent(Event event) {
			setHeadline(event.headline);
			// The flag key is the first two characters of the currency, e.g. "EUR" gives "EU",
			// lower-cased later to "eu"; a currency shorter than two characters makes substring
			// throw.
			setFlag(event.currency.substring(0, 2));
			
			List<String> valueLabels = new ArrayList<String>();
			List<String> valueData = new ArrayList<String>();
			List<Integer> colors = new ArrayList<Integer>();
			
			int actualColor = theme.getNormalFontColor();
			int prevColor = theme.getNormalFontColor();
			int consColor = theme.getNormalFontColor();
			
			// The trend image and actual color change only when previous and actual are both
			// numbers. Otherwise the trend image is hidden but keeps its space (INVISIBLE).
			if(!Double.isNaN(event.previous) && !Double.isNaN(event.actual)) {
				// Example: previous 1.2 and actual 1.5 paint actual in opaque green with the up
				// arrow; equal values keep the normal color and hide the arrow.
				if(event.previous < event.actual) {
					actualColor = 0xff00ff00;
					
					setTrendImage(DrawableIds2.trend_up, View.VISIBLE);
				}
				else if(event.previous > event.actual) {
					actualColor = 0xffff0000;
					setTrendImage(DrawableIds2.trend_down, View.VISIBLE);
				}
				else
					setTrendImage(0, View.INVISIBLE);
			}
			else
				setTrendImage(0, View.INVISIBLE);
			
			// Rows are added in the fixed order actual, previous, consensus, and any NaN value is
			// skipped. A double concatenates with the symbol, so 1.5 and "%" give "1.5%".
			if(!Double.isNaN(event.actual)) {
					valueLabels.add(getString(ResourceIds.actual) + ' ');
					valueData.add(event.actual + event.symbol);
					colors.add(actualColor);
			}
			if(!Double.isNaN(event.previous)) {
					valueLabels.add(getString(ResourceIds.previous) + ' ');
					valueData.add(event.previous + event.symbol);
					colors.add(prevColor);
			}
			if(!Double.isNaN(event.consensus)) {
					valueLabels.add(getString(ResourceIds.consensus) + ' ');
					valueData.add(event.consensus + event.symbol);
					colors.add(consColor);
			}
			
			// The three lists stay the same length because each value adds to all three at once.
			addValueRows(valueLabels, valueData, colors);
	}

	public final void setTrendImage(int imageId, int visibility) {
		trendImage.setImageResource(imageId);
		trendImage.setVisibility(visibility);
	}

	public final void setFlag(String countryCode) {
		// getIdentifier looks the drawable up by name in the app package and returns 0 when no
		// such drawable exists.
		int id = BaseApplication.resources.getIdentifier(
				countryCode.toLowerCase(Locale.US), "drawable",
				NavigationHelper.appContext.getPackageName());
		flagImage.setImageResource(id);
	}

	public void setHeadline(String headline) {
		headlineText.setText(headline);
	}

	public final void addValueRows(List<String> valueLabels, List<String> valueData, List<Integer> colors) {
		// Clearing first lets the same holder be rebound without stacking rows from an earlier
		// event.
		valuesLayout.removeAllViews();
		
		for (int i = 0; i < valueLabels.size(); i++) {
			TextView tv = new TextView(context);
			if (BaseApplication.typefaceRegular != null)
				tv.setTypeface(BaseApplication.typefaceRegular);
			tv.setTextColor(theme.getTextColor());
			tv.setText(valueLabels.get(i));
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

			TextView tv2 = new TextView(context);
			LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
					0, (int) (20 * BaseApplication.density), 1);
			tvLayoutParams.weight = 1;
			tvLayoutParams.width = 0;
			tv2.setLayoutParams(tvLayoutParams);
			tv2.setTextColor(colors.get(i));

			if (BaseApplication.typefaceBold != null)
				tv2.setTypeface(BaseApplication.typefaceBold);
			else
				tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tv2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			tv2.setText(valueData.get(i));
			tv.setLayoutParams(tvLayoutParams);

			LinearLayout ll = new LinearLayout(context);
			ll.setWeightSum(2);
			LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (20 * BaseApplication.density));
			llLayoutParams.weight = 1;
			ll.setLayoutParams(llLayoutParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			// Padding here is in raw pixels, not scaled by density.
			ll.setPadding(5, 0, 5, 0);

			ll.addView(tv);
			ll.addView(tv2);

			valuesLayout.addView(ll);
		}
	}

	public void setSummary(String summary) {
		// The summary is parsed as HTML, so tags in it render as formatting rather than text.
		valueText.setText(Html.fromHtml(summary));
	}
}
