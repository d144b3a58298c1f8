package com.vivo.favorite.persondata.skill.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.persondata.skill.bean.FillFormCatchInfo;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * A form fill the assistant asks for is kept while its card dialog is up (result -1000) and is
 * answered once: after the final result, later events for it reach no one and its data is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDataInputManagerTest {

    @Before
    public void freshManager() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SingleTon<?> holder = ReflectionHelpers.getStaticField(PersonDataInputManager.class, "instance");
        ReflectionHelpers.setField(holder, "single", null);
    }

    @Test
    public void fillRequestIsKeptWhileTheDialogIsUpAndAnsweredOnce() {
        PersonDataInputManager manager = PersonDataInputManager.getInstance();
        List<FillFormDataEvent> received = new ArrayList<>();
        FillFormCatchInfo info = new FillFormCatchInfo();
        info.setTraceId("trace-2");
        info.setDataJson("[{\"fieldName\":\"passport\"}]");
        info.setEventListener(received::add);
        manager.startFillForm(info);
        assertEquals("[{\"fieldName\":\"passport\"}]", manager.getFillFormDataJson("trace-2"));

        RxBus.get().post(FillFormDataEvent.getErrorFillFormDataEvent("", -1000, "trace-2"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals("[{\"fieldName\":\"passport\"}]", manager.getFillFormDataJson("trace-2"));

        RxBus.get().post(FillFormDataEvent.getSuccessFillFormDataEvent("", "[]", "trace-2"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
        assertEquals("", manager.getFillFormDataJson("trace-2"));

        RxBus.get().post(FillFormDataEvent.getErrorFillFormDataEvent("", "trace-2"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
    }

    @Test
    public void fillRequestWithoutTraceOpensNothing() {
        FillFormCatchInfo info = new FillFormCatchInfo();
        info.setDataJson("[{\"fieldName\":\"name\"}]");
        PersonDataInputManager.getInstance().startFillForm(info);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
