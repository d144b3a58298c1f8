package fillfactory;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.FillFormAccessibilityService;
import com.vivo.favorite.persondata.fillform.FillItemType;

import screentouch.ScreenTouchMonitor;

/**
 * Fills the way a user would: taps the item's position (told to ScreenTouchMonitor first, so the
 * tap does not count as the user's touch) and, for an input item, replaces the text at the cursor
 * through the service's input connection. Where there is no input connection the text is set on
 * the field's node.
 */
public class SimulateFillForm extends StepFillForm {
    private static final String TAG = "SimulateFillForm";
    private static final long TAP_DURATION = 50L;
    private static final long FOCUS_DELAY = 300L;
    private static final int CLEAR_RANGE = 1000;

    @Override
    protected void fillItem(AiResultPositionBean item, Runnable done) {
        FillFormAccessibilityService service = FillFormAccessibilityService.getInstance();
        if (service == null) {
            finish(RESULT_FAIL);
            return;
        }
        int x = item.getPosX();
        int y = item.getPosY();
        ScreenTouchMonitor.getInstance().setTouchPoint(x, y);
        Path path = new Path();
        path.moveTo(x, y);
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, TAP_DURATION)).build();
        boolean dispatched = service.dispatchGesture(gesture, new AccessibilityService.GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {
                if (FillItemType.Input.getValue().equals(item.getType())) {
                    ThreadUtils.postUiDelayed(() -> input(service, item, done), FOCUS_DELAY);
                } else {
                    done.run();
                }
            }

            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                LogUtils.logVerbose(TAG, "tap cancelled at (" + x + ", " + y + ")");
                done.run();
            }
        }, null);
        if (!dispatched) {
            LogUtils.logVerbose(TAG, "tap not dispatched at (" + x + ", " + y + ")");
            done.run();
        }
    }

    private void input(FillFormAccessibilityService service, AiResultPositionBean item, Runnable done) {
        String value = item.getValue() == null ? "" : item.getValue();
        try {
            service.deleteCursorSurroundingText(CLEAR_RANGE, CLEAR_RANGE);
            service.inputTextAtCursor(value, done);
        } catch (FillFormAccessibilityService.InputConnInvalidException e) {
            AccessibilityNodeInfo node = fillNodeMap == null ? null : fillNodeMap.get(item);
            LogUtils.logVerbose(TAG, "input by node, " + e.getMessage());
            if (node == null) {
                done.run();
            } else {
                FillFormAccessibilityService.Companion.setNodeText(node, value, done);
            }
        }
    }

    @RxBus.Subscribe
    public void onInterruptEvent(FillFormInterruptEvent event) {
        onInterrupt(event);
    }
}
