/*
 * Hosts the recommended-apps screen: it sets the layout, hides the title bar's right image, sets
 * the title text and keeps a reference to the fragment in the viewer container.
 */
package com.calrelix.theme.recommand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calrelix.weather.R;

public class RecommandActivity extends FragmentActivity {

    private Fragment fragment;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommand_activity);
        findViewById(R.id.right_image).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_content);
        titleView.setText(R.string.recommand_app_lable);
        fragment = getSupportFragmentManager().findFragmentById(R.id.viewer);
    }
}
