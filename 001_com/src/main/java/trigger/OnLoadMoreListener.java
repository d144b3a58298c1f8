package trigger;

/**
 * Told when the user pulls the end of the content far enough to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
