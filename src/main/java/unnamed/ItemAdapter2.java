/*
 * List adapter that draws each RowItem as a title followed by one right-aligned text cell per
 * value. It reuses row views through a ViewHolder kept in the view's tag and paints every row with
 * the configured icon color.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public class ItemAdapter2 extends ListBaseAdapter<RowItem>
{
	public ItemAdapter2(Context context)
	{
		super(context);
	}

	@Override
	public void applyRowBackground(int position, View row)
	{
		if (row == null)
		{
			return;
		}
		row.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
	}


	public View getView(int currentRow, View currentView, ViewGroup parent)
	{
		ViewHolder varHolder;
		// A new row is inflated only when none is recycled, and the holder saves later
		// findViewById calls.
		if (currentView == null)
		{
			currentView = View.inflate(getContext(), LayoutIds.tableRow, null);
			varHolder = new ViewHolder();
			
			varHolder.title = (TextView) currentView.findViewById(DrawableIds.tableRowTitle);
			varHolder.title.setTypeface(Typeface.DEFAULT);
			
			varHolder.container = (LinearLayout) currentView.findViewById(DrawableIds.tableRowValues);
			styleText(varHolder.title);
			
			currentView.setTag(varHolder);
		}
		else
		{
			varHolder = (ViewHolder) currentView.getTag();
		}
		
		RowItem varListItem = getItem(currentRow);
		
		if (varListItem != null)
		{
			varHolder.title.setText(varListItem.getTitle());
			// A recycled row still holds the previous item's cells, so they are removed before the
			// new ones are added.
			varHolder.container.removeAllViews();

			LinkedList<String> varItem = varListItem.getValues();
			for (int i = 0; i < varItem.size(); i++)
			{
				TextView varParent = new TextView(this.context);
				// Width 0 with weight 1 gives each value an equal share of the row, so three
				// values take a third each.
				varParent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

				if (varItem.get(i) != null)
				{
					varParent.setText(varItem.get(i));
				}
				else
				{
					// A null value shows as "-" so its column is not left empty.
					varParent.setText("-");
				}

				varParent.setGravity(Gravity.RIGHT);
				styleText(varParent);
				varHolder.container.addView(varParent);
			}
		}
		applyRowBackground(currentRow, currentView);
		return currentView;
	}
	
	public static class ViewHolder
	{
		public TextView title;
		public LinearLayout container;
	}
}
