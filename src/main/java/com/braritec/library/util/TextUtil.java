/*
 * Whitespace-only text counts as not empty here; only null or zero length gives true.
 */
package com.braritec.library.util;

public class TextUtil {

    public static boolean isEmptyAndNull(String text) {
        return text == null || text.isEmpty();
    }
}
