package com.calrelix.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.bean.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A small window over the current screen that shows the notifications it is opened with (extra
 * com.calrelix.weather.NOTIFICATION_OBJECT), one page each. The action button starts the shown
 * notification's click intent; the close button closes the window. A notification that arrives
 * while the window is open is added as a new page and shown.
 */
public class AlertPopup extends Activity {
    static final String EXTRA_NOTIFICATION = "com.calrelix.weather.NOTIFICATION_OBJECT";

    Context context;
    List<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
    int currentIndex;
    NotificationInfo currentNotification;
    Button actionButton;
    private ViewPager viewPager;
    private AlertPagerAdapter adapter;
    private TextView counterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.alert_popup);
        viewPager = (ViewPager) findViewById(R.id.pager);
        counterView = (TextView) findViewById(R.id.text);
        actionButton = (Button) findViewById(R.id.button1);
        actionButton.setOnClickListener(new PopupActionListener(this));
        findViewById(R.id.button2).setOnClickListener(new PopupCloseListener(this));

        adapter = new AlertPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
        addNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addNotification(intent);
    }

    private void addNotification(Intent intent) {
        NotificationInfo info = intent == null ? null
                : (NotificationInfo) intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (info != null) {
            notifications.add(info);
        }
        if (notifications.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        int last = notifications.size() - 1;
        viewPager.setCurrentItem(last);
        // selects the page even when the pager was already there
        adapter.onPageSelected(last);
    }

    /**
     * Shows which notification is on screen ("2/3") while there is more than one.
     */
    void updateView() {
        if (notifications.size() > 1) {
            counterView.setText((currentIndex + 1) + "/" + notifications.size());
            counterView.setVisibility(View.VISIBLE);
        } else {
            counterView.setVisibility(View.GONE);
        }
    }
}
