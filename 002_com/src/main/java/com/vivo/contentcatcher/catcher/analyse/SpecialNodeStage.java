/*
 * Collects every node in the whole tree, with no touch-point filter, that the web-view or map-view
 * config checks accept or whose class path holds a video surface class. It then decides whether a
 * video node should end the analysis. prepareNodes walks the tree and stores each match with its
 * depth. computeResultCode re-types each wrapper, and for video surfaces looks up a config whose
 * drop type and the video's size class pick a result code. The screen size, read once at
 * construction, drives both the size test and the band of allowed touch positions.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.SystemClock;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchVideoWidgetBlackList;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 选择UI树中的指定节点(属于某类特定UI节点类型)
 */
public class SpecialNodeStage extends AnalyseStage {
    private int screenHeight;
    private int screenWidth;

    /**
     * Read only here, so both values stay fixed for this stage.
     */
    public SpecialNodeStage(AnalyseStage next, BaseProcess process) {
        super(next, process);
        screenHeight = ScreenUtils.getScreenHeight(this.process.getContext());
        screenWidth = ScreenUtils.getScreenWidth(this.process.getContext());
    }

    @Override
    protected int computeResultCode(final AnalyseState state) {
        return dispatch(state);
    }

    /**
     * The state's node list is replaced even when nothing matched.
     */
    @Override
    protected void prepareNodes(AnalyseState state) {
        long start = SystemClock.uptimeMillis();
        final List<NodeWrapper> nodes = new ArrayList<>();
        selectVideoNodes(state.getNode(), nodes, 0);
        state.setNodes(nodes);
        ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[visitNode] visit tree node cost time " + (SystemClock.uptimeMillis() - start));
    }

    /**
     * 检验视图合法性，如果是视频视图，则判断是否满足丢弃条件。
     */
    private int dispatch(AnalyseState state) {
        final Node targetNode = state.getNode();
        if(targetNode == null) {
            return 2;
        }

        int resultCode = 0;
        final List<NodeWrapper> nodeWrappers = state.getNodes();
        // Types are reassigned with the web-view check first, then map, then video, so a node
        // matching several gets the first. Scanning from the end, the last non-null code kept
        // comes from the lowest-index video wrapper. For example, a 2 at index 4 and a 0 at index
        // 1 end as 0. A null from the handler leaves the code unchanged.
        if (nodeWrappers != null && !nodeWrappers.isEmpty()) {
            for (int i = nodeWrappers.size() - 1; i >= 0; i--) {
                final NodeWrapper wrapper = nodeWrappers.get(i);
                final Node node = wrapper.node;
                if (ConfigManager.getInstance().isCatcherWebViewAllowed(node)) {
                    wrapper.type = 1;
                } else if (ConfigManager.getInstance().isCatcherMapViewAllowed(node)) {
                    wrapper.type = 2;
                } else if (hasVideoSurface(node.getClassPath())) {
                    wrapper.type = 3;
                    Integer code = handleVideoView(node);
                    if (code != null) {
                        resultCode = code;
                    }
                }
            }
        }

        return resultCode;
    }

    /**
     * The three checks are independent, so a node matching more than one is added once per match,
     * each with the same depth. Every child is visited whether or not its parent matched.
     */
    private void selectVideoNodes(final Node node, final List<NodeWrapper> nodes, int depth) {
        if (node == null) {
            return;
        }

        if (ConfigManager.getInstance().isCatcherWebViewAllowed(node)) {
            final NodeWrapper wrapper = new NodeWrapper();
            wrapper.type = 1;
            wrapper.node = node;
            // Depth here is the node's level in the tree, with 0 for the root.
            wrapper.depth = depth;
            nodes.add(wrapper);
            ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[selectSpecialViewNode] right node"
                    + ", depth:" + depth
                    + ", classPath:" + node.getClassPath());
        }

