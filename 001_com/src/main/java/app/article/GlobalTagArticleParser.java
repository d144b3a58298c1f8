/*
 * Extracts the first element with class global after blanking the style attribute of its imgWrap
 * elements. If that element already contains a title-class element, it is returned as it is.
 * Otherwise it is wrapped under a header holding the favorite's HTML-encoded title.
 */
package app.article;

import android.text.TextUtils;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GlobalTagArticleParser implements ArticleParser {
    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @Override
    public Element extractContent(Favorite original, Document document) {
        Element articleTag = document.getElementsByClass("global").first();
        if (articleTag == null) {
            return null;
        }

        removeImageStyles(articleTag);

        // 如果包含title就表示页面内容已经是够用的，否则需要再拼一下头部
        Elements titletags = articleTag.getElementsByClass("title");
        if (titletags == null || titletags.first() == null) {
            Element div = new Element("div");
            div.append("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
            div.append("<div>" + ArticleUtils.applyHeadingStyle(articleTag.outerHtml()) + " </div>");
            return div;
        }
        // This branch returns the element still attached to the page document and skips
        // applyHeadingStyle.
        return articleTag;
    }

    @Override
    @NotNull
    public String toString() {
        return "GlobalTagArticle";
    }

    /**
     * 擦除imgWrap元素的style属性
     */
    private void removeImageStyles(Element articleTag) {
        Elements imageWraps = articleTag.getElementsByClass("imgWrap");
        if (imageWraps != null) {
            // attr on the Elements collection sets style to an empty string on every match. With
            // no matches, nothing changes.
            imageWraps.attr("style", "");
        }
    }
}
