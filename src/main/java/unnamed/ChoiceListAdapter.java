package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of texts in one of the platform's one-line row layouts (plain or single choice); the
 * OptionsDialog turns on single choice when the rows are single-choice rows. An optional colour
 * is applied to the row texts.
 */
public class ChoiceListAdapter extends ArrayAdapter<CharSequence> {
    public final int layoutResId;
    public final Integer textColor;

    public ChoiceListAdapter(Context context, int layoutResId, CharSequence[] items) {
        this(context, layoutResId, Arrays.asList(items), null);
    }

    public ChoiceListAdapter(Context context, int layoutResId, List<? extends CharSequence> items) {
        this(context, layoutResId, items, null);
    }

    public ChoiceListAdapter(Context context, int layoutResId, List<? extends CharSequence> items, int textColor) {
        this(context, layoutResId, items, Integer.valueOf(textColor));
    }

    private ChoiceListAdapter(Context context, int layoutResId, List<? extends CharSequence> items, Integer textColor) {
        super(context, layoutResId, new ArrayList<CharSequence>(items));
        this.layoutResId = layoutResId;
        this.textColor = textColor;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (textColor != null && view instanceof TextView) {
            ((TextView) view).setTextColor(textColor.intValue());
        }
        return view;
    }
}
