/*
 * Shows the floating view through FloatingViewManager using the application context, then finishes
 * at once, so the activity exists only to trigger that call.
 */
package com.vivo.favorite.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.favorite.common.manager.FloatingViewManager;

import app.AppContext;

public class TransparentFloatAnimActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatingViewManager.getInstance().showFloatingView(AppContext.getContext());
        finish();
    }
}
