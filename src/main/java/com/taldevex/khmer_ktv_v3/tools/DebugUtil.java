package com.taldevex.khmer_ktv_v3.tools;

import android.util.Log;

public final class DebugUtil {

    private DebugUtil() {
    }

    /**
     * Logs message tagged with the class and method where e was created, e.g.
     * logInfo(new Exception(), "text") names the caller.
     */
    public static void logInfo(Exception e, String message) {
        StackTraceElement where = e.getStackTrace()[0];
        Log.i(where.getClassName() + "." + where.getMethodName(), message);
    }
}
