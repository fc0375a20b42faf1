/*
 * Renders an economic calendar as a table of events. The constructor inflates the layout and fills
 * the header row once from a string array. showEvents sorts the event list in place, newest
 * timestamp first. renderEvents then clears the table and adds, for each event, a data row
 * followed by a thin divider row. Header rows and data rows both use a weight sum of 4.4, made of
 * five columns weighted 1 + 1 + 0.7 + 0.85 + 0.85, so their columns line up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseApplication;

import java.util.Collections;
import java.util.List;

public class EconomicCalendarTable extends ContextViewHolder {

	/**
	 * Both views stay null until initView finds them in the inflated layout, so no other method
	 * may run before the constructor has finished.
	 */
	public TableLayout table = null;
	public TableRow headerRow = null;

	public EconomicCalendarTable(Context context) {
		super(context);

		BaseApplication.resources.getDimensionPixelSize(DimenIds2.tabHeight);

		initView();

	}

	/**
	 * Builds a one-cell row whose divider is 1.2 dp high, truncated to whole pixels. At a density
	 * of 2 the divider is 2 px (2.4 cut down) and the row itself is 2 px. The divider colour comes
	 * from the current theme's news separator colour.
	 */
	public final View createDividerRow() {
		TableRow totalBidsLabelRow = new TableRow(context);
		View divider = new View(context);
		double density = BaseApplication.density;
		Double.isNaN(density);
		TableRow.LayoutParams divParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int) (1.2 * density));
		divParams.weight = 1;
		divider.setLayoutParams(divParams);
		divider.setBackgroundColor(NavigationHelper.getSettingsHolder().getNewsSeparatorColor());
		totalBidsLabelRow.addView(divider);
		totalBidsLabelRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, (int) (1 * BaseApplication.density)));
		return totalBidsLabelRow;
	}

	/**
	 * Removes any earlier header views first, so calling this again rebuilds the header instead of
	 * appending a second set of labels.
	 */
	public final void buildHeader() {
		// Add the table header
		headerRow.removeAllViews();
		String[] aryHeader = BaseApplication.resources.getStringArray(ArrayIds.calendarHeader);
		TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
		headerRow.setWeightSum(4.4f);
		for (int idx = 0; idx < aryHeader.length; idx++) {
			TextView txtHeader = new TextView(context);
			txtHeader.setSingleLine();
			txtHeader.setText(aryHeader[idx]);
			txtHeader.setTextColor(NavigationHelper.getSettingsHolder().getTimeFontColor());

			// Columns 0 and 1 share the params object created before the loop, and both need
			// weight 1. Later columns get new objects because changing the weight on the shared
			// instance would also change the weight of the views already using it.
			if ((idx == 0) || (idx == 1)) {
				textViewLayoutParams.weight = 1;
			} else if (idx == 2) {
				textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				textViewLayoutParams.weight = 0.7f;
			} else {
				textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				textViewLayoutParams.weight = 0.85f;
			}
			txtHeader.setLayoutParams(textViewLayoutParams);

			headerRow.addView(txtHeader);
		}
	}

	/**
	 * Missing data shows as an empty cell: a timestamp of -1 or a NaN value gives "". The column
	 * weights match buildHeader so cells sit under their headings.
	 */
	public final TableRow createEventRow(Event event) {
		// Row container
		TableRow row = new TableRow(context);
		row.setMinimumHeight((int) (BaseApplication.density * 25));

		row.setWeightSum(4.4f);

		TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.weight = 1f;

		// The release period is shown as month and year unless recurrenceType is "week", ignoring
		// case, in which case the full day date is shown.
		String format = "MMM yyyy";
		if ("week".equalsIgnoreCase(event.recurrenceType))
			format = "dd MMMM yyyy";

		String[] rowData = new String[5];
		rowData[0] = event.timestamp != -1L ? ThreadLocalDateFormat.formatDate("MMM. dd, yyyy", event.timestamp).toString() : "";
		rowData[1] = event.realTime != -1L ? ThreadLocalDateFormat.formatDate(format, event.realTime).toString() : "";
		// Each number is joined with the event's symbol using Java's double formatting. For
		// example, actual 2.5 with symbol "%" gives "2.5%".
		rowData[2] = Double.isNaN(event.actual) ? "" : event.actual + event.symbol;
		rowData[3] = Double.isNaN(event.consensus) ? "" : event.consensus + event.symbol;
		rowData[4] = Double.isNaN(event.previous) ? "" : event.previous + event.symbol;


		for (int idx = 0; idx < rowData.length; idx++) {
			TextView txtHeader = new TextView(context);
			txtHeader.setText(rowData[idx]);
			txtHeader.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());

			if ((idx == 0) || (idx == 1)) {
				textViewLayoutParams.weight = 1;
			} else if (idx == 2) {
				textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				textViewLayoutParams.weight = 0.7f;
				// The actual value is red when below previous and green when above. If it equals
				// previous, or previous is NaN, both comparisons are false and the normal font
				// colour stays.
				if (!Double.isNaN(event.actual) && (event.actual < event.previous)) {
					txtHeader.setTextColor(Color.RED);
				} else if (!Double.isNaN(event.actual) && (event.actual > event.previous)) {
					txtHeader.setTextColor(Color.GREEN);

				}
			} else {
				textViewLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				textViewLayoutParams.weight = 0.85f;
			}
			// This is 1 dp of horizontal padding converted to pixels and truncated, so a density
			// below 1 gives 0.
			float pixels = 1 * BaseApplication.density;// to pixels
			txtHeader.setPadding((int) pixels, 0, (int) pixels, 0);
			txtHeader.setLayoutParams(textViewLayoutParams);
			row.addView(txtHeader);
		}
		return row;
	}

	/**
	 * Inflates with no parent, so the layout's root params are not applied here. Must run before
	 * buildHeader because headerRow is only found here.
	 */
	public final void initView() {

		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds3.calendarTable, null, false);
		view.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenBackColor());

		// Find data table
		table = (TableLayout) view.findViewById(ViewIds.eventsTable);
		headerRow = (TableRow) view.findViewById(ViewIds.headerRow);

		// Build header
		buildHeader();
	}

	/**
	 * Each event adds two children, its row and a divider. An empty list leaves the table empty.
	 */
	public final void renderEvents(List<Event> events) {
		table.removeAllViews();
		for (Event event : events) {
			TableRow row = createEventRow(event);
			table.addView(row);
			table.addView(createDividerRow());
		}
	}

	/**
	 * The sort changes ec.events itself, so the caller's list order is changed too.
	 */
	public void showEvents(EventCalendar ec) {
		Collections.sort(ec.events, Event.comparatorByTimestampDesc());
		renderEvents(ec.events);
	}

}
