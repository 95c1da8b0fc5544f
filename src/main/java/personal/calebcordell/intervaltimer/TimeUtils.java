/*
 * Converts between timer durations in milliseconds and display strings. The two getTime overloads
 * turn an "h:m:s" string or separate fields into milliseconds. The two getTimeString overloads
 * format a duration either with fixed two-digit fields or in a compact form that omits hours when
 * there are none. In the compact form, seconds and minutes of 60 or more are carried into the next
 * field. All methods are static and share only the unit constants.
 */
package personal.calebcordell.intervaltimer;

import android.support.annotation.NonNull;

import java.util.Formatter;
import java.util.Locale;

class TimeUtils {
    private static final long MILLISECONDS_PER_SECOND = 1000;
    private static final long MILLISECONDS_PER_MINUTE = 60 * MILLISECONDS_PER_SECOND;
    /**
     * 60 * 60 * 1000 = 3600000 ms.
     */
    private static final long MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;

    /**
     * Takes exactly the first three colon-separated fields. Fewer fields throw
     * ArrayIndexOutOfBoundsException, a non-numeric field throws NumberFormatException, and extra
     * fields are ignored. For example, "01:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms.
     */
    static long getTime(@NonNull String timeString) {
        // Expected format: hours:minutes:seconds
        String[] times = timeString.split(":");
        int hours = Integer.parseInt(times[0]);
        int minutes = Integer.parseInt(times[1]);
        int seconds = Integer.parseInt(times[2]);

        long timeInMilliseconds = 0;
        // An int times a long constant is computed in long, so large hour counts do not overflow
        // int.
        timeInMilliseconds += hours * MILLISECONDS_PER_HOUR;
        timeInMilliseconds += minutes * MILLISECONDS_PER_MINUTE;
        timeInMilliseconds += seconds * MILLISECONDS_PER_SECOND;

        return timeInMilliseconds;
    }

    /**
     * No range check on the fields, so (0, 90, 0) gives 5400000 ms, the same as one and a half
     * hours.
     */
    static long getTime(int hours, int minutes, int seconds) {
        long timeInMilliseconds = 0;
        timeInMilliseconds += hours * MILLISECONDS_PER_HOUR;
        timeInMilliseconds += minutes * MILLISECONDS_PER_MINUTE;
        timeInMilliseconds += seconds * MILLISECONDS_PER_SECOND;

        return timeInMilliseconds;
    }

    @NonNull
    static String getTimeString(long time, boolean includeLeadingZeroes, boolean showMilliseconds) {
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        // Peels off whole hours, then minutes, then seconds. For 3723456 ms this gives 1 h,
        // leaving 123456, then 2 min, leaving 3456, then 3 s with 456 ms left over.
        if (time >= MILLISECONDS_PER_HOUR) {
            hours = time / MILLISECONDS_PER_HOUR;
            time %= MILLISECONDS_PER_HOUR;
        }
        if (time >= MILLISECONDS_PER_MINUTE) {
            minutes = time / MILLISECONDS_PER_MINUTE;
            time %= MILLISECONDS_PER_MINUTE;
        }
        if (time >= MILLISECONDS_PER_SECOND) {
            seconds = time / MILLISECONDS_PER_SECOND;
        }
        // The remainder after removing hours and minutes, so it keeps only the sub-second part.
        long milliseconds = time % MILLISECONDS_PER_SECOND;

        // Twelve characters fit the longest usual output, "hh:mm:ss.mmm".
        StringBuilder text = new StringBuilder(12);
        // %d output uses the default locale, so the digits follow the device's language.
        Formatter f = new Formatter(text, Locale.getDefault());

        if (!includeLeadingZeroes) {
            // Always show seconds
            if (seconds >= 60) {
                // Because you can only enter 2 seconds digits
                seconds -= 60;
                minutes++;
            }
            if (minutes >= 60) {
                // Because you can only enter 2 minutes digits
                minutes -= 60;
                hours++;
            }

            if (hours > 0) {
                // The width of 2 space-pads a one-digit hour, so 3723456 ms prints as " 1:02:03";
                // with no hours the result would be "02:03".
                f.format("%2d:%02d:%02d", hours, minutes, seconds);
            } else {
                f.format("%02d:%02d", minutes, seconds);
            }
        } else {
            // Always three zero-padded fields, as in "01:02:03".
            f.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        // Add milliseconds if requested
        if (showMilliseconds) {
            // Appended after either layout, as in "01:02:03.456".
            f.format(".%03d", milliseconds);
        }

        return text.toString();
    }

    @NonNull
    static String getTimeString(int hours, int minutes, int seconds, boolean includeLeadingZeroes) {
        StringBuilder text = new StringBuilder(11);
        Formatter f = new Formatter(text, Locale.getDefault());

        // The carry subtracts 60 at most once per field, so any two-digit entry up to 99 is
        // normalised. For example, (0, 75, 90) becomes 30 s and 76 min, then 16 min and 1 h, which
        // prints as " 1:16:30".
        if (!includeLeadingZeroes) {
            // Always show seconds
            if (seconds >= 60) {
                // Because you can only enter 2 seconds digits
                seconds -= 60;
                minutes++;
            }
            if (minutes >= 60) {
                // Because you can only enter 2 minutes digits
                minutes -= 60;
                hours++;
            }

            if (hours > 0) {
                f.format("%2d:%02d:%02d", hours, minutes, seconds);
            } else {
                f.format("%02d:%02d", minutes, seconds);
            }
        } else {
            // No carry in this branch, so 90 seconds prints as "00:00:90".
            f.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        return text.toString();
    }


}
