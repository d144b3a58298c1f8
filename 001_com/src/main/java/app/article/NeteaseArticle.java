package app.article;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NeteaseArticle implements ArticleParser {

    @Override
    public Element extractContent(Favorite favorite, Document document) {
        Element article = document.u0("article").e();

        if (article == null) {
            return null;
        }

        article.O0("footer clearfix");
        article.O0("article-bottom-video");

        Element outerHtml = new Element("div");

        outerHtml.a0("header").a0("h3").b1(favorite.getTitle());

        String html = ArticleUtils.applyHeadingStyle(article.y());

        outerHtml.X("<div>" + html + " </div>");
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
