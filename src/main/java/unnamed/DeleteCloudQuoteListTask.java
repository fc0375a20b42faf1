/*
 * Deletes a quote list in the background. With a user name and a preference id, it sends a delete
 * request through the shared request loader and blocks until a reply or an error arrives.
 * Otherwise it checks locally whether the account still holds the list. The outcome goes to the
 * subclass's onDeleteResult on completion.
 */
package unnamed;

import android.content.Context;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import org.json.JSONObject;

public abstract class DeleteCloudQuoteListTask<ItemType extends ListItem2> extends AbstractAsyncTask<Void,Void> {

	public final Context context;
	public final AppContext account;
	public final String prefId, userName, sessionKey;
	public final ItemType item;

	public Boolean success;
	public Exception error;
	public SyncLatch completionSignal;

	public DeleteCloudQuoteListTask(Context context, AppContext account, String userName, String prefId, ItemType item, String sessionKey) {
		this.context = context;
		this.account = account;
		this.prefId = prefId;
		this.userName = userName;
		this.sessionKey = sessionKey;
		this.item = item;
	}

	@Override
	public final Void doInBackground(TaskContext taskContext) throws Exception {
		if (userName != null && prefId != null) {
			completionSignal = new SyncLatch(false);
			
			JSONObject requestSend = new JSONObject();
	        String requestId = Long.toString(System.currentTimeMillis());
			requestSend.put("androidDeleteQuoteList", requestId);
	        requestSend.put("req_type", 23);
	        requestSend.put("user_name", userName);
	        requestSend.put("pref_id", prefId);
	        
	        sendRequest(requestSend, new DataSink() {

				@Override
				public void onError(int itemId, byte code) {
					// An error reply releases the wait without setting success, so success stays
					// null and the callback receives false.
					completionSignal.release();
				}

				@Override
				public void accept(SymbolRequest2 data) {
					try {
						JSONObject requestReceive = new JSONObject(data.getLabel());

						String result = requestReceive.getString("error");
						success = (result.equalsIgnoreCase("true"));	
					} catch (Exception e) {
						error = e;
					} finally {
						completionSignal.release();
					}
				}
	        	
	        });
	        
	        // Blocks the background thread until one of the two callbacks releases the latch; a
	        // parse failure stored by accept is rethrown here.
	        completionSignal.await();
	        if (error != null)
	        	throw error;
		} else
			success = !account.hasQuoteList(((QuoteListItem)item).getQuoteList().getId());
		
		return null;
	}
	
	@Override
	public final void onPostExecute(Exception exception, Void result) {
		// True only when no exception occurred and success was set to false.
		onDeleteResult(exception == null && success != null && !success, item);
	}

	public final void sendRequest(JSONObject jsonRequest, DataSink dataSink) {
        // The request is the JSON text followed by '|' and the session key; onRefresh runs right
        // after queueing.
        String request = jsonRequest.toString() + "|" + sessionKey;
                
		BaseItemLoader ds = RequestFactory2.getInstance();
		ds.queueJob(request, dataSink);
		ds.onRefresh();
	}
	
	@Override
	public final String getTaskName() {
		return "Exception while deleting the cloud quote list."; 
	}
	
	public abstract void onDeleteResult(boolean success, ItemType item);
}
