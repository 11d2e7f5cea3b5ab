/*
 * Shows the user agreement layout under the toolbar from initHomeToolbar. onCreate has to assign
 * that toolbar before onResume writes the title into it.
 */
package com.garnevan.snail.view;

import android.os.Bundle;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

/**
 * 用户协议界面
 */
public class AgreementActivity extends SecondActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        toolbar = initHomeToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_agreement));
    }
}
