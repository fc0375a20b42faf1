/*
 * Builds the options filter panel: a vertical layout of labelled spinners for type, period, period
 * count, strikes and weekly mode, then a button, a content view and a message view. Each spinner
 * writes its choice straight into the shared config, and the button hands that same config object
 * to the listener. setAvailableOptions triggers refreshViews, which rebuilds the spinners from the
 * new options. Spinner ranges come from the options, while initial selections come from the
 * config, so a refresh reselects current choices where they are still offered.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfig.OptionType;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfig.WeeklyType;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;
import com.veldefen.ui.views.HoloSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.NavigationHelper;
import unnamed.StringResources;
import unnamed.ThemeHelper;

public class FinancialOptionsConfigView extends LinearLayout {

	/**
	 * Every spinner listener changes this object in place, and the apply listener receives it as
	 * is.
	 */
	public FinancialOptionsConfig config = new FinancialOptionsConfig();
	
	/**
	 * Null until setAvailableOptions is called, and the spinner rows are built only when it is
	 * set.
	 */
	public AvailableOptions availableOptions;
	
	public OptionsApplyListener listener;
	/**
	 * Inflated once in initView and re-added on each refresh, so it keeps its visibility.
	 */
	public View contentView;
	public TextView messageView;

	public HoloButton showButton;
	
	public FinancialOptionsConfigView(final Context context, final AttributeSet attrs, final int defStyle,
			final int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView();
	}

	public FinancialOptionsConfigView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FinancialOptionsConfigView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FinancialOptionsConfigView(final Context context) {
		super(context);
		initView();
	}

	public void setAvailableOptions(final AvailableOptions availableOptions) {
		this.availableOptions = availableOptions;
		refreshViews();
	}

	public final void refreshViews() {
		// Clearing first drops the old spinner rows. The same content and message views are then
		// re-added below the new controls.
		removeAllViews();
		
		if(availableOptions != null) {
			buildControls();
		}
		
		addView(contentView);
		addView(messageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
	}

	public static OptionsApplyListener getListener(final FinancialOptionsConfigView v) {
		return v.listener;
	}
	
	public static FinancialOptionsConfig getConfig(final FinancialOptionsConfigView v) {
		return v.config;
	}
	
	public static String formatMonth(final int month) {
		// Month names come from the locale held by NavigationHelper.
		final DateFormat format = new SimpleDateFormat("MMMM", NavigationHelper.locale);
		final GregorianCalendar calendar = new GregorianCalendar();
		// Day 1 is set before the month, so a current day such as 31 cannot roll the date into the
		// following month when the target month is shorter.
		calendar.set(Calendar.DATE, 1);
		// The month argument is 1-based while Calendar months start at 0, so 3 becomes 2, the
		// March slot.
		calendar.set(Calendar.MONTH, month - 1);

		return format.format(calendar.getTime());
	}

	// Turns a "yyyyMM..." period key into "yyyy MonthName".
	public static String formatPeriod(final String period) {
		// Characters 4 and 5 hold the month. A key shorter than six characters throws
		// StringIndexOutOfBoundsException, and a non-numeric month throws NumberFormatException.
		return period.substring(0, 4) + " " + formatMonth(Integer.valueOf(period.substring(4, 6)));
	}
	
	public final void buildControls() {	
		// Each row builder reads availableOptions, so this must only run once it is set.
		addView(buildTypeSpinner(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		addView(buildExpirySpinner(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		addView(buildPeriodCountSpinner(),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		addView(buildStrikesSpinner(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(buildWeeklySpinner(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
		showButton = new HoloButton(getContext());
		showButton.setText("Show Options");
		showButton.setStyle(0);
		showButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// With no listener, a click does nothing.
				if(getListener(FinancialOptionsConfigView.this) != null) {
					// The live config is passed, not a copy, so later spinner changes reach the
					// same object.
					getListener(FinancialOptionsConfigView.this).onApply(getConfig(FinancialOptionsConfigView.this));
				}
			}
		});
		
		final FrameLayout buttonContainer = new FrameLayout(getContext());
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		buttonContainer.addView(showButton, params);

		addView(buttonContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final View buildPeriodCountSpinner() {
		final int numberOfPeriods = availableOptions.getNumberOfPeriods();
		// Offers 1 through the available period count, so 4 periods give 1, 2, 3 and 4.
		final List<Integer> periods = new ArrayList<Integer>(numberOfPeriods);

		for(int i = 0; i < numberOfPeriods; i++) {
			periods.add(i + 1);
		}

		// The initial selection is the index of the configured count. The default 3 sits at index
		// 2, but with only 2 periods indexOf returns -1.
		return createSpinnerRow("# of periods", periods, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				final Integer period = (Integer) adapterView.getItemAtPosition(i);
				getConfig(FinancialOptionsConfigView.this).setNumberOfPeriods(period);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			}
		}, periods.indexOf(config.getNumberOfPeriods()));
	}

	public final View buildStrikesSpinner() {
		final int numberOfStrikes = availableOptions.getNumberOfStrikes();
		final List<String> strikes = new ArrayList<String>(numberOfStrikes);

		// The list holds "All" plus one entry per strike count, so a count n sits at index n. For
		// example, 3 available strikes give All, 1, 2, 3.
		strikes.add("All");
		for(int i = 0; i < numberOfStrikes; i++) {
			strikes.add(String.valueOf(i + 1));
		}

		// The initial selection looks up the configured count as text. The default 6 needs at
		// least 6 strikes available, or indexOf gives -1.
		return createSpinnerRow("# of strikes near last value", strikes, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				String value = (String) adapterView.getItemAtPosition(i);

				if("All".equals(value)) {
					// "All" stores the largest entry, for example 6, or 0 when "All" is the only one.
					value = String.valueOf(availableOptions.getNumberOfStrikes());
				}

				getConfig(FinancialOptionsConfigView.this)
						.setNumberOfStrikesNearLastValue(Integer.valueOf(value));
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			}
		}, strikes.indexOf(String.valueOf(config.getNumberOfStrikesNearLastValue())));
	}

	public final View buildTypeSpinner() {
		final OptionType type = config.getOptionType();
		
		// The order of values() matches ordinal(), so the ordinal is the index of the current
		// type.
		return createSpinnerRow("Type", Arrays.asList(OptionType.values()), new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				final OptionType value = (OptionType) adapterView.getItemAtPosition(i);
				getConfig(FinancialOptionsConfigView.this).setOptionType(value);
			}
			
			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {}
		}, type.ordinal());
	}

	public final View buildExpirySpinner() {
		// Falls back to the earliest sorted period when none is chosen or the chosen one is
		// unavailable. An empty period list leaves the period unchosen.
		String selectedPeriod = config.getPeriod();
        final List<String> periods = availableOptions.getPeriodList();
        final ArrayList<String> sortedPeriods = new ArrayList<String>(periods);
        Collections.sort(sortedPeriods);

        // Membership is checked on the original list and the index is taken from the sorted copy,
        // which holds the same keys.
        if (!periods.contains(selectedPeriod) && !sortedPeriods.isEmpty()) {
            selectedPeriod = sortedPeriods.get(0);
        }

		final ArrayList<String> periodItems = new ArrayList<String>(sortedPeriods.size());

		for(final String period : sortedPeriods){
			// The spinner shows formatted labels, while the listener maps positions back to the
			// raw keys in sortedPeriods.
			periodItems.add(formatPeriod(period));
		}

		return createSpinnerRow("Period", periodItems, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				// Stores the raw period key, not the formatted label.
				final String value = sortedPeriods.get(adapterView.getSelectedItemPosition());
				getConfig(FinancialOptionsConfigView.this).setPeriod(value);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			}
		}, sortedPeriods.indexOf(selectedPeriod));
	}

	public final View buildWeeklySpinner() {
		final WeeklyType type = config.getWeeklyType();
		
		// Uses the same ordinal-as-index scheme as the type row.
		return createSpinnerRow("Weekly", Arrays.asList(WeeklyType.values()),
				new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
						final WeeklyType value = (WeeklyType) adapterView.getItemAtPosition(i);
						getConfig(FinancialOptionsConfigView.this).setWeeklyType(value);
					}

					@Override
					public void onNothingSelected(final AdapterView<?> adapterView) {}
		}, type.ordinal());
	}

	public final View createSpinnerRow(final String title, final List<?> data, final AdapterView.OnItemSelectedListener listener,
			final int defaultValue) {
		final Context context = getContext();
		// The title sits at the left, and the spinner is pinned to the right edge of the same
		// RelativeLayout.
		final TextView titleView = ThemeHelper.createThemedTextView(context, title);
		titleView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		final Spinner spinner = HoloSpinner.createSpinner(context, data, listener, null);
		// An index of -1 from the callers is passed through unchanged.
		spinner.setSelection(defaultValue);
		spinner.setGravity(Gravity.RIGHT);
		// 50 is scaled by BaseApplication.density and truncated to an int, so a density of 1.5
		// gives 75.
		spinner.setMinimumWidth((int) (50 * BaseApplication.density));
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spinner.setLayoutParams(params);
		final RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.addView(titleView);
		layout.addView(spinner);
		
		return layout;
		
	}

	public void hideContent() {
		contentView.setVisibility(View.GONE);
	}

	public final void initView() {
        // Runs from every constructor.
        setOrientation(VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        if(availableOptions != null) {
        	buildControls();
        }

        // Inflated without attaching, so the addView below decides where it goes.
        contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.options_content, this, false);
        addView(contentView);
        
        messageView = new TextView(getContext());
        messageView.setText(StringResources.options_message);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Stays hidden until showMessage is called.
        messageView.setVisibility(View.GONE);
        ThemeHelper.applyThemeBoldText(messageView);
        
		addView(messageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
	}

	public void setListener(final OptionsApplyListener listener) {
		this.listener = listener;
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}

	public void showMessage() {
		messageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called with the shared config when Show Options is clicked.
	 */
	public static interface OptionsApplyListener {
		public void onApply(final FinancialOptionsConfig financialOptionsConfig);
	}
}
