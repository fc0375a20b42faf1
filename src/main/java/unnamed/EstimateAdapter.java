/*
 * Builds list rows for estimate items, each drawn either as a header row or as a content row with
 * two labels and two values. getView inflates the row layout only when it is given no view to
 * reuse. It caches the sub-views in a ViewHolder stored as the view's tag and reuses them on later
 * calls. Each call then sets which layouts are visible and fills the texts from the item at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EstimateAdapter extends ListBaseAdapter<EstimateItem2> {

    public EstimateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        // A null view means the list has no row to recycle, so the layout is inflated and the
        // lookups and typefaces are done once here; recycled rows skip this and keep the fonts set
        // earlier.
        if (view == null) {
            view = View.inflate(getContext(), CommonLayoutIds.estimateRow, null);
            viewholder = new ViewHolder();
            viewholder.titleLayout = (RelativeLayout) view.findViewById(AppImageIds.titleLayout);
            viewholder.contentLayout = (RelativeLayout) view.findViewById(AppImageIds.contentLayout);
            viewholder.headerLayout = (RelativeLayout) view.findViewById(AppImageIds.headerLayout);
            viewholder.label1 = (TextView) view.findViewById(AppImageIds.label1);
            viewholder.label1.setTypeface(Typeface.DEFAULT);
            viewholder.value1 = (TextView) view.findViewById(AppImageIds.value1);
            viewholder.value1.setTypeface(Typeface.DEFAULT_BOLD);
            styleText(viewholder.value1);
            viewholder.label2 = (TextView) view.findViewById(AppImageIds.label2);
            viewholder.label2.setTypeface(Typeface.DEFAULT);
            viewholder.value2 = (TextView) view.findViewById(AppImageIds.value2);
            viewholder.value2.setTypeface(Typeface.DEFAULT_BOLD);
            styleText(viewholder.value2);
            viewholder.headerLabel = (TextView) view.findViewById(AppImageIds.headerLabel);
            viewholder.headerLabel.setTypeface(Typeface.DEFAULT);
            viewholder.headerValue = (TextView) view.findViewById(AppImageIds.headerValue);
            viewholder.headerValue.setTypeface(Typeface.DEFAULT_BOLD);
            styleText(viewholder.headerValue);
            // Storing the holder as the tag lets the else branch below get it back without
            // repeating findViewById.
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        EstimateItem2 estimateitem2 = getItem(i);
        // A non-null header selects header mode: the title and content layouts are hidden and only
        // the header layout shows. Visibility is set both ways on every call because a recycled
        // view may come from the other kind of row.
        if (estimateitem2.getHeader() != null) {
            viewholder.titleLayout.setVisibility(View.GONE);
            viewholder.contentLayout.setVisibility(View.GONE);
            viewholder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            viewholder.titleLayout.setVisibility(View.VISIBLE);
            viewholder.contentLayout.setVisibility(View.VISIBLE);
            viewholder.headerLayout.setVisibility(View.GONE);
        }
        // Only the texts of the visible layout are refreshed; the hidden views keep whatever text
        // an earlier item left in them.
        if (estimateitem2.getHeader() != null) {
            viewholder.headerLabel.setText(estimateitem2.getHeader());
            viewholder.headerValue.setText(estimateitem2.getHeaderValue());
        } else {
            viewholder.label1.setText(estimateitem2.getLabel1());
            viewholder.value1.setText(estimateitem2.getValue1());
            viewholder.label2.setText(estimateitem2.getLabel2());
            viewholder.value2.setText(estimateitem2.getValue2());
        }
        applyRowBackground(i, view);
        return view;
    }

    /**
     * Caches a row's sub-views so getView needs no lookups on recycled rows.
     */
    public static class ViewHolder {

        public RelativeLayout contentLayout;
        public TextView headerLabel;
        public RelativeLayout headerLayout;
        public TextView headerValue;
        public TextView label1;
        public TextView label2;
        public RelativeLayout titleLayout;
        public TextView value1;
        public TextView value2;
    }
}
