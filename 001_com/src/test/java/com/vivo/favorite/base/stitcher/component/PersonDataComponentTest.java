package com.vivo.favorite.base.stitcher.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.AppContext;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.persondata.skill.bean.FillFormCatchInfo;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.ui.VisaFillFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (StitcherHelper, from the manifest's meta-data) creates the personal-data
 * component, whose delayed start brings up the input manager in the main process: a form fill the
 * assistant asks for opens the visa fill page, and the page's result reaches the assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDataComponentTest {

    @Test
    public void delayedStartBringsUpTheInputManager() {
        PersonDataComponent component = null;
        for (ComponentApplication c : StitcherHelper.getComponents()) {
            if (c instanceof PersonDataComponent) {
                component = (PersonDataComponent) c;
            }
        }
        assertNotNull("the manifest's component is created", component);

        // The app's start runs once a process; tests share it, so the component's delayed start
        // is driven here on this test's application with no input manager yet.
        AppContext.init(RuntimeEnvironment.getApplication());
        SingleTon<?> holder = ReflectionHelpers.getStaticField(PersonDataInputManager.class, "instance");
        ReflectionHelpers.setField(holder, "single", null);
        component.onCreateDelay(null, null);
        ShadowLooper.idleMainLooper();
        assertNotNull("the component started the input manager", ReflectionHelpers.getField(holder, "single"));

        List<FillFormDataEvent> received = new ArrayList<>();
        FillFormCatchInfo info = new FillFormCatchInfo();
        info.setTraceId("trace-1");
        info.setDataJson("[{\"fieldName\":\"name\"}]");
        info.setEventListener(received::add);
        PersonDataInputManager.getInstance().startFillForm(info);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VisaFillFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("trace-1", started.getStringExtra("fill_form_trace_id"));

        RxBus.get().post(FillFormDataEvent.getSuccessFillFormDataEvent("", "[]", "trace-1"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals("trace-1", received.get(0).getTraceId());
    }
}
