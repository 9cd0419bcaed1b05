/*
 * Formats epoch seconds as "MM月dd HH:mm" in the default time zone, and checks whether two
 * second-based timestamps are more than five minutes apart.
 */
package com.evvenix.module.sns.tim.message;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class TimeFormatter {
    public static  final long TIME_GAP_SECONDS = 5 * 60;

    public static String formatTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");
        // Input is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
        // expects.
        Date date = new Date(time * 1000);
        return  sdf.format(date);
    }

    public static boolean isTimeGapExceeded(long now, long last){
        // Strictly greater: now = 1000 and last = 700 differ by exactly 300, so the result is
        // false.
        return now - last > TIME_GAP_SECONDS;
    }

}
