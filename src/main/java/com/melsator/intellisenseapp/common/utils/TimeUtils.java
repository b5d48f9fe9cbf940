/*
 * Date helpers built on SimpleDateFormat and Calendar: format and parse with a pattern, shift a
 * moment by whole days, and clamp it to the start or end of its day, Monday-to-Sunday week or
 * month. Every boundary except the GMT8 pair is computed in the device's default zone, while those
 * two use a Calendar fixed at +08:00. All boundaries go through toDayStart and toDayEnd, so starts
 * end in .000 ms and ends in .999 ms, which makes week and month ends inclusive.
 */
package com.melsator.intellisenseapp.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具。格式化/解析与日、周、月的起止都按设备默认时区；
 * 名字带 GMT8 的方法按东八区(北京时间)计算。
 */
public class TimeUtils {
    /**
     * A fixed offset with no daylight saving, so getOffset always returns 8 hours in milliseconds.
     */
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+08:00");

    public static String dateFormat(Date date, String pattern) {
        // A new SimpleDateFormat per call keeps no formatter state shared between threads;
        // Locale.CHINA fixes the month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date dateParse(String text, String pattern) throws ParseException {
        // Throws ParseException when the text does not match the pattern; the parser is lenient by
        // default, so a month of 13 rolls over into the next year.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * 把 date 换成“北京时间的钟面”：返回的 Date 按默认时区格式化后，显示的是 date 在东八区的时间
     * (设备在东八区时原样返回)。
     */
    public static Date getGMT8(Date date) {
        long t = date.getTime();
        // The difference is taken at the instant t, so daylight saving in the default zone is
        // applied. Example: on a UTC device the default offset is 0 and the GMT8 offset is
        // 28,800,000, so 00:00 UTC comes back as a Date that formats locally as 08:00.
        int diff = GMT8.getOffset(t) - TimeZone.getDefault().getOffset(t);
        return new Date(t + diff);
    }

    /** date 当天(默认时区)的 00:00:00.000 */
    public static Date getCurrentZeroTimeGMT(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        toDayStart(c);
        return c.getTime();
    }

    /** date 当天(默认时区)的 23:59:59.999 */
    public static Date getCurrentEndTimeGMT(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        toDayEnd(c);
        return c.getTime();
    }

    /** date 所在的北京日期的 00:00:00.000(北京时间) */
    public static Date getCurrentZeroTimeGMT8(Date date) {
        // The Calendar runs in +08:00, so the hour fields are set on the Beijing clock. Example:
        // on a UTC device, 20:00 UTC is 04:00 of the next day in Beijing, and the result is 16:00
        // UTC of the same UTC day, which is that Beijing midnight.
        Calendar c = Calendar.getInstance(GMT8);
        c.setTime(date);
        toDayStart(c);
        return c.getTime();
    }

    /** date 所在的北京日期的 23:59:59.999(北京时间) */
    public static Date getCurrentEndTimeGMT8(Date date) {
        Calendar c = Calendar.getInstance(GMT8);
        c.setTime(date);
        toDayEnd(c);
        return c.getTime();
    }

    /** days 天以前的同一时刻 */
    public static Date getDateBefore(Date date, int days) {
        // A negative days value moves forward instead.
        return addDays(date, -days);
    }

    /** days 天以后的同一时刻 */
    public static Date getDateAfter(Date date, int days) {
        return addDays(date, days);
    }

    /** date 所在周(周一到周日)的周一 00:00:00.000 */
    public static Date getWeekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // 周日(1)往前退 6 天，其余退到周一(2)
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        // Example: a Wednesday has DAY_OF_WEEK 4, so back = 4 - 2 = 2 and lands on Monday; Sunday
        // is 1 and goes back 6. Calendar.add rolls across month and year ends.
        c.add(Calendar.DAY_OF_MONTH, -back);
        toDayStart(c);
        return c.getTime();
    }

    /** date 所在周的周日 23:59:59.999 */
    public static Date getWeekEnd(Date date) {
        Calendar c = Calendar.getInstance();
        // Counting six days from the computed Monday makes the end a Sunday whatever first day of
        // week the Calendar's locale uses.
        c.setTime(getWeekStart(date));
        c.add(Calendar.DAY_OF_MONTH, 6);
        toDayEnd(c);
        return c.getTime();
    }

    /** date 所在月 1 日 00:00:00.000 */
    public static Date getMonthStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        toDayStart(c);
        return c.getTime();
    }

    /** date 所在月最后一天 23:59:59.999 */
    public static Date getMonthEnd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives 28 to 31 for that month and year, for example 29 in a leap-year
        // February.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        toDayEnd(c);
        return c.getTime();
    }

    /** 小时 0-23 */
    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** {年, 月(1-12), 日} */
    public static int[] getYearMonthDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH is zero-based, hence the +1.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** 两个时刻是否同一天 */
    public static boolean isEqualDay(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        // Both calendars use the default zone, so two instants near midnight can count as the same
        // day on one device and as different days on another.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adding to DAY_OF_MONTH keeps the wall-clock time across a daylight-saving change, so the
     * result is not always an exact multiple of 24 hours away.
     */
    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * Mutates the Calendar in place; callers move to the wanted day first, then clear the time
     * fields.
     */
    private static void toDayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static void toDayEnd(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
    }
}
