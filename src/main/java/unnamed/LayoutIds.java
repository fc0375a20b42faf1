/*
 * Gives callers fixed names for generated R.layout ids, one static final int per layout, with no
 * logic of its own. Reading a constant here gives the same int as reading R.layout directly.
 * Renaming a constant breaks every caller that reads it by name. Pointing it at another R.layout
 * field changes which layout those callers get.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the layouts that callers read by name.
 */
public final class LayoutIds {
    /**
     * Each right-hand side must name an existing layout resource, since R.layout only has fields
     * for the layout files in the resources.
     */
    public static final int WORKSPACE_TAB_ROW = R.layout.workspace_tab_row;
    public static final int activityLogin = R.layout.activity_login;
    public static final int activity_estimates_details = R.layout.activity_estimates_details;
    public static final int activity_key_figures = R.layout.activity_key_figures;
    public static final int advanced_search_component = R.layout.advanced_search_component;
    public static final int alertDialog = R.layout.alert_dialog;
    public static final int calendarSearchActivity = R.layout.calendar_search_activity;
    public static final int company_profile = R.layout.company_profile;
    public static final int contactView = R.layout.contact_view;
    public static final int detailListItem = R.layout.detail_list_item;
    public static final int empty_view = R.layout.empty_view;
    public static final int estimatesHeader = R.layout.estimates_header;
    public static final int estimatesTab = R.layout.estimates_tab;
    public static final int estimates_fragment = R.layout.estimates_fragment;
    public static final int filterListItem = R.layout.filter_list_item;
    public static final int financialOptions = R.layout.financial_options;
    public static final int groupedValuesRow = R.layout.grouped_values_row;
    public static final int indicator_container = R.layout.indicator_container;
    public static final int instrumentListLayout = R.layout.instrument_list_layout;
    /**
     * Same id as LayoutIds3.listItem, since both read R.layout.list_item; changing only one
     * right-hand side makes the two names point at different layouts.
     */
    public static final int listItem = R.layout.list_item;
    public static final int listItemContent = R.layout.list_item_content;
    public static final int menuItem = R.layout.menu_item;
    public static final int menuPopup = R.layout.menu_popup;
    public static final int n = R.layout.quote_list_fragment;
    public static final int options_content = R.layout.options_content;
    public static final int pair_list_item = R.layout.pair_list_item;
    public static final int quickActionItem = R.layout.quick_action_item;
    public static final int quickActionPopup = R.layout.quick_action_popup;
    public static final int quote_pager_fragment = R.layout.quote_pager_fragment;
    public static final int quote_pager_landscape = R.layout.quote_pager_landscape;
    public static final int rowDetails = R.layout.row_details;
    public static final int scale_row = R.layout.scale_row;
    /**
     * spinnerDropdownItem and spinnerItem hold the same ids as LayoutIds3.spinner_dropdown_item
     * and LayoutIds3.spinner_item.
     */
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int spinnerTitle = R.layout.spinner_title;
    public static final int symbolFilterRow = R.layout.symbol_filter_row;
    public static final int tab_page_indicator = R.layout.tab_page_indicator;
    public static final int tableRow = R.layout.table_row;
    public static final int time_and_sales_config_dialog = R.layout.time_and_sales_config_dialog;
    public static final int treeItem = R.layout.tree_item;
    public static final int treeRow = R.layout.tree_row;
    /**
     * viewPager and view_pager are two names for the one R.layout.view_pager id, so they compare
     * equal and callers may read either; changing one alone makes them diverge.
     */
    public static final int viewPager = R.layout.view_pager;
    public static final int view_pager = R.layout.view_pager;
}
