package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.ArticleDetailActivity;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.common.aisdk.InspirationBean;
import com.vivo.v5.webkit.WebView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * The page of an inspiration (its title and text, then one card per saved item it was drawn
 * from) and the jobs around its cards: filling them after the page loads, opening the item a card
 * stands for, and the cover image and type icon a card shows.
 */
public final class InspirationHtmlHelper {
    private static final String TAG = "InspirationHtmlHelper";
    private static final String PAGE_SOURCE = "inspiration";
    private static final String ICON_DIR = "inspiration_icon";

    private InspirationHtmlHelper() {
    }

    public static class Builder {
        private InspirationBean inspiration;
        private List<CollectInfoBean> collections = new ArrayList<>();
        private boolean nightMode;

        public Builder setInspiration(InspirationBean inspiration) {
            this.inspiration = inspiration;
            return this;
        }

        public Builder setCollections(List<CollectInfoBean> collections) {
            this.collections = collections == null ? new ArrayList<>() : new ArrayList<>(collections);
            return this;
        }

        public Builder setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public InspirationHtml build() {
            return new InspirationHtml(inspiration, collections, nightMode);
        }
    }

    public static final class InspirationHtml {
        private final InspirationBean inspiration;
        private final List<CollectInfoBean> collections;
        private final boolean nightMode;

        InspirationHtml(InspirationBean inspiration, List<CollectInfoBean> collections, boolean nightMode) {
            this.inspiration = inspiration;
            this.collections = collections;
            this.nightMode = nightMode;
        }

        /** A self-contained page; the card slots are filled by injectCollectCards once it has loaded. */
        public String toHtml() {
            String background = nightMode ? "#000000" : "#FFFFFF";
            String text = nightMode ? "#E6FFFFFF" : "#E6000000";
            String secondText = nightMode ? "#80FFFFFF" : "#80000000";
            String cardBackground = nightMode ? "#1AFFFFFF" : "#0D000000";
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><style>")
                    .append("body{margin:16px;background:").append(background).append(";color:").append(text)
                    .append(";font-family:sans-serif;}")
                    .append("h1{font-size:22px;margin:0 0 12px;}p{font-size:16px;line-height:1.6;margin:0 0 8px;}")
                    .append(".card{display:flex;align-items:center;background:").append(cardBackground)
                    .append(";border-radius:12px;padding:10px;margin:10px 0;}")
                    .append(".card .cover{width:56px;height:56px;border-radius:8px;object-fit:cover;margin-right:10px;}")
                    .append(".card .cover[src=''],.card .icon[src='']{display:none;}")
                    .append(".card .title{font-size:15px;}")
                    .append(".card .source{font-size:12px;color:").append(secondText).append(";margin-top:4px;}")
                    .append(".card .icon{width:14px;height:14px;vertical-align:middle;margin-right:4px;}")
                    .append("</style><script>")
                    .append("function fillCard(id,title,label,image,icon){var c=document.getElementById(id);if(!c)return;")
                    .append("c.querySelector('.title').textContent=title;c.querySelector('.label').textContent=label;")
                    .append("c.querySelector('.cover').setAttribute('src',image);c.querySelector('.icon').setAttribute('src',icon);}")
                    .append("</script></head><body>");
            if (inspiration != null) {
                if (!TextUtils.isEmpty(inspiration.getTitle())) {
                    sb.append("<h1>").append(escape(inspiration.getTitle())).append("</h1>");
                }
                if (!TextUtils.isEmpty(inspiration.getContent())) {
                    for (String paragraph : inspiration.getContent().split("\n")) {
                        if (!TextUtils.isEmpty(paragraph.trim())) {
                            sb.append("<p>").append(escape(paragraph)).append("</p>");
                        }
                    }
                }
            }
            for (int i = 0; i < collections.size(); i++) {
                String id = "card" + i;
                sb.append("<div class=\"card\" id=\"").append(id)
                        .append("\" onclick=\"Android.onCardClick('").append(id).append("')\">")
                        .append("<img class=\"cover\" src=\"\"><div><div class=\"title\"></div>")
                        .append("<div class=\"source\"><img class=\"icon\" src=\"\"><span class=\"label\"></span></div>")
                        .append("</div></div>");
            }
            sb.append("</body></html>");
            return sb.toString();
        }
    }

