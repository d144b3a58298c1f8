package com.vivo.ai.gpt.kit.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The assistant binds the kit service and sends it messages; their data reaches the kit. */
@RunWith(RobolectricTestRunner.class)
public class GptKitServiceTest {

    @Test
    public void messengerHandsMessageDataToKit() throws Exception {
        GptKitService service = Robolectric.buildService(GptKitService.class).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GptKitService.class);
        IBinder binder = service.onBind(intent);
        assertSame(binder, service.onBind(intent));
        ShadowLog.clear();

        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("agent", "hello");
        msg.setData(data);
        new Messenger(binder).send(msg);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoGPTKit-GPTKit")) {
            messages.add(item.msg);
        }
        assertEquals(1, messages.size());
        assertEquals("onMsgReceive source=1, keys=agent", messages.get(0));
    }
}
