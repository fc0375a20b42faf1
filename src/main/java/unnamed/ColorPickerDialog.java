/*
 * Shows a modal grid of twenty fixed colours in five columns, with a contrasting border around the
 * starting colour. showPicker builds both the grid and the AlertDialog. Tapping a swatch records
 * the colour, dismisses the dialog and reports the colour to the listener. The cancel button, or
 * cancelling the dialog, reports onCancel instead. The public fields hold the state the click
 * handlers share, and dialog stays null until showPicker runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Lets the user pick a colour from a grid of swatches; the current colour is framed. The listener
 * gets the picked colour, or a cancel.
 */
public class ColorPickerDialog {

	public interface ColorPickedListener {
		void onColorPicked(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	public static final int[] COLORS = {
			Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
			Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.rgb(128, 255, 0), Color.GREEN,
			Color.rgb(0, 128, 0), Color.CYAN, Color.rgb(0, 128, 255), Color.BLUE, Color.rgb(0, 0, 128),
			Color.rgb(128, 0, 255), Color.MAGENTA, Color.rgb(255, 0, 128), Color.rgb(128, 0, 0), Color.rgb(128, 64, 0)};

	public Context context;
	public int color;
	public ColorPickedListener listener;
	public AlertDialog dialog;

	public ColorPickerDialog(Context context, int color, ColorPickedListener listener) {
		this.context = context;
		this.color = color;
		this.listener = listener;
	}

	public void showPicker() {
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by screen density; for example, at density 2 a swatch is 80 px
		// square with 8 px margins.
		int size = (int) (40 * density);
		int margin = (int) (4 * density);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(5);
		grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		for (final int swatch : COLORS) {
			View view = new View(context);
			GradientDrawable background = new GradientDrawable();
			background.setColor(swatch);
			// the current colour is framed in the opposite brightness
			if (swatch == color)
				background.setStroke(margin, Color.red(swatch) + Color.green(swatch) + Color.blue(swatch) > 382 ? Color.BLACK : Color.WHITE);
			view.setBackground(background);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// color is updated before the listener is told, so the listener also sees the
					// picked swatch in the color field.
					color = swatch;
					// dialog is assigned after this loop but before any tap can arrive, because
					// taps only come once show() has run.
					dialog.dismiss();
					listener.onColorPicked(ColorPickerDialog.this, swatch);
				}
			});
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(margin, margin, margin, margin);
			grid.addView(view, lp);
		}
		dialog = new AlertDialog.Builder(context)
				.setView(grid)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// A button click dismisses the dialog without firing the cancel listener,
						// so onCancel has to be reported here as well.
						listener.onCancel(ColorPickerDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						listener.onCancel(ColorPickerDialog.this);
					}
				})
				.create();
		dialog.show();
	}
}
