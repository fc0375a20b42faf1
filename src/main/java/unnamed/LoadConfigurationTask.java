/*
 * Loads the application configuration on a background task. It waits up to four seconds, or until
 * wakeWaiters, then, if the task still runs and the handler has no configuration yet, parses the
 * local file through ConfigStore and ConfigParser. A missing file gives a
 * MISSING_CONFIGURATION_FILE result, and a parsed one is stored and persisted when
 * checkConfiguration reports a change. Null comes back when the task stopped, the handler was
 * already configured, or initializeIfMissing returned false.
 */
package unnamed;

import android.content.Context;

import com.veldefen.ui.LoginStatus;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LoadConfigurationTask extends ConfigLoaderBase {
   public static final Logger LOG = Logger.getLogger(LoadConfigurationTask.class.getName());
   public final AsyncLoaderBase handler;
   public ConfigStore configReader;

   public LoadConfigurationTask(Context context, AppContext appContext, int id, AsyncLoaderBase handler) {
      super(context, appContext, id);
      this.handler = handler;
   }

   /**
    * Notifies the monitor that loadConfiguration waits on, so its four-second wait can return
    * early.
    */
   public final void wakeWaiters() {
      synchronized (this) {
         this.notifyAll();
      }
   }

   @Override
   public final String getErrorMessage() {
      return "Exception while loading and parsing the application configuration file.";
   }

   @Override
   public final LoginSession2 loadConfiguration(TaskContext task) throws Exception {
      // give a running download up to four seconds to finish first
      synchronized(this) {
         this.wait(4000L);
      }

      if (task.isRunning()) {
         if (this.handler.isConfigured()) {
            if (LOG.isLoggable(Level.FINEST)) {
               LOG.log(Level.FINEST, "the downloading task has parsed the application configuration file.");
            }
         } else {
            this.configReader = new ConfigStore(this.context);
            InputStream stream = this.configReader.openConfigStream();
            if (stream == null) {
               if (LOG.isLoggable(Level.FINEST)) {
                  LOG.log(Level.FINEST, "the loading task has no local application configuration file to parsed.");
               }

               return createResult(null, LoginStatus.MISSING_CONFIGURATION_FILE, this.configReader);
            }

            ViewMetrics config;
            try {
               config = new ConfigParser(task).loadFromStream(stream);
            } finally {
               // Closed even when parsing throws; the exception then leaves loadConfiguration.
               stream.close();
            }

            // Checked again because the task may have stopped while the file was parsed.
            if (task.isRunning()) {
               if (LOG.isLoggable(Level.FINEST)) {
                  LOG.log(Level.FINEST, "the loading task has parsed the local application configuration.");
               }

               if (this.handler.initializeIfMissing()) {
                  // Only a changed configuration is stored and persisted; both branches return the
                  // same result, carrying the changed flag.
                  boolean changed = this.checkConfiguration(config);
                  if (changed) {
                     this.appContext.storeConfiguration(config);
                     this.appContext.persist();
                     return this.createResult(task, config, this.configReader, true, changed);
                  }

                  return this.createResult(task, config, this.configReader, true, changed);
               }
            }
         }
      }

      return null;
   }
}
