package article;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An element of the article that holds its own text, the attributes kept from the page and the
 * pieces found inside it.
 */
public class ArticleNode extends ArticleItem {
    private String text;
    private Map<String, String> attributes;
    private List<ArticleItem> children = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public List<ArticleItem> getChildren() {
        return children;
    }

    public void setChildren(List<ArticleItem> children) {
        this.children = children;
    }
}
