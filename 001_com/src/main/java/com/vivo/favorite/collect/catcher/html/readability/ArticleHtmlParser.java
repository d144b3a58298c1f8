/*
 * Turns a fetched HTML page into an article result. The page is parsed with jsoup, and its base
 * URI is set from the URL. The title and description come from configured indexes or meta tags.
 * Scripts, styles and configured nodes are then stripped, and one content block is picked: the
 * configured selector, else the longest "article"/"content" match, else body. The block's tree is
 * walked into text, node and image items, filtered by class/id scores, text length and image
 * attributes. Marker attributes written onto elements carry pre-selection from the config to the
 * later conversion steps.
 */
package com.vivo.favorite.collect.catcher.html.readability;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.UrlConverter;
import com.vivo.favorite.collect.catcher.bean.html.ArticleParseIndex;
import com.vivo.favorite.collect.catcher.bean.html.HtmlArticleParseBean;
import com.vivo.favorite.collect.catcher.bean.html.HtmlParseConfig;
import com.vivo.favorite.collect.catcher.bean.html.HtmlParseIndex;
import com.vivo.favorite.collect.catcher.bean.html.NodeSelector;
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo;
import com.vivo.favorite.collect.utils.CatcherLogUtils;
import com.vivo.favorite.collect.utils.CollectUrlUtils;

import org.jsoup.Jsoup;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.select.Elements;
import org.jsoup.select.Selector;

/**
 * Each instance serves one task: it reads that task's config and fills the result object the task
 * supplies. Call extractArticle once per page after construction.
 */
public class ArticleHtmlParser {

    /**
     * Supplies the URL, the parse config, the article filter lists and the result object that
     * extractArticle fills and returns.
     */
    private final HtmlCollectTaskInfo taskInfo;
    /**
     * May stay null when no config was given; every method that reads it checks for null first.
     */
    private HtmlParseConfig parseConfig;
    /**
     * Computed from the task URL by StringUtil.hash with SHA-256, and used only in debug file
     * names so each page's snapshots get their own files.
     */
    private String contentHash;
    /**
     * Title segments between '|' that equal one of these names, after lower-casing and trimming,
     * are dropped by cleanTitle.
     */
    private static final Set<String> IGNORED_SITES = new LinkedHashSet<String>() {
        {
            add("hacker news");
            add("facebook");
        }
    };
    /**
     * Built from an empty string and only read in collectNodes, where it decides which nodes of
     * the configured head block are kept whole.
     */
    private final static ConfigPattern HEAD_PATTERN =
            new ConfigPattern("");
    /**
     * Filled by the static block below; collectMatchingNodes uses it for a full match on tag
     * names, and addNode uses it with find().
     */
    private final static ConfigPattern CONTENT_PATTERN =
            new ConfigPattern("");

    /**
     * Base list of class/id substrings whose elements are removed from the content block;
     * removeUnlikelyElements copies it per call, so config edits never change this shared list.
     */
    private static final List<String> UNLIKELY_KEYWORDS = new ArrayList<>(
            Arrays.asList("comment", "copyright", "author", "avatar", "business", "video", "discuss", "recommend",
                    "banner", "popup", "dialog", "operator", "foot", "button", "btn", "login", "source-icon"));
    /**
     * Stripped from a style before the hidden test, so "overflow: hidden" alone does not mark an
     * element as hidden.
     */
    private static final ConfigPattern OVERFLOW_PATTERN =
            new ConfigPattern("overflow:\\s*hidden;?");
    /**
     * Also matches "visibility: hidden" or any other style containing "hidden", and both
     * "display:none" and "display: none".
     */
    private static final ConfigPattern HIDDEN_PATTERN =
            new ConfigPattern("hidden|display: ?none");
    private static final ConfigPattern NEGATIVE_PATTERN = new ConfigPattern(
            "com(bx|ment|munity)|dis(qus|cuss)|e(xtra|[-]?mail)|foot|"
                    + "header|menu|re(mark|ply)|rss|sh(are|outbox)|sponsora(d|ll|gegate|rchive|ttachment)|"
                    + "(pag(er|ination))|popup|print|login|si(debar|gn|ngle)");
    /**
     * The first group is anchored at the start, so class "post-body" matches but "sidebar-content"
     * does not; "article-body" matches through the arti(cle) branch.
     */
    private static final ConfigPattern POSITIVE_PATTERN = new ConfigPattern(
            "(^(body|content|h?entry|main|page|post|text|blog|story|haupt))"
                    + "|arti(cle|kel)|instapaper_body|detail|desc");
    /**
     * Any match in class or id costs 50 points in computeBaseScore, more than a NEGATIVE_PATTERN
     * match costs.
     */
    private static final ConfigPattern UNLIKELY_PATTERN =new ConfigPattern(
            "nav($|igation)|user|com(ment|bx)|(^com-)|contact|"
                    + "foot|masthead|(me(dia|ta))|outbrain|promo|related|scroll|(sho(utbox|pping))|"
                    + "sidebar|sponsor|tags|tool|widget|player|disclaimer|toc|infobox|vcard|"
                    + "post-ratings|side-|outside|comment|video|recommend|comment");

    // content tags: images, quotes and the tag groups of TagRules
    static {
        CONTENT_PATTERN.setConfig(TagRules.buildPattern(TagRules.setOf("img", "blockquote"), TagRules.TEXT_TAGS,
                TagRules.SPECIAL_TAGS, TagRules.CONTAINER_TAGS, TagRules.MEDIA_TAGS));
    }

    /**
     * A null config from the task leaves parseConfig null, because setConfig ignores null.
     */
    public ArticleHtmlParser(HtmlCollectTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        setConfig(taskInfo.getParseConfig());
        contentHash = StringUtil.hash(taskInfo.getUrl(), null, "SHA-256");
    }

