package com.evrora.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * The time of a chat message, in the locale's format: the time alone today, the relative day
 * ("Yesterday") and time yesterday, the date and time earlier this year, and the full date and
 * time before that.
 */
public class TimeFormatter {
    private final Context context;
    private final long time;

    public TimeFormatter(Context context, long time) {
        this.context = context;
        this.time = time;
    }

    public String format() {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String clock = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        if (DateUtils.isToday(time)) {
            return clock;
        }
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS) + " " + clock;
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_NO_YEAR;
        } else {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
