package xyz.jalmevan.tasklist.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are stored as text "yyyy-MM-dd HH:mm:ss" (local time, second precision), so comparing the
 * text compares the times, e.g. SportDao's "create_date >= ?".
 */
public class DateConverter {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String converterDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * Returns null for null and for text that does not parse.
     */
    public static Date revertDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
