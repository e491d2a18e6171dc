/*
 * Orders files newest first by last-modified time; PackageLoader exposes an instance as its shared
 * file comparator.
 */
package com.calrelix.theme;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileTimeComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    public int compareLastModified(File firstFile, File secondFile) {
        final long delta = secondFile.lastModified() - firstFile.lastModified();
        // Returning only the sign keeps the result in int range, which a direct cast of the long
        // delta would not.
        return delta > 0 ? 1 : (delta < 0 ? -1 : 0);
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        return compareLastModified((File) firstObj, (File) secondObj);
    }
}
