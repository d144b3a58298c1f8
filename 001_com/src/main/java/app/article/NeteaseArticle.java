/*
 * Extracts the first article element, dropping its footer and bottom-video blocks, and wraps it
 * with heading styles applied under an h3 header holding the favorite's title. Returns null when
 * the page has no article element, so ArticleCacher falls back to the next parser.
 */
package app.article;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NeteaseArticle implements ArticleParser {

    @Override
    public Element extractContent(Favorite favorite, Document document) {
        Element article = document.getElementsByTag("article").first();

        if (article == null) {
            return null;
        }

        article.select(".footer.clearfix").remove();
        article.select(".article-bottom-video").remove();

        Element outerHtml = new Element("div");

        outerHtml.appendElement("header").appendElement("h3").text(favorite.getTitle());

        String html = ArticleUtils.applyHeadingStyle(article.outerHtml());

        outerHtml.append("<div>" + html + " </div>");
        return outerHtml;
    }

    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @NotNull
    @Override
    public String toString() {
        return "NeteaseArticle";
    }
}
