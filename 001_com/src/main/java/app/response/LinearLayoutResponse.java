/*
 * Switches a LinearLayout between its responsive orientation and its XML orientation, but only
 * when the response attrs define an orientation of zero or more.
 */
package app.response;

import android.view.View;
import android.widget.LinearLayout;

import responsive.attrs.ResponsiveAttrs;
import responsive.IViewResponse;

public class LinearLayoutResponse implements IViewResponse {

    public LinearLayoutResponse() {

    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs rxuiAttrs) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            if (rxuiAttrs.getResponseAttrs().getOrientation() >= 0) {
                if (isUseResponse) {
                    linearLayout.setOrientation(rxuiAttrs.getResponseAttrs().getOrientation());
                } else {
                    linearLayout.setOrientation(rxuiAttrs.getAndroidAttrs().getOrientation());
                }
            }
        }
        // Always false, so the tree walk still visits this layout's children.
        return false;
    }
}
