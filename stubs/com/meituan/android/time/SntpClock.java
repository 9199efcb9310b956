// Stand-in for Meituan's SntpClock (not served here). No time server can be reached from this
// machine, so the time is the device clock's.
package com.meituan.android.time;

public final class SntpClock {

    private SntpClock() {}

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
