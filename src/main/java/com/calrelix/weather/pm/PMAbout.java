/*
 * Shows a static table of six pollution levels with their descriptions, laid out by pm_about. The
 * header (title and back button) is set up in every case. The boolean extra isPm2d5 picks the
 * text: when true the layout's own level texts are left as they are, and when false each of the
 * six level and description views is overwritten with the pm_10 string resources.
 */
package com.calrelix.weather.pm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.weather.R;

public class PMAbout extends Activity implements View.OnClickListener {

    private TextView titleView;

    private ImageView backButton;

    private TextView pm1Level;
    private TextView pm1LevelStr;
    private TextView pm2Level;
    private TextView pm2LevelStr;
    private TextView pm3Level;
    private TextView pm3LevelStr;
    private TextView pm4Level;
    private TextView pm4LevelStr;
    private TextView pm5Level;
    private TextView pm5LevelStr;
    private TextView pm6Level;
    private TextView pm6LevelStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pm_about);

        // Needs the starting intent to carry extras; getBoolean returns false when the isPm2d5 key
        // is absent, which selects the pm_10 text.
        Bundle bundle = getIntent().getExtras();
        boolean isPm2d5 = bundle.getBoolean("isPm2d5");
        if (isPm2d5) {
            initHeader();
        } else {
            initHeader();
            titleView = (TextView) findViewById(R.id.title);
            titleView.setText(R.string.pm_show);

            // Rows 1 to 6 follow the same pattern: the level view gets pm_10_levelN and the
            // description view gets pm_10_levelN_str.
            pm1Level = (TextView) findViewById(R.id.pm1_level);
            pm1Level.setText(R.string.pm_10_level1);
            pm1LevelStr = (TextView) findViewById(R.id.pm1_level_str);
            pm1LevelStr.setText(R.string.pm_10_level1_str);

            pm2Level = (TextView) findViewById(R.id.pm2_level);
            pm2Level.setText(R.string.pm_10_level2);
            pm2LevelStr = (TextView) findViewById(R.id.pm2_level_str);
            pm2LevelStr.setText(R.string.pm_10_level2_str);

            pm3Level = (TextView) findViewById(R.id.pm3_level);
            pm3Level.setText(R.string.pm_10_level3);
            pm3LevelStr = (TextView) findViewById(R.id.pm3_level_str);
            pm3LevelStr.setText(R.string.pm_10_level3_str);

            pm4Level = (TextView) findViewById(R.id.pm4_level);
            pm4Level.setText(R.string.pm_10_level4);
            pm4LevelStr = (TextView) findViewById(R.id.pm4_level_str);
            pm4LevelStr.setText(R.string.pm_10_level4_str);

            pm5Level = (TextView) findViewById(R.id.pm5_level);
            pm5Level.setText(R.string.pm_10_level5);
            pm5LevelStr = (TextView) findViewById(R.id.pm5_level_str);
            pm5LevelStr.setText(R.string.pm_10_level5_str);

            pm6Level = (TextView) findViewById(R.id.pm6_level);
            pm6Level.setText(R.string.pm_10_level6);
            pm6LevelStr = (TextView) findViewById(R.id.pm6_level_str);
            pm6LevelStr.setText(R.string.pm_10_level6_str);
        }

    }

    /**
     * Sets the title text and wires the back image to AboutBackListener, which finishes this
     * activity; it must run after setContentView so findViewById can find the views.
     */
    private void initHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.pm_show);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new AboutBackListener(this));
    }

    /**
     * The back image is wired to AboutBackListener rather than to this method, whose body does
     * nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
