/*
 * Shows the about-us layout under the toolbar from SecondActivity's initHomeToolbar. The title is
 * set in onResume, so it is written again each time the screen returns to the front.
 */
package com.garnevan.snail.view;

import android.os.Bundle;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends SecondActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar = initHomeToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_about_us));
    }
}
