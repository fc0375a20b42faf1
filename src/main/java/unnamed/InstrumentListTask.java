/*
 * Runs an instrument search on a background thread and turns the reply into a list of SymbolInfo
 * entries. doInBackground sends a request built from the search text, then blocks on a latch until
 * the response handler has either parsed the reply or recorded a failure. After that it returns
 * the list or throws the stored exception. onPostExecute passes both, together with the search
 * text, to the subclass through onInstrumentsLoaded.
 */
package unnamed;

import android.content.res.Resources;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InstrumentListTask extends AbstractAsyncTask<Void, List<SymbolInfo>> {
	public final String searchText;
	public final String cacheSuffix;
	/**
	 * Filled by parseInstruments on the handler's thread, and read only after the latch opens.
	 */
	public List<SymbolInfo> instruments;

	public SyncLatch waiter;
	/**
	 * Set by the handler on a parse failure or a request error, and rethrown by doInBackground.
	 */
	public Exception error;

	public InstrumentListTask(String searchText, String cacheSuffix) {
		this.searchText = searchText;
		this.cacheSuffix = cacheSuffix;
	}

	@Override
	public final List<SymbolInfo> doInBackground(
			TaskContext pr) throws Exception {
		JSONObject instrumentRequest = buildRequest();	

		// The latch must exist before the request goes out, because the handler releases it and
		// may run as soon as the request is sent.
		this.waiter = new SyncLatch(false);

		requestInstruments(instrumentRequest, new unnamed.MessageHandler() {

			@Override
			public void handle(DataResponse message) {
				try {
					parseInstruments(message);
				} catch (Exception e) {
					InstrumentListTask.this.error = e;
				}
				finally {
					// Releasing in finally stops the waiting thread from blocking forever when
					// parsing throws.
					InstrumentListTask.this.waiter.release();
				}
			}

			@Override
			public void onError(int error, byte responseCode) {
				// The failure is recorded so that the caller gets an exception instead of a list.
				InstrumentListTask.this.error = new Exception("Instrument request failed, error "
						+ error + ", response code " + responseCode);
				InstrumentListTask.this.waiter.release();

			}	   	
		});		

		this.waiter.waitForRelease();
		if(this.error != null)
			throw this.error;

		return instruments;
	}

	public final void parseInstruments(DataResponse message) throws JSONException {
		AlertSource source = AppContext.getInstance().getAlertSource();
		CellValue[] cellValues = message.getValues();
		// The capacity is the raw count of values, so skipped entries leave part of it unused.
		this.instruments = new ArrayList<SymbolInfo>(cellValues.length);
		for (int i = 0; i < cellValues.length; i++) {
			CellValue cellValue = cellValues[i];
			JSONObject jsonObject = new JSONObject(cellValue.getName());
			String pname = jsonObject.getString("pname");
			String psymbol = jsonObject.getString("psymbol");
			// Entries whose symbol starts with ';' are left out.
			if(psymbol.startsWith(";"))
				continue;
			// For example, symbol "ABC" and name "Alpha" give the title "ABC|Alpha".
			String title = psymbol + "|" + pname;
			SymbolInfo info = new SymbolInfo(title, psymbol, source);
			info.setEnabled(true);
			// Inserting at index 0 reverses the reply's order: values A, B, C end up as C, B, A.
			instruments.add(0, info);
		}
	}

	@Override
	public final void onPostExecute(Exception exception, List<SymbolInfo> instruments) { 
		this.onInstrumentsLoaded(exception, instruments, this.searchText);	   
	}

	public final JSONObject buildRequest() throws JSONException {
		JSONObject jsonRequest = new JSONObject();
		jsonRequest.put("req_type", 14);
		jsonRequest.put("androidMarketInstruments", Long.toString(System.currentTimeMillis()));
		jsonRequest.put("search", this.searchText);
		// Requests a count of 100, starting at page 0.
		jsonRequest.put("count", 100);
		jsonRequest.put("page_start", 0);

		return jsonRequest;
	}

	public final void requestInstruments(JSONObject jsonRequest, unnamed.MessageHandler handler) throws Resources.NotFoundException, JSONException {
		BaseItemLoader requestInstruments = RequestFactory2.getInstance();
		// The cache suffix follows the JSON, after a '|' separator.
		requestInstruments.sendRequestWith(
				jsonRequest.toString() + "|" + this.cacheSuffix,
				"",
				0,
				new GregorianCalendar(1970,1,1,1,1,1).getTimeInMillis(),
				new GregorianCalendar().getTimeInMillis(),
				(byte)0,
				handler);   
		requestInstruments.onRefresh();	
	}

	public abstract void onInstrumentsLoaded(Exception exception, List<SymbolInfo> instruments, String searchText);   

	@Override
	public final String getTaskName() {
		return "Exception while loading the quote list instruments.";
	}
}
