package tabblur;

/**
 * Told how far the content under a tab page has scrolled, as the blur alpha (0 not blurred,
 * 1 fully blurred) the bars above it should show.
 */
public interface TabScrollListener {
    void onTabScroll(float alpha);
}
