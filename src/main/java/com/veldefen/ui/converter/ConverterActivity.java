/*
 * Builds a converter screen split into a scrolling converter pane and a keyboard pane inside one
 * weighted LinearLayout. The panes are stacked vertically in portrait and placed side by side in
 * landscape. onCreate creates the two layout params, and onConfigurationChanged rewrites those
 * same params in place when the screen rotates. A single InputConnectionHolder links the keyboard
 * fragment, as its input target, with the converter fragment, as its callback. The converter also
 * receives the connection's rate store.
 */
package com.veldefen.ui.converter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import unnamed.ColorTheme;
import unnamed.CurrencyConverterFragment;
import unnamed.KeyboardFragment;
import unnamed.ViewIds;

public class ConverterActivity extends BaseActivity {

    /**
     * Root view, whose orientation follows the screen orientation.
     */
    public LinearLayout container;
    /**
     * Params for the keyboard pane. Both params objects are kept so that a rotation can resize the
     * panes without rebuilding them.
     */
    public LinearLayout.LayoutParams relativeParams;
    public LinearLayout.LayoutParams scrollParams;
    public ConverterActivity.InputConnectionHolder connectionHolder;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Along the split axis each size is 0, so the weights alone divide the space, while the
        // other axis fills the parent. These params are the objects the panes were added with, so
        // changing their fields resizes the panes when the container lays out again.
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            relativeParams.height = LinearLayout.LayoutParams.FILL_PARENT;
            relativeParams.width = 0;
            scrollParams.height = LinearLayout.LayoutParams.FILL_PARENT;
            scrollParams.width = 0;
            container.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            relativeParams.width = LinearLayout.LayoutParams.FILL_PARENT;
            relativeParams.height = 0;
            scrollParams.width = LinearLayout.LayoutParams.FILL_PARENT;
            scrollParams.height = 0;
            container.setOrientation(LinearLayout.VERTICAL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isSessionValid()) return;

        BaseApplication app = getBaseApplication();
        ColorTheme theme = app.getSessionInfo();

        container = new LinearLayout(this);
        // A weight sum of 10 with weight 5 per pane gives each pane half. For example, a
        // 1000-pixel-tall portrait screen yields a 500-pixel converter on top and a 500-pixel
        // keyboard below.
        container.setWeightSum(10.0f);
        container.setBackgroundColor(theme.getEvenBackColor());

        int orientation = getResources().getConfiguration().orientation;

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            relativeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            scrollParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            container.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            relativeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0);
            scrollParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0);
            container.setOrientation(LinearLayout.VERTICAL);
        }

        RelativeLayout keyboardLayout = new RelativeLayout(this);
        keyboardLayout.setId(ViewIds.converterKeyboardContainer);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setId(ViewIds.converterScrollContainer);

        relativeParams.weight = 5.0f;
        scrollParams.weight = 5.0f;

        // Because it is added first, the scroll pane sits on top in portrait and on the left in
        // landscape.
        container.addView(scrollView, scrollParams);
        container.addView(keyboardLayout, relativeParams);

        setContentView(container);

        // One holder is shared by both fragments. The keyboard fragment takes it as its input
        // target and the converter as its callback, so both see whatever InputConnection is stored
        // in it.
        connectionHolder = new ConverterActivity.InputConnectionHolder();
        KeyboardFragment keyboard = new KeyboardFragment();
        CurrencyConverterFragment converter = new CurrencyConverterFragment();
        keyboard.setInputTarget(connectionHolder);
        converter.setCallback(connectionHolder);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears anything already in each container before adding the new fragment.
        transaction.replace(keyboardLayout.getId(), keyboard, KeyboardFragment.class.getName());
        transaction.replace(scrollView.getId(), converter, CurrencyConverterFragment.class.getName());
        transaction.commit();

        // commit() only schedules the transaction, so the rate store reaches the converter before
        // the converter is attached.
        converter.setRateStore(app.getConnection().getRateStore());

        actionBar.setTitle("Converter");
    }

    /**
     * Mutable holder for an InputConnection shared by the two fragments. It holds null until
     * setConnection is called.
     */
    public class InputConnectionHolder {
        public InputConnection connection;

        public InputConnection getConnection() {
            return connection;
        }

        public void setConnection(InputConnection connection) {
            this.connection = connection;
        }
    }
}
