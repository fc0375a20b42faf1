/*
 * Wraps an existing Dialog in a support DialogFragment so a FragmentManager can show it, and
 * passes cancel events to an optional listener. wrapDialog removes the dialog's own cancel and
 * dismiss listeners before storing it, and onCreateDialog hands back that same instance.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogFragmentWrapper2 extends DialogFragment {

	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	public static DialogFragmentWrapper2 wrapDialog(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
		DialogFragmentWrapper2 result = new DialogFragmentWrapper2();
		Preconditions.requireNonNullWithMessage(dialog, "Cannot display null dialog");

		// Any cancel or dismiss listener the caller set is dropped here; cancel handling goes
		// through onCancel and cancelListener instead.
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		result.dialog = dialog;
		if (cancelListener != null) {
			result.cancelListener = cancelListener;
		}

		return result;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// dialog is a plain field and is not written to the Bundle, so a fragment rebuilt from a
		// no-argument constructor sees null here; turning off showsDialog keeps the fragment from
		// trying to show a dialog it does not have.
		if (dialog == null) {
			setShowsDialog(false);
		}
		return dialog;
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		super.show(fragmentManager, tag);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// A null cancelListener means cancels are ignored.
		DialogInterface.OnCancelListener listener = this.cancelListener;
		if (listener != null) {
			listener.onCancel(dialogInterface);
		}
	}
}
