package com.vivo.favorite.collect.utils;

import com.vivo.favorite.manager.SnowFlakeIdGenManager;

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
