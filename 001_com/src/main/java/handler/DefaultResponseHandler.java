package handler;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

import response.ResponseHandler;
import responsive.attrs.ResponsiveAttrs;

/**
 * Switches views tagged with responsive attributes (R.id.tag_rxui_response_attrs) between their
 * XML and response attributes. A parent response switches every tagged view of the tree that has
 * no responsive config of its own; a child response switches the child alone; a new device
 * snapshot tells every DisplayChangeListener in the tree and lets each view with a config match
 * itself against the snapshot.
 */
public class DefaultResponseHandler implements ResponseHandler {

    @Override
    public void responseChild(View child) {
        ResponsiveAttrs attrs = attrsOf(child);
        if (attrs != null && !attrs.hasResponsiveConfig()) {
            attrs.setUseResponsive(true);
        }
    }

    @Override
    public void responseParent(View parent) {
        if (parent == null) {
            return;
        }
        responseChild(parent);
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                responseParent(group.getChildAt(i));
            }
        }
    }

    @Override
    public void responseView(View view, DeviceInfo device) {
        if (view == null || device == null) {
            return;
        }
        if (view instanceof DisplayChangeListener) {
            ((DisplayChangeListener) view).onDisplayChanged(device);
        }
        ResponsiveAttrs attrs = attrsOf(view);
        if (attrs != null && attrs.hasResponsiveConfig()) {
            attrs.setUseResponsive(attrs.matchesResponsive(device));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                responseView(group.getChildAt(i), device);
            }
        }
    }

    private static ResponsiveAttrs attrsOf(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.tag_rxui_response_attrs);
        return tag instanceof ResponsiveAttrs ? (ResponsiveAttrs) tag : null;
    }
}
