package vd;

/**
 * Callbacks of the form-filling accessibility service.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    /**
     * Told how a submit click was handled: 0 when the typed fields were read, 2 when the click was
     * not on the submit control.
     */
    public interface SubmitCallback {
        void onResult(int code);
    }
}
