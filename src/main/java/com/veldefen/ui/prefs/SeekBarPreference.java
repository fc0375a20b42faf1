/*
 * Pairs a seek bar with an editable number for one integer value held in progress. The value is
 * bounded by min and max and, for the bar, snapped to step. Each control clamps its value, asks
 * callChangeListener, and reverts if refused; on acceptance it copies the value into the other
 * control. onCreateView inflates a new row each time and fills both controls from progress.
 */
package com.veldefen.ui.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

@SuppressWarnings("deprecation")
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	public final String tag = SeekBarPreference.class.getName();
	
    public SeekBar seekBar;
    public EditText editText;
 
    public int progress;
    /**
     * max is also applied as the bar's own maximum; values below min are clamped only in code,
     * since the bar itself starts at 0.
     */
    public int max = 1000;
    public int min = 5;
    public int step = 1;
    
    public SeekBarPreference(Context context) {
        super(context);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Yields 50 when the attribute has no value.
        return a.getInt(index, 50);
    }
 
    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (!restorePersistedValue) {
            // The default is cast to Integer and applied only when no persisted value is being
            // restored.
            progress = (Integer) defaultValue;
        }
    }

	public void setValue(int value) {
		// Out-of-range values are ignored; with min 5, setValue(3) changes nothing. Setting the
		// bar's progress runs onProgressChanged, which asks the change listener again.
		if (min <= value && max >= value) {
			progress = value;
			if (seekBar != null) {
				seekBar.setProgress(value);
			}
		}
    }
    
    @Override
    public View onCreateView(ViewGroup parent) {
    	// If inflation throws, layout stays null and null is returned; a later failure returns the
    	// partly configured layout.
    	RelativeLayout layout = null;
        try {
            LayoutInflater mInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                
            layout = (RelativeLayout) mInflater.inflate(LayoutIds3.seekBarPreference, parent, false);

            seekBar = (SeekBar) layout.findViewById(ViewIds.seekBar);
            seekBar.setMax(max);
            // Set after setMax because the bar clamps progress to its maximum. The listener is
            // attached afterwards, so this initial value does not trigger onProgressChanged.
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setProgressDrawable(BaseApplication.resources.getDrawable(DrawableIds2.seekBarProgress));
            seekBar.setThumb(BaseApplication.resources.getDrawable(DrawableIds2.seekBarThumb));

            editText = (EditText) layout.findViewById(ViewIds.seekBarValue);
            editText.setText(String.valueOf(progress));
            editText.setMinimumWidth(30);

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.seekBarTextSize));
            editText.setTextColor(Color.WHITE);
            editText.setHintTextColor(Color.GRAY);
            editText.setSelectAllOnFocus(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE); 
            
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                	try {
	                	int oldProgress = progress;
	                	// Examples: "1500" becomes 1000, and "2" becomes 5. Text that is not a
	                	// number throws before progress is assigned, so progress keeps its value.
	                	// Step is not applied here.
	                	progress = Integer.parseInt(v.getText().toString());
	                	if (progress > max) {
	                		progress = max;
	                	}
	                	if (progress < min) {
	                		progress = min;
	                	}
	                    if (!callChangeListener(progress)) {
	                    	progress = oldProgress;
	                    } else {
	                    	// Moving the bar triggers onProgressChanged, which asks the change
	                    	// listener once more.
	                    	seekBar.setProgress(progress);
	                    }
                	} catch (Exception e) {
                		// Not a number: keep the current value
                	}
                    // Returning false leaves the action unconsumed, so default handling still
                    // runs.
                    return false;
                }
                });            
        } catch (Exception e) {
            Log.e(tag, "Error building seek bar preference", e);
        } 
        return layout;
    }
 
    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
      	// The keyboard is hidden whenever the bar moves, if a view holds focus.
      	InputMethodManager imm = (InputMethodManager)NavigationHelper.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	if (NavigationHelper.getCurrentActivity().getWindow().getCurrentFocus() != null) {
    		imm.hideSoftInputFromWindow(NavigationHelper.getCurrentActivity().getWindow().getCurrentFocus().getWindowToken(), 0); // hide keyboard if visible
    	}
    	if (value > max) {
    		value = max;
    	} else if (value < min) {
    		value = min;
    	} else if (step != 1 && value % step != 0) {
    		value = Math.round(((float)value)/step) * step;
    	}
    	
        if (!callChangeListener(value)) {
            // A refused value sends the bar back to progress, which calls this method again with
            // the old value.
            seek.setProgress(progress); 
            return; 
        }
        progress = value;
        editText.setText(String.valueOf(value));
    }
 
    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }
 
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // The row is refreshed once when a drag ends rather than on every move.
        notifyChanged();
    }
 
}
