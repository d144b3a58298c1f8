/*
 * Builds a JavaScript snippet of seven var statements for one package from the
 * TTSJavaScriptWhiteList singleton. Three values are global and come straight from the singleton.
 * The four per-package values come from the first PackageConfigBean whose name matches ignoring
 * case, and each is found by its own scan. Every value is Gson JSON, so a list becomes an array
 * and a missing or null list becomes null.
 */
package com.vivo.contentcatcher.configuration.config.tts;

import com.google.gson.Gson;

import java.util.List;

/**
 * 描述- TTS辅助类
 */
public class TtsHelper {

    /**
     * All methods are static, so no instance is needed.
     */
    private TtsHelper() {
    }

    /**
     * 获取TTS注入规则js
     */
    public static String getTTSJavaScriptRule(String packageName) {
        // With startDropParagraph ["a"] and no package entry, the output starts var
        // startDropParagraph = ["a"]; and ends var paragraphFlagId = null; with no spaces or
        // newlines between statements. Gson escapes quotes and backslashes inside each string, so
        // a config entry cannot end its literal early.
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder();
        sb.append("var ").append("startDropParagraph").append(" = ").append(getTTSStartDropParagraph(gson)).append(";");
        sb.append("var ").append("containDropBehind").append(" = ").append(getTTSContainDropBehind(gson)).append(";");
        sb.append("var ").append("supportPackageName").append(" = ").append(getTTSSupportPackageName(gson)).append(";");
        sb.append("var ").append("badCaseAttr").append(" = ").append(getTTSBadCaseAttr(packageName, gson)).append(";");
        sb.append("var ").append("badCaseColor").append(" = ").append(getTTSBadCaseColor(packageName, gson)).append(";");
        sb.append("var ").append("paragraphFlagClass").append(" = ").append(getTTSParagraphFlagClass(packageName, gson)).append(";");
        sb.append("var ").append("paragraphFlagId").append(" = ").append(getTTSParagraphFlagId(packageName, gson)).append(";");
        return sb.toString();
    }

    private static String getTTSStartDropParagraph(Gson gson) {
        // Gson writes a null list as the text null, so the statement still reads as valid
        // JavaScript.
        return gson.toJson(TTSJavaScriptWhiteList.instance.getStartDropParagraph());
    }

    private static String getTTSContainDropBehind(Gson gson) {
        return gson.toJson(TTSJavaScriptWhiteList.instance.getContainDropBehind());
    }

    private static String getTTSSupportPackageName(Gson gson) {
        return gson.toJson(TTSJavaScriptWhiteList.instance.getSupportPackageName());
    }

    /**
     * Returns "null", Gson's output for a null value, when there is no package config or no entry
     * matches, as it does for a matching entry with a null list.
     */
    private static String getTTSBadCaseAttr(String packageName, Gson gson) {
        // The first matching entry wins even when its list is null; later entries with the same
        // name are not checked.
        List<TTSJavaScriptWhiteList.PackageConfigBean> packageConfig = TTSJavaScriptWhiteList.instance.getPackageConfig();
        if (packageConfig == null || packageConfig.isEmpty()) {
            return "null";
        }

        for (TTSJavaScriptWhiteList.PackageConfigBean beanConfig : packageConfig) {
            if (packageName.equalsIgnoreCase(beanConfig.getPackageName())) {
                return gson.toJson(beanConfig.getBadCaseAttr());
            }
        }
        return "null";
    }

    /**
     * Same scan as getTTSBadCaseAttr, returning the matched entry's badCaseColor list.
     */
    private static String getTTSBadCaseColor(String packageName, Gson gson) {
        List<TTSJavaScriptWhiteList.PackageConfigBean> packageConfig = TTSJavaScriptWhiteList.instance.getPackageConfig();
        if (packageConfig == null || packageConfig.isEmpty()) {
            return "null";
        }

        for (TTSJavaScriptWhiteList.PackageConfigBean beanConfig : packageConfig) {
            if (packageName.equalsIgnoreCase(beanConfig.getPackageName())) {
                return gson.toJson(beanConfig.getBadCaseColor());
            }
        }
        return "null";
    }

    /**
     * Same scan, returning paragraphFlagClass; a missing package gives null.
     */
    private static String getTTSParagraphFlagClass(String packageName, Gson gson) {
        List<TTSJavaScriptWhiteList.PackageConfigBean> packageConfig = TTSJavaScriptWhiteList.instance.getPackageConfig();
        if (packageConfig == null || packageConfig.isEmpty()) {
            return "null";
        }

        for (TTSJavaScriptWhiteList.PackageConfigBean beanConfig : packageConfig) {
            if (packageName.equalsIgnoreCase(beanConfig.getPackageName())) {
                return gson.toJson(beanConfig.getParagraphFlagClass());
            }
        }
        return "null";
    }

    /**
     * Same scan, returning paragraphFlagId; a missing package gives null.
     */
    private static String getTTSParagraphFlagId(String packageName, Gson gson) {
        List<TTSJavaScriptWhiteList.PackageConfigBean> packageConfig = TTSJavaScriptWhiteList.instance.getPackageConfig();
        if (packageConfig == null || packageConfig.isEmpty()) {
            return "null";
        }

        for (TTSJavaScriptWhiteList.PackageConfigBean beanConfig : packageConfig) {
            if (packageName.equalsIgnoreCase(beanConfig.getPackageName())) {
                return gson.toJson(beanConfig.getParagraphFlagId());
            }
        }
        return "null";
    }
}
