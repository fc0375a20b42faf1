/*
 * Gives callers fixed names for more R.layout ids, one static final int each, holding the id
 * exactly as R generates it. Some layouts here are also named in LayoutIds: list_item, the spinner
 * items, the tab page indicator and the tree row. A few layouts have two names within this class,
 * so one layout can be reached through more than one constant. Changing one such line moves only
 * that name and leaves the other names on the old layout.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the layouts that callers read by name.
 */
public final class LayoutIds3 {
    public static final int E = R.layout.disclaimer;
    public static final int OVERLAY_LAYOUT = R.layout.overlay_layout;
    public static final int about = R.layout.about;
    public static final int actionBar = R.layout.action_bar;
    public static final int actionBarHome = R.layout.action_bar_home;
    public static final int actionMenuItem = R.layout.action_menu_item;
    public static final int activityAlerts = R.layout.activity_alerts;
    public static final int activityLines = R.layout.activity_lines;
    public static final int activityStudy = R.layout.activity_study;
    public static final int activity_registration = R.layout.activity_registration;
    public static final int activity_twitter = R.layout.activity_twitter;
    public static final int addAlertDialog = R.layout.add_alert_dialog;
    public static final int alertDetail = R.layout.alert_detail;
    public static final int alertListItem = R.layout.alert_list_item;
    public static final int alertRow = R.layout.alert_row;
    public static final int alert_editor = R.layout.alert_editor;
    public static final int alert_list = R.layout.alert_list;
    public static final int alert_triggered = R.layout.alert_triggered;
    public static final int calendar = R.layout.calendar;
    public static final int calendarTable = R.layout.calendar_table;
    public static final int celltickNewsEditSourcesActivity = R.layout.celltick_news_edit_sources_activity;
    public static final int celltickNewsStoryActivity = R.layout.celltick_news_story_activity;
    public static final int checkable_item = R.layout.checkable_item;
    public static final int checkboxDialog = R.layout.checkbox_dialog;
    public static final int condition_view = R.layout.condition_view;
    public static final int contactChoose = R.layout.contact_choose;
    public static final int currencyItem = R.layout.currency_item;
    public static final int dialogLayout = R.layout.dialog_layout;
    public static final int edit_symbol_folders = R.layout.edit_symbol_folders;
    public static final int edit_workspaces = R.layout.edit_workspaces;
    public static final int editableTabsLayout = R.layout.editable_tabs_layout;
    public static final int eventList = R.layout.event_list;
    public static final int event_row = R.layout.event_row;
    public static final int f = R.layout.alert_activity;
    public static final int fb_share = R.layout.fb_share;
    public static final int filterLayout = R.layout.filter_layout;
    public static final int fq_overview_page = R.layout.fq_overview_page;
    public static final int fragment_chart = R.layout.fragment_chart;
    /**
     * fragment_news_list and news_list_page are separate layouts with separate ids, unlike the
     * name pairs that share one id.
     */
    public static final int fragment_news_list = R.layout.fragment_news_list;
    public static final int news_list_page = R.layout.news_list_page;
    public static final int fragment_source_selection = R.layout.fragment_source_selection;
    public static final int global_search = R.layout.global_search;
    public static final int header_icon_button = R.layout.header_icon_button;
    public static final int instrumentRow = R.layout.instrument_row;
    public static final int l = R.layout.alert_manager;
    /**
     * Equal to LayoutIds.listItem, since both read R.layout.list_item.
     */
    public static final int listItem = R.layout.list_item;
    public static final int list_row = R.layout.list_row;
    public static final int mainLayout = R.layout.main_layout;
    public static final int newsActivity = R.layout.news_activity;
    /**
     * newsListItem and news_list_item, further down, both hold R.layout.news_list_item, so they
     * are one id under two names.
     */
    public static final int newsListItem = R.layout.news_list_item;
    /**
     * The phone and tablet news rows are two separate layout resources; each constant holds only
     * its own id and does nothing to choose between them.
     */
    public static final int newsRowPhone = R.layout.news_row_phone;
    public static final int newsRowTablet = R.layout.news_row_tablet;
    public static final int newsSearchActivity = R.layout.news_search_activity;
    public static final int newsStoryActivity = R.layout.news_story_activity;
    public static final int news_list_item = R.layout.news_list_item;
    public static final int quote_list_dragdrop = R.layout.quote_list_dragdrop;
    public static final int seekBarPreference = R.layout.seek_bar_preference;
    public static final int shareTargetItem = R.layout.share_target_item;
    public static final int simpleNewsListActivity = R.layout.simple_news_list_activity;
    /**
     * spinner_dropdown_item and spinner_item hold the same ids as LayoutIds.spinnerDropdownItem
     * and LayoutIds.spinnerItem, while spinner_item_layout reads a separate layout.
     */
    public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;
    public static final int spinner_item = R.layout.spinner_item;
    public static final int spinner_item_layout = R.layout.spinner_item_layout;
    public static final int storyLayout = R.layout.story_layout;
    public static final int switch_preference = R.layout.switch_preference;
    public static final int switch_view = R.layout.switch_view;
    public static final int tabItemLayout = R.layout.tab_item_layout;
    /**
     * tabPageIndicator and treeRow equal LayoutIds.tab_page_indicator and LayoutIds.treeRow, as
     * both classes read the same R.layout fields.
     */
    public static final int tabPageIndicator = R.layout.tab_page_indicator;
    public static final int treeRow = R.layout.tree_row;
    public static final int v0 = R.layout.search_history_fragment;
}
