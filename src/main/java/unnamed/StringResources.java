/*
 * Gives names to string resource ids, so callers read texts through these constants and resolve
 * each int id with a resources lookup. Many ids here are also held by StringIds, some under
 * single-letter names there. A change to such a resource shows up through both tables.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the strings that callers read by name.
 */
public final class StringResources {
    public static final int CONNECTION_ERROR = R.string.CONNECTION_ERROR;
    public static final int DEFAULT_LIST_LABEL = R.string.DEFAULT_LIST_LABEL;
    public static final int MARKETS_TITLE = R.string.MARKETS_TITLE;
    public static final int NO_DATA = R.string.NO_DATA;
    public static final int addShortcutMessage = R.string.addShortcutMessage;
    public static final int addShortcutTitle = R.string.addShortcutTitle;
    public static final int addingQuoteList = R.string.addingQuoteList;
    public static final int addingWorkspace = R.string.addingWorkspace;
    public static final int alertCentral = R.string.alertCentral;
    public static final int applyLabel = R.string.applyLabel;
    /**
     * The same id as StringIds.G and StringIds.k.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    /**
     * The same id as StringIds.e.
     */
    public static final int confirmDeleteTitle = R.string.confirmDeleteTitle;
    public static final int confirmLabel = R.string.confirmLabel;
    public static final int copying = R.string.copying;
    public static final int countriesTitle = R.string.countriesTitle;
    public static final int currenciesTitle = R.string.currenciesTitle;
    /**
     * delete and deleting match StringIds.W and StringIds.q.
     */
    public static final int delete = R.string.delete;
    public static final int deleting = R.string.deleting;
    /**
     * dialogButton is a different resource from StringIds.dialog_button, so the two can hold
     * different texts.
     */
    public static final int dialogButton = R.string.dialogButton;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int disabledLabel = R.string.disabledLabel;
    public static final int discardLabel = R.string.discardLabel;
    public static final int enabledLabel = R.string.enabledLabel;
    public static final int markets = R.string.markets;
    /**
     * Shared with StringIds under the same name.
     */
    public static final int neutralButtonLabel = R.string.neutralButtonLabel;
    public static final int no = R.string.no;
    public static final int noListSelected = R.string.noListSelected;
    public static final int ok = R.string.ok;
    public static final int open = R.string.open;
    public static final int options_message = R.string.options_message;
    public static final int positiveButtonLabel = R.string.positiveButtonLabel;
    public static final int quoteLists = R.string.quoteLists;
    public static final int renaming = R.string.renaming;
    /**
     * searchHint is the same id StringIds holds; searchLabel is a separate resource.
     */
    public static final int searchHint = R.string.searchHint;
    public static final int searchLabel = R.string.searchLabel;
    public static final int select = R.string.select;
    public static final int settings = R.string.settings;
    public static final int subjectsTitle = R.string.subjectsTitle;
    public static final int titleKey = R.string.titleKey;
    /**
     * unsavedChangesMessage and unsavedChangesTitle are separate resources from StringIds'
     * saveChangesMessage and saveChangesTitle.
     */
    public static final int unsavedChangesMessage = R.string.unsavedChangesMessage;
    public static final int unsavedChangesTitle = R.string.unsavedChangesTitle;
    /**
     * yes and no are the same ids StringIds holds under these names.
     */
    public static final int yes = R.string.yes;
}
