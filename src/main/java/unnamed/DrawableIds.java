/*
 * Holds int resource identifiers as public static constants for other classes to read. The first
 * group consists of blank finals that the static initializer fills with literal numbers. The
 * second group takes its values from the generated R class, mixing drawable IDs from R.drawable
 * with view IDs from R.id. Nothing in the class changes these values after initialization, and the
 * class holds no other state.
 */
package unnamed;

import com.sungard.R;

/**
 * Declared final, so it cannot be subclassed, but the public constructor still allows instances,
 * which hold no instance state.
 */
public final class DrawableIds {
    /**
     * A blank final: declared without a value and assigned exactly once in the static block. The
     * name spells out the value in hexadecimal: 2131231000 is 0x7F080118.
     */
    public static final int ID_7F080118;
    /**
     * For example, 2131231327 is 0x7F08025F: subtracting 2131230720 (0x7F080000) leaves 607, which
     * is 0x25F.
     */
    public static final int ID_7F08025F;
    public static final int ID_7F080129;
    public static final int ID_7F080263;
    public static final int ID_7F08012B;
    public static final int ID_7F08026B;
    public static final int ID_7F08012C;
    public static final int ID_7F08026E;
    public static final int ID_7F080162;
    public static final int ID_7F080276;
    public static final int ID_7F080167;
    public static final int ID_7F08027F;
    public static final int ID_7F080172;
    public static final int ID_7F080280;
    public static final int ID_7F080178;
    public static final int ID_7F08029D;
    public static final int ID_7F080184;
    public static final int ID_7F08029E;
    public static final int ID_7F08018D;
    public static final int ID_7F0802AB;
    public static final int ID_7F08018E;
    public static final int ID_7F0802AF;
    public static final int ID_7F080190;
    public static final int ID_7F0802B3;
    public static final int ID_7F080191;
    public static final int ID_7F0802B4;
    public static final int ID_7F080192;
    public static final int ID_7F0802C0;
    public static final int ID_7F080193;
    public static final int ID_7F0802C1;
    public static final int ID_7F080194;
    public static final int ID_7F0802C6;
    public static final int ID_7F080195;
    public static final int ID_7F0802D4;
    public static final int ID_7F080196;
    public static final int ID_7F0802E5;
    public static final int ID_7F0801A1;
    public static final int ID_7F0802E6;
    public static final int ID_7F0801A2;
    public static final int ID_7F0802E7;
    public static final int ID_7F0801A5;
    public static final int ID_7F0802E8;
    public static final int ID_7F0801A6;
    public static final int ID_7F0802EA;
    public static final int ID_7F0801A8;
    public static final int ID_7F0802EB;
    public static final int ID_7F0801A9;
    public static final int ID_7F0802F0;
    public static final int ID_7F0801AA;
    public static final int ID_7F0802F2;
    public static final int ID_7F0801AB;
    public static final int ID_7F080300;
    /**
     * Holds the smallest number in the table, 2131230778, which is 2131230720 plus 58, i.e.
     * 0x7F08003A.
     */
    public static final int ID_7F08003A;
    public static final int ID_7F0801AC;
    public static final int ID_7F080301;
    public static final int ID_7F08003D;
    public static final int ID_7F0801BB;
    public static final int ID_7F080302;
    public static final int ID_7F080042;
    public static final int ID_7F0801C9;
    public static final int ID_7F080303;
    public static final int ID_7F080081;
    public static final int ID_7F0801CE;
    public static final int ID_7F080304;
    public static final int ID_7F080091;
    public static final int ID_7F0801D1;
    public static final int ID_7F080305;
    public static final int ID_7F080095;
    public static final int ID_7F0801D2;
    public static final int ID_7F080306;
    public static final int ID_7F08009A;
    public static final int ID_7F0801D8;
    public static final int ID_7F080307;
    public static final int ID_7F08009B;
    public static final int ID_7F0801D9;
    public static final int ID_7F080308;
    public static final int ID_7F0800A9;
    public static final int ID_7F0801E1;
    public static final int ID_7F080309;
    public static final int ID_7F0800B4;
    public static final int ID_7F0801F3;
    public static final int ID_7F08030A;
    public static final int ID_7F0800D0;
    public static final int ID_7F080205;
    public static final int ID_7F08030B;
    public static final int ID_7F0800D1;
    public static final int ID_7F080208;
    public static final int ID_7F08030C;
    public static final int ID_7F0800DB;
    public static final int ID_7F080209;
    public static final int ID_7F08030D;
    public static final int ID_7F0800DC;
    public static final int ID_7F08020A;
    public static final int ID_7F08030E;
    public static final int ID_7F0800DD;
    public static final int ID_7F080217;
    public static final int ID_7F080317;
    public static final int ID_7F0800E1;
    public static final int ID_7F080218;
    public static final int ID_7F080318;
    public static final int ID_7F0800E3;
    public static final int ID_7F08021B;
    public static final int ID_7F080319;
    public static final int ID_7F0800E8;
    public static final int ID_7F08021C;
    public static final int ID_7F08031A;
    public static final int ID_7F0800EC;
    public static final int ID_7F080231;
    public static final int ID_7F08031C;
    public static final int ID_7F0800ED;
    public static final int ID_7F080232;
    public static final int ID_7F08031E;
    public static final int ID_7F0800EF;
    public static final int ID_7F08024D;
    public static final int ID_7F08031F;
    public static final int ID_7F0800F2;
    public static final int ID_7F080251;
    /**
     * Holds the largest number in the table, 2131231520 (0x7F080320). All 126 numbered constants
     * lie between 2131230778 and 2131231520, a span of 742.
     */
    public static final int ID_7F080320;
    public static final int ID_7F0800FD;
    public static final int ID_7F080253;
    public static final int ID_7F080100;
    public static final int ID_7F080255;
    public static final int ID_7F080102;
    public static final int ID_7F080256;
    public static final int ID_7F08010F;
    /**
     * A new field of this kind needs a matching assignment in the static block; a blank final that
     * is not definitely assigned there does not compile, and neither does assigning one twice.
     */
    public static final int ID_7F08025E;

