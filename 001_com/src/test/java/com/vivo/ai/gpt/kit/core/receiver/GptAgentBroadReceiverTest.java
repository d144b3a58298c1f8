package com.vivo.ai.gpt.kit.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The assistant's connection broadcast, addressed to this app, hands its data bundle to the kit. */
@RunWith(RobolectricTestRunner.class)
public class GptAgentBroadReceiverTest {

    private static List<String> kitMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoGPTKit-GPTKit")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Intent connection(String pkg, String key) {
        Bundle data = new Bundle();
        data.putString(key, "v");
        Intent intent = new Intent("com.vivo.ai.gptagent.intent.action.CONNECTION");
        intent.setPackage(pkg);
        intent.putExtra("data", data);
        return intent;
    }

    @Test
    public void connectionBroadcastReachesKitOnlyForThisPackage() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();

        context.sendBroadcast(connection("com.other.app", "foreign"));
        shadowOf(Looper.getMainLooper()).idle();
        new GptAgentBroadReceiver().onReceive(context, connection("com.other.app", "foreign"));
        assertTrue(kitMessages().isEmpty());

        context.sendBroadcast(connection(context.getPackageName(), "task"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, kitMessages().size());
        assertEquals("onMsgReceive source=2, keys=task", kitMessages().get(0));
    }
}
