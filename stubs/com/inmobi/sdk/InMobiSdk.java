// Stand-in for the InMobi SDK (not served here): initialising it does nothing.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public enum LogLevel { DEBUG }

    /**
     * Does nothing; the real SDK initialises.
     */
    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel level) {
    }
}
