/*
 * Extracts the first element with class detailBox-2ms7ofXz and wraps it in a div under a header
 * holding the favorite's HTML-encoded title. The URL is returned unchanged.
 */
package app.article;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class IFengArticleParser implements ArticleParser {
    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {

        // The class name must match exactly. Any other class value finds no element, and the
        // method returns null.
        Element articleTag = document.getElementsByClass("detailBox-2ms7ofXz").first();
        if (articleTag == null) {
            return null;
        }
        Element div = new Element("div");

        div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");

        div.append("<div>" + ArticleUtils.applyHeadingStyle(articleTag.outerHtml()) + " </div>");

        return div;
    }

    @NonNull
    @Override
    public String toString() {
        return "IFengArticle";
    }
}
