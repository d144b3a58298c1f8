package item;

/**
 * A basic info row of the person: name (101), relationship (102), birthday (103), gender (104),
 * nation (105) or licence plate (106).
 */
public class InfoItem extends RowItem {
    private final int infoType;

    public InfoItem(int infoType, String title, String content) {
        super(1, title, content, null);
        this.infoType = infoType;
    }

    public int getInfoType() {
        return infoType;
    }
}
