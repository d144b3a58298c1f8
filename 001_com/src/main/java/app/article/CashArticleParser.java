/*
 * Fetches article content from a JSON endpoint rather than from the page. normalizeUrl stores the
 * URL's id query parameter in a field, and extractContent later reads that field to build the
 * request. Both must therefore be called in that order on the same instance. The document argument
 * is ignored: the title and content come from the response's data object and are wrapped in a
 * header and a div.
 */
package app.article;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.util.IOUtils;
import app.util.LogUtils;

public class CashArticleParser implements ArticleParser {
    private String apiUrl = "https://api.admin.cp.cashtoutiao.com/headLine/h5Api?id=";
    private String id;

    @Override
    public String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        // For a URL ending in ?id=42 this stores 42. A URL with no id parameter stores null, which
        // makes extractContent return null.
        id = uri.getQueryParameter("id");
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Request request = new Request.Builder().get().url(apiUrl + id).build();
        Response response = null;

        try {
            response = ArticleCacher.getHttpClient().newCall(request).execute();

            ResponseBody body = response.body();
            if (body == null) {
                response.close();
                return null;
            }

            // body.string() reads the whole body before the response is closed. The finally block
            // also closes the response on paths that throw before this line.
            String responseString = body.string();
            response.close();

            JSONObject root = new JSONObject(responseString);
            JSONObject dataObj = root.getJSONObject("data");
            String articleTitle = dataObj.getString("title");
            String articleContent = dataObj.getString("content");

            Element div = new Element("div");
            div.append("<header> <h3>" + TextUtils.htmlEncode(articleTitle) + "</h3> </header>");
            div.append("<div>" + ArticleUtils.applyHeadingStyle(articleContent) + " </div>");
            return div;
        } catch (IOException | JSONException e) {
            LogUtils.debug(CashArticleParser.class.getSimpleName(), "CashArticle cache fail");
        } finally {
            IOUtils.closeQuietly(response);
        }

        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "CashArticle";
    }
}