        if (ConfigManager.getInstance().isCatcherMapViewAllowed(node)) {
            final NodeWrapper wrapper = new NodeWrapper();
            wrapper.type = 2;
            wrapper.node = node;
            wrapper.depth = depth;
            nodes.add(wrapper);
            ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[selectSpecialViewNode] right node"
                    + ", depth:" + depth
                    + ", classPath:" + node.getClassPath());
        }

        if (hasVideoSurface(node.getClassPath())) {
            final NodeWrapper wrapper = new NodeWrapper();
            wrapper.type = 3;
            wrapper.node = node;
            wrapper.depth = depth;
            nodes.add(wrapper);
            ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[selectSpecialViewNode] right node"
                    + ", depth:" + depth
                    + ", classPath:" + node.getClassPath());
        }

        final int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            selectVideoNodes(node.getChildAt(i), nodes, depth + 1);
        }
    }

    /**
     * Looks for exact entries in the class path list, so a node counts only when its path names
     * one of these two classes.
     */
    private boolean hasVideoSurface(final List<String> classPath) {
        if (classPath == null) {
            return false;
        }

        return classPath.contains("android.view.SurfaceView")
                || classPath.contains("android.view.TextureView");
    }

    /**
     * Returns null when no config applies or the drop type does not apply to the size class. For
     * size "1", drop types "1" and "3" give 2; for size "2", types "2" and "3" give 2. Type "4"
     * runs the band check in both, and an empty size class reacts only to "3".
     */
    private Integer handleVideoView(final Node node) {
        final ComponentName componentName = process.getComponentName();
        final String processName = process.getProcessName();
        String getVideoViewType = getVideoViewType(node);

        VTouchVideoWidgetBlackList.ListBean.ConfigBean config = ConfigManager.getInstance().getVideoWidgetConfig(processName, componentName, node, getVideoViewType);
        if (config == null) {
            return null;
        }

        int x = process.getPointX();
        int y = process.getPointY();

        switch (getVideoViewType) {
            case "1": {
                if ("3".equals(config.getDropType()) || "1".equals(config.getDropType())) {
                    ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[handleVideoViewNode] : SMALL_SCREEN_VIDEO_TYPE");
                    return 2;
                }
                if ("4".equals(config.getDropType())) {
                    ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[handleVideoViewNode] : SMALL_SCREEN_VIDEO_TYPE or SHIELD_PART_VIDEO_TYPE");
                    return shieldPartVideoArea(x, y, node, config);
                }
                break;
            }

            case "2": {
                if ("3".equals(config.getDropType())
                        || "2".equals(config.getDropType())) {
                    ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[handleVideoViewNode] : FULL_SCREEN_VIDEO_TYPE");
                    return 2;
                } else if ("4".equals(config.getDropType())) {
                    ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[handleVideoViewNode] : FULL_SCREEN_VIDEO_TYPE or SHIELD_PART_VIDEO_TYPE");
                    return shieldPartVideoArea(x, y, node, config);
                }
                break;
            }

            default: {
                if ("3".equals(config.getDropType())) {
                    return 2;
                }
                break;
            }

        }

        return null;
    }

    /**
     * Returns 0 only when x lies strictly inside a centred band of the screen width and y lies
     * between the video's top and bottom inclusive. A missing config, node or rect, or an
     * unparsable area, gives 2.
     */
    private int shieldPartVideoArea(int x, int y, final Node node, final VTouchVideoWidgetBlackList.ListBean.ConfigBean config) {
        if (config == null || node == null) {
            return 2;
        }

        Rect videoViewRect = node.getViewRect();

        if (videoViewRect == null) {
            return 2;
        }

        float area;
        try {
            area = Float.parseFloat(config.getArea());
        } catch (NumberFormatException e) {
            ContentLog.logError("ProcessSpecialNodeAnalyseStage", "[shieldPartVideoArea]: NumberFormatException " + e);
            return 2;
        }

        // The band keeps the fraction area of the screen width in the middle. For example, width
        // 1080 and area 0.5 give 270, so x must be 271 to 809.
        int shieldArea = (int) (screenWidth * ((1.0f - area) / 2.0f));

        if (x > shieldArea && x < screenWidth - shieldArea) {
            if (y >= videoViewRect.top && y <= videoViewRect.bottom) {
                return 0;
            }
        }

        return 2;
    }

    /**
     * Returns "2" for full screen, "1" otherwise, and "" without a node or rect. For example, with
     * screen height 2400, left 0 and right 2390 give a width of 2400 with the margin, giving "2".
     */
    private String getVideoViewType(final Node node) {
        if (node == null) {
            return "";
        }

        // Reads the rect field directly, while the band check uses getViewRect().
        Rect videoViewRect = node.rect;

        if (videoViewRect == null) {
            return "";
        }

        ContentLog.logInfo("ProcessSpecialNodeAnalyseStage", "[getVideoViewType] : screenWidth= " + screenWidth + " screenHeight= " + screenHeight
                + " rect= " + videoViewRect);

        // 视图宽度加10不小于屏幕高度时视为全屏视频
        if ((videoViewRect.right - videoViewRect.left + 10) >= screenHeight) {
            return "2";
        } else {
            return "1";
        }
    }
}
