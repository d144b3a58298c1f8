package com.vivo.favorite.collect.catcher.html.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import article.ArticleImage;
import article.ArticleNode;
import article.ArticleTextNode;

/**
 * A pre-collected page is retried only while its article is sparse (under 20 characters of text
 * and at most 3 images, nested nodes counted), fewer than 3 retries were made and its priority is
 * not 3 or 4; its display title is the config title, else the article's own.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlCollectTaskInfoTest {

    private static ArticleTextNode text(String s) {
        ArticleTextNode node = new ArticleTextNode();
        node.setText(s);
        return node;
    }

    private static ArticleImage image(String src) {
        ArticleImage image = new ArticleImage();
        image.setSrc(src);
        return image;
    }

    @Test
    public void sparseArticleIsRetriedUntilThreeTries() {
        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo("https://example.com/a");
        task.getArticleParser().getItems().add(text("short text"));
        task.getArticleParser().getItems().add(image("https://example.com/1.png"));
        assertTrue(task.shouldRetry());

        task.setRetryCount(3);
        assertFalse(task.shouldRetry());
    }

    @Test
    public void nestedTextAndImagesCountTowardsContent() {
        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo("https://example.com/b");
        ArticleNode node = new ArticleNode();
        node.getChildren().add(text("twelve chars"));
        node.getChildren().add(text("and ten more"));
        task.getArticleParser().getItems().add(node);
        assertFalse(task.shouldRetry());

        HtmlCollectTaskInfo pictures = new HtmlCollectTaskInfo("https://example.com/c");
        for (int i = 0; i < 4; i++) {
            pictures.getArticleParser().getItems().add(image("https://example.com/" + i + ".png"));
        }
        assertFalse(pictures.shouldRetry());
    }

    @Test
    public void priorityThreeOrFourIsNeverRetried() {
        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo("https://example.com/d");
        task.setPriority(3);
        assertFalse(task.shouldRetry());
        task.setPriority(4);
        assertFalse(task.shouldRetry());
        task.setPriority(5);
        assertTrue(task.shouldRetry());
    }

    @Test
    public void displayTitlePrefersConfigTitle() {
        HtmlCollectTaskInfo task = new HtmlCollectTaskInfo("https://example.com/e");
        task.getArticleParser().setTitle("Article title");
        assertEquals("Article title", task.getDisplayTitle());
        task.getConfigResult().setTitle("Config title");
        assertEquals("Config title", task.getDisplayTitle());
    }
}
