package com.vivo.favorite.collect.catcher.html.readability;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import article.ArticleImage;
import article.ArticleItem;
import article.ArticleNode;
import article.ArticleResult;
import article.ArticleTextNode;

/**
 * The article parser turns a page into its readable items: the paragraphs and images of the
 * article block, without hidden elements, with image links made absolute.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleHtmlParserTest {

    private static final String URL = "https://example.com/news/1";

    private static final String PAGE = "<html><head><title>A day at the lake</title></head><body>"
            + "<article>"
            + "<p>First paragraph of the article about the lake and the boats on it.</p>"
            + "<img src=\"//cdn.example.com/pic.jpg\" width=\"600\" height=\"400\">"
            + "<p style=\"display:none\">Hidden promotion text</p>"
            + "<p>Second paragraph of the article.</p>"
            + "</article></body></html>";

    private static List<ArticleItem> flatten(List<ArticleItem> items) {
        List<ArticleItem> all = new ArrayList<>();
        if (items == null) {
            return all;
        }
        for (ArticleItem item : items) {
            all.add(item);
            if (item instanceof ArticleNode) {
                all.addAll(flatten(((ArticleNode) item).getChildren()));
            }
        }
        return all;
    }

    private static String allText(List<ArticleItem> items) {
        StringBuilder sb = new StringBuilder();
        for (ArticleItem item : items) {
            if (item instanceof ArticleNode && ((ArticleNode) item).getText() != null) {
                sb.append(((ArticleNode) item).getText()).append('\n');
            } else if (item instanceof ArticleTextNode && ((ArticleTextNode) item).getText() != null) {
                sb.append(((ArticleTextNode) item).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    private static List<ArticleItem> parse() {
        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo(URL);
        ArticleResult result = new ArticleHtmlParser(task).extractArticle(URL, PAGE);
        return flatten(result.getItems());
    }

    @Test
    public void keepsTheParagraphsAndDropsHiddenText() {
        String text = allText(parse());
        assertTrue(text, text.contains("First paragraph of the article"));
        assertTrue(text, text.contains("Second paragraph of the article."));
        assertFalse(text, text.contains("Hidden promotion text"));
    }

    @Test
    public void keepsTheImageWithAnAbsoluteLink() {
        boolean found = false;
        for (ArticleItem item : parse()) {
            if (item instanceof ArticleImage
                    && "https://cdn.example.com/pic.jpg".equals(((ArticleImage) item).getSrc())) {
                found = true;
            }
        }
        assertTrue("image with absolute link expected", found);
    }
}
