/*
 * An abstract screen for choosing news providers, shown as two tree lists: selected providers and
 * available ones. onCreate builds both lists from the app's news provider configs through the
 * subclass's buildItems, links the lists so rows can be dragged between them, and wires a search
 * box that filters only the available list. Back and the action bar's up button both go through
 * confirmExit, which asks before leaving when the selected adapter reports a change. A "yes"
 * answer calls saveChanges, which hands each adapter's leaf map to the subclass save hooks, and
 * then runs a SaveNewsProvidersTask that is given the exit runnable.
 */
package com.veldefen.ui.news;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.views.HoloRadioButton;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.SaveNewsProvidersTask;
import unnamed.DrawableIds2;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.ItemConfig;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.DrawableUtils;
import unnamed.TabEntry;
import unnamed.MenuItem2;
import unnamed.Instrument;
import unnamed.SymbolTreeAdapter;
import unnamed.NewsMonitor;
import unnamed.ColorTheme;

/**
 * Subclasses supply how items are built from the configs and how each list's leaves are stored,
 * while this class owns the views, the drag wiring, search and the exit flow.
 */
public abstract class EditNewsProviderActivity extends BaseActivity {

    /**
     * Each list has its own tree state manager, which is registered with that list's view in
     * onCreate.
     */
    public TreeStateManager<String> availableState;
    public TreeStateManager<String> selectedState;
    public TreeViewList selectedList;
    public SymbolTreeAdapter selectedAdapter;
    /**
     * Stays null until setupSearchBox runs, which is why onResume checks it.
     */
    public EditText searchEdit;
    /**
     * Created on the first tip and reused afterwards, so repeated taps change one toast's text.
     */
    public Toast toast;
    public SymbolTreeAdapter availableAdapter;
    public TreeViewList availableList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens only for a valid session; otherwise no layout is set and every field
        // keeps its default null.
        if (isSessionValid()) {
            setContentView(LayoutIds3.edit_symbol_folders);
            BaseApplication baseApp = getBaseApplication();
            ColorTheme sessionInfo = baseApp.getSessionInfo();
            findViewById(ViewIds.fromSymbolsTopLine).setBackgroundColor(sessionInfo.getBackgroundColor());
            ((RelativeLayout) findViewById(ViewIds.fromSymbolsHeader)).setBackgroundColor(sessionInfo.getBackgroundColor());
            ((TextView) findViewById(ViewIds.textView2)).setTextColor(sessionInfo.getNormalFontColor());
            ((HoloRadioButton) findViewById(ViewIds.radioShortname)).setTextColor(sessionInfo.getNormalFontColor());
            ((HoloRadioButton) findViewById(ViewIds.radioSymbol)).setTextColor(sessionInfo.getNormalFontColor());
            // The same config list feeds both builders, and the boolean and int passed to
            // buildItems decide which side each provider is built for.
            List<ItemConfig> newsProviderConfigs = AppContext.getInstance().getNewsProviders();

            // list of selected items
            selectedState = new InMemoryTreeStateManager<String>();
            List<Instrument> itemList = buildSelectedItems(newsProviderConfigs);
            selectedAdapter = new SymbolTreeAdapter(this,
                    itemList, selectedState, sessionInfo);

            // list of available items
            availableState = new InMemoryTreeStateManager<String>();
            List<Instrument> items = buildUnselectedItems(newsProviderConfigs);
            availableAdapter = new SymbolTreeAdapter(this, items, availableState, sessionInfo);
            // Marks this adapter as the one for the available side.
            availableAdapter.available = true;

            selectedList = (TreeViewList) findViewById(ViewIds.fromSymbolsTreeList);
            selectedList.setAdapter(selectedAdapter);
            DrawableUtils.styleListView(selectedList);
            availableList = (TreeViewList) findViewById(ViewIds.fromDbTreeList);
            availableList.setAdapter(availableAdapter);
            // The available list is flagged as sorted, while the selected list keeps the order of
            // its items.
            availableList.sorted = true;
            DrawableUtils.styleListView(availableList);
            // connect the state managers with their lists
            selectedState.registerView(selectedList);
            availableState.registerView(availableList);

            // allow drag-n-drop between lists
            availableList.otherTree = selectedList;
            selectedList.otherTree = availableList;
            availableList.dragEnabled = true;
            selectedList.dragEnabled = true;

            // This must run after availableAdapter and availableState exist, because the search
            // listeners use both.
            setupSearchBox();

            selectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row's tag holds its node id string, which is the key used to look the node
                    // up in the state manager.
                    String folderIdObj = (String) view.getTag();
                    TabEntry state = selectedState.getNodeInfo(folderIdObj);
                    // Nodes that have children expand or collapse on a tap; leaves, or ids with no
                    // node info, show the symbol tip instead.
                    if (state != null && state.hasChildren()) {
                        selectedAdapter.toggleNode(folderIdObj);
                    } else {
                        showTip((TextView) view.findViewById(ViewIds.symbol));
                    }

                }

            });
            // Same behaviour as the selected list, but against the available list's own state and
            // adapter.
            availableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String folderIdObj = (String) view.getTag();
                    TabEntry state = availableState.getNodeInfo(folderIdObj);
                    if (state != null && state.hasChildren()) {
                        availableAdapter.toggleNode(folderIdObj);
                    } else {
                        showTip((TextView) view.findViewById(ViewIds.symbol));
                    }

                }
            });

            // allow auto-scrolling in the available items list
            availableList.autoScrollEnabled = true;
            setupActionBar();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing focus also collapses the search mode radio group to zero height through the
        // focus listener set in setupSearchBox.
        if (this.searchEdit != null) {
            searchEdit.clearFocus();
        }
        // Focus goes to the selected list, so the search box starts unfocused and its radio group
        // stays hidden.
        selectedList.requestFocus();
    }

    @Override
    public final void onBackPressed() {
        confirmExit();
    }

    /**
     * Invoked when the action bar's up button has been clicked.
     *
     * @param v the up button
     */
    @Override
    public final void goUp(View v) {
        confirmExit();
    }

    /**
     * saveChanges runs at once on the calling thread; the task is then started on the
     * application's executor with the returned id and the runnable to run afterwards.
     */
    public final void saveAndRun(Runnable runnable) {
        int taskId = saveChanges();
        new SaveNewsProvidersTask(this, taskId, runnable).execute(getBaseApplication().getExecutor());
    }

    /**
     * With no pending change the screen closes right away; otherwise the user chooses between
     * saving and discarding first.
     */
    public final void confirmExit() {
        if (hasPendingChanges()) {
            confirmDiscard(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Pass-throughs to the subclass: the selected side uses flag true and type 1, and the
     * unselected side uses false and -1.
     */
    public final List<Instrument> buildSelectedItems(List<ItemConfig> newsProviderConfigs) {
        return buildItems(newsProviderConfigs, true, 1);
    }

    public final List<Instrument> buildUnselectedItems(List<ItemConfig> newsProviderConfigs) {
        return buildItems(newsProviderConfigs, false, -1);
    }

    /**
     * A null text view, such as a row without a symbol view, shows nothing.
     */
    public final void showTip(TextView textView) {
        if (textView != null) {
            String symbol = textView.getText().toString();
            if (this.toast == null) {
                // The text is the symbol in bold, two line breaks, then the info resource; any img
                // tag in it is drawn as the drag-handle bitmap, sized 20 × scaledDensity square,
                // so a scaled density of 2.0 gives 40×40 px.
                CharSequence fromHtml = Html.fromHtml("<b>" + symbol + "</b><br><br>" + BaseApplication.resources.getString(ResourceIds.bb_symbols_info), new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.resources, DrawableIds2.android_drag_handler);
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, (int) (20 * BaseApplication.scaledDensity), (int) (20 * BaseApplication.scaledDensity));
                        return drawable;
                    }
                }, null);
                // The toast is made with NavigationHelper.appContext, not with this activity.
                this.toast = Toast.makeText(NavigationHelper.appContext, fromHtml, Toast.LENGTH_SHORT);
            } else {
                CharSequence fromHtml = Html.fromHtml("<b>" + symbol + "</b><br><br>" + BaseApplication.resources.getString(ResourceIds.bb_symbols_info), new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.resources, DrawableIds2.android_drag_handler);
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, (int) (20 * BaseApplication.scaledDensity), (int) (20 * BaseApplication.scaledDensity));
                        return drawable;
                    }
                }, null);
                this.toast.setText(fromHtml);
            }
            // The toast is shown again only when its view isn't already visible, so quick taps
            // just swap the text of the toast on screen.
            if (this.toast.getView().getWindowVisibility() != View.VISIBLE) {
                this.toast.show();
            }
        }
    }

    /**
     * A single Info action that opens an HTML dialog with the same info resource used by the tip.
     */
    public final List<MenuItem2> createActionItems() {
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        MenuItem2 infoButton = new MenuItem2("Info", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createHtmlDialog(ResourceIds.bb_symbols_info);
            }
        });
        infoButton.setLevel(DrawableIds2.ic_action_group_info);
        items.add(infoButton);
        return items;
    }

    /**
     * NewsMonitor data is cleared first, and each subclass save hook is called only when its
     * adapter's leaf map is non-empty. The constant returned here becomes the task id in
     * saveAndRun.
     */
    public final int saveChanges() {
        NewsMonitor.clearAllData();
        HashMap<Object, Object> map = selectedAdapter.getLeafMap();
        if (map.size() > 0) {
            saveSelectedChanges(map);
        }
        HashMap<Object, Object> map2 = availableAdapter.getLeafMap();
        if (map2.size() > 0) {
            saveAvailableChanges(map2);
        }
        return 1024;
    }

    /**
     * The home click is routed to goUp, so the exit confirmation runs, and returning true marks
     * the click as handled.
     */
    public final void setupActionBar() {
        ActionBarView.HomeClickInterceptor interceptor = new ActionBarView.HomeClickInterceptor() {

            @Override
            public boolean handleHomeClick(View v) {
                goUp(v);
                return true;
            }
        };
        setActionBarTitleItemsAndListener(createActionItems(), 14, getString(ResourceIds.select_news_provider), interceptor);
    }

    /**
     * Wires the search field, with a tinted icon at its right end, and a radio group that picks
     * whether the available list is filtered by name or by label.
     */
    public final void setupSearchBox() {
        ColorTheme sessionInfo = getBaseApplication().getSessionInfo();
        searchEdit = (EditText) findViewById(ViewIds.txtSearchText);
        Drawable drawable = DrawableUtils.getTintedDrawable(DrawableIds2.abslistview_highlight_general, sessionInfo.getIconColorOrDefault());
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        final RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.radioGroup1);
        ((RadioButton) findViewById(ViewIds.radioShortname)).setText(getString(ResourceIds.search_in_name));
        ((RadioButton) findViewById(ViewIds.radioSymbol)).setText(getString(ResourceIds.search_in_symbol));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the mode re-applies the current text under the new mode. If the id
                // matches neither button, no filter is applied but the state is still refreshed.
                String constraint = searchEdit.getText().toString();
                if (checkedId == ViewIds.radioShortname) {
                    availableAdapter.filterByName(constraint);
                }
                if (checkedId == ViewIds.radioSymbol) {
                    availableAdapter.filterByLabel(constraint);
                }
                availableState.refresh();
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mode selector shows only while the field has focus: 40 × density px high,
                // for example 60 px at density 1.5, and 0 otherwise.
                ViewGroup.LayoutParams params = radioGroup.getLayoutParams();
                if (hasFocus) {
                    params.height = (int) (40 * BaseApplication.density);
                } else {
                    params.height = 0;
                }
                radioGroup.requestLayout();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters the available list only, under the checked mode, and
                // then refreshes its state manager so the tree redraws.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == ViewIds.radioShortname) {
                    availableAdapter.filterByName(s);
                }
                if (checkedRadioButtonId == ViewIds.radioSymbol) {
                    availableAdapter.filterByLabel(s);
                }
                availableState.refresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not implemented
            }

            @Override
            public void afterTextChanged(Editable s) {
                // not implemented

            }
        });
    }

    public abstract void saveAvailableChanges(Map<Object, Object> map);

    public abstract void saveSelectedChanges(Map<Object, Object> map);

    public abstract List<Instrument> buildItems(List<ItemConfig> newsProviderConfigs, boolean selected, int type);

    /**
     * Only the selected adapter's change flag is consulted.
     */
    public final boolean hasPendingChanges() {
        return selectedAdapter.hasChanged();
    }

    /**
     * Yes saves and then runs the action through saveAndRun, while No runs the action without
     * saving. The dialog's title is the application's version text.
     */
    public final void confirmDiscard(final Runnable action) {
        BaseApplication baseApp = getBaseApplication();
        String message = getString(ResourceIds.dialog_exit_question);
        OptionsDialog builder = new OptionsDialog(EditNewsProviderActivity.this);
        builder.setIconResource(android.R.drawable.ic_dialog_alert);
        builder.setTitle(baseApp.getVersionText());
        builder.setMessage(message);
        builder.addButton(DialogInterface.BUTTON_POSITIVE, ResourceIds.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAndRun(action);
            }
        });
        builder.addButton(DialogInterface.BUTTON_NEGATIVE, ResourceIds.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.run();
            }
        });
        builder.show();
    }

}
