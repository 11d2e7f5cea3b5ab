// Stand-in for the outside logging library the app calls as logging.Logger (not available here).
// Written from its callers only; it hands each message on to android.util.Log.
package logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "App";

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    // Without arguments the text is used as it is, so a '%' in it does no harm.
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
