/*
 * Filters file names by an optional prefix and an optional extension, and accepts a name only if
 * it passes every enabled check.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.io.File;
import java.io.FilenameFilter;

public class ClassFileListFilter implements FilenameFilter {
    private String name;
    private String extension;

    public ClassFileListFilter(String name, String extension) {
        this.name = name;
        this.extension = extension;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean fileOK = true;

        if (name != "") {
            fileOK &= filename.startsWith(name);
        }

        if (extension != "") {
            // The dot is added here, so the extension is passed without it: "json" matches
            // "a.json".
            fileOK &= filename.endsWith('.' + extension);
        }
        return fileOK;
    }
}
