/*
 * Shows the license detail layout under the home toolbar; the four bound text views are not filled
 * in by this code.
 */
package com.garnevan.snail.view.info;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

public class LicenseInfoActivity extends SecondActivity {
    @BindView(R.id.license_info_text_view_name)
    TextView mNameTextView;
    @BindView(R.id.license_info_text_view_type)
    TextView mTypeTextView;
    @BindView(R.id.license_info_text_view_start)
    TextView mStartTextView;
    @BindView(R.id.license_info_text_view_end)
    TextView mEndTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenseinfo);
        ButterKnife.bind(this);
        toolbar = initHomeToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume rather than once in onCreate.
        toolbar.setTitle(getString(R.string.title_activity_license_info));
    }
}
