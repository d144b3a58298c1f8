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
        // If this lookup yields null, the parser returns null before touching anything else.
        Element articleTag = document.t0("cnt_bd").e();
        if (articleTag == null) {
            return null;
        }
        // These steps must stay above the final build, because articleTag is read only there.
        Element funTag = articleTag.t0("function").e();
        funTag.H();

        Element tTag = articleTag.t0("o-tit").e();
        tTag.H();

        Element titleTag = articleTag.u0("h1").e();
        titleTag.H();

        // These loops cover the whole document, not just articleTag. With an empty result they do
        // nothing.
        Elements videoTags = document.t0("video");
        for (Element video : videoTags) {
            video.D().H();
        }

        Elements audioTags = document.t0("audio");
        for (Element audio : audioTags) {
            audio.D().H();
        }

        Element div = new Element("div");
        // The title is escaped so markup characters show as text. A null title becomes the word
        // null.
        div.X("<header> <h3>" + TextUtils.htmlEncode(String.valueOf(original.getTitle())) + "</h3> </header>");
        div.X("<div>" + ArticleUtils.applyHeadingStyle(articleTag.y()) + " </div>");

        return div;
    }

    @NonNull
    @Override
    public String toString() {
        return "CCTVArticle";
    }
}
