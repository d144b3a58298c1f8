package com.vivo.favorite.collect.catcher.html.readability;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The tag groups the article parser sorts nodes by, the attributes it keeps per tag, and the
 * patterns built from them (whole lowercase tag names).
 */
final class TagRules {

    /** Tags that hold running text: paragraphs, headings and list or caption entries. */
    static final Set<String> TEXT_TAGS = setOf("p", "h1", "h2", "h3", "h4", "h5", "h6", "pre", "li", "dd",
            "dt", "figcaption", "caption");

    /** Tags kept as one structured node: lists, tables and figures. */
    static final Set<String> SPECIAL_TAGS = setOf("ul", "ol", "dl", "table", "figure");

    /** Tags that only group other content. */
    static final Set<String> CONTAINER_TAGS = setOf("section", "article", "main", "thead", "tbody", "tfoot",
            "tr", "td", "th");

    /** Embedded media. */
    static final Set<String> MEDIA_TAGS = setOf("video", "audio", "source", "iframe", "embed");

    /** Tags that style text inside a line. */
    static final Set<String> INLINE_TAGS = setOf("a", "span", "strong", "b", "em", "i", "u", "s", "sub",
            "sup", "br", "code", "small", "mark", "font", "label", "abbr", "del", "ins");

    private static final Map<String, Set<String>> ATTRIBUTES = new HashMap<>();

    static {
        ATTRIBUTES.put("a", setOf("href"));
        ATTRIBUTES.put("td", setOf("colspan", "rowspan"));
        ATTRIBUTES.put("th", setOf("colspan", "rowspan"));
        for (String media : MEDIA_TAGS) {
            ATTRIBUTES.put(media, setOf("src", "poster", "type"));
        }
    }

    /** Children kept inside a content container: text, inline, structured and media tags. */
    private static final Pattern CHILD_PATTERN = Pattern.compile(buildPattern(setOf("img", "blockquote"),
            TEXT_TAGS, INLINE_TAGS, SPECIAL_TAGS, CONTAINER_TAGS, MEDIA_TAGS));

    private TagRules() {
    }

    static Set<String> setOf(String... tags) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(tags)));
    }

    /** A regular expression matching exactly one of the tag names of the given groups. */
    @SafeVarargs
    static String buildPattern(Set<String>... groups) {
        Set<String> all = new LinkedHashSet<>();
        for (Set<String> group : groups) {
            all.addAll(group);
        }
        StringBuilder sb = new StringBuilder("^(");
        boolean first = true;
        for (String tag : all) {
            if (!first) sb.append('|');
            sb.append(Pattern.quote(tag));
            first = false;
        }
        return sb.append(")$").toString();
    }

    /** The attributes the parser copies for this tag, or an empty set. */
    static Set<String> getAttributes(String tagName) {
        Set<String> attributes = tagName == null ? null : ATTRIBUTES.get(tagName.toLowerCase());
        return attributes == null ? Collections.emptySet() : attributes;
    }

    static Pattern getChildPattern() {
        return CHILD_PATTERN;
    }
}
