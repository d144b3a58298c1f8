package com.vivo.ai.gpt.kit.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The auth status request's query parameters. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Test
    public void urlParamsLeaveOutAppKeyAndToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app");
        params.put("appKey", "secret");
        params.put("vivoToken", "token");
        params.put("vaid", "v");

        HashMap<String, String> query = AccountApi.INSTANCE.urlParams(params);

        assertEquals("app", query.get("appid"));
        assertFalse(query.containsValue("secret"));
        assertFalse(query.containsValue("token"));
    }
}
