package tipscore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.tipshelper.util.common.SLog;

import java.net.URISyntaxException;

/**
 * Opens the feature a help guide talks about ("try it"): the link is an intent URI
 * (intent:...#Intent;...;end) or a deeplink.
 */
public final class ExperienceJumpHelper {
    private static final String TAG = "ExperienceJumpHelper";

    private ExperienceJumpHelper() {
    }

    private static Intent parse(String link) {
        if (TextUtils.isEmpty(link)) return null;
        try {
            if (link.startsWith("intent:") || link.contains("#Intent;")) {
                return Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } catch (URISyntaxException e) {
            SLog.e(TAG, e);
            return null;
        }
    }

    /** Whether something on the device can open the link. */
    public static boolean isShowJumpToExperience(Context context, String link) {
        Intent intent = parse(link);
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean jumpToExperience(Context context, String link) {
        return start(context, parse(link));
    }

    public static boolean jumpByDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) return false;
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)));
    }

    private static boolean start(Context context, Intent intent) {
        if (intent == null) return false;
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            SLog.e(TAG, e);
            return false;
        }
    }
}
