/*
 * Does the same work as the activity factory, but for the inflater of the application context.
 * Tags go through the custom factories in list order, then through a DefaultViewFactory that wraps
 * the inflater's previous Factory2. RxuiInflater.initViewRxuiAttrs runs on whichever view comes
 * back. No content-frame replacement happens here. DisplayManager2.initWithCallback creates the
 * single instance and keeps it in appFactory.
 */
package com.vivo.responsivecore;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import callback.ResponseConfig;
import rxui.ResponseDispatcher;
import rxui.RxuiInflater;
import util.system.LogUtils;

public class AppResponsiveFactory implements LayoutInflater.Factory2 {
    private static final String TAG = "AppBizResponsive";
    private List<LayoutInflater.Factory2> customFactories;
    private DefaultViewFactory defaultFactory = new DefaultViewFactory();
    private Application application;
    private ResponseDispatcher responsiveCallback = null;

    public AppResponsiveFactory(Application application, List<LayoutInflater.Factory2> factories, ResponseConfig cfg) {
        this.application = application;
        responsiveCallback = ResponseDispatcher.create(cfg);
        addCustomFactories(factories);
        // This is the application-context inflater, not an activity window inflater; each activity
        // gets its own factory from DisplayManager2.
        LayoutInflater layoutInflater = LayoutInflater.from(this.application.getApplicationContext());
        LogUtils.debugIfForced(TAG, "AppBizResponsive layoutInflater:" + layoutInflater);
        final LayoutInflater.Factory2 appFactory2 = layoutInflater.getFactory2();
        // The previous factory is captured before replacement, so it still runs first inside the
        // default fallback.
        defaultFactory.setDelegate(appFactory2);
        if (appFactory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            // Setting the private mFactory2 field replaces a factory that is already there. A
            // reflection failure is logged, and the inflater keeps its old factory.
            try {
                Field methodField = LayoutInflater.class.getDeclaredField("mFactory2");
                methodField.setAccessible(true);
                methodField.set(layoutInflater, this);
            } catch (Throwable e) {
                LogUtils.errorWithThrowable(TAG, "BizResponsive", e);
            }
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
        // The first custom factory that returns a view wins; otherwise the default factory runs.
        if (customFactories != null && customFactories.size() > 0) {

            // Null entries are skipped. The first non-null view ends the search and is returned
            // after attribute setup.
            for (int index = 0; index < customFactories.size(); index++) {
                LayoutInflater.Factory2 factory2 = customFactories.get(index);
                if (factory2 != null) {
                    View view = factory2.onCreateView(name, context, attrs);
                    if (view != null) {
                        RxuiInflater.initViewRxuiAttrs(view, attrs);
                        return view;
                    }
                }
            }
        }
        // May be null, in which case LayoutInflater falls back to its own view creation.
        View view = defaultFactory.onCreateView(name, context, attrs);
        RxuiInflater.initViewRxuiAttrs(view, attrs);
        return view;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The parent is ignored; both overloads share one path.
        return onCreateView(name, context, attrs);
    }
}
