package trigger;

/**
 * A load-more footer told when loading starts.
 */
public interface LoadMoreTrigger {
    void onLoadMore();
}