    /**
     * Walks nodes depth-first and appends the nodes to keep to result, in document order.
     * Non-empty text nodes, pre-selected elements, plain containers and elements whose tag fully
     * matches the pattern are kept whole. Any other visible element is replaced by its own
     * matching descendants.
     */
    private void collectMatchingNodes(List<? extends Node> list, Pattern pattern, List<Node> result) {
        if (CollectionUtils.isCollectionEmpty(list) || result == null || pattern == null) return;
        for (int i = 0; i < list.size(); ++i) {
            Node n = list.get(i);
            // Text nodes are kept as they are and never searched further.
            if(n instanceof TextNode) {
                if (!TextUtils.isEmpty(((TextNode) n).text()))
                    result.add(n);
                continue;
            }

            // Comments, data nodes and other non-element nodes leave e null; isSkippable returns
            // true for null, so they are dropped before e.tagName() is reached.
            Element e = null;
            if(n instanceof Element)
                e = (Element) n;

            // Pre-selection is tested before the hidden check, so a marked element is kept even
            // when its style hides it.
            if (hasPreselectTag(e)) {
                result.add(e);
                continue;
            }
            // Elements hidden by style, and title elements, are dropped together with their whole
            // subtree.
            if (isSkippable(e)) {
                continue;
            }
            // A div or span holding only inline and text content is kept whole, so its text is not
            // split into separate pieces.
            if(isPlainContainer(e)) {
                result.add(e);
                continue;
            }
            String tagName = e.tagName();
            // matches() needs the whole tag name to fit the pattern; addNode later tests the same
            // pattern with find().
            if (pattern.matcher(tagName).matches()) {
                result.add(e);
            } else {
                // A non-matching element is flattened: only its qualifying descendants reach
                // result, and the element itself is lost.
                collectMatchingNodes(e.childNodes(), pattern, result);
            }
        }
    }

    /**
     * Writes marker attributes onto the matching descendants of each given element; the readers
     * are collectMatchingNodes, addNode and the pre-select helpers.
     */
    private void markPreselectedNodes(Elements elements) {
        if (elements == null || parseConfig == null) return;
        // Images are marked before content, and markPreselect overwrites the tag attribute, so an
        // element matched by both ends up marked "content".
        markIndexes(elements, parseConfig.getImageIndex(), "image");
        markIndexes(elements, parseConfig.getContentIndex(), "content");
    }

    /**
     * Returns the attribute names listed in the pre-select key of an image-marked element. For key
     * "data-original,data-lazy" it returns both names; it returns null when the element is not
     * image-marked or has no key.
     */
    private List<String> getPreselectKeys(Element e) {
        if (!isPreselectedImage(e)) {
            return null;
        }
        final String preSelectKey = e.attr("article_pre_select_key");
        if (StringUtil.isEmpty(preSelectKey)) return null;
        List<String> preSelectKeys = new ArrayList<>();
        if(preSelectKey.contains(",")) {
            preSelectKeys.addAll(Arrays.asList(preSelectKey.split(",")));
        } else preSelectKeys.add(preSelectKey);
        return preSelectKeys;
    }

    private int computeScore(Element e) {
        // Adds one point per ten characters of the string e.text() returns, rounded half up. 695
        // characters give 70, so a block whose base score is -140 needs at least 1395 characters
        // to reach 0 and be kept.
        int lengthBonus = (int) Math.round(e.text().length() / 100.0 *  10);
        return computeBaseScore(e) + lengthBonus;
    }

    /**
     * Returns true on the first non-null entry that passes. An entry passes when its flag is set,
     * when its URL is a substring of the task URL, or when its html selector finds at least one
     * element. Null or empty lists give false.
     */
    private static boolean matchesIndexList(HtmlCollectTaskInfo taskInfo, Document document, List<ArticleParseIndex> indexes) {
        if (CollectionUtils.isCollectionEmpty(indexes)) return false;

        boolean passed = false;
        for (ArticleParseIndex a : indexes) {
            if (a == null) continue;
            if (a.getFlag()) {
                passed = true;
                break;
            }
            String url = taskInfo.getUrl();
            String articleUrl = a.getUrl();
            if (StringUtil.isNotEmpty(articleUrl) && url.contains(articleUrl)) {
                passed = true;
                break;
            }
            Elements elements = null;
            String articleHtml = a.getHtml();
            // The entry's html field is run as a CSS query, so it needs a document and must be
            // valid selector syntax.
            if (document != null && StringUtil.isNotEmpty(articleHtml)) {
                elements = document.select(articleHtml);
            }
            if (elements == null || elements.isEmpty()) continue;
            passed = true;
            break;
        }
        return passed;
    }

    private boolean isBlockquote(Element e) {
        final String tagName = e.tagName();
        return "blockquote".equals(tagName);
    }

    private boolean isSpecialTag(Element e) {
        final String tagName = e.tagName();
        return TagRules.SPECIAL_TAGS.contains(tagName);
    }

    /**
     * Example: style "overflow: hidden; display:none" becomes " display:none" after stripping and
     * is reported hidden; "overflow: hidden;" alone becomes empty and is not.
     */
    private static boolean hasHiddenStyle(Element e) {
        final String attrStyle = e.attr("style");
        if (StringUtil.isEmpty(attrStyle)) return false;
        final String style = OVERFLOW_PATTERN.getPattern().matcher(attrStyle).replaceAll("");
        return HIDDEN_PATTERN.getPattern().matcher(style).find();
    }

    /**
     * Accepts null, which lets collectMatchingNodes hand over non-element nodes without checking
     * them itself.
     */
    private boolean isSkippable(Element e) {
        return e == null || hasHiddenStyle(e) || "title".equals(e.tagName());
    }

