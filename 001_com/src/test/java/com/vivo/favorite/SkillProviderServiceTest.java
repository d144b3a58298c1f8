package com.vivo.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.IGptLinkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The assistant calls the app's skills through the bound skill service; each skill checks its required fields. */
@RunWith(RobolectricTestRunner.class)
public class SkillProviderServiceTest {

    private static class Recorder extends IGptLinkCallback.Default {
        final List<Bundle> results = new ArrayList<>();

        @Override
        public void onResult(IGptLinkRequest request, boolean isComplete, Bundle bundle) {
            results.add(bundle);
        }
    }

    private static Bundle call(IGptLinkService service, String operation, String params) throws Exception {
        Recorder recorder = new Recorder();
        service.call("call", "{\"serviceId\":\"com.vivo.favorite\",\"operationId\":\"" + operation + "\",\"params\":" + params + "}",
                null, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.results.size());
        return recorder.results.get(0);
    }

    @Test
    public void memoryDataSkillAnswersThroughTheCallback() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillProviderService.class);
        IGptLinkService service = IGptLinkService.Stub.asInterface(
                Robolectric.buildService(SkillProviderService.class, intent).create().get().onBind(intent));

        Bundle missing = call(service, "insertMemoryData", "{}");
        assertEquals(1, missing.getInt("retCode"));
        assertEquals("failed to fill parameter value for fromApp", missing.getString("log"));

        Bundle unknown = call(service, "deleteEverything", "{}");
        assertTrue(unknown.getString("log"), unknown.getString("log").startsWith("can not find the registry info"));

        Bundle empty = call(service, "insertMemoryData", "{\"fromApp\":\"com.example.notes\"}");
        assertEquals(0, empty.getInt("retCode"));
        assertTrue(empty.getString("rspForUpstream"), empty.getString("rspForUpstream").contains("data is error"));
    }
}
