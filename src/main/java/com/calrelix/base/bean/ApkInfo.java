/*
 * Carries the details of one APK version, such as package, version, download and icon URLs, size,
 * checksum key, modify time and update text, plus an update-check result code. It implements
 * Parcelable so instances can be passed between Android components. writeToParcel and the Parcel
 * constructor must stay in step, and CREATOR rebuilds instances on the receiving side. The other
 * members are plain accessors, plus instance getters that return the static result-code constants.
 */
package com.calrelix.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkInfo implements Parcelable {

    /**
     * Result codes for the result field: zero means no update is needed, one means an update is
     * needed, and negative values mark errors.
     */
    public static final int RES_NO_NEED_UPDATE = 0;
    public static final int RES_NEED_UPDATE = 1;
    public static final int RES_APP_ERROR = -2;
    public static final int RES_SERVER_ERROR = -3;
    public static final int ERROR = -1;

    /**
     * Set only through setResult. Like thirdmarkets, it is not part of the parcel data, so a copy
     * rebuilt from a parcel starts at 0, which reads as RES_NO_NEED_UPDATE.
     */
    private int result;

    private int id;
    private long size;
    private String packageName;
    private String versionName;
    private String versionCode;
    private String fileUrl;
    private String iconUrl;
    private String datasId;
    private String md5Key;
    private long modifyTime;
    private String updateDetail;
    private int appsId;
    private MarketClass[] thirdmarkets;

    public ApkInfo() {

    }

    public static Creator getCreator() {
        return CREATOR;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, long, seven strings, long, string,
     * int. A change to one side must be mirrored on the other, or every later field reads shifted
     * data.
     */
    ApkInfo(Parcel in) {
        id = in.readInt();
        size = in.readLong();
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        fileUrl = in.readString();
        iconUrl = in.readString();
        datasId = in.readString();
        md5Key = in.readString();
        modifyTime = in.readLong();
        updateDetail = in.readString();
        appsId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(size);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(fileUrl);
        dest.writeString(iconUrl);
        dest.writeString(datasId);
        dest.writeString(md5Key);
        dest.writeLong(modifyTime);
        dest.writeString(updateDetail);
        dest.writeInt(appsId);
    }

    /**
     * Android's unparceling looks up this static CREATOR field. createFromParcel delegates to the
     * package-private Parcel constructor, and newArray allocates typed arrays of the requested
     * size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDatasId() {
        return datasId;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public int getAppsId() {
        return appsId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDatasId(String datasId) {
        this.datasId = datasId;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public void setAppsId(int appsId) {
        this.appsId = appsId;
    }

    public MarketClass[] getThirdMarkets() {
        return thirdmarkets;
    }

    public void setThirdMarkets(MarketClass[] thirdmarkets) {
        this.thirdmarkets = thirdmarkets;
    }

    /**
     * These instance getters return the shared static constants, so every object reports the same
     * values whatever its own result.
     */
    public int getError() {
        return ERROR;
    }

    public int getResNoNeedUpdate() {
        return RES_NO_NEED_UPDATE;
    }

    public int getResNeedUpdate() {
        return RES_NEED_UPDATE;
    }

    public int getResAppError() {
        return RES_APP_ERROR;
    }

    public int getResServerError() {
        return RES_SERVER_ERROR;
    }

    @Override
    public String toString() {
        return "md5Key : " + md5Key + "  fileUrl : " + fileUrl;
    }
}
