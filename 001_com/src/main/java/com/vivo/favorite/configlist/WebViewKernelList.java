/*
 * Stores a version and a list of strings behind a shared static instance, with equality defined by
 * the list alone. The list starts empty and has no setter, so changes go through the list the
 * getter returns.
 */
package com.vivo.favorite.configlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WebViewKernelList {
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "WebViewKernelList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";

    public static WebViewKernelList instance = new WebViewKernelList();

    private int version;
    private List<String> list = new ArrayList<>();

    /**
     * Compares only the string lists with Objects.equals, so version plays no part. For example,
     * version 1 with [a] equals version 2 with [a], while [a] and [a, b] differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebViewKernelList)) {
            return false;
        }
        WebViewKernelList webViewKernelList = (WebViewKernelList) o;
        return Objects.equals(getWebViewNameWhiteList(), webViewKernelList.getWebViewNameWhiteList());
    }

    public int getVersion() {
        return version;
    }

    public List<String> getWebViewNameWhiteList() {
        return list;
    }

    /**
     * Hashes the same list that equals compares, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getWebViewNameWhiteList());
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Prints only the list; version is left out.
     */
    @Override
    public String toString() {
        return "WebViewKernelList{" +
                "list=" + list +
                '}';
    }
}
