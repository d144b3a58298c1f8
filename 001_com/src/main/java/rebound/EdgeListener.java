package rebound;

/**
 * Told when a fling reaches the edge of its range and turns into a bounce.
 */
public interface EdgeListener {
    void onEdgeReached();
}
