package trigger;

/**
 * A refresh header told when the refresh starts.
 */
public interface RefreshTrigger {
    void onRefresh();
}
