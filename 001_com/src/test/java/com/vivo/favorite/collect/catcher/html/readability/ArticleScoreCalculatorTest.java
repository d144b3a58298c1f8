package com.vivo.favorite.collect.catcher.html.readability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Article scoring: text length, paragraphs over 30 characters and images are weighted 0.45 / 0.4
 * / 0.15 on log curves capped at 100.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScoreCalculatorTest {

    @Test
    public void blankPageScoresOnlyItsImages() {
        ArticleScoreBean bean = ArticleScoreCalculator.INSTANCE.scoreHtml("  ", 10);
        assertEquals(0, bean.getTextCount());
        assertEquals(0, bean.getVldParaCount());
        assertEquals(15.0, bean.getFinalScore(), 1e-9);
    }

    @Test
    public void onlyLongParagraphsCountAsValid() {
        String longPara = "This paragraph is certainly longer than thirty characters.";
        String html = "<p>" + longPara + "</p>\n<p>short one</p>\n<p>" + longPara + "</p>";
        ArticleScoreBean bean = ArticleScoreCalculator.INSTANCE.scoreHtml(html, 0);
        assertEquals(3, bean.getParaCount());
        assertEquals(2, bean.getVldParaCount());
        assertTrue(bean.getTextCountScore() > 0);
        assertEquals(0.0, bean.getImageCountScore(), 1e-9);
    }

    @Test
    public void longArticleWithManyImagesReachesFullScore() {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            html.append("<p>").append("Paragraph number ").append(i)
                    .append(" carries enough words to be a real paragraph of the article body.")
                    .append("</p>\n");
        }
        ArticleScoreBean bean = ArticleScoreCalculator.INSTANCE.scoreHtml(html.toString(), 30);
        assertEquals(100.0, bean.getFinalScore(), 1e-9);
    }
}
