/*
 * Walks the UI tree depth-first, collecting every node whose view rectangle holds the touch point.
 * In the same walk it records nodes that match the configured search views and notes which gallery
 * views exist. prepareNodes stores the collected list and a copy, or marks the state finished when
 * a node to drop aborts the walk. shouldDrop ends the analysis on a "dropAll" result for any
 * collected node, or on a gallery page lacking the key views. computeResultCode marks single nodes
 * dropped on "drop" and hands the chosen search-view match to the process. The matches and gallery
 * flags are instance state shared by these calls.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.external.ExternalManager;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.ConfigHelper;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean.ContainViewBean;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean.ContainViewBean.ChildBean;
import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.ArrayList;
import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 选择UI树中所有经过指定坐标的节点。
 */
public class PointNodeStage extends AnalyseStage {
    /**
     * Keyed by search-view index, each list holding the matched nodes in visit order. Created in
     * loadSearchViews and only appended to by matchSearchViews and matchChild.
     */
    private SparseArray<List<Node>> matchedNodes;
    /**
     * Read at construction for the process's name and component; null turns search-view matching
     * off.
     */
    private List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean> searchViews;
    /**
     * These three flags are only ever set to true in this class, during a gallery walk, and
     * shouldDrop reads them.
     */
    private boolean hasActionMore = false;
    private boolean hasPreviewState = false;
    private boolean hasStatusBar = false;

    /**
     * loadSearchViews reads the process's name and component, so both must be available when this
     * stage is built.
     */
    public PointNodeStage(AnalyseStage next, BaseProcess process) {
        super(next, process);
        loadSearchViews();
    }

    /**
     * The copy holds the same wrapper objects, so type changes made later show through both lists.
     * Adding or removing entries in one list leaves the other unchanged. When the walk is aborted,
     * no list is set here.
     */
    @Override
    protected void prepareNodes(final AnalyseState state) {
        long start = SystemClock.uptimeMillis();
        final List<NodeWrapper> nodes = new ArrayList<>();
        final int ret = selectNodes(state.getNode(), nodes, 0);
        if (ret != 2) {
            state.setNodes(nodes);
            // keep filteredNodes for later use.
            state.setFilteredNodes(new ArrayList<>(nodes));
        } else {
            state.flags |= AnalyseState.FLAG_FINISH;
        }
        ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[visitNode] visit tree node cost time " + (SystemClock.uptimeMillis() - start));
    }

    private int selectNodes(final Node node, final List<NodeWrapper> nodes, int index) {
        if (node == null) {
            return 0;
        }

        // Matching runs before the drop check, so even a node that aborts the walk is recorded in
        // matchedNodes.
        matchSearchViews(node);

        if (shouldDropNode(node)) {
            // The 2 is passed up through every level of the recursion, so no later sibling or
            // child is visited.
            return 2;
        }

        final String viewId = node.viewId;

        if (inGallery) {
            // 记录图库页面中关键视图是否存在
            if ("action_more".equals(viewId)) {
                hasActionMore = true;
            } else if ("statusBarBackground".equals(viewId)) {
                hasStatusBar = true;
            } else if ("previewstate".equals(viewId)) {
                hasPreviewState = true;
            }
        }

        final Rect rect = node.getViewRect();

        // Android's Rect.contains(x, y) includes the left and top edges but not the right and
        // bottom ones, and is false for an empty rect. A node is added before its children are
        // visited, so an ancestor always comes before its descendants in the list.
        if (rect.contains(process.getPointX(), process.getPointY())) {  // 筛选条件对，添加此节点
            final NodeWrapper wrapper = new NodeWrapper();
            wrapper.type = 0;
            wrapper.node = node;
            wrapper.weight = node.token;
            wrapper.depth = findDepth(node, nodes);
            nodes.add(wrapper);
            ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[selectPointViewNode] right node"
                    + ", depth:" + wrapper.depth
                    + ", viewId:" + viewId
                    + ", rect:" + node.rect
                    + ", classPath:" + node.getClassPath());
        }

        final int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if(selectNodes(node.getChildAt(i), nodes, i + 1) == 2) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * Returns one more than the depth of the first collected wrapper whose weight, as decimal
     * text, equals this node's extra, or 0 when none does. For example, a wrapper with weight 17
     * and depth 2 gives a node with extra "17" a depth of 3. Only wrappers already collected,
     * which all hold the point, are searched.
     */
    private int findDepth(final Node node, final List<NodeWrapper> nodes) {
        for (final NodeWrapper wrapper : nodes) {
            int weight = wrapper.weight;
            final String extra = "" + weight;
            if(TextUtils.equals(node.extra, extra)) {
                return wrapper.depth + 1;
            }
        }

        return 0;
    }

    /**
     * 判断遍历的UI树节点，是否可以丢弃
     *
     * @param node 要判断的node
     * @return 是否丢弃
     */
    private boolean shouldDropNode(final Node node) {
        if (inWeChat && node.classPath.contains("com.tencent.mm.ui.TabIconView")) {
            ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[shouldDropPointViewNode] drop node, classPath is " + node.classPath);
            return true;
        }

        return false;
    }

