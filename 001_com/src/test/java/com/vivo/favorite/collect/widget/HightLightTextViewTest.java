package com.vivo.favorite.collect.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A text view that draws an icon over its first character; the AI summary's drag layout. */
@RunWith(RobolectricTestRunner.class)
public class HightLightTextViewTest {

    @Test
    public void iconModeTakesNoText() {
        HightLightTextView view = new HightLightTextView(RuntimeEnvironment.getApplication());
        view.setShowIcon(true);
        view.highlightMatch(null, "plumber", true);
        view.setText("");
        assertEquals("", view.getText().toString());
    }

    /** The drag layout's content keeps its size below a parent's padding and follows a state set without animation. */
    @Test
    public void springLayoutPlacesItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AiSummarySpringScrollLayout layout = new AiSummarySpringScrollLayout(activity, null);
        NestedScrollView content = new NestedScrollView(activity);
        layout.addView(content);
        layout.onFinishInflate();
        FrameLayout parent = new FrameLayout(activity);
        parent.setPadding(0, 40, 0, 0);
        parent.addView(layout);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        assertEquals(layout.getHeight(), content.getHeight());
        layout.setPeekHeight(layout.getHeight() - 100);
        layout.setExpandedAnimated(true, false);
        ShadowLooper.idleMainLooper();
        assertEquals(100, content.getTop());
    }
}
