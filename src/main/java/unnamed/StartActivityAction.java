/*
 * Action that launches an intent for a result from an activity. A null intent makes execute do
 * nothing. The result comes back to that activity tagged with requestCode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends ActionBase {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public StartActivityAction(final Intent intent, final Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void execute() {
        if (intent != null){
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
