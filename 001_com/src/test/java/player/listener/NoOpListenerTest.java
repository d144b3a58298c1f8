package player.listener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ui.control.PanelController;

/** The split view's panel calls must reach the matching screen hooks. */
public class NoOpListenerTest {

    @Test
    public void panelCallsReachHooks() {
        final List<String> calls = new ArrayList<>();
        PanelController controller = new NoOpListener() {
            @Override
            public void onSplitShow() {
                calls.add("splitShow");
            }

            @Override
            public void onSplitHide() {
                calls.add("splitHide");
            }

            @Override
            public void onFullModeEnter() {
                calls.add("fullEnter");
            }

            @Override
            public void onFullModeExit() {
                calls.add("fullExit");
            }

            @Override
            public void onEditModeEnter(int mode) {
                calls.add("editEnter" + mode);
            }

            @Override
            public void onEditModeExit(int mode) {
                calls.add("editExit" + mode);
            }
        };
        controller.reset();
        controller.show();
        controller.setMode(2);
        controller.setOffset(2);
        controller.hide();
        controller.finish();
        assertEquals("[splitShow, fullEnter, editEnter2, editExit2, fullExit, splitHide]", calls.toString());
    }
}
