/*
 * Marks image nodes (type 4) and drops those rejected by the image blacklist or the size check.
 * shouldDrop ends the analysis when any node's image config action is "dropAll". computeResultCode
 * then classifies the wrappers not already dropped, from the end of the list to the front.
 * Blacklist hits are reported with the config's fields whenever the process has a component.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.content.ComponentName;
import android.graphics.Rect;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchImageViewBlackList;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.DataReportUtils;

import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 从后往前遍历nodeWrapper列表，识别图片节点，
 * 过小或在黑名单中的图片节点不进行抓取
 */
public class ProcessImageNodeState extends AnalyseStage {
    public ProcessImageNodeState(AnalyseStage next, BaseProcess process) {
        super(next, process);
    }

    /**
     * Scans from the end. The first node with a "dropAll" action, compared ignoring case, resets
     * the state and stops the scan.
     */
    @Override
    protected boolean shouldDrop(final AnalyseState state) {
        final Node targetNode = state.getNode();
        if(targetNode == null) {
            return true;
        }
        final ComponentName componentName = process.getComponentName();
        final String processName = process.getProcessName();
        final List<NodeWrapper> nodeWrappers = state.getNodes();
        if (nodeWrappers != null && !nodeWrappers.isEmpty()) {
            for (int i = nodeWrappers.size() - 1; i >= 0; i--) {
                final NodeWrapper wrapper = nodeWrappers.get(i);
                final Node node = wrapper.node;
                final VTouchImageViewBlackList.ListBean.ConfigBean config = ConfigManager.getInstance().getImageViewConfig(processName, componentName, node);
                if (config != null && "dropAll".equalsIgnoreCase(config.getAction())) {
                    if(componentName != null) {
                        reportBlackList(componentName, config);
                    }
                    state.resetWithException("InVTouchImageViewBlackList view=" + node.getClassPath());
                    ContentLog.logInfo("ProcessImageNodeAnalyseState", "[onProcess] drop all image nodes:" + node.getClassPath());
                    return true;
                }
            }
        }

        return super.shouldDrop(state);
    }

    @Override
    protected int computeResultCode(final AnalyseState state) {
        final Node targetNode = state.getNode();
        if(targetNode == null) {
            return 2;
        }
        final ComponentName componentName = process.getComponentName();
        final String processName = process.getProcessName();
        final List<NodeWrapper> nodeWrappers = state.getNodes();
        if (nodeWrappers != null) {
            for (int i = nodeWrappers.size() - 1; i >= 0; i--) {
                final NodeWrapper wrapper = nodeWrappers.get(i);
                final Node node = wrapper.node;

                // Nodes dropped by an earlier stage stay dropped and are not reclassified.
                if(wrapper.type == -1) {
                    continue;
                }

                // Any type other than -1, such as 5 for text, is overwritten with 4 when the class
                // path holds ImageView or the config allows the node. Otherwise the type is kept,
                // and an incoming 4 still goes through the checks below.
                if (node.getClassPath().contains("android.widget.ImageView")) {
                    wrapper.type = 4;
                } else if (ConfigManager.getInstance().isCatcherImageViewAllowed(componentName, node)) {
                    wrapper.type = 4;
                }

                // 满足条件，可以抓取图片，更新类型
                if (wrapper.type == 4) {
                    if(isTooSmall(node.getViewRect())) {
                        wrapper.type = -1;
                        state.resetWithException("dropAll small image node:" + node.getClassPath());
                        ContentLog.logInfo("ProcessImageNodeAnalyseState", "[onProcess] dropAll small image node:" + node.getClassPath());
                        // One too-small image ends the whole result with 2, and the wrappers
                        // earlier in the list are left unprocessed.
                        return 2;
                    }

                    final VTouchImageViewBlackList.ListBean.ConfigBean config = ConfigManager.getInstance().getImageViewConfig(processName, componentName, node);
                    // Unlike "dropAll" in shouldDrop, "drop" marks only this wrapper and the scan
                    // continues.
                    if (config != null && "drop".equalsIgnoreCase(config.getAction())) {
                        if(componentName != null) {
                            reportBlackList(componentName, config);
                        }
                        wrapper.type = -1;  // 设置此节点为非法节点
                        ContentLog.logInfo("ProcessImageNodeAnalyseState", "[onProcess] drop this image node:" + node.getClassPath());
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns without reporting when either argument is null. The remaining values come from the
     * config manager, the process and the matched config entry.
     */
    private void reportBlackList(final ComponentName componentName, final VTouchImageViewBlackList.ListBean.ConfigBean config) {
        if (componentName == null || config == null) {
            return;
        }

        DataReportUtils.reportConfig(VTouchImageViewBlackList.class.getSimpleName(), "1",
                ConfigManager.getInstance().getImageViewConfigJson(),
                "" + ConfigManager.getInstance().getImageViewConfigVersion(),
                componentName.getPackageName(), componentName.getClassName(), process.getVersionName(),
                config.getViewClassName(), config.getViewId(), config.getNotes());
    }

    /**
     * Any side under 100 or an area under 14400 counts as too small. For example, 110x130 gives
     * 14300 and is too small, while 120x120 gives exactly 14400 and passes. A rect with inverted
     * edges has a negative side and is too small.
     */
    private boolean isTooSmall(final Rect rect) {
        return rect.height() < 100 || rect.width() < 100 || rect.height() * rect.width() < 14400;
    }
}
