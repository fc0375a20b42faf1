package com.veldefen.sungard.ui.timeandsales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.quotelist.EditQuotesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.BaseFragment;
import unnamed.FullQuoteContext;
import unnamed.ListEntry;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;

/**
 * Edits which time-and-sales fields are shown, reusing the quote list editor's column panel.
 */
public class TsEditFieldsActivity extends EditQuotesActivity {

    /**
     * The list is passed as a Serializable extra, so it must be a Serializable List such as
     * ArrayList, or the cast throws.
     */
    public static void startForResult(BaseFragment sf, int req, List<TsField> fields) {
        Intent intent = new Intent(sf.getContext(), TsEditFieldsActivity.class);
        intent.putExtra("com.veldefen.fields", (Serializable) fields);
        sf.startActivityForResult(intent, req);
    }

    @Override
    public List<ListEntry> buildAvailableItems() {
        return Collections.emptyList();
    }

    @Override
    public FullQuoteContext getQuoteFromBundle(Bundle arg0) {
        NavigationHelper helper = NavigationHelper.getInstance();
        return helper.getCurrentQuote();
    }

    @Override
    public void setupSpinnerAdapter() {

    }

    @Override
    public void setupSpinner() {
        String title = "Edit Fields";
        final MenuItem2 entry = createInfoItem();
        List<MenuItem2> items = new ArrayList<MenuItem2>(1);
        items.add(entry);

        setActionBarTitleItemsAndListener(items, 14, title, new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View home) {
                goUp(home);
                return true;
            }
        });
    }

    /**
     * Always finishes, and the runnable is not run. The selected codes are enum constant names
     * (see buildColumnItems) and are parsed back with valueOf, which throws on any other string.
     */
    @Override
    public void saveAndRun(Runnable runnable) {
        if (hasColumnChanges()){
            ArrayList<TsField> seletctedFields = new ArrayList<TsField>();
            for (String key: getSelectedCodes())
                seletctedFields.add(TsField.valueOf(key));

            final Intent intent = new Intent().putExtra("com.veldefen.fields", seletctedFields);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

     @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the extras set by startForResult. Without them, getExtras returns null and this
        // line throws.
        Bundle bundle = getIntent().getExtras();
         fields = ((List<TsField>)bundle.getSerializable("com.veldefen.fields"));

        super.onCreate(savedInstanceState);
        showColumnsPanel();
    }

    @Override
    public List<ListEntry> buildSelectedItems() {
        return Collections.emptyList();
    }

    public List<TsField> fields;

    /**
     * Position 1 lists the current fields in their order, and any other position lists the
     * remaining fields. TIME is never offered as an available field.
     */
    @Override
    public List<ListEntry> buildColumnItems(int position, Iterable<ColumnDTO> unused, Set<Integer> intsels) {

        final List<ListEntry> items = new ArrayList<ListEntry>();

        List <TsField> tsFields = new ArrayList<TsField>(Arrays.asList(TsField.values()));

        tsFields.remove(TsField.TIME);

        for (TsField f: fields)
            tsFields.remove(f);

        List<TsField> list = position == 1  ? fields : tsFields;

        for (TsField column : list) {
            final String clabel = column.getName();
            final String rlabel = column.name();
            final ListEntry item = new ListEntry(position, clabel, rlabel, null);
            items.add(item);
        }

        return items;
    }
}
