/*
 * Adds the handler's symbol to one of the user's quote lists. onClick collects the workspace lists
 * whose layout is dirty or named "My List". If there are none, it calls addDefaultSymbol.
 * Otherwise it shows a single-choice dialog whose positive button adds the symbol to the chosen
 * list, loading that list in the background first if it is not loaded yet. addIfAbsent adds the
 * symbol only when no item already has the symbol's key as its name, then saves the list and shows
 * a toast with the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;

public final class SelectionDialogHandler extends BaseSymbolHandler {
    /**
     * Index into the filtered choices, not a workspace position. It is reset to 0 each time the
     * dialog is built and updated on every row click.
     */
    public int selectedIndex = 0;

    public SelectionDialogHandler(Activity activity, SymbolInfo item, String s) {
        super(activity, item);
    }

    @Override
    public void onClick (View view) {
        DataProvider connection = getBaseApplication ().getConnection();
        // Keyed by workspace position, so keys can have gaps. Rows are read back in ascending key
        // order through keyAt and valueAt.
        final SparseArray<QuoteList> filteredList = new SparseArray<QuoteList>();
        WorkspaceList workspaceList = connection.getWorkspaceList ();
        for (int i = 0; i < workspaceList.size (); i++) {
            QuoteList list = workspaceList.get (i).getQuoteList ();
            ColumnLayout settings = list.getData ().getLayout ();
            // equalsIgnoreCase matches "My List" in any letter case.
            if (settings.isDirty () || settings.getIdentifier ().equalsIgnoreCase ("My List")) {
                filteredList.put (i, list);
            }
        }
        if (filteredList.size () == 0) {
            addDefaultSymbol ();
        } else {
            int length = filteredList.size ();
            CharSequence [] choiceList = new CharSequence [length];
            for (int i = 0; i < length; i++) {
                // Choice i shows the list stored under the i-th smallest key. For example,
                // matching workspaces 0 and 3 become choices 0 and 1.
                choiceList [i] = filteredList.get ((filteredList.keyAt (i))).getName ();
            }
            ChoiceListAdapter adapter = new ChoiceListAdapter (activity, android.R.layout.simple_list_item_single_choice, choiceList);
            OptionsDialog builder = new OptionsDialog (activity);
            builder.setListAdapter (adapter, new DialogInterface.OnClickListener () {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });
            // Reset so that the pre-checked first row and the stored choice agree, even after an
            // earlier dialog.
            selectedIndex = 0;
            builder.setCheckedItem (0);
            builder.setButton (DialogInterface.BUTTON_NEGATIVE, getString (ResourceIds.H0), new DialogInterface.OnClickListener () {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss ();
                }
            });
            builder.setButton (DialogInterface.BUTTON_NEUTRAL, getString (ResourceIds.t), new DialogInterface.OnClickListener () {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss ();
                    addDefaultSymbol ();
                }
            });
            builder.setButton (DialogInterface.BUTTON_POSITIVE, getString (ResourceIds.p1), new DialogInterface.OnClickListener () {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss ();
                    // valueAt uses the same dense index as the choice array, so choice 1 maps to
                    // workspace 3 when workspaces 0 and 3 matched.
                    QuoteList item = filteredList.valueAt (selectedIndex);
                    // A loaded list is updated at once. An unloaded one is loaded first by
                    // LocalQuoteListTask on the application executor.
                    if (item.isLoaded ()) {
                        addIfAbsent (item);
                    } else {
                        addIfAbsentAsync (item);
                    }
                }
            });
            builder.show ();
        }
    }

    public final void addIfAbsentAsync (final QuoteList item) {
        BaseApplication application = getBaseApplication ();
        DataProvider connection = application.getConnection ();
        UserSession session = connection.getSession ();
        AlertSource sourceStore = application.getCore().getAlertSource();
        AccountInfo currentSession = application.getAccountInfo();
        Handler handler = application.getHandler();
        new LocalQuoteListTask (activity, session, currentSession, item, sourceStore, handler) {
            @Override
            public void onPostExecute (Exception error, QuoteList list) {
                // If loading fails, a toast is shown and the symbol is not added.
                if (error == null) {
                    addIfAbsent (list);
                } else {
                    Toast.makeText (SelectionDialogHandler.this.activity, ResourceIds.R1, Toast.LENGTH_LONG).show ();
                }
            }
        }.execute (application.getExecutor ());
    }

    public final void addIfAbsent (QuoteList list) {
        BaseApplication application = getBaseApplication ();
        UserSession session = application.getConnection ().getSession ();
        ItemSet items = list.getData ().getItems ();
        // Matches the symbol's key against item names. A match means the symbol is already in the
        // list, so only a toast is shown.
        if (items.findByName (symbol.getKey ()) == null) {
            // The item is added to the list in memory before the save task runs, so the task saves
            // the list with the new item.
            items.addPrimary (symbol);
            new SaveQuoteListTask (activity, 2, session, list) {
                @Override
                public void onPostExecute (Exception error, QuoteList data) {
                    // The base handler runs first. Then success shows a toast naming the symbol
                    // and the list, and failure calls showMessage.
                    super.onPostExecute (error, data);
                    if (error == null) {
                        Toast.makeText (activity, SelectionDialogHandler.this.getContext ().getString (ResourceIds.w, SelectionDialogHandler.this.symbol.getName (), data.getName ()), Toast.LENGTH_LONG).show ();
                    } else {
                        showMessage ();
                    }

                }
            }.execute (application.getExecutor ());
        } else {
            Toast.makeText (activity, ResourceIds.w4, Toast.LENGTH_LONG).show ();
        }
    }
}
