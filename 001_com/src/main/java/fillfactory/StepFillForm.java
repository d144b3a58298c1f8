package fillfactory;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;

import java.util.ArrayList;
import java.util.List;

import fillconfig.EditControlHost;

/**
 * A fill that handles the items one after another on the UI thread. An interrupt event of type 1
 * (the user touched the screen) pauses before the next item, type 2 resumes, type 3 stops. The
 * run ends with stop(), which reports the outcome ("success", "fail" or "stop") to the listener.
 * Subclasses declare the bus method (RxBus reads the declared methods of the concrete class) and
 * hand the event to onInterrupt.
 */
public abstract class StepFillForm extends BaseFillForm {
    static final String RESULT_SUCCESS = "success";
    static final String RESULT_FAIL = "fail";
    static final String RESULT_STOP = "stop";

    private static final long STEP_DELAY = 100L;
    private static final long PAGE_CHANGE_DELAY = 600L;

    private final String tag = getClass().getSimpleName();
    private List<AiResultPositionBean> items = new ArrayList<>();
    private int index;
    private boolean waitingResume;
    private boolean finished;

    /** Fills or clicks one item, then runs done (on any thread). */
    protected abstract void fillItem(AiResultPositionBean item, Runnable done);

    @Override
    public void start(List<AiResultPositionBean> gptNodes) {
        super.start(gptNodes);
        items = gptNodes == null ? new ArrayList<>() : new ArrayList<>(gptNodes);
        index = 0;
        LogUtils.logInfo(tag, "start items: " + items.size() + " fillMode: " + fillMode);
        ThreadUtils.runOnUi(this::next);
    }

    private void next() {
        if (finished) {
            return;
        }
        if (interruptEvent.get().getType() == 1) {
            waitingResume = true;
            return;
        }
        if (index >= items.size()) {
            finish(RESULT_SUCCESS);
            return;
        }
        AiResultPositionBean item = items.get(index++);
        fillItem(item, () -> ThreadUtils.postUiDelayed(this::next,
                fillMode == EditControlHost.FILL_MODE_PAGE_CHANGE ? PAGE_CHANGE_DELAY : STEP_DELAY));
    }

    protected void onInterrupt(FillFormInterruptEvent event) {
        LogUtils.logInfo(tag, "onInterrupt type: " + event.getType() + " message: " + event.getMessage());
        interruptEvent.set(event);
        if (event.getType() == 3) {
            finish(RESULT_STOP);
        } else if (event.getType() == 2 && waitingResume) {
            waitingResume = false;
            next();
        }
    }

    protected void finish(String result) {
        if (finished) {
            return;
        }
        finished = true;
        pageName = result;
        LogUtils.logInfo(tag, "finish: " + result + " at item " + index + "/" + items.size());
        stop();
    }
}
