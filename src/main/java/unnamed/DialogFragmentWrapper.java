/*
 * Hosts a ready-made Dialog in a DialogFragment: newInstance stores the dialog and an optional
 * cancel listener, onCreateDialog hands the stored dialog to the framework, and onCancel forwards
 * cancellation to that listener.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragmentWrapper extends DialogFragment
{
	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	public DialogFragmentWrapper()
	{
	}
	
	public static DialogFragmentWrapper newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener){
		DialogFragmentWrapper wrapper = new DialogFragmentWrapper();
		Preconditions.requireNonNullWithMessage(dialog, "Cannot display null dialog");
		// Clears the dialog's own listeners so that a cancel reaches this fragment's onCancel
		// rather than a listener set earlier.
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		wrapper.dialog = dialog;
		if (cancelListener != null)
		{
			wrapper.cancelListener = cancelListener;
		}
		return wrapper;
	}

	public void onCancel(DialogInterface dialogInterface)
	{
		if (cancelListener != null)
		{
			cancelListener.onCancel(dialogInterface);
		}
	}

	public Dialog onCreateDialog(Bundle savedState)
	{
		// The field is null when the fragment was recreated through the empty constructor; showing
		// is then turned off instead of displaying nothing.
		if (dialog == null)
		{
			setShowsDialog(false);
		}
		return dialog;
	}

	public void show(FragmentManager manager, String tag)
	{
		super.show(manager, tag);
	}
}
