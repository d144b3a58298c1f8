package androidx.preference;

import android.view.View;

/**
 * The fork's interface of two-state rows: re-reads whether the whole row or only its switch takes
 * the click (accessibility), and a hook told with the row view.
 */
public interface d_2 {
    void B1();

    void C1(View view);
}
