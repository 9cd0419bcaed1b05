/*
 * Keeps a static reference to the most recently created or resumed activity, and wires the action
 * bar's home button to finish.
 */
package com.evvenix.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Common base activity: action-bar helpers and the activity currently in front.
 */
public class BaseActivity extends FragmentActivity {

    private static Activity currentActivity;

    protected ActionBar mActionBar;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set in both onCreate and onResume, so returning to an older activity makes
        // it current again.
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // It is cleared only when this activity is still the current one, so destroying a
        // background activity leaves a newer one in place.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the action bar with an up button.
     */
    protected void setActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The up button closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ActionBar getSupportActionBar() {
        // Null until setActionBar has run.
        return mActionBar;
    }

    protected void hiddenAcitonBar() {
        getActionBar().hide();
    }
}
