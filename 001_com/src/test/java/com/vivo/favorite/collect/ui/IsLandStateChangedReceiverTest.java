package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The island tells its state in the "islandInfo" bundle; the receiver keeps the last one for the
 * collect flow (state 2 lets a pending collect finish without the island). A broadcast without the
 * bundle changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IsLandStateChangedReceiverTest {

    private static Intent island(Integer state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IsLandStateChangedReceiver.class);
        if (state != null) {
            Bundle info = new Bundle();
            info.putInt("island.superx.state", state);
            intent.putExtra("islandInfo", info);
        }
        return intent;
    }

    @Test
    public void keepsTheLastIslandState() {
        IsLandStateChangedReceiver receiver = new IsLandStateChangedReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), island(1));
        assertEquals(1, IsLandStateChangedReceiver.state);

        receiver.onReceive(RuntimeEnvironment.getApplication(), island(4));
        assertEquals(4, IsLandStateChangedReceiver.state);

        receiver.onReceive(RuntimeEnvironment.getApplication(), island(null));
        assertEquals(4, IsLandStateChangedReceiver.state);
    }
}
