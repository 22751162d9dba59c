package com.apps.speed.phone.boost.common.util;

public class StringUtil {

    /**
     * True for null and for the empty string; blanks count as text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
