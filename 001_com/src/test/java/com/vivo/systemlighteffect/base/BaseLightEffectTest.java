package com.vivo.systemlighteffect.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shape rules of the light effects: padding, outline rect and the surface light's mask limits. */
@RunWith(RobolectricTestRunner.class)
public class BaseLightEffectTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void paddingShrinksTheShapeAndAnOutlineRectReplacesIt() {
        BaseLightEffect effect = new BaseLightEffect(mContext) {
        };
        effect.setCanvasSize(1000, 500);
        effect.setPadding(10, 20, 30, 40);

        assertEquals(10f, effect.getLeft(), 0f);
        assertEquals(20f, effect.getTop(), 0f);
        assertEquals(970f, effect.getRight(), 0f);
        assertEquals(460f, effect.getBottom(), 0f);
        assertEquals(960f, effect.getWidth(), 0f);
        assertEquals(440f, effect.getHeight(), 0f);

        effect.setOutline(new RectF(5, 6, 105, 56));
        assertEquals(5f, effect.getLeft(), 0f);
        assertEquals(100f, effect.getWidth(), 0f);
        assertEquals(50f, effect.getHeight(), 0f);
    }

    @Test
    public void maskSettingsAreClampedAndDisablingDropsTheMask() {
        BaseSurfaceLightEffect effect = new BaseSurfaceLightEffect(mContext) {
        };
        effect.setMaskNodeEnable(true, 1.5f, -0.2f, 0f, -5f);

        assertEquals(1f, effect.mMaskWidthRatio, 0f);
        assertEquals(0f, effect.mMaskHeightRatio, 0f);
        assertEquals(1f, effect.mMaskFeather, 0f);
        assertEquals(0f, effect.mMaskRadius, 0f);
        assertNotNull(effect.mForegroundMaskNode);

        effect.setMaskNodeEnable(false);
        assertNull(effect.mForegroundMaskNode);
    }

    @Test
    public void entryFadeStartsFromZeroTowardsTheTargetAlpha() {
        BaseSurfaceLightEffect effect = new BaseSurfaceLightEffect(mContext) {
        };
        effect.setMaskNodeEnable(true);
        effect.setTargetAlpha(0.5f);
        effect.initAlphaAnimation();

        effect.startAnimation(1001);
        effect.onFrame(16);

        // One 16 ms frame of the 350 ms fade adds 16 / 350 * 0.5 to alpha 0: 0.023, paint alpha 5.
        assertEquals(5, effect.mForegroundMaskNode.getPaint().getAlpha());
    }
}
