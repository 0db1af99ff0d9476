/*
 * Routes log lines from the static methods to every installed Logger. Each call formats its
 * message once, then hands the text and an android.util.Log priority to each installed instance's
 * write while holding the list's lock. Nothing is printed until install has been given a subclass
 * that overrides write, such as DefaultLogger.
 */
package app.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志：静态入口，输出交给 install 装入的 Logger（DefaultLogger 写到 android.util.Log）。
 */
public class Logger {
    private static final List<Logger> loggers = new ArrayList<>();

    public static void install(Logger logger) {
        synchronized (loggers) {
            loggers.add(logger);
        }
    }

    /** 输出一行；子类决定写到哪里 */
    protected void write(int priority, String message) {
    }

    private static void dispatch(int priority, String message, Object... args) {
        // String.format runs only when arguments were given. The one-argument methods pass an
        // empty array, so text such as "100% done" goes out unchanged instead of failing on the %
        // sign.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        synchronized (loggers) {
            for (Logger logger : loggers) {
                logger.write(priority, text);
            }
        }
    }

    public static void debug(String message, Object... args) {
        dispatch(Log.DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        dispatch(Log.INFO, message, args);
    }

    public static void log(String message) {
        dispatch(Log.DEBUG, message);
    }

    public static void logf(String message) {
        dispatch(Log.DEBUG, message);
    }

    public static void print(String message) {
        dispatch(Log.DEBUG, message);
    }

    public static void d(String message) {
        dispatch(Log.DEBUG, message);
    }

    public static void i(String message) {
        dispatch(Log.INFO, message);
    }

    public static class DefaultLogger extends Logger {
        @Override
        protected void write(int priority, String message) {
            // The priority passes straight through, and String.valueOf turns a null message into
            // the text "null".
            Log.println(priority, "eagleking", String.valueOf(message));
        }
    }
}
