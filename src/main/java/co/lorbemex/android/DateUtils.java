/*
 * Date helpers for parsing server timestamps as UTC against several patterns, formatting times and
 * durations for display, and counting calendar days. daysBetween builds on startOfDay to drop the
 * time of day before counting, and the local work uses the device's default time zone read from
 * Calendar.
 */
package co.lorbemex.android;

import android.content.Context;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * ISO 8601 date format, also used for parsing dates
     */
    public final static SimpleDateFormat ISO_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

    /**
     * Array used for parsing dates
     */
    public final static SimpleDateFormat[] PARSE_FORMATS = {
            new SimpleDateFormat("y-M-d H:m Z", Locale.ENGLISH),
            new SimpleDateFormat("y-M-d'T'H:m:s.S'Z'", Locale.ENGLISH),
            new SimpleDateFormat("y-M-d'T'H:m:s'Z'", Locale.ENGLISH),
            ISO_FORMAT
    };

    /**
     * Returns a new calendar in tz set to midnight of the day that contains date, so two instants
     * on the same local day give equal results.
     */
    public static Calendar startOfDay(Date date, TimeZone tz) {
        Calendar c = Calendar.getInstance(tz);
        c.setTime(date);

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * @param a the start date
     * @param b the end date
     * @return the number of local calendar days from date {@code a} to date {@code b},
     * or 0 if {@code b} is not on a later day than {@code a}
     */
    public static int daysBetween(Date a, Date b) {
        int count = 0;
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Both ends are cut to local midnight first, so only the day counts: 23:00 on one day to
        // 01:00 on the next gives 1, not 0.
        Calendar startA = startOfDay(a, tz);
        Calendar startB = startOfDay(b, tz);

        // Steps forward one day at a time until startA reaches startB, so the loop runs once per
        // day and returns 0 when b is on the same day as a or earlier.
        while (startA.before(startB)) {
            startA.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        return count;
    }

    public static String formatTime(final Date timestamp) {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        sdf.setTimeZone(timeZone);

        return sdf.format(timestamp);
    }

    public static Date parseDate(final String dateString) {
        // Patterns are tried in array order and the first that parses wins; if none parses, the
        // method returns null.
        for (SimpleDateFormat format : PARSE_FORMATS) {
            Date date = null;
            try {
                // The zone is set on the shared format before each parse, so a pattern with a
                // literal Z and no real offset still gives a UTC instant.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = format.parse(dateString);
            } catch (ParseException e) {
                // NOP
            }
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static String formatDuration(Context context, int seconds) {
        int minutes = seconds / 60,
                hours = minutes / 60;

        // Hours are truncated: 5400 seconds gives 90 minutes and 1 hour, shown with the singular
        // string, while 7200 seconds uses the plural.
        if (minutes >= 60) {
            if (hours <= 1) {
                return String.format(Locale.US, "%d %s", hours, context.getString(R.string.ujet_time_hour));
            } else {
                return String.format(Locale.US, "%d %s", hours, context.getString(R.string.ujet_time_hours));
            }
        } else {
            // Display at least one minute
            minutes = Math.max(1, minutes);
            if (minutes <= 1) {
                return String.format(Locale.US, "%d %s", minutes, context.getString(R.string.ujet_time_minute));
            } else {
                return String.format(Locale.US, "%d %s", minutes, context.getString(R.string.ujet_time_minutes));
            }
        }
    }
}
