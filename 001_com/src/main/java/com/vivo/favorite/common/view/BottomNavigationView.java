/*
 * Wraps the library bottom navigation view so that each constructor, once the parent constructor
 * returns, writes the menu start id 65280 into the parent's field i.
 */
package com.vivo.favorite.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.navigation.VBottomNavigationView;

public class BottomNavigationView extends VBottomNavigationView {

    public BottomNavigationView(@NonNull Context context) {
        super(context);
        initMenuStartId();
    }

    public BottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenuStartId();
    }

    public BottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenuStartId();
    }

    private void initMenuStartId() {
        // Runs after the parent constructor, so this value is in place when construction ends;
        // callers can still replace it through the public setter.
        setMenuStartId(65280);
    }

    public void setMenuStartId(int menuStartId) {
        // Only writes the parent's field i; no other step is taken.
        this.i = menuStartId;
    }
}
