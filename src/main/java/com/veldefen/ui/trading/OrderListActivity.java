/*
 * Empty deprecated activity that adds nothing to what BaseActivity provides.
 */
package com.veldefen.ui.trading;

import com.veldefen.ui.BaseActivity;

@Deprecated
public class OrderListActivity extends BaseActivity {
}
