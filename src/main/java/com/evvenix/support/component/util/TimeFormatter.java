package com.evvenix.support.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display text for times given as epoch seconds in a String.
 */
public class TimeFormatter {

    /**
     * Month, day and time of the epoch seconds; text that is not a number gives "".
     */
    public static String formatTime(String seconds) {
        try {
            return com.evvenix.module.sns.tim.message.TimeFormatter.formatTime(Long.parseLong(seconds));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Relative text for the last day ("刚刚", "5分钟前", "3小时前"), the date after that. Text that
     * is not a number is returned as it is.
     */
    public static String format(String seconds) {
        long time;
        try {
            time = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            return seconds;
        }
        long age = System.currentTimeMillis() / 1000 - time;
        if (age < 60) {
            return "刚刚";
        } else if (age < 3600) {
            return age / 60 + "分钟前";
        } else if (age < 86400) {
            return age / 3600 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
