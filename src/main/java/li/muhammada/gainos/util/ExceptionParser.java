package li.muhammada.gainos.util;

/**
 * Describes an exception in one line for analytics: its class and message, where it was thrown,
 * and the thread.
 */
public class ExceptionParser implements com.google.analytics.tracking.android.ExceptionParser {
    @Override
    public String getDescription(String threadName, Throwable throwable) {
        String where = "unknown";
        StackTraceElement[] trace = throwable.getStackTrace();
        // The top frame is where the exception was thrown. An empty trace leaves "unknown".
        if (trace.length > 0)
            where = trace[0].getClassName() + "." + trace[0].getMethodName() + ":" + trace[0].getLineNumber();

        // A null message prints as "null" inside the brackets.
        return throwable.getClass().getSimpleName() + " (" + throwable.getMessage() + ") @" + where
                + " {" + threadName + "}";
    }
}
