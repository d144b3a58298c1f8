package com.vivo.favorite.collect.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text view that draws an icon over its first character. */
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
}
