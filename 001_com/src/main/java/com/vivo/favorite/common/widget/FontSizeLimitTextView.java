/*
 * Text view that passes a text-size level limit to ImageLoaderUtils.applyTextSizeLevelLimit, both
 * at construction and whenever setTextSizeLevelLimit changes it. The limit is 7 unless the
 * text_size_level_limit attribute sets another value.
 */
package com.vivo.favorite.common.widget;


import com.vivo.favorite.common.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.motiontext.VLuminTextView;
import com.vivo.favorite.common.utils.ImageLoaderUtils;

public class FontSizeLimitTextView extends VLuminTextView {

    /**
     * Used when no attribute set is given or the attribute is absent.
     */
    private int textSizeLevelLimit = 7;

    public FontSizeLimitTextView(@NonNull Context context) {
        this(context, null);
    }

    public FontSizeLimitTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeLimitTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the limit is applied, so an XML value replaces the default
        // before the first call.
        readAttributes(context, attrs);
        ImageLoaderUtils.applyTextSizeLevelLimit(context, this, textSizeLevelLimit);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FontSizeLimitTextView);
            textSizeLevelLimit = attributes.getInt(R.styleable.FontSizeLimitTextView_text_size_level_limit, 7);
            attributes.recycle();
        }
    }

    public void setTextSizeLevelLimit(int textSizeLevelLimit) {
        this.textSizeLevelLimit = textSizeLevelLimit;
        // Applied again right away, so a new limit takes effect without recreating the view.
        ImageLoaderUtils.applyTextSizeLevelLimit(getContext(), this, textSizeLevelLimit);
    }
}
