/*
 * Shows a searchable, alphabetically sorted list of chart studies and returns the chosen one to
 * the caller as a bundle. The list is built once from AbstractStudy.typeIds into a static field
 * shared by every instance, and it is wrapped in an ArrayAdapter whose filter is fed by the search
 * field. When the activity is launched with the from_prefs extra, a tap returns the freshly
 * created study at once. Otherwise a settings dialog opens, and confirming it applies the edited
 * fields, builds a label from the parameters and returns the study with the caller's fragId. The
 * menu key toggles a popup that links to preferences.
 */
package com.veldefen.ui.chart.study;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.achartengine.study.AbstractStudy;

import unnamed.AnimIds;
import unnamed.AppContext;
import unnamed.ConverterPopup;
import unnamed.DimenIds2;
import unnamed.LayoutIds3;
import unnamed.DrawableUtils;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.ViewIds;

/**
 * Study selection activity.
 */
public class StudyActivity extends BaseActivity {
	/**
	 * Row model: compareTo orders items by label with String.compareTo, which is case-sensitive.
	 * toString returns the label, which is the text the ArrayAdapter filter matches against.
	 */
	public static class StudyItem implements Comparable<StudyItem> {
		public int studyType;
		public String label;
		public StudyItem(int studyType, String label) {
			this.studyType = studyType;
			this.label = label;
		}
		@Override
		public int compareTo(StudyItem another) {
			return label.compareTo(another.label);
		}
		@Override
		public String toString() {
			return label;
		}
	}
	
	/**
	 * Static cache, filled on the first onCreate that finds it null and reused by later instances
	 * for the life of the process.
	 */
	public static List<StudyItem> studyItems;
	
