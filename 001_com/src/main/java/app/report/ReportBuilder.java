package app.report;

import android.util.SparseArray;

import app.util.FavoriteLog;

/**
 * One error report: the report id, app version, level and trouble flag, a sub type and reason,
 * and numbered data slots. report() hands it to the log, where the app's error reports are kept
 * (the app sends no reports off the device).
 */
public class ReportBuilder {
    private static final String TAG = "ErrorReport";

    private final int reportId;
    private final String version;
    private final int level;
    private final int trouble;
    private String subType;
    private String reason;
    private final SparseArray<String> data = new SparseArray<>();

    public ReportBuilder(int reportId, String version, int level, int trouble) {
        this.reportId = reportId;
        this.version = version;
        this.level = level;
        this.trouble = trouble;
    }

    public ReportBuilder setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public ReportBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /** Slot numbers start at 1. */
    public ReportBuilder putData(int slot, String value) {
        data.put(slot, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(reportId).append(", version=").append(version)
                .append(", level=").append(level).append(", trouble=").append(trouble)
                .append(", subType=").append(subType).append(", reason=").append(reason);
        for (int i = 0; i < data.size(); i++) {
            sb.append(", data").append(data.keyAt(i)).append('=').append(data.valueAt(i));
        }
        return sb.toString();
    }

    public void report() {
        FavoriteLog.warn(TAG, toString());
    }
}
