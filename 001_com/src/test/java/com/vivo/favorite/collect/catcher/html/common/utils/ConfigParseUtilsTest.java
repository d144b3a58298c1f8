package com.vivo.favorite.collect.catcher.html.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.favorite.collect.catcher.bean.html.ActivityInfoConfig;
import com.vivo.favorite.collect.catcher.bean.html.KeyParam;
import com.vivo.favorite.collect.catcher.bean.html.ParseRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A page value is turned into a link by the activity config's rules: the first rule whose result
 * is not filtered out wins, a template formats what the key/regex params extract, and with no
 * rules the raw value is kept (a URL check then still applies).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParseUtilsTest {

    private static ActivityInfoConfig config(ParseRule... rules) {
        ArrayList<ParseRule> list = rules == null ? null : new ArrayList<>(Arrays.asList(rules));
        return new ActivityInfoConfig("com.example.app", "com.example.app.DetailActivity", 0,
                null, null, list, 0, 0L, 0L);
    }

    @Test
    public void regexParamFillsTemplate() {
        ParseRule rule = new ParseRule("https://m.example.com/item/%s", null,
                Collections.singletonList(new KeyParam(null, "id=(\\d+)", null)));
        String res = ConfigParseUtils.INSTANCE.parseValue(
                "https://www.example.com/detail?id=42&from=share", config(rule), true);
        assertEquals("https://m.example.com/item/42", res);
    }

    @Test
    public void filteredResultFallsThroughToNextRule() {
        ParseRule filtered = new ParseRule("https://m.example.com/item/%s", "ITEM/42",
                Collections.singletonList(new KeyParam(null, "id=(\\d+)", null)));
        ParseRule raw = new ParseRule(null, null, null);
        String value = "https://www.example.com/detail?id=42";
        assertEquals(value, ConfigParseUtils.INSTANCE.parseValue(value, config(filtered, raw), false));
    }

    @Test
    public void jsonKeyIsFoundAtAnyDepth() {
        ParseRule rule = new ParseRule(null, null,
                Collections.singletonList(new KeyParam("link", null, null)));
        String json = "{\"data\":{\"title\":\"t\",\"link\":\"https://example.com/p/7\"}}";
        assertEquals("https://example.com/p/7", ConfigParseUtils.INSTANCE.parseValue(json, config(rule), true));
    }

    @Test
    public void withoutRulesTheUrlCheckStillApplies() {
        assertNull(ConfigParseUtils.INSTANCE.parseValue("not a link", config((ParseRule[]) null), true));
        assertEquals("not a link", ConfigParseUtils.INSTANCE.parseValue("not a link", config((ParseRule[]) null), false));
        assertNull(ConfigParseUtils.INSTANCE.parseValue("  ", config((ParseRule[]) null), false));
    }
}
