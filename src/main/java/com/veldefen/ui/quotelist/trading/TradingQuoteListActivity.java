/*
 * Deprecated activity that adds nothing to BaseActivity.
 */
package com.veldefen.ui.quotelist.trading;

import com.veldefen.ui.BaseActivity;

@Deprecated
public class TradingQuoteListActivity extends BaseActivity {

}
