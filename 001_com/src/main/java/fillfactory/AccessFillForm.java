package fillfactory;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.FillFormAccessibilityService;
import com.vivo.favorite.persondata.fillform.FillItemType;

/**
 * Fills through the accessibility nodes found for the items: input items get their text set on
 * the field, click items are clicked. Items without a node are passed over.
 */
public class AccessFillForm extends StepFillForm {

    @Override
    protected void fillItem(AiResultPositionBean item, Runnable done) {
        AccessibilityNodeInfo node = fillNodeMap == null ? null : fillNodeMap.get(item);
        if (node == null) {
            done.run();
            return;
        }
        if (FillItemType.Click.getValue().equals(item.getType())) {
            FillFormAccessibilityService.Companion.focusNode(node);
            done.run();
        } else {
            FillFormAccessibilityService.Companion.setNodeText(node, item.getValue(), done);
        }
    }

    @RxBus.Subscribe
    public void onInterruptEvent(FillFormInterruptEvent event) {
        onInterrupt(event);
    }
}
