package response;

import android.view.View;

import com.vivo.responsivecore.DeviceInfo;

/**
 * Applies a response to views: to a parent layout's whole tree, to a single child, or to a view
 * tree for a new device snapshot.
 */
public interface ResponseHandler {
    void responseChild(View child);

    void responseParent(View parent);

    void responseView(View view, DeviceInfo device);
}
