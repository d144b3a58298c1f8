/*
 * Contract for site-specific parsers: normalize an article URL, then extract its content element.
 */
package app.article;

import com.vivo.favorite.datapersistence.model.Favorite;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public interface ArticleParser {
    String normalizeUrl(String url);

    Element extractContent(Favorite favorite, Document document);
}
