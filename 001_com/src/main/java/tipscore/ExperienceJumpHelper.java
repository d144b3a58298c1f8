package tipscore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import android.content.pm.PackageManager;

import com.vivo.tipshelper.data.bean.IntentInfo;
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
    /** The intent a guide's jump target describes; null when it names nothing to open. */
    private static Intent toIntent(IntentInfo info) {
        if (info == null) return null;
        Intent intent = null;
        String uri = info.getIntentUri();
        if (!TextUtils.isEmpty(uri) && (uri.startsWith("intent:") || uri.contains("#Intent;"))) {
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                SLog.e(TAG, e);
            }
        }
        if (intent == null) intent = new Intent();
        if (!TextUtils.isEmpty(info.getAction())) intent.setAction(info.getAction());
        if (!TextUtils.isEmpty(info.getCategory())) intent.addCategory(info.getCategory());
        if (!TextUtils.isEmpty(info.getPackageName())) {
            if (!TextUtils.isEmpty(info.getComponentName())) {
                intent.setClassName(info.getPackageName(), info.getComponentName());
            } else {
                intent.setPackage(info.getPackageName());
            }
        }
        if (intent.getAction() == null && intent.getComponent() == null && intent.getPackage() == null) return null;
        return intent;
    }

    /**
     * Whether the jump target can be opened on this device; when doJump is set it is also opened
     * (true only when it started). A target that needs a permission the app lacks is not offered.
     */
    public static boolean jump(Context context, IntentInfo info, String jumpType, boolean doJump) {
        if (context == null) return false;
        Intent intent = toIntent(info);
        if (intent == null) return false;
        String permission = info.getPermission();
        if (!TextUtils.isEmpty(permission)
                && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        SLog.d(TAG, "jump type " + jumpType + ": " + intent);
        if (!doJump) {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }
        return start(context, intent);
    }

    /** Opens the jump target; false when nothing could open it. */
    public static boolean startJump(Context context, IntentInfo info, String jumpType) {
        return jump(context, info, jumpType, true);
    }
}
