package addressstyle;

/**
 * The address picker's height on a fold.
 */
public class FoldLayoutStrategy extends LayoutStrategy {
    @Override
    protected float heightRatio() {
        return 0.65f;
    }
}
