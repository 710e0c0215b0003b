/*
 * Accepts names that start with the prefix plus "_" and end in ".sqb". A null prefix becomes the
 * text "null" through String.valueOf.
 */
package com.norveza.common.util;

import java.io.File;
import java.io.FilenameFilter;

final class SqbFilenameFilter implements FilenameFilter {
    private final String namePrefix;

    SqbFilenameFilter(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(new StringBuilder(String
                .valueOf(this.namePrefix)).append("_")
                .toString())
                && name.endsWith(".sqb");
    }
}