    /**
     * An element counts as an image either by its img tag or by an "image" pre-select mark, so
     * marked non-img elements also go through extractImageInfo.
     */
    private boolean isImageNode(Element e) {
        final String tagName = e.tagName();
        if("img".equals(tagName)) return true;
        return isPreselectedImage(e);
    }

    private boolean isInlineTag(Element e) {
        final String tagName = e.tagName();
        return TagRules.INLINE_TAGS.contains(tagName);
    }

    private boolean isContainerTag(Element e) {
        final String tagName = e.tagName();
        return TagRules.CONTAINER_TAGS.contains(tagName);
    }

    /**
     * Pre-selected content elements bypass tag rules in isContentCandidate and are turned into
     * text by buildPreselectTextNode.
     */
    private static boolean isPreselectedContent(Element e) {
        return "content".equals(e.attr("article_pre_select_tag"));
    }

    private static boolean hasPreselectTag(Element e) {
        if(e == null) return false;
        return e.hasAttr("article_pre_select_tag");
    }

    private static boolean isPreselectedImage(Element e) {
        return "image".equals(e.attr("article_pre_select_tag"));
    }

    private boolean isMediaTag(Element e) {
        final String tagName = e.tagName();
        return TagRules.MEDIA_TAGS.contains(tagName);
    }

    /**
     * Decides whether addNode sends the element through addContainer, where score and emptiness
     * are checked. True for content-marked elements, text tags, plain containers and inline tags.
     */
    private boolean isContentCandidate(Element e) {
        final String tagName = e.tagName();
        final boolean isPreSelected = "content".equals(e.attr("article_pre_select_tag"));
        if(isPreSelected) return true;
        return TagRules.TEXT_TAGS.contains(tagName) || isPlainContainer(e) || isInlineTag(e);
    }


    /**
     * True only for div or span whose child nodes are all comments, text, data nodes or inline
     * elements. An empty div returns true because the loop never runs; a div holding a p returns
     * false.
     */
    private boolean isPlainContainer(Element e) {
        if(!"div".equals(e.tagName()) && !"span".equals(e.tagName()))
            return false;
        final List<Node>  childNodes = e.childNodes();
        for (int i = 0; i < childNodes.size(); ++i) {
            Node n = childNodes.get(i);
            if((n instanceof Comment) ||
                    (n instanceof Element && isInlineTag((Element) n))
                    || n instanceof TextNode ||
                    n instanceof DataNode)
                continue;
            return false;
        }
        return true;
    }

    /**
     * Sets the supported flag on the task's result object. With no filters and no contains entries
     * it is true. Otherwise it is false only when a filter entry matches, and true in every other
     * case.
     */
    private void applyFilters(Document document) {
        HtmlArticleParseBean articleBean = taskInfo.getArticleBean();
        if(articleBean == null) return;
        List<ArticleParseIndex>  filters = articleBean.getFilters();
        List<ArticleParseIndex>  contains = articleBean.getContains();

        boolean emptyFilters = CollectionUtils.isCollectionEmpty(filters);
        boolean emptyContains = CollectionUtils.isCollectionEmpty(contains);

        if(emptyFilters && emptyContains) {
            taskInfo.getArticleParser().setSupported(true);
            return;
        }

        boolean isFilter = true;

        // Filters are checked first, so a matching filter decides the outcome before contains is
        // looked at.
        if(matchesIndexList(taskInfo, document, filters)) {
            isFilter = false;
        } else {
            if(matchesIndexList(taskInfo, document, contains)) isFilter = true;
        }

        taskInfo.getArticleParser().setSupported(isFilter);
    }

    /**
     * Removes script and style nodes, then applies the filters and the prepare indexes.
     */
    private void prepareDocument(Document document) {
        // The removal comes first, so the configured prepare indexes and the filter selectors run
        // on a document that has no script, noscript or style elements.
        removeScriptsAndStyles(document);
        applyFilters(document);
        applyPrepareIndexes(document);

        // Snapshots the document after preparation for debugging; the file name carries the URL
        // hash.
        String preDocument = document.outerHtml();
        saveDebugFile(String.format("saved_prepare_content_%s.html", contentHash), preDocument);
    }

    /**
     * Builds one CSS selector from all keywords, each as a class-contains and an id-contains test,
     * and removes every matched descendant of the content block. The block's root elements are
     * never removed, even when they match.
     */
    private void removeUnlikelyElements(Elements elements) {
        final List<String> keywordsToRemove = new ArrayList<>(UNLIKELY_KEYWORDS);
        adjustUnlikelyKeywords(keywordsToRemove);
        StringBuilder doubleCheckCssSelectorSb = null;
        for (String word : keywordsToRemove) {
            // Example: keyword "btn" yields "[class*=btn], [id*=btn]", joined to the others with
            // ", ".
            final String singleCheckCssSelector = String.format("[class*=%s]", word);
            final String singleCheckCssSelectorB = String.format("[id*=%s]", word);
            if (doubleCheckCssSelectorSb == null) {
                doubleCheckCssSelectorSb = new StringBuilder(singleCheckCssSelector);
                doubleCheckCssSelectorSb.append(", ").append(singleCheckCssSelectorB);
            } else {
                doubleCheckCssSelectorSb.append(", ").append(singleCheckCssSelector)
                        .append(", ").append(singleCheckCssSelectorB);
            }
        }
        if (doubleCheckCssSelectorSb == null) return;
        // Elements.select also tests the roots themselves, which is why roots can appear in
        // removedElements.
        Elements removedElements = elements.select(doubleCheckCssSelectorSb.toString());
        // When the selection is exactly the root list, nothing below a root matched, so there is
        // nothing to remove.
        if (removedElements.equals(elements)) {
            return;
        }

        // Skipping roots keeps the content block in place while its unlikely descendants are
        // detached from the document.
        for (Element e : removedElements) {
            if (elements.contains(e)) continue;
            e.remove();
        }
    }

