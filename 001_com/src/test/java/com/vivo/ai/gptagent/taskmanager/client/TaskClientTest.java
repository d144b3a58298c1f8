package com.vivo.ai.gptagent.taskmanager.client;

import static org.junit.Assert.assertEquals;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** What the task client adds to a request before it goes out. */
@RunWith(RobolectricTestRunner.class)
public class TaskClientTest {

    @Test
    public void sendSyncAddsTheSdkParamsAndInterceptors() {
        ITaskClient client = new TaskClient.Builder().with(RuntimeEnvironment.getApplication())
                .type(TaskClient.Type.LLM).build();
        TaskRequest request = new TaskRequest();
        request.setModerationType("ALL_MODERATION");
        client.sendSync(request);
        client.destroy();
        assertEquals(Collections.singletonList("Moderation-Interceptor"), request.getInterceptorList());
        assertEquals("ALL_MODERATION", request.getExtendHeadParams().get(TaskConstant.Head.Head_ModerationType));
    }
}
