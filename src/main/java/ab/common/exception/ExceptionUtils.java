/*
 * Turns a throwable into the full text printStackTrace would print, collected in a StringWriter
 * instead of going to standard error.
 */
package ab.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of an exception for logs and reports.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The exception's stack trace, causes included; "null" for no exception.
     */
    public static String describe(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
