/*
 * Holds an image resource id and a label for one menu row; neither can be changed after
 * construction.
 */
package menu;

public class MenuItem2 {
    private int imageRes;
    private String text;

    /**
     * Leaves imageRes at 0 and text null.
     */
    public MenuItem2() {
    }

    public MenuItem2(int imageRes, String text) {
        this.imageRes = imageRes;
        this.text = text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }
}
