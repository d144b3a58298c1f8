package addressstyle;

/**
 * The address picker's height on a phone.
 */
public class PhoneLayoutStrategy extends LayoutStrategy {
    @Override
    protected float heightRatio() {
        return 0.7f;
    }
}