    /**
     * Each prepare index deletes, across the whole document, the elements with its tag name and
     * the elements its attr query selects.
     */
    private void applyPrepareIndexes(Document document) {
        if(parseConfig == null) return;
        final List<HtmlParseIndex> indexList = parseConfig.getPrepareIndex();
        if (indexList == null || CollectionUtils.isCollectionEmpty(indexList)) return;
        for (HtmlParseIndex i : indexList) {
            applyIndex(document, i);
        }
    }

    /**
     * jsoup does not expose script and style bodies through text(), but they are removed so later
     * selectors, snapshots and outerHtml never carry them.
     */
    private static void removeScriptsAndStyles(Document doc) {
        Elements scripts = doc.getElementsByTag("script");
        for (Element script : scripts) {
            script.remove();
        }
        scripts = doc.getElementsByTag("noscript");
        for (Element noscript : scripts) {
            noscript.remove();
        }

        Elements styles = doc.getElementsByTag("style");
        for (Element style : styles) {
            style.remove();
        }
    }

    /**
     * Applies every remove index inside each content root; runs after pre-selection marks are
     * written, so marked elements can still be removed here.
     */
    private void applyRemoveIndexes(Elements eles) {
        if(parseConfig == null) return;
        final List<HtmlParseIndex> indexList = parseConfig.getRemoveIndex();
        if (indexList == null || CollectionUtils.isCollectionEmpty(indexList)) return;
        for (Element e : eles) {
            for (HtmlParseIndex item : indexList) {
                applyIndex(e, item);
            }
        }
    }

    /**
     * Removes matches of the tag name and then matches of the attr CSS query. Both searches
     * include the element itself, so a matching root is detached too.
     */
    private void applyIndex(Element element, HtmlParseIndex index) {
        if (index == null || element == null) return;

        if (index.getTag() != null && StringUtil.isNotEmpty(index.getTag())) {
            Elements tagElements = element.getElementsByTag(index.getTag());
            for (Element te : tagElements) {
                te.remove();
            }
        }
        if (index.getAttr() != null && StringUtil.isNotEmpty(index.getAttr())) {
            Elements attrElements = Selector.select(index.getAttr(), element);
            for (Element e : attrElements) {
                e.remove();
            }
        }
    }

    /**
     * Writes to FileUtils.writeToFile under the given name; the four snapshots are origin,
     * prepare, ready and elements.
     */
    private void saveDebugFile(String fileName, String content) {
        FileUtils.writeToFile(fileName, content);
    }

    /**
     * Calculates content score
     */
    private int computeBaseScore(Element e) {
        // Each pattern is tested against both e.className() and e.id(), so the result ranges from -190 to
        // +75. "comment" fits both NEGATIVE_PATTERN and UNLIKELY_PATTERN, so an element with it in
        // both strings scores -140.
        int weight = 0;
        boolean isPositive = POSITIVE_PATTERN.getPattern().matcher(e.className()).find();
        if (isPositive) {
            weight += 35;
        }
        if (POSITIVE_PATTERN.getPattern().matcher(e.id()).find()) {
            weight += 40;
        }

        if (NEGATIVE_PATTERN.getPattern().matcher(e.className()).find()) {
            weight -= 20;
        }
        if (NEGATIVE_PATTERN.getPattern().matcher(e.id()).find()) {
            weight -= 20;
        }

        if (UNLIKELY_PATTERN.getPattern().matcher(e.className()).find()) {
            weight -= 50;
        }
        if (UNLIKELY_PATTERN.getPattern().matcher(e.id()).find()) {
            weight -= 50;
        }

        // Unlike hasHiddenStyle, the style is not stripped of overflow first, so "overflow:
        // hidden" also costs 50 points here.
        String style = e.attr("style");
        if (!style.isEmpty() && HIDDEN_PATTERN.getPattern().matcher(style).find()) {
            weight -= 50;
        }

        return weight;
    }

    /**
     * The ready content stored on the task is the outer HTML of the content block after marking
     * and removals, taken before conversion into items.
     */
    private void saveReadyContent(Elements elements) {
        String content = elements.outerHtml();
        taskInfo.setReadyContent(content);
        saveDebugFile(String.format("saved_ready_content_%s.html", contentHash), content);
    }

    /**
     * Splits on '|' and drops ignored site names. The last part is also dropped unless the kept
     * text is longer than that part. Example: "A | Long Site Name" gives "A ", since length 2 is
     * not above 15. "Title | Site" keeps both parts, since 6 > 5.
     */
    private String cleanTitle(String title) {
        StringBuilder result = new StringBuilder();
        String spliter = "\\|";
        String[] parts = title.split(spliter);
        int count = 0;
        for (String part : parts) {
            // count counts kept parts, not positions, so the last-part rule compares with how many
            // parts were already kept.
            if(!IGNORED_SITES.contains(part.toLowerCase().trim())
                    && (count != parts.length - 1 || result.length() > part.length())) {
                if(count > 0) result.append("|");
                result.append(part);
                ++count;
            }
        }

        return TextCleaner.clean(result.toString());
    }

