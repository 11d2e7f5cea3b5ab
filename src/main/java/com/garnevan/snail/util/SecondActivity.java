/*
 * Base activity that installs a fixed root layout holding a toolbar and a FrameLayout, then
 * redirects every setContentView overload into that frame. A subclass must call super.onCreate
 * before its own setContentView, because the frame is found only there; otherwise contentLayout is
 * null and the content is silently dropped. initToolbar finds and caches the toolbar as the
 * support action bar, initHomeToolbar also shows the up arrow, and selecting that arrow behaves
 * like pressing back.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnevan.snail.R;

public class SecondActivity extends AppCompatActivity {

    private FrameLayout contentLayout;

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use our layout with preset Toolbar and FrameLayout as our root view.
        super.setContentView(R.layout.activity_second);

        // Looked up only after the root layout is set, since before that the frame does not exist.
        contentLayout = findViewById(R.id.layout_content);
    }

    protected Toolbar initToolbar() {
        // Looked up only once; later calls return the cached toolbar, or keep retrying while the
        // layout has none.
        if (this.toolbar == null) {
            // By setting a Toolbar to AppCompatActivity we are defining it to be used as the Action bar.
            this.toolbar = findViewById(R.id.toolbar);

            if (this.toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return this.toolbar;
    }

    protected Toolbar initHomeToolbar() {
        // Initialize the toolbar.
        initToolbar();

        // Checked first because getSupportActionBar is non-null only once a toolbar has been set
        // as the action bar.
        if (this.toolbar != null) {
            // Setting the display of home as up.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return this.toolbar;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button is handled the same way as the back button.
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Before onCreate has found the frame, the requested layout is ignored rather than set as
        // the root.
        if (contentLayout != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inflating with the frame as parent but without attaching creates layout params for a
            // FrameLayout; addView then replaces them with match-parent params. Repeated calls
            // stack views, since nothing is removed first.
            View view = inflater.inflate(layoutResId, contentLayout, false);
            contentLayout.addView(view, params);
        }
    }

    @Override
    public void setContentView(View view) {
        if (contentLayout != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, params);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (contentLayout != null) {
            contentLayout.addView(view, params);
        }
    }
}