	public View menuAnchor;
	public ConverterPopup popupMenu;
	/**
	 * Holds the latest search text, updated on every edit of the search field.
	 */
	public String filterText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A study state of -1 redirects to the login activity and finishes before any views are
		// set up.
		if(AppContext.getInstance().getStudyState() == -1) {
			startActivity(new Intent().setClass(StudyActivity.this,
					getBaseApplication().getLoginClass()));
			this.finish();
		}
		else {
			setContentView(LayoutIds3.activityStudy);
			clearActionBar();
			
			// When the from_prefs extra is true, a tap returns the study at once instead of
			// opening the settings dialog.
			final boolean c = getIntent().getBooleanExtra("com.veldefen.from_prefs", false);
			findViewById(ViewIds.background).setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
			final EditText et = (EditText)findViewById(ViewIds.searchField);
			et.setVisibility(View.VISIBLE);			
			// set divider height.
			findViewById(ViewIds.divider).getLayoutParams().height = (int)(1*BaseApplication.density);		
			
			((TextView)findViewById(ViewIds.titleText)).setText("");
			findViewById(ViewIds.headerBar).setBackgroundDrawable(DrawableUtils.createBackground(false));
			menuAnchor = findViewById(ViewIds.menuButton);			
			final ListView lv = (ListView)findViewById(ViewIds.list);
			lv.setCacheColorHint(NavigationHelper.getInstance().getBackgroundColor());
			// Labels are the prefix followed by the notes in parentheses, or the prefix alone when
			// notes are empty; for example, prefix "P" and notes "n" give "P(n)".
			if(studyItems == null) {
				studyItems = new ArrayList<StudyItem>();
				for(int style : AbstractStudy.typeIds) {
					final AbstractStudy studyTemp = AbstractStudy.createStudy(style);
					if(studyTemp.notes.length() > 0) {
						studyItems.add(new StudyItem(style, new String(studyTemp.prefix + "("+studyTemp.notes+")")));
					}
					else {
						studyItems.add(new StudyItem(style, new String(studyTemp.prefix)));
					}
				}
				Collections.sort(studyItems);
			}
			
			// Resource id 0 is never inflated because getView is overridden and always builds its
			// own TextView.
			final ListAdapter b = new ArrayAdapter<StudyItem>(StudyActivity.this, 0, studyItems) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = convertView;
					if(view == null) {
						TextView tv = new TextView(StudyActivity.this);
						tv.setLayoutParams(new ListView.LayoutParams(
								ListView.LayoutParams.MATCH_PARENT,
								(int)(40*BaseApplication.density)));
						tv.setMinHeight((int)(35*BaseApplication.density));
						tv.setTextColor(NavigationHelper.getInstance().getTextColor());
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								BaseApplication.resources.getDimension(DimenIds2.textSizeNormal));
						tv.setPadding(15, 5, 5, 5);
						tv.setId(android.R.id.text1);
						if(BaseApplication.typefaceRegular != null) {
							tv.setTypeface(BaseApplication.typefaceRegular);
						}
						view = tv;						
					}
					((TextView)view).setText(getItem(position).label);
					return view;
				}  
	        };
	        lv.setAdapter(b); 
			
			DrawableUtils.styleListView(lv);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// select study.			
					final AbstractStudy study = AbstractStudy.createStudy(((StudyItem)b.getItem(position)).studyType);
					
					// The from_prefs path returns the study as created by createStudy, with no
					// parameter editing and no relabelling.
					if(c) {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("com.veldefen.chart.STUDY_SERIALIZED", study.toBundle());
						resultIntent.putExtra("fragId", getIntent().getIntExtra("fragId", 0));
						setResult(RESULT_OK, resultIntent);
						StudyActivity.this.finish();
						return;
					}
					
					
					
					final OptionsDialog fp = new OptionsDialog(StudyActivity.this);
					fp.setTitle(ResourceIds.selectSeries);
					
					// The click handler below expects the first child of this group to be the
					// layout that holds the parameter controls.
					final ViewGroup group = study.createSettingsView(StudyActivity.this, study, null);
					fp.setCustomViewWithMargins(group, 0, 0, 0, 0);
					
					fp.addButton(
							DialogInterface.BUTTON_POSITIVE,
							BaseApplication.resources.getString(ResourceIds.positiveButtonLabel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Each EditText's focus-change listener is invoked with its
									// current focus state, so whatever that listener applies takes
									// effect before study.params is read below.
									final ViewGroup linearLayout = (ViewGroup) group.getChildAt(0);
									for (int i = 0; i < linearLayout.getChildCount(); i++) {										
											View control = linearLayout.getChildAt(i);	
											if(control instanceof EditText) {
												control.getOnFocusChangeListener().onFocusChange(control, ((EditText)control).hasFocus());												
											}
									}	
									
									// Parameters are joined with ';' and the trailing separator is
									// cut. For example, params {14.9, 2.5} where index 0 has 0
									// decimal places give "14;2.5", because (int) truncates. Null
									// or empty params leave the label as the bare prefix.
									String paramString = new String();
									if(study.params != null) {
										int index = 0;
										for(double d : study.params) {
											if(study.getDecimalPlaces(index) == 0) {
												paramString += (int)d+";";
											}
											else {
												paramString += d+";";
											}											
											index++;
										}		
									}									
									if(paramString.length() > 0) {
										paramString = paramString.substring(0, paramString.length() - 1);
									}
									study.label = study.prefix + paramString;
									
									Intent resultIntent = new Intent();
									resultIntent.putExtra("com.veldefen.chart.STUDY_SERIALIZED", study.toBundle());
									resultIntent.putExtra("fragId", getIntent().getIntExtra("fragId", 0));
									setResult(RESULT_OK, resultIntent);
									StudyActivity.this.finish();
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
					// Same as in the line picker: after show(), clearing these flags lets the
					// settings fields take focus and open the soft keyboard.
					fp.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				} 
			});	
			et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit refilters the adapter; clearing the field brings back the full
					// list.
					filterText = s.toString();
					((ArrayAdapter)b).getFilter().filter(filterText);
				}
			});
		}
		
	}
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Opens the popup only for a menu key release that was not cancelled and only once the
		// anchor exists; the event is then consumed.
		if((keyCode == KeyEvent.KEYCODE_MENU) && (menuAnchor != null) && 
				((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED)) {
			verticalMenu(menuAnchor);
			return true;
        }
        return super.onKeyUp(keyCode, event);
	}	
	
	public void verticalMenu(View view) {
		// Works as a toggle: a visible popup is dismissed; otherwise a new popup is built each
		// time.
		if ((popupMenu != null) && (popupMenu.isShowing() == true)) {
			popupMenu.dismiss();
		} else {
			popupMenu = new ConverterPopup(this, view);
			final ArrayList<MenuItem2> titleList = new ArrayList<MenuItem2>();
			titleList.add(new MenuItem2(getResources().getString(ResourceIds.preferencesMenuLabel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(StudyActivity.this, AppPreferences.class);				
					startActivity(intent);
					overridePendingTransition(AnimIds.pushRightIn, 0);
				}
			}));
			// The single preferences item is added as group 0, and the popup is then shown with
			// the false flag passed as is.
			popupMenu.addItemGroup(titleList, 0);
			popupMenu.show(false);
		}	
	}
	
	// back btn listener.
	@Override
	public void goUp(View view) {
		// Finishes without setting a result, so the caller receives RESULT_CANCELED.
		finish();		
	}
}
