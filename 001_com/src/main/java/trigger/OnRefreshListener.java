package trigger;

/**
 * Told when the user pulls the content far enough to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh();
}
