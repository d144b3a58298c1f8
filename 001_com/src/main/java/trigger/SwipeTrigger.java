package trigger;

/**
 * A refresh header or load-more footer that follows the pull: it is told when a pull starts,
 * each move (the displacement, whether the threshold is reached, whether the content is settling
 * back and whether it is being pulled), the release, the end of the refresh or load, and the reset.
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int displacement, boolean thresholdReached, boolean during, boolean pulled);

    void onRelease();

    void onComplete();

    void onReset();
}
