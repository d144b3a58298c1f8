package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.db.tag.TagBean;

import org.json.JSONObject;

import java.util.List;

import app.AppContext;

/**
 * The ways a saved item is opened outside its own page, tried in turn by the item pages: the
 * route saved with the item, its deeplink, its source app's own scheme, the card it was shared as,
 * and for road books the travel guide.
 */
public final class CollectJumpUtils {
    private static final String TAG = "CollectJumpUtils";
    private static final String OWN_LINK_SCHEME = "favorite";
    private static final String LABEL_DETAIL_ACTIVITY = "com.vivo.favorite.fdg.ui.LabelDetailActivity";

    private CollectJumpUtils() {
    }

    public interface Callback {
        void onResult(boolean handled);
    }

    /** Opens the route saved with the item (its link, when that is not this app's own page); false when it has none. */
    public static boolean openInIsland(Activity activity, CollectInfoBean bean) {
        if (activity == null || bean == null || TextUtils.isEmpty(bean.getLink())) {
            return false;
        }
        Uri link = Uri.parse(bean.getLink());
        if (OWN_LINK_SCHEME.equals(link.getScheme())) {
            return false;
        }
        return start(activity, new Intent(Intent.ACTION_VIEW, link), bean.getPackageName());
    }

    /** Opens the item's deeplink when an installed app answers it; the callback tells whether it opened. */
    public static void checkDynamicDeeplink(Activity activity, CollectInfoBean bean, Callback cb) {
        boolean handled = false;
        if (activity != null && bean != null && !TextUtils.isEmpty(bean.getDeeplink())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDeeplink()));
            if (!TextUtils.isEmpty(bean.getPackageName())) {
                intent.setPackage(bean.getPackageName());
            }
            if (!activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                handled = start(activity, intent, null);
            }
        }
        if (cb != null) {
            cb.onResult(handled);
        }
    }

    /** Opens the source app by the app's own scheme in the item's address (not a web or file address). */
    public static boolean tryOpenByScheme(Activity activity, CollectInfoBean bean) {
        if (activity == null || bean == null) {
            return false;
        }
        String address = !TextUtils.isEmpty(bean.getOriginUrl()) ? bean.getOriginUrl() : bean.getUrl();
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String scheme = Uri.parse(address).getScheme();
        if (scheme == null || scheme.startsWith("http") || "file".equals(scheme) || "content".equals(scheme)
                || OWN_LINK_SCHEME.equals(scheme)) {
            return false;
        }
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(address)), bean.getPackageName());
    }

    /** Opens the card the item was shared as (its extras hold the card's jumpLink and pkg). */
    public static boolean tryOpenByCard(Activity activity, CollectInfoBean bean) {
        if (activity == null || bean == null || TextUtils.isEmpty(bean.getExtras())) {
            return false;
        }
        String jumpLink;
        String pkg;
        try {
            JSONObject card = new JSONObject(bean.getExtras());
            jumpLink = card.optString("jumpLink");
            pkg = card.optString("pkg");
        } catch (Exception notACard) {
            return false;
        }
        if (TextUtils.isEmpty(jumpLink)) {
            return false;
        }
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(jumpLink)), pkg);
    }

    /** Whether the provider at contentUri has content for these extras. */
    public static boolean isUriAvailable(String contentUri, String extras) {
        if (TextUtils.isEmpty(contentUri) || TextUtils.isEmpty(extras)) {
            return false;
        }
        try (Cursor cursor = AppContext.getContext().getContentResolver()
                .query(Uri.parse(contentUri), null, null, new String[]{extras}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "isUriAvailable: " + e.getMessage());
            return false;
        }
    }

    /** Starts the travel guide page for the road book these extras name. */
    public static void openTravelGuide(Context context, String extras) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.vivo.ai.copilot.travelguide/TravelGuide"));
        intent.putExtra("extras", extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the label page of one of the item's tags. */
    public static void openTagSearch(Activity activity, CollectInfoBean bean, String tag) {
        if (activity == null || bean == null || TextUtils.isEmpty(tag)) {
            return;
        }
        String labelId = null;
        List<TagBean> tags = bean.getTagList();
        if (tags != null) {
            for (TagBean tagBean : tags) {
                if (tagBean != null && tag.equals(tagBean.getName())) {
                    labelId = tagBean.getId();
                    break;
                }
            }
        }
        Intent intent = new Intent().setClassName(activity, LABEL_DETAIL_ACTIVITY);
        intent.putExtra("labelId", labelId);
        intent.putExtra("labelName", tag);
        intent.putExtra("pageFrom", "collect_detail");
        start(activity, intent, null);
    }

    private static boolean start(Activity activity, Intent intent, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.logVerbose(TAG, "start failed: " + e.getMessage());
            return false;
        }
    }
}
