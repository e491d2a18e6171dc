/*
 * Orders PackageInfo objects by packageName, using the Collator for the default locale.
 */
package com.calrelix.theme;

import android.content.pm.PackageInfo;

import java.text.Collator;
import java.util.Comparator;

public class PackageNameComparator implements Comparator {

    private final Collator collator = Collator.getInstance();

    public final int comparePackages(PackageInfo packageA, PackageInfo packageB) {
        return collator.compare(packageA.packageName, packageB.packageName);
    }

    public int compare(Object arg0, Object arg1) {
        // Both arguments must be PackageInfo, or the cast throws ClassCastException.
        return comparePackages((PackageInfo) arg0, (PackageInfo) arg1);
    }

}
