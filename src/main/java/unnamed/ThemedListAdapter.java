package unnamed;

import android.content.Context;

/**
 * A BaseRecyclerAdapter whose rows are drawn in the colours of a ColorTheme.
 */
public abstract class ThemedListAdapter<T> extends BaseRecyclerAdapter<T> {
	public final Context context;
	public final ColorTheme colorTheme;

	public ThemedListAdapter(Context context, ColorTheme colorTheme) {
		this.context = context;
		this.colorTheme = colorTheme;
	}
}
