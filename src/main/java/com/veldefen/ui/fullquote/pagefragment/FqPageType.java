/*
 * Fourteen page kinds as enum constants, from OVERVIEW through TIME_SALES to OTHER.
 */
package com.veldefen.ui.fullquote.pagefragment;

//pager
public enum FqPageType {
    OVERVIEW, STATISTICS, NEWS, DIVIDENDS, FORWARDS, CHART, COMPANY_PROFILE, OTHER_LISTINGS, ESTIMATES, CONSTITUENTS, WEB, OPTIONS_CONFIG, TIME_SALES, OTHER
}
