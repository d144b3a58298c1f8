package com.vivo.favorite.persondata.fillform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * While the system runs the form-filling accessibility service, the fill code reaches it through
 * getInstance: it finds the editable text fields of the active window, and clicks on the screen
 * reach the fill code's node listener. Once the system destroys it, getInstance is null.
 */
@RunWith(RobolectricTestRunner.class)
public class FillFormAccessibilityServiceTest {

    private static AccessibilityNodeInfo node(String className, boolean editable, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        node.setEditable(editable);
        return node;
    }

    @Test
    public void runningServiceFindsFieldsAndPassesClicks() {
        ServiceController<FillFormAccessibilityService> controller =
                Robolectric.buildService(FillFormAccessibilityService.class).create();
        FillFormAccessibilityService service = controller.get();
        assertSame(service, FillFormAccessibilityService.getInstance());

        AccessibilityNodeInfo root = node("android.widget.LinearLayout", false, "form");
        AccessibilityNodeInfo name = node("android.widget.EditText", true, "name");
        AccessibilityNodeInfo label = node("android.widget.TextView", false, "Name");
        AccessibilityNodeInfo locked = node("android.widget.EditText", false, "locked");
        AccessibilityNodeInfo group = node("android.widget.FrameLayout", false, "group");
        AccessibilityNodeInfo phone = node("android.widget.EditText", true, "phone");
        shadowOf(root).addChild(label);
        shadowOf(root).addChild(name);
        shadowOf(root).addChild(locked);
        shadowOf(root).addChild(group);
        shadowOf(group).addChild(phone);
        shadowOf(service).setRootInActiveWindow(root);

        List<AccessibilityNodeInfo> fields = service.getAllEditableNodes();
        assertEquals(2, fields.size());
        assertEquals("name", fields.get(0).getText().toString());
        assertEquals("phone", fields.get(1).getText().toString());

        List<AccessibilityNodeInfo> clicked = new ArrayList<>();
        service.setNodeListener(clicked::add);
        AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        ((ShadowAccessibilityRecord) Shadow.extract(click)).setSourceNode(phone);
        service.onAccessibilityEvent(click);
        AccessibilityEvent focus = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        ((ShadowAccessibilityRecord) Shadow.extract(focus)).setSourceNode(name);
        service.onAccessibilityEvent(focus);
        assertEquals(1, clicked.size());
        assertEquals("phone", clicked.get(0).getText().toString());

        controller.destroy();
        assertNull(FillFormAccessibilityService.getInstance());
    }
}
