/*
 * Pages through the popup's notifications, one inflated message view per page, and tracks the
 * selected one. instantiateItem fills the title, message and formatted time from the notification
 * at that index and adds the view to the pager. onPageSelected copies the index and notification
 * into the popup, sets the action button label and asks the popup to refresh. The popup's
 * notifications list drives both the page count and the page content.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.bean.NotificationInfo;
import com.calrelix.weather.util.WeatherUtils;

class AlertPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	final AlertPopup popup;

    AlertPagerAdapter(AlertPopup alertPopup) {
        this.popup = alertPopup;
        this.currentView = null;
    }

    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed and rebuilt when
        // the data set changes.
        return -2;
    }

    public Parcelable saveState() {
        return null;
    }

    public Object instantiateItem(View parent, int i) {
        LayoutInflater inflater = (LayoutInflater)popup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and is added to the pager only when the
        // notification at index i is non-null.
        View view = inflater.inflate(R.layout.popup_message_content, null);
        TextView messageView = (TextView)view.findViewById(R.id.messageTextView);
        TextView textView = (TextView)view.findViewById(R.id.fromTextView);
        TextView textView2 = (TextView)view.findViewById(R.id.timestampTextView);
        NotificationInfo info = popup.notifications.get(i);
        if(info != null) {
            textView.setText(info.getTitle());
            messageView.setText(info.getMessage());
            String timestamp = WeatherUtils.formatDateTimeSimple(popup.context,info.getTime());
            textView2.setText(timestamp);
            ((ViewPager)parent).addView(view);
        }

        return view;
    }

    public void onPageSelected(int i) {
        //update current selected notification
        popup.currentIndex =  i;
        popup.currentNotification = popup.notifications.get(popup.currentIndex);

        //set button text to display
        if (TextUtils.isEmpty(popup.currentNotification.getViewText())) {
            popup.actionButton.setText(R.string.button_view);
        } else {
            popup.actionButton.setText(popup.currentNotification.getViewText());
        }
        popup.updateView();
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
    }

    public void startUpdate(View paramView) {
    }

    /**
     * The cast assumes the page root inflated from popup_message_content is a LinearLayout; any
     * other root would throw ClassCastException here and in isViewFromObject.
     */
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager)paramView).removeView((LinearLayout)paramObject);
    }

    public boolean isViewFromObject(View paramView, Object paramObject) {
        // A page matches its key object only by identity, because instantiateItem returns the view
        // itself as the key.
        return (paramView == (LinearLayout)paramObject);
    }

    public int getCount() {
        return popup.notifications.size();
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void finishUpdate(View paramView) {
    }
    protected LinearLayout currentView;

    /**
     * Records in currentView the page object the pager marks as primary.
     */
    public void setPrimaryItem(ViewGroup container, int i, Object object)
    {
        LinearLayout view = (LinearLayout)object;
        if (view != this.currentView) {
            this.currentView = view;
        }
    }
}
