package remote;

import callback.BlueFillCallback;

/**
 * The result callback the skill hands to the fill-form page with its request.
 */
public interface FillFormResultCallback extends BlueFillCallback {

    /**
     * Base of the skill side's implementation; travels to the page inside a
     * {@link binder.BinderWrapper}.
     */
    abstract class RemoteStub implements FillFormResultCallback {
    }
}
