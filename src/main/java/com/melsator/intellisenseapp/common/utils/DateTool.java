/*
 * Formats dates, and re-expresses a UTC+8 clock time in another zone by parsing with a
 * fixed-offset formatter and formatting the resulting instant with a second formatter.
 */
package com.melsator.intellisenseapp.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// 日期与字符串的转换(时区换算)
public class DateTool {

    /** 按 pattern 以设备默认时区显示 date */
    public static String ISODate2String(Date date, String pattern) {
        // No time zone is set, so the device default applies; a new formatter per call avoids
        // sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 把北京时间(东八区)的钟面时间字符串换算到 dstTimeZoneId 时区：
     * 用 srcPattern 按东八区解析 time，再用 dstPattern 按目标时区格式化。
     */
    public static String string2Timezone(String srcPattern, String time, String dstPattern, String dstTimeZoneId)
            throws ParseException {
        SimpleDateFormat src = new SimpleDateFormat(srcPattern, Locale.CHINA);
        // Example: pattern HH:mm, time 08:00 and target zone GMT give 00:00. Unparseable text
        // throws ParseException to the caller.
        src.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Date date = src.parse(time);
        SimpleDateFormat dst = new SimpleDateFormat(dstPattern, Locale.CHINA);
        // TimeZone.getTimeZone falls back to GMT for an ID it doesn't recognise, so a misspelt
        // zone formats silently as GMT.
        dst.setTimeZone(TimeZone.getTimeZone(dstTimeZoneId));
        return dst.format(date);
    }
}
