package com.vivo.favorite.persondata.fillform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.AppContext;

/**
 * The rules the fill code relies on: the field under a point is the first one whose bounds hold it
 * (a miss throws), setting a field's text always reports back, typing needs a bound input method,
 * and a submit click collects only the input fields the user typed into themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class FillFormAccessibilityServiceRulesTest {

    private static AccessibilityNodeInfo field(String text, Rect bounds) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName("android.widget.EditText");
        node.setEditable(true);
        node.setText(text);
        node.setBoundsInScreen(bounds);
        return node;
    }

    @Test
    public void fieldUnderAPointIsTheFirstHoldingIt() throws Exception {
        AccessibilityNodeInfo wide = field("wide", new Rect(0, 0, 400, 200));
        AccessibilityNodeInfo inner = field("inner", new Rect(100, 50, 200, 100));
        AccessibilityNodeInfo below = field("below", new Rect(0, 300, 400, 400));
        List<AccessibilityNodeInfo> fields = List.of(wide, inner, below);

        Rect tmp = new Rect();
        assertEquals("wide", FillFormAccessibilityService.Companion.findNodeAt(fields, 150, 75, tmp).getText().toString());
        assertEquals("below", FillFormAccessibilityService.Companion.findNodeAt(fields, 10, 350, tmp).getText().toString());
        assertThrows(FillFormAccessibilityService.NodeNotFoundException.class,
                () -> FillFormAccessibilityService.Companion.findNodeAt(fields, 10, 250, tmp));
    }

    @Test
    public void settingTextPassesItAndReportsBack() {
        AccessibilityNodeInfo name = field("", new Rect(0, 0, 100, 50));
        int[] done = new int[1];
        assertTrue(FillFormAccessibilityService.Companion.setNodeText(name, "Li Lei", () -> done[0]++));
        assertEquals(1, done[0]);
        Pair<Integer, Bundle> action = shadowOf(name).getPerformedActionsWithArgs().get(0);
        assertEquals(AccessibilityNodeInfo.ACTION_SET_TEXT, (int) action.first);
        assertEquals("Li Lei", action.second.getString(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));

        assertFalse("no field", FillFormAccessibilityService.Companion.setNodeText(null, "Li Lei", () -> done[0]++));
        assertEquals("nothing to report without a field", 1, done[0]);
    }

    @Test
    public void typingNeedsABoundInputMethod() {
        FillFormAccessibilityService service = Robolectric.buildService(FillFormAccessibilityService.class).create().get();
        assertFalse(service.hasInputMethod());
        assertNull(service.getCurrentInputConnection());
        assertThrows(FillFormAccessibilityService.InputConnInvalidException.class,
                () -> service.getCursorSurroundingText(5, 5));
        assertThrows(FillFormAccessibilityService.InputConnInvalidException.class,
                () -> service.inputTextAtCursor("Li Lei", null));
    }

    @Test
    public void submitClickCollectsWhatTheUserTyped() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        FillFormAccessibilityService service = Robolectric.buildService(FillFormAccessibilityService.class).create().get();
        AccessibilityNodeInfo typed = field("Wang Fang", new Rect(0, 0, 400, 50));
        AccessibilityNodeInfo hintOnly = field("Phone", new Rect(0, 60, 400, 110));
        hintOnly.setHintText("Phone");
        AccessibilityNodeInfo filled = field("Beijing", new Rect(0, 120, 400, 170));
        AccessibilityNodeInfo submit = AccessibilityNodeInfo.obtain();
        submit.setClassName("android.widget.Button");
        submit.setText("Submit");
        AccessibilityNodeInfo other = AccessibilityNodeInfo.obtain();
        other.setClassName("android.widget.Button");
        other.setText("Back");

        AiResultPositionBean nameBean = new AiResultPositionBean("input", 10, 10, "basicInfo_name", null);
        AiResultPositionBean phoneBean = new AiResultPositionBean("input", 10, 70, "basicInfo_phone", null);
        AiResultPositionBean cityBean = new AiResultPositionBean("input", 10, 130, "basicInfo_address", "Beijing");
        HashMap<AccessibilityNodeInfo, AiResultPositionBean> nodeMap = new HashMap<>();
        nodeMap.put(typed, nameBean);
        nodeMap.put(hintOnly, phoneBean);
        nodeMap.put(filled, cityBean);
        List<AccessibilityNodeInfo> fields = new ArrayList<>(List.of(typed, hintOnly, filled));
        AccessibilityNodeInfo[] submitHolder = {submit};

        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(2);
        service.getSubmitInfo(new ArrayList<>(fields), nodeMap, "person-1", submitHolder, other, codes::add);
        assertEquals("not the submit button", 2, (int) codes.poll(10, TimeUnit.SECONDS));
        assertNull(nameBean.getValue());

        service.getSubmitInfo(new ArrayList<>(fields), nodeMap, "person-1", submitHolder, submit, codes::add);
        assertEquals(0, (int) codes.poll(10, TimeUnit.SECONDS));
        assertEquals("Wang Fang", nameBean.getValue());
        assertNull("only the hint was showing", phoneBean.getValue());
        assertEquals("Beijing", cityBean.getValue());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
