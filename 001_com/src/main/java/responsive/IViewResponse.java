package responsive;

import android.view.View;

import responsive.attrs.ResponsiveAttrs;

/**
 * Applies responsive attributes to one kind of view; true when the view's subtree is handled and
 * need not be visited further.
 */
public interface IViewResponse {
    boolean apply(View view, boolean isUseResponse, ResponsiveAttrs attrs);
}