    /**
     * Does nothing; all values live in static fields.
     */
    public DrawableIds() {
    }

    static {
        // Runs once at class initialization and assigns the blank finals in their declaration
        // order. Because the values come from assignments and not from initializers, these fields
        // are not compile-time constants, so they cannot serve as switch case labels or annotation
        // values.
        ID_7F080118 = 2131231000;
        // Worked check: 2131230720 + 0x25F (607) = 2131231327, matching the name ID_7F08025F.
        ID_7F08025F = 2131231327;
        ID_7F080129 = 2131231017;
        ID_7F080263 = 2131231331;
        ID_7F08012B = 2131231019;
        ID_7F08026B = 2131231339;
        ID_7F08012C = 2131231020;
        ID_7F08026E = 2131231342;
        ID_7F080162 = 2131231074;
        ID_7F080276 = 2131231350;
        ID_7F080167 = 2131231079;
        ID_7F08027F = 2131231359;
        ID_7F080172 = 2131231090;
        ID_7F080280 = 2131231360;
        ID_7F080178 = 2131231096;
        ID_7F08029D = 2131231389;
        ID_7F080184 = 2131231108;
        ID_7F08029E = 2131231390;
        ID_7F08018D = 2131231117;
        ID_7F0802AB = 2131231403;
        ID_7F08018E = 2131231118;
        ID_7F0802AF = 2131231407;
        ID_7F080190 = 2131231120;
        ID_7F0802B3 = 2131231411;
        ID_7F080191 = 2131231121;
        ID_7F0802B4 = 2131231412;
        ID_7F080192 = 2131231122;
        ID_7F0802C0 = 2131231424;
        ID_7F080193 = 2131231123;
        ID_7F0802C1 = 2131231425;
        ID_7F080194 = 2131231124;
        ID_7F0802C6 = 2131231430;
        ID_7F080195 = 2131231125;
        ID_7F0802D4 = 2131231444;
        ID_7F080196 = 2131231126;
        ID_7F0802E5 = 2131231461;
        ID_7F0801A1 = 2131231137;
        ID_7F0802E6 = 2131231462;
        ID_7F0801A2 = 2131231138;
        ID_7F0802E7 = 2131231463;
        ID_7F0801A5 = 2131231141;
        ID_7F0802E8 = 2131231464;
        ID_7F0801A6 = 2131231142;
        ID_7F0802EA = 2131231466;
        ID_7F0801A8 = 2131231144;
        ID_7F0802EB = 2131231467;
        ID_7F0801A9 = 2131231145;
        ID_7F0802F0 = 2131231472;
        ID_7F0801AA = 2131231146;
        ID_7F0802F2 = 2131231474;
        ID_7F0801AB = 2131231147;
        ID_7F080300 = 2131231488;
        // Worked check: 2131230720 + 0x3A (58) = 2131230778, matching the name ID_7F08003A.
        ID_7F08003A = 2131230778;
        ID_7F0801AC = 2131231148;
        ID_7F080301 = 2131231489;
        ID_7F08003D = 2131230781;
        ID_7F0801BB = 2131231163;
        ID_7F080302 = 2131231490;
        ID_7F080042 = 2131230786;
        ID_7F0801C9 = 2131231177;
        ID_7F080303 = 2131231491;
        ID_7F080081 = 2131230849;
        ID_7F0801CE = 2131231182;
        ID_7F080304 = 2131231492;
        ID_7F080091 = 2131230865;
        ID_7F0801D1 = 2131231185;
        ID_7F080305 = 2131231493;
        ID_7F080095 = 2131230869;
        ID_7F0801D2 = 2131231186;
        ID_7F080306 = 2131231494;
        ID_7F08009A = 2131230874;
        ID_7F0801D8 = 2131231192;
        ID_7F080307 = 2131231495;
        ID_7F08009B = 2131230875;
        ID_7F0801D9 = 2131231193;
        ID_7F080308 = 2131231496;
        ID_7F0800A9 = 2131230889;
        ID_7F0801E1 = 2131231201;
        ID_7F080309 = 2131231497;
        ID_7F0800B4 = 2131230900;
        ID_7F0801F3 = 2131231219;
        ID_7F08030A = 2131231498;
        ID_7F0800D0 = 2131230928;
        ID_7F080205 = 2131231237;
        ID_7F08030B = 2131231499;
        ID_7F0800D1 = 2131230929;
        ID_7F080208 = 2131231240;
        ID_7F08030C = 2131231500;
        ID_7F0800DB = 2131230939;
        ID_7F080209 = 2131231241;
        ID_7F08030D = 2131231501;
        ID_7F0800DC = 2131230940;
        ID_7F08020A = 2131231242;
        ID_7F08030E = 2131231502;
        ID_7F0800DD = 2131230941;
        ID_7F080217 = 2131231255;
        ID_7F080317 = 2131231511;
        ID_7F0800E1 = 2131230945;
        ID_7F080218 = 2131231256;
        ID_7F080318 = 2131231512;
        ID_7F0800E3 = 2131230947;
        ID_7F08021B = 2131231259;
        ID_7F080319 = 2131231513;
        ID_7F0800E8 = 2131230952;
        ID_7F08021C = 2131231260;
        ID_7F08031A = 2131231514;
        ID_7F0800EC = 2131230956;
        ID_7F080231 = 2131231281;
        ID_7F08031C = 2131231516;
        ID_7F0800ED = 2131230957;
        ID_7F080232 = 2131231282;
        ID_7F08031E = 2131231518;
        ID_7F0800EF = 2131230959;
        ID_7F08024D = 2131231309;
        ID_7F08031F = 2131231519;
        ID_7F0800F2 = 2131230962;
        ID_7F080251 = 2131231313;
        // Worked check: 2131230720 + 0x320 (800) = 2131231520, matching the name ID_7F080320.
        ID_7F080320 = 2131231520;
        ID_7F0800FD = 2131230973;
        ID_7F080253 = 2131231315;
        ID_7F080100 = 2131230976;
        ID_7F080255 = 2131231317;
        ID_7F080102 = 2131230978;
        ID_7F080256 = 2131231318;
        ID_7F08010F = 2131230991;
        // Last assignment, matching the last declared blank final; the two lists must stay the
        // same length.
        ID_7F08025E = 2131231326;
    }

