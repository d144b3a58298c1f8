package com.vivo.favorite.persondata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.IGptLinkService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;

/**
 * A bound client sends message 1 with its package name; while personal data is on, the service
 * asks the assistant's skill link manager to run this app's requestFillForm skill for that package.
 * While it is off, nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class FillFormServiceTest {

    /** The assistant's skill link manager: it records what it is asked to locate and finds nothing. */
    static class LinkManager extends IGptLinkService.Stub {
        final List<Bundle> located = new CopyOnWriteArrayList<>();
        final List<String> functions = new CopyOnWriteArrayList<>();

        @Override
        public IGptLinkRequest call(String functionId, String message, Bundle extras, IGptLinkCallback callback) {
            functions.add(functionId + " " + message);
            located.add(extras);
            Bundle none = new Bundle();
            none.putInt("retCode", 1);
            none.putString("log", "no remote");
            try {
                callback.onResult(null, true, none);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return null;
        }
    }

    private static void request(Messenger messenger, String packageName) throws Exception {
        Message message = Message.obtain(null, 1);
        Bundle data = new Bundle();
        data.putString("package_name", packageName);
        message.setData(data);
        messenger.send(message);
    }

    private static void waitFor(LinkManager agent, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (agent.functions.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fillRequestGoesToTheAssistantOnlyWhenPersonalDataIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        LinkManager agent = new LinkManager();
        Intent linkIntent = new Intent().setPackage("com.vivo.ai.gptagent")
                .setAction("com.vivo.ai.gptagent.service.GptLinkManagerService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(linkIntent,
                new ComponentName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.service.GptLinkManagerService"), agent);

        Intent intent = new Intent(app, FillFormService.class);
        Messenger messenger = new Messenger(Robolectric.buildService(FillFormService.class, intent).create().get().onBind(intent));

        app.getSharedPreferences("favorite_settings", Context.MODE_PRIVATE).edit().putBoolean("person_data_switch", false).commit();
        request(messenger, "com.example.shop");
        waitFor(agent, 1000);
        assertTrue("personal data off: nothing asked", agent.functions.isEmpty());

        app.getSharedPreferences("favorite_settings", Context.MODE_PRIVATE).edit().putBoolean("person_data_switch", true).commit();
        request(messenger, "com.example.shop");
        waitFor(agent, 10000);
        assertEquals(1, agent.functions.size());
        assertEquals("_locate com.vivo.favorite/requestFillForm", agent.functions.get(0));
        Bundle locate = agent.located.get(0);
        assertEquals("com.vivo.favorite", locate.getString("serviceId"));
        assertEquals("requestFillForm", locate.getString("operationId"));
        JSONObject command = new JSONObject(locate.getString("msgJsonStr"));
        assertEquals("com.example.shop", command.getJSONObject("params").getString("from"));
    }
}
