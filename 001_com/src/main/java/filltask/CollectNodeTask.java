package filltask;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.FillFormAccessibilityService;
import com.vivo.favorite.persondata.fillform.FillItemType;

import java.util.List;
import java.util.Map;

/**
 * Finds, through the form-filling accessibility service, the screen node at each recognised
 * item's position: input items map to the editable field there (nodeMap), the items that will be
 * filled or clicked also go to fillNodeMap, and the clickable node under the submit item is put
 * in submitHolder[0]. Without the service nothing is found and the maps stay empty.
 */
public class CollectNodeTask extends BaseTask {
    private static final String TAG = "CollectNodeTask";

    private final Map<AiResultPositionBean, AccessibilityNodeInfo> nodeMap;
    private final Map<AiResultPositionBean, AccessibilityNodeInfo> fillNodeMap;
    private final AccessibilityNodeInfo[] submitHolder;
    private final List<AiResultPositionBean> list;

    public CollectNodeTask(Map<AiResultPositionBean, AccessibilityNodeInfo> nodeMap,
                           Map<AiResultPositionBean, AccessibilityNodeInfo> fillNodeMap,
                           AccessibilityNodeInfo[] submitHolder, List<AiResultPositionBean> list) {
        this.nodeMap = nodeMap;
        this.fillNodeMap = fillNodeMap;
        this.submitHolder = submitHolder;
        this.list = list;
    }

    @Override
    protected void run() {
        FillFormAccessibilityService service = FillFormAccessibilityService.getInstance();
        if (service == null || list == null) {
            LogUtils.logVerbose(TAG, "run: no accessibility service, nothing collected");
            complete();
            return;
        }
        List<AccessibilityNodeInfo> editableNodes = service.getAllEditableNodes();
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        Rect rect = new Rect();
        for (AiResultPositionBean item : list) {
            if (item == null || item.getPosition() == null || item.getPosition().size() < 2) {
                continue;
            }
            FillItemType type = FillItemType.from(item.getType());
            if (type == null) {
                continue;
            }
            int x = item.getPosX();
            int y = item.getPosY();
            switch (type) {
                case Input: {
                    AccessibilityNodeInfo node = findEditable(editableNodes, x, y, rect);
                    if (node != null) {
                        nodeMap.put(item, node);
                        if (!TextUtils.isEmpty(item.getValue())) {
                            fillNodeMap.put(item, node);
                        }
                    }
                    break;
                }
                case Click:
                case Select: {
                    AccessibilityNodeInfo node = findClickable(root, x, y);
                    if (node != null) {
                        nodeMap.put(item, node);
                        if (type == FillItemType.Click) {
                            fillNodeMap.put(item, node);
                        }
                    }
                    break;
                }
                case Submit:
                    submitHolder[0] = findClickable(root, x, y);
                    break;
                default:
                    break;
            }
        }
        LogUtils.logFine(TAG, "run: nodes " + nodeMap.size() + " fill nodes " + fillNodeMap.size()
                + " submit " + (submitHolder[0] != null));
        complete();
    }

    private static AccessibilityNodeInfo findEditable(List<AccessibilityNodeInfo> editableNodes, int x, int y,
                                                      Rect rect) {
        try {
            return FillFormAccessibilityService.Companion.findNodeAt(editableNodes, x, y, rect);
        } catch (FillFormAccessibilityService.NodeNotFoundException e) {
            LogUtils.logVerbose(TAG, e.getMessage());
            return null;
        }
    }

    /** The innermost clickable node whose bounds hold the point (the last one in tree order). */
    private static AccessibilityNodeInfo findClickable(AccessibilityNodeInfo root, int x, int y) {
        Rect bounds = new Rect();
        List<AccessibilityNodeInfo> nodes = FillFormAccessibilityService.Companion.findNodes(root, node -> {
            if (!node.isClickable()) {
                return false;
            }
            node.getBoundsInScreen(bounds);
            return bounds.contains(x, y);
        });
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }
}
