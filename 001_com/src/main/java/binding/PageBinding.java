package binding;

import androidx.viewbinding.ViewBinding;

/**
 * The binding of a card page (one of the add-credential pages): what BaseAddCredentialFragment
 * takes as its page's views.
 */
public interface PageBinding extends ViewBinding {
}
