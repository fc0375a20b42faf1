/*
 * Shows a study's settings as one preference row. The study builds a ScrollView on the first
 * onCreateView, which later calls return. The first child is set to wrap its width, and the study
 * category is found by key and kept.
 */
package com.veldefen.ui.prefs;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.achartengine.study.AbstractStudy;

@SuppressWarnings("deprecation")
public class StudyPreference extends Preference {

	public AbstractStudy study;
	public ScrollView scrollView;
	public PreferenceCategory category;
	
	public StudyPreference(Context context, AbstractStudy study) {
		super(context);
		this.study = study;
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		if (scrollView != null) {
			return scrollView;
		}
		scrollView = study.createSettingsView(getContext(), study, this);
		// The width is changed only when the first child already has layout params.
		if (scrollView.getChildAt(0).getLayoutParams() != null) {
			scrollView.getChildAt(0).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		category = (PreferenceCategory)findPreferenceInHierarchy("prefsCategoryStudy");
		return scrollView;
	}
}
