/*
 * A preference whose row is inflated once, in the constructor, with a SwitchView placed in its
 * widget_frame. onCreateView returns that same row each time and remembers the parent. Toggling
 * the switch reports the new state to the stored change listener and, when the parent is a
 * ListView, refreshes its adapter.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import unnamed.LayoutIds3;
import unnamed.NavigationHelper;

public class SwitchPreference extends Preference {

    public SwitchView switchView;
    public View container;
    public View rootView;
    public Context context;
    public OnPreferenceChangeListener changeListener;

    public SwitchPreference(Context context)
    {
        this(context, null);
    }

    public SwitchPreference(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        createLayout();
    }

    public final void createLayout()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root layout parameters from the layout file are not
        // applied here. widget_frame in switch_preference must be a LinearLayout for the later
        // cast to succeed.
        rootView = inflater.inflate(LayoutIds3.switch_preference, null, false);
        switchView = (SwitchView) inflater.inflate(LayoutIds3.switch_view, null, false);
        switchView.setClickable(true);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener's boolean result is not read, so the switch keeps its new state
                // whatever the listener returns.
                if (changeListener != null)
                    changeListener.onPreferenceChange(SwitchPreference.this, new Boolean(isChecked));
                if (container != null && container instanceof ListView)
                {
                    ((BaseAdapter) ((ListView) container).getAdapter()).notifyDataSetChanged();
                }
            }
        });

        ((LinearLayout)rootView.findViewById(android.R.id.widget_frame)).addView(switchView);
    }

    public boolean isChecked()
    {
        return this.switchView.isChecked();
    }

    public void setChecked(boolean checked)
    {
        this.switchView.setChecked(checked);
    }

    @Override
    public OnPreferenceChangeListener getOnPreferenceChangeListener() {
        return this.changeListener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Stored so that switch toggles can refresh the list's adapter.
        container = parent;
        if (parent != null)
            parent.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        return rootView;
    }

    @Override
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener)
    {
        this.changeListener = onPreferenceChangeListener;
    }
}
