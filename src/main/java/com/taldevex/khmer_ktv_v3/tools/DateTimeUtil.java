package com.taldevex.khmer_ktv_v3.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores and shows them.
 */
public final class DateTimeUtil {
    /**
     * Fixed width and year first, so two such strings compare in time order.
     */
    public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_ddMMyyyyHHmmss = "dd/MM/yyyy HH:mm:ss";
    private static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss";

    private DateTimeUtil() {
    }

    public static String getTimeNow(String format) {
        return getStringFromDate(new Date(), format);
    }

    public static String getStringFromDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static String getDateToString(Date date, String format) {
        return getStringFromDate(date, format);
    }

    /**
     * Null when the text does not follow the format.
     */
    public static Date getStringToDate(String format, String text) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * YouTube's publishedAt, e.g. 2018-01-20T10:15:30Z or 2018-01-20T10:15:30.000Z (UTC), as epoch
     * milliseconds. Throws on any other text.
     */
    public static long getTimeStamISO(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_ISO, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text).getTime();
    }

    /**
     * A duration in milliseconds as H:mm:ss, e.g. 60500 gives 0:01:00.
     */
    public static String getHourMinuteSecond(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
