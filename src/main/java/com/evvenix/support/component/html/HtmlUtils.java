package com.evvenix.support.component.html;

public class HtmlUtils {

    /**
     * Null, empty and blank text count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
