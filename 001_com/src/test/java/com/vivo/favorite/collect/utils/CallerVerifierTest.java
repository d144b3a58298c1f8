package com.vivo.favorite.collect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallerVerifierTest {

    @Test
    public void linkOpensTheItemDetail() {
        assertEquals("favorite://aisummary?from=com.vivo.favorite&dbId=42", CallerVerifier.buildLink(42L, 1));
    }

    @Test
    public void filePathFromStoredReference() {
        assertEquals("/data/pic/a.jpg", CallerVerifier.getValidFilePath("file:///data/pic/a.jpg"));
        assertEquals("pic/a.jpg", CallerVerifier.getValidFilePath("pic/a.jpg"));
        assertEquals("", CallerVerifier.getValidFilePath(null));
    }

    @Test
    public void generatedGroupIdsDiffer() {
        assertNotEquals(CallerVerifier.generateId(), CallerVerifier.generateId());
    }
}
