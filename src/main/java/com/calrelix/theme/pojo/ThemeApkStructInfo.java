/*
 * Holds the fields of one recommended apk as read from the market feed, and lets them travel
 * between Android components as a Parcelable. Fields are filled by the long constructor, by
 * setters, or by CREATOR reading a parcel in the exact order writeToParcel wrote it. Getters hand
 * back the stored value as is, except getVersionCode, which parses the stored string on each call.
 */
package com.calrelix.theme.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeApkStructInfo implements Parcelable {

    private String mName; //apk名称
    private String mId;   //apk 的Id
    private long mSize; //apk 大小
    private String mPackageName; //apk包名
    private String mDescription; //apk描述信息
    private String mIconUrl; //apk图标的路径
    /**
     * Kept as the raw string from the source; nothing in this class parses it.
     */
    private String mDownloadCount;
    /**
     * Stored as text; getVersionCode turns it into an int on demand, so a malformed value only
     * shows up there, as -1.
     */
    private String mVersionCode;
    private String mVersionName; //apk版本信息
    private String mApkUrl;
    private String[] mPreviewsUrl; // apk的预览
    private String[] mTypes; //应用分类
    private String mAuthor; //作者，上传者
    private boolean mIsUsed; //应用是否已经被使用
    private boolean mIsInstalled; //应用是否已经安装
    private String mRecommendDesc; //推荐描述

// market class information
    private NetAPkBean.MarketClass[] mMarketClass;

    public ThemeApkStructInfo() {
    }

    /**
     * Sets thirteen of the fields; the author, the used and installed flags and the market classes
     * stay null or false until their setters run.
     */
    public ThemeApkStructInfo(String name, String id, long size, String packgName,
                              String desc, String iconUrl,
                              String downloadCount, String versionCode, String versionName,
                              String apkUrl, String[] previewsUrl, String[] typeUrl, String recommandDesc) {
        super();
        mName = name;
        mId = id;
        mSize = size;
        mPackageName = packgName;
        mDescription = desc;
        mIconUrl = iconUrl;
        mDownloadCount = downloadCount;
        mVersionCode = versionCode;
        mVersionName = versionName;
        mApkUrl = apkUrl;
        mPreviewsUrl = previewsUrl;
        mTypes = typeUrl;
        mRecommendDesc = recommandDesc;
    }

    /**
     * Reads values in the same order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read. The author, both flags and the market
     * classes are not in the parcel, so a copy built here has them null or false.
     */
    ThemeApkStructInfo(Parcel in) {
        mName = in.readString();
        mId = in.readString();
        mSize = in.readLong();
        mPackageName = in.readString();
        mDescription = in.readString();
        mIconUrl = in.readString();
        mDownloadCount = in.readString();
        mVersionCode = in.readString();
        mVersionName = in.readString();
        mApkUrl = in.readString();
        mPreviewsUrl = in.createStringArray();
        mTypes = in.createStringArray();
        mRecommendDesc = in.readString();
    }

    /**
     * 预览图的url
     */
    public String[] getPreviewsUrl() {
        return mPreviewsUrl;
    }

    public void setPreviewsUrl(String[] previewsUrl) {
        this.mPreviewsUrl = previewsUrl;
    }

    /**
     * 下载
     */


    public String getApkUrl() {
        return mApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.mApkUrl = apkUrl;
    }

    /**
     * 作者
     */
    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    /**
     * 版本号
     */
    public int getVersionCode() {
        // Starts at -1 so that a null or non-numeric string, which makes parseInt throw, returns
        // -1: "12" gives 12, "1.2" gives -1. Callers compare this with the installed version, so
        // -1 never counts as newer than an installed code of -1 or more.
        int vercode = -1;
        try {
            vercode = Integer.parseInt(mVersionCode);
        } catch (Exception e) {
        }
        return vercode;
    }

    public void setVersionCode(String versionCode) {
        this.mVersionCode = versionCode;
    }

    /**
     * 版本名
     */
    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    /**
     * apk描述信息
     */
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * 名称
     */
    public String getName() {
        return mName;
    }

    public void setmName(String name) {
        this.mName = name;
    }

    /**
     * 应用是被使用
     */
    public boolean isUsed() {
        return mIsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.mIsUsed = isUsed;
    }

    /**
     * 应用是否已经安装
     */
    public boolean isInstalled() {
        return mIsInstalled;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.mIsInstalled = isInstalled;
    }

    /**
     * 大小
     */
    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    /**
     * 包名
     */
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packgName) {
        this.mPackageName = packgName;
    }

    public NetAPkBean.MarketClass[] getMarketClass() {
        return mMarketClass;
    }

    public void setMarketClass(NetAPkBean.MarketClass[] classes) {
        this.mMarketClass = classes;
    }

    /**
     * Icon URL
     */
    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    /**
     * id
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String[] getTypes() {
        return mTypes;
    }

    public void setTypes(String[] types) {
        this.mTypes = types;
    }

    public String getRecommendDesc() {
        return mRecommendDesc;
    }

    public void setRecommendDesc(String desc) {
        this.mRecommendDesc = desc;
    }

    public String getDownloadCount() {
        return mDownloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.mDownloadCount = downloadCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back: name and id, then the
        // long size, seven more strings, the preview and type arrays, and the recommendation text
        // last.
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeLong(mSize);
        dest.writeString(mPackageName);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
        dest.writeString(mDownloadCount);
        dest.writeString(mVersionCode);
        dest.writeString(mVersionName);
        dest.writeString(mApkUrl);
        dest.writeStringArray(mPreviewsUrl);
        dest.writeStringArray(mTypes);
        dest.writeString(mRecommendDesc);
    }

    /**
     * Parcelable requires this field; it rebuilds instances through the package-private Parcel
     * constructor and allocates typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<ThemeApkStructInfo> CREATOR =
            new Parcelable.Creator<ThemeApkStructInfo>() {
                public ThemeApkStructInfo createFromParcel(Parcel in) {
                    return new ThemeApkStructInfo(in);
                }

                public ThemeApkStructInfo[] newArray(int size) {
                    return new ThemeApkStructInfo[size];
                }
            };
}
