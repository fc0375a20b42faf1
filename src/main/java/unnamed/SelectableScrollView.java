/*
 * Horizontal scroll view that also acts as an AdapterView item-selection listener. As written,
 * setSelectable and both selection callbacks throw NullPointerException, and the constructor
 * passes a null Context to its superclass.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public class SelectableScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {

    public void setSelectable(final boolean selected) {
        throw null;
    }

    protected SelectableScrollView() {
        super(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        throw null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        throw null;
    }
}