    /**
     * "dropAll" from either source is compared ignoring case and resets the state with a message
     * before returning true. The first hit, scanning from the end of the list, wins. The gallery
     * rule needs the status bar view seen with neither action_more nor previewstate, and it is
     * checked only when some node was collected.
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

            // 处理黑名单
            for (int i = nodeWrappers.size() - 1; i >= 0; i--) {
                final NodeWrapper wrapper = nodeWrappers.get(i);
                final Node node = wrapper.node;
                final String result = ConfigManager.getInstance().getViewBlackListText(processName, componentName, process.getVersionName(), node);
                if ("dropAll".equalsIgnoreCase(result)) {
                    state.resetWithException(node.getClassPath() + " is in VTouchViewBlackList");
                    ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[shouldDropNodeWrapper] drop all view nodes:" + node.getClassPath());
                    return true;
                }
                // 命中通用精准丢弃节点
                String action = ExternalManager.getInstance().getVTouchAction(processName, componentName, node);
                if("dropAll".equalsIgnoreCase(action)) {
                    state.resetWithException("[shouldDropNodeWrapper] drop all view nodes-ex:" + node.getClassPath());
                    ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[shouldDropNodeWrapper] drop all view nodes-ex:" + node.getClassPath());
                    return true;
                }
            }
            // 如果是图库，且没找到关键的视图，则丢弃
            if (inGallery && !hasActionMore && !hasPreviewState && hasStatusBar) {
                state.resetWithException("[shouldDropNodeWrapper] Current page doesn't support grabbing image.");
                ContentLog.logInfo("ProcessPointNodeAnalyseStage", "[shouldDropNodeWrapper] Current page doesn't support grabbing image.");
                return true;
            }
        }

        return super.shouldDrop(state);
    }

    /**
     * Unlike in shouldDrop, a "drop" result marks only that wrapper -1 and the scan goes on. Every
     * call with a root node ends by handing the search-view pick to the process and returns 0;
     * with no root node it returns 2 and reports nothing.
     */
    @Override
    protected int computeResultCode(AnalyseState state) {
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
                final String result = ConfigManager.getInstance().getViewBlackListText(processName, componentName, process.getVersionName(), node);
                if ("drop".equalsIgnoreCase(result)) {
                    wrapper.type = -1;
                }
                // 通用精准丢弃节点
                String action = ExternalManager.getInstance().getVTouchAction(processName, componentName, node);
                if("drop".equalsIgnoreCase(action)) {
                    wrapper.type = -1;
                }
            }
        }

        reportSpecialNode();
        return 0;
    }

    /**
     * Also gives matchedNodes a fresh empty map. It is called only from the constructor.
     */
    private void loadSearchViews() {
        matchedNodes = new SparseArray<>();
        final String processName = process.getProcessName();
        final ComponentName componentName = process.getComponentName();
        searchViews = ConfigManager.getInstance().getBrowserSearchViews(processName, componentName);
    }

    /**
     * 查找节点，获取包含指定搜索节点，判断其父节点是否为目标节点
     */
    private void reportSpecialNode() {
        // The node chosen from matchedNodes and searchViews is passed to the process as is, with
        // no null check here.
        final Node specialNode = ConfigHelper.getSpecialNode(matchedNodes, searchViews);
        process.setNode(specialNode);
    }

    /**
     * 根据浏览器标题白名单配置，记录命中每个searchView的节点
     */
    private void matchSearchViews(final Node node) {
        // Nodes whose bottom edge is above y=0 are skipped for every search view. The contain-view
        // test compares the class when the configured class is non-empty and the view id
        // otherwise. The child test then runs for the same index, so a node matching both is added
        // to that index's list twice.
        if (searchViews == null || node.rect.bottom < 0) {
            return;
        }
        for (int i = 0, size = searchViews.size(); i < size; i++) {
            final ContainViewBean containViewBean = searchViews.get(i).getContainView();
            final String viewClass = containViewBean.getViewClass();
            if (!TextUtils.isEmpty(viewClass)) {
                if (CommonUtils.containsPrefix(viewClass, node.getClassPath())) {
                    if (matchedNodes.indexOfKey(i) >= 0) {
                        matchedNodes.get(i).add(node);
                    } else {
                        List<Node> nodes = new ArrayList<>();
                        nodes.add(node);
                        matchedNodes.append(i, nodes);
                    }
                }
            } else {
                final String viewId = node.viewId;
                if (containViewBean.getViewId().equals(viewId)) {
                    if (matchedNodes.indexOfKey(i) >= 0) {
                        matchedNodes.get(i).add(node);
                    } else {
                        List<Node> nodes = new ArrayList<>();
                        nodes.add(node);
                        matchedNodes.append(i, nodes);
                    }
                }
            }
            matchChild(containViewBean.getChild(), node, i);
        }
    }

    /**
     * contain_view下的子节点，有可为空
     */
    private void matchChild(final ChildBean childBean, final Node node, final int i) {
        // A non-empty child class means only the class is compared. Otherwise a node with no view
        // id never matches, and one with an id must equal the child's id exactly.
        if (null == childBean) {
            return;
        }
        final String viewClass = childBean.getViewClass();
        final String viewId = childBean.getViewId();
        if (!TextUtils.isEmpty(viewClass)) {
            // 存在viewClass则只匹配 viewClass
            if (CommonUtils.containsPrefix(viewClass, node.getClassPath())) {
                if (matchedNodes.indexOfKey(i) >= 0) {
                    matchedNodes.get(i).add(node);
                } else {
                    List<Node> nodes = new ArrayList<>();
                    nodes.add(node);
                    matchedNodes.append(i, nodes);
                }
            }
        } else {
            final String nodeViewId = node.viewId;
            if (nodeViewId == null ) {
                return;
            }
            if (nodeViewId.equals(viewId)) {
                if (matchedNodes.indexOfKey(i) >= 0) {
                    matchedNodes.get(i).add(node);
                } else {
                    List<Node> nodes = new ArrayList<>();
                    nodes.add(node);
                    matchedNodes.append(i, nodes);
                }
            }
        }
    }
}
