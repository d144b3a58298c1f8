package helper;

import android.content.Context;
import android.os.AsyncTask;

import com.vivo.tipshelper.util.common.SLog;

import org.json.JSONObject;

/**
 * Submits one piece of guide feedback off the main thread: the guide's type and id, the chosen
 * reason, the user's comment, the package the guide is about and, when the guide was opened from an
 * app, that app's entry id, package and version. The record is queued by FeedbackHelper.
 */
public class FeedbackTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "FeedbackTask";
    private final Context context;
    private final String type;
    private final String id;
    private final String reason;
    private final String content;
    private final String packageName;
    private String jumpId;
    private String jumpPackage;
    private String jumpVersion;

    public FeedbackTask(Context context, String type, String id, String reason, String content, String packageName) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.id = id;
        this.reason = reason;
        this.content = content;
        this.packageName = packageName;
    }

    public void setJumpInfo(String jumpId, String jumpPackage, String jumpVersion) {
        this.jumpId = jumpId;
        this.jumpPackage = jumpPackage;
        this.jumpVersion = jumpVersion;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("id", id);
            record.put("reason", reason);
            record.put("content", content);
            record.put("packageName", packageName);
            if (jumpId != null) {
                record.put("jumpId", jumpId);
                record.put("jumpPackage", jumpPackage);
                record.put("jumpVersion", jumpVersion);
            }
            record.put("time", System.currentTimeMillis());
            if (isCancelled()) {
                return false;
            }
            FeedbackHelper.enqueue(context, record);
            return true;
        } catch (Exception e) {
            SLog.e(TAG, e);
            return false;
        }
    }
}
