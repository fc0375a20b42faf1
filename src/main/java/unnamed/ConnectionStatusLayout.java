/*
 * Stacks caller-supplied views in a RelativeLayout: the header at a fixed 48dp height, a 1dp
 * themed divider below it, the content filling the space below the divider, and a
 * ConnectionStatusView anchored under the header. The status view is added last, so it is drawn
 * over the divider and the top of the content rather than pushing them down. A
 * ConnectionStatusPresenter wraps that view, and both public message methods go through it.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldefen.ui.views.connection.ConnectionStatusView;

/**
 * Layout with a header, a divider below it, the content below the divider and a
 * connection status view placed right under the header.
 */
public class ConnectionStatusLayout extends RelativeLayout {

	public RelativeLayout header;
	public View divider;
	public ConnectionStatusView statusView;
	public ConnectionStatusPresenter statusController;
	public View content;

	public ConnectionStatusLayout(Context ctx, RelativeLayout header,
			View content, ColorTheme theme, AlertSource alertSource) {
		super(ctx);
		this.header = header;
		this.content = content;
		
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// applyDimension converts dp to pixels by screen density, e.g. 48dp at density 2.0 gives
		// 96 px; the int cast drops any fraction.
		int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		addView(this.header, headerParams);

		divider = new View(ctx);
		// The divider needs its own id because the content is placed BELOW it.
		divider.setId(alertSource.nextId());
		divider.setBackgroundDrawable(DrawableUtils.getDividerDrawable(false));
		int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
		// The header must already carry a view id, since both the divider and the status view are
		// positioned by it.
		dividerParams.addRule(RelativeLayout.BELOW, this.header.getId());
		addView(divider, dividerParams);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, divider.getId());
		addView(content, contentParams);

		statusView = new ConnectionStatusView(ctx);
		statusView.setId(alertSource.nextId());
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		iconParams.addRule(RelativeLayout.BELOW, this.header.getId());
		addView(statusView, iconParams);

		statusController = new ConnectionStatusPresenter(statusView);
		divider.setBackgroundColor(theme.getSeparatorColor());
		this.content.setBackgroundColor(theme.getBackgroundColor());
	}

	/**
	 * Shows the given message and then hides the status with a delay.
	 */
	public void showMessage(String newMsg) {
		statusController.showMessage(newMsg);
		statusController.hideStatusDelayed();
	}

	/**
	 * Shows the given message without hiding the status afterwards;
	 * use showMessage(String) for that instead.
	 */
	public void updateStatus(String newMsg) {
		statusController.showMessage(newMsg);
	}

	public RelativeLayout getHeader() {
		return header;
	}
}
