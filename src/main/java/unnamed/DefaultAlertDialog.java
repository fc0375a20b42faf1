package unnamed;

/**
 * Adds no members to ConnectionErrorCallback and only gives it a separate type.
 */
public class DefaultAlertDialog extends ConnectionErrorCallback
{
	public DefaultAlertDialog()
	{
	}
}
