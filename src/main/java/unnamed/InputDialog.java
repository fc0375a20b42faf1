/*
 * A dialog that holds one edit field. It mirrors what is typed into a text field that getText
 * returns, and it opens the soft keyboard and selects the text when shown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.WindowManager;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloEditText;

public class InputDialog extends OptionsDialog {
	public HoloEditText editText;
	/**
	 * Updated on every edit, so it always matches the field's current content.
	 */
	public String text = "";

	public InputDialog(Context context) {
		super(context);

		setupView(context);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}
	
	public void setInputText(String text) {
		editText.setText(text);
	}

	public final void setupView(Context context) {
		editText = new HoloEditText(context);
		editText.setMinWidth((int) (300 * BaseApplication.density));
		// Limits input to 10 characters; calling setFilters later replaces this filter.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});

		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				// displays the keyboard
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				// Clearing the not-focusable flags lets the window take input focus, and this mode
				// forces the keyboard open.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				editText.selectAll();
			}
		});

		// The edit field is the dialog's whole custom view, with no margins.
		setCustomViewWithMargins(editText, 0, 0, 0, 0);
	}

	public void setFilters(InputFilter[] array) {
		editText.setFilters(array);
	}

	public String getText() {
		return text;
	}
}
