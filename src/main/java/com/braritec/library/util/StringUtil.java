package com.braritec.library.util;

public class StringUtil {

    /**
     * @return the object's text trimmed, "" for null
     */
    public static String getTrimedString(Object object) {
        return object == null ? "" : object.toString().trim();
    }

    /**
     * @return the text without any white space, "" for null
     */
    public static String getNoBlankString(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    public static boolean isNotEmpty(Object object, boolean trim) {
        if (object == null) {
            return false;
        }
        return (trim ? getTrimedString(object) : object.toString()).length() > 0;
    }
}
