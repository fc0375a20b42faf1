/*
 * Builds a scrollable settings form for one chart Line and writes each edit straight back into
 * that Line's public fields. createContent stacks rows in a RelativeLayout and threads an integer
 * view-id counter through the add* methods, so each new label sits below the previous row's
 * control. Which rows appear depends on whether an updater is present and, for LineFibonacci
 * lines, on typeFibo. Most control listeners change the line (color, type, cell values, flags) and
 * then call requestRefresh, which asks the ChartView draw thread to redraw only when an updater
 * was supplied. Fibonacci cells live in a LinearLayout whose child order mirrors the indexes of
 * the line's cells and cellsActive lists.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.CheckableImageView;
import com.veldefen.ui.views.HoloButton;
import com.veldefen.ui.views.HoloEditText;
import com.veldefen.ui.views.HoloSpinner;
import com.veldefen.ui.views.RoundedRectView;

import java.util.ArrayList;
import java.util.Vector;

import org.achartengine.model.Line;
import org.achartengine.model.LineFibonacci;

public class ChartLineStyler {
	
	/**
	 * Selector values passed as colorKind to addLineColorRow: 0 edits line.color and 1 edits the
	 * Fibonacci cellsColor.
	 */
	public static int lineColorId = 0;
	public static int cellsColorId = 1;
	public Line line;
	/**
	 * May be null. Then refresh does nothing, the form shows the line section, and cell text is
	 * stored on each keystroke instead of on focus change.
	 */
	public ChartView updater;
	public Context context;
	public Vector<TextView> labels = new Vector<TextView>();
	
	/**
	 * Stores the line and updater references that every listener later writes through and
	 * refreshes against.
	 */
	public ChartLineStyler(Context context, Line line, ChartView updater) {
		this.context = context;
		this.line = line;
		this.updater = updater;
	}
	
	/**
	 * Static route the anonymous listeners use, passing the enclosing instance explicitly; it only
	 * forwards to refresh with the given updater.
	 */
	public static void requestRefresh(ChartLineStyler thiz, ChartView updater) {
		thiz.refresh(updater);
	}
	
	public static int getCellsColorId() {
		return cellsColorId;
	}


	public static int getLineColorId() {
		return lineColorId;
	}

	
	/**
	 * Adds a label and color swatch row. The label takes id idCounter and is placed below
	 * idCounter-1, so callers pass the previous row's last id plus one. The 32dp swatch gets
	 * idCounter+1, which is returned. When colorKind is cellsColorId the line must be a
	 * LineFibonacci, or the cast throws. At density 1.5 the swatch is 48px square.
	 */
	public int addLineColorRow(final Context context, RelativeLayout layout, int idCounter, final int colorKind) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins are given in dp and scaled by screen density, e.g. 5 * 2.0 = 10 px; the int cast
		// truncates fractions.
		layoutParams.topMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setText(StringRes.colorLabel);
		label.setId(idCounter);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		
		layout.addView(label);
		
		final RoundedRectView colorView = new RoundedRectView(context);
		layoutParams = new LayoutParams(
			(int) (32 * BaseApplication.density), (int) (32 * BaseApplication.density)
		);
		layoutParams.bottomMargin = (int) (3 * BaseApplication.density);
		layoutParams.topMargin = (int) (3 * BaseApplication.density);
		layoutParams.rightMargin = (int) (5 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, idCounter);
		colorView.setLayoutParams(layoutParams);
		// A colorKind matching neither selector leaves the swatch at its default color.
		if (colorKind == lineColorId)
			colorView.setColor(line.color);
		else if (colorKind == cellsColorId)
			colorView.setColor(((LineFibonacci) line).cellsColor);
		colorView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int colorToPick;
				// The color kind is re-read on each click, so the picker opens on the line's
				// current value even after earlier picks.
				if (colorKind == getCellsColorId())
					colorToPick = ((LineFibonacci) line).cellsColor;
				else 
					colorToPick = line.color;
				
				ColorPickerDialog colorPicker = new ColorPickerDialog(context, colorToPick, new ColorPickerDialog.ColorPickedListener() {
			
					public void onCancel(ColorPickerDialog dialog) {}
					
					// Updates the swatch first, then the model, then requests a redraw. Cancelling
					// leaves everything unchanged.
					public void onColorPicked(ColorPickerDialog dialog, int color) {
						colorView.setColor(color);
						if (colorKind == getLineColorId())
							line.color = color;
						else if (colorKind == getCellsColorId()) {
							((LineFibonacci) line).cellsColor = color;
						}
	
						requestRefresh(ChartLineStyler.this, updater);
					}
				});
				colorPicker.showPicker();
			}
		});
		colorView.setId(++idCounter);
		layout.addView(colorView);
		
		return idCounter;
	}
	/**
	 * Adds the expand-left toggle row with the same id scheme as addLineColorRow: label at
	 * idCounter, toggle at idCounter+1, which is returned. Requires a LineFibonacci line.
	 */
	public int addExpandLeftRow(final Context context, RelativeLayout layout, int idCounter) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		// For typeFibo 9 or 6 the label reads as a plain expand option, since createContent adds
		// no expand-right row for those types and this toggle stands alone.
		if (((LineFibonacci) line).typeFibo == 9 || ((LineFibonacci) line).typeFibo == 6) {
			label.setText(StringRes.expand);
		} else
			label.setText(StringRes.expandLeft);
		label.setId(idCounter);
		
		layout.addView(label);
		
		final CheckableImageView toggleView = new CheckableImageView(context);
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, idCounter);
		toggleView.setImageResource(DrawableIds2.checkbox);
		toggleView.setLayoutParams(layoutParams);
		toggleView.setChecked(((LineFibonacci) line).expandFiboLeft);
		
		toggleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toggle flips its own state and the model flag is then copied from it, so the
				// view and the field stay equal.
				toggleView.toggle();
				((LineFibonacci) line).expandFiboLeft = toggleView.isChecked();
				
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		toggleView.setId(++idCounter);
		layout.addView(toggleView);
		
		return idCounter;
	}
	/**
	 * Same layout and id scheme as addExpandLeftRow, bound to expandFiboRight.
	 */
	public int addExpandRightRow(final Context context, RelativeLayout layout, int idCounter) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setText(StringRes.expandRight);
		label.setId(idCounter);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		
		layout.addView(label);
		
		final CheckableImageView toggleView = new CheckableImageView(context);
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, idCounter);
		toggleView.setImageResource(DrawableIds2.checkbox);
		toggleView.setLayoutParams(layoutParams);
		toggleView.setChecked(((LineFibonacci) line).expandFiboRight);
		
		toggleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toggleView.toggle();
				((LineFibonacci) line).expandFiboRight = toggleView.isChecked();
				
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		toggleView.setId(++idCounter);
		layout.addView(toggleView);
		
		return idCounter;
	}
	/**
	 * Adds one editor row per existing cell and passes each list index, so rows are created in
	 * list order. Handlers later rely on that order to map a row's position to a list index. Rows
	 * go into the LinearLayout, not the id-chained RelativeLayout, so prevId is returned
	 * unchanged. A null or empty list adds nothing.
	 */
	public final int addCells(final Context context, LinearLayout layout, int prevId) {
		
		int idCounter = prevId;
		ArrayList<Double> cells = ((LineFibonacci) line).cells;
		if (cells != null) {
			if (cells.size() != 0) { 
				for (int i = 0; i < cells.size(); i++) 
					addCellRow(context, layout, i);
			}
		}
		
		return idCounter;
	}
	/**
	 * Unlike the row methods, this computes its own id. The label takes prevId+1 and sits below
	 * prevId; the type spinner takes prevId+2 and that id is returned. For example, prevId 4 gives
	 * label 5 and spinner 6.
	 */
	public final int addHeader(final Context context, RelativeLayout layout, int prevId, String title) {
		
		int idCounter = prevId + 1;
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setText(title);
		label.setId(idCounter);
		layout.addView(label);
		
		HoloSpinner spinnerType = createTypeSpinner(context, ++idCounter);
		layout.addView(spinnerType);
		
		return idCounter;
	}
	/**
	 * Places a section title below prevId and gives it prevId+1, which is returned. The caller
	 * therefore passes the last used id directly, not id plus one.
	 */
	public final int addLabel(final Context context, RelativeLayout layout, int prevId, String title) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.BELOW, prevId);
		label.setLayoutParams(layoutParams);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		label.setText(title);
		label.setId(++prevId);
		layout.addView(label);
		
		return prevId;
	}
	/**
	 * The button sits below prevId, takes prevId+1 and returns it. Each click appends a new
	 * zero-valued cell row to layoutCells and redraws.
	 */
	public final int addAddCellButton(RelativeLayout layout, final LinearLayout layoutCells, int prevId) {
		
		Button buttonAddCell = new HoloButton(context);
		if (BaseApplication.typefaceRegular != null) 
			buttonAddCell.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, prevId);
		buttonAddCell.setLayoutParams(layoutParams);
		buttonAddCell.setText(StringRes.addCell);
		buttonAddCell.setId(++prevId);
		buttonAddCell.setBackgroundResource(DrawableIds2.buttonBackground);
		buttonAddCell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addCellRow(context, layoutCells, -1);
				
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		layout.addView(buttonAddCell);
		
		return prevId;
	}
	/**
	 * Builds one cell row made of a delete button, a number editor and an active checkbox.
	 * cellIndex is an existing list index, or -1 to append a new cell with value 0.0 and inactive
	 * state to both lists. The ids 1, 2 and 3 only need to be unique within this row's own
	 * RelativeLayout, where the editor is laid out between the delete button and the checkbox.
	 */
	public void addCellRow(Context context, final LinearLayout cellsLayout, int cellIndex) {
		
		final RelativeLayout row = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams;
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(layoutParams);
		
		ImageView buttonDelete = new ImageView(context);
		buttonDelete.setId(1);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonDelete.setLayoutParams(layoutParams);
		buttonDelete.setBackgroundResource(DrawableIds2.deleteButton);
		buttonDelete.setScaleType(ScaleType.CENTER_INSIDE);
		buttonDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// The row's index is looked up by identity at click time rather than captured,
				// because deleting earlier rows shifts positions. For example, after row 0 of
				// three is removed, the old row 2 is found at 1, which matches its shifted list
				// index.
				int rowToDelete = -1;
				for (int i = 0, count = cellsLayout.getChildCount(); i < count; i++) {
					if (cellsLayout.getChildAt(i) == row) {
						rowToDelete = i;
						break;
					}
				}
				
				// A row no longer in the layout is ignored, so a late click cannot remove a list
				// entry.
				if (rowToDelete == -1)
					return;
				
				// The view and both list entries are removed at the same index, which keeps the
				// child order aligned with the cells and cellsActive lists.
				cellsLayout.removeView(row);
				((LineFibonacci) line).cells.remove(rowToDelete);
				((LineFibonacci) line).cellsActive.remove(rowToDelete);

				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		row.addView(buttonDelete);
		
		EditText heightEdit;
		// The child count is read before this row is added, so it equals the index this row will
		// occupy; while addCells fills an empty layout in order, it equals cellIndex.
		int nextId = cellsLayout.getChildCount();
		String value;
		if (cellIndex == -1) {
			// Both lists grow together, so the new row, appended last, lines up with the new last
			// index.
			Double initCell = 0.0;
			((LineFibonacci) line).cells.add(initCell);
			((LineFibonacci) line).cellsActive.add(false);
			value = "0.0";
		} else {
			Double cell = ((LineFibonacci) line).cells.get(nextId);
			if (cell == null) {
				value = "";
			} else {
				value = String.valueOf(cell);
			}
		}

		
		// The editor seeds its own text from cellIndex, and the value computed above is then set
		// over it. A null cell shows as empty text.
		heightEdit = createCellEditor(context, cellIndex);
		if (BaseApplication.typefaceRegular != null) 
			heightEdit.setTypeface(BaseApplication.typefaceRegular);
		heightEdit.setText(String.valueOf(value));
		heightEdit.setId(2);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 3);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		heightEdit.setLayoutParams(layoutParams);
		
		row.addView(heightEdit);
		
		// Without an updater, each keystroke is parsed and stored with no redraw. With one, the
		// value is stored and the chart redrawn when focus changes, in either direction.
		if (updater == null) {
			heightEdit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				public void afterTextChanged(Editable s) {
					try {
						int rowToDelete = -1;
						for (int i = 0, chcount = cellsLayout.getChildCount(); i < chcount; i++) {
							if (cellsLayout.getChildAt(i) == row) {
								rowToDelete = i;
								break;
							}
						}
						
						if (rowToDelete == -1)
							return;
						
						// Text that does not parse as a double, such as an empty field or a lone
						// minus sign, throws and is swallowed, leaving the stored cell at its last
						// valid value.
						String newValue = s.toString();
						double dvalue = Double.parseDouble(newValue);
						((LineFibonacci) line).cells.set(rowToDelete, dvalue);
					}
					catch (Exception e) {
					}
				}
			});
		} else {
			heightEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						int rowToDelete = -1;
						for (int i = 0, chcount = cellsLayout.getChildCount(); i < chcount; i++) {
							if (cellsLayout.getChildAt(i) == row) {
								rowToDelete = i;
								break;
							}
						}
						
						if (rowToDelete == -1)
							return;
						
						// v is the editor itself, since this listener is attached to it.
						String newValue = ((EditText) v).getText().toString();
						double dvalue = Double.parseDouble(newValue);
						((LineFibonacci) line).cells.set(rowToDelete, dvalue);

						requestRefresh(ChartLineStyler.this, updater);
					}
					catch (Exception e) {
					}
				}
			});
		}
		
		// Per-cell active flag, stored in cellsActive at the row's current position.
		final CheckableImageView activeToggle = new CheckableImageView(context);
		activeToggle.setId(3);
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		activeToggle.setImageResource(DrawableIds2.checkbox);
		activeToggle.setLayoutParams(layoutParams);
		// A new row starts unchecked to match the false just appended to cellsActive.
		if (cellIndex == -1) 
			activeToggle.setChecked(false);
		else
			activeToggle.setChecked(((LineFibonacci) line).cellsActive.get(cellIndex));
		
		activeToggle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toggle flips before the index lookup, so a row that is no longer attached
				// still flips visually but writes nothing.
				activeToggle.toggle();
				
				int rowToDelete = -1;
				for (int i = 0, count = cellsLayout.getChildCount(); i < count; i++) {
					if (cellsLayout.getChildAt(i) == row) {
						rowToDelete = i;
						break;
					}
				}
				
				if (rowToDelete == -1)
					return;
				
				((LineFibonacci) line).cellsActive.set(rowToDelete, activeToggle.isChecked());
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		
		row.addView(activeToggle);
		cellsLayout.addView(row);
	}
	/**
	 * Show-percents toggle, using the same id scheme as the other toggle rows and bound to
	 * showPercents.
	 */
	public int addShowPercentsRow(final Context context, RelativeLayout layout, int idCounter) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setText(StringRes.showPercents);
		label.setId(idCounter);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		
		layout.addView(label);
		
		final CheckableImageView toggleView = new CheckableImageView(context);
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, idCounter);
		toggleView.setImageResource(DrawableIds2.checkbox);
		toggleView.setLayoutParams(layoutParams);
		toggleView.setChecked(((LineFibonacci) line).showPercents);
		
		toggleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toggleView.toggle();
				((LineFibonacci) line).showPercents = toggleView.isChecked();
				
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		toggleView.setId(++idCounter);
		layout.addView(toggleView);
		
		return idCounter;
	}
	/**
	 * Show-values toggle bound to showValues; createContent skips it for typeFibo 9.
	 */
	public int addShowValuesRow(final Context context, RelativeLayout layout, int idCounter) {
		
		TextView label = new TextView(context);
		if (BaseApplication.typefaceRegular != null) 
			label.setTypeface(BaseApplication.typefaceRegular);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (5 * BaseApplication.density);
		layoutParams.leftMargin = (int) (2 * BaseApplication.density);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, idCounter-1);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setLayoutParams(layoutParams);
		label.setText(StringRes.showValues);
		label.setId(idCounter);
		label.setTextColor(NavigationHelper.getInstance().getTextColor());
		
		layout.addView(label);
		
		final CheckableImageView toggleView = new CheckableImageView(context);
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, idCounter);
		toggleView.setImageResource(DrawableIds2.checkbox);
		toggleView.setLayoutParams(layoutParams);
		toggleView.setChecked(((LineFibonacci) line).showValues);
		
		toggleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toggleView.toggle();
				((LineFibonacci) line).showValues = toggleView.isChecked();
				
				requestRefresh(ChartLineStyler.this, updater);
			}
		});
		toggleView.setId(++idCounter);
		layout.addView(toggleView);
		
		return idCounter;
	}
	/**
	 * Builds a fresh form on every call, with ids starting at 1. For a plain line without an
	 * updater the chain is section label 2, color label 3 and swatch 4, type header 5 and spinner
	 * 6. For a LineFibonacci, the cells section comes next, then the cell container, the add
	 * button, the cells color row and the option toggles, each placed below the previous id.
	 */
	public ScrollView createContent() {
		
		labels.clear();
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
		
		RelativeLayout layout = new RelativeLayout(context);
		scrollView.addView(layout);
		
		int idCounter = 1;
		LineFibonacci fibo = null;
		// fibo stays null for plain lines, which skips every Fibonacci-only section below.
		if (line instanceof LineFibonacci) 
			fibo = (LineFibonacci) line;			
		
		// Fibonacci type 10 has no line section, cells or expand options
		if (updater == null && (fibo == null || fibo.typeFibo != 10)) {
			idCounter = addLabel(
				context, layout, 
				idCounter, BaseApplication.resources.getString(StringRes.lineSection)
			);
			// idCounter + 1 because addLineColorRow puts its label below idCounter-1, which is the
			// section label just added.
			idCounter = addLineColorRow(context, layout, idCounter + 1, lineColorId);
			idCounter = addHeader(
				context, layout, idCounter, BaseApplication.resources.getString(StringRes.lineTypeLabel)
			);
		}
		
		if (fibo != null) {
			idCounter = addLabel(
				context, layout, 
				idCounter, BaseApplication.resources.getString(StringRes.cellsSection)
			);
			
			final LinearLayout layoutCells = new LinearLayout(context);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The cell container is anchored below the cells section label and takes the next id,
			// so the rows that follow stack below it.
			layoutParams.addRule(RelativeLayout.BELOW, idCounter);
			layoutCells.setLayoutParams(layoutParams);
			layoutCells.setOrientation(LinearLayout.VERTICAL);
			layoutCells.setId(++idCounter);
			layout.addView(layoutCells);
			
			// typeFibo 10 gets only the cells color row: no cell editors, no add button and no
			// toggles.
			if (fibo.typeFibo != 10) {
				idCounter = addCells(context, layoutCells, idCounter);
				idCounter = addAddCellButton(layout, layoutCells, idCounter);
			}
			idCounter = addLineColorRow(context, layout, idCounter + 1, cellsColorId);
			if (fibo.typeFibo != 10) {
				idCounter = addExpandLeftRow(context, layout, idCounter + 1);
				// Types 9 and 6 have no expand-right row, and type 9 also has no show-values row.
				if (fibo.typeFibo != 9 && fibo.typeFibo != 6) {
					idCounter = addExpandRightRow(context, layout, idCounter + 1);
				}
				if (fibo.typeFibo != 9) {
					idCounter = addShowValuesRow(context, layout, idCounter + 1);
				}
				idCounter = addShowPercentsRow(context, layout, idCounter + 1);
			}
		}
		
		return scrollView;
	}
	
	/**
	 * Creates the line-type spinner with three options mapped by position to line.type values 3, 4
	 * and 11. Tapping the spinner opens an OptionsDialog that lists the same adapter. Choosing an
	 * entry dismisses the dialog and sets the spinner selection, whose listener writes the mapped
	 * type and redraws. The spinner is placed to the right of, and top-aligned with, the view
	 * whose id is spinnerId-1, which is the header label.
	 */
	public HoloSpinner createTypeSpinner(final Context context, final int spinnerId) {

		final String[] list = { 
			BaseApplication.resources.getString(StringRes.lineTypeOption3), 
			BaseApplication.resources.getString(StringRes.lineTypeOption4), 
			BaseApplication.resources.getString(StringRes.lineTypeOption11)
		};
		final int[] types = {
			3, 4, 11
		};
		
		final HoloSpinner spinner = new HoloSpinner(context);
		final OptionsDialog dialog = new OptionsDialog(context);
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
			context, android.R.layout.simple_list_item_single_choice, list
		) {
			// The same adapter renders both the closed spinner and the dialog list. While the
			// dialog is hidden it uses the right-aligned spinner item layout; while it is showing
			// it uses a single-choice row with the dialog text color.
			public View getView(int posit, View convertView, ViewGroup parent) {
				
				View v;
				if (!dialog.isShowing()) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE
					);
					v = inflater.inflate(LayoutIds2.spinnerItem, parent, false);					
					TextView tv = (TextView) v;
					tv.setTextColor(
						NavigationHelper.getInstance().getTextColor()
					);
					tv.setText(getItem(posit));
					
					if (BaseApplication.typefaceRegular != null) 
						tv.setTypeface(BaseApplication.typefaceRegular);
					else
						tv.setTypeface(Typeface.DEFAULT);
					
					tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				else {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE
					);

					v = inflater.inflate(
						android.R.layout.simple_list_item_single_choice, parent, false
					);

					TextView tv = (TextView) v.findViewById(android.R.id.text1);
					if (BaseApplication.typefaceRegular != null) 
						tv.setTypeface(BaseApplication.typefaceRegular);
					
					tv.setText(getItem(posit));
					tv.setTextColor(BaseApplication.resources.getColor(ColorIds.dialogText));
				}
				
				return v;
			}
		};
		dialog.setListAdapter(
			adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					spinner.setSelection(which);
				}
			}
		);
		dialog.setCheckedItem(spinner.getSelectedItemPosition());
		
		adapter.setDropDownViewResource(
			android.R.layout.simple_list_item_single_choice
		);
		spinner.setAdapter(adapter);
		// Selects the option whose type equals line.type. If none matches, no setSelection call is
		// made here.
		for (int i = 0; i < types.length; i++) {
			if (types[i] == line.type)
				spinner.setSelection(i);
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list and types alike, so both arrays must keep the same length
				// and order.
				line.type = types[position];
				requestRefresh(ChartLineStyler.this, updater);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinner.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A cancelled gesture only clears the pressed look.
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					spinner.setPressed(false);
				}
				
				// Down and up events are consumed, so the spinner's own popup does not open. On
				// release the dialog is shown with the current selection checked.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					spinner.setPressed(false);					
					dialog.setCheckedItem(spinner.getSelectedItemPosition());
					dialog.show();
					
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					spinner.setPressed(true);					
					return true;
				}
				
				return false;
			}
		});
		spinner.setId(spinnerId);
		
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, spinnerId - 1);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, spinnerId - 1);
		spinner.setLayoutParams(layoutParams);
		
		return spinner;
	}
	
	/**
	 * Returns a single-line decimal editor about three ems wide. With cellIndex -1 it shows 0.0;
	 * otherwise it reads cells at that index, so the index must be in range, and a null entry
	 * shows as empty.
	 */
	public HoloEditText createCellEditor(final Context context, int cellIndex) {

		HoloEditText editText = new HoloEditText(context);
		if (BaseApplication.typefaceRegular != null) 
			editText.setTypeface(BaseApplication.typefaceRegular);
		editText.setBackgroundResource(DrawableIds2.editTextBackground);
		editText.setTextColor(BaseApplication.resources.getColor(ColorIds.text));
		editText.setInputType(
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
		);
		editText.setEms(3);
		editText.setSingleLine();
		if (cellIndex == -1) {
			editText.setText("0.0");
		} else {
			Double cell = ((LineFibonacci) line).cells.get(cellIndex);
			if (cell == null)
				editText.setText("");
			else
				editText.setText(String.valueOf(cell));
		}
		
		return editText;
	}
	
	/**
	 * Asks the chart's draw thread to redraw. With no ChartView, as when the form has no updater,
	 * it does nothing.
	 */
	public final void refresh(ChartView chartScreen) {

		if (chartScreen == null)
			return;
		
		chartScreen.notifyDrawThread();
	}
}
