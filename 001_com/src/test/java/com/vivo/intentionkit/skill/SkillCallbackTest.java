package com.vivo.intentionkit.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillCallbackTest {

    private static class Recorder extends IGptLinkCallback.Default {
        boolean complete;
        Bundle result;

        @Override
        public void onResult(IGptLinkRequest request, boolean isComplete, Bundle bundle) {
            complete = isComplete;
            result = bundle;
        }
    }

    @Test
    public void finalStatesCompleteTheCallAndCarryTheirCode() {
        Recorder recorder = new Recorder();
        SkillCallback callback = new SkillCallback(recorder);

        callback.notifyStatus(null, StatusCode.SUCCESS, null);
        assertTrue(recorder.complete);
        assertEquals(0, recorder.result.getInt("retCode", -9));

        callback.notifyStatus(null, StatusCode.FAILED, new Bundle());
        assertTrue(recorder.complete);
        assertEquals(1, recorder.result.getInt("retCode", -9));
    }

    @Test
    public void runningKeepsTheCallOpen() {
        Recorder recorder = new Recorder();
        Bundle info = new Bundle();
        info.putString("progress", "half");
        new SkillCallback(recorder).notifyStatus(null, StatusCode.RUNNING, info);
        assertFalse(recorder.complete);
        assertEquals(3, recorder.result.getInt("retCode", -9));
        assertEquals("half", recorder.result.getString("progress"));
    }
}
