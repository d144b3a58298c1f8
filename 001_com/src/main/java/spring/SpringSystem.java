package spring;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of springs moved together; cancelAndRemoveAllListeners stops them all and drops their
 * listeners.
 */
public class SpringSystem {
    private final List<Spring> springs = new ArrayList<>();

    public Spring createSpring() {
        Spring spring = new Spring();
        springs.add(spring);
        return spring;
    }

    public void advance(double elapsedSeconds) {
        for (Spring spring : springs) {
            spring.advance(elapsedSeconds);
        }
    }

    public void cancelAndRemoveAllListeners() {
        for (Spring spring : springs) {
            spring.cancelAndRemoveAllListeners();
        }
    }
}
