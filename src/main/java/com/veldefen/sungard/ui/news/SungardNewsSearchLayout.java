/*
 * Custom layout for the news search form. It has a search field, four filter rows (symbols,
 * subjects, currencies and countries), a filter header, an AND/OR switch and an operator row.
 * onFinishInflate calls initViews, which looks up the inflated children, styles them with
 * NavigationHelper colours and stores them in fields the getters return. setupRow gives each row a
 * minimum height, a bold title and plain value text. The operator row's value text also shows the
 * count set by setCountText, showCount and hideCount.
 */
package com.veldefen.sungard.ui.news;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;
import com.veldefen.ui.views.SwitchView;
import com.veldefen.ui.views.pagerindicator.IcsLinearLayout;

import unnamed.DimenIds;
import unnamed.DrawableUtils;
import unnamed.StringIds;
import unnamed.StringResources;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

public class SungardNewsSearchLayout extends RelativeLayout {

    /**
     * Child views resolved by initViews; null until inflation completes.
     */
    public HoloButton addButton;
    public EditText searchField;
    public View separatorView;
    public RelativeLayout operatorRow;
    public LinearLayout filterContainer;
    public RelativeLayout symbolsRow, subjectsRow, currenciesRow, countriesRow;
    public SwitchView operatorSwitch;

    public SungardNewsSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoloButton getAddButton() {
        return addButton;
    }

    public RelativeLayout getCountriesRow() {
        return countriesRow;
    }

    public RelativeLayout getCurrenciesRow() {
        return currenciesRow;
    }

    public EditText getSearchField() {
        return searchField;
    }

    public HoloButton getOperatorButton() {
        return (HoloButton) operatorRow.findViewById(ViewIds.operatorButton);
    }
    
    /**
     * Resolves a string resource through this view's context.
     */
    public final String getStringRes(int id) {
    	return getContext().getString(id);
    }

    public RelativeLayout getSubjectsRow() {
        return subjectsRow;
    }

    public SwitchView getOperatorSwitch() {
        return operatorSwitch;
    }

    public RelativeLayout getSymbolsRow() {
        return symbolsRow;
    }

    public void hideCount() {
        setCountVisibility(GONE);
    }

    public final void initViews() {
    	
        IcsLinearLayout container = (IcsLinearLayout) findViewById(ViewIds.searchOptions);
        container.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
        container.setOrientation(LinearLayout.VERTICAL);
        
        ShapeDrawable divider = new ShapeDrawable();
        // SRC mode replaces the shape's colour with the divider colour.
        divider.setColorFilter(NavigationHelper.getInstance().getDividerColor(), PorterDuff.Mode.SRC);
        // One density-independent pixel tall; e.g. density 2 gives a 2-pixel line.
        divider.setIntrinsicHeight((int) (1 * BaseApplication.density));
        container.setDividerDrawable(divider);
        // Dividers are drawn only between children, not before the first or after the last.
        container.setShowDividers(IcsLinearLayout.SHOW_DIVIDER_MIDDLE);
        
        separatorView = findViewById(ViewIds.searchHeader);
        searchField = (EditText)findViewById(ViewIds.searchField);

        // Row height from the dimension resource, truncated to whole pixels.
        int DIMEN = (int)getResources().getDimension(DimenIds.rowHeight);
    	
        separatorView.setBackgroundDrawable(DrawableUtils.createSelector(false));
        searchField.setHint(StringIds.searchHint);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        symbolsRow = (RelativeLayout) findViewById(ViewIds.symbolsRow);
        // Each filter row starts with its title and an "All ..." placeholder as its value text.
        setupRow(symbolsRow, getStringRes(StringIds.symbols), "All symbols");

        subjectsRow = (RelativeLayout) findViewById(ViewIds.subjectsRow);
        setupRow(subjectsRow, getStringRes(StringIds.subjects), "All subjects");

        currenciesRow = (RelativeLayout) findViewById(ViewIds.currenciesRow);
        setupRow(currenciesRow, getStringRes(StringIds.currencies), "All currencies");

        countriesRow = (RelativeLayout) findViewById(ViewIds.countriesRow);
        setupRow(countriesRow, getStringRes(StringResources.countriesTitle), "All countries");

        filterContainer = (LinearLayout)findViewById(ViewIds.filterHeader);
        filterContainer.setMinimumHeight(DIMEN);
        
        TextView title = (TextView)findViewById(ViewIds.filterHeaderTitle);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(NavigationHelper.getInstance().getTextColor());

        addButton = (HoloButton)findViewById(ViewIds.addFilterButton);
        // The add button starts hidden.
        addButton.setVisibility(GONE);

        operatorSwitch = (SwitchView)findViewById(ViewIds.operatorSwitch);
        // The switch reads OR when off and AND when on.
        operatorSwitch.setOffText("OR");
        operatorSwitch.setOnText("AND");
        operatorSwitch.setFocusable(true);
        operatorSwitch.setClickable(true);

        operatorRow = (RelativeLayout)findViewById(ViewIds.operatorRow);
        // The operator row gets an empty value; setCountText later fills that same value view.
        setupRow(operatorRow, getStringRes(StringIds.operatorLabel), "");
    }

    public final void setupRow(RelativeLayout row, String title, String description) {

        int dimenHeight = (int)getResources().getDimension(DimenIds.rowHeight);

        row.setMinimumHeight(dimenHeight);
        
        TextView text = (TextView) row.findViewById(ViewIds.rowTitle);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextColor(NavigationHelper.getInstance().getTextColor());
        text.setText(title);
        
        text = (TextView) row.findViewById(ViewIds.rowValue);
        text.setTypeface(Typeface.DEFAULT);
        text.setTextColor(NavigationHelper.getInstance().getTextColor());
        text.setText(description);
    }

    /**
     * Only the four filter rows get the listener; the operator row and add button are not wired
     * here.
     */
    public void setRowClickListener(OnClickListener listener) {
        symbolsRow.setOnClickListener(listener);
        subjectsRow.setOnClickListener(listener);
        currenciesRow.setOnClickListener(listener);
        countriesRow.setOnClickListener(listener);
    }

    public void setCountText(String count) {
        ((TextView)operatorRow.findViewById(ViewIds.rowValue)).setText(count);
    }

    public final void setCountVisibility(int visibility) {
        ((TextView)operatorRow.findViewById(ViewIds.rowValue)).setVisibility(visibility);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews needs the inflated children, so it runs here rather than in the constructor.
        initViews();
    }

    public void showCount() {
        setCountVisibility(VISIBLE);
    }
}
