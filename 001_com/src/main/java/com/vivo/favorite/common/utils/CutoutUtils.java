package com.vivo.favorite.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.function.Function;

/**
 * Paddings that depend on the size of a bar (a toolbar, a console) which is only known once the
 * bar is laid out, for example after a cutout or inset change moved it.
 */
public final class CutoutUtils {

    private CutoutUtils() {
    }

    /**
     * Runs apply once the view the picker takes from the binding has been laid out with a height:
     * at once when it already has one, else after its next layout. Nothing runs when the fragment
     * has left its activity meanwhile.
     */
    public static void applyCutoutPadding(Fragment fragment, ViewBinding binding, Function<ViewBinding, View> picker,
                                          Runnable apply) {
        if (fragment == null || binding == null || picker == null || apply == null) {
            return;
        }
        View view = picker.apply(binding);
        if (view == null) {
            return;
        }
        if (view.isLaidOut() && view.getHeight() > 0) {
            apply.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (fragment.isAdded()) {
                    apply.run();
                }
            }
        });
    }
}
