package article;

import java.util.Objects;

/**
 * An image of the article: its source URL, its size as given on the page and the score the parser
 * gave it. Two images with the same source are the same image, so a list holds each source once.
 */
public class ArticleImage extends ArticleItem {
    private String src;
    private int width;
    private int height;
    private int score;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArticleImage)) {
            return false;
        }
        return Objects.equals(src, ((ArticleImage) o).src);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(src);
    }
}
