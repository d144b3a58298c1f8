package app.article;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class QuTouTiaoArticle implements ArticleParser {

    @Override
    public Element extractContent(Favorite favorite, Document document) {
        org.jsoup.nodes.i_2 content = document.t0("content").e();

        if (content == null) {
            return null;
        }

        Element outerHtml = new Element("div");

        outerHtml.a0("header").a0("h3").b1(favorite.getTitle());

        String html = ArticleUtils.applyHeadingStyle(content.y());

        outerHtml.X("<div>" + html + " </div>");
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
