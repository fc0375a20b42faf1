/*
 * Shows each share target as a list row with its icon and label, both loaded through the package
 * manager each time a row is bound. Rows are inflated from layoutId, and a row the list hands back
 * is reused instead. The row layout must hold views with the ids android.R.id.icon and
 * android.R.id.text1, since getView casts and fills both.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The apps a picture or text can be shared with: one row each with the app's icon and label.
 */
public class ShareTargetAdapter extends ArrayAdapter<ResolveInfo> {

	public int layoutId;

	public ShareTargetAdapter(Context context, int layoutId, List<ResolveInfo> targets) {
		super(context, layoutId, targets);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows its earlier target, but both its icon and its label are
		// overwritten below, so nothing from that target remains.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		ResolveInfo target = getItem(position);
		PackageManager pm = getContext().getPackageManager();
		((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(target.loadIcon(pm));
		((TextView) row.findViewById(android.R.id.text1)).setText(target.loadLabel(pm));
		return row;
	}
}
