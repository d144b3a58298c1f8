/*
 * Static helpers for saved favorite entries: they open deep links, web pages, files, detail
 * screens and other apps through Android intents, pick icons and labels for entries, and read
 * metadata from other installed packages. Most methods stand alone, and many of the launch helpers
 * catch and log launch failures instead of throwing. A few call each other: launchFavoriteMain
 * uses buildFavoriteIntent, openFileWithSystemApp uses getFileUri, jumpToBundleApp uses
 * parseJsonToBundle, and hasAssistantActivity uses isSystemOrTrustedApp. The only mutable shared
 * state is lastClickTime, used by isDoubleClick. File deletion and icon lookup from cached files
 * run on a background worker or an RxJava io scheduler.
 */
package com.vivo.favorite.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.manager.GlideManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.AboutFavoriteActivity;
import com.vivo.favorite.ui.DetailActivity;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppNameUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FileUtils2;
import app.util.IOUtils;
import app.util.ImageUtils;
import app.util.PackageUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.favorite.provider.AppConstants;
import app.favorite.report.CollectDataUtils;
import request.HeavyWorker;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Holds only static methods and one static field, so every caller shares the same click-timing
 * state.
 */
public class FavoriteUtils {
    /**
     * Time in milliseconds of the last click that isDoubleClick did not treat as a repeat; 0 until
     * the first call.
     */
    private static long lastClickTime = 0;

