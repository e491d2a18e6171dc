/*
 * Wraps one ApkInfo, held in a field with a getter and setter.
 */
package com.calrelix.base.bean;

public class ApkCollectBean {
    private ApkInfo apk;

    public ApkInfo getApk() {
        return apk;
    }

    public void setApk(ApkInfo apk) {
        this.apk = apk;
    }
}
