/*
 * Background task that first initialises application data and then, unless settings were supplied,
 * loads the configuration from the app's config URL. It hands the loaded configuration to the
 * subclass's onConfigLoaded on completion.
 */
package unnamed;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

public abstract class ConfigLoadTask extends AbstractAsyncTask<Void,Void> {

	public final AbstractCommonApplication app;
	public final AdSettings settings;

	public ViewMetrics config;

	public ConfigLoadTask(AbstractCommonApplication app, AdSettings settings) {
		this.app = app;
		this.settings = settings;
	}

	@Override
	public final Void doInBackground(TaskContext taskContext) throws Exception {
		app.initAppData(taskContext);
		ConfigStore store = new ConfigStore(app.getBaseContext());
		// With settings already present the download is skipped, so config stays null and
		// onConfigLoaded receives null.
		if(this.settings!=null)
			return null;
		config = store.loadConfig(taskContext,app.getConfigUrl());
		return null;
	}
	
	@Override
	public final void onPostExecute(Exception exception, Void params) {
		ConfigLoadTask.this.onConfigLoaded(exception,config);
	}

	@Override
	public final String getTaskName() {
		return "Exception while loading the application configuration file."; 
	}
	
	public abstract void onConfigLoaded(Exception exception, ViewMetrics info);

}
