/*
 * Shows a list of estimate rows and a scale chart for one instrument. onCreateView takes the first
 * configured Info as the row layout, builds the views and then opens a data stream keyed by the
 * ISIN and the current year. When a SymbolCodeTable arrives, onDataReceived turns each configured
 * row into an EstimateItem2 by looking up field codes. It then posts the list refresh and the
 * chart values to the UI thread. The details button opens another activity with the ISIN, name and
 * symbol as extras.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.veldefen.sungard.ui.estimates.EstimatesDetailsActivity;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;
import com.veldefen.ui.views.HoloButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class EstimatesFragment extends BaseFragment implements PageTypeProvider {

    // field codes whose values are timestamps in seconds
    public static final Short[] fieldCodes = new Short[]{
            (short) 19482, (short) 19491, (short) 16009
    };

    /**
     * Filled by onDataReceived and handed to the list adapter; entries are only appended, and the
     * list is replaced only in onCreateView.
     */
    public List<EstimateItem2> rows;
    public Info estimates;
    public ListView listView;
    public String isin;
    public String symbolName;
    public String symbol;
    public ScaleRowView chart;
    public QuoteData dataSource;

    @SuppressLint("ValidFragment")
    public EstimatesFragment(String isin, String symbolName, String symbol,
                             QuoteData dataSource) {
        this.isin = isin;
        this.symbolName = symbolName;
        this.symbol = symbol;
        this.dataSource = dataSource;
    }

    @Override
    public String getTagOrEmpty() {
        return "Estimates";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.estimates_fragment, container,
                                         false);
        // The container must be non-null here, because its background is set to the configured
        // icon color.
        container.setBackgroundColor(NavigationHelper
                                             .getSettingsHolder()
                                             .getConfiguredIconColor());

        // The first Info of the settings defines which rows and field codes are shown; an empty
        // list throws here.
        estimates = getBaseApplication()
                .getCore()
                .getSettings()
                .getInfos().get(0);

        rows = new ArrayList<>();
        // Views are built before the request is sent, so listView and chart already exist when
        // data arrives.
        initViews(rootView);
        requestData();

        return rootView;
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.ESTIMATES;
    }

    /**
     * A new formatter is made on each call, using the default locale and time zone; date is in
     * milliseconds.
     */
    public final String formatDate(long date) {
        return new SimpleDateFormat("dd MMM yy")
                .format(new Date(date));
    }

    public final int getCurrentYear() {
        return Calendar.getInstance()
                .get(Calendar.YEAR);
    }

    /**
     * Builds a row's text from ';'-separated field codes, putting two spaces before each value.
     * Example: "10;20" whose codes resolve to a and b gives "  a  b".
     */
    public final String formatValues(EstimateInfoRow currentValue,
                                     String values,
                                     SymbolCodeTable codeTable) {
        String value;
        String[] rowValues = values.split(";");
        String formattedValue = "";

        for (int i = 0; i < rowValues.length; i++) {
            // Each piece must be a whole number within short range, or NumberFormatException is
            // thrown.
            Short codeShort = Short.parseShort(rowValues[i]);
            List<Short> shortsList = Arrays.asList(fieldCodes);
            // When the row names a symbol, values come from the code table; otherwise they come from
            // dataSource.
            if (currentValue.getSymbol() != null) {
                value = codeTable.getName(codeShort);
                if (!"N/A".equals(value) && shortsList.contains(codeShort)) {
                    // Seconds become milliseconds before formatting. Example: "86400.0" becomes
                    // 86,400,000 ms, and "N/A" is left as it is.
                    value = formatDate(Double.valueOf(value).longValue() * 1000);
                }
                formattedValue += "  " + value;
            }
            else {
                value = dataSource.getFieldValue(codeShort);
                if (!"N/A".equals(value) && shortsList.contains(codeShort)) {
                    value = formatDate(Double.valueOf(value).longValue() * 1000);
                }
                formattedValue += "  " + value;
            }
        }

        return formattedValue;
    }

    public final void onDataReceived(SymbolCodeTable codeTable) {
        // A page that was left before the answer came has nothing to show it in.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;
        final List<EstimateInfoRow> namedValues =
                estimates.getRows();

        EstimateInfoRow currentValue;
        String name;
        String[] splitTags;
        EstimateItem2 row;

        for (int i = 0; i < namedValues.size(); i++) {
            currentValue = namedValues.get(i);
            name = currentValue.getNames();

            // The pipe is escaped because split takes a regex. A name such as "A|B" gives two
            // titles, while a name with no pipe fills the single title.
            splitTags = name.split("\\|");
            row = new EstimateItem2();
            if (splitTags.length == 1) {
                row.setTitle(name);
                row.setValues(formatValues(currentValue, currentValue.getColumns(), codeTable));
            } else {
                row.setFirstTitle(splitTags[0]);
                row.setSecondTitle(splitTags[1]);

                // When the name has two parts, the columns must hold at least two pipe-separated
                // groups. Example: "1;2|3" gives first values from "1;2" and second values from
                // "3".
                String[] rowValues = currentValue.getColumns().split("\\|");

                row.setFirstValues(formatValues(currentValue, rowValues[0], codeTable));
                row.setSecondValues(formatValues(currentValue, rowValues[1], codeTable));
            }
            rows.add(row);
        }

        // Every row is built before posting, and the posted refresh gives the same rows list to
        // the adapter.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });

        AccountInfo accountInfo = ClientConfig
                .getInstance().getAccountInfo();

        // Summary and margin text are looked up now but parsed on the UI thread, so "N/A" turns
        // into NaN there.
        final String summary = codeTable
                .getName(accountInfo.getFieldCode(
                        Integer.parseInt("6932")));
        final String margin =  codeTable
                .getName(accountInfo.getFieldCode(
                        Integer.parseInt("6922")));

        // One slot per chart view id, in VIEW_IDS order; each id string is parsed as an int and
        // mapped to a field code through the account info.
        double[] values = new double[ScaleRowView.VIEW_IDS.length];

        for (int i = 0; i < values.length; i++) {
            String codeName = codeTable.getName(accountInfo.getFieldCode(
                    Integer.parseInt(ScaleRowView.VIEW_IDS[i])));
            // Every chart value must parse as a double, and "N/A" gives NaN. Empty text throws
            // NumberFormatException here.
            values[i] = "N/A".equals(codeName) ? Double.NaN : Double.parseDouble(codeName);
        }

        final double[] finalValues = values;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chart.setMarginValue("N/A".equals(margin) ? Double.NaN : Double.parseDouble(margin));
                chart.setSummary("N/A".equals(summary) ? Double.NaN : Double.parseDouble(summary));
                chart.setValues(finalValues);
            }
        });
    }

    public final void initViews(View v) {
        listView = (ListView) v.findViewById(ViewIds.estimates_list);
        // An adapter already on the list is kept, so only the first call creates one.
        if (listView.getAdapter() == null) {
            EstimateAdapter adapter = new EstimateAdapter(getActivity());
            listView.setAdapter(adapter);
        }

        FrameLayout container =
                (FrameLayout) v.findViewById(ViewIds.chart_container);
        // The chart is built against the chart container frame and is given its values later by
        // onDataReceived.
        chart = new ScaleRowView(getContext(), container);

        HoloButton viewButton =
                (HoloButton) v.findViewById(ViewIds.details_button);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                                           EstimatesDetailsActivity.class);
                intent.putExtra("isin", isin);
                intent.putExtra("name", symbolName);
                intent.putExtra("symbol", symbol);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Requires the EstimateAdapter set in initViews; runs on the UI thread through onDataReceived.
     */
    public final void refreshList() {
        EstimateAdapter adapter = (EstimateAdapter) listView.getAdapter();
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * The stream key is the ISIN, a dash and the current year followed by a fixed suffix.
     * onRefresh is called only after the stream and its listener have been passed to
     * applySettings.
     */
    public final void requestData() {
        BaseItemLoader mRequestFactory2 = RequestFactory2.getInstance();
        mRequestFactory2.applySettings(mRequestFactory2
                                 .openStream(
                                         isin
                                                 + "-"
                                                 + getCurrentYear()
                                                 + ".FEST|sungard",
                                         new MessageListener() {
                                             @Override
                                             public void onError(int requestId,
                                                                       byte errorCode) {
                                                 // Errors are only logged, so rows and chart stay
                                                 // empty.
                                                 Log.d(EstimatesFragment.class
                                                               .getName(),
                                                       "swsUnavailableRequest: "
                                                               + errorCode);
                                             }

                                             @Override
                                             public void onMessage(SymbolCodeTable codeTable) {
                                                 // Every message goes straight to onDataReceived,
                                                 // which appends a full set of rows each time.
                                                 onDataReceived(codeTable);
                                             }
                                         }));
        mRequestFactory2.onRefresh();

    }

}
