/*
 * Shows a scrollable company description for one instrument, fetched by ISIN, with a button below
 * it that opens the key figures screen. onCreateView inflates the layout, finds the container and
 * starts the load. The request goes out through DataRequests with a callback that parses the reply
 * as JSON and passes the description to showDescription, which rebuilds the container's contents
 * on every call. A null ISIN skips the request and shows the placeholder text at once. The
 * placeholder string also serves as a marker: showDescription disables the button when it receives
 * exactly that text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldefen.sungard.ui.companyprofile.KeyFiguresActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;
import com.veldefen.ui.views.HoloButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because the fragment takes its ISIN and symbol through a constructor
 * instead of through arguments.
 */
@SuppressLint("ValidFragment")
public class CompanyProfileFragment extends BaseFragment implements PageTypeProvider {

    /**
     * Set by loadDescription just before requestDescription reads it, and null until then.
     */
    public DataRequests.DataCallback responseCallback;
    public String isin;
    public String symbol;
    /**
     * Holds the description views; findContainer sets it, and each showDescription call empties
     * and refills it.
     */
    public RelativeLayout container;

    public CompanyProfileFragment(String isin, String symbol) {
        this.isin = isin;
        this.symbol = symbol;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.company_profile, container, false);
        // This colours the parent ViewGroup passed in, not the container field, which the
        // parameter shadows here.
        container.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        // findContainer has to run before loadDescription: with a null ISIN the placeholder is
        // shown synchronously, and showDescription writes into the container.
        findContainer(view);
        loadDescription();
        return view;
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.COMPANY_PROFILE;
    }

    public final DataRequests.DataCallback createDescriptionCallback() {
        return new DataRequests.DataCallback() {
            @Override
            public void onResult(DelegatingItem dataItem) {
                // The reply's JSON text is carried in the item's title.
                String data = dataItem.getTitle();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This default stays if the text is not valid JSON or has no description key,
                // since both errors are caught and logged; this exact string later disables the
                // button.
                String description = "No Data Available";
                if (obj != null) {
                    try {
                        description = (String) obj.get("description");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Line breaks are removed without replacement, so "Line one\nLine two" becomes
                // "Line oneLine two" with no space between.
                description = description.replaceAll("\n", "");
                onDescriptionLoaded(CompanyProfileFragment.this, description);
            }
        };
    }

    public final void loadDescription() {
        responseCallback = createDescriptionCallback();
        requestDescription();
    }

    public final void requestDescription() {
        if (isin == null) {
            showDescription("No Data Available");
            return;
        }
        String label = StatementLabels.buildStatementRequest(isin, false, false);
        // Nothing is shown until the result arrives through responseCallback.
        DataRequests.request(responseCallback, isin, label);
    }

    public final void findContainer(View view) {
        container = (RelativeLayout) view.findViewById(DrawableIds.company_profile_container);
    }

    public final void showDescription(String description) {
        // Clearing first stops repeated calls from stacking several scroll views and buttons.
        container.removeAllViews();

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // Id 2 belongs to the key-figures button added below, so the text scrolls in the space
        // above the bottom-aligned button.
        scrollLayoutParams.addRule(RelativeLayout.ABOVE, 2);

        TextView descriptionView = new TextView(getActivity());
        // Ten density-independent pixels, for example 20 px at density 2.0, used as padding for
        // both the text and the button.
        int padding = (int) (BaseApplication.density * 10);
        if (BaseApplication.typefaceRegular != null)
            descriptionView.setTypeface(BaseApplication.typefaceRegular);
        descriptionView.setPadding(padding, padding, padding, padding);
        descriptionView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        descriptionView.setText(description);

        scrollView.addView(descriptionView);
        container.addView(scrollView);

        HoloButton viewKeyFiguresButton = new HoloButton(getActivity());
        viewKeyFiguresButton.setPadding(padding, padding, padding, padding);
        viewKeyFiguresButton.setStyle(0);
        viewKeyFiguresButton.setId(2);

        viewKeyFiguresButton.setText("Show key figures");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        viewKeyFiguresButton.setLayoutParams(params);
        viewKeyFiguresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ISIN and symbol are read from the fragment's fields at the moment of the
                // click.
                Intent intent = new Intent(getActivity(), KeyFiguresActivity.class);
                intent.putExtra("isin", getIsin(CompanyProfileFragment.this));
                intent.putExtra("symbol", getSymbol(CompanyProfileFragment.this));
                getActivity().startActivity(intent);
            }
        });

        // Only the exact placeholder disables the button; any other text, even an empty string,
        // leaves it enabled.
        if ("No Data Available".equals(description)) {
            viewKeyFiguresButton.setEnabled(false);
        }

        container.addView(viewKeyFiguresButton);
    }

    @Override
    public String getTagOrEmpty() {
        return "Company Profile";
    }

    public static String getIsin(CompanyProfileFragment fg) {
        return fg.isin;
    }

    public static String getSymbol(CompanyProfileFragment fg) {
        return fg.symbol;
    }

    public static void onDescriptionLoaded(CompanyProfileFragment fg, String description) {
        fg.showDescription(description);
    }
}
