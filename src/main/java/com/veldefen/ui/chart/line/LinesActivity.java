package com.veldefen.ui.chart.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.Line;
import org.achartengine.model.LineFibonacci;
import org.achartengine.model.LineHorizontal;

import unnamed.AppContext;
import unnamed.ChartLineStyler;
import unnamed.DimenIds2;
import unnamed.LayoutIds3;
import unnamed.DrawableUtils;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.ViewIds;

/**
 * Line selection activity.
 */
public class LinesActivity extends BaseActivity {
	// negative values are group headers, the others are line types
	public static int[] lineTypes = new int[] {-1, 4, 5, -2, 6, 7, 8, 9, 10};
	/**
	 * Parallel to lineTypes. Both arrays must keep the same length and order, so index i of each
	 * describes the same row.
	 */
	public static int[] lineTitleIds = new int[] {
		ResourceIds.lineGroupTitle, ResourceIds.lineTitle, ResourceIds.horizontalLineTitle,
		ResourceIds.fibonacciGroupTitle, ResourceIds.fibonacciType6Title, ResourceIds.fibonacciType7Title, ResourceIds.fibonacciType8Title, ResourceIds.fibonacciType9Title, ResourceIds.fibonacciType10Title
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A state of -1 sends the user to the login screen and ends this activity without building
		// the list.
		if(AppContext.getInstance().getLineSettings().getState() == -1) {
			startActivity(new Intent().setClass(LinesActivity.this,
					getBaseApplication().getLoginClass()));
			this.finish();
		}
		else {
			setContentView(LayoutIds3.activityLines);

			findViewById(ViewIds.background).setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
			
			final ListView lv = (ListView)findViewById(ViewIds.list);
			lv.setCacheColorHint(NavigationHelper.getInstance().getBackgroundColor());
			// The item id is the line type itself, so header rows have negative ids.
			lv.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return lineTypes.length;
				}

				@Override
				public Object getItem(int position) {
					return lineTypes[position];
				}

				@Override
				public long getItemId(int position) {
					return lineTypes[position];
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final int type = lineTypes[position];
					// A recycled row may have been a header or a line row, so each branch below
					// resets every property the other branch changes.
					View view = convertView;
					if(view == null) {
						TextView tv = new TextView(LinesActivity.this);
						// Rows are 40dp tall with a 35dp minimum; at density 2.0 that is 80px and
						// 70px.
						tv.setLayoutParams(new ListView.LayoutParams(
								ListView.LayoutParams.MATCH_PARENT,
								(int)(40*BaseApplication.density)));
						tv.setMinHeight((int)(35*BaseApplication.density));
						tv.setTextColor(NavigationHelper.getInstance().getTextColor());
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSizeNormal));
						tv.setPadding(15, 5, 5, 5);
						if(BaseApplication.typefaceRegular != null) {
							tv.setTypeface(BaseApplication.typefaceRegular);
						}
						view = tv;
					}
					if(type < 0) {
						if(NavigationHelper.getInstance().getHeaderBackgroundColor() != 0) {
							view.setBackgroundColor(NavigationHelper.getInstance().getHeaderBackgroundColor());
							((TextView)view).setTextColor(NavigationHelper.getInstance().getHeaderTextColor());							
						}
						else {
							view.setBackgroundResource(android.R.drawable.divider_horizontal_dark);	
						}
						((TextView)view).setMinHeight(0);
						((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSizeHeader));
						// Headers take their text height instead of the fixed row height.
						view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					else {
						view.setBackgroundResource(0);
						((TextView)view).setTextColor(NavigationHelper.getInstance().getTextColor());
						((TextView)view).setMinHeight((int)(35*BaseApplication.density));
						view.getLayoutParams().height = (int)(40*BaseApplication.density);
						((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSizeNormal));
						
					}
					
					((TextView)view).setText(lineTitleIds[position]);
					
					return view;
				}
	        });
			
			DrawableUtils.styleListView(lv);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						final AdapterView<?> parent, View view, int position, long id) {
					final int type = lineTypes[position];
					// Header rows are not selectable.
					if(type < 0) {
						return;
					}
					final Line line;
					// Types 6 to 10 become Fibonacci lines and 5 a horizontal line. Anything else,
					// which is only 4 in lineTypes, is a plain line.
					if(type == 6 ||
							type == 7 ||
							type == 8 ||
							type == 9 ||
							type == 10) {
						line = new LineFibonacci(type);
					}
					else if(type == 5) {
						line = new LineHorizontal();
					}
					else {
						line = new Line();
					}
					
					final OptionsDialog fp = new OptionsDialog(LinesActivity.this);
					fp.setTitle(lineTitleIds[position]);

					// The styler gets the same line instance that the positive button returns to
					// the caller.
					fp.setCustomViewWithMargins(new ChartLineStyler(LinesActivity.this, line, null).createContent(), 0, 0, 0, 0);
					
					fp.addButton(
							DialogInterface.BUTTON_POSITIVE,
							BaseApplication.resources.getString(ResourceIds.positiveButtonLabel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent resultIntent = new Intent();
									resultIntent.putExtra("com.veldefen.chart.LINE_SERIALIZED", line);
									// Echoes the caller's fragId, or 0 if absent, so the caller
									// can route the result.
									resultIntent.putExtra("fragId", getIntent().getIntExtra("fragId", 0));
									setResult(RESULT_OK, resultIntent);
									LinesActivity.this.finish();
								}
							});
					
					
					fp.addButton(
							DialogInterface.BUTTON_NEUTRAL,
							BaseApplication.resources.getString(ResourceIds.neutralButtonLabel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});

					fp.show();		
					// Cleared after show() so the dialog window can take focus and use the soft
					// keyboard for its fields.
					fp.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			});
			
			showLineMenu();
			
		}
	}
	
	public final void showLineMenu() {
		List<MenuItem2> menu = createEmptyItemList();
		// Only the title is shown; the item list is empty.
		setActionBarTitleAndItems(menu, 14, getString(ResourceIds.linesTitle));
	}
	
	public final List<MenuItem2> createEmptyItemList() {
		return new ArrayList<MenuItem2>(0);
	}

	
	// back btn listener.
	@Override
	public void goUp(View view) {		
		finish();		
	}	
}
