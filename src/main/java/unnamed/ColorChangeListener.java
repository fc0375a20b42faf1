package unnamed;

/**
 * Writes a picked color to the swatch and to study.colors at the row's index, then refreshes the chart.
 */
public class ColorChangeListener implements ColorPickerDialog.ColorPickedListener {
    public final ColorClickListener parent;

    public ColorChangeListener(ColorClickListener father) {
        parent = father;
    }

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int color) {
        parent.view.setColor(color);
        parent.outer.study.colors[parent.index] = color;
        StudyCardBuilder.refresh(parent.outer, parent.outer.controller);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
        //do nothing
    }
}
