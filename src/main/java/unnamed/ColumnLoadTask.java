/*
 * Background task that fetches the columns available for a report and hands them to
 * onColumnsReady. onPreExecute shows containerView, and doInBackground asks fieldService for
 * fields through handler4, then waits on guard. handler4 runs on the main looper: on what 0 it
 * resolves the returned codes, on what 2 it copies availableColumns, and both branches release
 * guard. onPostExecute hides the view and passes on the error, request, columns and
 * availableColumns.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ColumnLoadTask extends AbstractAsyncTask<Void, Void> {
    public final ClientCallback columnCatalog;
    public final AccountInfo codeResolver;
    public final View containerView;
    public final Iterable<ColumnDTO> availableColumns;
    public final BaseRequest reportRequest;
    public final QuoteSubscriptionService fieldService;
    public final Handler handler4;
    /**
     * Created unreleased. The background thread awaits it, and only handler4's main-thread
     * branches release it.
     */
    public final SyncLatch guard;
    /**
     * Null until handler4 fills it. When the request has no primary items, no fields are requested
     * and it stays null.
     */
    public List<ColumnDTO> columns;

    public ColumnLoadTask(QuoteSubscriptionService fieldService,
                          ClientCallback fieldXmlParser,
                          AccountInfo userProfile,
                          BaseRequest reportRequest,
                          View containerView,
                          Iterable<ColumnDTO> availableColumns
    ) {
        this.columnCatalog = fieldXmlParser;
        this.codeResolver = userProfile;
        this.reportRequest = reportRequest;
        this.containerView = containerView;
        this.fieldService = fieldService;
        this.availableColumns = availableColumns;
        this.guard = new SyncLatch(false);
        this.handler4 =  new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        final SymbolCodeTable response = (SymbolCodeTable) msg.obj;
                        handleResult(response);
                        break;
                    case 2:
                        loadColumns();
                        // Released after loading, so the waiting background step sees the copied
                        // list.
                        guard.release();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    @Override
    public final void onPreExecute() {
        containerView.setVisibility(View.VISIBLE);
    }

    public final void loadColumns() {
        columns = new ArrayList<ColumnDTO>();
        for (ColumnDTO field : availableColumns) {
            columns.add(field);
        }
    }

    @Override
    public final Void doInBackground(TaskContext context) throws Exception {
        // The task waits only when there are primary items and requestFields returns non-null;
        // otherwise it finishes at once.
        if (reportRequest.getItemSet().getPrimarySize() > 0) {
            if (fieldService.requestFields(handler4, reportRequest) != null) {
                guard.await();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Exception e, Void nullValue) {
        containerView.setVisibility(View.GONE);
        onColumnsReady(e, reportRequest, columns, availableColumns);
    }

    public final void handleResult(SymbolCodeTable response) {
        // Once guard is released, a late response is ignored apart from the release call below.
        if (!guard.isReleased()) {
            Set<Integer> set = new HashSet<>(1);
            set.add(response.getCode());
            // Stops the field subscription identified by this response's code, since one response
            // is enough.
            fieldService.cancelFields(handler4, set);
            columns = resolveColumns(
                    response.getKeys(),
                    codeResolver,
                    columnCatalog,
                    availableColumns
            );
        }
        guard.release();
    }

    @Override
    public final String getTaskName() {
        return "Exception while downloading the available fields.";
    }

    public abstract void onColumnsReady(Exception e, BaseRequest reportRequest, List<ColumnDTO> columns, Iterable<ColumnDTO> availableColumns);

    /**
     * Builds the column list in two passes. First it takes the columns for the resolved codes,
     * deduplicated by resolved value and skipping codes with no catalogued column. Then it appends
     * every available column whose provider field id is not already present. Example: codes {5, 7,
     * 5} that resolve to {10, 12, 10} look up 10 and 12 once each. If those columns have ids 10
     * and 12 and the available ones have 12 and 20, only 20 is appended.
     */
    public static List<ColumnDTO> resolveColumns(short[] codes, AccountInfo codeResolver, ClientCallback xmlParser, Iterable<ColumnDTO> availableColumns) {
        List<ColumnDTO> listColumns = new ArrayList<ColumnDTO>();
        Set<Short> dedupFlags = new HashSet<Short>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            final short dtoIdx = codes[i];
            final short qubVal = codeResolver.resolveCode(dtoIdx);
            if (dedupFlags.add(qubVal)) {
                final ColumnDTO column = xmlParser.findColumn(qubVal);
                if (column != null)
                    listColumns.add(column);
            }
        }
        for (ColumnDTO column : availableColumns) {
            boolean duplicate = false;
            for (int i = 0; i < listColumns.size() && !duplicate; i++) {
                if (listColumns.get(i).getProviderFieldId() == column.getProviderFieldId())
                    duplicate = true;
            }
            if (!duplicate)
                listColumns.add(column);
        }
        return listColumns;
    }
}
