package addressstyle;

/**
 * The address picker's height on a pad.
 */
public class PadLayoutStrategy extends LayoutStrategy {
    @Override
    protected float heightRatio() {
        return 0.6f;
    }
}
