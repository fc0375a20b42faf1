/*
 * Edits the instruments of one online workspace, reading the workspace from bundle arguments and
 * saving it through a background task.
 */
package com.veldefen.sungard.ui.online.workspaces;

import android.os.Bundle;

import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;

import unnamed.RequestParams;
import unnamed.SaveWorkspaceTask;
import unnamed.SectionGroup;

public class OnlineWorkspaceQuoteListEditActivity extends SungardEditQuotesActivity {

    @Override
    public RequestParams getQuoteFromBundle(final Bundle args) {
        // Uses the same argument keys and lookup as the instruments and search screens.
        return OnlineWorkspaceQuoteListInstrumentsActivity.getQuoteListItem(args, getBaseApplication());
    }

    @Override
    public void saveAndThen(final int requestId, final Runnable callback) {
        final String user = getBaseApplication().getProfile2().getSecondary();
        final SectionGroup section = ((RequestParams) quoteList).getSectionGroup();
        // The task gets the parent group of the list's section, not the section alone, and runs on
        // the application's executor with the callback passed through.
        new SaveWorkspaceTask(this, requestId, user, section.getParent(), callback).execute(getBaseApplication().getExecutor());
    }

    @Override
    public final boolean isCustomListEnabled() {
        return true;
    }

}
