/*
 * Spinner-like picker whose tap opens a single-choice dialog. The choices are the application's
 * permissions, sorted case-insensitively behind a leading "Default" entry. The same adapter feeds
 * both the spinner and the dialog, so a dialog index is also a spinner position. Subclasses
 * receive the chosen text through onValueSelected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

abstract public class ChoiceSpinner extends OptionsDialog {
	public ChoiceListAdapter adapter;
	public HoloSpinner spinner;

	public ChoiceSpinner(Activity ctx, String currentSelection) {
		super(ctx);
		spinner = new HoloSpinner(ctx);
		spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Height is fixed at 48 density-independent pixels, for example 96 px at density 2.
		spinner.setMinimumHeight((int) (48 * BaseApplication.density));
		spinner.getLayoutParams().height = (int) (48 * BaseApplication.density);
		setup(((BaseApplication) ctx.getApplication()).getPermissions(), currentSelection, ctx);
	}
	
	public final ChoiceListAdapter createAdapter(Set<String> permissions, Context ctx) {
		List<String> l = new ArrayList<String>(permissions);
		
		Collections.sort(l, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		
		// Default is inserted after sorting, so it is always index 0: {"b","A"} gives Default, A,
		// b.
		l.add(0, "Default");
		
		String[] settings = new String[l.size()];
		
		for(int i = 0; i < l.size(); i++) {
			settings[i] = l.get(i);
		}
		
		return new ChoiceListAdapter(ctx, android.R.layout.simple_list_item_single_choice, settings);
	}

	public final void setup(Set<String> permissions, final String currentSelection, Context ctx) {

		adapter = createAdapter(permissions, ctx);
		spinner.setAdapter(adapter);
		spinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL)
					spinner.setPressed(false);
				// Releasing the finger opens the dialog with the spinner's current position
				// checked and consumes the event instead of passing it on to the spinner.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					spinner.setPressed(false);
					show();
					setCheckedItem(spinner.getSelectedItemPosition());
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					spinner.setPressed(true);
					return true;
				}
				return false;
			}
		});

		setListAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				spinner.setSelection(which);
				dismiss();
				CharSequence value = adapter.getItem(which);
				onValueSelected(value.toString());
			}
		});
		// If no entry matches currentSelection, the check stays on index 0, the Default entry.
		int old = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (StringUtils.compare(adapter.getItem(i).toString(), currentSelection, false) == 0) {
				old = i;
				break;
			}
		}
		setCheckedItem(old);

	}

	abstract public void onValueSelected(String value);

}
