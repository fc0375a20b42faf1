package unnamed;

import android.view.View;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.connection.ConnectionStatusView;

/**
 * Responsible for controlling and updating the connection status bar view ({@link ConnectionStatusView}).
 *
 */
public class ConnectionStatusPresenter {
	
	public final ConnectionStatusView statusView;
	
    /**
     * Constructor - requires a view as a parameter.
     *
     * @param statusView the provided status view.
     */
	public ConnectionStatusPresenter(ConnectionStatusView statusView) {
		// Checked up front because the constructor uses the view right away to set the close
		// listener.
		if (statusView == null) {
			throw new NullPointerException("Connection status view cannot be null");
		}
		this.statusView = statusView;
		// The close listener always returns true and does nothing else.
		statusView.setCloseListener(new ConnectionStatusView.CloseClickListener() {
			@Override
			public boolean onCloseClick( View view) {
				return true;
			}
		});
	}
	
	/**
	 * Hides the status bar.
	 */
	public void hideStatus() {
		statusView.hide();
	}
	
	/**
	 * Hides the status bar after a short while.
	 */
	public void hideStatusDelayed() {
		// Hides about two seconds later; the view's own queue runs the task.
		statusView.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideStatus();
			}
		}, 2000);
	}
	
	/**
	 * Sets the message.
	 * @param message the warning message to display to the user.
	 */
	public void setMessage(CharSequence message) {
		statusView.setMessage(message);
	}
	
	/**
	 * Displays the status bar.
	 */
	public void showStatus() {
		statusView.show();
	}
	
	/**
	 * Displays the connection status view with a message.
	 *
	 * @param message the message to show to the user.
	 */
	public void showMessage(final String message)
	{
		// updateMessage already shows the bar on the UI handler; the extra post shows it again on
		// the view's queue.
		updateMessage(message, true);
		statusView.post(new Runnable() {
			@Override
			public void run() {
				showStatus();
			}
		});
	}
	
	/**
	 * Posting to the UI handler lets any thread call this.
	 */
	public final void updateMessage(final CharSequence message, final boolean show) {
				BaseApplication.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						setMessage(message);
						if (show) {
							showStatus();
						} else {
							hideStatus();
						}
					}
				});
	}
}
