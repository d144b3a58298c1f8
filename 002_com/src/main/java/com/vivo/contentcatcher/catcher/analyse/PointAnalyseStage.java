/*
 * Chooses what to capture around a touch point. shouldDrop stops the chain for a map node, or for
 * a view whose class path holds a listed class, after asking the process for a screenshot.
 * finishNodeWrapper keeps the deepest candidates, or configured priority ones, and acts by type.
 * Type 1 goes to prepareGrab. Type 5 is reported as text, possibly merged from a configured chunk
 * container. Types 3 and 4 go to dispatchJsGrab as image views. The image, surface and priority
 * lists and the chunk fields are instance state that getTargetNodes and getChunkNode fill and the
 * other helpers read.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.content.ComponentName;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchChunkViewWhiteList;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.contentcatcher.Node;

/**
 * 在传进来的Node树中寻找合适的节点
 */
public class PointAnalyseStage extends FilterAnalyseStage {
    /**
     * JSON array of the texts gathered from the chunk container, sent as chunk_content; it stays
     * null until getChunkNode collects a non-empty list.
     */
    private String chunkContent;
    /**
     * Set by collectText on reaching a configured chunk view; handleTextViewNode uses the chunk
     * node only while this is false.
     */
    private boolean chunkEnded;
    /**
     * Exact class names that, when found in a candidate's class path, make shouldDrop request a
     * screenshot instead of analysing text.
     */
    private List<String> supportedViewClasses = new ArrayList<>();

    public PointAnalyseStage(AnalyseStage parent, BaseProcess process) {
        super(parent, process);
        supportedViewClasses.add("org.chromium.chrome.browser.compositor.CompositorView");
        supportedViewClasses.add("org.mozilla.geckoview.GeckoView");
        supportedViewClasses.add("cn.wps.moffice.writer.base.WriterFrame");
        supportedViewClasses.add("cn.wps.moffice.writer.global.WriterFrame");
        supportedViewClasses.add("com.tencent.mm.plugin.appbrand.widget.AppBrandGlobalNativeWidgetContainerView");
        supportedViewClasses.add("cooperation.qzone.QZoneTopGestureLayout");
    }

    @Override
    protected boolean shouldDrop(AnalyseState state) {
        List<NodeWrapper> nodes = state.getNodes();

        if (nodes != null) {
            for (NodeWrapper nodeW : nodes) {
                // A type-2 node ends the analysis: resetWithException empties the nodes, so the
                // finishing stage finds nothing to capture and receives the reason in the extras.
                if (nodeW.type == 2) {
                    state.resetWithException("[shouldDropNodeWrapper] find one mapView, drop!");
                    ContentLog.logInfo("PostPointProcessAnalyseStage",
                            "[shouldDropNodeWrapper] find one mapView, drop!");
                    return true;
                }

                for (String className: supportedViewClasses) {
                    // Matches by exact membership in the class path list. The screenshot bundle
                    // carries the touch point and the node's rect as a flattened string.
                    if (nodeW.node.getClassPath().contains(className)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("needTakeScreenShot", true);
                        bundle.putInt("pointx", process.getPointX());
                        bundle.putInt("pointy", process.getPointY());
                        bundle.putString("rect", nodeW.node.getViewRect().flattenToString());
                        process.reportScreenShot(bundle);
                        // Nodes are cleared after the screenshot request so the finishing stage
                        // does not also try to capture content.
                        state.resetWithException("current view should screenshot.");
                        return true;
                    }
                }
            }
        }
        return super.shouldDrop(state);
    }

    @Override
    protected void finishNodeWrapper(AnalyseState state) {
        ContentLog.logDebug("PostPointProcessAnalyseStage", "[finishNodeWrapper] finish analyse node tree");
        List<NodeWrapper> nodes = state.getNodes();

        // An empty list, for example after shouldDrop reset it, ends in reportError with the
        // state's extras, including any exception_manual reason.
        if (nodes != null && !nodes.isEmpty()) {
            List<NodeWrapper> targetNodes = getTargetNodes(nodes);
            if (targetNodes.isEmpty()) {
                process.fail();
                ContentLog.logInfo("PostPointProcessAnalyseStage", "[finishNodeWrapper] target node not found, ignore!");
                return;
            }

            // A single target is handled by its own type; several targets are searched by type
            // priority in dispatchMultiple.
            if (targetNodes.size() == 1) {
                dispatchSingle(process, targetNodes, state);
            } else {
                dispatchMultiple(process, targetNodes, state);
            }
        } else {
            process.reportError(state.getExtras());
            ContentLog.logInfo("PostPointProcessAnalyseStage", "[finishNodeWrapper] nodeEntities is null!");
        }
    }

