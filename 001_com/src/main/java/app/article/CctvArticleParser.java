/*
 * Extracts the first element with class cnt_bd and strips toolbar, title and media blocks from the
 * page. It then wraps what remains under a header holding the favorite's HTML-encoded title.
 */
package app.article;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CctvArticleParser implements ArticleParser {
    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        Element articleTag = document.getElementsByClass("cnt_bd").first();
        if (articleTag == null) {
            return null;
        }
        // Each removal below happens before outerHtml serializes the element, so removed nodes
        // never reach the output. Only the first match of function, o-tit and h1 is removed.
        Element funTag = articleTag.getElementsByClass("function").first();
        if (funTag != null) {
            funTag.remove();
        }

        Element tTag = articleTag.getElementsByClass("o-tit").first();
        if (tTag != null) {
            tTag.remove();
        }

        Element titleTag = articleTag.getElementsByTag("h1").first();
        if (titleTag != null) {
            titleTag.remove();
        }

        // These two loops search the whole document, not just the article, and remove the parent
        // container of each video or audio element.
        Elements videoTags = document.getElementsByClass("video");
        for (Element video : videoTags) {
            video.parent().remove();
        }

        Elements audioTags = document.getElementsByClass("audio");
        for (Element audio : audioTags) {
            audio.parent().remove();
        }

        Element div = new Element("div");
        div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
        div.append("<div>" + ArticleUtils.applyHeadingStyle(articleTag.outerHtml()) + " </div>");

        return div;
    }

    @NonNull
    @Override
    public String toString() {
        return "CCTVArticle";
    }
}
