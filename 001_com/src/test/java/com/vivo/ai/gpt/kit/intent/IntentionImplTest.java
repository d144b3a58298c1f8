package com.vivo.ai.gpt.kit.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.ai.gpt.kit.core.KitContext;
import com.vivo.ai.gpt.kit.intent.callback.IIntentCallback;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient;
import com.vivo.ai.gptagent.taskmanager.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The intent kit's requests to the assistant app. */
@RunWith(RobolectricTestRunner.class)
public class IntentionImplTest {

    @Test
    public void eachCallSendsItsOwnRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KitContext.INSTANCE.setApp(app);
        PackageInfo agent = new PackageInfo();
        agent.packageName = Utils.AGENT_PACKAGE;
        agent.applicationInfo = new ApplicationInfo();
        agent.applicationInfo.packageName = Utils.AGENT_PACKAGE;
        agent.applicationInfo.metaData = new Bundle();
        agent.applicationInfo.metaData.putInt(Utils.AGENT_PROTOCOL_KEY, 5);
        shadowOf(app.getPackageManager()).installPackage(agent);
        List<TaskRequest> sent = new ArrayList<>();
        ITaskClient client = (ITaskClient) Proxy.newProxyInstance(ITaskClient.class.getClassLoader(),
                new Class<?>[]{ITaskClient.class}, (proxy, method, args) -> {
                    if ("send".equals(method.getName())) {
                        sent.add((TaskRequest) args[0]);
                    }
                    return null;
                });
        IntentionImpl intention = new IntentionImpl();
        intention.init(client);
        IIntentCallback callback = (code, result) -> { };

        intention.recallIntention("{\"rid\":\"1\"}", null, callback);
        intention.extractIntention("{\"rid\":\"2\"}", null, callback);

        assertEquals(2, sent.size());
        assertEquals("recall", sent.get(0).getOp());
        assertEquals("{\"rid\":\"1\"}", sent.get(0).getBody());
        assertEquals("extractSlots", sent.get(1).getOp());
    }
}
