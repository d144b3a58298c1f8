/*
 * Holds the rule settings for one file-config item as eight public fields, each with a matching
 * getter and setter. Because the fields are public, code can read or write them directly as well
 * as through the accessors. Option starts at -1 and every string starts empty, so an untouched
 * instance yields no null from any getter. A setter can still store null, since none of the
 * setters check their argument.
 */
package com.vivo.favorite.collect.catcher.bean.file;

public class FileConfigRuleInfo {
    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int option = -1;
    /**
     * Empty-string defaults mean that string checks on a fresh instance do not need a null guard.
     */
    public String targetBundleKey = "";
    public String pathFieldPrefix = "";
    public String targetActivityField = "";
    public String targetActivityMethod = "";
    public String targetIntentKey = "";
    /**
     * Both path patterns are kept as raw strings; nothing in this class compiles or checks them.
     */
    public String pathRegular = "";
    public String repeatPathRegular = "";

    public int getOption() {
        return this.option;
    }

    public String getPathFieldPrefix() {
        return this.pathFieldPrefix;
    }

    public String getPathRegular() {
        return this.pathRegular;
    }

    public String getRepeatPathRegular() {
        return this.repeatPathRegular;
    }

    public String getTargetActivityField() {
        return this.targetActivityField;
    }

    public String getTargetActivityMethod() {
        return this.targetActivityMethod;
    }

    public String getTargetBundleKey() {
        return this.targetBundleKey;
    }

    public String getTargetIntentKey() {
        return this.targetIntentKey;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setPathFieldPrefix(String pathFieldPrefix) {
        this.pathFieldPrefix = pathFieldPrefix;
    }

    public void setPathRegular(String pathRegular) {
        this.pathRegular = pathRegular;
    }

    public void setRepeatPathRegular(String repeatPathRegular) {
        this.repeatPathRegular = repeatPathRegular;
    }

    public void setTargetActivityField(String targetActivityField) {
        this.targetActivityField = targetActivityField;
    }

    public void setTargetActivityMethod(String targetActivityMethod) {
        this.targetActivityMethod = targetActivityMethod;
    }

    public void setTargetBundleKey(String targetBundleKey) {
        this.targetBundleKey = targetBundleKey;
    }

    public void setTargetIntentKey(String targetIntentKey) {
        this.targetIntentKey = targetIntentKey;
    }

    /**
     * Lists all eight fields, wrapping each string value in single quotes.
     */
    public String toString() {
        return "FileConfigRuleInfo{option=" + this.option + ", targetBundleKey='" + this.targetBundleKey + "', pathFieldPrefix='" + this.pathFieldPrefix + "', targetActivityField='" + this.targetActivityField + "', targetActivityMethod='" + this.targetActivityMethod + "', targetIntentKey='" + this.targetIntentKey + "', pathRegular='" + this.pathRegular + "', repeatPathRegular='" + this.repeatPathRegular + "'}";
    }
}
