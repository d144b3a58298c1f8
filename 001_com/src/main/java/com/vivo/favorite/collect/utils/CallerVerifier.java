package com.vivo.favorite.collect.utils;

import com.vivo.favorite.manager.SnowFlakeIdGenManager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;

import app.AppContext;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.collect.data.CollectConstant;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Small helpers the collect pages and beans share.
 */
public class CallerVerifier {

    private CallerVerifier() {
    }

    /**
     * A new unique id in text form, as group ids are stored.
     */
    public static String generateId() {
        return String.valueOf(SnowFlakeIdGenManager.getInstance().nextId());
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Whether the source file of a saved document or image is a temporary one the action made
     * itself (the screenshot actions), so it is removed once it has been copied into the app.
     */
    public static boolean needHandleFile(int actionType) {
        return actionType == CollectConstant.ActionType.ACTION_CIRCLE_SCREEN_SHOT
                || actionType == CollectConstant.ActionType.ACTION_SIDEBAR_SCREEN_SHOT
                || actionType == CollectConstant.ActionType.ACTION_ACTION_BUTTON_SCREEN_SHOT;
    }

    private static boolean isOneOf(int actionType, int... types) {
        for (int type : types) {
            if (type == actionType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Actions that save the page in front (circle search, circle screenshot, sidebar and action
     * button), the ones the page pipeline accepts; they go straight to the page catcher.
     */
    public static boolean isHtmlType(int actionType) {
        return isOneOf(actionType, CollectConstant.ActionType.ACTION_CIRCLE_SEARCH,
                CollectConstant.ActionType.ACTION_CIRCLE_SCREEN_SHOT,
                CollectConstant.ActionType.ACTION_SIDEBAR,
                CollectConstant.ActionType.ACTION_ACTION_BUTTON,
                CollectConstant.ActionType.ACTION_SIDEBAR_SCREEN_SHOT,
                CollectConstant.ActionType.ACTION_ACTION_BUTTON_SCREEN_SHOT);
    }

    /** Actions that capture the screen (knuckle and the screenshot actions), so they may save an image. */
    public static boolean isImageType(int actionType) {
        return actionType == CollectConstant.ActionType.ACTION_KNUCKLE || needHandleFile(actionType);
    }

    /** Requests of the AI assistants, which show their own floating view and landing page. */
    public static boolean isAiType(int actionType) {
        return isOneOf(actionType, CollectConstant.ActionType.ACTION_AI_COPILOT,
                CollectConstant.ActionType.ACTION_ASSIST);
    }

    /** Requests answered with the floating animation: the assistants and the island. */
    public static boolean isAnimType(int actionType) {
        return isAiType(actionType) || actionType == CollectConstant.ActionType.ACTION_ISLAND;
    }

    /** The app's own toast is shown except for the assistants and the island, which show the result themselves. */
    public static boolean shouldShowToast(int actionType) {
        return !isAiType(actionType) && actionType != CollectConstant.ActionType.ACTION_ISLAND;
    }

    /** A progress notification is posted on the same terms as the toast. */
    public static boolean shouldNotify(int actionType) {
        return shouldShowToast(actionType);
    }

    /** An assistant caller is told of a failed collect as a failure; other callers get the result only. */
    public static boolean needReturnError(int actionType) {
        return isAiType(actionType);
    }

    /**
     * The link that opens the detail page of the saved item with this id.
     */
    public static String buildLink(Long dbId, int classification) {
        return "favorite://aisummary?from=com.vivo.favorite&dbId=" + dbId;
    }

    /**
     * The local path a stored file reference points at: a "file://" uri loses its scheme, a
     * plain path is kept, and null becomes an empty path.
     */
    public static String getValidFilePath(String pathOrUri) {
        if (pathOrUri == null) {
            return "";
        }
        if (pathOrUri.startsWith("file://")) {
            String path = Uri.parse(pathOrUri).getPath();
            return path == null ? "" : path;
        }
        return pathOrUri;
    }

    public static String getFileName(String pathOrUri) {
        return getValidFilePath(pathOrUri);
    }

    public static String getRelativePath(String pathOrUri) {
        return getValidFilePath(pathOrUri);
    }

    /**
     * Whether text was recognised from the captured page of the item; the recognised text is kept
     * in the item's extra data.
     */
    public static boolean hasOcrResult(CollectInfoBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getExtraData());
    }

    /**
     * The search-index form of a saved item, as a one-element list.
     */
    public static List<GlobalSearchBean> toFavoriteInfo(CollectInfoBean bean) {
        List<GlobalSearchBean> list = new ArrayList<>();
        if (bean != null) {
            list.add(toSearchBean(bean));
        }
        return list;
    }

    public static List<GlobalSearchBean> toFavoriteInfoList(List<CollectInfoBean> beans) {
        List<GlobalSearchBean> list = new ArrayList<>();
        if (beans != null) {
            for (CollectInfoBean bean : beans) {
                if (bean != null) {
                    list.add(toSearchBean(bean));
                }
            }
        }
        return list;
    }

    /** Below this many characters a note's own text is shown instead of a summary. */
    private static final int MIN_SUMMARY_TEXT_LENGTH = 100;

    /** Sets the toolbar's start and end margins (dp). */
    public static void adjustToolbarMargin(VToolbar toolbar, Activity activity, int marginStartDp, int marginEndDp) {
        if (toolbar == null || activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            float density = activity.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMarginStart(Math.round(marginStartDp * density));
            margins.setMarginEnd(Math.round(marginEndDp * density));
            toolbar.setLayoutParams(margins);
        }
    }

    /** The item's title; when it has none, the title read from its page, else its source. */
    public static String getTitle(CollectInfoBean bean) {
        if (bean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            return bean.getTitle();
        }
        if (!TextUtils.isEmpty(bean.getHtmlParseTitle())) {
            return bean.getHtmlParseTitle();
        }
        return getSourceName(bean);
    }

    /** The name of the app the item came from: its stored label, else the installed app's label. */
    public static String getSourceName(CollectInfoBean bean) {
        if (bean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bean.getPackageLabel())) {
            return bean.getPackageLabel();
        }
        if (TextUtils.isEmpty(bean.getPackageName())) {
            return "";
        }
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(bean.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The icon of the app the item came from (rounded corners when asked), or null when it is not installed. */
    public static Drawable getSourceIcon(CollectInfoBean bean, boolean rounded) {
        if (bean == null || TextUtils.isEmpty(bean.getPackageName())) {
            return null;
        }
        Context context = AppContext.getContext();
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(bean.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (!rounded) {
            return icon;
        }
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        RoundedBitmapDrawable roundedIcon = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedIcon.setCornerRadius(Math.min(width, height) / 4f);
        return roundedIcon;
    }

    /** The display name of the item's type. */
    public static String getTypeName(CollectInfoBean bean) {
        int res;
        switch (bean == null ? 1 : bean.getClassification()) {
            case 2:
                res = R.string.favorite_type_image;
                break;
            case 3:
                res = R.string.favorite_type_video;
                break;
            case 4:
                res = R.string.favorite_type_audio;
                break;
            case 5:
                res = R.string.favorite_type_doc;
                break;
            case 6:
                res = R.string.favorite_type_note;
                break;
            case 10:
            case 11:
                res = R.string.favorite_type_road_book;
                break;
            default:
                res = R.string.favorite_type_link;
                break;
        }
        return AppContext.getContext().getString(res);
    }

    /** The cover image of a saved page, image or video; null when it has none. */
    public static String getCoverUrl(CollectInfoBean bean) {
        if (bean == null) {
            return null;
        }
        switch (bean.getClassification()) {
            case 1:
            case 100:
                return !TextUtils.isEmpty(bean.getGrabImageUrl()) ? bean.getGrabImageUrl() : emptyToNull(bean.getImageUri());
            case 2:
                return emptyToNull(bean.getUrl());
            case 3:
                return emptyToNull(bean.getImageUri());
            default:
                return null;
        }
    }

    /** The image shown at the top of the item's page: the saved image itself, else its cover. */
    public static String getImageUrl(CollectInfoBean bean) {
        if (bean != null && bean.getClassification() == 2 && !TextUtils.isEmpty(bean.getUrl())) {
            return bean.getUrl();
        }
        return getCoverUrl(bean);
    }

    /** The text the user saved with a note or text item, else its title. */
    public static String getOriginContent(CollectInfoBean bean, String comeFrom) {
        if (bean == null) {
            return "";
        }
        return !TextUtils.isEmpty(bean.getSummary()) ? bean.getSummary() : getTitle(bean);
    }

    /** A note whose own text is too short to summarise: its page shows the text itself. */
    public static boolean isNoteTextShort(CollectInfoBean bean, String comeFrom) {
        if (bean == null || bean.getClassification() != 6) {
            return false;
        }
        String text = getOriginContent(bean, comeFrom);
        return text == null || text.trim().length() < MIN_SUMMARY_TEXT_LENGTH;
    }

    /** Travel guides are offered when the system says so (flag above 0) on a known device. */
    public static boolean isTravelGuideSupported(String deviceVersion, int supportFlag) {
        return supportFlag > 0 && !TextUtils.isEmpty(deviceVersion);
    }

    /** Opens the deeplink in the given app; false when nothing could open it. */
    public static boolean openDeeplink(Activity activity, String deeplink, String packageName) {
        if (activity == null || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** The package of the default browser, or null when none is set. */
    public static String getDefaultBrowserPackage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = AppContext.getContext().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    public static void openNetworkSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // no settings screen on this device
        }
    }

    /** The '|'-separated AI tags without the given tag. */
    public static String removeAiTag(String aiTags, String tag) {
        if (TextUtils.isEmpty(aiTags)) {
            return aiTags;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : aiTags.split("\\|")) {
            if (item.isEmpty() || item.equals(tag)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static GlobalSearchBean toSearchBean(CollectInfoBean bean) {
        GlobalSearchBean searchBean = new GlobalSearchBean();
        searchBean.setFavoriteId(bean.getDbId());
        String title = !TextUtils.isEmpty(bean.getUserDefinedTitle()) ? bean.getUserDefinedTitle() : bean.getTitle();
        searchBean.setTitle(title);
        searchBean.setUrl(bean.getUrl());
        searchBean.setClassification(String.valueOf(bean.getClassification()));
        searchBean.setSourceType(CollectConstant.getTypeName(bean.getClassification()));
        searchBean.setSourceName(bean.getPackageLabel());
        searchBean.setSource(bean.getPackageName());
        searchBean.setThumbnailPath(bean.getImageUri());
        searchBean.setDeleted(bean.getDeleted());
        searchBean.setMimeType(bean.getMimeType());
        searchBean.setSubtitle(bean.getAiSummaryTitle());
        searchBean.setDescription(bean.getAiSummary());
        searchBean.setContent(bean.getSummary());
        searchBean.setLabel(bean.getLabel());
        return searchBean;
    }
}
