/*
 * Extracts an article that the page delivers as JSON in a configuration script rather than as
 * HTML. extractContent finds the script by its exact opening markup, strips the tags and hands the
 * JSON text to parseJsonArticle. That method turns text fields into paragraphs of spans and image
 * fields into img tags, all placed under a header holding the title.
 */
package app.article;

import androidx.annotation.NonNull;

import com.vivo.favorite.datapersistence.model.Favorite;

import java.util.ArrayList;

import app.util.FavoriteLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class KuaiKanArticle implements ArticleParser {

    private static final String TAG = "KuaiBaoArticle";

    /**
     * Expects an articleContent object with a title and a contentFields array. A missing object or
     * title throws and is caught, and a missing array returns null, so the next parser is tried.
     * Fields of types other than text and image are skipped.
     */
    private Element parseJsonArticle(String elementString) {

        JSONObject jsonArticle;
        JSONObject jsonArticleContent;
        JSONArray jsonArrValue;
        JSONArray contentFiels;
        JSONArray ext;
        String title;
        Element articleContent;
        try {
            jsonArticle = new JSONObject(elementString);
            jsonArticleContent = jsonArticle.getJSONObject("articleContent");
            contentFiels = jsonArticleContent.optJSONArray("contentFields");
            title = jsonArticleContent.getString("title");
            articleContent = new Element("div");

            if (contentFiels == null) {
                return null;
            }
            for (int i = 0; i < contentFiels.length(); i++) {
                JSONObject contentFile;
                contentFile = contentFiels.getJSONObject(i);
                // A text field without a value array makes the whole article null, not just this
                // paragraph.
                if ("text".equals(contentFile.getString("type"))) {
                    jsonArrValue = contentFile.optJSONArray("value");

                    if (jsonArrValue != null) {
                        Element paragraphNode = new Element("p");
                        for (int j = 0; j < jsonArrValue.length(); j++) {
                            JSONObject textNode;
                            textNode = jsonArrValue.getJSONObject(j);
                            String textnodetxt = textNode.getString("txt");

                            // Only font-weight entries in ext become inline style: ext [{key:
                            // font-weight, value: bold}] gives style "font-weight:bold;". Other
                            // keys are dropped, and a span with no ext gets an empty style.
                            ext = textNode.optJSONArray("ext");
                            StringBuilder textStyle = new StringBuilder();
                            if (ext != null) {
                                for (int k = 0; k < ext.length(); k++) {
                                    JSONObject extNode;
                                    extNode = ext.getJSONObject(k);
                                    String key = extNode.getString("key");
                                    if ("font-weight".equals(key)) {
                                        String weightValue = extNode.getString("value");
                                        textStyle.append(key).append(":").append(weightValue).append(";");
                                    }
                                }
                            }
                            paragraphNode.appendElement("span")
                                    .attr("style", textStyle.toString())
                                    .text(textnodetxt);
                        }
                        articleContent.append(paragraphNode.outerHtml());
                    } else {
                        return null;
                    }
                } else if ("image".equals(contentFile.getString("type"))) {
                    String imageSrc = contentFile.getString("src");
                    articleContent.appendElement("p").appendElement("img").attr("src", imageSrc);
                }
            }

            Element outerHtml = new Element("div");
            outerHtml.appendElement("header").appendElement("h3").text(title);
            // Heading styles are applied to the body only; the title header keeps the stylesheet's
            // header h3 size.
            String html = ArticleUtils.applyHeadingStyle(articleContent.outerHtml());
            outerHtml.append(html);
            return outerHtml;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
            return null;
        }
    }

    @Override
    public Element extractContent(Favorite favorite, Document document) {
        // The first script whose outer HTML begins with the exact prefix is used and its result
        // returned, even if null; any difference in attribute order or spacing means no match.
        ArrayList<Element> scripts = document.getElementsByTag("script");
        int size = scripts.size();
        for (int i = 0; i < size; i++) {
            String html = scripts.get(i).outerHtml();
            String kuaiKanPrefix = "<script id=\"config\" type=\"text/javascript\">window._configs=";
            if (html.startsWith(kuaiKanPrefix)) {
                // replace removes every occurrence, leaving the text after window._configs= to be
                // parsed as JSON.
                html = html.replace(kuaiKanPrefix, "");
                String reference = "</script>";
                html = html.replace(reference, "");
                return parseJsonArticle(html);
            }
        }
        return null;
    }

    @Override
    public String normalizeUrl(String url) {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        return "KuaiKanArticle";
    }
}
