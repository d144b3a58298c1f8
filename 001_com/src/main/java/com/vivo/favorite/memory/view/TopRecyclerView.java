package com.vivo.favorite.memory.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list shown at the top of the recommended-memory screen.
 */
public class TopRecyclerView extends EmptyRecycleView {

    public TopRecyclerView(Context context) {
        this(context, null);
    }

    public TopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
