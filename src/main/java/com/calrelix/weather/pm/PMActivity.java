/*
 * Hosts a PMFragment full screen in the content container and passes the launching intent's extras
 * to it as arguments. The fragment supplies the share anchor view and handles menu items. Leaving
 * the screen returns RESULT_OK, and when the activity was launched with a non-empty from extra it
 * first starts the main weather activity.
 */
package com.calrelix.weather.pm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.calrelix.share.ShareBaseActivity;
import com.calrelix.weather.ui.WeatherMainActivity;

public class PMActivity extends ShareBaseActivity {
    private PMFragment fragment;
    private String fromSource;

    @Override
    protected View getAnchorView() {
        // With no fragment yet there is no anchor view to return.
        if (fragment != null) {
            return fragment.getBackButton();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // With a non-empty from extra the main weather activity is started before this one
        // finishes; with none or an empty string, back simply finishes.
        if (!TextUtils.isEmpty(fromSource)) {
            Intent parentIntent = new Intent(this, WeatherMainActivity.class);
            startActivity(parentIntent);
        }
        super.setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fManager = getSupportFragmentManager();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            this.fromSource = intent.getExtras().getString("from");
        }
        // Adds the fragment only when the container is empty, so recreation reuses the restored
        // fragment instead of stacking a second one.
        if (fManager.findFragmentById(android.R.id.content) == null) {
            fragment = new PMFragment();
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                fragment.setArguments(bundle);
            }
            fManager.beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the fragment is not kept here when the activity is recreated
        if (fragment == null) {
            return super.onOptionsItemSelected(item);
        }
        return fragment.onOptionsItemSelected(item);
    }
}
