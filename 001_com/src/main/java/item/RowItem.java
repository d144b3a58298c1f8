package item;

import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * One row of the person info page: its title, its text, the card it shows (none for the basic
 * info rows and the "add" rows) and the holder type that tells an "add" row from a filled one.
 */
public abstract class RowItem implements HighlightableItem {
    private final int holderType;
    private String title;
    private String content;
    private PersonCard personCard;
    private boolean highlight;

    protected RowItem(int holderType, String title, String content, PersonCard personCard) {
        this.holderType = holderType;
        this.title = title;
        this.content = content;
        this.personCard = personCard;
    }

    public int getHolderType() {
        return holderType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PersonCard getPersonCard() {
        return personCard;
    }

    public void setPersonCard(PersonCard personCard) {
        this.personCard = personCard;
    }

    /** The id of the card shown, "" when the row shows none. */
    public String getPersonCardId() {
        return personCard == null || personCard.getId() == null ? "" : personCard.getId();
    }

    @Override
    public boolean isHighlight() {
        return highlight;
    }

    @Override
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
