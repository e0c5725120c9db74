/*
 * Date helpers that format with the fixed patterns "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" in the
 * default time zone. Each call builds its own SimpleDateFormat.
 */
package com.lanveren.prevention.utils;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 返回日期中 year month day hour minute second 利用String.substring()
     * 方法，先把Date转换为String，然后用subString方法进行分割。 [0]为year
     * [1]为month [2]为day [3]为hour [4]为minute [5] 为second
     */
    public static int[] getDateTime(Date date) {
        int[] arrayInt = new int[6];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String strFormat = sdf.format(date);
        // The pattern zero-pads every field, so each one sits at a fixed offset: year 0–3, month
        // 5–6, day 8–9, hour 11–12, minute 14–15, and seconds from 17. parseInt drops leading
        // zeros, so "09" becomes 9.
        arrayInt[0] = Integer.parseInt(strFormat.substring(0, 4)); // [年]

        arrayInt[1] = Integer.parseInt(strFormat.substring(5, 7)); // [月]

        arrayInt[2] = Integer.parseInt(strFormat.substring(8, 10)); // [日]

        arrayInt[3] = Integer.parseInt(strFormat.substring(11, 13)); // [时]

        arrayInt[4] = Integer.parseInt(strFormat.substring(14, 16)); // [分]

        arrayInt[5] = Integer.parseInt(strFormat.substring(17)); // [秒]
        return arrayInt;
    }

    public static String getDateTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date());
    }
    @NonNull
    public static String fillZero(int hour) {
        // Values below 10 get one leading zero, so 7 gives "07" while 12 gives "12".
        return hour < 10 ? "0" + hour : "" + hour;
    }


    public static String getDateTimeString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }
}
