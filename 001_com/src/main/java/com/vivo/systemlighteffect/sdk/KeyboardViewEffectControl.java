/*
 * Drives light effects on up to four views of a keyboard UI (an input box, a keyboard panel, a
 * scan keyboard and an AI icon), each wrapped in a ViewEffect that the constructor builds only
 * when its view is non-null. Most public methods pass a call on to whichever wrappers exist:
 * either to all of them, or to one chosen by an effect id (10 for all, 11 input box, 12 keyboard,
 * 13 AI icon, 14 scan board). addViewEffects attaches the effects and removeViewEffects removes
 * them. In between, playEffectAnim and stopEffectAnim run animations picked by numeric id. Shared
 * flags tie calls together: a voice-recording flag gates voice state and volume calls, two
 * once-flags stop wake and active animations from replaying until reset, and night mode, keyboard
 * type and an HDR flag choose color modes. Methods return this so calls can be chained.
 */
package com.vivo.systemlighteffect.sdk;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.interfaces.IAnimationStateLightEffectListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeyboardViewEffectControl {
    private static final String TAG = "KeyboardViewEffectControl";

    /**
     * Blur radius for the inner border highlight; addViewEffects applies it to both the input box
     * and the AI icon.
     */
    private static final float INPUT_BOX_INNER_LIGHT_MODE_BLUR_RADIUS = 16f;

    /**
     * The HDR factor and inner width are likewise shared by the input box and AI icon border
     * highlights in addViewEffects, despite the names.
     */
    private static final float INPUT_BOX_INNER_LIGHT_MODE_HDR = 1.2f;
    private static final float INPUT_BOX_INNER_LIGHT_MODE_WIDTH = 7.5f;

    /**
     * Frame rate the constructor gives the input box, keyboard and AI icon wrappers; the scan
     * board wrapper is not given it there, and setFPS can replace it on any wrapper later.
     */
    private static final int KEYBOARD_FPS = 30;
    /**
     * Each wrapper stays null when its view was null at construction, and every use checks it
     * first, so a missing view turns calls on it into no-ops.
     */
    private ViewEffect mInputBoxEffect;
    private ViewEffect mKeyboardEffect;
    private ViewEffect mScanBoardEffect;
    private ViewEffect mAiIconEffect;
    /**
     * Starts from HdrUtils alone; setKeyboardEffectEnv narrows it to device support AND HdrUtils.
     * It is read only by the two color-mode helpers at the end of the class.
     */
    private boolean mEnableHdr;

    /**
     * Set by startVoiceInputAnim (playEffectAnim 2001) and cleared by cancelOrEndVoiceAnim
     * (stopEffectAnim 2001); while false the cancel, ready-cancel and restore state changes and
     * both volume updates only log a warning.
     */
    private boolean mIsVoiceRecording = false;
    private boolean mIsNightMode = false;
    /**
     * Once-flags: playKeyBoardAnim and playActiveAnim set them after their first run and skip
     * their effects while they are true. addViewEffects, removeViewEffects, stopEffectsAnim and
     * the exit animation clear both.
     */
    private boolean mIsAlreadyWakeAnim = false;
    private boolean mIsAlreadyActiveAnim = false;
    /**
     * Set by setKeyboardEffectEnv; only the value 3000 makes a difference, in
     * getIconOuterGrowColorMode.
     */
    private int mKeyBoardType = 0;

    /**
     * Source-retention annotation holding two int constants; it is not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMPLITUDE_ANIM_TYPE {
        int KEYBOARD_PANEL = 0;
        int INPUT_BOX = 1;
    }

    /**
     * Any of the four views may be null; the matching effect is then skipped by every later call
     * rather than failing.
     */
    public KeyboardViewEffectControl(View inputBoxView, View keyboardView,
            View scanKeyboardView,
            View aiIconView) {
        EditControl.logDebug(TAG, "[KeyboardViewEffectControl] inputBox:" + inputBoxView + ", keyboard:"
                + keyboardView + ", scanKeyboard:" + scanKeyboardView + ", aiIcon:" + aiIconView);
        if (isNotNull(inputBoxView)) {
            mInputBoxEffect = ViewEffect.builder(inputBoxView);
            mInputBoxEffect.setFPS(KEYBOARD_FPS);
        }

        if (isNotNull(keyboardView)) {
            mKeyboardEffect = ViewEffect.builder(keyboardView);
            mKeyboardEffect.setFPS(KEYBOARD_FPS);
        }

        // Unlike the other three, the scan board wrapper gets no setFPS call here.
        if (isNotNull(scanKeyboardView)) {
            mScanBoardEffect = ViewEffect.builder(scanKeyboardView);
        }

        if (isNotNull(aiIconView)) {
            mAiIconEffect = ViewEffect.builder(aiIconView);
            mAiIconEffect.setFPS(KEYBOARD_FPS);
        }

        // Snapshot of the global HDR setting; device support is only considered once
        // setKeyboardEffectEnv runs.
        mEnableHdr = HdrUtils.isHdrEnabled();
    }

    /**
     * Add all effects to corresponding view
     */
    public KeyboardViewEffectControl addViewEffects() {
        EditControl.logDebug(TAG, "[addViewEffects]");

        // The input box gets outer glow 5 plus a border highlight built as one chain: shape type,
        // inner width, blur radius, HDR factor and open clip path each act on the result of
        // addBorderHL.
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.addOuterGlow(5);
            mInputBoxEffect.addBorderHL().setBorderHLShapeType(2
                            , 0
                            , 3
                            , 0)
                    .setBorderHLInnerWidth(INPUT_BOX_INNER_LIGHT_MODE_WIDTH)
                    .setBorderHLInnerBlurMaskRadius(INPUT_BOX_INNER_LIGHT_MODE_BLUR_RADIUS)
                    .enableBorderHDR(INPUT_BOX_INNER_LIGHT_MODE_HDR)
                    .setBorderHLOpenClipPath(true);
        }

        if (isNotNull(mKeyboardEffect)) {
            // Which surface light the keyboard gets depends on whether a scan keyboard view was
            // supplied to the constructor: 13 without one, 4 with one. The gradient direction is
            // the same in both cases.
            if (mScanBoardEffect == null) {
                mKeyboardEffect.addSurfaceLight(13)
                        .setKeyboardGradientDir(new float[]{1, 0, 0, 0});
            } else {
                mKeyboardEffect.addSurfaceLight(4)
                        .setKeyboardGradientDir(new float[]{1, 0, 0, 0});
            }
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.addSurfaceLight(9);
        }

        // The AI icon chain sets color mode 201 on the glow before adding the border highlight,
        // whose shape arguments differ from the input box only in the third value (1 instead of
        // 3).
        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.addOuterGlow(6)
                    .setColorMode(201)
                    .addBorderHL().setBorderHLShapeType(2
                            , 0
                            , 1
                            , 0)
                    .setBorderHLInnerWidth(INPUT_BOX_INNER_LIGHT_MODE_WIDTH)
                    .setBorderHLInnerBlurMaskRadius(INPUT_BOX_INNER_LIGHT_MODE_BLUR_RADIUS)
                    .enableBorderHDR(INPUT_BOX_INNER_LIGHT_MODE_HDR)
                    .setBorderHLOpenClipPath(true);
        }


        // Clearing the once-flags lets the next playEffectAnim 1001, 1002 or 1003 run again on the
        // freshly added effects.
        mIsAlreadyWakeAnim = false;
        mIsAlreadyActiveAnim = false;

        return this;
    }

    /**
     * After the color mode is changed,modify it synchronously
     */
    public KeyboardViewEffectControl changeColorMode(int mode) {
        // The input box takes mode for its inner glow and surface light, but its outer glow gets
        // the HDR-derived mode whatever mode is. The AI icon also ignores mode. Example with HDR
        // off and mode 205: input box inner 205, outer 106, keyboard and scan board 205, icon 106.
        EditControl.logDebug(TAG, "[changeColorMode] colorMode=" + mode);
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.playInnerGrowColorModeAnim(mode);
            mInputBoxEffect.playOuterGrowColorModeAnim(getOuterGrowColorMode());
            mInputBoxEffect.playSurfaceLightColorModeAnim(mode);
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.playColorModeChangeAnim(mode);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.playColorModeChangeAnim(mode);
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.playColorModeChangeAnim(getIconOuterGrowColorMode());
        }

        return this;
    }

    /**
     * When cancel(voice input) anim state changes,the function is called
     */
    public void changeToCancelState() {
        // Only the input box reacts; the call does nothing but warn unless playEffectAnim(2001)
        // has started voice recording and stopEffectAnim(2001) has not ended it.
        EditControl.logDebug(TAG, "[changeToCancelState]");
        if (mIsVoiceRecording) {
            if (isNotNull(mInputBoxEffect)) {
                mInputBoxEffect.changeToCancelState();
            }
        } else {
            EditControl.logWarn(TAG, "[changeToCancelState] startVoiceAnim first!");
        }
    }

    /**
     * When readyCancel(voice input) anim state changes,the function is called
     */
    public void changeToReadyCancelState() {
        // Same recording gate as changeToCancelState, forwarding only to the input box.
        EditControl.logDebug(TAG, "[changeToReadyCancelState]");
        if (mIsVoiceRecording) {
            if (isNotNull(mInputBoxEffect)) {
                mInputBoxEffect.changeToReadyCancelState();
            }
        } else {
            EditControl.logWarn(TAG, "[changeToReadyCancelState] startVoiceAnim first!");
        }
    }

    /**
     * When restore(voice input) anim state changes,the function is called
     */
    public void changeToRestoreState() {
        // Same recording gate as changeToCancelState, forwarding only to the input box.
        EditControl.logDebug(TAG, "[changeToRestoreState]");
        if (mIsVoiceRecording) {
            if (isNotNull(mInputBoxEffect)) {
                mInputBoxEffect.changeToRestoreState();
            }
        } else {
            EditControl.logWarn(TAG, "[changeToRestoreState] startVoiceAnim first!");
        }
    }

    /**
     * Passes type and params unchanged to the keyboard and scan board wrappers only; the input box
     * and AI icon never see these calls.
     */
    public KeyboardViewEffectControl debug(int type, Object... params) {
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.debug(type, params);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.debug(type, params);
        }

        return this;
    }

    /**
     * params are positional, and each cast must match the boxed type exactly. Passing an Integer
     * where a float is read throws ClassCastException, and passing too few items throws
     * ArrayIndexOutOfBoundsException. Both are caught below and logged, which can leave the steps
     * already run in place. An unknown type falls to the default case without logging.
     */
    public KeyboardViewEffectControl debugAddViewEffect(int type, Object... params) {
        try {
            switch (type) {
                case 6008: { // 自定义KEYBOARD视图
                    // Case 6008 layout: 0–2 booleans for the custom keyboard light, 3 radius, 4 G2
                    // style, 5 color choice, 6 and 7 ints for the two debug calls, and 8 a float
                    // shared by both.
                    boolean param0 = (boolean) params[0];
                    boolean param1 = (boolean) params[1];
                    boolean param2 = (boolean) params[2];
                    float param3 = (float) params[3];
                    boolean param4 = (boolean) params[4];
                    boolean param5 = (boolean) params[5];
                    int param6 = (int) params[6];
                    int param7 = (int) params[7];
                    float param8 = (float) params[8];

                    EditControl.logDebug(TAG, "debugAddViewEffect KEYBOARD: param0:" + param0
                            + ", param1:" + param1
                            + ", param2:" + param2
                            + ", param3:" + param3
                            + ", param4:" + param4
                            + ", param5:" + param5
                            + ", param6:" + param6
                            + ", param7:" + param7
                            + ", param8:" + param8);

                    if (isNotNull(mKeyboardEffect)) {
                        mKeyboardEffect.addCustomKeyboardLight(param0, param1, param2);

                        // Id 12 limits the radius and G2 style to the keyboard wrapper.
                        setRadiusAndG2Style(12, param3, param4);

                        // The single-argument setColorMode reaches all four views, not just the
                        // keyboard: param5 true gives 205, false gives 206, while the input box
                        // and icon get their HDR-derived modes.
                        if (param5) {
                            setColorMode(205);
                        } else {
                            setColorMode(206);
                        }
                    }

                    // These debug calls run even when the keyboard wrapper is null, so they can
                    // still reach the scan board. The ten arguments put param6 third and param8
                    // eighth, followed by two opaque-white color ints.
                    debug(5003
                                    , 0.0f
                                    , 0.0f
                                    , param6
                                    , 0.0f
                                    , 0.0f
                                    , 0.0f
                                    , 0.0f
                                    , param8, Color.parseColor("#ffffff")
                                    , Color.parseColor("#ffffff"));
                    // Same argument layout as the 5003 call, with id 6007 and param7 in third
                    // place.
                    debug(6007
                                    , 0.0f
                                    , 0.0f
                                    , param7
                                    , 0.0f
                                    , 0.0f
                                    , 0.0f
                                    , 0.0f
                                    , param8, Color.parseColor("#ffffff")
                                    , Color.parseColor("#ffffff"));
                    break;
                }

                // Case 6010: param0 adds outer glow 5, and param1 adds a border highlight with HDR
                // 1.4 and no inner-width call; param4 goes to a debug id after each. param2 and
                // param3 then set the radius and G2 style for the input box only.
                case 6010: { // 灵动键盘添加自定义INPUTBOX视图
                    boolean param0 = (boolean) params[0];
                    boolean param1 = (boolean) params[1];
                    float param2 = (float) params[2];
                    boolean param3 = (boolean) params[3];
                    float param4 = (float) params[4];
                    EditControl.logDebug(TAG, "debugAddViewEffect INPUTBOX: param0:" + param0 + ", param1:" + param1
                            + ", param2:" + param2
                            + ", param3:" + param3
                            + ", param4:" + param4);

                    if (isNotNull(mInputBoxEffect)) {
                        if (param0) {
                            mInputBoxEffect.addOuterGlow(5);
                            mInputBoxEffect.debug(3005, param4);
                        }

                        if (param1) {
                            mInputBoxEffect.addBorderHL().setBorderHLShapeType(2,
                                            0,
                                            3, 0)
                                    .enableBorderHDR(1.4f)
                                    .setBorderHLInnerBlurMaskRadius(16f)
                                    .setBorderHLOpenClipPath(true);
                            mInputBoxEffect.debug(5004, param4);
                        }

                        setRadiusAndG2Style(11, param2, param3);
                    }
                    break;
                }

                // Case 6011 gives the icon its glow and radius but, unlike addViewEffects, no
                // border highlight.
                case 6011: {// 自定义AIICON视图
                    float param0 = (float) params[0];
                    boolean param1 = (boolean) params[1];
                    EditControl.logDebug(TAG, "debugAddViewEffect ICON: params0:" + param0 + ", params1:" + param1);

                    if (isNotNull(mAiIconEffect)) {
                        mAiIconEffect.addOuterGlow(6).setColorMode(201);
                        setRadiusAndG2Style(13, param0, param1);
                    }

                    break;
                }

                // Case 6009 adds surface light 9 to the scan board, sets its radius and G2 style,
                // then forwards param2 under debug id 6012.
                case 6009: { // 自定义SCANKEYBOARD视图
                    float param0 = (float) params[0];
                    boolean param1 = (boolean) params[1];
                    float param2 = (float) params[2];
                    EditControl.logDebug(TAG, "debugAddViewEffect SCAN: params0:" + param0
                            + ", params1:" + param1
                            + ", params2:" + param2);

                    if (isNotNull(mScanBoardEffect)) {
                        mScanBoardEffect.addSurfaceLight(9);
                        setRadiusAndG2Style(14, param0, param1);

                        mScanBoardEffect.debug(6012, param2);
                    }

                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            EditControl.logException(TAG, "debugAddViewEffect Exception:", e);
        }

        return this;
    }

    /**
     * Returns the managed wrapper itself, so changes made through it affect the same effect this
     * class drives; null when no input box view was given.
     */
    @Deprecated
    public ViewEffect debugGetInputBoxEffect() {
        return mInputBoxEffect;
    }

    @Deprecated
    public ViewEffect debugGetKeyboardEffect() {
        // Returns the managed keyboard wrapper, or null when no keyboard view was given.
        return mKeyboardEffect;
    }

    /**
     * The interface is called when the wake-up or exit animation starts or stops
     */
    public KeyboardViewEffectControl playEffectAnim(int type) {
        // Id 1001 runs the keyboard and scan animations together. 1002 and 1003 are guarded by the
        // once-flags, 1004 is not. 2001 turns voice recording on and 2002 switches to ready-cancel
        // colors; both are undone through stopEffectAnim with the same ids. 3001 stops effects.
        // Any other id only logs a warning.
        EditControl.logDebug(TAG, "[playEffectAnim] animationId=" + type);
        switch (type) {
            case 1001: // 起跳动画
                playWakeAnim();
                break;

            case 1002: // 响应时动画
                playActiveAnim();
                break;

            case 1003: // 普通键盘单点动画
                playKeyBoardAnim();
                break;

            case 1004:
                playScanAnim();
                break;

            case 2001: // enter voice anim
                startVoiceInputAnim();
                break;

            case 2002: // waiting cancel voice to voice anim
                readyCancelVoiceAnim();
                break;

            case 3001:// 退出时动画
                playExitAnim();
                break;

            default:
                EditControl.logWarn(TAG, "[playEffectAnim] without animationId -> " + type);
                break;
        }

        return this;
    }

    /**
     * Remove effects and release resources
     */
    public KeyboardViewEffectControl removeViewEffects() {
        // The wrapper fields stay set, so a later addViewEffects acts on the same ViewEffect
        // objects.
        EditControl.logDebug(TAG, "[removeViewEffects]");

        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.removeEffects();
        }
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.removeEffects();
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.removeEffects();
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.removeEffects();
        }

        mIsAlreadyWakeAnim = false;
        mIsAlreadyActiveAnim = false;
        return this;
    }

    /**
     * Unlike setColorMode(int), this passes mode unchanged to the input box and AI icon as well.
     * Example: setColorMode(10, 205) gives all four views 205, while setColorMode(205) gives the
     * input box 101 or 106.
     */
    public KeyboardViewEffectControl setColorMode(int type, int mode) {
        EditControl.logDebug(TAG, "[setColorMode] mode=" + mode + ", effectId:" + type);

        switch (type) {
            case 10:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setColorMode(mode);
                }
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setColorMode(mode);
                }
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setColorMode(mode);
                }
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setColorMode(mode);
                }
                break;

            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setColorMode(mode);
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setColorMode(mode);
                }
                break;

            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setColorMode(mode);
                }
                break;

            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setColorMode(mode);
                }
                break;

            default:
                EditControl.logWarn(TAG, "[setColorMode] without effectId -> " + type);
                break;
        }

        return this;
    }

    /**
     * order is logged as the effect type and param as the draw order; both reach
     * setEffectDrawOrder in that sequence.
     */
    public KeyboardViewEffectControl setEffectDrawOrder(int type, int order, int param) {
        EditControl.logDebug(TAG, "[setEffectDrawOrder] effectId=" + type
                + ",effectType=" + order
                + ", drawOrder=" + param);
        switch (type) {
            case 10:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setEffectDrawOrder(order, param);
                }
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setEffectDrawOrder(order, param);
                }
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setEffectDrawOrder(order, param);
                }
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setEffectDrawOrder(order, param);
                }
                break;
            case 11: {
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setEffectDrawOrder(order, param);
                }
                break;
            }

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setEffectDrawOrder(order, param);
                }
                break;

            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setEffectDrawOrder(order, param);
                }
                break;

            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setEffectDrawOrder(order, param);
                }
                break;

            default:
                EditControl.logWarn(TAG, "[setEffectDrawOrder] without effectId -> " + type);
                break;
        }

        return this;
    }


    /**
     * Set the rendering effect level of the effect
     */
    public KeyboardViewEffectControl setEffectLevel(int level) {
        // The same level goes to every existing wrapper; there is no per-view variant.
        EditControl.logDebug(TAG, "[setEffectLevel] level=" + level);
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.setEffectLevel(level);
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setEffectLevel(level);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setEffectLevel(level);
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.setEffectLevel(level);
        }

        return this;
    }

    /**
     * One flag drives both the keyboard expand state and the scan view expand state.
     * setKeyboardSurfaceExpand and setKeyboardScanExpand each drive only one of them. Night mode
     * is only logged.
     */
    public KeyboardViewEffectControl setKeyboardBoardExpand(boolean isKeyboardExpand) {
        EditControl.logDebug(TAG, "[setKeyboardBoardExpand] isKeyboardExpand:" + isKeyboardExpand +
                ", isNightMode:" + mIsNightMode);
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setKeyboardExpand(isKeyboardExpand);
        }
        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setScanViewExpand(isKeyboardExpand);
        }
        return this;
    }

    /**
     * Send current view status,such as isNightMode
     */
    public KeyboardViewEffectControl setKeyboardEffectEnv(boolean isNightMode, boolean isDeviceSupportHdr,
            int keyboardType) {
        // The fields are assigned before setColorMode runs because it reads mEnableHdr and
        // mKeyBoardType through the color-mode helpers. Example: night mode, device HDR and
        // HdrUtils all true, type 3000 gives keyboard and scan board 206, input box 101 and icon
        // 107.
        EditControl.logDebug(TAG, "[setKeyboardEffectEnv] isNightMode:"
                + isNightMode + " enableHdr:"
                + isDeviceSupportHdr + " requestScene:"
                + keyboardType);
        mIsNightMode = isNightMode;
        mKeyBoardType = keyboardType;
        boolean useHdr = (HdrUtils.isHdrEnabled());
        // HDR stays off unless both the caller and the global setting allow it.
        mEnableHdr = isDeviceSupportHdr && useHdr;
        if (mIsNightMode) {
            setColorMode(206);
        } else {
            setColorMode(205);
        }
        // Each wrapper gets the caller's raw isDeviceSupportHdr, not the combined mEnableHdr.
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.setEffectEnv(isNightMode, isDeviceSupportHdr, keyboardType);
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setEffectEnv(isNightMode, isDeviceSupportHdr, keyboardType);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setEffectEnv(isNightMode, isDeviceSupportHdr, keyboardType);
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.setEffectEnv(isNightMode, isDeviceSupportHdr, keyboardType);
        }

        return this;
    }

    public KeyboardViewEffectControl setKeyboardGradientBlankHeight(float height) {
        // Only the keyboard wrapper takes this value.
        EditControl.logDebug(TAG, "[setKeyboardGradientBlankHeight] blankHeight=" + height);
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setKeyboardGradientBlankHeight(height);
        }

        return this;
    }

    public KeyboardViewEffectControl setKeyboardScanExpand(boolean isScanLightExpand) {
        EditControl.logDebug(TAG, "[setKeyboardScanExpand] isScanLightExpand:" + isScanLightExpand);
        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setScanViewExpand(isScanLightExpand);
        }

        return this;
    }

    public KeyboardViewEffectControl setKeyboardScanLightAnimationStateListener(
            IAnimationStateLightEffectListener listener) {
        // The listener goes only to the scan board and is not stored here, so without a scan
        // keyboard view it is dropped.
        EditControl.logDebug(TAG, "[setAnimationStateLightEffectListener] :" + listener);
        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setKeyboardScanLightAnimationStateListener(listener);
        }

        return this;
    }

    public KeyboardViewEffectControl setKeyboardSurfaceExpand(boolean isKeyboardSurfaceExpand) {
        EditControl.logDebug(TAG, "[setKeyboardSurfaceExpand] isKeyboardSurfaceExpand:" + isKeyboardSurfaceExpand);
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setKeyboardExpand(isKeyboardSurfaceExpand);
        }
        return this;
    }

    /**
     * Same effect-id routing as setColorMode(int, int); an unknown id only logs a warning.
     */
    public KeyboardViewEffectControl setPadding(int type, int left, int top, int right, int bottom) {
        EditControl.logDebug(TAG, "[setPadding] effectId=" + type
                + ",left=" + left
                + ", top=" + top
                + ", right=" + right
                + ", bottom=" + bottom);

        switch (type) {
            case 10:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setPadding(left, top, right, bottom);
                }
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setPadding(left, top, right, bottom);
                }
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setPadding(left, top, right, bottom);
                }
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setPadding(left, top, right, bottom);
                }
                break;
            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setPadding(left, top, right, bottom);
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setPadding(left, top, right, bottom);
                }
                break;
            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setPadding(left, top, right, bottom);
                }
                break;
            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setPadding(left, top, right, bottom);
                }
                break;
            default:
                EditControl.logWarn(TAG, "[setPadding] without effectId -> " + type);
                break;
        }

        return this;
    }

    /**
     * Set current view bg circular angle
     *
     * @param radius 圆角角度
     */
    public KeyboardViewEffectControl setRadiusAndG2Style(int type, float radius, boolean isG2Style) {
        // Radius and G2 style are always set together on each targeted wrapper. debugAddViewEffect
        // also uses this method, with ids 11 to 14.
        EditControl.logDebug(TAG, "[setRadiusAndG2Style] effectId=" + type + ",radius=" + radius
                + ", isG2Style=" + isG2Style);
        switch (type) {
            case 10:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setRadius(radius);
                    mInputBoxEffect.setG2Style(isG2Style);
                }
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setRadius(radius);
                    mKeyboardEffect.setG2Style(isG2Style);
                }
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setRadius(radius);
                    mAiIconEffect.setG2Style(isG2Style);
                }
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setRadius(radius);
                    mScanBoardEffect.setG2Style(isG2Style);
                }
                break;
            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setRadius(radius);
                    mInputBoxEffect.setG2Style(isG2Style);
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setRadius(radius);
                    mKeyboardEffect.setG2Style(isG2Style);
                }
                break;
            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setRadius(radius);
                    mAiIconEffect.setG2Style(isG2Style);
                }
                break;
            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setRadius(radius);
                    mScanBoardEffect.setG2Style(isG2Style);
                }
                break;
            default:
                EditControl.logWarn(TAG, "[setRadiusAndG2Style] without effectId -> " + type);
                break;
        }
        return this;
    }

    /**
     * Stop the animation which started by {@link #playEffectAnim(int)},such as
     * the voice input animation
     */
    public KeyboardViewEffectControl stopEffectAnim(int type) {
        // Only 2001 and 2002 have a stop action; passing any animation id from 1001 to 1004 or
        // 3001 just logs a warning.
        EditControl.logDebug(TAG, "[stopEffectAnim] animationId=" + type);

        switch (type) {
            case 2001: // stop voice anim
                cancelOrEndVoiceAnim();
                break;

            case 2002: // stop cancel(voice anim),close mInputBoxEffect voice anim
                restoreVoiceAnim();
                break;

            default:
                EditControl.logWarn(TAG, "[stopEffectAnim] without animationId -> " + type);
                break;
        }
        return this;
    }

    public KeyboardViewEffectControl stopEffectsAnim() {
        // Stops all four wrappers, including the scan board, which the exit animation (3001)
        // leaves running, and resets the once-flags.
        EditControl.logDebug(TAG, "[stopEffectsAnim]");
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.stopEffects();
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.stopEffects();
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.stopEffects();
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.stopEffects();
        }

        mIsAlreadyWakeAnim = false;
        mIsAlreadyActiveAnim = false;
        return this;
    }

    public KeyboardViewEffectControl updateInputBoxCoordinates(PointF leftTopPointFView, float width, float height) {
        // A null point returns early with an error log and nothing is forwarded.
        if (leftTopPointFView == null) {
            EditControl.logError(TAG, "[updateInputBoxCoordinates] leftTopPointFView is null");
            return this;
        }

        EditControl.logDebug(TAG, "[updateInputBoxCoordinates] leftTopPointFView=" + leftTopPointFView.x +
                "," + leftTopPointFView.y + ",width=" + width + ",height=" + height);

        // Despite the method name, the coordinates go to the keyboard wrapper, not the input box
        // wrapper.
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.updateInputBoxCoordinates(leftTopPointFView, width, height);
        }

        return this;
    }


    /**
     * Update voice volume, both effects all call the function
     */

    public KeyboardViewEffectControl updateInputBoxVoiceVolume(float volume) {
        // Volume reaches the input box amplitude only while voice recording is on; otherwise it is
        // dropped with a warning.
        EditControl.logDebug(TAG, "[updateInputBoxVoiceVolume] volume = " + volume + " , mIsVoiceRecording = " + mIsVoiceRecording);
        if (mIsVoiceRecording) {
            if (isNotNull(mInputBoxEffect)) {
                mInputBoxEffect.setInputBoxVoiceAmplitude(volume);
            }
        } else {
            EditControl.logWarn(TAG, "[updateVoiceVolume] startVoiceAnim first!");
        }
        return this;
    }

    /**
     * Same recording gate, but the volume drives the keyboard amplitude instead of the input box.
     */
    public KeyboardViewEffectControl updateVoiceVolume(float volume) {
        EditControl.logDebug(TAG, "[updateVoiceVolume] volume = " + volume + " , mIsVoiceRecording = " + mIsVoiceRecording);
        if (mIsVoiceRecording) {
            if (isNotNull(mKeyboardEffect)) {
                mKeyboardEffect.setKeyboardVoiceAmplitude(volume);
            }
        } else {
            EditControl.logWarn(TAG, "[updateVoiceVolume] startVoiceAnim first!");
        }
        return this;
    }

    public KeyboardViewEffectControl hideViewEffects() {
        // The AI icon uses hideOuterGlow while the other three use hideEffects.
        EditControl.logDebug(TAG, "[hideViewEffects]");
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.hideEffects();
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.hideEffects();
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.hideEffects();
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.hideOuterGlow();
        }

        return this;
    }

    /**
     * Id 10 delegates to the no-argument form; the other ids target one wrapper using the same
     * calls that form makes.
     */
    public KeyboardViewEffectControl hideViewEffects(int type) {
        EditControl.logWarn(TAG, "[hideViewEffects] effectId -> " + type);
        switch (type) {
            case 10:
                hideViewEffects();
                break;
            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.hideEffects();
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.hideEffects();
                }
                break;
            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.hideOuterGlow();
                }
                break;
            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.hideEffects();
                }
                break;
            default:
                EditControl.logWarn(TAG, "[hideViewEffects] without effectId -> " + type);
                break;
        }
        return this;
    }

    /**
     * Replaces the constructor's 30 fps on every wrapper, including the scan board, which the
     * constructor left out.
     */
    public KeyboardViewEffectControl setFPS(int fps) {
        EditControl.logDebug(TAG, "[setFPS] fps=" + fps);
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.setFPS(fps);
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setFPS(fps);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setFPS(fps);
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.setFPS(fps);
        }

        return this;
    }

    public KeyboardViewEffectControl setColorMode(int mode) {
        // Only the keyboard and scan board take mode as given; the input box and icon get
        // HDR-derived modes. Example with HDR on and type 3000: setColorMode(206) gives keyboard
        // and scan board 206, input box 101 and icon 107.
        EditControl.logDebug(TAG, "[setColorMode] mode=" + mode);
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.setColorMode(getOuterGrowColorMode());
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.setColorMode(mode);
        }

        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.setColorMode(mode);
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.setColorMode(getIconOuterGrowColorMode());
        }

        return this;
    }

    /**
     * Same effect-id routing as setPadding.
     */
    public KeyboardViewEffectControl setFPS(int type, int fps) {
        EditControl.logDebug(TAG, "[setFPS] effectId=" + type + ",fps=" + fps);
        switch (type) {
            case 10:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setFPS(fps);
                }
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setFPS(fps);
                }
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setFPS(fps);
                }
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setFPS(fps);
                }
                break;
            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.setFPS(fps);
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.setFPS(fps);
                }
                break;
            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.setFPS(fps);
                }
                break;
            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.setFPS(fps);
                }
                break;
            default:
                EditControl.logWarn(TAG, "[setFPS] without effectId -> " + type);
                break;
        }
        return this;
    }

    public KeyboardViewEffectControl showViewEffects() {
        // Mirrors hideViewEffects: the icon gets showOuterGlow, the others showEffects.
        EditControl.logDebug(TAG, "[showViewEffects]");
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.showEffects();
        }
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.showEffects();
        }
        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.showEffects();
        }
        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.showOuterGlow();
        }
        return this;
    }

    public KeyboardViewEffectControl showViewEffects(int type) {
        // Id 10 delegates to the no-argument form.
        EditControl.logWarn(TAG, "[showViewEffects] effectId -> " + type);
        switch (type) {
            case 10:
                showViewEffects();
                break;
            case 11:
                if (isNotNull(mInputBoxEffect)) {
                    mInputBoxEffect.showEffects();
                }
                break;

            case 12:
                if (isNotNull(mKeyboardEffect)) {
                    mKeyboardEffect.showEffects();
                }
                break;
            case 13:
                if (isNotNull(mAiIconEffect)) {
                    mAiIconEffect.showOuterGlow();
                }
                break;
            case 14:
                if (isNotNull(mScanBoardEffect)) {
                    mScanBoardEffect.showEffects();
                }
                break;
            default:
                EditControl.logWarn(TAG, "[showViewEffects] without effectId -> " + type);
                break;
        }
        return this;
    }

    private boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * HDR on with keyboard type 3000 gives 107, HDR on with any other type gives 101, and HDR off
     * gives 106.
     */
    private int getIconOuterGrowColorMode() {
        if (mEnableHdr) {
            if (mKeyBoardType == 3000) {
                return 107;
            } else {
                return 101;
            }
        } else {
            return 106;
        }
    }

    /**
     * Like the icon helper, but without the keyboard-type branch: 101 with HDR, 106 without.
     */
    private int getOuterGrowColorMode() {
        if (mEnableHdr) {
            return 101;
        } else {
            return 106;
        }
    }

    private KeyboardViewEffectControl cancelOrEndVoiceAnim() {
        EditControl.logDebug(TAG, "[cancelOrEndVoiceAnim]");
        // Cleared first, so later state-change and volume calls are rejected from here on.
        mIsVoiceRecording = false;
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.endWaveVolumeKeyboardLight();
        }

        if (isNotNull(mKeyboardEffect)) {
            // After the wave ends, the keyboard surface light animates back to 206 in night mode
            // or 205 otherwise.
            mKeyboardEffect.playSurfaceLightColorModeAnim(mIsNightMode
                    ? 206
                    : 205);
        }
        return this;
    }

    private KeyboardViewEffectControl playActiveAnim() {
        EditControl.logDebug(TAG, "[playActiveAnim]:" + mIsAlreadyActiveAnim);
        // Surface light 4001 plays on the first call only. The flag is set even when the keyboard
        // wrapper is null, so later calls skip it until a reset.
        if (!mIsAlreadyActiveAnim && isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.playSurfaceLight(4001);
        }

        mIsAlreadyActiveAnim = true;
        return this;
    }

    private KeyboardViewEffectControl playExitAnim() {
        // Stops the input box, keyboard and icon but not the scan board, then resets the
        // once-flags so wake and active animations can play again.
        EditControl.logDebug(TAG, "[playExitAnim]");
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.stopEffects();
        }

        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.stopEffects();
        }

        if (isNotNull(mAiIconEffect)) {
            mAiIconEffect.stopEffects();
        }

        mIsAlreadyWakeAnim = false;
        mIsAlreadyActiveAnim = false;

        return this;
    }

    private KeyboardViewEffectControl playKeyBoardAnim() {
        EditControl.logDebug(TAG, "[playKeyBoardAnim] mIsAlreadyWakeAnim:" + mIsAlreadyWakeAnim);
        // All three plays share one guard: the first call plays outer glow 1001 on the input box
        // and icon and surface light 2000 on the keyboard; a second 1003 only logs until a reset
        // clears the flag.
        if (isNotNull(mInputBoxEffect) && !mIsAlreadyWakeAnim) {
            mInputBoxEffect.playOuterGlow(1001);
        }
        if (isNotNull(mKeyboardEffect) && !mIsAlreadyWakeAnim) {
            mKeyboardEffect.playSurfaceLight(2000);
        }

        if (isNotNull(mAiIconEffect) && !mIsAlreadyWakeAnim) {
            mAiIconEffect.playOuterGlow(1001);
        }
        mIsAlreadyWakeAnim = true;

        return this;
    }

    private KeyboardViewEffectControl playScanAnim() {
        // No once-guard, so every call replays scan light 4003 on the keyboard and 3001 on the
        // scan board.
        EditControl.logDebug(TAG, "[playScanAnim]");
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.playSurfaceLight(4003);
        }
        if (isNotNull(mScanBoardEffect)) {
            mScanBoardEffect.playSurfaceLight(3001);
        }
        return this;
    }

    private KeyboardViewEffectControl playWakeAnim() {
        // The keyboard part is guarded and the scan part is not, so a repeated 1001 replays only
        // the scan animation.
        EditControl.logDebug(TAG, "[playWakeAnim]");
        playKeyBoardAnim();
        playScanAnim();
        return this;
    }

    private KeyboardViewEffectControl readyCancelVoiceAnim() {
        // Neither checks nor changes the recording flag. The keyboard shifts to 204 in night mode
        // or 203 otherwise, and the input box outer glow to 104.
        EditControl.logDebug(TAG, "[readyCancelVoiceAnim]");
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.playSurfaceLightColorModeAnim(mIsNightMode
                    ? 204
                    : 203);
        }
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.playOuterGrowColorModeAnim(104);
        }
        return this;
    }

    private KeyboardViewEffectControl restoreVoiceAnim() {
        // The keyboard returns to 206 or 205 by night mode, and the input box outer glow to a
        // fixed 101 whatever mEnableHdr is.
        EditControl.logDebug(TAG, "[restoreVoiceAnim]");
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.playSurfaceLightColorModeAnim(
                    mIsNightMode
                            ? 206
                            : 205);
        }
        if (isNotNull(mInputBoxEffect)) {
            mInputBoxEffect.playOuterGrowColorModeAnim(101);
        }
        return this;
    }

    private KeyboardViewEffectControl startVoiceInputAnim() {
        EditControl.logDebug(TAG, "[startVoiceInputAnim]");
        // Set before anything else so that the state and volume calls accept input while the wave
        // plays; the keyboard surface light takes 206 in night mode, otherwise 205.
        mIsVoiceRecording = true;
        if (isNotNull(mKeyboardEffect)) {
            mKeyboardEffect.startWaveVolumeKeyboardLight();
            mKeyboardEffect.playSurfaceLightColorModeAnim(mIsNightMode
                    ? 206
                    : 205);
        }
        return this;
    }
}