    /**
     * Marks each element with the pre-selection type and, if given, the pre-selection key.
     */
    private static void markPreselect(Elements elements, String type, String preSelectKey) {
        // Null or empty selections are ignored, which covers selectByIndex returning null.
        if(CollectionUtils.isCollectionEmpty(elements)) return;
        for (int i = 0; i < elements.size(); ++i) {
            Element element = elements.get(i);
            element.attr("article_pre_select_tag", type);
            if(StringUtil.isNotEmpty(preSelectKey)) {
                element.attr("article_pre_select_key", preSelectKey);
            }
        }
    }

     /**
     * convert "div" to "p"
     */
    private article.ArticleNode convertDivToP(article.ArticleNode node) {
        final String nodeType = node.getType();
        if("div".equals(nodeType)) {
            node.setType("p");
        }
        return node;
    }

    /**
     * Returns a "p" text node holding the first non-empty attribute named in the comma-separated
     * pre-select key. Example: key "data-text,title" tries data-text, then title. It returns null
     * when the element is not content-marked, has no key, or all named attributes are empty.
     */
    private static article.ArticleTextNode buildPreselectTextNode(Element e) {
        if(!isPreselectedContent(e)) return null;
        final String preSelectKey = e.attr("article_pre_select_key");
        if (StringUtil.isEmpty(preSelectKey)) return null;
        article.ArticleTextNode node = new article.ArticleTextNode();
        node.setType("p");
        List<String> preSelectKeys = new ArrayList<>();
        if(preSelectKey.contains(",")) {
            preSelectKeys.addAll(Arrays.asList(preSelectKey.split(",")));
        } else preSelectKeys.add(preSelectKey);

        for (String k : preSelectKeys) {
            final String preS = e.attr(k);
            if(!StringUtil.isNotEmpty(preS)) continue;
            node.setText(preS);
            return node;
        }
        return null;
    }

    /**
     * Applies the body selector's subtract and append lists, both comma-separated, to the keyword
     * copy. List.remove drops only the first equal entry; appended words may repeat existing ones.
     */
    private void adjustUnlikelyKeywords(List<String> allKey) {
        if(parseConfig == null) return;
        NodeSelector body = parseConfig.getBody();
        if(body == null) return;
        String subtract = body.getSubtract();
        if (subtract != null && StringUtil.isNotEmpty(subtract)) {
            String[] subArray = subtract.split(",");
            for (String s : subArray) {
                if (StringUtil.isNotEmpty(s)) allKey.remove(s);
            }
        }
        String append = body.getAppend();
        if (append != null && StringUtil.isNotEmpty(append)) {
            String[] addArray = append.split(",");
            for (String s : addArray) {
                if (StringUtil.isNotEmpty(s)) allKey.add(s);
            }
        }
    }

    /**
     * Keeps only the attributes TagRules lists for this tag, and only those with non-empty values.
     * href is resolved against the base URI set in fillResult. Returns null when the tag has no
     * listed attributes.
     */
    private Map<String, String> collectAttributes(Element e) {
        Set<String> attributes = TagRules.getAttributes(e.tagName());
        if (attributes == null || attributes.isEmpty()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String attribute : attributes) {
            String attributeValue;
            if ("href".equals(attribute)) {
                attributeValue = e.absUrl(attribute);
            } else {
                attributeValue = e.attr(attribute);
            }
            if (TextUtils.isEmpty(attributeValue)) {
                continue;
            }
            result.put(attribute, attributeValue);
        }
        return result;
    }

    /**
     * Tries the title indexes in order. Tag "none" makes the page URL the title. An index with a
     * key returns that attribute at once, even when empty, so later indexes are skipped. Otherwise
     * the first selected element with non-empty cleaned text wins.
     */
    private String extractTitleByIndex(article.ArticleResult result, Document document) {
        if(parseConfig == null || parseConfig.getTitleIndex() == null) return "";
        List<HtmlParseIndex> titleIndexList = parseConfig.getTitleIndex();
        for(HtmlParseIndex index : titleIndexList) {
            if(index == null) continue;
            if("none".equals(index.getTag())) {
                return result.getUrl();
            }
            Elements elements = selectByIndex(document, index);
            if(elements == null) continue;
            if(index.getKey() != null && StringUtil.isNotEmpty(index.getKey())) {
                return TextCleaner.clean(elements.attr(index.getKey()));
            }
            for (Element e : elements) {
                String res = TextCleaner.clean(e.text());
                if(StringUtil.isNotEmpty(res)) {
                    return res;
                }
            }
        }
        return "";
    }

    /**
     * Main pipeline: base URI, then title and description, then preparation, then node collection
     * and conversion into result items.
     */
    private void fillResult(article.ArticleResult result, Document document) {
        try {
            URL url = new URL(result.getUrl());
            String baseUrl = url.getProtocol() + "://" + url.getHost();
            document.setBaseUri(baseUrl);
        } catch (Exception ignored) {}

        // Title and description are read before prepareDocument deletes nodes, so their selectors
        // see the full document.
        String title = resolveTitle(result, document);
        if (StringUtil.isNotEmpty(title)) {
            result.setTitle(title);
        }

        result.setDescription(extractDescription(document));

        prepareDocument(document);

        List<Node> nodes = collectNodes(document);

        StringBuilder builder = new StringBuilder();
        // Top-level nodes are added with checkType false, so their bare text becomes typed "p"
        // items; each node's HTML also goes into the elements snapshot.
        for (Node n : nodes) {
            addNode(n, result.getItems(), false);
            builder.append(n.outerHtml());
            builder.append("\n");
        }
        saveDebugFile(String.format("saved_elements_%s.html", contentHash), builder.toString());
    }

    /**
     * Tries meta description, then og:description, then the remaining meta tag, returning the
     * first non-empty cleaned value.
     */
    private String extractDescription(Document document) {
        final String descByName = TextCleaner.clean(
                document.select("head meta[name=description]").attr("content"));
        if(!descByName.isEmpty()) return descByName;

        final String descByProperty = TextCleaner.clean(
                document.select("head meta[property=og:description]").attr("content"));
        if(!descByProperty.isEmpty()) return descByProperty;

        return TextCleaner.clean(
                document.select("head meta[name=twitter:description]").attr("content"));
    }

