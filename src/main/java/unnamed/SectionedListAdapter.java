/*
 * List adapter that shows either a flat list of rows or results grouped by ColumnSorter. setRows
 * flattens PendingItems into one row list, inserting a header row for each non-empty group and a
 * more-results row when a group is unfinished. getView then binds each row by type: InstrumentInfo
 * rows through bindListItem and SymbolInfo rows through bindItem. Recycled row views keep a
 * ViewHolder in their tag, and styleRow resets background, clickability, padding and text colour
 * on every bind so header styling does not leak into reused views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectionedListAdapter extends BaseAdapter {

	public final Context context;

	public final List<ColumnSorter> groups;
	
	public final StyleSpan boldSpan;
	
	/**
	 * Padding is taken from the first inflated row in getView. These stay 0 until then and are
	 * reapplied on every bind.
	 */
	public int paddingLeft = 0;
	public int paddingRight = 0;
	public int paddingTop = 0;
	public int paddingBottom = 0;

	public final List<Object> rows;

	public SectionedListAdapter(Context context, List<ColumnSorter> groups) {
		this.context = context;
		this.groups = groups;
		this.rows = new ArrayList<>();
		this.boldSpan = new StyleSpan(Typeface.BOLD);
	}
	
	public final SpannableString makeBoldText(String text) {
		SpannableString str = new SpannableString(text);
		// Every string gets the same StyleSpan instance, covering its full length.
		str.setSpan(boldSpan, 0, text.length(), 0);
		return str;
	}

	public void clearRows() {
		
		rows.clear();
		notifyDataSetChanged();
	}
	
	public void setRows(List<?> pendingItems) {
		rows.clear();
		// Only the first element's type picks the mode, and the cast below assumes the whole list
		// is PendingItems.
		if (pendingItems.size() > 0 && pendingItems.get(0) instanceof PendingItems) {
			// group rows
			for (ColumnSorter searchDirectory : groups) {
				// Groups appear in the order of the groups list. Suppose A holds items a1 and a2
				// and B holds none: the rows become header A, a1, a2, and B gets no header and no
				// more row even if it is unfinished. Pending items whose owner matches no group
				// are left out.
				int rowsBeginIdx = rows.size();
				boolean moreResult = false;
				for (PendingItems pending : (List<PendingItems>)pendingItems) {
					if (searchDirectory.equals(pending.getOwner())) {
						rows.addAll(pending.visibleItems);
						if (!pending.finished) {
							moreResult = true;
						}
					}
				}
				
				// 只要有 item 被添加的, 组内就有 item;
				if (rowsBeginIdx != rows.size()) {
					// Inserted at the group's start index, so the header lands before its items.
					rows.add(rowsBeginIdx, new InstrumentInfo(true, searchDirectory));
					
					if (moreResult) {
						rows.add(new InstrumentInfo(searchDirectory));
					}
				}
			}
		} else {
			// simply list rows
			rows.addAll(pendingItems);
		}
		notifyDataSetChanged();
	}

	public final void styleRow(View convertView, ViewHolder viewHolder) {
		convertView.setBackgroundColor(Color.TRANSPARENT);
		convertView.setClickable(false);
		
		convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		int textColor = NavigationHelper.getSettingsHolder().getTextColor();
		viewHolder.headerView.setTextColor(textColor);
		viewHolder.contentView.setTextColor(textColor);
		viewHolder.detailView.setTextColor(textColor);
		viewHolder.messageView.setTextColor(textColor);
	}

	public final void bindItem(View convertView, ViewHolder viewHolder,
                          SymbolInfo r) {

		styleRow(convertView, viewHolder);

		// INVISIBLE hides these views while keeping their layout space.
		viewHolder.headerView.setVisibility(View.INVISIBLE);
		viewHolder.detailView.setVisibility(View.INVISIBLE);
		viewHolder.messageView.setVisibility(View.INVISIBLE);
		
		viewHolder.contentView.setVisibility(View.VISIBLE);
		viewHolder.contentView.setGravity(Gravity.LEFT);
		
		SpannableString spannableName = makeBoldText(r.getName());
		
		viewHolder.contentView.setText(spannableName);
	}
	
	public final void bindListItem(View convertView, ViewHolder viewHolder,
			InstrumentInfo r) {
		styleRow(convertView, viewHolder);
		viewHolder.contentView.setGravity(Gravity.RIGHT);

		
		if (r.isHeader || r.isMore) {
			if (r.isHeader) {
				styleHeader(convertView, viewHolder);
				
				viewHolder.contentView.setVisibility(View.GONE);
				viewHolder.detailView.setVisibility(View.GONE);
				viewHolder.messageView.setVisibility(View.GONE);
				
				viewHolder.headerView.setVisibility(View.VISIBLE);				
				viewHolder.headerView.setText(r.directory.getName());
			} else {
				viewHolder.headerView.setVisibility(View.INVISIBLE);
				viewHolder.detailView.setVisibility(View.INVISIBLE);
				viewHolder.contentView.setVisibility(View.INVISIBLE);
				
				viewHolder.messageView.setVisibility(View.VISIBLE);
				viewHolder.messageView.setText(context.getString(ResourceIds.more_results));
				
				convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		} else {
			viewHolder.headerView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setVisibility(View.VISIBLE);
			viewHolder.detailView.setVisibility(View.VISIBLE);
			
			viewHolder.messageView.setVisibility(View.INVISIBLE);
			
			final String groupName = r.title;

			// A row with noValue shows empty content, which overwrites any value left on a
			// recycled view.
			if (r.noValue) {
				viewHolder.contentView.setText("");
			} else {
				
				SpannableString spannableName = makeBoldText(r.value);
				viewHolder.contentView.setText(spannableName);
			}			
		
			// Count picks the header text. A count of 5 gives the title plus the count_format
			// string for 5, a count of 0 gives the title with the zero-count label in parentheses,
			// and -1 gives the title alone.
			if (r.count != 0 && r.count != -1) {
				viewHolder.headerView.setText(groupName + " " + context.getString(ResourceIds.count_format, r.count));
			} else {
				if (r.count == 0) {
					viewHolder.headerView.setText(groupName + " (" + context.getString(ResourceIds.zero_count_label) + ")");
				} else if (r.count == -1) {
					viewHolder.headerView.setText(groupName);
				}
			}
			
			String detailText;
			// With label L and description Desc, the detail reads L - Desc. A single-space label,
			// or a description that already contains the label, shows the description alone.
			if (r.label.equals(" ") || r.description.contains(r.label)) {
				detailText = r.description;
			} else {
				detailText = r.label + " - " + r.description;
			}
			SpannableString spannableDetail = makeBoldText(detailText);
			viewHolder.detailView.setText(spannableDetail);
		}

	}

	public final void styleHeader(View view, ViewHolder viewHolder) {
		// Header styling sets a fixed background, makes the row clickable and turns the header
		// text white. styleRow reverts all three on the next bind.
		view.setBackgroundColor(Color.parseColor("#555555"));
		view.setClickable(true);
		
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		viewHolder.headerView.setTextColor(Color.WHITE);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated only when no view is recycled, so the padding read here is the layout's
			// own, before any bind changes it.
			view = View.inflate(context, LayoutIds3.list_row, null);
			viewHolder = new ViewHolder(view);
			paddingLeft = view.getPaddingLeft();
			paddingRight = view.getPaddingRight();
			paddingTop = view.getPaddingTop();
			paddingBottom = view.getPaddingBottom();
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Object row = rows.get(position);

		// Rows of other types are returned without binding.
		if (row instanceof InstrumentInfo) {
			bindListItem(view, viewHolder, (InstrumentInfo) row);
		} else if (row instanceof SymbolInfo) {
			bindItem(view, viewHolder, (SymbolInfo) row);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public static class ViewHolder {
		public final TextView headerView;
		public final TextView contentView;
		public final TextView detailView;
		public final TextView messageView;

		public ViewHolder(View root) {
			this.headerView = (TextView) root.findViewById(ViewIds.header_text);
			this.contentView = (TextView) root.findViewById(ViewIds.content_text);
			this.detailView = (TextView) root.findViewById(ViewIds.detail_text);
			this.messageView = (TextView) root.findViewById(ViewIds.message_text);
		}
	}
}
