/*
 * Maps java.util.logging records onto android.util.Log lines: the tag is the last dotted part of
 * the logger name, the level becomes an Android priority, and an attached exception's stack trace
 * is appended to the message.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Passes java.util.logging records on to the Android log, tagged with the logger's name.
 */
public class LogHandler extends Handler {

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        String tag = record.getLoggerName() != null ? record.getLoggerName() : "app";
        // For a logger named a.b.Worker the tag becomes Worker; a name without dots stays whole.
        int dot = tag.lastIndexOf('.');
        if (dot >= 0) {
            tag = tag.substring(dot + 1);
        }
        int level = record.getLevel().intValue();
        // Thresholds are checked from the highest down: SEVERE gives ERROR, WARNING gives WARN,
        // INFO gives INFO, and anything lower (CONFIG, FINE, FINEST) falls to DEBUG.
        int priority = level >= Level.SEVERE.intValue() ? Log.ERROR
                : level >= Level.WARNING.intValue() ? Log.WARN
                : level >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        String message = record.getMessage();
        if (record.getThrown() != null) {
            message = message + '\n' + Log.getStackTraceString(record.getThrown());
        }
        Log.println(priority, tag, message != null ? message : "");
    }

    /**
     * Each record is written at once in publish, so nothing is buffered for flush or held for
     * close.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
