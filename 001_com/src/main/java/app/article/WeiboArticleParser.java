package app.article;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.util.FavoriteLog;

/**
 * Weibo mobile pages render the post from a script that assigns the data to $render_data:
 * "var $render_data = [{...}][0] || {};". The post's html text is status.text of the first entry.
 * A page without that script, or whose data cannot be read, gives null.
 */
public class WeiboArticleParser implements ArticleParser {
    private static final String TAG = "WeiboArticle";
    private static final String DATA_START = "$render_data = ";
    private static final String DATA_END = "[0] || {};";

    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        for (Element script : document.getElementsByTag("script")) {
            String code = script.data();
            int start = code.indexOf(DATA_START);
            if (start < 0) {
                continue;
            }
            start += DATA_START.length();
            int end = code.indexOf(DATA_END, start);
            if (end < 0) {
                continue;
            }
            try {
                JSONArray data = new JSONArray(code.substring(start, end));
                JSONObject status = data.getJSONObject(0).getJSONObject("status");
                String text = status.optString("text");
                if (TextUtils.isEmpty(text)) {
                    return null;
                }
                Element div = new Element("div");
                div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
                div.append("<div>" + ArticleUtils.applyHeadingStyle("<p>" + text + "</p>") + " </div>");
                return div;
            } catch (Exception e) {
                FavoriteLog.error(TAG, "render data", e);
                return null;
            }
        }
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "WeiboArticle";
    }
}
