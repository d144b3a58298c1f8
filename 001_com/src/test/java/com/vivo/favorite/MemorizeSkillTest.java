package com.vivo.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.IGptLinkService;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The assistant's "memorize" through the app's skill service saves the memory it hands over. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemorizeSkillTest {

    @Test
    public void memorizeSavesTheMemory() throws Exception {
        UiProcess.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillProviderService.class);
        IGptLinkService service = IGptLinkService.Stub.asInterface(
                Robolectric.buildService(SkillProviderService.class, intent).create().get().onBind(intent));
        List<Bundle> results = new ArrayList<>();
        IGptLinkCallback callback = new IGptLinkCallback.Default() {
            @Override
            public void onResult(IGptLinkRequest request, boolean isComplete, Bundle bundle) {
                results.add(bundle);
            }
        };

        String memory = "{\\\"guid\\\":\\\"memorized-1\\\",\\\"title\\\":\\\"Parking on level 3\\\"}";
        service.call("call", "{\"serviceId\":\"com.vivo.favorite\",\"operationId\":\"vivoMemorize\",\"params\":"
                + "{\"from\":\"com.example.assistant\",\"memoryType\":\"text\",\"actionType\":1,\"dataProtocolVersion\":1,"
                + "\"memoryContent\":\"" + memory + "\"}}", null, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getInt("retCode"));
        assertEquals("Parking on level 3", MemoryDataManager.get().getMemory("memorized-1").getTitle());
    }
}
