/*
 * Gives the default time zone's current UTC offset, including daylight saving, either in
 * milliseconds or as a signed "HH:MM" string.
 */
package com.quanerex.android.devices_sdk.devices.features;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class TimeZoneInfo {


    /** @return Offset UTC en milisegundos (considera DST). */
    public final int getOffsetMillis() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis());
    }

    public final String getUtcOffsetString() {
        int offsetMs = getOffsetMillis();
        String sign = offsetMs < 0 ? "-" : "+";

        // Example: -12,600,000 ms is 210 minutes, which is 3 h and 30 min, giving "-03:30"; the
        // sign is taken before the absolute value.
        long totalMin = Math.abs(TimeUnit.MILLISECONDS.toMinutes(offsetMs));
        long hours = totalMin / 60;
        long minutes = totalMin % 60;

        String h = StringsKt.padStart(String.valueOf(hours), 2, '0');
        String m = StringsKt.padStart(String.valueOf(minutes), 2, '0');
        return sign + h + ":" + m;
    }


}
