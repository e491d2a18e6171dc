/*
 * Immutable carrier for one notification's click intent, title, message, optional view text and
 * timestamp, made Parcelable so it can be written to a Parcel and read back. writeToParcel and the
 * Parcel constructor must keep the same field order, and Android uses CREATOR to rebuild instances
 * and arrays from a Parcel.
 */
package com.calrelix.weather.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知的相关信息. 包括intent，message
 */
public final class NotificationInfo implements Parcelable {

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {

        @Override
        public NotificationInfo createFromParcel(Parcel parcel) {
            return new NotificationInfo(parcel);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    public final Intent mClickIntent;

    public final String mMessage;

    public final long mTimeMillis;

    public final String mTitle;

    public final String mViewText;

    public NotificationInfo(Intent clickIntent, String title, String message, long timeMillis) {
        this.mClickIntent = clickIntent;
        this.mMessage = message;
        this.mTimeMillis = timeMillis;
        this.mTitle = title;
        // The four-argument form has no view text, so getViewText returns null for these objects.
        this.mViewText = null;
    }

    public NotificationInfo(Intent clickIntent, String title, String message, String viewText, long timeMillis) {
        this.mClickIntent = clickIntent;
        this.mMessage = message;
        this.mTimeMillis = timeMillis;
        this.mTitle = title;
        this.mViewText = viewText;
    }

    public NotificationInfo(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them: intent, message, time,
        // title, view text. A mismatch would shift every later value.
        this.mClickIntent = in.readParcelable(Intent.class.getClassLoader());
        this.mMessage = in.readString();
        this.mTimeMillis = in.readLong();
        this.mTitle = in.readString();
        this.mViewText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Intent getClickIntent() {
        return this.mClickIntent;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public long getTime() {
        return this.mTimeMillis;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getViewText() {
        return this.mViewText;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null intent or a null string is written as a null marker and comes back as null
        // through the Parcel constructor.
        out.writeParcelable(this.mClickIntent, 0);
        out.writeString(this.mMessage);
        out.writeLong(this.mTimeMillis);
        out.writeString(this.mTitle);
        out.writeString(this.mViewText);
    }

}
