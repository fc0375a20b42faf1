/*
 * Builds the view tree for one quote page from a FullQuotePageDTO. build makes a fresh
 * RelativeLayout in the container field and hands it to addPageContent. That method stacks an
 * optional title, an optional header made from the first row, and a ScrollView holding a vertical
 * list of rows, each followed by a divider. Rows come from buildRowLayout as equal-width cells
 * pairing a name label with a value view whose id is the column id. Views are tied together by
 * RelativeLayout rules on view ids, and every dp size is multiplied by BaseApplication.density to
 * get pixels.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.core.config.user.quotelist.FullQuoteRowDTO;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.Locale;

public class QuoteLayoutBuilder {

    public final Context context;
    /**
     * Replaced by each build call; addPageContent adds to it, so it must run only after build has
     * created it.
     */
    public RelativeLayout container;
    public QuoteItem2 session;

    public QuoteLayoutBuilder(Context context, AccountInfo accountInfo, String text, QuoteItem2 session) {
        this.context = context;
        this.session = session;
    }

    public ViewGroup build(FullQuotePageDTO page, boolean hidePadRows, boolean left, boolean showStyle, ColorTheme data, ClientCallback main) {
        container = new RelativeLayout(context);
        // A null page yields an empty container that has no layout params.
        if(page == null){
            return container;
        }


        // Title height in dp converted to pixels, e.g. 40 at density 2.0 gives 80; a value of 0
        // makes title views wrap their content.
        int i = (int) (page.getTitleHeight() * BaseApplication.density);

        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addPageContent(page, data, main, showStyle, left, hidePadRows,  i);
        return container;
    }

    /**
     * Lays out two value boxes on either side of a 35dp spacer, with label m centred over the gap
     * and aligned to their bottom edge. The first two columns must be numeric strings, since they
     * become the box ids. left shows or hides the label; addPageContent passes showStyle here.
     */
    public final ViewGroup buildHeaderRow(FullQuoteRowDTO fullQuoteRowDTO, int id, boolean left) {
        Resources resources = context.getResources();

        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] columns = fullQuoteRowDTO.getColumns();

        TextView mdev = new TextView(context);
        mdev.setId(Integer.parseInt(columns[0]));

        TextView m = new TextView(context);
        m.setId(200);


        TextView idev = new TextView(context);
        idev.setId(Integer.parseInt(columns[1]));

        // Invisible spacer in the middle that the two boxes are placed around
        View hack = new View(context);
        // A fixed id that the two boxes refer to in their LEFT_OF and RIGHT_OF rules.
        hack.setId(Integer.MAX_VALUE);
        hack.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (35 * BaseApplication.density), 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        hack.setLayoutParams(lp);

        Typeface typeface = BaseApplication.typefaceBold;
        // Fonts are applied only when both the regular and the bold typefaces are loaded.
        if (BaseApplication.typefaceRegular != null && typeface != null) {
            mdev.setTypeface(typeface);
            idev.setTypeface(BaseApplication.typefaceBold);
            m.setTypeface(BaseApplication.typefaceBold);
        }
        m.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.fullQuoteTextSize));
        m.setVisibility(left ? View.VISIBLE : View.GONE);



        // Box and label sizes come from dimension resources, already in pixels.
        int smallHeight = (int) resources.getDimension(DimenIds2.headerBoxHeight);
        int smallwidth = (int) resources.getDimension(DimenIds2.headerBoxWidth);
        int largewidth = (int) resources.getDimension(DimenIds2.headerLabelWidth);
        int largeHeight = (int) resources.getDimension(DimenIds2.headerLabelHeight);

        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(smallwidth, smallHeight);
        mlp.addRule(RelativeLayout.LEFT_OF, hack.getId());
        mdev.setLayoutParams(mlp);
        mdev.setGravity(Gravity.CENTER);
        mdev.setBackgroundResource(DrawableIds2.headerLeftBackground);
        mdev.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams idlp = new RelativeLayout.LayoutParams(smallwidth, smallHeight);
        idlp.addRule(RelativeLayout.RIGHT_OF, hack.getId());
        idev.setLayoutParams(idlp);
        idev.setGravity(Gravity.CENTER);
        idev.setBackgroundResource(DrawableIds2.headerRightBackground);
        idev.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams mdlp = new RelativeLayout.LayoutParams(largewidth, largeHeight);
        mdlp.addRule(RelativeLayout.ALIGN_BOTTOM, mdev.getId());
        mdlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        m.setLayoutParams(mdlp);
        m.setGravity(Gravity.CENTER);
        m.setBackgroundResource(DrawableIds2.headerLabelBackground);
        m.setTextColor(Color.WHITE);


        // Later children draw on top, so the label added last lies over the boxes wherever it
        // overlaps them.
        layout.addView(hack);
        layout.addView(mdev);
        layout.addView(idev);
        layout.addView(m);

        return layout;
    }

    /**
     * Builds one horizontal row. With column ids, each cell holds a name label and a value view.
     * Without them, each cell holds only a name, and a separator row becomes a 20dp band in the
     * default line colour.
     */
    public final ViewGroup buildRowLayout(FullQuoteRowDTO row, ColorTheme data, ClientCallback main) {

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        rowLayout.setPadding(0, (int) (5*BaseApplication.density), 0, (int) (5*BaseApplication.density));
        rowLayout.setLayoutParams(rowLayoutParams);

        rowLayout.setBackgroundColor(Color.TRANSPARENT);



        String[] columnsArray = row.getColumns();
        if(columnsArray != null) {
            String[] names = row.getNames();
            for (int i = 0; i < columnsArray.length; i ++) {
                // Column ids are parsed as short, so a non-number or a value outside -32768 to
                // 32767 throws NumberFormatException.
                Short cid = Short.valueOf(columnsArray[i]);

                TextView quoteNameView = new TextView(context);
                Typeface typeface = BaseApplication.typefaceRegular;
                if (typeface != null) {
                    quoteNameView.setTypeface(typeface);
                }
                quoteNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.fullQuoteTextSize));
                quoteNameView.setTextColor(data.getTimeFontColor());

                RelativeLayout.LayoutParams qnvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                quoteNameView.setMaxLines(2);
                // An explicit name wins; otherwise the label comes from the column definition, and
                // it stays empty when findColumn returns null.
                if(names != null && names[i] != null) {
                    quoteNameView.setText(names[i]);

                } else {

                    ColumnDTO col = main.findColumn(cid);
                    if (col != null) {
                        // Localized column label, falling back to the column's own name
                        int translation = context.getResources().
                                getIdentifier("f" + (int) col.getProviderFieldId(), "string", context.getPackageName());
                        // The resource name is "f" plus the provider field id, e.g. id 12 looks up
                        // the string f12; 0 means no such resource exists.
                        if (translation != 0) {
                            quoteNameView.setText(translation);
                        } else {
                            quoteNameView.setText(col.getName());
                        }
                    }
                    quoteNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }


                TextView quoteDataView = new TextView(context);
                quoteDataView.setTextColor(data.getNormalFontColor());
                quoteDataView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                RelativeLayout.LayoutParams qdvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                quoteDataView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // The value view carries the column id so it can be found by that id, and the name
                // view's LEFT_OF rule points at it.
                quoteDataView.setId(cid);

                // Placeholder text until a value is set.
                quoteDataView.setText(ResourceIds.valuePlaceholder);
                if (BaseApplication.typefaceBold != null) {
                    quoteDataView.setTypeface(BaseApplication.typefaceBold);
                }
                quoteDataView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.fullQuoteTextSize));


                RelativeLayout wrapper = new RelativeLayout(context);
                LinearLayout.LayoutParams wrapperLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Width 0 with weight 1 splits the row equally, e.g. two cells each take half.
                wrapperLP.weight = 1f;
                wrapperLP.width = 0;
                wrapper.setLayoutParams(wrapperLP);
                // Even cells pad 5dp left and 15dp right and odd cells the reverse, so a pair has
                // 30dp between them and 5dp at the outer edges.
                if(i % 2 == 0) {
                    wrapper.setPadding((int) (5 * BaseApplication.density), 0, (int) (15 * BaseApplication.density), 0);
                } else {
                    wrapper.setPadding((int) (15 * BaseApplication.density), 0, (int) (5 * BaseApplication.density), 0);
                }

                qdvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                qnvlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The name stops at the value's left edge, wrapping to at most two lines instead
                // of running under it.
                qnvlp.addRule(RelativeLayout.LEFT_OF, quoteDataView.getId());

                wrapper.addView(quoteNameView, qnvlp);
                wrapper.addView(quoteDataView, qdvlp);

                rowLayout.addView(wrapper);

            }
        } else {
            String[] names = row.getNames();
            if(names != null) {
                for (int i = 0; i < names.length; i++) {

                    TextView quoteNameView = new TextView(context);
                    Typeface typeface = BaseApplication.typefaceRegular;
                    if (typeface != null) {
                        quoteNameView.setTypeface(typeface);
                    }

                    // Separator names are bold, in the normal font colour.
                    if(row.isSeparator()) {
                        quoteNameView.setTextColor(data.getNormalFontColor());
                        quoteNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if(names != null && names[i] != null) {
                        quoteNameView.setText(names[i]);
                    } else {
                        quoteNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                    LinearLayout wrapper = new LinearLayout(context);
                    // Name-only cells have a fixed 20dp height.
                    LinearLayout.LayoutParams wrapperLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(20*BaseApplication.density), 1f);
                    wrapperLP.weight = 1f;
                    wrapperLP.width = 0;
                    wrapper.setLayoutParams(wrapperLP);
                    wrapper.setOrientation(LinearLayout.HORIZONTAL);

                    if(i % 2 == 0) {
                        wrapper.setPadding((int) (5 * BaseApplication.density), 0, (int) (15 * BaseApplication.density), 0);
                    } else {
                        wrapper.setPadding((int) (15 * BaseApplication.density), 0, (int) (5 * BaseApplication.density), 0);
                    }

                    wrapper.addView(quoteNameView);
                    rowLayout.addView(wrapper);

                }
            }



            // Replaces the row's params so the whole separator row is 20dp tall and filled with
            // the configured line colour.
            if(row.isSeparator()) {
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(20*BaseApplication.density), 1f));

                rowLayout.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredDefaultLineColor());
            }
        }

        return rowLayout;
    }

    /**
     * Makes a full-width, centred text view with 35dp text. Height 0 means wrap content, and the
     * id lets other views be placed below it.
     */
    public final TextView createTextView(String title, int id, int height) {

        TextView textView = new TextView(context);
        textView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        height == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : height));

        textView.setText(title);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        textView.setGravity(Gravity.CENTER);
        textView.setId(id);
        Typeface typeface = BaseApplication.typefaceRegular;
        if (typeface != null) {
            textView.setTypeface(typeface);
        }


        return textView;
    }

    /**
     * Title and header views take ids from 0xff0001 upward. rhn ends on the view the scroll area
     * sits below, and the scroll area gets the id after rn, clear of the field ids of the rows.
     */
    public final void addPageContent(FullQuotePageDTO page, ColorTheme data, ClientCallback main, boolean showStyle, boolean left, boolean hidePad, int pageHeight) {
        Resources resources = context.getResources();

        // rhn is the id of the view the scroll area is placed below
        int rn = 0xff0001;
        int rhn = 0xff0000;

        if (page.getTitle() != null) {
            // The title is lowercased with Locale.US to form a string resource name, e.g. Overview
            // becomes overview; without such a resource the raw title is shown.
            int translation = resources.getIdentifier(page.getTitle().toLowerCase(Locale.US), "string", context.getPackageName());
            String title = translation != 0 ? context.getString(translation) : page.getTitle();

            // When left is false the title text is blanked, but the view is still added, so its id
            // stays available for the BELOW rule.
            title = !left ? "" : title;

            container.addView(createTextView(title, rn, pageHeight));
            rhn = rn;
            rn++;
        }


        boolean twoColumns;
        // A page without rows stops here, after the title, with no scroll area.
        if (page.getRows().isEmpty()) {
            return;
        }
        FullQuoteRowDTO fqrDTO = page.getRows().get(0);
        String[] columns = fqrDTO.getColumns();

        // A leading single- or two-column row is shown as a header instead of a regular row
        if (fqrDTO.getAlign() == 0 && columns.length == 1) {
            // The single column id becomes the header's id and the view the scroll area sits
            // below; the header shows N/A.
            int hlcid = Integer.parseInt(columns[0]);
            container.addView(createTextView("N/A", hlcid, pageHeight));
            twoColumns = false;
            rhn = hlcid;
        } else if (fqrDTO.getAlign() == 0 && columns.length == 2 &&
                (page.getTitle() == null || "".equals(page.getTitle()) || "Overview".equals(page.getTitle()))) {
            container.addView(buildHeaderRow(fqrDTO, rn, showStyle));
            // This lands rhn on rn, the header's id: 0xff0001 with no title, 0xff0002 after a
            // title.
            rhn++;
            twoColumns = false;
        } else {
            twoColumns = true;
        }

        ScrollView scroll = new ScrollView(context);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.addRule(RelativeLayout.BELOW, rhn);
        scroll.setLayoutParams(ll);
        // With a title and a two-column header, the ids run 0xff0001 and 0xff0002, then 0xff0003
        // here.
        scroll.setId(rn + 1);
        LinearLayout pagePanel = new LinearLayout(context);
        pagePanel.setOrientation(LinearLayout.VERTICAL);

        scroll.addView(pagePanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseApplication baseApplication = ((BaseActivity) context).getBaseApplication();
        // Starting at 1 skips the row already used as the header.
        for (int i = twoColumns ? 0 : 1; i < page.getRows().size(); i++) {
            FullQuoteRowDTO row = page.getRows().get(i);
            // Pad-only rows are dropped only when hidePad is set.
            if(row.isPadOnly() && hidePad) {
                continue;
            }
            if(AppUtils.matchesFilter(session.getQuote(), baseApplication.getConnection().getEntitlements())) {

                String[] columns2 = row.getColumns();
                if(columns2 != null) {
                    for (int j = 0; j < columns2.length; j++) {
                    }
                }
            }
            // Each row, the last one included, is followed by a 1dp divider in the theme's
            // separator colour.
            View divider = new View(context);
            divider.setBackgroundColor(data.getSeparatorColor());
            divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (1 * BaseApplication.density)));

            pagePanel.addView(buildRowLayout(row, data, main));
            pagePanel.addView(divider);
        }
        // The scroll area is added last, after the title and header it is placed below.
        container.addView(scroll);

    }


}
