/*
 * Estimate tabs: one annual tab, four quarter tabs, four year tabs.
 */
package com.veldefen.sungard.ui.estimates;

public enum ViewPagerTabType {
    ANNUAL, Q1, Q2, Q3, Q4, Y1, Y2, Y3, Y4
}
