package spring;

/**
 * Told as a spring moves: after each advance, when it comes to rest, and when it is set going.
 */
public interface SpringListener {
    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);
}
