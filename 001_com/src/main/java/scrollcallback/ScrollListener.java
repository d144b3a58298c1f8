package scrollcallback;

/**
 * Told how far a list has scrolled under the blurred bars, as a fraction from 0 (at rest) to 1
 * (scrolled by the full threshold): at the top edge and for the rest of the page.
 */
public interface ScrollListener {

    void onScrollTopCalculated(float percent);

    void onScrollChanged(float percent);
}