    /**
     * Adds nothing when no usable src is found. Duplicates are tested with List.contains, so they
     * are skipped only as far as ArticleImage.equals treats them as equal.
     */
    private void addImageItem(Element e, List<article.ArticleItem> items) {
        if (e == null) return;
        ArticleImageInfo info = extractImageInfo(e);
        final String tagName = e.tagName();
        if (info != null) {
            article.ArticleImage image = new article.ArticleImage();
            image.setSrc(info.src);
            image.setWidth(info.width);
            image.setHeight(info.height);
            image.setScore(info.score);
            image.setType(tagName);
            if (!items.contains(image)) {
                items.add(image);
            }
        }
    }

    /**
     * Checks attributes in order. It returns the first absolute network URL, or the first one
     * UrlConverter turns into a network URL. Failing both, it returns the first network URL
     * extracted from any attribute, or "".
     */
    private String findNetworkUrl(Element e, List<String> attrNames) {
        String result = "";
        if(attrNames == null) return result;
        for (String attrName : attrNames) {
            if (StringUtil.isEmpty(attrName)) continue;
            String attr = e.attr(attrName);
            if (StringUtil.isEmpty(attr)) continue;
            // jsoup's absUrl gives "" when the value cannot be resolved; the raw value was already
            // checked as non-empty above.
            attr = e.absUrl(attrName);
            if (URLUtil.isNetworkUrl(attr)) {
                return attr;
            }
            if (UrlConverter.isConvertible(attr)) {
                String converted = UrlConverter.convert(attr);
                if (URLUtil.isNetworkUrl(converted)) return converted;
            }
            // An extracted URL is only a fallback: a later attribute that yields a direct or
            // converted network URL still wins.
            String extracted = CollectUrlUtils.INSTANCE.extractUrl(attr);
            if (StringUtil.isEmpty(result) && URLUtil.isNetworkUrl(extracted)) {
                result = extracted;
            }
        }
        return result;
    }

    /**
     * Converts one node into items and is mutually recursive with buildNodeWithPattern. checkType
     * is false only for top-level nodes from fillResult; nested text nodes are added without a
     * type.
     */
    private void addNode(Node node, List<article.ArticleItem> items, boolean checkType) {
        if (node instanceof Element) {
            Element e = (Element) node;
            // Image detection comes first, so an img or image-marked element never becomes a text
            // or container node.
            if (isImageNode(e)) {
                addImageItem(e, items);
                return;
            }
            boolean containerTag = isContentCandidate(e);
            if (containerTag) {
                addContainer(e, items);
            } else {
                // These tags become a node with their own text and matching descendants. They are
                // added only when that node has text or children.
                if (isSpecialTag(e) || isBlockquote(e) || isContainerTag(e) || isMediaTag(e)) {
                    article.ArticleNode an = buildArticleNode(e);
                    if (!TextUtils.isEmpty(an.getText())
                            || CollectionUtils.isCollectionNotEmpty(an.getChildren())) {
                        items.add(an);
                    }
                } else if (CONTENT_PATTERN.getPattern().matcher(e.tagName()).find()) {
                    items.add(buildArticleNode(e));
                }
            }
        } else if (node instanceof TextNode) {
            TextNode te = (TextNode) node;
            String text = te.text();
            if (!TextUtils.isEmpty(text)) {
                article.ArticleTextNode ta = new article.ArticleTextNode();
                if(!checkType) {
                    ta.setType("p");
                }
                ta.setText(text);
                items.add(ta);
            }
        }
    }

    /**
     * Attribute names from the pre-select key are put in front, so for key "data-original" the
     * order is data-original, src, data-actualsrc, data-url, data-src.
     */
    private String getImageSrc(Element e) {
        final List<String> attrNames = new ArrayList<>(Arrays.asList("src",
                "data-actualsrc", "data-url", "data-src"));
        List<String> preSelectKeys = getPreselectKeys(e);
        if(preSelectKeys != null)
            attrNames.addAll(0, preSelectKeys);
        return findNetworkUrl(e, attrNames);
    }

    private article.ArticleNode buildArticleNode(Element e) {
        return buildNodeWithPattern(e, CONTENT_PATTERN.getPattern());
    }

    /**
     * The node takes the tag name as type, the element's own text (not its descendants'), and the
     * attributes TagRules allows. Children come from running collectMatchingNodes with the given
     * pattern and passing each result to addNode.
     */
    private article.ArticleNode buildNodeWithPattern(Element e, Pattern pattern) {
        article.ArticleNode node = new article.ArticleNode();
        String tagName = e.tagName();
        node.setType(tagName);
        List<Node> children = e.childNodes();
        String text = e.ownText();
        if(!TextUtils.isEmpty(text))
            node.setText(text);
        Map<String, String> attributes = collectAttributes(e);
        if (CollectionUtils.isMapNotEmpty(attributes)) {
            node.setAttributes(attributes);
        }

        // Leaf elements stop here; childNodes also counts text nodes, so only truly empty elements
        // return early.
        if(children.isEmpty()) return node;

        List<Node> result = new ArrayList<>();
        collectMatchingNodes(children, pattern, result);

        if(result.isEmpty()) {
            return node;
        }
        for(int i = 0; i < result.size(); ++i) {
            addNode(result.get(i), node.getChildren(),true);
        }
        return node;
    }

