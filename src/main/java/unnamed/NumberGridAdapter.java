/*
 * A RecyclerView adapter that shows a list of integers as centered bold text cells, 55dp wide.
 * Each cell sits in a FrameLayout with 1dp of padding above and below, and the holder finds the
 * label again as the frame's first child.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class NumberGridAdapter extends RecyclerView.Adapter<NumberGridAdapter.CellHolder>
{
	public List<Integer> values = new ArrayList<Integer>();
	/**
	 * Computed from the density at construction; the same width is used for header and row cells.
	 */
	public int cellWidth = (int) (55 * BaseApplication.density);

	@Override
	public CellHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Rows use the row height from TimeAndSalesAdapter; header cells, which this adapter never
		// creates itself, use the header height.
		final TextView cell = createCell(parent.getContext(), false);
		final FrameLayout frame = new FrameLayout(parent.getContext());
		cell.getLayoutParams();
		frame.addView(cell);
		final float heightSpacing = 1 * BaseApplication.density;
		frame.setPadding(0, (int) heightSpacing, 0, (int) heightSpacing);
		return new CellHolder(frame);
	}

	@Override
	public void onBindViewHolder(final CellHolder holder, final int position)
	{
		holder.label.setText(String.valueOf(this.values.get(position)));
	}

	@Override
	public int getItemCount()
	{
		return this.values.size();
	}

	public TextView createCell(final Context context, final boolean header)
	{
		final TextView label = new TextView(context);
		ThemeHelper.applyThemeBoldText(label);
		label.setGravity(Gravity.CENTER);
		if (header)
		{
			label.setLayoutParams(new ViewGroup.LayoutParams(this.cellWidth, TimeAndSalesAdapter.headerHeight));
		}
		else
		{
			label.setLayoutParams(new ViewGroup.LayoutParams(this.cellWidth, TimeAndSalesAdapter.rowHeight));
		}
		return label;
	}

	/**
	 * Only the list reference is replaced; nothing here tells the RecyclerView that the data
	 * changed.
	 */
	public void setValues(final List<Integer> values)
	{
		this.values = values;
	}

	public static class CellHolder extends RecyclerView.ViewHolder
	{
		public TextView label;

		public CellHolder(final FrameLayout view)
		{
			super(view);
			// Depends on onCreateViewHolder adding the TextView as the frame's only child.
			this.label = (TextView) view.getChildAt(0);
		}
	}

}
