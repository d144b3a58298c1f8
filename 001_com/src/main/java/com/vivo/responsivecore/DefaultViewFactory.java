/*
 * Last-stage view creation for both responsive factories. The delegate, which is the Factory2 that
 * was on the inflater before, is asked first. Short tag names are then tried against the
 * android.view., android.widget. and android.webkit. packages in that order. Dotted names are
 * created as written. Null means nothing matched.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

class DefaultViewFactory implements LayoutInflater.Factory {
    private LayoutInflater.Factory delegate;

    public DefaultViewFactory() {
    }

    public View createViewByPrefix(LayoutInflater layoutInflater, String name, String prefix, AttributeSet attrs) {
        try {
            // LayoutInflater.createView joins prefix and name. Any exception, such as a missing
            // class, becomes null so that the caller can try the next prefix.
            View view = layoutInflater.createView(name, prefix, attrs);
            return view;
        } catch (Exception e) {
            return null;
        }

    }

    public void setDelegate(LayoutInflater.Factory factory) {
        delegate = factory;
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = null;
        if (delegate != null) {
            view = delegate.onCreateView(name, context, attrs);
        }
        if (view != null) {
            return view;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Example: TextView fails as android.view.TextView and succeeds as
        // android.widget.TextView. com.example.Foo goes straight to createView with no prefix.
        if (-1 == name.indexOf('.')) {
            view = createViewByPrefix(layoutInflater, name, "android.view.", attrs);
            if (view == null) {
                view = createViewByPrefix(layoutInflater, name, "android.widget.", attrs);
            }
            if (view == null) {
                view = createViewByPrefix(layoutInflater, name, "android.webkit.", attrs);
            }
        } else {
            view = createViewByPrefix(layoutInflater, name, null, attrs);
        }
        return view;
    }

}
