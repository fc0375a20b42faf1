/*
 * Click handler that opens the alert manager screen from the given activity, or shows a long toast
 * instead when the app context reports alert access as blocked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veldefen.ui.alert.AlertManagerActivity;

public class AlertManagerOpener implements View.OnClickListener {

    public final Activity activity;

    public AlertManagerOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (AppContext.getInstance().isAlertAccessBlocked()) {
            Toast.makeText(activity,

                    activity.getResources().getString(StringRes.alertManagerUnavailable),
                    Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, AlertManagerActivity.class);
        activity.startActivity(intent);
            // overridePendingTransition is called right after startActivity, which is when it
            // applies to that launch; 0 means the outgoing screen gets no exit animation.
            activity.overridePendingTransition(AnimIds.enterTransition, 0);

    }

}
