package com.vivo.ai.gptlinksdk.skilllocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillLocalFactoryTest {

    @Test
    public void resultTypesMapToTheirLocalSkills() {
        SkillLocalFactory factory = new SkillLocalFactory();
        assertTrue(factory.getSkillLocalByResultType("resultTypeDeepLink") instanceof SkillLocalDeeplink);
        assertTrue(factory.getSkillLocalByResultType("resultTypeIntent") instanceof SkillLocalIntent);
        assertTrue(factory.getSkillLocalByResultType("call") instanceof SkillLocalCall);
        assertNull(factory.getSkillLocalByResultType("unknown"));
    }

    @Test
    public void passThroughBundleIsCopiedIntoTheResult() {
        Bundle passThrough = new Bundle();
        passThrough.putString("token", "t1");
        Bundle params = new Bundle();
        params.putBundle("_passthrough", passThrough);
        Bundle result = new Bundle();

        SkillLocalExecute.putPassThroughIfExist(result, params);

        assertEquals("t1", result.getBundle("_passthrough").getString("token"));

        Bundle empty = new Bundle();
        SkillLocalExecute.putPassThroughIfExist(empty, new Bundle());
        assertTrue(empty.isEmpty());
    }
}
