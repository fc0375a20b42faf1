/*
 * Gives names to string resource ids, so callers read texts through these constants and resolve
 * each int id with a resources lookup. Several names hold the same id, and many ids also appear
 * under other names in StringResources. Editing one string resource therefore changes the text at
 * every name that reaches it.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the strings that callers read by name.
 */
public final class StringIds {
    public static final int APP_NAME = R.string.APP_NAME;
    /**
     * G and k both hold R.string.cancel, the same id as StringResources.cancel, so all three show
     * one text.
     */
    public static final int G = R.string.cancel;
    /**
     * W holds the same id as StringResources.delete.
     */
    public static final int W = R.string.delete;
    public static final int accessDenied = R.string.accessDenied;
    public static final int connectionError = R.string.connectionError;
    public static final int constituentsLabel = R.string.constituentsLabel;
    public static final int constituentsSpinnerItem = R.string.constituentsSpinnerItem;
    public static final int countries = R.string.countries;
    public static final int currencies = R.string.currencies;
    public static final int d = R.string.localListExists;
    public static final int delayed = R.string.delayed;
    public static final int deniedToUseApplicationMessage = R.string.deniedToUseApplicationMessage;
    public static final int dialog_button = R.string.dialog_button;
    public static final int dismiss_label = R.string.dismiss_label;
    /**
     * e holds the same id as StringResources.confirmDeleteTitle.
     */
    public static final int e = R.string.confirmDeleteTitle;
    public static final int errorTitle = R.string.errorTitle;
    public static final int invalidLicenseMessage = R.string.invalidLicenseMessage;
    public static final int k = R.string.cancel;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int loginFailed = R.string.loginFailed;
    public static final int n = R.string.create;
    /**
     * Shared with StringResources, as are no, yes and searchHint. Renaming any of these resources
     * means changing both tables together, since both refer to the same R field.
     */
    public static final int neutralButtonLabel = R.string.neutralButtonLabel;
    public static final int no = R.string.no;
    public static final int o = R.string.loading;
    public static final int operatorLabel = R.string.operatorLabel;
    /**
     * q holds the same id as StringResources.deleting.
     */
    public static final int q = R.string.deleting;
    public static final int requestFailed = R.string.requestFailed;
    public static final int requestRefused = R.string.requestRefused;
    public static final int requestSent = R.string.requestSent;
    public static final int resendConfirmation = R.string.resendConfirmation;
    public static final int saveChangesMessage = R.string.saveChangesMessage;
    /**
     * saveChangesTitle and saveChangesMessage are separate resources from StringResources'
     * unsavedChangesTitle and unsavedChangesMessage, so those prompts can read differently.
     */
    public static final int saveChangesTitle = R.string.saveChangesTitle;
    public static final int searchHint = R.string.searchHint;
    public static final int search_error_complete = R.string.search_error_complete;
    public static final int search_error_incomplete = R.string.search_error_incomplete;
    public static final int serviceFailedMessage = R.string.serviceFailedMessage;
    public static final int subjects = R.string.subjects;
    public static final int symbolNotPermitted = R.string.symbolNotPermitted;
    public static final int symbols = R.string.symbols;
    public static final int terminated_dialog_title = R.string.terminated_dialog_title;
    public static final int userNotConfirmed = R.string.userNotConfirmed;
    public static final int userNotConfirmedMessage = R.string.userNotConfirmedMessage;
    /**
     * yes and no here are the very ids StringResources holds under the same names.
     */
    public static final int yes = R.string.yes;
}
