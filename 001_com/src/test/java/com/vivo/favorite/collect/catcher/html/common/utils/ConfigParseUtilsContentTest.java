package com.vivo.favorite.collect.catcher.html.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The content blocks a page reports (one JSON each) are joined top to bottom into the page text,
 * images as vivo-image marks that are also listed; a block that is not JSON is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParseUtilsContentTest {

    @Test
    public void joinsBlocksTopToBottomAndSkipsBrokenOnes() {
        String image = "{\"imageUrl\":\"https://img.example.com/a.jpg\",\"isImage\":true,"
                + "\"rect\":{\"left\":0,\"top\":200,\"right\":100,\"bottom\":300}}";
        String text = "{\"text\":\"Hello lake\",\"isImage\":false,"
                + "\"rect\":{\"left\":0,\"top\":10,\"right\":100,\"bottom\":50}}";
        StringBuffer sb = new StringBuffer();
        ArrayList<String> uris = new ArrayList<>();

        ConfigParseUtils.INSTANCE.parseContent(sb, uris, Arrays.asList(image, "not json", text), "");

        assertEquals("Hello lake<vivo-image>https://img.example.com/a.jpg</vivo-image>", sb.toString());
        assertEquals(Collections.singletonList("https://img.example.com/a.jpg"), uris);
    }
}
