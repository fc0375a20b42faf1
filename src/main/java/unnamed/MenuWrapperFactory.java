/*
 * Wraps support-library menu objects in platform Menu, SubMenu and MenuItem types, creating a new
 * wrapper on each call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuWrapperFactory {
	
	public static Menu createMenu(Context context, SupportMenu data) {
		return new MenuWrapper(context, data);
	}
	
	public static SubMenu createSubMenu(Context context, SupportSubMenu data) {
		return new SubMenuWrapper(context, data);
	}
	
	public static MenuItem createMenuItem(Context context, SupportMenuItem data) {
		MenuItem item = null;
		// Devices at API level 16 or above get MenuItemWrapperApi16; older ones get
		// MenuItemWrapper.
		if (Build.VERSION.SDK_INT >= 16) {
			item = new MenuItemWrapperApi16(context, data);
		} else {
			item = new MenuItemWrapper(context, data);
		}
		return item;
	}
	
}
