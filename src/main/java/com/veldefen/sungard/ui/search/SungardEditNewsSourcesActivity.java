package com.veldefen.sungard.ui.search;

import android.content.DialogInterface;
import android.view.View;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.OptionsDialog;
import unnamed.NewsConfig;
import unnamed.ItemConfig;
import unnamed.NewsMonitor;
import unnamed.SaveNewsProvidersTask;
import unnamed.StringRes;
import unnamed.WorkspaceList;

/**
 * Reuses the tree picker for news sources. Instead of returning a result, it writes the selection
 * into the workspace after a confirm dialog.
 */
public class SungardEditNewsSourcesActivity extends AdvancedSearchComponentActivity {
	
	/** Once finished selecting the sources, the app will prompt if the user wants to proceed with the changes
	 *  or cancel them */
	private void confirmFinish(){
		final Runnable r = new Runnable() {
			public void run() {
				finish();
			}
		};
		showConfirmDialog(r);
	}
	
	/**
	 * Super is not called: the activity closes only through the runnable, after the user answers
	 * the dialog.
	 */
	@Override
	public void goUp(View view) {
		confirmFinish();
	}
	
	/**
	 * As in goUp, closing waits for the dialog.
	 */
	@Override
	public void onBackPressed() {
		confirmFinish();
	}
	
	/** If the user confirmed with the selected sources, the info is added to the workspace */
	public final int commitSelections(){

		NewsMonitor.clearAllData();
		
		// If nothing is checked, addSelectedSources is skipped, so current selections and
		// workspace keys stay as they were. Selected sources are applied before unselected ones.
		ArrayList<String> selectedNewsSources = (ArrayList<String>) searchAdapter.getCheckedNames();
		
		// Adds any selected sources to the workspace
		if(selectedNewsSources.size() > 0)
			addSelectedSources(selectedNewsSources);
		
		ArrayList<String> unselectedNewsSources = (ArrayList<String>) searchAdapter.getUncheckedNames();
		
		// Adds unselected sources that are missing from the news config as hidden entries
		if(unselectedNewsSources.size() > 0)
			removeUnselectedSources(unselectedNewsSources);
		
		return 1024;
	}
	
	/**
	 * Displays "confirmation box" indicating if the user wants to proceed with the news sources selection
	 * or cancel them
	 * @param runnable Runnable containing the actions to be performed
	 */
	public final void showConfirmDialog(Runnable runnable) {

		BaseApplication app = getBaseApplication();

		String message = getString(StringRes.confirm_news_sources_message);
		String caption = app.getVersionText();

		OptionsDialog fp = new OptionsDialog(this);
		fp.setIconResource(android.R.drawable.ic_dialog_alert);
		fp.setTitle(caption);
		fp.setMessage(message);

		fp.setButton(DialogInterface.BUTTON_POSITIVE, StringRes.confirm_label, new NewsClick(runnable));
		fp.setButton(DialogInterface.BUTTON_NEGATIVE, StringRes.cancel_label, new NewsCancel(runnable));

		fp.show();
	}
	
	class NewsClick implements DialogInterface.OnClickListener{

		Runnable runnable;

		private NewsClick(Runnable runnable){
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			saveAndRun(runnable);
		}
	}

	class NewsCancel implements DialogInterface.OnClickListener{

		Runnable runnable;

		private NewsCancel(Runnable runnable){
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel closes without committing anything.
			runnable.run();
		}
	}

	public final void saveAndRun(Runnable runnable) {
		// Stores the payload
		int pack = commitSelections();

		// The runnable goes to the task instead of running here, so closing follows the save task.
		new SaveNewsProvidersTask(this, pack, runnable).execute(getBaseApplication().getExecutor());
	}
	
	/** 
	 * Adds the unselected sources that the user does not have yet to the news config as hidden sources
	 * @param unselectedNewsSources List with unselected news sources
	 */
	public void removeUnselectedSources(ArrayList<String> unselectedNewsSources){
				
		AbstractCommonApplication app = getBaseApplication();
		String version = app.getVersion();
				
		// Get the current news config
		NewsConfig config = session.getWorkspaceList().getConfig().getNewsConfig();
		
		// Get all the news sources for the user
		List<ItemConfig> newsSources = session.getNewsProviders();
				
		for(int i = 0; i < unselectedNewsSources.size(); i++){
			
			String selectedSource = unselectedNewsSources.get(i);
			
			// Gets the key
			String[] sourceDetails = selectedSource.split("\\|");
			
			// Only the node code before the first '|' is used, matched against each provider's
			// base key.
			String key = sourceDetails[0];
			
			boolean inList = false;

			for(int j = 0; j < newsSources.size() && !inList; j++){

				ItemConfig source = newsSources.get(j);
				
				// Checks whether the user already has the source
				if(source.getBaseKey().equals(key)){
					inList = true;
				}
			}
			// Unselected keys the user already has are left untouched. Only unknown keys are
			// added, and they are created hidden.
			if(!inList){
				ItemConfig defaultSource = app.getFieldConfig().buildRequest(key, false, version);
				config.addNewsProvider(defaultSource);
			}
		}
	}
	
	/** Add the selected sources to the users workspace*/
	public void addSelectedSources(ArrayList<String> selectedNewsSources){
		
		WorkspaceList workspace = session.getWorkspaceList();
		// The array has one slot per selected entry. Each entry fills exactly one slot, either by
		// showing a hidden provider or by creating a new one, so j ends exactly at the array
		// length.
		workspace.setSelectedKeys(new String[selectedNewsSources.size()]);
		
		// Get all the news sources for the user
		List<ItemConfig> newsSources = session.getNewsProviders();
		
		// Hides all the news sources before applying the selection
		for(int i = 0; i < newsSources.size(); i++){
			// Everything starts hidden, so any provider not matched below stays hidden.
			newsSources.get(i).setSelected(false);
		}
		
		AbstractCommonApplication app = getBaseApplication();
		String version = app.getVersion();
		
		// Get the current news config
		NewsConfig config = workspace.getConfig().getNewsConfig();
		
		int j = 0;
								
		for(int i = 0; i < selectedNewsSources.size(); i++){
			
			String selectedSource = selectedNewsSources.get(i);
			
			// Gets the key
			String[] sourceDetails = selectedSource.split("\\|");
			
			String key = sourceDetails[0];
			
			boolean inList = false;

			for(int k = 0; k < newsSources.size() && !inList; k++){

				// The selection check lets repeated selections with the same base key claim
				// different providers. The loop stops at the first match.
				ItemConfig source = newsSources.get(k);
				
				// If the source is known and still hidden, it is shown now and added to the workspace
				if(source.getBaseKey().equals(key) && !source.isSelected()){
					source.setSelected(true);
					workspace.getSelectedKeys()[j] = source.getKey();
					j++;
					
					inList = true;
				}
			}
			if(!inList){
				ItemConfig defaultSource = app.getFieldConfig().buildRequest(key, true, version);
				config.addNewsProvider(defaultSource);
				workspace.getSelectedKeys()[j] = defaultSource.getKey();
				j++;
			}
		}
	}
}
