package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * Hands a finished memory's note to the notes app's new-note editor, with the memory's title.
 */
public final class NoteHelper {
    private static final String TAG = "NoteHelper";
    private static final String NOTES_PACKAGE = "com.android.notes";
    private static final NoteHelper INSTANCE = new NoteHelper();

    private NoteHelper() {
    }

    public static NoteHelper getInstance() {
        return INSTANCE;
    }

    public void handleNote(Activity activity, String guid, String title, String note) {
        if (activity == null || TextUtils.isEmpty(note)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(NOTES_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, note);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.logInfo(TAG, "handleNote " + guid + " e:" + e);
        }
    }
}
