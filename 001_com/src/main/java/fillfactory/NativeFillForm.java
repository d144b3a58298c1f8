package fillfactory;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands all items at once to the system's accessibility enhancement, which fills the widgets at
 * the given points of the page's component (AccessEnhanceManager.fillSpecifyWidgets). Used for
 * native pages and web pages. A stop event ends the run before the answer comes.
 */
public class NativeFillForm extends BaseFillForm {
    private static final String TAG = "NativeFillForm";

    private boolean finished;

    @Override
    public void start(List<AiResultPositionBean> gptNodes) {
        super.start(gptNodes);
        List<AccessEnhanceManager.InputBean> inputs = new ArrayList<>();
        if (gptNodes != null) {
            for (int i = 0; i < gptNodes.size(); i++) {
                AiResultPositionBean item = gptNodes.get(i);
                AccessEnhanceManager.InputBean input = new AccessEnhanceManager.InputBean(i, item.getPosX(),
                        item.getPosY(), item.getType(), item.getValue());
                AccessibilityNodeInfo node = fillNodeMap == null ? null : fillNodeMap.get(item);
                if (node != null) {
                    Rect rect = new Rect();
                    node.getBoundsInScreen(rect);
                    input.setTargetRect(rect);
                }
                inputs.add(input);
            }
        }
        if (inputs.isEmpty() || pageTypeResult == null || pageTypeResult.componentName == null) {
            finish(inputs.isEmpty() ? StepFillForm.RESULT_SUCCESS : StepFillForm.RESULT_FAIL);
            return;
        }
        AccessEnhanceManager.getInstance().fillSpecifyWidgets(pageTypeResult.componentName, inputs,
                new AccessEnhanceManager.ResultCallback<List<AccessEnhanceManager.InputBean>>() {
                    @Override
                    public void onSuccess(List<AccessEnhanceManager.InputBean> filled) {
                        LogUtils.logInfo(TAG, "filled " + filled.size() + "/" + inputs.size());
                        finish(StepFillForm.RESULT_SUCCESS);
                    }

                    @Override
                    public void onFail(boolean timeout) {
                        finish(StepFillForm.RESULT_FAIL);
                    }
                });
    }

    @RxBus.Subscribe
    public void onInterruptEvent(FillFormInterruptEvent event) {
        interruptEvent.set(event);
        if (event.getType() == 3) {
            finish(StepFillForm.RESULT_STOP);
        }
    }

    private synchronized void finish(String result) {
        if (finished) {
            return;
        }
        finished = true;
        pageName = result;
        LogUtils.logInfo(TAG, "finish: " + result);
        stop();
    }
}
