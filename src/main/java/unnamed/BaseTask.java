/*
 * Runs a workspace save on a background task and, when the save reports failure, posts a request
 * built from the user name and the parent section group's code. It then blocks until a callback
 * answers and scans the reply for an entry whose Name equals the request's name to take its UID.
 * Errors from the reply are thrown out of doInBackground, and onPostExecute hands the outcome and
 * the uid to the subclass through reportError.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask extends SaveWorkspaceTask {
   /**
    * Stays null unless readUid finds a match, so reportError may receive null.
    */
   public String uid;
   public final QuoteItem listener;
   /**
    * Recreated for each fetchData call and released by whichever callback runs.
    */
   public SyncLatch waiter;
   /**
    * Reset to null before each request, written from a callback, and read once the latch opens.
    */
   public Exception error;
   public final RequestParams request;


   public BaseTask(Activity activity, String userName, RequestParams request, QuoteItem listener) {
      super(activity, 0, userName, request.getSectionGroup().getParent(), null);
      this.listener = listener;
      this.request = request;
   }

   @Override
   public final void onPreExecute() {
   }

   @Override
   public final void onPostExecute(Exception e, Void result) {
      this.reportError(e, this.listener, this.uid);
   }

   public abstract void reportError(Exception error, QuoteItem listener, String uid);


   @Override
   public Void doInBackground(TaskContext pr) throws Exception {
      this.saveWorkspace(pr);
      // A null success skips the fetch; only an explicit false triggers it.
      if(this.success != null && !this.success.booleanValue()) {
         String sessionToken = this.request.getSectionGroup().getParent().getCode();
         this.fetchData(pr, sessionToken);
      }

      return null;
   }

   public void fetchData(TaskContext pr, String session) throws Exception {
      final JSONObject jsonObject = QuoteListDownloader.buildRequest(userName, session);
      this.waiter = new SyncLatch(false);
      this.error = null;
      // the response arrives asynchronously; block until one of the callbacks releases the latch
      this.sendRequest(jsonObject, new DataSink() {
         @Override
         public void onError(int code, byte flag) {
            BaseTask.this.error = new Exception("Request failed with code " + code);
            BaseTask.this.waiter.release();
         }

         @Override
         public void accept(SymbolRequest2 response) {
            try {
               JSONObject object = new JSONObject(response.getLabel());
               applyResponse(BaseTask.this, object);
            } catch (Exception exception) {
               BaseTask.this.error = exception;
            } finally {
               BaseTask.this.waiter.release();
            }

         }
      });
      // Blocks the background thread until either callback releases the latch. onError records an
      // error before releasing, so that path throws below.
      this.waiter.await();
      Exception error = this.error;
      if(error != null) {
         throw error;
      }
   }

   public final void readUid(JSONObject response) throws JSONException {
      String name = request.getName();
      JSONArray data = response.getJSONArray("data");
      for(int i = 0; i < data.length(); ++i) {
         JSONObject entry = (JSONObject)data.get(i);
         // The second test does not depend on the entry, so when the section group has a code no
         // uid is taken. Otherwise the first entry whose Name matches wins and later duplicates
         // are ignored.
         if(entry.getString("Name").equals(name) && request.getSectionGroup().getCode() == null) {
            this.uid = entry.getString("UID");
            break;
         }
      }
   }

   public static void applyResponse(BaseTask task, JSONObject response) throws JSONException {
      task.readUid(response);
   }
}
