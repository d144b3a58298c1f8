package blur;

/**
 * How a view's background blur is drawn: the material level, the shape (BlurConfig) and the
 * corner algorithm (0 the smooth G2 corner, -1 a plain round corner).
 */
public class EditControl {
    private int level;
    private BlurConfig blurConfig;
    private int algorithm;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setBlurConfig(BlurConfig blurConfig) {
        this.blurConfig = blurConfig;
    }

    public BlurConfig getBlurConfig() {
        return blurConfig;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
