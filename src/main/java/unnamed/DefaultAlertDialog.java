package unnamed;

import android.content.DialogInterface;

/**
 * A concrete ConnectionErrorCallback of its own type, whose dialog cancel does nothing more.
 */
public class DefaultAlertDialog extends ConnectionErrorCallback
{
	public DefaultAlertDialog()
	{
	}

	/**
	 * A cancelled dialog needs nothing more: the connection error it showed stays unresolved.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
