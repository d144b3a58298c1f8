/*
 * Holds the TTS JavaScript whitelist configuration through plain getters and setters. It has
 * global lists of paragraph-drop markers and supported package names, plus per-package rule lists
 * in PackageConfigBean. TtsHelper reads the shared instance on every call when it turns these
 * lists into JavaScript variables, so whatever is set there at that moment shapes the generated
 * script. Getters and setters store and return the lists as given, with no copy.
 */
package com.vivo.contentcatcher.configuration.config.tts;

import java.util.List;

/**
 * tts js 注入白名单配置
 */
public class TTSJavaScriptWhiteList {

    /**
     * Public and not final, so the whole config can be replaced by assigning a new object. Until
     * its fields are set, every list is null, which TtsHelper writes as JavaScript null.
     */
    public static TTSJavaScriptWhiteList instance = new TTSJavaScriptWhiteList();

    public static final String DEFAULT_CONFIG_ASSETS_PATH = "tts/TTSJavaScriptWhiteList.json";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    public static final String FILE_TYPE = "1";
    private static final String TAG = "TTSJavaScriptWhiteList";

    /**
     * TtsHelper reads neither version nor note.
     */
    private int version;
    private String note;
    // 触发丢弃段落标记数组
    private List<String> startDropParagraph;
    // 丢弃后续包含标签
    private List<String> containDropBehind;
    // 支持注入的包名列表
    private List<String> supportPackageName;
    /**
     * TtsHelper uses the first entry whose packageName matches the target ignoring case, so a
     * later duplicate entry is never used.
     */
    private List<PackageConfigBean> packageConfig;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<String> getStartDropParagraph() {
        return startDropParagraph;
    }

    public void setStartDropParagraph(List<String> startDropParagraph) {
        this.startDropParagraph = startDropParagraph;
    }

    public List<String> getContainDropBehind() {
        return containDropBehind;
    }

    public void setContainDropBehind(List<String> containDropBehind) {
        this.containDropBehind = containDropBehind;
    }

    public List<PackageConfigBean> getPackageConfig() {
        return packageConfig;
    }

    public void setPackageConfig(List<PackageConfigBean> packageConfig) {
        this.packageConfig = packageConfig;
    }

    public List<String> getSupportPackageName() {
        return supportPackageName;
    }

    public void setSupportPackageName(List<String> supportPackageName) {
        this.supportPackageName = supportPackageName;
    }

    /**
     * Lists print through their own toString, so a large config gives a long string.
     */
    @Override
    public String toString() {
        return "TTSJavaScriptWhiteList{" +
                "version=" + version +
                ", note='" + note + '\'' +
                ", startDropParagraph=" + startDropParagraph +
                ", containDropBehind=" + containDropBehind +
                ", supportPackageName=" + supportPackageName +
                ", packageConfig=" + packageConfig +
                '}';
    }

    /**
     * One package's rule lists. TtsHelper writes each list as a JavaScript variable with the same
     * name as the field, and a null list becomes null.
     */
    public static class PackageConfigBean {
        // 包名
        private String packageName;
        // 标签样式 不想被tts读到的标签样式
        private List<String> badCaseAttr;
        // hex颜色编码与值 不想被tts读到的文字颜色
        private List<String> badCaseColor;
        // 不想被tts读到的特殊类名的段落
        private List<String> paragraphFlagClass;
        // 不想被tts读到的特殊id的段落
        private List<String> paragraphFlagId;

        /**
         * Compared with equalsIgnoreCase, so letter case in the config does not affect matching.
         */
        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public List<String> getBadCaseAttr() {
            return badCaseAttr;
        }

        public void setBadCaseAttr(List<String> badCaseAttr) {
            this.badCaseAttr = badCaseAttr;
        }

        public List<String> getBadCaseColor() {
            return badCaseColor;
        }

        public void setBadCaseColor(List<String> badCaseColor) {
            this.badCaseColor = badCaseColor;
        }

        public List<String> getParagraphFlagClass() {
            return paragraphFlagClass;
        }

        public void setParagraphFlagClass(List<String> paragraphFlagClass) {
            this.paragraphFlagClass = paragraphFlagClass;
        }

        public List<String> getParagraphFlagId() {
            return paragraphFlagId;
        }

        public void setParagraphFlagId(List<String> paragraphFlagId) {
            this.paragraphFlagId = paragraphFlagId;
        }

        @Override
        public String toString() {
            return "PackageConfigBean{" +
                    "packageName='" + packageName + '\'' +
                    ", badCaseAttr=" + badCaseAttr +
                    ", badCaseColor=" + badCaseColor +
                    ", paragraphFlagClass=" + paragraphFlagClass +
                    ", paragraphFlagId=" + paragraphFlagId +
                    '}';
        }
    }
}
