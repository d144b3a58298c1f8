/*
 * Builds Android share intents for favorites and for two other entity kinds, and shows them
 * through the system chooser. Favorites go through fillFavoriteIntent, which shares either a file
 * stream or text, and the other two kinds are flattened into a string map and handled by
 * shareNailFromMap. Every path ends in shareWithChooser with a second intent aimed at
 * ShareBroadcastReceiver, carrying createTime, an optional location and a type tag, and the system
 * fires that intent when the user picks a target. putShareText builds the title-and-URL text used
 * for link shares.
 */
package com.vivo.favorite.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FavoriteLog;
import app.favorite.report.CommonCollectData;

public class ShareUtils {


    private static void shareWithChooser(Context context, Intent shareIntent, String title, Intent intent, String reportFrom) {
        // FLAG_MUTABLE | FLAG_UPDATE_CURRENT on API 31+, FLAG_UPDATE_CURRENT before
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 is the same for every share, and FLAG_UPDATE_CURRENT lets a newer share
        // overwrite the extras of a pending one, so the receiver sees the latest createTime,
        // location and type. On API 31+, mutability lets the system add the chosen component to
        // the broadcast.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        // When no PendingIntent comes back, no chooser is shown and nothing is reported.
        if (pendingIntent != null) {
            try {
                Intent chooser = Intent.createChooser(shareIntent, title, pendingIntent.getIntentSender());
                List<ComponentName> excludeComponentNames = new ArrayList();
                // Keeps the app's own share activity out of the target list, so the user cannot
                // share back into this app.
                excludeComponentNames.add(new ComponentName("com.vivo.favorite", "com.vivo.favorite.support.share.ShareActivity"));
                chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludeComponentNames.toArray(new Parcelable[0]));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(chooser);
                // Only favorite shares are reported, and only after startActivity returns without
                // throwing; nail-tagged shares are never reported here.
                if ("favorite".equals(reportFrom)) {
                    CommonCollectData.reportFavoriteClick("0", ResUtils.getString(com.vivo.favorite.ui.R.string.share_dialog_content));
                }
            } catch (Exception e) {
                // Any failure while building or starting the chooser is logged with its message
                // only, and the share is dropped.
                FavoriteLog.error("ShareUtils", "shareMsg: " + e.getMessage());
            }
        }
    }

    private static void fillFavoriteIntent(Context context, FavoriteEntity favorite, Intent intent) {
        if (favorite != null && intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // File-backed entries (type 2, or classification 1 or 5) are shared as a stream with
            // their own MIME type, and every other entry is shared as text/plain.
            if (favorite.getType() == 2 || favorite.getClassification() == 1 || favorite.getClassification() == 5) {
                intent.setType(favorite.getMimeType());
                String uri = favorite.getUrl();
                if (favorite.getUrl().startsWith("file:///")) {
                    uri = favorite.getUrl().substring(7);
                }
                if (!TextUtils.isEmpty(uri)) {
                    Uri shareUri = FavoriteUtils.getFileUri(context, intent, new File(uri));
                    FavoriteLog.debug("ShareUtils", "resolveFavoriteIntent: share uri: " + shareUri);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                }
            } else {
                intent.setType("text/plain");
                // Classification 2 shares only the summary, with no title or URL.
                if (favorite.getClassification() == 2) {
                    intent.putExtra(Intent.EXTRA_TEXT, favorite.getSummary());
                } else {
                    putShareText(favorite.getTitle(), favorite.getPackageName(), favorite.getUrl(), intent);
                }
            }
        }
    }

    private static void shareNailFromMap(Context context, Map<String, String> msg, String title) {
        if (msg != null) {
            String reportFrom = "nail";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            String url = msg.get("url");
            String pkg = msg.get("package");
            String shareTitle = msg.get("title");
            String createTime = msg.get("createTime");
            String location = msg.get("location");
            putShareText(shareTitle, pkg, url, shareIntent);
            Intent intent = new Intent(context, ShareBroadcastReceiver.class);
            // createTime must be a decimal long. Both callers fill it with String.valueOf on a
            // long, so the parse succeeds for them.
            intent.putExtra("createTime", Long.parseLong(createTime));
            // Location is added only when non-empty, and shareNail never sets it, so nail shares
            // carry no location extra.
            if (!TextUtils.isEmpty(location)) {
                intent.putExtra("location", location);
            }
            // Every map-based share, including those from shareEvteTra, is tagged "nail" and so is
            // never reported as a favorite click.
            intent.putExtra("type", reportFrom);
            shareWithChooser(context, shareIntent, title, intent, reportFrom);
        }
    }

    /**
     * The click is reported by shareWithChooser once the chooser starts. The location extra is always put, even
     * when null.
     */
    public static void shareFavorite(Context context, FavoriteEntity favorite, String title, String location) {
        if (favorite != null) {
            String reportFrom = "favorite";
            Intent intent = new Intent(Intent.ACTION_SEND);
            fillFavoriteIntent(context, favorite, intent);
            Intent receiver = new Intent(context, ShareBroadcastReceiver.class);
            receiver.putExtra("createTime", favorite.getCreateTime());
            receiver.putExtra("location", location);
            receiver.putExtra("type", reportFrom);
            shareWithChooser(context, intent, title, receiver, reportFrom);
        }
    }

    public static void shareNail(Context context, NailEntity nail, String title) {
        if (nail != null) {
            Map<String, String> msgToDialog = new HashMap();
            msgToDialog.put("package", nail.getPackageName());
            msgToDialog.put("title", nail.getTitle());
            msgToDialog.put("url", nail.getUrl());
            msgToDialog.put("createTime", String.valueOf(nail.getCreateTime()));
            shareNailFromMap(context, msgToDialog, title);
        }
    }

    public static void shareEvteTra(Context context, EvteTraEntity evteTra, String title, String location) {
        if (evteTra != null) {
            Map<String, String> msgToDialog = new HashMap();
            msgToDialog.put("package", evteTra.getPackageName());
            msgToDialog.put("title", evteTra.getTitle());
            msgToDialog.put("url", evteTra.getUrl());
            msgToDialog.put("createTime", String.valueOf(evteTra.getCreateTime()));
            // Unlike shareNail, this passes the location on, and shareNailFromMap adds it to the
            // receiver intent when it is non-empty.
            msgToDialog.put("location", location);
            shareNailFromMap(context, msgToDialog, title);
        }
    }

    private static void putShareText(String title, String pkg, String url, Intent intent) {
        // With no URL the intent gets no EXTRA_TEXT at all, yet the chooser is still shown.
        if (TextUtils.isEmpty(url)) {
            FavoriteLog.debug("ShareUtils", "share fail , url is empty!! ");
            return;
        }
        // For this one package the URL is rewritten: "detail" becomes "status" and a fixed query
        // string is appended.
        if ("com.sina.weibo".equals(pkg)) {
            url = url.replace("detail", "status") + "?sourceType=weixin&wm=9856_0004&featurecode=newtitle";
        }
        // An empty title also leaves EXTRA_TEXT unset, because the URL is known to be non-empty by
        // this point.
        if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(url))) {
            if (title.equals(url)) {
                intent.putExtra(Intent.EXTRA_TEXT, url);
            } else {
                // Title and URL are joined by a tab, so title "News" and URL "u" give "News\tu". A
                // title equal to the URL is sent once, on its own.
                intent.putExtra(Intent.EXTRA_TEXT, title + "\t" + url);
            }
        }
    }
}
