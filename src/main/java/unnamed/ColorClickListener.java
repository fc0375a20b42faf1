/*
 * Opens a color picker when a study's color swatch is clicked, starting from study.colors[index].
 * The picked color goes to a ColorChangeListener, which reads index, view and outer back from this
 * object to store it and redraw.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.veldefen.ui.views.RoundedRectView;

public class ColorClickListener implements View.OnClickListener {
    public final int index;
    public final Context context;
    public final RoundedRectView view;
    public final StudyCardBuilder outer;

    public ColorClickListener(StudyCardBuilder parent, final int colorIndex, Context context, final RoundedRectView view) {
        this.outer = parent;
        this.index = colorIndex;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int initialValue = outer.study.colors[index];
        // Show color picker
        new ColorPickerDialog(context, initialValue, new ColorChangeListener(this)).showPicker();
    }
}
