/*
 * Divides a total width into a fixed left part, a main part and a content part whose sizes follow
 * the ratio, computed once in the constructor and read through getters.
 */
package app.splitstack;

public class SplitLayoutSpec {
    private int totalWidth;
    private int leftWidth;
    private float ratio;

    private int mainWidth;
    private int contentWidth;


    public SplitLayoutSpec(int width, int left, float ratio) {
        this.totalWidth = width;
        this.leftWidth = left;
        this.ratio = ratio;

        // Example: width 1000, left 100, ratio 0.5 gives main 900 / 1.5 = 600 and content 300;
        // main is truncated, so content takes any remainder.
        mainWidth = (int) ((float) (width - left) / (1 + ratio));
        contentWidth = width - left - mainWidth;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public int getMainWidth() {
        return mainWidth;
    }

    public float getRatio() {
        return ratio;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    @Override
    public String toString() {
        return "{" +
                "w=" + totalWidth +
                ", p=" + ratio +
                ", l=" + leftWidth +
                ", m=" + mainWidth +
                ", c=" + contentWidth +
                '}';
    }
}
