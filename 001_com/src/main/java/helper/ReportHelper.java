package helper;

import common.CommonUtils;

/**
 * Writes a line of the memory event trail that belongs to no single memory.
 */
public final class ReportHelper {

    private ReportHelper() {
    }

    public static void reportError(String eventId, String detail) {
        CommonUtils.reportEvent(eventId, 0, null, detail);
    }
}
