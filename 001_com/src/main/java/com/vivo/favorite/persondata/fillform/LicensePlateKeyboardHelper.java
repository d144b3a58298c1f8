/*
 * Locates one key of an on-screen licence plate keyboard, either as an accessibility node or as a
 * text position with a computed centre. On the node path, province or letter key nodes are
 * gathered and only those whose text occurs once are kept. Their deepest shared ancestor is taken
 * as the keyboard, which is then searched for the key text. The OCR path in findTextByOcr
 * recognises a lower screen area and accepts an exact match only if enough keys of the same class
 * lie on its row; otherwise it groups detections into text lines for
 * KeyboardOcrManager.recognizeLines. If area recognition fails, whole-page text from
 * AccessEnhanceManager is used instead, and results are reported through a ResultCallback.
 */
package com.vivo.favorite.persondata.fillform;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.fillform.bean.PageMultiTextPositionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import ocrmodel.LineBounds;

import app.AppContext;

import ocrengine.KeyboardOcrManager;

public class LicensePlateKeyboardHelper {

    /**
     * Province key texts. findKeyboardParentNode replaces them from the license_plate_provinces
     * string array each time it runs with type 0, and collectKeyNodes reads them. Before that load
     * the set is empty, so type 0 matches nothing.
     */
    private HashSet<String> provinces = new HashSet<>();

