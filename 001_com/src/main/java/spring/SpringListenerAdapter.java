package spring;

/**
 * A SpringListener whose callbacks do nothing, to override only the ones needed.
 */
public class SpringListenerAdapter implements SpringListener {
    @Override
    public void onSpringUpdate(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }
}
