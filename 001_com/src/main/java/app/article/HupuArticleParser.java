/*
 * Extracts the first element with class bbs-thread, removes the dcd-failed elements inside it, and
 * wraps it under a header holding the favorite's HTML-encoded title.
 */
package app.article;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HupuArticleParser implements ArticleParser {
    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        Element articleTag = document.getElementsByClass("bbs-thread").first();
        if (articleTag == null) {
            return null;
        }
        // Unlike removeClass, this deletes every matching element from the tree. Their content is
        // therefore absent from outerHtml below.
        articleTag.getElementsByClass("dcd-failed").remove();

        Element div = new Element("div");
        div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
        div.append("<div>" + ArticleUtils.applyHeadingStyle(articleTag.outerHtml()) + " </div>");

        return div;
    }

    @Override
    @NotNull
    public String toString() {
        return "HupuArticle";
    }
}