    /**
     * Returns true only when the package is installed and startActivity did not throw. Null
     * context, empty link or empty package all return false at once, without querying the package
     * manager.
     */
    public static boolean openDeepLinkInApp(Context context, String deepLink, String pkg) {
        if (context == null || TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(pkg)) {
            FavoriteLog.debug("Utils", "context =" + context + ", deepLink =" + deepLink + ", pkg=" + pkg);
            return false;
        }

        boolean isInstalled = PackageUtils.isPackageInstalled(context, pkg);
        FavoriteLog.debug("Utils", "openInOriginApp isInstalled =" + isInstalled);
        if (isInstalled) {
            // setPackage limits resolution to the given app, and CATEGORY_BROWSABLE means only
            // activities that declare that category can match. If no activity in the package
            // handles the link, ActivityNotFoundException is caught below and the method returns
            // false.
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(pkg)
                    .addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(deepLink));
            // NEW_TASK allows launching from a non-Activity context. CLEAR_TOP reuses an existing
            // instance of the target activity if one is already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                FavoriteLog.debug("Utils", "openInOriginApp: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Empty or null urls do nothing. Launch failures, including a null context, are caught and
     * logged, and the caller is not told.
     */
    public static void openWebPage(Context context, String url, boolean isImg) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("https://" + url);
            FavoriteLog.debug("Utils", "openTheWebPage: " + uri.toString());
            Intent intent;
            if (isImg) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                FavoriteLog.error("Utils", "openTheWebPage: failed, url is " + url + e.getMessage());
            }
        }
    }

    /**
     * Adjusts the margins of a menu list for the folded-screen layout. When the device is not
     * folded, margins are reset and the other checks are skipped. When it is folded, a non-empty
     * come_from extra or an app entry source of "internal" applies the settings-list margins. Any
     * other case leaves the view unchanged.
     */
    public static void configMenuBySource(String tag, Intent intent, View view){
        if(!FeatureUtils.isFolded()){
            FavoriteLog.warn(tag, "settingConfigBySource: not fold first screen");
            FoldScreenLayoutUtils.resetMargins(view);
            return;
        }else if(intent == null){
            FavoriteLog.warn(tag, "settingConfigBySource: getIntent() is null");
            return;
        }
        else if(view == null){
            FavoriteLog.warn(tag, "settingConfigBySource: mMenuListView is null");
            return;
        }
        String sourceFromGlobal = intent.getStringExtra("come_from");
        FavoriteLog.debug(tag, "sourceFromGlobal = " + sourceFromGlobal);
        if(!TextUtils.isEmpty(sourceFromGlobal)){
            FoldScreenLayoutUtils.applySettingListMargins(view);
            return;
        }

        String source = UIApplication.getApplicationEnterSource();
        FavoriteLog.debug(tag, "source = " + source);
        if (TextUtils.equals(source, "internal")) {
            FoldScreenLayoutUtils.applySettingListMargins(view);
        }
    }

    /**
     * Fire-and-forget update: the data-access observable is subscribed to with no scheduler set
     * here, so the thread depends on the observable that is returned. Success and failure are only
     * logged.
     */
    public static void updateFavorite2(final FavoriteEntity favorite) {
        ((rx.Observable) DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(favorite)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FavoriteLog.debug("Utils", "call:[updateFavorite] success");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error("Utils", "call:[updateFavorite] RxJava error " + throwable.getMessage());
            }
        });
    }

    /**
     * An empty url shows the bundled music icon, with a separate night-mode drawable and
     * setNightMode(view, 0) applied in night mode. Otherwise the icon is loaded from the url with
     * rounded corners.
     */
    public static void setMusicIcon(ImageView view, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            Drawable drawable;
            if (CommonUtils.isNightModeUsed()) {
                CommonUtils.setNightMode(view, 0);
                drawable = ResourceHelper.getDrawable(R.drawable.icon_music_night);
            } else {
                drawable = ResourceHelper.getDrawable(R.drawable.icon_music);
            }
            view.setImageDrawable(drawable);
        } else {
            GlideManager.loadRoundedCornersImage(iconUrl, view);
        }
    }

    /**
     * Changes the caller's intent in place, with not_jump set to false, and starts it without
     * catching launch errors.
     */
    public static void launchFavoriteMain(Context context, String key, FavoriteEntity favorite, Intent intent) {
        context.startActivity(buildFavoriteIntent(context, key, favorite, intent, false));
    }

    /**
     * Deletes two things on the background worker: the entry's cache path, and, when that path
     * contains a UUID-shaped token, a sibling folder named "<token>.files" under filesDir/html.
     * Null entries and empty paths are logged and skipped.
     */
    public static void deleteCachedFiles(FavoriteEntity favorite) {
        if (favorite == null) {
            FavoriteLog.warn("Utils", "favorite is null");
            return;
        }
        final String cachePath = favorite.getCachedPath();
        if (TextUtils.isEmpty(cachePath)) {
            FavoriteLog.warn("Utils", "favorite cache path is empty!");
            return;
        }

        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                IOUtils.deleteFilePath(cachePath);
            }
        });

        // The pattern matches 8-4-4-4-12 word characters joined by hyphens. For a path ending
        // "…/123e4567-e89b-12d3-a456-426614174000.html", group() is the UUID, and the folder
        // deleted is filesDir/html/123e4567-e89b-12d3-a456-426614174000.files.
        Matcher m = Pattern.compile("(\\w{8}(-\\w{4}){3}-\\w{12}?)").matcher(cachePath);
        if (m.find()) {
            final File file = new File(new File(UIApplication.getInstance().getApplication().getFilesDir(), "html"), m.group() + ".files");
            // The existence check runs on the calling thread before the delete is posted. A
            // missing folder is only logged.
            if (file.exists()) {
                HeavyWorker.getInstance().postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        IOUtils.deleteFile(file);
                    }
                });
            } else {
                FavoriteLog.warn("Utils", "cache file not exists!");
            }
        }
    }

    public static String extractDomain(String url) {
        Matcher host = Pattern.compile("(\\w*\\.?)\\.(com\\.cn|net\\.cn|gov\\.cn|org\\.nz|org\\.cn|com|net|org|gov|cc|biz|info|cn|co|me)").matcher(url);
        if (host.find()) {
            return host.group(0);
        }
        return "";
    }

    /**
     * Starts from the text icon, so an unknown or null MIME type still gets the text icon. Known
     * Office, vCard, plain-text and PDF types replace it. Night mode is checked on every call, so
     * the day or night variant follows the current mode.
     */
    public static Drawable getFileIcon(FavoriteEntity favorite) {
        Drawable fileIcon = null;
        if (CommonUtils.isNightModeUsed()) {
            fileIcon = ResourceHelper.getDrawable(R.drawable.icon_txt_night);
        } else {
            fileIcon = ResourceHelper.getDrawable(R.drawable.icon_txt);
        }
        if ("application/vnd.ms-powerpoint".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_ppt_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_ppt);
            }
        } else if ("application/msword".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_doc_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_doc);
            }
        } else if ("application/vnd.ms-excel".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_xls_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_xls);
            }
        } else if ("text/x-vcard".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_vcf_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_vcf);
            }
        } else if ("text/plain".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_txt_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_txt);
            }
        } else if ("application/pdf".equals(favorite.getMimeType())) {
            if (CommonUtils.isNightModeUsed()) {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_pdf_night);
            } else {
                fileIcon = ResourceHelper.getDrawable(R.drawable.icon_pdf);
            }
        }
        return fileIcon;
    }

    /**
     * Changes the passed intent and returns the same object. The extra named by key is set to
     * true, the entry goes under "favorite", and addFlags keeps any flags the caller had already
     * set.
     */
    public static Intent buildFavoriteIntent(Context context, String key, FavoriteEntity favorite, Intent intent, boolean isNotJump) {
        intent.setClass(context, FavoriteMainActivity.class);
        intent.putExtra(key, true);
        intent.putExtra("favorite", favorite);
        intent.putExtra("not_jump", isNotJump);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Maps type codes 0 to 6 to localized labels; any other value gives an empty string.
     */
    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 0:
                typeName = ResUtils.getString(R.string.favorite_type_all);
                break;
            case 1:
                typeName = ResUtils.getString(R.string.identify_link);
                break;
            case 2:
                typeName = ResUtils.getString(R.string.favorite_type_video);
                break;
            case 3:
                typeName = ResUtils.getString(R.string.favorite_type_music);
                break;
            case 4:
                typeName = ResUtils.getString(R.string.favorite_type_img);
                break;
            case 5:
                typeName = ResUtils.getString(R.string.favorite_type_text);
                break;
            case 6:
                typeName = ResUtils.getString(R.string.favorite_type_file);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * The authority must match a FileProvider declared for this app. getUriForFile throws
     * IllegalArgumentException for files outside that provider's configured paths. The read grant
     * is added to the given intent as a side effect, so the receiving app can open the URI.
     */
    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri uri = FileProvider.getUriForFile(context, "com.vivo.favorite" + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    /**
     * Reads the settings activity's title resource id from its meta-data and resolves it in that
     * package's resources. A missing activity, missing meta-data, a zero id (getInt returns 0 when
     * the key is absent), an empty string or any exception falls back to
     * AppNameUtils.getVtouchLabel().
     */
    public static String getVTouchTitle(Context context) {
        try {
            ComponentName componentName = new ComponentName(AppConstants.AppPackages.vtouchPackage, "com.vivo.vtouch.ui.VTouchSettingActivity");
            PackageManager pm = context.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo == null) {
                return AppNameUtils.getVtouchLabel();
            }

            Bundle data = activityInfo.metaData;
            if (data == null) {
                return AppNameUtils.getVtouchLabel();
            }

            int titleResId = data.getInt("vivo.settings.assistant.title");
            Resources resources = pm.getResourcesForApplication(AppConstants.AppPackages.vtouchPackage);
            if (titleResId == 0 || resources == null) {
                return AppNameUtils.getVtouchLabel();
            }

            String vtouchTitle = resources.getString(titleResId);
            if (!TextUtils.isEmpty(vtouchTitle)) {
                FavoriteLog.verbose("Utils", "getVTouchInSetting = " + vtouchTitle);
                return vtouchTitle;
            }

        } catch (Exception e) {
            FavoriteLog.error("Utils", " getVTouchInSetting  error: " + e);
        }

        return AppNameUtils.getVtouchLabel();
    }

    public static String extractUrl(String url) {
        String trueUrl = "";
        Matcher mHttps = Pattern.compile("(http://|https://|www)[^一-龥\\s]*?\\." +
                "(com|net|cn|me|tw|tv|fr)[^一-龥\\s]*").matcher(url);
        while (mHttps.find()) {
            trueUrl = mHttps.group(0);
        }
        return trueUrl;
    }

    /**
     * Returns the versionName of this app's own package, or an empty string if the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            FavoriteLog.error("Utils", e.toString());
            return "";
        }
    }

    /**
     * 按屏幕宽度缩放网页的脚本
     */
    public static String getZoomScript() {
        // Pages are scaled up on screens narrower than 1080 pixels. With widthPixels 720 the zoom
        // is 1080/720×100 = 150.0, and the script sets zoom to '150.0%'. Widths of 1080 or more
        // keep 100.0%.
        final float IMAGE_WIDTH = 1080F;
        final float HUNDRED = 100;
        final float widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        FavoriteLog.debug("Utils", "widthPixels:" + widthPixels);
        float zoomPercent = HUNDRED;
        if (widthPixels < IMAGE_WIDTH) {
            zoomPercent = (IMAGE_WIDTH / widthPixels) * HUNDRED;
            FavoriteLog.debug("Utils", "zoomPercent:" + zoomPercent);
        }
        String zoom = "javascript:(function(){"
                + "document.body.style.zoom='" + zoomPercent + "%';})()";
        return zoom;
    }

    /**
     * Only the first activity that resolves the assistant action is checked. It counts only if its
     * application passes isSystemOrTrustedApp. An empty result list returns false.
     */
    public static boolean hasAssistantActivity(Context context) {
        Intent intentAssistant = new Intent("vivo.settings.ASSISTANT_ACTION");
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intentAssistant,
                PackageManager.GET_META_DATA);
        // 只检查第一个匹配项
        Iterator<ResolveInfo> iterator = ris.iterator();
        if (iterator.hasNext()) {
            ResolveInfo ri = iterator.next();
            if (ri == null || ri.activityInfo == null) {
                return false;
            }
            if (isSystemOrTrustedApp(context.getPackageManager(), ri.activityInfo.applicationInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the boolean meta-data flag from the assistant package. A missing package, missing
     * meta-data or missing key all give false.
     */
    public static boolean isAssistantSupported(Context context) {
        boolean isSupported = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA);
            if (ai == null || ai.metaData == null) {
                return isSupported;
            }

            isSupported = ai.metaData.getBoolean("support.settings.jovi", false);
        } catch (PackageManager.NameNotFoundException e) {
            FavoriteLog.error("Utils", " isAssistantSupport  error: " + e);
        }
        return isSupported;
    }

    /**
     * Returns true when the previous accepted click was 1 to 499 ms earlier. Repeats do not move
     * lastClickTime, so timing counts from the last accepted click. With clicks at 1000, 1300 and
     * 1600 ms, the results are false, true and false, and 1600 becomes the new base. A gap of 0 ms
     * counts as a new click.
     */
    public static boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long timeD;
        long time = System.currentTimeMillis();
        timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            isDoubleClick = true;
        } else {
            lastClickTime = time;
        }
        return isDoubleClick;
    }

    /**
     * True for an empty list, or for a single entry whose classification is 8 or 9.
     */
    public static boolean isEmptyOrNonCollectable(List<FavoriteEntity> list) {
        return list.size() == 0
                || (list.size() == 1 && (list.get(0).getClassification() == 8
                || list.get(0).getClassification() == 9));
    }

    /**
     * True for one entry that has classification 8 or 9 or is clipboard data. Also true for two
     * entries where the first has classification 8 or 9 and the second is clipboard data. Any
     * other size gives false.
     */
    public static boolean isClipboardSelection(List<FavoriteEntity> list) {
        return (list.size() == 1 && (list.get(0).getClassification() == 8
                || list.get(0).getClassification() == 9
                || list.get(0).isClipboardData())) || (list.size() == 2 && (list.get(0).getClassification() == 8
                || list.get(0).getClassification() == 9) && list.get(1).isClipboardData());
    }

    /**
     * Null URIs and URIs with no scheme give false. The scheme comparison is case-sensitive.
     */
    public static boolean isHttpUri(Uri uri) {
        return uri != null && uri.getScheme() != null && ("http".equals(uri.getScheme())
                || "https".equals(uri.getScheme()));
    }

    /**
     * Passes if the app shares a signature with the "android", contacts provider or media provider
     * packages, or carries the system or updated-system flag. A null manager or null info gives
     * false.
     */
    public static boolean isSystemOrTrustedApp(PackageManager pm, ApplicationInfo appInfo) {
        if (pm == null || appInfo == null) {
            return false;
        }
        return (pm.checkSignatures("android", appInfo.packageName) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.providers.contacts", appInfo.packageName) == PackageManager.SIGNATURE_MATCH
                || pm.checkSignatures("com.android.providers.media", appInfo.packageName) == PackageManager.SIGNATURE_MATCH
                || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    /**
     * Only the first locale in the default list is checked. A null locale or an empty language
     * code is treated as Chinese.
     */
    public static boolean isChineseLocale() {
        LocaleList localeList = LocaleList.getDefault();
        Locale current = localeList.get(0);

        if (current == null) {
            return true;
        }

        String language = current.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return true;
        }

        return language.endsWith("zh");
    }

    /**
     * Copies each top-level key as a string value. getString turns numbers and nested objects into
     * their string form. Invalid or null input is logged and returns null, so callers must check
     * the result.
     */
    private static Bundle parseJsonToBundle(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);
            Bundle bundle = new Bundle();
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bundle.putString(key, data.getString(key));
            }
            return bundle;
        } catch (Exception e) {
            FavoriteLog.error("Utils", "jsonStringToBundle, Exception = " + e);
            return null;
        }
    }

    // 查看详情
    public static void openDetail(Context context, FavoriteEntity favorite, String fromKeywordSearch, boolean... needJump) {
        // Extras and flags set here are used only on the DetailActivity path. The type 4 branch
        // replaces the intent with a new one that has none of them.
        Intent intent = new Intent();
        intent.putExtra("createTime", favorite.getCreateTime());
        intent.putExtra("source", UIApplication.getApplicationEnterSource());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Type 4 reports two delayed analytics events and then opens AboutFavoriteActivity. A true
        // first needJump value sets need_jump_to_main to false; an empty or absent varargs array
        // leaves the extra unset.
        if (favorite.getType() == 4) {
            // 埋点
            CollectDataUtils.reportTraceDelayEvent("001|003|02|059", new HashMap<>());
            HashMap<String, String> params = new HashMap<>();
            params.put("gd_clk", "1");
            CollectDataUtils.reportDelayEventIfDomestic("001|001|01|059", params);

            intent = new Intent(context, AboutFavoriteActivity.class);
            if (needJump != null && needJump.length > 0 && needJump[0]) {
                intent.putExtra("need_jump_to_main", false);
            }
        } else {
            intent.setClass(context, DetailActivity.class);
            intent.putExtra("fromKeywordSearch", fromKeywordSearch);
            // Unclassified entries with cache state 0 post a RawFavorite event on the RxBus before
            // the detail screen opens, so listeners see it before startActivity.
            if (favorite.getClassification() == 0) {
                if (favorite.getType() == 4) {
                    RxBus.getInstance().post(new RawFavorite(5, favorite, favorite.getPackageName()), "com.vivo.favorite");
                }
                if (favorite.getCacheState() == 0) {
                    RxBus.getInstance().post(new RawFavorite(3, favorite, favorite.getPackageName()), "com.vivo.favorite");
                }
            }
        }

        // Only ActivityNotFoundException is caught here. Other launch exceptions reach the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FavoriteLog.error("Utils", "ActivityNotFoundException: SettingActivity ", e);
        }
    }

    /**
     * Passes the literal "fromKeywordSearch" as the extra value, so DetailActivity sees a non-null
     * marker. openDetail passes its caller's value instead.
     */
    public static void openDetailFromSearch(Context context, FavoriteEntity favorite, boolean... needJump) {
        openDetail(context, favorite, "fromKeywordSearch", needJump);
    }

    /**
     * The entry's extras JSON must hold an "action" key. That value becomes the intent action, and
     * the whole parsed bundle travels under "bundle". Missing JSON, an empty action or a failed
     * launch are logged and nothing opens.
     */
    public static void jumpToBundleApp(Context context, FavoriteEntity favorite) {
        Bundle bundle = parseJsonToBundle(favorite.getExtras());
        if (bundle != null) {
            String action = bundle.getString("action");
            FavoriteLog.debug("Utils", "jumpToMusicApp, action is " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            try {
                Intent intent = new Intent(action);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } catch (Exception e) {
                FavoriteLog.error("Utils", "jumpToMusicApp, Exception =" + e);
            }
        } else {
            FavoriteLog.warn("Utils", "jumpToBundleApp, bundle is null!");
        }
    }

    /**
     * If the package is installed, the bitmap is fetched right away from ImageUtils and shown, and
     * a null bitmap leaves the view unchanged. Otherwise the cached files are searched on an io
     * thread and the result is applied on the main thread.
     */
    public static void loadAppIcon(Context context, final String packageName, final ImageView view) {
        boolean isAppInstalled = false;
        try {
            isAppInstalled = context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            FavoriteLog.error("Utils", "isAppInstalled: NameNotFoundException  " + packageName + e.getMessage());
        }
        if (isAppInstalled) {
            Bitmap bitmap = ImageUtils.getAppBitmap(packageName);
            if (bitmap != null) {
                GlideManager.loadAppIcon(packageName, bitmap, DisplayUtils.dpToPx(8.5f), view);
            }
            return;
        }

        // Cached icons are looked up under cacheDir/localwebsource. The first listed file whose
        // name contains the package name is decoded.
        final String localWebSourceDir = context.getCacheDir().getAbsolutePath() + "/localwebsource";
        rx.Observable
                .just(packageName)
                .flatMap(new Func1<String, rx.Observable<Bitmap>>() {
                    @Override
                    public rx.Observable<Bitmap> call(String keyword) {
                        List<String> files = FileUtils2.listFiles(localWebSourceDir);
                        if (files == null || files.size() == 0) {
                            // Emits null rather than completing empty, so the subscriber always
                            // gets a value and only skips the view update.
                            return rx.Observable.just(null);
                        }
                        for (String fileName: files) {
                            if (fileName.contains(keyword)) {
                                return rx.Observable.just(BitmapFactory.decodeFile(fileName));
                            }
                        }
                        return rx.Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                FavoriteLog.debug("Utils", "call: bitmap is null " + (bitmap == null));
                                if (bitmap != null) {
                                    // Icons are drawn with a corner radius of 8.5 dp converted to
                                    // pixels, the same radius as on the installed path.
                                    GlideManager.loadAppIcon(packageName, bitmap, DisplayUtils.dpToPx(8.5f), view);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FavoriteLog.error("Utils", "request occur error!", throwable);
                            }
                        }
                );
    }

    /**
     * Checks run in order: empty path, missing file, then null context or empty MIME type. Each
     * returns false. True means startActivity did not throw, not that an app handled the file.
     */
    public static boolean openFileWithSystemApp(Context context, String path, String mimeType) {
        if (TextUtils.isEmpty(path)) {
            FavoriteLog.error("Utils", "openFileWithSystemApp,filePath is null");
            return false;
        }
        File file;
        if (path.startsWith("file://")) {
            file = new File(path.substring(7 - 1));
        } else {
            file = new File(path);
        }
        if (!file.exists()) {
            FavoriteLog.warn("Utils", "openFileWithSystemApp, file not exist! filePath is " + path);
            return false;
        }
        if (context == null || TextUtils.isEmpty(mimeType)) {
            return false;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        try {
            // getFileUri also adds the read grant to this intent. It must be called before
            // startActivity, or the viewer cannot read the content URI.
            Uri uri = getFileUri(context, intent, file);
            intent.setDataAndType(uri, mimeType);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            FavoriteLog.error("Utils", "openFileWithSystemApp, Exception =  " + e);
        }
        return false;
    }

}
