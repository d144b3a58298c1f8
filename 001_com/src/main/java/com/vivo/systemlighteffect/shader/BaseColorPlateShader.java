/*
 * Renders the background color plate by pairing the base_color_plate_effect shader with a
 * BallColorShaderHelper, which owns the plate, ball layout and color filter while this class
 * copies the helper's results into uniforms. The constructor starts with eight balls, applies the
 * helper's current saturation and brightness, and turns self hard light off. update() is meant to
 * run every frame: it advances the helper with a time taken from the BallColorShaderManager
 * singleton, then uploads ball positions and radii, ball colors, back color and ball count.
 * Methods that switch plate or environment re-read the color filter so saturation and brightness
 * follow the new plate.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseRuntimeShader;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderHelper;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;
import com.vivo.systemlighteffect.bean.ColorPlate;

/**
 * 背景色盘
 */
public class BaseColorPlateShader extends BaseRuntimeShader {
    private static final String TAG = "BallColorShaderHelper";
    /**
     * Assigned once in the constructor; several methods below call it without a null check.
     */
    private final BallColorShaderHelper mShaderHelper;

    public BaseColorPlateShader(Context context, int gradientType, float screenDensity) {
        super(context, R.raw.base_color_plate_effect);
        mShaderHelper = new BallColorShaderHelper(context, gradientType, screenDensity);
        // The starting count is eight; the first update() replaces it with the helper's
        // getBallNum().
        setActualBallNum(8);
        // The filter is read after the helper is built so the first frame already uses the current
        // plate's saturation and brightness.
        BallColorShaderManager.ColorFilter filter =  mShaderHelper.getCurrentColorFilter();
        setSaturation(filter.saturation);
        setBrightness(filter.brightness);
        setEnableSelfHardLight(false);
    }

    /**
     * Written from the constructor, from update() and from the debug entry point, so whichever
     * runs last wins.
     */
    private void setActualBallNum(int actualBallNum) {
        setIntUniform("uActualBallNum", actualBallNum);
    }

    private void setBackColor(@Size(3) float[] color) {
        setFloatUniform("uBackColor", color);
    }

    private void setBallColor(@Size(24) float[] ballColor) {
        setFloatUniform("uBallColor", ballColor);
    }

    private void setBallPosAndR(@Size(24) float[] ballPosAndR) {
        setFloatUniform("uBallPosAndR", ballPosAndR);
    }

    /**
     * The helper switches plate first, so the filter read afterwards belongs to the new plate;
     * isAnim is passed through unchanged.
     */
    public void changeColorPlate(int index, boolean isAnim) {
        if (mShaderHelper != null) {
            mShaderHelper.changeColorPlate(index, isAnim);
            BallColorShaderManager.ColorFilter filter =  mShaderHelper.getCurrentColorFilter();
            setSaturation(filter.saturation);
            setBrightness(filter.brightness);
        }
    }

    /**
     * The untyped dataset array goes to the helper unchanged; its meaning is set by the helper.
     */
    public void debugSurfaceLightAddBallConfig(Object... dataset) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightAddBallConfig(dataset);
        }
    }

    public void debugSurfaceLightBallActualNum(Object... dataset) {
        try {
            // The cast only succeeds for an Integer element. A wrong type, a null element or an
            // empty array throws, and the catch below just logs, leaving uActualBallNum as it was.
            int actualBallNum = (int) dataset[0];
            setActualBallNum(actualBallNum);
        } catch (Exception e) {
            EditControl.error(TAG, "debugSurfaceLightBallColor: " + e);
        }
    }

    public void debugSurfaceLightBallBgColor(Object... dataset) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightBallBgColor(dataset);
        }
    }

    public void debugSurfaceLightBallColor(Object... dataset) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightBallColor(dataset);
        }
    }

    public void debugSurfaceLightBrightness(Object... dataset) {
        try {
            // Casting an Object to float only succeeds for a Float element, so an Integer or
            // Double throws ClassCastException and is logged without touching the uniform.
            float brightness = (float) dataset[0];
            setBrightness(brightness);
            EditControl.debug(TAG, "debugSurfaceLightBrightness: " + brightness);
        } catch (Exception e) {
            EditControl.error(TAG, "debugSurfaceLightBrightness: " + e);
        }
    }

    public void debugSurfaceLightSaturation(Object... dataset) {
        try {
            // The same cast rules as for brightness apply: only a Float element changes
            // uSaturation.
            float saturation = (float) dataset[0];
            setSaturation(saturation);
            EditControl.debug(TAG, "debugSurfaceLightSaturation: " + saturation);
        } catch (Exception e) {
            EditControl.error(TAG, "debugSurfaceLightSaturation: " + e);
        }
    }

    /**
     * This delegates directly to the helper without a null guard, so it depends on the constructor
     * having built it.
     */
    public float getBlurRadius() {
        return mShaderHelper.getBlurRadius();
    }

    public ColorPlate getCurrentColorPlate() {
        return mShaderHelper.getCurrentColorPlate();
    }

    public void onDisplaySizeChanged(int newWidth, int newHeight) {
        mShaderHelper.onDisplaySizeChanged(newWidth, newHeight);
    }

    public void setBlurRadius(float blurRadius) {
        if (mShaderHelper != null) {
            mShaderHelper.setBlurRadius(blurRadius);
        }
    }

    public void setBrightness(float brightness) {
        setFloatUniform("uBrightness", brightness);
    }

    public void setCurrentColorPlateScale(float scale) {
        mShaderHelper.setCurrentColorPlateScale(scale);
    }

    /**
     * After the helper adopts the new environment, the filter is re-read and pushed so the
     * uniforms match what the helper now reports.
     */
    public void setEffectEnv(boolean enable, boolean isPortrait, int statusBarHeight) {
        if (mShaderHelper != null) {
            mShaderHelper.setEffectEnv(enable, isPortrait, statusBarHeight);
            BallColorShaderManager.ColorFilter filter =  mShaderHelper.getCurrentColorFilter();
            setSaturation(filter.saturation);
            setBrightness(filter.brightness);
        }
    }

    public void setEnableSelfHardLight(boolean enable) {
        setIntUniform("uEnableSelfHardLight", enable ? 1 : 0);
    }

    public void setGlobalPos(float x, float y) {
        setFloatUniform("uGlobalPos", x, y);
    }

    public void setSaturation(float saturation) {
        setFloatUniform("uSaturation", saturation);
    }

    public void setViewSize(float width, float height) {
        setFloatUniform("uViewSize", width, height);
    }

    public void update() {
        // 200000 is passed to the manager's currentAnimTime unchanged. The returned time drives
        // the helper's step below.
        int animTime = BallColorShaderManager.getInstance().currentAnimTime(200000);
        // The helper must advance before the getters below so that they return this frame's values
        // rather than the previous frame's.
        mShaderHelper.update(animTime);
        setBallPosAndR(mShaderHelper.getBallPosAndR());
        setBallColor(mShaderHelper.getBallColor());
        setBackColor(mShaderHelper.getBackcolor());
        // The count comes from the helper each frame, overriding the constructor's eight and any
        // value set through the debug path.
        setActualBallNum(mShaderHelper.getBallNum());
    }

}
