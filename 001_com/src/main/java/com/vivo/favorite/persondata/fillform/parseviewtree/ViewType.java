/*
 * Lists known view class names, each constant holding one full class name, and matches class-name
 * strings against them. fromContains matches by substring and can collect several types, while
 * fromEquals needs an exact match and returns one or null. hasViewType builds on fromContains, for
 * a plain list of names or for an OriginNode's classPath.
 */
package com.vivo.favorite.persondata.fillform.parseviewtree;

import com.vivo.favorite.persondata.fillform.bean.OriginNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：已知控件类型
 */
public enum ViewType {
    MMWebView("com.tencent.mm.ui.widget.MMWebView"),
    PSWebview("com.tencent.xweb.pinus.PSWebview");

    /**
     * WebView正则
     */
    public static final String REGEX_WEB_VIEW = ".*[Ww][Ee][Bb][Vv][Ii][Ee][Ww]$";

    private String mKeywords;

    ViewType(String keywords) {
        mKeywords = keywords;
    }

    /**
     * 根据 控件类名全路径 返回 已知控件类型
     */
    public static List<ViewType> fromContains(String... fullNames) {
        // The outer loop runs over the constants and the inner one over the names, so a type is
        // added once for each name containing its class name. The result follows declaration
        // order; empty input gives an empty list, and a null name throws NullPointerException.
        List<ViewType> viewTypes = new ArrayList<>();
        for (ViewType value : values()) {
            for (String fullName : fullNames) {
                if (fullName.contains(value.mKeywords)) {
                    viewTypes.add(value);
                }
            }
        }
        return viewTypes;
    }

    /**
     * 根据 控件类名全路径 返回 对应已知控件类型
     */
    public static List<ViewType> fromContains(List<String> fullNames) {
        return fromContains(fullNames.toArray(new String[0]));
    }

    /**
     * 根据 控件类名全路径 返回 对应已知控件类型
     */
    public static ViewType fromEquals(String fullName) {
        for (ViewType value : values()) {
            // Exact comparison; a null or unmatched name falls through to null.
            if (value.mKeywords.equals(fullName)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 获取所有已知控件类名 全路径
     */
    public static String[] getAllKeywords() {
        // Output order matches declaration order.
        String[] keywords = new String[values().length];
        for (int i = 0; i < values().length; i++) {
            keywords[i] = values()[i].getKeywords();
        }
        return keywords;
    }

    /**
     * 判断控件类名列表中是否含有 指定控件类型
     */
    public static boolean hasViewType(List<String> classPath, ViewType type) {
        // True when at least one name in classPath contains the type's class name.
        return fromContains(classPath).contains(type);
    }

    /**
     * 判断节点的控件类名中是否含有 指定控件类型
     */
    public static boolean hasViewType(OriginNode originNode, ViewType type) {
        return hasViewType(originNode.classPath, type);
    }

    public String getKeywords() {
        return mKeywords;
    }
}