    /**
     * Filled by getTargetNodes from every candidate of type 3 and type 4 respectively, not only
     * the deepest ones; the image paths send all of them.
     */
    private List<NodeWrapper> surfaceViewEntities = new ArrayList<>();
    private List<NodeWrapper> imageViewEntities = new ArrayList<>();
    /**
     * Candidates that ConfigManager allows as priority views. When any exist they replace the
     * deepest list, and sortNodes moves them to the end of the image list and then empties this
     * list.
     */
    private List<NodeWrapper> mPriorityNodeTypeEntities = new ArrayList<>();

    /**
     * Text at the point is resolved in order. A LinedEditText with embedded images goes to
     * handleNoteEditText. If any image or surface view lies within the text node's rect, the image
     * views are sent instead. Otherwise the node's text, or the chunk text, is reported with its
     * rect and the touch point.
     */
    private void handleTextViewNode(BaseProcess process, Node node, AnalyseState state) {
        // intercept for note edit frame
        if (handleNoteEditText(process, node)) {
            ContentLog.logInfo("PostPointProcessAnalyseStage", "[handleTextViewNode] support note EditText!");
            return;
        }

        // Surface views are merged into the image list field, so both take part in the containment
        // check and in the grab.
        imageViewEntities.addAll(surfaceViewEntities);
        for (NodeWrapper entity : imageViewEntities) {
            Rect rect = entity.node.getViewRect();
            // Rect.contains also accepts equal bounds, so an image filling the whole text view
            // counts.
            if (node.rect.contains(rect)) {
                handleImageViewNodes(process, imageViewEntities);
                return;
            }
        }

        String content = node.text;
        Node chunkNode = getChunkNode(state);
        // When a chunk node exists, the report uses the container's merged text and its rect
        // instead of the touched node's.
        if (chunkNode != null && !chunkEnded) {
            content = chunkNode.text;
            node = chunkNode;
        }

        if (!TextUtils.isEmpty(content)) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            // chunkContent holds whatever getChunkNode last set, and is null if no texts were ever
            // collected.
            bundle.putString("chunk_content", chunkContent);
            bundle.putParcelable("rect", node.getViewRect());
            bundle.putString("content_rect", getContentRectJson(node));
            bundle.putInt("pointx", process.getPointX());
            bundle.putInt("pointy", process.getPointY());
            process.reportSucceed(bundle);
        } else {
            process.fail();
        }
    }

    /**
     * Gson writes the list as a JSON array, for example ["a","b"]; any exception yields null.
     */
    private String toJsonString(List<String> textList) {
        try {
            return new Gson().toJson(textList);
        } catch (Exception e) {
            ContentLog.logError("PostPointProcessAnalyseStage", "[getChunkNodeContent] Exception is " + e);
        }

        return null;
    }

    /**
     * Rect(0,10,100,60) becomes an object with left 0, top 10, right 100 and bottom 60; a
     * JSONException yields null.
     */
    private String getContentRectJson(Node node) {
        JSONObject rectJson = new JSONObject();
        try {
            Rect rect = node.getViewRect();
            rectJson.put("left", rect.left);
            rectJson.put("top", rect.top);
            rectJson.put("right", rect.right);
            rectJson.put("bottom", rect.bottom);
        } catch (JSONException e) {
            ContentLog.logError("PostPointProcessAnalyseStage", "[getContentRect] enter JSONException");
            return null;
        }
        return rectJson.toString();
    }

    /**
     * Sends the images as parallel arrays in sorted order with grab type 10. viewNames holds each
     * node's first class-path entry, null when the path is empty, and viewHashCodes holds each
     * node's token.
     */
    private void handleImageViewNodes(BaseProcess process, List<NodeWrapper> images) {
        // Sorting reorders the caller's list in place, which is a field list in every caller.
        sortNodes(images);

        int[] hashCodes = new int[images.size()];
        int i = 0;
        String[] viewNames = new String[images.size()];
        for (NodeWrapper entity : images) {
            Node node = entity.node;
            if (node.getClassPath().size() > 0) {
                viewNames[i] = node.getClassPath().get(0);
            }

            hashCodes[i] = node.token;
            ContentLog.logWarn("PostPointProcessAnalyseStage", "[handleImageViewNode] hashCodes ="
                    + hashCodes[i] + " viewId = "
                    + node.viewId + " viewRect = "
                    + node.getViewRect() + " classPath = "
                    + node.getClassPath()
            );
            i++;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("viewNames", viewNames);
        bundle.putIntArray("viewHashCodes", hashCodes);
        bundle.putInt("normalGrabType", 10);
        process.dispatchJsGrab(bundle);
    }

    /**
     * Sorts by ascending depth, then moves the priority wrappers to the end. addAll appends every
     * priority wrapper, even one that was not in the list. Because the priority list is then
     * cleared, only the first sort in a call applies priority.
     */
    private void sortNodes(List<NodeWrapper> entities) {
        Collections.sort(entities);

        if (mPriorityNodeTypeEntities.size() > 0) {
            entities.removeAll(mPriorityNodeTypeEntities);
            entities.addAll(mPriorityNodeTypeEntities);
            mPriorityNodeTypeEntities.clear();
        }
    }

    /**
     * Returns the first wrapper of that type in list order, or null when none matches or the list
     * is null.
     */
    private NodeWrapper findNodeByType(int type, List<NodeWrapper> entities) {
        if (entities != null) {
            for (NodeWrapper entity : entities) {
                if (entity.type == type) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * 获取目标节点
     */
    private List<NodeWrapper> getTargetNodes(List<NodeWrapper> entities) {
        List<NodeWrapper> list = new ArrayList<>();

        // Tracks the greatest depth seen so far. For example, depths 2, 4, 4, 3 keep the two
        // depth-4 wrappers and skip the depth-3 one. Depth-0 wrappers are kept only until a deeper
        // one appears.
        int depth = 0;
        for (NodeWrapper entity : entities) {
            if (entity.type == 3) {
                surfaceViewEntities.add(entity);
            } else if (entity.type == 4) {
                imageViewEntities.add(entity);
            }

            if (depth == entity.depth) {
                list.add(entity);
            } else if (depth < entity.depth) {
                list.clear();
                list.add(entity);
                depth = entity.depth;
            }

            ComponentName topApp = process.getComponentName();
            String processName = process.getProcessName();
            // Priority is decided for each candidate from the process name, the top component and
            // the node, regardless of its depth.
            if (ConfigManager.getInstance().isViewPriorityAllowed(processName, topApp, entity.node)) {
                mPriorityNodeTypeEntities.add(entity);
            }
        }
        ContentLog.logWarn("PostPointProcessAnalyseStage",
                "[getTargetNodeEntityList] node size, mImageViewNodes size:"
                        + imageViewEntities.size()
                        + ", mSurfaceViewNodes size:" + surfaceViewEntities.size());
        for (NodeWrapper entity : list) {
            ContentLog.logWarn("PostPointProcessAnalyseStage",
                    "[getTargetNodeEntityList] targetNode size, depth:" + entity.depth
                            + ", nodeType:" + entity.type
                            + ", viewId:" + entity.node.viewId
                            + ", nodeRect:" + entity.node.getViewRect()
                            + ", classPath:" + entity.node.getClassPath()
            );
        }

        for (NodeWrapper entity : mPriorityNodeTypeEntities) {
            ContentLog.logWarn("PostPointProcessAnalyseStage",
                    "[getTargetNodeEntityList] priorityNode size, depth:" + entity.depth
                            + ", nodeType:" + entity.type
                            + ", viewId:" + entity.node.viewId
                            + ", nodeRect:" + entity.node.getViewRect()
                            + ", classPath:" + entity.node.getClassPath()
            );
        }

        // Priority wrappers win over the deepest ones. The field itself is returned, and sortNodes
        // later clears it.
        if (mPriorityNodeTypeEntities.size() > 0) {
            return mPriorityNodeTypeEntities;
        }

        return list;
    }

    /**
     * Types 3 and 4 both send image and surface views together, type 5 takes the text path, type 1
     * goes to prepareGrab, and any other type fails.
     */
    private void dispatchSingle(BaseProcess process, List<NodeWrapper> entities, AnalyseState state) {
        NodeWrapper root = entities.get(0);
        if (root.type == 4) {
            imageViewEntities.addAll(surfaceViewEntities);
            handleImageViewNodes(process, imageViewEntities);
        } else if (root.type == 3) {
            imageViewEntities.addAll(surfaceViewEntities);
            handleImageViewNodes(process, imageViewEntities);
        } else if (root.type == 5) {
            handleTextViewNode(process, root.node, state);
        } else if (root.type == 1) {
            process.prepareGrab(root.node);
        } else {
            process.fail(); // 找不到可抓取的信息
        }
    }

    private void dispatchMultiple(BaseProcess process, List<NodeWrapper> entities, AnalyseState state) {
        // 按类型优先级依次查找可抓取的节点
        NodeWrapper entity;
        entity = findNodeByType(1, entities);
        if (entity != null) {
            process.prepareGrab(entity.node);
            return;
        }

        entity = findNodeByType(5, entities);
        if (entity != null) {
            handleTextViewNode(process, entity.node, state);
            return;
        }

        // For types 4 and 3 the found wrapper only selects the path; the grab uses the lists that
        // getTargetNodes collected.
        entity = findNodeByType(4, entities);
        if (entity != null) {
            imageViewEntities.addAll(surfaceViewEntities);
            handleImageViewNodes(process, imageViewEntities);
            return;
        }

        entity = findNodeByType(3, entities);
        if (entity != null) {
            // Only surface views are sent here, without merging in the image list.
            handleImageViewNodes(process, surfaceViewEntities);
            return;
        }

        process.fail();
    }

    /**
     * Finds a configured chunk container among the filtered nodes and collects texts from its
     * subtree. The merged text adds a space after each text, so children "Hi" and "there" give "Hi
     * there " and chunkContent ["Hi","there"].
     */
    private Node getChunkNode(AnalyseState state) {
        List<NodeWrapper> nodes = state.getFilteredNodes();
        if (nodes != null && !nodes.isEmpty()) {
            ComponentName topApp = process.getComponentName();
            String processName = process.getProcessName();

            Node combineNode = findChunkNode(
                    ConfigManager.getInstance().getChunkViewConfigs(processName, topApp), nodes);

            if (combineNode != null) {
                ContentLog.logWarn("PostPointProcessAnalyseStage",
                        "[getTrunkNode] combine node, viewId:" + combineNode.viewId
                                + ", nodeRect:" + combineNode.getViewRect()
                                + ", classPath:" + combineNode.getClassPath()
                );
                StringBuilder stringBuilder = new StringBuilder();
                List<String> chunkNodeTextList = new ArrayList<>();
                // Reset before each walk so a chunk view found in an earlier call does not end
                // this one.
                chunkEnded = false;
                collectText(topApp, combineNode, stringBuilder, chunkNodeTextList);
                ContentLog.logInfo("PostPointProcessAnalyseStage",
                        "[getTrunkNode] stringBuilder is " + stringBuilder.toString());
                if (chunkNodeTextList.size() > 0) {
                    combineNode.text = stringBuilder.toString();
                    chunkContent = toJsonString(chunkNodeTextList);
                    // Emptying the filtered nodes makes a later call on this state return null.
                    state.clearFilteredNodes();
                }
            }

            // The container is returned even when no text was collected, with its own text
            // unchanged.
            return combineNode;
        } else {
            ContentLog.logInfo("PostPointProcessAnalyseStage", "[getTrunkNode] nodeEntities is null!");
        }

        return null;
    }

    /**
     * Checks candidates in order against each config: first the parent class names by exact
     * class-path membership, then the parent ids ignoring case. The first candidate matching any
     * config is returned, and null configs give null.
     */
    private Node findChunkNode(List<VTouchChunkViewWhiteList.ListBean.ConfigBean> configs,
                               List<NodeWrapper> entities) {
        if (configs == null) {
            return null;
        }

        for (NodeWrapper entity: entities) {
            Node node = entity.node;

            for (VTouchChunkViewWhiteList.ListBean.ConfigBean config : configs) {
                List<String> parentViews = config.getParentView();
                if (parentViews != null) {
                    for (String viewClassPath : parentViews) {
                        if (node.getClassPath().contains(viewClassPath)) {
                            return node;
                        }
                    }
                }

                List<String> parentIds = config.getParentId();
                if (parentIds != null) {
                    for (String viewId: parentIds) {
                        if (node.viewId != null && node.viewId.equalsIgnoreCase(viewId)) {
                            return node;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Depth-first pre-order walk. A configured chunk view stops the walk at that node, and every
     * node visited afterwards clears the text list, so the texts survive only if the stopping node
     * is the last one reached.
     */
    private void collectText(ComponentName topApp, Node node, StringBuilder stringBuilder,
                             List<String> textList) {
        if (node == null) return;

        if (chunkEnded) {
            textList.clear();
            return;
        }

        if (ConfigManager.getInstance().isChunkViewAllowed(topApp, node)) {
            chunkEnded = true;
            return;
        }

        String text = node.text;
        if (!TextUtils.isEmpty(text)) {
            textList.add(text);
            stringBuilder.append(text).append(" ");
        }

        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            collectText(topApp, node.getChildAt(i), stringBuilder, textList);
        }
    }

    /**
     * Handles a LinedEditText whose text embeds image parts between __END_OF_PART__ separators. It
     * returns false when the class is absent, the text is empty or no part starts with IMG, so the
     * caller continues with normal text handling.
     */
    private boolean handleNoteEditText(BaseProcess process, Node node) {
        if (!node.classPath.contains("com.android.notes.widget.LinedEditText")) {
            return false;
        }

        if (TextUtils.isEmpty(node.text)) {
            return false;
        }

        // Line breaks are removed only for the marker comparison; the split below works on the
        // original text.
        String content = node.text.replaceAll("\r|\n", "");
        // A text equal to the marker calls fail, and returning true keeps the caller from
        // reporting it.
        if (content.equals("__RECORD__")) {
            process.fail();
            ContentLog.logInfo("PostPointProcessAnalyseStage", "[handleNoteEditText] it is record file! ");
            return true;
        }

        String imgRegex = "__END_OF_PART__";
        String[] totalText = node.text.split(imgRegex);

        List<String> imagePathList = new ArrayList<>();
        StringBuilder textBuilder = new StringBuilder();
        for (String text : totalText) {
            // Parts starting with IMG become file URLs under a fixed prefix. Other parts are
            // trimmed and joined with no separator, so "a ", "IMG1.png" and " b" give textContents
            // "ab".
            if (text.startsWith("IMG")) {
                text = "file:///sdcard/.vivoNotes/".concat(text);
                imagePathList.add(text);
            } else {
                textBuilder.append(text.trim());
            }
        }

        if (imagePathList.size() == 0) {
            return false;
        }
        ContentLog.logInfo("PostPointProcessAnalyseStage", "[handleNoteEditText] imagePaths is " + imagePathList);
        String[] imagePaths = new String[imagePathList.size()];
        imagePathList.toArray(imagePaths);

        int[] hashCodes = new int[] {node.token};
        String[] viewNames = new String[] {node.getClassPath().get(0)};

        // The point sent is the offset from process.getOffsetPoint, not the raw touch point used
        // by the other reports.
        Point point = process.getOffsetPoint(node);

        Bundle bundle = new Bundle();
        bundle.putInt("pointx", point.x);
        bundle.putInt("pointy", point.y);
        bundle.putStringArray("imagePaths", imagePaths);
        bundle.putString("textContents", textBuilder.toString());
        bundle.putIntArray("viewHashCodes", hashCodes);
        bundle.putStringArray("viewNames", viewNames);
        // Grab type 11 marks this payload apart from the plain image grab, which uses 10.
        bundle.putInt("normalGrabType", 11);

        process.dispatchJsGrab(bundle);
        return true;
    }
}
