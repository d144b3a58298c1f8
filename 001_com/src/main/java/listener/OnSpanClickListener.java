package listener;

/**
 * Listener handed to NoUnderLineClickableSpan.
 */
public interface OnSpanClickListener {
}
