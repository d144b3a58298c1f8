package report;

/**
 * Reports a failure of the memory data flow through the app's error report (app.util.ErrorReporter),
 * with the memory id as its data.
 */
public final class ErrorReporter {
    private static final String SUB_TYPE = "10031_1";
    private static final int LEVEL = 2;
    private static final int TROUBLE = 1;

    private ErrorReporter() {
    }

    public static void report(long memoryId, String reason, String message) {
        app.util.ErrorReporter.report(SUB_TYPE, reason == null ? message : reason, LEVEL, TROUBLE, memoryId, message);
    }
}
