/*
 * Logging facade whose base methods have empty bodies, so nothing is emitted. The format variants
 * still run String.format, which throws when a pattern does not match its arguments.
 */
package zenvenia.ketie.app.client.android.h;

public class Logger {
    public static void info(String tag, String message) {
    }

    public static void infoFormat(String tag, String message, Object... formatArgs) {
        info(tag, String.format(message, formatArgs));
    }

    public static void debug(String tag, String message) {
    }

    public static void debugFormat(String tag, String message, Object... formatArgs) {
        debug(tag, String.format(message, formatArgs));
    }

    public static void error(String tag, Throwable error, String message) {
    }

    public static void errorFormat(String tag, String message, Object... formatArgs) {
        error(tag, null, String.format(message, formatArgs));
    }
}
