package params;

/**
 * What a text view shows while its text loads: a placeholder text (null keeps the current text)
 * that pulses with the given period.
 */
public class LoadingTextParams {
    private final CharSequence loadingText;
    private final long pulseDuration;

    public LoadingTextParams(CharSequence loadingText, long pulseDuration) {
        this.loadingText = loadingText;
        this.pulseDuration = pulseDuration;
    }

    public LoadingTextParams(CharSequence loadingText) {
        this(loadingText, 600L);
    }

    public CharSequence getLoadingText() {
        return loadingText;
    }

    public long getPulseDuration() {
        return pulseDuration;
    }
}
