package support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;

/**
 * Inflates the layer views of one attachment container and keeps them by key, so switching back to
 * a type and size reuses its view.
 */
public class LayerFactory {
    private final Map<String, View> layers = new HashMap<>();

    /** Sizes that share a layout share the key, and with it the view. */
    public String getLayerKey(int type, int containerType) {
        return type + "_" + LayerUtils.getLayoutId(type, containerType);
    }

    public View getLayerView(String key, int layoutId) {
        View view = layers.get(key);
        if (view == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(layoutId, null, false);
            layers.put(key, view);
        }
        return view;
    }
}
