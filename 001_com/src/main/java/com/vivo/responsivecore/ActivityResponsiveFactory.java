/*
 * Installs itself as the Factory2 of one activity's window inflater, so that views inflated for
 * that activity pass through it. A FrameLayout whose id entry name is content or side_content is
 * replaced by a ResponsiveLayout, which is bound to the activity and to a ResponseDispatcher built
 * from the config. Every other tag goes first to the custom factories in list order and then to
 * DefaultViewFactory, which wraps the factory the inflater had before. Views that come back with
 * the response attribute set get a ResponsiveAttrs tag and a responsive pass posted to them.
 * DisplayManager2 builds one instance of this class for each created activity.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.libresponsive.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import responsive.attrs.ResponsiveAttrs;
import callback.ResponseConfig;
import rxui.ResponseDispatcher;
import util.system.LogUtils;

class ActivityResponsiveFactory implements LayoutInflater.Factory2 {
    private static final String TAG = "BizResponsive";
    /**
     * Last resort for every tag; the constructor sets its delegate to the Factory2 this object
     * displaces, so a factory already on the inflater still gets the first try inside the
     * fallback.
     */
    private DefaultViewFactory defaultFactory = new DefaultViewFactory();
    private Activity activity;
    /**
     * Stays null when the constructor gets a null list; otherwise its entries are tried in
     * insertion order.
     */
    private List<LayoutInflater.Factory2> customFactories;
    private ResponsiveLayout responsiveLayout;
    /**
     * Created at the end of the constructor and bound to the activity; both the content-frame swap
     * and applyResponsiveAttrs call it.
     */
    private ResponseDispatcher responsiveCallback = null;

    public ActivityResponsiveFactory(Activity activity, List<LayoutInflater.Factory2> factories, ResponseConfig cfg) {
        this.activity = activity;
        addCustomFactories(factories);
        LayoutInflater layoutInflater = activity.getWindow().getLayoutInflater();
        // The existing factory must be read before this object replaces it, or the delegate would
        // point back at this factory.
        final LayoutInflater.Factory2 appFactory2 = layoutInflater.getFactory2();
        defaultFactory.setDelegate(appFactory2);
        if (appFactory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            // LayoutInflater keeps its Factory2 in a private field, which is overwritten here to
            // swap in this factory. If reflection throws, the error is only logged and this
            // factory is not installed.
            try {
                Field methodField = LayoutInflater.class.getDeclaredField("mFactory2");
                methodField.setAccessible(true);
                methodField.set(layoutInflater, this);
            } catch (Throwable e) {
                LogUtils.errorWithThrowable(TAG, "BizResponsive", e);
            }
        }
        responsiveCallback = ResponseDispatcher.create(cfg);
        responsiveCallback.bindActivity(this.activity);
    }

    /**
     * Only a FrameLayout tag can match. Its android:id is resolved to a resource entry name, and
     * only content or side_content count.
     */
    private boolean isContentFrame(String name, @NonNull Context context, AttributeSet attrs) {
        if (!TextUtils.equals(name, "FrameLayout")) {
            return false;
        }
        try {
            // A tag without an id yields -1; getResourceEntryName then throws, the catch block
            // logs it, and the method returns false.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", -1);
            String resName = context.getResources().getResourceEntryName(id);

            boolean result = TextUtils.equals(resName, "content")
                    || TextUtils.equals(resName, "side_content");
            LogUtils.debugIfForced(TAG, "isContent result:" + result + "," + resName);
            return result;
        } catch (Throwable e) {
            LogUtils.error(TAG, "isContent " + e.getMessage());
        }

        return false;
    }

    private void applyResponsiveAttrs(View view, AttributeSet attrs) {
        if (view == null || attrs == null) {
            return;
        }
        // The response attribute lives in a custom namespace and defaults to false, so untagged
        // views are left untouched.
        boolean isResponsive = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response", false);
        if (!isResponsive) {
            return;
        }
        final ResponsiveAttrs responsiveAttrs =
                new ResponsiveAttrs(attrs, responsiveCallback.isResponsiveEnabled());

        // The parsed attributes are stored on the view so that later dispatcher passes can read
        // them back.
        view.setTag(R.id.tag_rxui_response_attrs, responsiveAttrs);
        final View viewReady = view;
        // A view with its own responsive config is handled against a fresh DeviceInfo. Otherwise
        // it is handed to responseChild, and only while responsiveness is enabled. View.post holds
        // both actions until the view is attached and the message loop runs.
        if (responsiveAttrs.hasResponsiveConfig()) {
            viewReady.post(new Runnable() {
                @Override
                public void run() {
                    // queryDeviceInfo builds the info without notifying DisplayManager2's
                    // listeners.
                    responsiveCallback.responseView(viewReady,
                            DisplayManager2.getInstance().queryDeviceInfo(activity));
                }
            });
        } else if (responsiveCallback.isResponsiveEnabled()) {
            viewReady.post(new Runnable() {
                @Override
                public void run() {
                    responsiveCallback.responseChild(viewReady);
                }
            });
        }
    }

    private void addCustomFactories(List<LayoutInflater.Factory2> customFactory2List) {
        if (customFactory2List == null) {
            LogUtils.warn(TAG, "setFactory2List customFactory2List is null");
            return;
        }

        if (customFactories == null) {
            customFactories = new ArrayList<>();
        }
        customFactories.addAll(customFactory2List);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Swapping the content frame puts a ResponsiveLayout in the activity's hierarchy, so that
        // layout's attach and configuration events drive display updates.
        if (isContentFrame(name, context, attrs)) {
            responsiveLayout = new ResponsiveLayout(context, attrs);
            responsiveLayout.bindActivity(activity, responsiveCallback);
            responsiveCallback.setView(responsiveLayout);
            return responsiveLayout;
        }
        // The first custom factory that returns a view wins; otherwise the default factory runs.
        if (customFactories != null && customFactories.size() > 0) {

            for (int index = 0; index < customFactories.size(); index++) {
                LayoutInflater.Factory2 factory2 = customFactories.get(index);
                if (factory2 != null) {
                    View view = factory2.onCreateView(name, context, attrs);
                    if (view != null) {
                        applyResponsiveAttrs(view, attrs);
                        return view;
                    }
                }
            }
        }
        // DefaultViewFactory can return null, and applyResponsiveAttrs ignores null;
        // LayoutInflater then creates the view itself.
        View view = defaultFactory.onCreateView(name, context, attrs);
        applyResponsiveAttrs(view, attrs);
        return view;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The parent is ignored, so both overloads behave the same.
        return onCreateView(name, context, attrs);
    }
}
