/*
 * Base holder pairing a fixed Context with a title that starts empty and a view, resolving string
 * resources through that context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class ContextViewHolder {
	public String title = "";
	public final Context context;
	public View view;
	
	
	public ContextViewHolder(Context context) {
		this.context = context;
	}
	
	public final String getString(int resId) {
		return context.getString(resId);
	}

}
