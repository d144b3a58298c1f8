package com.vivo.favorite.memory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The row of mood marks on a memory card; its children are laid out side by side.
 */
public class MoodGroupView extends LinearLayout {

    public MoodGroupView(Context context) {
        this(context, null);
    }

    public MoodGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoodGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
