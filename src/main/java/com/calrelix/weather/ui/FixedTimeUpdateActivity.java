/*
 * Lists the fixed times at which weather updates run and lets the user add, edit or delete them.
 * onCreate queries UpdateTimesContract through managedQuery and binds the cursor to alarmsList
 * with AlarmCursorAdapter; every row is read back through the adapter, with column 2 as the hour
 * and column 3 as the minute. New times come from the add button or from the options item, which
 * opens managed dialog 1. A long press opens a context menu whose edit, delete and delete-all
 * items hand the row id to listener objects built with this activity.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.providers.UpdateTimesContract;

public class FixedTimeUpdateActivity extends Activity {

    protected static final String TAG = FixedTimeUpdateActivity.class.getSimpleName();
    View addTimeButton;

    /**
     * Both listeners are built during field initialisation and are given this activity, so they
     * exist before onCreate attaches them to the list and the add button.
     */
    private OnItemClickListener itemClickListener = new ActivityItemClickListener(this);
    private View.OnClickListener addTimeClickListener = new AddButtonClickListener(this);

    private ListView alarmsList;

    private void showDeleteAllDialog() {
        new AlertDialog.Builder(FixedTimeUpdateActivity.this)
                .setTitle(getString(R.string.delete_alarm_confirm_title))
                .setMessage(getString(R.string.delete_all_alarm_confirm_msg))
                .setPositiveButton(android.R.string.ok, new DeleteAllAlarmsListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Reads the row at position from the adapter rather than from a separate query, so position
     * must match the list's current rows. Its hour and minute open a 24-hour TimePickerDialog, and
     * the row id goes to AddAlarmTimeListener so the chosen time is tied to this row.
     */
    final void editAlarm(int position, final long id) {
        final Cursor alarmCursor = (Cursor) alarmsList.getAdapter().getItem(position);
        new TimePickerDialog(this, new AddAlarmTimeListener(this, id),
                alarmCursor.getInt(2), alarmCursor
                        .getInt(3), true).show();
    }

    private void showDeleteAlarmDialog(final long id) {
        new AlertDialog.Builder(FixedTimeUpdateActivity.this)
                .setTitle(getString(R.string.delete_alarm_confirm_title))
                .setMessage(getString(R.string.delete_alarm_confirm_message))
                .setPositiveButton(android.R.string.ok, new DeleteAlarmListener(this, id))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private LayoutInflater inflater;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret;
        // The cast holds because alarmsList is the only view registered for a context menu, so
        // position and id always refer to a list row.
        AdapterContextMenuInfo aInfo = (AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
        case R.id.menu_edit_alarm:
            editAlarm(aInfo.position, aInfo.id);
            ret = true;
            break;
        case R.id.menu_delete_alarm:
            showDeleteAlarmDialog(aInfo.id);
            ret = true;
            break;
        case R.id.menu_deleteall_alarm:
            showDeleteAllDialog();
            ret = true;
            break;
        default:
            ret = super.onContextItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fixed_time_alarms);

        inflater = LayoutInflater.from(this);

        addTimeButton = findViewById(R.id.add_time);
        addTimeButton.setOnClickListener(addTimeClickListener);

        alarmsList = (ListView) findViewById(R.id.alarms_list);

        // managedQuery ties the cursor's lifecycle to the activity. With no selection or sort
        // order, every row is returned in the provider's default order.
        AlarmCursorAdapter alarmAdapter = new AlarmCursorAdapter(this, managedQuery(
                UpdateTimesContract.contentUri, UpdateTimesContract.columns, null, null, null));
        alarmsList.setAdapter(alarmAdapter);
        // Registration must follow setAdapter, because onCreateContextMenu reads the clicked row
        // through the list's adapter.
        registerForContextMenu(alarmsList);

        alarmsList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        AdapterContextMenuInfo aInfo = (AdapterContextMenuInfo) menuInfo;
        Cursor alarmCursor = (Cursor) alarmsList.getAdapter().getItem(aInfo.position);

        // The header shows the row's time padded to two digits, so hour 7 and minute 5 become
        // "07:05"; the header icon is hidden.
        View view = this.inflater.inflate(R.layout.context_menu_header, null);
        TextView t = (TextView) view.findViewById(R.id.header_time);
        t.setText(String.format("%02d:%02d", alarmCursor.getInt(2),
                alarmCursor.getInt(3)));
        ImageView iv = (ImageView) view.findViewById(R.id.header_icon);
        iv.setVisibility(View.GONE);

        menu.setHeaderView(view);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        // Id 1 is the one passed to showDialog by the add-alarm menu item. A managed dialog is
        // created once and then reused, so the 08:10 default applies only to its first showing.
        case 1:
            dialog = new TimePickerDialog(this, new AddAlarmTimeSetListener(this), 8, 10, true);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
        case R.id.menu_add_alarm:
            showDialog(1);
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again each time it is prepared, so items never pile up
        // when the menu is opened more than once.
        menu.clear();
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
