/*
 * Image button that hands each touch event to a ClickAnimationHelper before the normal button
 * touch handling. The helper is created on the first touch or the first getClickAnimation call and
 * reused after that. Unlike the layouts, this class has no setIsSelected.
 */
package com.vivo.favorite.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.common.utils.ClickAnimationHelper;

@SuppressLint("AppCompatCustomView")
public class FavoriteImageButton extends ImageButton {

    private ClickAnimationHelper clickAnimation;

    public FavoriteImageButton(@NonNull Context context) {
        super(context);
    }

    public FavoriteImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickAnimationHelper getClickAnimation() {
        if (clickAnimation == null) {
            clickAnimation = new ClickAnimationHelper(this);
        }
        return clickAnimation;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper only observes; whether the touch is consumed, and so clicks, still comes from
        // ImageButton.
        getClickAnimation().handleTouchEvent(event);

        return super.onTouchEvent(event);
    }
}
