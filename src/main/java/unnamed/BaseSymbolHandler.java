package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;

/**
 * Click handler of a menu entry that acts on one symbol from the screen that offers it.
 */
public abstract class BaseSymbolHandler implements View.OnClickListener {

    /**
     * The list a symbol goes to when the user picks none, as SelectionDialogHandler offers it.
     */
    public static final String DEFAULT_LIST_NAME = "My List";

    public final Activity activity;
    public final SymbolInfo symbol;

    public BaseSymbolHandler(Activity activity, SymbolInfo symbol) {
        this.activity = activity;
        this.symbol = symbol;
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) activity.getApplication();
    }

    public Context getContext() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Adds the symbol to the user's default list ("My List"), creating that list when the user
     * has none, and saves it. A symbol already in the list only shows a toast.
     */
    public void addDefaultSymbol() {
        BaseApplication application = getBaseApplication();
        DataProvider connection = application.getConnection();
        WorkspaceList lists = connection.getWorkspaceList();
        QuoteList2 list = lists.findByName(DEFAULT_LIST_NAME);
        if (list == null) {
            // Built the way BaseActivity's new-list dialog builds a local list, and kept in the
            // user's configuration so that it is there at the next start.
            AppContext core = application.getCore();
            ColumnLayout layout = new ColumnLayout(DEFAULT_LIST_NAME, true, true);
            layout.setName(DEFAULT_LIST_NAME);
            layout.addColumns(core.getColumns(), 6);
            layout.setGroupKey(core.getDefaultGroupKey());
            list = new QuoteList2(layout);
            lists.addList(list);
            try {
                new UserSettingsStore(activity, connection.getSession().getUserKey()).saveUserConfig(lists, false, application.getAccountInfo());
            } catch (Exception e) {
                Toast.makeText(activity, ResourceIds.R1, Toast.LENGTH_LONG).show();
                return;
            }
        }
        ItemSet items = list.getItems();
        if (items.findByName(symbol.getKey()) != null) {
            Toast.makeText(activity, ResourceIds.w4, Toast.LENGTH_LONG).show();
            return;
        }
        items.addPrimary(symbol);
        new SaveQuoteListTask(activity, 2, connection.getSession(), list.getQuoteList()) {
            @Override
            public void onPostExecute(Exception error, QuoteList data) {
                super.onPostExecute(error, data);
                if (error == null) {
                    Toast.makeText(activity, activity.getString(ResourceIds.w, symbol.getName(), data.getName()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, ResourceIds.R1, Toast.LENGTH_LONG).show();
                }
            }
        }.execute(application.getExecutor());
    }
}
