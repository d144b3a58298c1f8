/*
 * Takes the first element with class content, applies heading styles and wraps it under an h3
 * header with the favorite's stored title rather than the page title. Returns null when no such
 * element exists, which lets ArticleCacher try DefaultArticleParser next.
 */
package app.article;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class QuTouTiaoArticle implements ArticleParser {

    @Override
    public Element extractContent(Favorite favorite, Document document) {
        Element content = document.getElementsByClass("content").first();

        if (content == null) {
            return null;
        }

        Element outerHtml = new Element("div");

        outerHtml.appendElement("header").appendElement("h3").text(favorite.getTitle());

        String html = ArticleUtils.applyHeadingStyle(content.outerHtml());

        outerHtml.append("<div>" + html + " </div>");
        return outerHtml;
    }

    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuTouTiaoArticle";
    }
}
