package callback;

/**
 * Told when a generate-text run starts and when it ends (finished or interrupted), with the text
 * shown at the end.
 */
public interface TextGenerateListener {
    void onGenerateStart();

    void onGenerateEnd(CharSequence shownText);
}