    /** Fills card "card"+index of the loaded page with the item at that index. */
    public static void injectCollectCards(WebView webView, List<CollectInfoBean> collections) {
        if (webView == null || collections == null) {
            return;
        }
        for (int i = 0; i < collections.size(); i++) {
            CollectInfoBean bean = collections.get(i);
            if (bean == null) {
                continue;
            }
            String script = "fillCard(" + JSONObject.quote("card" + i) + "," + JSONObject.quote(orEmpty(bean.getTitle()))
                    + "," + JSONObject.quote(orEmpty(bean.getPackageLabel())) + "," + JSONObject.quote(toSrc(bean.getImageUri()))
                    + "," + JSONObject.quote(toSrc(bean.getDataTypeIconFilePath())) + ")";
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Opens the item's detail screen, chosen by its type; an item that is no longer saved
     * (not linked) only gets a toast.
     */
    public static void openCollectDetail(Activity activity, CollectInfoBean bean, boolean isLinked) {
        if (activity == null || bean == null) {
            return;
        }
        if (!isLinked) {
            ToastUtils.show(activity, activity.getString(R.string.inspiration_collect_deleted_toast));
            return;
        }
        switch (bean.getClassification()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 100:
                AiSummaryDetailActivity.start(activity, bean, PAGE_SOURCE);
                break;
            case 7:
                CollectAboutFavoriteActivity.start(activity, bean);
                break;
            default:
                ArticleDetailActivity.start(activity, bean);
                break;
        }
    }

    /**
     * The index-th image (1 = first) a card can show for the item: the saved image itself, the
     * local capture of a saved page, the image the page named. Null when there is none.
     */
    public static String buildImageUri(CollectInfoBean bean, int index) {
        if (bean == null || index < 1) {
            return null;
        }
        List<String> images = new ArrayList<>();
        if (bean.getClassification() == 2) {
            addImage(images, bean.getUrl());
        }
        if (!TextUtils.isEmpty(bean.getRequestId())) {
            String capture = FileUtils.getRequestFilePath(bean.getRequestId());
            if (new File(capture).exists()) {
                addImage(images, capture);
            }
        }
        addImage(images, bean.getGrabImageUrl());
        addImage(images, bean.getImageUri());
        return index <= images.size() ? images.get(index - 1) : null;
    }

    /** A PNG of the item's type icon, written once to the app's cache; null when it cannot be written. */
    public static String buildIconPath(CollectInfoBean bean) {
        if (bean == null) {
            return null;
        }
        int iconRes;
        switch (bean.getClassification()) {
            case 2:
                iconRes = R.drawable.collect_pic_icon;
                break;
            case 3:
                iconRes = R.drawable.collect_video_icon;
                break;
            case 4:
                iconRes = R.drawable.collect_audio_icon;
                break;
            case 5:
                iconRes = R.drawable.collect_document_icon;
                break;
            case 6:
                iconRes = R.drawable.collect_txt_icon;
                break;
            default:
                iconRes = R.drawable.collect_web_icon;
                break;
        }
        File file = new File(new File(AppContext.getContext().getCacheDir(), ICON_DIR),
                "type_" + bean.getClassification() + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            Drawable drawable = AppContext.getContext().getDrawable(iconRes);
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return FileUtils.saveBitmap(bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            LogUtils.logError(TAG, "buildIconPath: " + e);
            return null;
        }
    }

    private static void addImage(List<String> images, String image) {
        if (!TextUtils.isEmpty(image) && !images.contains(image)) {
            images.add(image);
        }
    }

    private static String toSrc(String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return "";
        }
        return pathOrUri.startsWith("/") ? "file://" + pathOrUri : pathOrUri;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
