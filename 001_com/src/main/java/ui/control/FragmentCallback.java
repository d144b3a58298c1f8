package ui.control;

import androidx.fragment.app.Fragment;

/**
 * Told when the split stack brings another fragment into its content pane.
 */
public interface FragmentCallback {
    void a(Fragment fragment);
}
