/*
 * Builds the header row of a quote table from a request's columns, leaving out fields listed as
 * missing. It lays the header cells out in one of two ways: if the widest default width times the
 * cell count fits the space beside the header text, every cell is stretched to an equal width;
 * otherwise each cell gets its own default width and the table is flagged compressed. Per-column
 * default widths and stretch extras are kept in arrays for other code to read. setHeaderRow and
 * setListView must be called before populateColumns, which reads both without a null check. While
 * the linked list view is locked, layout is skipped and measuring keeps the previous size.
 */
package com.veldefen.ui.quotelist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AccountInfo;
import unnamed.BaseRequest;
import unnamed.ColorTheme;
import unnamed.DimenIds2;
import unnamed.QuoteCellView;

public class QuotesTableLayout extends TableLayout {
  public boolean suppressed;

  public QuotesListView listView;
  public TableRow headerRow;

  /**
   * Default width in px for each shown column, filled in stretched mode as well.
   */
  public int[] columnWidths;
  /**
   * Extra px each cell received beyond its default width when stretched; it stays 0 in compressed
   * mode.
   */
  public int[] columnExtras;
  public boolean compressed;
  public boolean populated = false;

  public QuotesTableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TableRow getHeaderRow() {
    return headerRow;
  }

  public QuoteCellView getCell(int index) {
    return (QuoteCellView) headerRow.getChildAt(index);
  }

  public int getCellCount() {
    return headerRow.getChildCount();
  }

  public boolean getCompressed() {
    return compressed;
  }

  public boolean getSuppressed() {
    return suppressed;
  }

  public void setHeaderRow(TableRow headerRow) {
    this.headerRow = headerRow;
  }

  public void setListView(QuotesListView listView) {
    this.listView = listView;
  }

  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  /**
   * Create and size all columns in header to match widths in non fixed rows.
   */
  public void populateColumns(BaseRequest req, Set<Integer> missingFields, AccountInfo accountInfo,
      ColorTheme theme) {
    // Clears both the table and the header row first; with no columns it returns with both empty
    // and populated left as it was.
    removeAllViews();
    headerRow.removeAllViews();

    int count = req.getColumnCount();

    if (count == 0) {
      return;
    }

    List<ColumnDTO> cols = new ArrayList<ColumnDTO>();
    int maxDefaultWidth = 0;

    // first we need to calculate the real cell count, which might be less than the total columns
    for (int i = 0; i < count; i++) {
      ColumnDTO col = req.getColumn(i);

      // First pass keeps only fields not in missingFields and tracks the largest default width, in
      // dp.
      if (!missingFields.contains(col.getApplicationFieldId())) {
        cols.add(col);
        maxDefaultWidth = Math.max(maxDefaultWidth, col.getDefaultWidth());
      }
    }
    int cellCount = cols.size();
    columnExtras = new int[cellCount];
    int maxDefaultWidthInPx = (int) (maxDefaultWidth * BaseApplication.density);
    // determining the screen width (without the header text) and calculating the column width
    int screenWidth = listView.getWidth() - listView.getHeaderText().getWidth();
    // List width 1080, header text 180, padding 10 and 4 cells give (900 - 40) / 4 = 215 px; zero
    // cells give 0 instead of dividing.
    int colWidthCached = cellCount == 0 ? 0
        : (screenWidth - listView.getQuoteAdapter().getCellPadding() * cellCount) / cellCount;

    columnWidths = new int[cellCount];
    // With a maximum default of 60dp at density 3 (180 px) and 4 cells, 720 < 900, so the cells
    // are stretched.
    boolean fitsScreenWidth = screenWidth > maxDefaultWidthInPx * cellCount;
    Context ctx = getContext();

    String packageName = ctx.getPackageName();

    // set compressed mode
    compressed = !fitsScreenWidth;
    // cache color, so we do not really depend on external theme vars
    int colTextColor =
        theme.getHeaderFontColorHex().length() > 0 ? theme.getHeaderFontColor() : theme
            .getNormalFontColor();

    for (int i = 0; i < cols.size(); i++) {
      ColumnDTO col = cols.get(i);

      // cols only holds fields that passed this same test, so every entry gets a cell and index i
      // lines up with both arrays.
      if (!missingFields.contains(col.getApplicationFieldId())) {
        TextView cellView = new QuoteCellView(getContext(), col);

        // use padding for aligning
        cellView.setPadding(0, 0,
        // spacing
            listView.getQuoteAdapter().getCellPadding(), 0);

        int defaultWidth = (int) (col.getDefaultWidth() * BaseApplication.density);

        if (fitsScreenWidth) {
          // A 180 px default stretched to 215 px records an extra of 35.
          columnExtras[i] = colWidthCached - defaultWidth;
          cellView.setWidth(colWidthCached);
        } else {
          cellView.setWidth(defaultWidth);
        }
        columnWidths[i] = defaultWidth;

        cellView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        cellView.setTextColor(colTextColor);
        if (BaseApplication.typefaceRegular != null) {
          cellView.setTypeface(BaseApplication.typefaceRegular);
        }
        cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources
            .getDimension(DimenIds2.header_text_size));

        // Looks up a string resource named "f" plus the provider field id; 0 means none exists, so
        // the column's own name is shown instead.
        int resourceId =
            ctx.getResources().getIdentifier("f" + col.getProviderFieldId(), "string", packageName);

        if (resourceId != 0) {
          cellView.setText(resourceId);
        } else {
          cellView.setText(col.getName());
        }

        // QuotesListView.updateHitAreas finds these cells by a Short key, so the tag type must
        // stay Short.
        cellView.setTag(Short.valueOf(col.getProviderFieldId()));
        headerRow.addView(cellView);
      }
    }

    // Reached only when the request has at least one column.
    populated = true;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    if (listView != null && listView.isLocked()) {
      // Children keep their previous positions while the list is locked.
      return;
    }

    super.onLayout(changed, l, t, r, b);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (listView != null && listView.isLocked()) {
      // onMeasure must set a measured size; reusing the last one keeps the table's size fixed
      // while locked.
      setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
