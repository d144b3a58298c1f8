package fillsave;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.FillFormAccessibilityService;
import com.vivo.favorite.persondata.fillform.FillItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decides after a fill whether what the user types into the fields left empty can be kept: that
 * needs such a field on screen, the form's submit control and the accessibility service. When it
 * can, a click on the submit control makes the service read the typed values and offer to save
 * them for the person (FillFormAccessibilityService.getSubmitInfo).
 */
public class FillSaveChecker {
    private static final String TAG = "FillSaveChecker";

    private final Map<AiResultPositionBean, AccessibilityNodeInfo> nodeMap;
    private final AccessibilityNodeInfo[] submitHolder;

    public FillSaveChecker(Map<AiResultPositionBean, AccessibilityNodeInfo> nodeMap,
                           AccessibilityNodeInfo[] submitHolder) {
        this.nodeMap = nodeMap;
        this.submitHolder = submitHolder;
    }

    public boolean canSave(List<AiResultPositionBean> list, String personId) {
        FillFormAccessibilityService service = FillFormAccessibilityService.getInstance();
        if (service == null || submitHolder[0] == null || list == null) {
            LogUtils.logFine(TAG, "canSave false: service " + (service != null) + " submit " + (submitHolder[0] != null));
            return false;
        }
        HashMap<AccessibilityNodeInfo, AiResultPositionBean> beanOfNode = new HashMap<>();
        List<AccessibilityNodeInfo> editableNodes = new ArrayList<>();
        for (AiResultPositionBean item : list) {
            AccessibilityNodeInfo node = nodeMap.get(item);
            if (node == null || !FillItemType.Input.getValue().equals(item.getType())) {
                continue;
            }
            beanOfNode.put(node, item);
            if (TextUtils.isEmpty(item.getValue())) {
                editableNodes.add(node);
            }
        }
        if (editableNodes.isEmpty()) {
            LogUtils.logFine(TAG, "canSave false: no field left for the user");
            return false;
        }
        service.setNodeListener(clickNode -> service.getSubmitInfo(new ArrayList<>(editableNodes), beanOfNode,
                personId == null ? "" : personId, submitHolder, clickNode, code -> {
                    LogUtils.logFine(TAG, "submit result: " + code);
                    if (code == 0) {
                        service.setNodeListener(null);
                    }
                }));
        return true;
    }
}