    /**
     * The 26 upper-case ASCII letters A to Z, matched exactly, so lower-case key labels are not
     * found when type is not 0.
     */
    private final HashSet<String> letters = new HashSet<String>() {{
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            add(String.valueOf(ch));
        }
    }};

    /**
     * Builds the root-to-node path of each node and narrows the paths to their shared leading
     * part; the last node of that part is the deepest common ancestor. Returns null for a null or
     * empty list, or as soon as two paths share nothing. A one-element list yields that node
     * itself.
     */
    private AccessibilityNodeInfo findCommonParent(List<AccessibilityNodeInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<AccessibilityNodeInfo> ancestor = getAncestorPath(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            ancestor = commonPrefix(ancestor, getAncestorPath(list.get(i)));
            if (ancestor.isEmpty()) {
                return null;
            }
        }
        return ancestor.get(ancestor.size() - 1);
    }

    /**
     * Compares paths position by position from the root and stops at the first unequal pair, so
     * matches after a divergence never count. Example: [R,K,A] and [R,K,B] give [R,K].
     */
    private List<AccessibilityNodeInfo> commonPrefix(List<AccessibilityNodeInfo> list1, List<AccessibilityNodeInfo> list2) {
        List<AccessibilityNodeInfo> common = new ArrayList<>();
        int min = Math.min(list1.size(), list2.size());
        for (int i = 0; i < min; i++) {
            if (list1.get(i).equals(list2.get(i))) {
                common.add(list1.get(i));
            } else {
                break;
            }
        }
        return common;
    }

    /**
     * Depth-first pre-order search below the given node; the node's own text is not checked. The
     * first child whose text equals targetText exactly (case-sensitive) is returned before its
     * subtree or later siblings are searched.
     */
    public static AccessibilityNodeInfo findNodeByText(AccessibilityNodeInfo nodeInfo, String targetText) {
        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo childInfo = nodeInfo.getChild(i);
            if (childInfo != null) {
                CharSequence text = childInfo.getText();
                if (text != null && text.toString().equals(targetText)) {
                    return childInfo;
                }
                AccessibilityNodeInfo result = findNodeByText(childInfo, targetText);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Makes a fresh helper on each call, so the province set loaded by findKeyboardParentNode is
     * not kept between calls. styleType goes straight through as the keyboard type: 0 means
     * provinces and any other value means letters. Returns null when no keyboard container, or no
     * key with that exact text, is found.
     */
    @Nullable
    public static AccessibilityNodeInfo findKeyNode(AccessibilityNodeInfo rootNode, String key, int styleType) {
        LogUtils.logFine("LicensePlate", "findKeyNodeFromRoot key: " + key + " type: " + styleType);
        LicensePlateKeyboardHelper licensePlateKeyboardHelper = new LicensePlateKeyboardHelper();
        AccessibilityNodeInfo keyBoardNode = licensePlateKeyboardHelper.findKeyboardParentNode(rootNode, styleType);
        if (keyBoardNode == null) {
            LogUtils.logVerbose("LicensePlate", "findKeyNodeFromRoot can't find keyboardNode!");
            return null;
        }
        AccessibilityNodeInfo keyNode = LicensePlateKeyboardHelper.findNodeByText(keyBoardNode, key);
        if (keyNode == null) {
            LogUtils.logVerbose("LicensePlate", "findKeyNodeFromRoot can't find keyNode!");
        }
        return keyNode;
    }

    /**
     * Writes centre coordinates onto every bean that has text and at least six positions and
     * passes the height filter, not only onto matching beans. ocrLineText later sorts by these
     * centres. Returns only beans whose text equals key exactly, or an empty list for null or
     * empty input.
     */
    public static List<PageMultiTextPositionBean> findKeyPositionBeans(String key, int widthPixelOffSet, int heightPixelOffSet, List<PageMultiTextPositionBean> positionBeans) {
        // text above this line is not treated as part of the keyboard
        int over = 0;
        // The height cut-off applies only when no vertical offset is given. With a nonzero offset,
        // over stays 0 and only beans whose entry 1 is below 0 are skipped. Example: a screen
        // height of 2400 gives over 800 on a large screen and 1440 otherwise.
        if (heightPixelOffSet == 0) {
            over = ScreenUtils2.getScreenHeight(AppContext.getContext());
            if (DeviceUtils3.isLargeScreen(AppContext.getContext())) {
                over = over / 3;
            } else {
                over = over * 3 / 5;
            }
        }
        List<PageMultiTextPositionBean> keyPositionBean = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(positionBeans)) {
            return keyPositionBean;
        }
        for (int i = 0; i < positionBeans.size(); i++) {
            PageMultiTextPositionBean preBean = positionBeans.get(i);
            if (preBean == null || TextUtils.isEmpty(preBean.getText()) || CollectionUtils.isCollectionEmpty(preBean.getDetPositions())) {
                continue;
            }
            List<Integer> pre = preBean.getDetPositions();
            // Beans with fewer than six entries are skipped before entry 1 or any later index is
            // read.
            if (pre.size() < 6 || over > pre.get(1)) {
                continue;
            }
            // Centre X averages entries 0 and 2, and centre Y averages entries 3 and 5, each
            // shifted by its offset. Example: entries 0 and 2 of 100 and 140 with offset 0 give
            // 120.
            int centerX = (pre.get(0) + pre.get(2)) / 2 + widthPixelOffSet;
            int centerY = (pre.get(3) + pre.get(5)) / 2 + heightPixelOffSet;
            preBean.setCenterX(centerX);
            preBean.setCenterY(centerY);
            if (TextUtils.equals(preBean.getText(), key)) {
                keyPositionBean.add(preBean);
            }
        }
        LogUtils.logInfo("LicensePlate", "findKeyPositionBeans keyBeans:" + keyPositionBean.size());
        return keyPositionBean;
    }

    /**
     * Reads whole-page text through AccessEnhanceManager instead of recognising an area. On
     * success it skips the row check and goes straight to line grouping with isResolve false; a
     * failure is forwarded with the same isOver flag.
     */
    public static void findKeyPositionFromView(String key, int styleType, int locationX, int locationY, HashSet<String> keySet, AccessEnhanceManager.ResultCallback<PageMultiTextPositionBean> resultCallback) {
        AccessEnhanceManager.getInstance().getWholePageMultiTextContent(new AccessEnhanceManager.ResultCallback<List<PageMultiTextPositionBean>>() {
            @Override
            public void onSuccess(List<PageMultiTextPositionBean> reWholePageTextBeans) {
                LogUtils.logInfo("LicensePlate", "findKeyPositionFromView onSuccess");
                // The return value is ignored; the call writes the centres that ocrLineText sorts
                // by, and with zero offsets only beans below the cut-off receive one.
                findKeyPositionBeans(key, 0, 0, reWholePageTextBeans);
                ocrLineText(reWholePageTextBeans, key, styleType, keySet, locationX, locationY, 0, false, resultCallback);
            }

            @Override
            public void onFail(boolean isOver) {
                LogUtils.logVerbose("LicensePlate", "findKeyPositionFromView onFail");
                if (resultCallback != null) {
                    resultCallback.onFail(isOver);
                }
            }
        });
    }

    /**
     * Tries the row check first, and a match ends the search with success. Otherwise a full search
     * (isFull) fails with isOver true, while a partial search goes on to line grouping with
     * isResolve true.
     */
    private static void resolveKeyPosition(boolean isFull, String key, int styleType, int locationX, int locationY, int heightPixelOffSet, List<PageMultiTextPositionBean> keyBeans, List<PageMultiTextPositionBean> reWholePageTextBeans, HashSet<String> keySet, AccessEnhanceManager.ResultCallback<PageMultiTextPositionBean> resultCallback) {
        PageMultiTextPositionBean prePositionBean = getTextPositionBean(reWholePageTextBeans, styleType, keyBeans, keySet);
        if (prePositionBean != null) {
            if (resultCallback != null) {
                resultCallback.onSuccess(prePositionBean);
            }
            return;
        }
        if (isFull) {
            if (resultCallback != null) {
                resultCallback.onFail(true);
            }
        } else {
            ocrLineText(reWholePageTextBeans, key, styleType, keySet, locationX, locationY, heightPixelOffSet, true, resultCallback);
        }
    }

    /**
     * Entry point of the OCR path. The key's class decides which sibling keys count in the row
     * check. A key with empty text gives an empty set and an immediate onFail(true), with no
     * recognition.
     */
    public static void findTextByOcr(boolean isFull, String key, int locationX, int locationY, AccessEnhanceManager.ResultCallback<PageMultiTextPositionBean> resultCallback) {
        LogUtils.logInfo("LicensePlate", "findTextOcr");
        int styleType = getKeyStyle(key);
        LogUtils.logInfo("LicensePlate", "findTextOcr key:" + key + "  keyStyle:" + styleType);
        HashSet<String> keyStyleSet = getKeyStyleSet(styleType, key);
        if (CollectionUtils.isCollectionEmpty(keyStyleSet)) {
            if (resultCallback != null) {
                resultCallback.onFail(true);
            }
            return;
        }
        LogUtils.logInfo("LicensePlate", "findTextOcr keyStyleSet:" + keyStyleSet.size());
        // Same cut-off as in findKeyPositionBeans: a third of the screen height on large screens,
        // three fifths otherwise. Besides going to recognizeArea, it is later used as the vertical
        // offset for recognised coordinates.
        int over = ScreenUtils2.getScreenHeight(AppContext.getContext());
        if (DeviceUtils3.isLargeScreen(AppContext.getContext())) {
            over = over / 3;
        } else {
            over = over * 3 / 5;
        }
        final int finalOver = over;
        KeyboardOcrManager.getInstance().recognizeArea(locationX, locationY, finalOver, 0, 1, new AccessEnhanceManager.ResultCallback<List<PageMultiTextPositionBean>>() {
            @Override
            public void onSuccess(List<PageMultiTextPositionBean> reWholePageTextBeans) {
                // Coordinates are shifted by locationX and finalOver. Because finalOver is
                // nonzero, findKeyPositionBeans does not cut again by height.
                List<PageMultiTextPositionBean> keyBeans = findKeyPositionBeans(key, locationX, finalOver, reWholePageTextBeans);
                // With no exact match, a full search fails; otherwise the recognised text is
                // grouped into lines for line-by-line recognition.
                if (CollectionUtils.isCollectionEmpty(keyBeans)) {
                    if (isFull) {
                        if (resultCallback != null) {
                            resultCallback.onFail(true);
                        }
                    } else {
                        ocrLineText(reWholePageTextBeans, key, styleType, keyStyleSet, locationX, locationY, finalOver, true, resultCallback);
                    }
                    return;
                }
                resolveKeyPosition(isFull, key, styleType, locationX, locationY, finalOver, keyBeans, reWholePageTextBeans, keyStyleSet, resultCallback);
            }

            @Override
            public void onFail(boolean isOver) {
                // Area recognition failed, so the search retries with the whole-page accessibility
                // text and the same key set.
                findKeyPositionFromView(key, styleType, locationX, locationY, keyStyleSet, resultCallback);
            }
        });
    }

    //0 非有效字符  1 字母   2 数字   3汉字
    private static int getKeyStyle(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // Only the first character decides the class, so "A1" counts as a letter key. Letters
        // outside ASCII, such as Chinese characters, fall through to 3 because of the < 128 check,
        // as does any other character that is neither a letter nor a digit.
        char firstChar = key.charAt(0);
        if (Character.isLetter(firstChar) && firstChar < 128) {
            return 1;
        } else if (Character.isDigit(firstChar)) {
            return 2;
        }
        return 3;
    }

    /**
     * Class 1 gives A to Z, class 2 the strings "0" to "9", and any other nonzero class the
     * province array from resources. Class 0 gives an empty set, which findTextByOcr treats as
     * failure.
     */
    private static HashSet<String> getKeyStyleSet(int styleType, String key) {
        HashSet<String> keySet = new HashSet<>();
        if (styleType == 0) {
            return keySet;
        }
        if (styleType == 1) {
            for (char ch = 'A'; ch <= 'Z'; ch++) {
                keySet.add(String.valueOf(ch));
            }
        } else if (styleType == 2) {
            for (int i = 0; i <= 9; i++) {
                keySet.add(String.valueOf(i));
            }
        } else {
            String[] provincesArray = AppContext.getContext().getResources().getStringArray(R.array.license_plate_provinces);
            keySet = new HashSet<>(Arrays.asList(provincesArray));
        }
        keySet.contains(key.toUpperCase());
        return keySet;
    }

    /**
     * Follows parent links up to the root, then reverses the list so index 0 is the root and the
     * last entry is the node itself; commonPrefix depends on this root-first order.
     */
    private List<AccessibilityNodeInfo> getAncestorPath(AccessibilityNodeInfo node) {
        List<AccessibilityNodeInfo> ancestorPath = new ArrayList<>();
        while (node != null) {
            ancestorPath.add(node);
            node = node.getParent();
        }
        Collections.reverse(ancestorPath);
        return ancestorPath;
    }

    /**
     * Accepts a candidate only if it lies on a row of same-class keys. For each candidate it
     * counts page detections whose upper-cased text is in the set and whose entry 1 is within 10
     * px of the candidate's; the candidate itself counts when its text is in the set. Province
     * keys need 3 such detections and other keys need 5. If several candidates pass, the last one
     * in the list is returned, or null if none passes.
     */
    public static PageMultiTextPositionBean getTextPositionBean(List<PageMultiTextPositionBean> reWholePageTextBeans, int styleType, List<PageMultiTextPositionBean> beans, HashSet<String> strings) {
        PageMultiTextPositionBean prePositionBean = null;
        int leastCarRow = styleType == 3 ? 3 : 5;
        for (int i = 0; i < beans.size(); i++) {
            PageMultiTextPositionBean positionBean = beans.get(i);
            List<Integer> positions = positionBean.getDetPositions();
            int detY = positions.get(1);
            int similarPositionY = 0;
            for (int j = 0; j < reWholePageTextBeans.size(); j++) {
                PageMultiTextPositionBean secondBean = reWholePageTextBeans.get(j);
                if (secondBean == null || TextUtils.isEmpty(secondBean.getText()) || CollectionUtils.isCollectionEmpty(secondBean.getDetPositions())) {
                    continue;
                }
                String text = secondBean.getText().toUpperCase();
                List<Integer> secondPositions = secondBean.getDetPositions();
                if (strings.contains(text)) {
                    if (secondPositions.size() > 1) {
                        int secondDetY = secondPositions.get(1);
                        // Example: a candidate with entry 1 at 1500 and Q, W, E, R, T between 1495
                        // and 1505 scores 5, enough for a letter key; a text at 1510 is 10 away
                        // and does not count.
                        if (Math.abs(secondDetY - detY) < 10) {
                            similarPositionY++;
                        }
                    }
                }
            }
            LogUtils.logInfo("LicensePlate", "getTextPositionBean  similarPositionY:" + similarPositionY + " leastCarRow:" + leastCarRow);
            if (similarPositionY >= leastCarRow) {
                prePositionBean = positionBean;
            }
        }
        LogUtils.logInfo("LicensePlate", "getTextPositionBean  prePositionBean:" + prePositionBean);
        return prePositionBean;
    }

    /**
     * Groups detections into horizontal text lines and passes each line's vertical bounds, shifted
     * by heightPixelOffSet, to KeyboardOcrManager for recognition. It works on a copy, so the
     * caller's list keeps its order and entries.
     */
    private static void ocrLineText(List<PageMultiTextPositionBean> reWholePageTextBeans, String key, int styleType, HashSet<String> keySet, int locationX, int locationY, int heightPixelOffSet, boolean isResolve, AccessEnhanceManager.ResultCallback<PageMultiTextPositionBean> resultCallback) {
        LogUtils.logInfo("LicensePlateocrLineText", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        List<PageMultiTextPositionBean> textList = new ArrayList<>(reWholePageTextBeans);
        textList.removeIf(bean -> bean == null || bean.getDetPositions() == null || bean.getDetPositions().size() < 6);
        // Sorting by centre Y relies on the centres that findKeyPositionBeans wrote earlier; the
        // grouping below needs this order.
        Collections.sort(textList, (bean1, bean2) -> bean1.getCenterY() - bean2.getCenterY());
        List<LineBounds> detBatList = new ArrayList<>();
        // detY holds the centre of the first bean of the current line and is not updated as the
        // line grows. It starts at -1, so the first bean opens a line unless its centre is within
        // 20 of -1.
        int detY = -1;
        LineBounds bat = null;
        for (int i = 0; i < textList.size(); i++) {
            PageMultiTextPositionBean positionBean = textList.get(i);
            List<Integer> positions = positionBean.getDetPositions();
            int currentDetY = positionBean.getCenterY();
            int detAbs = Math.abs(detY - currentDetY);
            // A centre more than 20 px from the line's anchor opens a new line and stores the
            // previous one; a nearer bean widens the current line's top and bottom. Example:
            // centres 1500, 1512 and 1530 put the first two on one line (12 apart) and start a new
            // line at 1530 (30 apart).
            if (detAbs > 20) {
                if (bat != null) {
                    detBatList.add(bat);
                }
                bat = new LineBounds();
                bat.top = positions.get(3) + heightPixelOffSet;
                bat.bottom = positions.get(5) + heightPixelOffSet;
                detY = positionBean.getCenterY();
            } else if (bat != null) {
                bat.top = Math.min(bat.top, positions.get(3) + heightPixelOffSet);
                bat.bottom = Math.max(bat.bottom, positions.get(5) + heightPixelOffSet);
            }
            // A line is stored only when a newer one replaces it, so the last open line is added
            // after the final bean.
            if (i == textList.size() - 1) {
                if (bat != null && !detBatList.contains(bat)) {
                    detBatList.add(bat);
                }
            }
        }
        for (int i = 0; i < detBatList.size(); i++) {
            LineBounds line = detBatList.get(i);
            LogUtils.logInfo("LicensePlateocrLineText", "findTextOcr point:" + line);
        }
        LogUtils.logInfo("LicensePlate", "ocrLineText key:" + key + " not find");
        // The index of the last line is set on the shared manager before recognizeLines starts; it
        // is -1 when no line was formed.
        KeyboardOcrManager.getInstance().lastLineIndex = detBatList.size() - 1;
        KeyboardOcrManager.getInstance().recognizeLines(key, styleType, keySet, locationX, locationY, detBatList, isResolve, resultCallback);
    }

    /**
     * Pre-order walk of the whole subtree. Type 0 compares node text with provinces and any other
     * type with letters. Each match is kept and its text counted, so duplicate texts can be
     * dropped afterwards; null text never matches.
     */
    private void collectKeyNodes(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> results, Map<String, Integer> counter, int type) {
        if (node == null) {
            return;
        }

        String content = null;
        if (node.getText() != null) {
            content = node.getText().toString();
        }

        HashSet<String> targetWords = type == 0 ? provinces : letters;
        if (targetWords.contains(content)) {
            results.add(node);
            LogUtils.logInfo("LicensePlate", "content|" + content);
            counter.put(content, counter.getOrDefault(content, 0) + 1);
        }

        for (int i = 0; i < node.getChildCount(); i++) {
            collectKeyNodes(node.getChild(i), results, counter, type);
        }
    }

    /**
     * Returns the container of the keyboard keys: the deepest ancestor shared by all key nodes
     * whose text occurs exactly once under rootNode. Returns null if there are too few such nodes
     * or they share no ancestor.
     */
    public AccessibilityNodeInfo findKeyboardParentNode(AccessibilityNodeInfo rootNode, int type) {
        LogUtils.logFine("LicensePlate", "findKeyBoardParentNode:" + rootNode);

        if (type == 0) {
            String[] provincesArray = AppContext.getContext().getResources().getStringArray(R.array.license_plate_provinces);
            provinces = new HashSet<>(Arrays.asList(provincesArray));
        }

        List<AccessibilityNodeInfo> matchedNodes = new ArrayList<>();
        Map<String, Integer> charCount = new HashMap<>();

        collectKeyNodes(rootNode, matchedNodes, charCount, type);

        // A text seen more than once, such as a letter also shown in an input field, is dropped
        // entirely. Otherwise its extra node could pull the common ancestor up above the keyboard.
        List<AccessibilityNodeInfo> uniqueNodes = new ArrayList<>();
        for (AccessibilityNodeInfo node : matchedNodes) {
            String content = node.getText() != null ? node.getText().toString() : null;
            if (content != null && charCount.get(content) == 1) {
                uniqueNodes.add(node);
            }
        }

        // Number of provinces and letters is enough
        int likelihoodAtLeast = type == 0 ? 20 : 15;
        // Needs strictly more than 20 unique provinces or 15 unique letters; for example 26 unique
        // letter keys pass, while exactly 15 do not.
        if (uniqueNodes.size() > likelihoodAtLeast) {
            AccessibilityNodeInfo commonParent = findCommonParent(uniqueNodes);
            if (commonParent != null) {
                Rect bounds = new Rect();
                commonParent.getBoundsInScreen(bounds);
                LogUtils.logFine("LicensePlate", "common parent: " + bounds);
                return commonParent;
            } else {
                LogUtils.logFine("LicensePlate", "no common parent");
            }
        }
        return null;
    }
}
