package com.vivo.favorite.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's blank pane: one shared fragment that a reuse request hands back with the new
 * text, and a fresh one on request.
 */
@RunWith(RobolectricTestRunner.class)
public class BlankFragmentTest {

    @Test
    public void reuseKeepsTheSharedFragmentWithTheNewText() {
        BlankFragment first = BlankFragment.newInstance("first", true);
        BlankFragment reused = BlankFragment.newInstance("second", false);
        assertSame(first, reused);
        assertEquals("second", reused.getArguments().getString("text"));
    }

    @Test
    public void freshRequestReplacesTheSharedFragment() {
        BlankFragment old = BlankFragment.newInstance("old", true);
        BlankFragment fresh = BlankFragment.newInstance("new", true);
        assertNotSame(old, fresh);
        assertSame(fresh, BlankFragment.newInstance("again", false));
    }
}
