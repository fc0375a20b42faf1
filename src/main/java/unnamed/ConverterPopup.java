/*
 * A menu popup that lays out the items of the first item group as a grid. The grid views are built
 * once, on the first show that finds a non-empty first group. The column count comes either from
 * the number of added groups or from measuring the items against the screen. A last row that is
 * only partly filled is padded with blank items, and the divider on the final cell is hidden.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ConverterPopup extends MenuPopupWindow
{
	/**
	 * Groups are keyed by id; keyAt(0) is the smallest key, so only the group with the lowest id
	 * is displayed.
	 */
	public SparseArray<ArrayList<MenuItem2>> itemGroups = new SparseArray<ArrayList<MenuItem2>>();
	public boolean initialized = false;
	/**
	 * Set by addItemGroup; once true, computeColumnCount skips measuring and returns the group
	 * count.
	 */
	public boolean hasItems = false;

	public ConverterPopup(final Context context, final View anchorView)
	{
		super(context, anchorView, LayoutIds2.menuPopup);
		BaseApplication.restoreLocale();
	}

	@Override
	public void show(final boolean animate)
	{
		this.showIfNonEmpty(animate, true);
	}

	public void addItemGroup(final ArrayList<MenuItem2> items, final int id)
	{
		this.itemGroups.append(id, items);
		this.hasItems = true;
	}

	public void populateItems()
	{
		this.setItems(this.itemGroups.get(this.itemGroups.keyAt(0)));
		final ArrayList<MenuItem2> itemList = this.itemGroups.get(this.itemGroups.keyAt(0));
		// idStep holds the column count that the padding and column arithmetic below use.
		this.idStep = this.computeColumnCount(itemList);
		final int remainder = itemList.size() % this.idStep;
		// pad the last row with empty entries
		if (remainder != 0 && itemList.size() > this.idStep)
		{
			final int numberToInsert = this.idStep - remainder;
			for (int i = 0; i < numberToInsert; i++)
			{
				itemList.add(new MenuItem2(""));
			}
		}
		for (int itemCount = itemList.size(), i = 0; i < itemCount; i++)
		{
			// Passes 0 for the first cell of each row and the item index for every other cell.
			final int column = i % this.idStep == 0 ? 0 : i + 1 - 1;
			final View view = this.createItemView(itemList.get(i), this.itemContainer, this.getPopupWidth(), i + 1,
													  column);
			this.itemContainer.addView(view);
			if (i == itemCount - 1)
			{
				view.findViewById(ResIds.itemDivider).setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showWithoutAnimation()
	{
		this.show(false);
	}

	public final void showIfNonEmpty(final boolean animate, final boolean dismissOnClick)
	{
		// Does nothing when the first group is missing or empty, so an empty popup is never shown.
		if (this.itemGroups.get(this.itemGroups.keyAt(0)) == null
			|| this.itemGroups.get(this.itemGroups.keyAt(0)).size() == 0)
		{
			return;
		}
		// Views are added only once; later shows, including refresh, reuse them even if the groups
		// have changed.
		if (!this.initialized)
		{
			this.populateItems();
			this.initialized = true;
		}
		this.setAnimationStyle(0);
		super.show(animate);
	}

	public void refresh()
	{
		this.showIfNonEmpty(false, false);
	}

	/**
	 * In the measuring path, maxW is the number of cells that fit across the screen and maxH the
	 * number of rows that fit below the anchor after 45dp and 10dp margins. Example: 12 items,
	 * maxW 5, maxH 4. At 2 and 3 columns the rows are not under 4; at 4 columns 12/4 = 3 < 4, ncol
	 * = 5/4 = 1, and 4 <= 5, so it returns 4. The result never exceeds 10.
	 */
	public final int computeColumnCount(final ArrayList<MenuItem2> entries)
	{
		int columnCount = 2;
		if (this.hasItems)
		{
			return this.itemGroups.size();
		}
		final int itemCount = entries.size();
		final int[] cellSize = new int[2];
		this.measureContent(entries, cellSize);
		final WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		final int screenW = manager.getDefaultDisplay().getWidth();
		final int screenH = manager.getDefaultDisplay().getHeight();
		final float density = BaseApplication.density;
		final int maxW = screenW / cellSize[0];
		final int maxH = (screenH - (int) (45 * density) - (int) (10 * density) - this.anchorView.getBottom()) / cellSize[1];
		do
		{
			if (itemCount / columnCount < maxH || itemCount == columnCount)
			{
				final int ncol = maxW / columnCount;
				if (ncol > 2)
				{
					if (itemCount / ncol < 6)
					{
						columnCount++;
					}
					else
					{
						columnCount = ncol;
					}
				}
				if (columnCount <= maxW)
				{
					return columnCount;
				}
			}
			if (columnCount > maxW)
			{
				// Once the count is wider than the screen, the previous count is used.
				return columnCount - 1;
			}
		} while (++columnCount != 10);
		return 10;
	}

	public static interface ItemSource
	{
		public List<MenuItem2> getItems();
	}

}