    /**
     * Starts at 100 points. Height and width add 20 each when at least 50 and subtract 20
     * otherwise, including when missing. Long alt and title add 20 each, and a nofollow parent
     * subtracts 40. Example: height 300, width 40, alt of 40 characters gives 100+20-20+20 = 120.
     */
    private ArticleImageInfo extractImageInfo(Element e) {
        final String src = getImageSrc(e);
        CatcherLogUtils.logInfo("ArticleHtmlParser", "extractImageSource(), src:" + src + ",  origin content:" + e);
        if (src.isEmpty()) return null;

        int size = 100;
        int imgHeight = getDimension(e, "height", "img_height");
        size += sizeBonus(imgHeight);

        int imgWidth = getDimension(e, "width", "img_width");
        size += sizeBonus(imgWidth);

        final String alt = e.attr("alt");
        if (alt.length() > 35) {
            size += 20;
        }

        final String title = e.attr("title");
        if (title.length() > 35) {
            size += 20;
        }
        boolean nofollow = false;
        // Only the direct parent's rel is read, such as an enclosing link marked nofollow.
        if(e.parent() != null) {
            final String rel = e.parent().attr("rel");
            if(rel.contains("nofollow")) {
                nofollow = rel.contains("nofollow");
                size -= 40;
            }
        }

        return new ArticleImageInfo(src, size, title, imgHeight, imgWidth, alt, nofollow);
    }

    /**
     * Drops blocks scoring below zero. Pre-selected content becomes a single text item. Otherwise
     * a node is built with the child pattern, empty plain containers are dropped, and a div is
     * renamed to p.
     */
    private void addContainer(Element e, List<article.ArticleItem> items) {
        if(computeScore(e) < 0) {
            return;
        }

        article.ArticleTextNode preselectNode = buildPreselectTextNode(e);
        if (preselectNode != null) {
            items.add(preselectNode);
            return;
        }
        article.ArticleNode node = buildNodeWithPattern(e, TagRules.getChildPattern());
        // A non-plain container with no text or children is still added, because all three
        // conditions must hold to drop it.
        if (TextUtils.isEmpty(node.getText())
                && !CollectionUtils.isCollectionNotEmpty(node.getChildren())
                && isPlainContainer(e)) {
            return;
        }
        items.add(convertDivToP(node));
    }

    /**
     * Takes the first non-empty value from: the configured indexes, the cleaned document title,
     * the head title text, meta title, og:title, and the last meta title tag.
     */
    private String resolveTitle(article.ArticleResult result, Document document) {
        String primary = extractTitleByIndex(result, document);
        if(!primary.isEmpty()) return primary;

        String bodyTitle = cleanTitle(document.title());
        if(!bodyTitle.isEmpty()) return bodyTitle;

        String headTitle = TextCleaner.clean(document.select("head title").text());
        if(!headTitle.isEmpty()) return headTitle;

        String metaTitle = TextCleaner.clean(
                document.select("head meta[name=title]").attr("content"));
        if(!metaTitle.isEmpty()) return metaTitle;

        String propertyTitle = TextCleaner.clean(
                document.select("head meta[property=og:title]").attr("content"));
        if(!propertyTitle.isEmpty()) return propertyTitle;

        return TextCleaner.clean(
                document.select("head meta[name=twitter:title]").attr("content"));
    }

    /**
     * Tries the raw keyword as a selector (a tag name such as "article"), then an exact class,
     * then an exact id. Returns the first non-empty result, or null.
     */
    private Elements selectByAttrEquals(Document document, String attrValue) {
        String classEquals = String.format("[class=%s]", attrValue);
        String idEquals = String.format("[id=%s]", attrValue);
        List<String> queries = new ArrayList<>(Arrays.asList(attrValue,
                classEquals,
                idEquals));
        for(String query : queries) {
            Elements elements = document.select(query);
            if(CollectionUtils.isCollectionNotEmpty(elements)) return elements;
        }
        return null;
    }

    /**
     * Exact matches win outright. Otherwise class-contains and id-contains results are merged, and
     * an element matching both appears twice; returns null when nothing matches.
     */
    private Elements selectByKeyword(Document document, String keyword) {
        Elements result = selectByAttrEquals(document, keyword);
        if(result!= null) return result;
        String classContains = String.format("[class*=%s]", keyword);
        String idContains = String.format("[id*=%s]", keyword);
        List<String> queries = new ArrayList<>(Arrays.asList(classContains, idContains));
        for(String query : queries) {
            Elements elements = document.select(query);
            if(CollectionUtils.isCollectionNotEmpty(elements)) {
                if(result == null) result = elements;
                else result.addAll(elements);
            }
        }
        return result;
    }

    private int getTextLength(Element element) {
        if(element == null) return 0;
        String text = element.text();
        return StringUtil.isNotEmpty(text) ? text.length() : 0;
    }