    // Named resources that callers read.
    public static final int DEFAULT_ICON = R.drawable.default_icon;
    /**
     * These fields read R directly instead of holding numbers, so they follow whatever ID the
     * resource build assigns to each name.
     */
    public static final int SMALL_ICON = R.drawable.small_icon;
    public static final int actionIcon = R.drawable.action_icon;
    /**
     * Values from R.id identify views or items in layouts, not drawables, even though they sit in
     * a class named for drawables; callers must pass them to view lookups, not image APIs.
     */
    public static final int addButton = R.id.addButton;
    public static final int alertsIcon = R.drawable.alerts_icon;
    public static final int collapse_icon = R.drawable.collapse_icon;
    /**
     * Like addButton, an R.id value; the names here match the R field names but are not always in
     * the same spelling style.
     */
    public static final int columnsLayout = R.id.columnsLayout;
    public static final int company_profile_container = R.id.company_profile_container;
    public static final int content = R.id.content;
    public static final int dividerUp = R.id.dividerUp;
    public static final int estimatesContainer = R.id.estimatesContainer;
    public static final int estimatesList = R.id.estimatesList;
    public static final int expand_icon = R.drawable.expand_icon;
    public static final int f = R.drawable.list_item_icon;
    public static final int groupHeader = R.id.groupHeader;
    public static final int headerLayout = R.id.headerLayout;
    public static final int ic_remove = R.drawable.ic_remove;
    public static final int icon = R.id.icon;
    public static final int info_icon = R.drawable.info_icon;
    public static final int instrumentsIcon = R.drawable.instruments_icon;
    public static final int invalidFieldBackground = R.drawable.invalid_field_background;
    public static final int itemCheckbox = R.id.itemCheckbox;
    public static final int itemLabel = R.id.itemLabel;
    public static final int itemTick = R.id.itemTick;
    public static final int marketsIcon = R.drawable.markets_icon;
    public static final int message = R.id.message;
    public static final int nameText = R.id.nameText;
    public static final int newInstrumentButton = R.id.newInstrumentButton;
    /**
     * An R.drawable value; the quote list icon constants nearby differ only in which drawable they
     * reference.
     */
    public static final int onlineQuoteListsIcon = R.drawable.online_quote_lists_icon;
    public static final int periodText = R.id.periodText;
    public static final int preferencesIcon = R.drawable.preferences_icon;
    public static final int quoteListsPageIndicator = R.id.quoteListsPageIndicator;
    public static final int quoteListsPager = R.id.quoteListsPager;
    public static final int r = R.drawable.list_item_editable;
    public static final int removeButton = R.id.removeButton;
    public static final int reportingCurrencyText = R.id.reportingCurrencyText;
    public static final int rowDetails = R.id.rowDetails;
    public static final int rowDetailsText = R.id.rowDetailsText;
    public static final int rowTitle = R.id.rowTitle;
    public static final int s = R.drawable.list_item_read_only;
    public static final int searchInput = R.id.searchInput;
    public static final int superUserQuoteListIcon = R.drawable.super_user_quote_list_icon;
    public static final int superUserWorkspaceQuoteListIcon = R.drawable.super_user_workspace_quote_list_icon;
    public static final int tableRowTitle = R.id.tableRowTitle;
    public static final int tableRowValues = R.id.tableRowValues;
    public static final int title = R.id.title;
    public static final int titleDivider = R.id.titleDivider;
    public static final int titleText = R.id.titleText;
    public static final int tradingCurrencyText = R.id.tradingCurrencyText;
    public static final int treeList = R.id.treeList;
    public static final int treeViewList = R.id.treeViewList;
    public static final int uncheck_all = R.drawable.uncheck_all;
    public static final int userQuoteListIcon = R.drawable.user_quote_list_icon;
    public static final int valueText = R.id.valueText;
    /**
     * Last constant; the class has no methods, so every use is a direct field read.
     */
    public static final int workspaceQuoteListIcon = R.drawable.workspace_quote_list_icon;
}
