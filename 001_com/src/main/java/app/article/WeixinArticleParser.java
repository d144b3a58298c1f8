package app.article;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Pages opened from WeChat keep the body in the rich_media_content block. Without that container the parser returns null and the next parser is tried.
 */
public class WeixinArticleParser implements ArticleParser {
    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        Element articleTag = document.getElementsByClass("rich_media_content").first();
        if (articleTag == null) {
            return null;
        }
        Element div = new Element("div");
        div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
        div.append("<div>" + ArticleUtils.applyHeadingStyle(articleTag.outerHtml()) + " </div>");
        return div;
    }

    @Override
    @NotNull
    public String toString() {
        return "WeixinArticle";
    }
}