    /**
     * Returns the first attribute that parses to a positive number, else -1, which sizeBonus
     * treats as too small.
     */
    private int getDimension(Element e, String... attrs) {
        if (attrs == null) return -1;
        int value;
        for (String attr : attrs) {
            value = parseDimension(e, attr);
            if (value > 0) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Reads the first run of digits, so "300px" gives 300 and "12.5" gives 12. A value with no
     * digits, or one too large for an int, throws and yields 0.
     */
    private int parseDimension(Element e, String px) {
        int imgSize = 0;
        try {
            String imgInfo = e.attr(px);
            String imgStr = imgInfo;
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(imgInfo);
            if (m.find()) {
                imgStr = m.group(1);
            }
            imgSize = Integer.parseInt(imgStr);
        } catch (Exception ex) {
            imgSize = 0;
        }
        return imgSize;
    }

    /**
     * Width or height of 50 or more gives +20; anything smaller, including -1 for missing, gives
     * -20.
     */
    private int sizeBonus(int size) {
        return size >= 50 ? 20 : -20;
    }

    /**
     * The tag field is used as a CSS query, and the attr query then runs within those results, or
     * within e when there is no tag. Returns null when both are empty.
     */
    private Elements selectByIndex(Element e, HtmlParseIndex index) {
        if(index == null || e == null) return null;

        Elements tagE = null;

        if(index.getTag() != null && StringUtil.isNotEmpty(index.getTag())) {
            tagE = Selector.select(index.getTag(), e);
        }
        if(index.getAttr() != null && StringUtil.isNotEmpty(index.getAttr())) {
            if(tagE != null) {
                tagE = Selector.select(index.getAttr(), tagE);
            } else {
                tagE = Selector.select(index.getAttr(), e);
            }
        }
        return tagE;
    }

    /**
     * Every index is applied inside every given root; the index key, when set, is written as the
     * pre-select key.
     */
    private void markIndexes(Elements elements, List<HtmlParseIndex> indexes, String tag) {
        if(CollectionUtils.isCollectionEmpty(indexes)) return;
        for(HtmlParseIndex i : indexes) {
            if(i == null) continue;
            for(int j = 0; j < elements.size(); ++j) {
                markPreselect(selectByIndex(elements.get(j), i), tag, i.getKey());
            }
        }
    }

    /**
     * Collects the top-level nodes to convert, head block first and then body content, in that
     * order.
     */
    private List<Node> collectNodes(Document document) {
        List<Node> nodes = new ArrayList<>();

        String headBlock = null;
        String bodyBlock = null;
        if(parseConfig != null) {
            if (parseConfig.getHead() != null && StringUtil.isNotEmpty(parseConfig.getHead().getBlock())) {
                headBlock = parseConfig.getHead().getBlock();
            }
            if (parseConfig.getBody() != null && StringUtil.isNotEmpty(parseConfig.getBody().getBlock())) {
                bodyBlock = parseConfig.getBody().getBlock();
            }
        }

        // The head block only goes through pre-selection and HEAD_PATTERN filtering; no removal or
        // score step applies to it here.
        if (headBlock != null) {
            Elements headElements = document.select(headBlock);
            markPreselectedNodes(headElements);
            collectMatchingNodes(headElements, HEAD_PATTERN.getPattern(), nodes);
        }

        Elements contentElements = null;
        if (bodyBlock != null && StringUtil.isNotEmpty(bodyBlock)) {
            contentElements = document.select(bodyBlock);
            if(CollectionUtils.isCollectionNotEmpty(contentElements)) {
                CatcherLogUtils.logInfo("ArticleHtmlParser",
                        "getNodes(): get contentElements by configBlock = " + bodyBlock);
            }
        }
        // Without a configured match, elements found for "article" and "content" are pooled, and
        // the one with the longest text is used.
        if (CollectionUtils.isCollectionEmpty(contentElements)) {
            List<String> willSearchKeywords = new ArrayList<>(Arrays.asList("article", "content"));
            Elements searchResult = new Elements();
            for(String keyword : willSearchKeywords) {
                Elements elements = selectByKeyword(document, keyword);
                if(CollectionUtils.isCollectionNotEmpty(elements)) {
                    searchResult.addAll(elements);
                }
            }

            int maxTextLength = 0;
            Element targetE = null;
            for (Element e : searchResult) {
                int textLength = getTextLength(e);
                // The first element is taken even with empty text, and ties keep the earlier one.
                // Example: lengths 0, 120, 80 pick the 120 element.
                if (targetE == null || (textLength > 0 && textLength > maxTextLength)) {
                    maxTextLength = textLength;
                    targetE = e;
                }
            }
            // Falls back to the whole body when neither keyword matched anything.
            if (targetE == null) {
                contentElements = document.select("body");
            } else {
                contentElements = new Elements(targetE);
            }
        }

        if (contentElements != null) {
            // The order matters. Marks are written before removals, so configured indexes see the
            // original tree. The snapshot is saved after removals and before collection, so it
            // shows exactly what gets converted.
            markPreselectedNodes(contentElements);
            applyRemoveIndexes(contentElements);

            removeUnlikelyElements(contentElements);

            saveReadyContent(contentElements);

            collectMatchingNodes(contentElements, CONTENT_PATTERN.getPattern(), nodes);
        }
        return nodes;
    }

    /**
     * Null keeps the current config, so a later call can only replace it, never clear it.
     */
    public void setConfig(HtmlParseConfig config) {
        if(config == null) return;
        parseConfig = config;
    }

    /**
     * Returns the task's own result object, filled in place; it is returned even when parsing
     * fails part-way.
     */
    public article.ArticleResult extractArticle(String url, String content) {
        article.ArticleResult result = taskInfo.getArticleParser();
        result.setUrl(url);

        saveDebugFile(String.format("saved_origin_content_%s.html", contentHash), content);
        Document doc;
        // For these hosts, newlines are turned into br elements before parsing, so line breaks
        // survive instead of collapsing into spaces in text().
        if(url.startsWith("http://xhslink.com/")
                || url.startsWith("https://xhslink.com/")
                || url.startsWith("http://www.xiaohongshu.com/")
                || url.startsWith("https://www.xiaohongshu.com/")) {
            doc = Jsoup.parse(content.replace("\n", "<br>"));
        } else {
            doc = Jsoup.parse(content);
        }
        // Any Throwable is logged and swallowed, so the result keeps whatever fields were set
        // before the failure.
        try {
            fillResult(result, doc);
        } catch (Throwable e) {
            CatcherLogUtils.logError("ArticleHtmlParser",
                    "extractContent(): error", e);
        }
        return result;
    }
}
