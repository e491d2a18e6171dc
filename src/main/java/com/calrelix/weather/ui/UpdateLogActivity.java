/*
 * Lists the update log, newest first, by sorting on "time desc". The time, source and state
 * columns map by position to the R.id.time, R.id.source and R.id.state views, and
 * UpdateLogViewBinder takes part in binding each value. The single options item deletes every row
 * from UpdateLog.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.calrelix.weather.R;
import com.calrelix.weather.providers.UpdateLog;

public class UpdateLogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_log);

        // managedQuery leaves closing and deactivating the cursor to the activity.
        final Cursor cursor = managedQuery(UpdateLog.contentUri, UpdateLog.columns, null, null,
                "time desc");
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.update_log_item,
                cursor, new String[] {
                        "time", "source", "state"
                }, new int[] {
                        R.id.time, R.id.source, R.id.state
                });
        adapter.setViewBinder(new UpdateLogViewBinder(this));
        ((ListView) findViewById(R.id.update_log_list)).setAdapter(adapter);
    }

    private static final int MENUITEM_CLEAR_LOG = 1;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENUITEM_CLEAR_LOG, 0, R.string.menu_clear_log);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
        case MENUITEM_CLEAR_LOG:
            // A null selection with null arguments deletes every row at UpdateLog.contentUri.
            getContentResolver().delete(UpdateLog.contentUri, null, null);
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }
}
