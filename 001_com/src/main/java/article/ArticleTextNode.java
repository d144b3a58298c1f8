package article;

/**
 * A paragraph of article text.
 */
public class ArticleTextNode extends ArticleItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
