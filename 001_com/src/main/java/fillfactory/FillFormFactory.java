package fillfactory;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.FillFormType;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import java.util.Map;

/**
 * The fill run for a fill type: Access sets the fields through their accessibility nodes,
 * Simulate taps and types like a user, Native and WebView let the system fill the widgets at the
 * items' points. A null type is filled by Simulate, the fallback of FillFormManager.
 */
public final class FillFormFactory {

    private FillFormFactory() {
    }

    public static BaseFillForm create(FillFormType fillType, Map<AiResultPositionBean, AccessibilityNodeInfo> fillNodeMap,
                                      Map<AiResultPositionBean, AccessibilityNodeInfo> nodeMap) {
        BaseFillForm fillForm;
        if (fillType == null) {
            fillForm = new SimulateFillForm();
        } else {
            switch (fillType) {
                case Access:
                    fillForm = new AccessFillForm();
                    break;
                case Native:
                case WebView:
                    fillForm = new NativeFillForm();
                    break;
                case Simulate:
                default:
                    fillForm = new SimulateFillForm();
                    break;
            }
        }
        fillForm.setFillNodeMap(fillNodeMap);
        fillForm.setNodeMap(nodeMap);
        return fillForm;
    }
}
