/*
 * Loads four JavaScript sources once, when constructed, and builds short snippets of JavaScript
 * var declarations as plain text: press point and offsets, package name, tag and source, and a
 * text-to-speech action with its rect. If the app's files directory has a js folder, the scripts
 * are read from files there; otherwise they come from the bundled assets. The getters return the
 * cached strings. The build methods keep no state and return new strings of semicolon-terminated
 * statements.
 */
package com.vivo.contentcatcher.sdk.helper;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.contentcatcher.sdk.util.FileUtils2;

import java.io.File;

import vivo.contentcatcher.Node;

/**
 * js脚本辅助类
 */
public class JsScriptProvider {
    
    public static final String JS_PARAM_TAG = "tag";
    public static final String JS_PARAM_SOURCE = "source";

    private String pointScript;
    private String obbScript;
    private String wholeScript;
    private String ttsScript;


    /**
     * Package-private; all four scripts are loaded through initScripts before the constructor
     * returns.
     */
    JsScriptProvider(Context context) {
        initScripts(context);
    }

    public String getPointScript() {
        return pointScript;
    }

    public String getObbScript() {
        return obbScript;
    }

    public String getWholeScript() {
        return wholeScript;
    }

    public String getTtsScript() {
        return ttsScript;
    }

    /**
     * 构造点击坐标参数脚本
     */
    public String buildPressScript(Point point, Node node, Node webContainerNode) {
        StringBuilder paramsBuilder = new StringBuilder();
        Rect rect = node.getViewRect();
        // The horizontal offset is the node's left edge only when scrollX is positive. The
        // vertical offset is the node's top when scrollY is positive, otherwise the raw scrollY,
        // so a scrollY of -30 gives -30.
        int offsetX = node.scrollX > 0 ? rect.left : 0;
        int offsetY = node.scrollY > 0 ? rect.top : node.scrollY;
        // 非零偏移时以容器节点的底部作为纵向偏移
        if (offsetY != 0 && webContainerNode != null) {
            Node navNode = webContainerNode;
            Rect navRect = navNode.getViewRect();
            // Example: scrollY 40 and a node top of 120 give 120, but with a container whose
            // bottom is 200 the emitted offsetY is 200. A zero offset is never replaced.
            offsetY = navRect.bottom;
        }
        if (point != null) {
            paramsBuilder.append("var pressX = ").append(point.x).append(";");
            paramsBuilder.append("var pressY = ").append(point.y).append(";");
            paramsBuilder.append("var offsetX = ").append(offsetX).append(";");
            paramsBuilder.append("var offsetY = ").append(offsetY).append(";");
        } else {
            // With no point, only the press coordinates are declared, as undefined, and neither
            // offset variable is emitted.
            paramsBuilder.append("var pressX = ").append("undefined").append(";");
            paramsBuilder.append("var pressY = ").append("undefined").append(";");
        }

        return paramsBuilder.toString();
    }

    /**
     * 构造包名脚本字符串
     */
    public String buildPackageNameScript(String packageName) {
        StringBuilder paramsBuilder = new StringBuilder();
        if (TextUtils.isEmpty(packageName)) {
            paramsBuilder.append("var packageName  = ").append("undefined").append(";");
        } else {
            // The name is placed between single quotes as given, with no escaping, so it becomes a
            // JavaScript string literal.
            paramsBuilder.append("var packageName  = ").append("'").append(packageName).append("'").append(";");
        }

        return paramsBuilder.toString();
    }

    public String buildNeedOffsetScript(Bundle bundle) {
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("var need_offsety=true;");
        return paramsBuilder.toString();
    }

    public String buildTagScript(String tag, String source) {
        // Both values go between single quotes as given; a null tag or source becomes the text
        // null through string concatenation.
        return "var " + JS_PARAM_TAG + "='" + tag + "';" + "var " + JS_PARAM_SOURCE + "='" + source + "';";
    }

    /**
     * 构造tts包名参数脚本字符串
     */
    public String buildTtsScript(String packageName, String action, Rect rect) {
        StringBuilder paramsBuilder = new StringBuilder();
        // The branches differ only in the packageName line. The action is appended unquoted, so it
        // is read as JavaScript code such as a number or an identifier. The rect must be non-null,
        // since flattenToString is called on it.
        if (TextUtils.isEmpty(packageName)) {
            paramsBuilder.append("var packageName  = ").append("undefined").append(";");
            paramsBuilder.append("var ttsAction = ").append(action).append(";");
            paramsBuilder.append("var ttsRect = '").append(rect.flattenToString()).append("';");
        } else {
            paramsBuilder.append("var packageName  = ").append("'").append(packageName).append("'").append(";");
            paramsBuilder.append("var ttsAction = ").append(action).append(";");
            paramsBuilder.append("var ttsRect = '").append(rect.flattenToString()).append("';");
        }

        return paramsBuilder.toString();
    }

    private void initScripts(Context context) {
        // 检查运行时的脚本是否已存在
        File jsFolder = new File(context.getFilesDir().getPath() + File.separator + "js");
        if (!jsFolder.exists()) {
            copyScriptsFromAssets(context);
        } else {
            loadScriptsFromFiles(context);
        }
    }

    private void copyScriptsFromAssets(Context context) {
        // Reads the bundled asset copies directly; nothing here writes them to the files
        // directory.
        obbScript = FileUtils2.readAsset(context,"js/get-obb.js");
        pointScript = FileUtils2.readAsset(context,"js/get-point.js");
        wholeScript = FileUtils2.readAsset(context,"js/get-whole.js");
        ttsScript = FileUtils2.readAsset(context,"js/tts-process.js");
    }

    private void loadScriptsFromFiles(Context context) {
        String path = context.getFilesDir().getPath();
        obbScript = FileUtils2.readFile(path + File.separator + "js/get-obb.js");
        pointScript = FileUtils2.readFile(path + File.separator + "js/get-point.js");
        wholeScript = FileUtils2.readFile(path + File.separator + "js/get-whole.js");
        ttsScript = FileUtils2.readFile(path + File.separator + "js/tts-process.js");
    }

    public String buildEmptyTagScript() {
        // Declares the same two variables as buildTagScript, both set to empty strings.
        return "var " + JS_PARAM_TAG + "='';" + "var " + JS_PARAM_SOURCE + "='';";
    }
}
