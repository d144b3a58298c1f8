package article;

/**
 * One piece of an extracted article: a text paragraph, an image or a node holding further pieces.
 * The type is the HTML tag it came from ("p", "img", "div", ...).
 */
public abstract class ArticleItem {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
