package blur;

/**
 * The shape of a blurred background: its corner radius in pixels.
 */
public class BlurConfig {
    private final int cornerRadius;

    public BlurConfig(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
