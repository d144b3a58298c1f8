package article;

import java.util.ArrayList;
import java.util.List;

/**
 * What the article parser made of one page: its URL, title and description, the article pieces in
 * page order, and whether the page is one the article configs support.
 */
public class ArticleResult {
    private String url;
    private String title;
    private String description;
    private boolean supported;
    private final List<ArticleItem> items = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public List<ArticleItem> getItems() {
        return items;
    }
}
