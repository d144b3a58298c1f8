/*
 * A LinearLayout that only keeps the Context it was built with and adds no behavior.
 */
package com.vivo.favorite.controller.favouritemain;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FavouriteLabelView extends LinearLayout {

    private Context context;

	public FavouriteLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
