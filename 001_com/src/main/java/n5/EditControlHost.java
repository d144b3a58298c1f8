package n5;

/**
 * One item of a recommendation card: the text it shows and its type, which tells the card's user
 * what the item leads to.
 */
public class EditControlHost {
    private String text;
    private int type;

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
