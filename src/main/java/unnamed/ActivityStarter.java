/*
 * A Runnable that holds one screen transition and runs it later: it starts the intent, either
 * plainly or for a result, optionally finishes the current activity, and then applies an
 * enter/exit animation pair. Every field is fixed at construction, so the same launch can be run
 * again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityStarter implements Runnable
{
	public final Activity activity;
	public final Intent intent;
	public final boolean finishAfter;
	public final int enterAnim;
	public final int exitAnim;
	/**
	 * A null requestCode selects startActivity; a non-null one selects startActivityForResult with
	 * its value.
	 */
	public final Integer requestCode;

	public ActivityStarter(final Activity activity, final Intent intent, final int enterAnim, final int exitAnim,
						   final boolean finishAfter)
	{
		this(activity, intent, enterAnim, exitAnim, finishAfter, null);
	}

	public ActivityStarter(final Activity activity, final Intent intent, final boolean finishAfter)
	{
		// The enter animation is 0 here, so the check in run() fails and no transition override
		// happens, even though a default exit animation is stored.
		this(activity, intent, 0, AnimIds.defaultExit, finishAfter);
	}

	public ActivityStarter(final Activity activity, final Intent intent)
	{
		this(activity, intent, true);
	}

	public ActivityStarter(final Activity activity, final Intent intent, final int enterAnim, final int exitAnim,
						   final boolean finishAfter, final Integer requestCode)
	{
		this.activity = activity;
		this.intent = intent;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		this.finishAfter = finishAfter;
		this.requestCode = requestCode;
	}

	@Override
	public final void run()
	{
		// With a null intent nothing is started, but finishing and animation still take place.
		if (this.intent != null)
		{
			if (this.requestCode == null)
			{
				this.activity.startActivity(this.intent);
			}
			else
			{
				this.activity.startActivityForResult(this.intent, this.requestCode.intValue());
			}
		}
		if (this.finishAfter)
		{
			this.activity.finish();
		}
		// Both ids must be non-zero; the override is applied after startActivity and finish.
		if (this.enterAnim != 0 && this.exitAnim != 0)
		{
			this.activity.overridePendingTransition(this.enterAnim, this.exitAnim);
		}
	}

}
