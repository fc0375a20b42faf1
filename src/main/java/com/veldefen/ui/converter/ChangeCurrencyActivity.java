/*
 * Shows a full-screen currency picker. It builds a container view, adds a CurrencyPickerFragment
 * into it by the container's id, and sets the action bar title.
 */
package com.veldefen.ui.converter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldefen.ui.BaseActivity;

import unnamed.CurrencyPickerFragment;
import unnamed.ViewIds;

public class ChangeCurrencyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a valid session, the screen is left empty and no fragment is added.
        if (!isSessionValid()) return;

        FrameLayout root = new FrameLayout(this);
        root.setId(ViewIds.changeCurrencyContainer);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CurrencyPickerFragment pickerFragment = new CurrencyPickerFragment();
        // The fragment is tagged with its class name, so findFragmentByTag with that name returns
        // it.
        transaction.add(root.getId(), pickerFragment, CurrencyPickerFragment.class.getName());
        transaction.commit();

        setContentView(root);
        actionBar.setTitle("Currency Converter");
        actionBar.setDisplayOptions(129);
    }
}
