package text;

import android.text.method.LinkMovementMethod;

/**
 * The movement method of the AI summary text: taps on its link spans open them, as
 * LinkMovementMethod does.
 */
public class DateFormatter extends LinkMovementMethod {
}
