package params;

/**
 * How generated text appears: the effect type (1 the whole text typed out, 2 each new character
 * fading in) and the time each character takes.
 */
public class GeneratedTextParams {
    public static final int EFFECT_GENERATE = 1;
    public static final int EFFECT_PER_TEXT = 2;

    private final int effectType;
    private final long charDuration;
    /** Colours of the per-character effect; null keeps the text view's colour. */
    private int[] colors;
    /** The character being revealed; below 0 it is the newest one shown. */
    private int highlightIndex = -1;

    public GeneratedTextParams(int effectType, long charDuration) {
        this.effectType = effectType;
        this.charDuration = charDuration;
    }

    public GeneratedTextParams(int effectType) {
        this(effectType, 30L);
    }

    public int getEffectType() {
        return effectType;
    }

    public long getCharDuration() {
        return charDuration;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }
}
