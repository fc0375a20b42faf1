/*
 * Edits which option columns are shown, built on the EditQuotesActivity screen. The current fields
 * make the selected list and the remaining workspace columns make the available list, both keyed
 * by provider field id as text. On save, the chosen codes are turned back into workspace
 * ColumnDTOs and returned to the calling fragment.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.quotelist.EditQuotesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.BaseFragment;
import unnamed.BaseRequest;
import unnamed.ListEntry;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;

/**
 * Field picker. It receives the current columns under "com.veldefen.fields" and returns the chosen
 * ones under the same key, with RESULT_OK only when something changed.
 */
public class OptionsEditFieldsActivity extends EditQuotesActivity {
    /**
     * Columns passed in by the caller, read from the intent at the start of onCreate.
     */
    public List<ColumnDTO> fields;

    public static void launchForResult(final BaseFragment parent, final int requestCode, final List<ColumnDTO> fields) {
        final Intent intent = new Intent(parent.getActivity(), OptionsEditFieldsActivity.class);
        // The list is stored as a Serializable extra, so the caller's list type must implement
        // Serializable.
        intent.putExtra("com.veldefen.fields", (Serializable) fields);
        parent.startActivityForResult(intent, requestCode);
    }

    @Override
    public BaseRequest getQuoteFromBundle(final Bundle bundle) {
        // Ignores the bundle and uses the active workspace.
        return NavigationHelper.getInstance().getActiveWorkspace();
    }

    @Override
    public void setupSpinner() {
        final MenuItem2 info = createInfoItem();
        final List<MenuItem2> items = new ArrayList<MenuItem2>(1);
        items.add(info);

        setActionBarTitleItemsAndListener(items, 14, "Edit Fields", new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(final View view) {
                goUp(view);
                return true;
            }
        });
    }

    @Override
    public void setupSpinnerAdapter() {
    }

    @Override
    public void saveAndRun(final Runnable callback) {
        // Each selected code is matched against provider field ids as text, keeping selection
        // order, and a code with no matching workspace column is dropped. Example: codes "16002"
        // and "16021" give those two columns in that order.
        if (hasColumnChanges()) {
            final ArrayList<ColumnDTO> colnames = new ArrayList<ColumnDTO>();
            final List<ColumnDTO> columns = getBaseApplication().getConnection().getWorkspaceList().getColumns();
            for (final String column : getSelectedCodes()) {
                for (final ColumnDTO col : columns) {
                    if (column.equals(String.valueOf(col.getProviderFieldId()))) {
                        colnames.add(col);
                        break;
                    }
                }
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("com.veldefen.fields", colnames));
        } else {
            // RESULT_CANCELED makes the fragment keep its current columns.
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Read before super.onCreate, so fields is already set while the base class sets up.
        fields = (List<ColumnDTO>) getIntent().getExtras().getSerializable("com.veldefen.fields");
        super.onCreate(savedInstanceState);

        showColumnsPanel();
    }

    @Override
    public List<ListEntry> buildColumnItems(final int pos, final Iterable<ColumnDTO> selectedColumns, final Set<Integer> set) {
        final List<ListEntry> entries = new ArrayList<ListEntry>();
        final List<ColumnDTO> available = getBaseApplication().getConnection().getWorkspaceList().getColumns();
        // Drop the columns that are already selected from the available ones
        for (final ColumnDTO dto : fields) {
            for (final ColumnDTO col : available) {
                if (col.getProviderFieldId() == dto.getProviderFieldId()) {
                    available.remove(col);
                    break;
                }
            }
        }
        // pos 1 lists the current fields; any other pos lists the remaining available columns.
        // Each entry's code is the provider field id as text, the same form saveAndRun matches.
        // Example: with 16002 in fields, it appears only under pos 1.
        final List<ColumnDTO> listWhatever = pos == 1? fields:available;
        for (final ColumnDTO dto : listWhatever) {
            entries.add(new ListEntry(pos, dto.getName(), String.valueOf(dto.getProviderFieldId()), null));
        }
        return entries;
    }

    @Override
    public List<ListEntry> buildSelectedItems() {
        return Collections.emptyList();
    }

    @Override
    public List<ListEntry> buildAvailableItems() {
        return Collections.emptyList();
    }
}
