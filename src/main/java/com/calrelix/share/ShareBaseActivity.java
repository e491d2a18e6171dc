/*
 * Replaces the activity's options menu with a custom popup built from the same Menu. When the
 * panel menu is created, each MenuItem is copied into a ShareItem and a MenuPopupWindow is built.
 * When the menu would open, the system menu is suppressed and a toggle message goes to the
 * handler, which shows or hides the popup. Clicks return through onOptionsItemSelected by menu
 * position.
 */
package com.calrelix.share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.calrelix.weather.R;

import java.util.ArrayList;
import java.util.List;

public class ShareBaseActivity extends FragmentActivity {
    Menu menu;
    MenuPopupWindow popup;

    protected boolean popupEnabled = true;
    /**
     * Read by DistributionBaseActivity, which then adds its About and Update items to the menu.
     */
    protected boolean showDistributionMenu = true;
    /**
     * Cleared by a subclass once its onCreate has set up its views.
     */
    protected boolean initializing = true;
    boolean listMode = false;
    /**
     * Set when the menu opens before any popup exists, so onCreatePanelMenu reopens the menu once
     * the popup is built.
     */
    private boolean reopenMenu = false;

    private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

    /**
     * Built during construction on the main thread, so popup show and dismiss run there after the
     * posting method returns.
     */
    protected Handler handler = new PopupHandler(this);

    private void buildPopup(Menu menu) {
        int textSize = getResources().getInteger(R.integer.tab_menu_body_text_size);
        int textColor = getResources().getColor(R.color.menu_item_text_color);

        List<ShareItem> items = new ArrayList<ShareItem>();
        // Items are added in menu order, so a list position equals the MenuItem index that
        // MenuItemClickListener uses.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            ShareItem item = new ShareItem();
            item.setId(mi.getItemId());
            item.setTitle(mi.getTitle().toString());
            item.setIcon(mi.getIcon());
            item.setTextColor(textColor);
            item.setTextSize(textSize);

            items.add(item);
        }

        // List mode uses a transparent window with list_menu_bg as the popup background, while
        // panel mode fills with the menu_bg color.
        if (listMode) {
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            popup = new MenuPopupWindow(this, null, itemClickListener, null, background, WindowManager.LayoutParams.FILL_PARENT, listMode);
            popup.setItems(items);
            popup.setSelectorDrawable(R.drawable.list_item_bg);
            popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_menu_bg));
        } else {
            ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.menu_bg));
            popup = new MenuPopupWindow(this, null, itemClickListener, null, background, WindowManager.LayoutParams.FILL_PARENT, listMode);
            popup.setItems(items);
            popup.setSelectorDrawable(R.drawable.list_item_bg);
        }
    }

    /**
     * Falls back to the decor view when a subclass supplies no anchor.
     */
    View getPopupAnchor() {
        View view = getAnchorView();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        return view;
    }

    /**
     * 设置相应参数item的标题显示
     */
    public void setItemTitle(int id, String title) {
        popup.updateSelectedItem(id, title);
    }

    protected View getAnchorView() {
        return null;
    }

    public void openMenu() {
        openOptionsMenu();
    }

    /**
     * Called by the title bars' "back" buttons, which are also the popup's anchor (getAnchorView):
     * opens the options popup there, as the menu key does.
     */
    public void goBack() {
        openMenu();
    }

    @SuppressWarnings("WeakerAccess")
    protected void togglePopup() {
        // The value -1 matches no case in PopupHandler, so it takes the default branch, which
        // shows a hidden popup or dismisses a visible one.
        handler.sendEmptyMessage(-1);
    }

    @SuppressWarnings("WeakerAccess")
    protected void dismissPopup() {
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is set before buildPopup, which depends on it, runs.
        listMode = getResources().getBoolean(R.bool.menu_list_mode);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        super.onCreatePanelMenu(featureId, menu);
        // The popup is rebuilt every time the panel menu is created.
        buildPopup(menu);
        this.menu = menu;

        if (reopenMenu) {
            // Returning false after reopening keeps this panel from being shown.
            this.openOptionsMenu();
            return false;
        }

        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (popup != null) {
            reopenMenu = false;
            togglePopup();
            // Returning false keeps the system menu closed while the popup is toggled instead.
            return false;
        } else {
            // reopen the menu
            reopenMenu = true;
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    protected void onPause() {
        // Dismissal is only posted here, so it runs on a later handler pass after onPause.
        dismissPopup();
        super.onPause();
    }

    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }
}
