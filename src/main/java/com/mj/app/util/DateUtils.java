package com.mj.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Reads a date such as "2025-06-30" or "2025-06-30 23:59:59"; text after the date is ignored.
     */
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat(DATE_PATTERN).parse(text);
    }

    /**
     * Whole calendar days from start to end, negative when end is earlier. The time of day is
     * ignored, so today to tomorrow is 1.
     */
    public static int daysBetween(Date start, Date end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        long startDay = format.parse(format.format(start)).getTime();
        long endDay = format.parse(format.format(end)).getTime();
        return (int) Math.round((endDay - startDay) / (24 * 60 * 60 * 1000.0));
    }
}
