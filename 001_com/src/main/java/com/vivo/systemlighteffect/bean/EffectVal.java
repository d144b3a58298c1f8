/*
 * Defines the integer constant groups used to describe light effects: view types, effect types,
 * draw order, animation types, keyboard animations and their parts, color modes, quality levels,
 * request scenes and stroke styles. Each group is an @IntDef annotation with SOURCE retention, so
 * lint checks the values at compile time, but at runtime they are plain ints with no type
 * attached. The one method, isDarkColorMode, sorts color-mode values into dark and not dark.
 */
package com.vivo.systemlighteffect.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EffectVal {
    /**
     * Returns true only for DARK (202), DARK_KEYBOARD (206), DARK_KEYBOARD_CANCEL (204) and
     * WEAK_DARK (302). DARK_VCARD (208) and WEAK_DARK_IMPORTANT_CARD (304) return false, as does
     * any int outside the group. For example, isDarkColorMode(206) is true and
     * isDarkColorMode(304) is false.
     */
    public static boolean isDarkColorMode(@COLOR_MODE int colorMode) {
        return colorMode == COLOR_MODE.DARK
                || colorMode == COLOR_MODE.DARK_KEYBOARD
                || colorMode == COLOR_MODE.DARK_KEYBOARD_CANCEL
                || colorMode == COLOR_MODE.WEAK_DARK;
    }

    @IntDef({VIEW_TYPE.BUTTON, VIEW_TYPE.PANEL, VIEW_TYPE.NORMAL_CARD, VIEW_TYPE.IMPORTANT_CARD,
            VIEW_TYPE.KEYBOARD, VIEW_TYPE.INPUT_BOX, VIEW_TYPE.ICON, VIEW_TYPE.LABEL,
            VIEW_TYPE.SPRITES, VIEW_TYPE.LOADING_DIFFUSION, VIEW_TYPE.GLOBAL_BACKGROUND_SURFACE,
            VIEW_TYPE.KEYBOARD_NO_SCAN_PARTICLE, VIEW_TYPE.FLOATING_KEYBOARD,
            VIEW_TYPE.IMPORTANT_CARD_VIBRANCY, VIEW_TYPE.NORMAL_CARD_BLEND_SHAPE,
            VIEW_TYPE.IMPORTANT_CARD_BLEND_NO_VIBRANCY, VIEW_TYPE.BUBBLE_BUTTON,
            VIEW_TYPE.EXPANDED_IMAGE, VIEW_TYPE.GENERATING_CTRL, VIEW_TYPE.TEXT,
            VIEW_TYPE.INNER_BUBBLE_BUTTON, VIEW_TYPE.CIRCLE_MOON_BUTTON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VIEW_TYPE {
        int BUTTON = 0;
        int PANEL = 1;
        int NORMAL_CARD = 2;
        int IMPORTANT_CARD = 3;
        int KEYBOARD = 4;
        int INPUT_BOX = 5;
        int ICON = 6;
        int LABEL = 7;
        int ARC_SCAN_SURFACE = 8;
        int WAVE_NO_BOUND_SCAN_SURFACE = 9;
        int IMPORTANT_CARD_BLEND_SHAPE = 10;
        int NORMAL_CARD_BLEND_SHAPE = 11;
        int SPRITES = 16;
        int LOADING_DIFFUSION = 17;
        int GLOBAL_BACKGROUND_SURFACE = 18;
        int IMPORTANT_CARD_BLEND_NO_VIBRANCY = 19;
        int BUBBLE_BUTTON = 20;
        int EXPANDED_IMAGE = 21;
        int GENERATING_CTRL = 22;
        int TEXT = 23;
        int INNER_BUBBLE_BUTTON = 24;
        int CIRCLE_MOON_BUTTON = 25;
        // These three are declared after 25, but their values are 12 to 14. No constant uses 15,
        // so the used values are 0 to 14 without 15, then 16 to 25.
        int KEYBOARD_NO_SCAN_PARTICLE = 13;
        int FLOATING_KEYBOARD = 12;
        int IMPORTANT_CARD_VIBRANCY = 14;
    }

    /**
     * Effect types run from 0 to 6 with no gaps, and every constant is listed in the IntDef.
     */
    @IntDef({EFFECT_TYPE.SURFACE_LIGHT, EFFECT_TYPE.OUTER_GROW, EFFECT_TYPE.INNER_GROW,
            EFFECT_TYPE.BORDER_HIGHLIGHT, EFFECT_TYPE.AMBIENT,
            EFFECT_TYPE.IMAGE_AMBIENT, EFFECT_TYPE.DIFFUSE_AMBIENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EFFECT_TYPE {
        int SURFACE_LIGHT = 0;
        int OUTER_GROW = 1;
        int INNER_GROW = 2;
        int BORDER_HIGHLIGHT = 3;
        int AMBIENT = 4;
        int IMAGE_AMBIENT = 5;
        int DIFFUSE_AMBIENT = 6;
    }

    @IntDef({DRAW_ORDER.BACKGROUND, DRAW_ORDER.AFTER_BACKGROUND, DRAW_ORDER.FOREGROUND, DRAW_ORDER.AFTER_FOREGROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DRAW_ORDER {
        int BACKGROUND = 0;
        int AFTER_BACKGROUND = 1;
        int FOREGROUND = 2;
        int AFTER_FOREGROUND = 3;
    }

    /**
     * Animation values are grouped by thousands: 1xxx for alpha, diffusion and foreground alpha,
     * 2xxx for loop and loading, 3xxx for scan, 4xxx for particles, 5xxx for generating and 6xxx
     * for loading diffusion. Where there is an enter and exit pair, the two values differ by one,
     * for example ALPHA_ENTER 1001 and ALPHA_EXIT 1002.
     */
    @IntDef({ANIMATION_TYPE.LOOP, ANIMATION_TYPE.LOADING, ANIMATION_TYPE.EXIT_LOADING,
            ANIMATION_TYPE.ALPHA_ENTER, ANIMATION_TYPE.ALPHA_EXIT, ANIMATION_TYPE.DIFFUSION_IN,
            ANIMATION_TYPE.SCAN_ENTER, ANIMATION_TYPE.SCAN_EXIT,
            ANIMATION_TYPE.INPUT_BOX_PARTICLE_ENTER, ANIMATION_TYPE.INPUT_BOX_PARTICLE_EXIT,
            ANIMATION_TYPE.LOADING_DIFFUSION_GENERATION, ANIMATION_TYPE.LOADING_DIFFUSION_DISAPPEAR,
            ANIMATION_TYPE.LOADING_DIFFUSION_CANCEL,
            ANIMATION_TYPE.ENTER_GENERATING, ANIMATION_TYPE.GENERATING, ANIMATION_TYPE.EXIT_GENERATING,
            ANIMATION_TYPE.WAVE_SCAN_PARTICLE_ENTER, ANIMATION_TYPE.WAVE_SCAN_PARTICLE_EXIT,
            ANIMATION_TYPE.FOREGROUND_ALPHA_ENTER, ANIMATION_TYPE.FOREGROUND_ALPHA_EXIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ANIMATION_TYPE {
        int LOOP = 2000;//默认动画
        int LOADING = 2001;//加载动画
        int EXIT_LOADING = 2002;
        int ALPHA_ENTER = 1001;//透明度动画
        int ALPHA_EXIT = 1002;
        int DIFFUSION_IN = 1003;
        int FOREGROUND_ALPHA_ENTER = 1004;//前景透明度动画
        int FOREGROUND_ALPHA_EXIT = 1005;
        int SCAN_ENTER = 3001;
        int SCAN_EXIT = 3002;
        int INPUT_BOX_PARTICLE_ENTER = 4001;
        int INPUT_BOX_PARTICLE_EXIT = 4002;
        int WAVE_SCAN_PARTICLE_ENTER = 4003;
        int WAVE_SCAN_PARTICLE_EXIT = 4004;
        int LOADING_DIFFUSION_GENERATION = 6001;
        int LOADING_DIFFUSION_DISAPPEAR = 6002;
        int LOADING_DIFFUSION_CANCEL = 6003;
        int ENTER_GENERATING = 5001;
        int GENERATING = 5002;
        int EXIT_GENERATING = 5003;
    }

    /**
     * Some values here are the same numbers as ANIMATION_TYPE values; for example, 1001 is both
     * KEYBOARD_ANIM_WAKE and ALPHA_ENTER. Because retention is SOURCE, only the annotation on the
     * receiving parameter tells which group an int belongs to; the number alone cannot.
     */
    @IntDef({KEYBOARD_ANI.KEYBOARD_ANIM_WAKE, KEYBOARD_ANI.VOICE_ANIM_INPUT, KEYBOARD_ANI.VOICE_ANIM_READY_CANCEL,
            KEYBOARD_ANI.KEYBOARD_ANIM_ACTIVE, KEYBOARD_ANI.KEYBOARD_ANIM_EXIT,
            KEYBOARD_ANI.KEYBOARD_ANIM_WAKE_SURFACE, KEYBOARD_ANI.KEYBOARD_ANIM_WAKE_SCAN,
            KEYBOARD_ANI.KEYBOARD_ANIM_TO_FLOAT, KEYBOARD_ANI.KEYBOARD_ANIM_FROM_FLOAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEYBOARD_ANI {
        int KEYBOARD_ANIM_WAKE = 1001;  // 键盘弹出动画，接入输入框动画，语音动画
        int KEYBOARD_ANIM_ACTIVE = 1002;  // 键盘弹起中状态，键盘中输入动画
        int KEYBOARD_ANIM_WAKE_SURFACE = 1003;  // 键盘弹出动画，只播放表面流光动画部分
        int KEYBOARD_ANIM_WAKE_SCAN = 1004;  // 键盘弹出动画，只播放扫描特效动画部分
        int KEYBOARD_ANIM_TO_FLOAT = 1005;  // 切换为悬浮键盘动画
        int KEYBOARD_ANIM_FROM_FLOAT = 1006;  // 从悬浮键盘切换动画
        int VOICE_ANIM_INPUT = 2001;  // 语音动画-输入状态
        int VOICE_ANIM_READY_CANCEL = 2002;  // 语音动画-取消准备状态
        int KEYBOARD_ANIM_EXIT = 3001;  // 键盘收起动画
    }

    /**
     * Effect parts are numbered from 10 to 15, and every constant is listed in the IntDef.
     */
    @IntDef({KEYBOARD_ANI_EFFECT.KEYBOARD_EFFECT_ALL, KEYBOARD_ANI_EFFECT.KEYBOARD_EFFECT_INPUT_BOX,
            KEYBOARD_ANI_EFFECT.KEYBOARD_EFFECT_KEYBOARD, KEYBOARD_ANI_EFFECT.KEYBOARD_EFFECT_AI_ICON,
            KEYBOARD_ANI_EFFECT.KEYBOARD_EFFECT_SCAN_KEYBOARD, KEYBOARD_ANI_EFFECT.BUBBLE_AMBIENT_EFFECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEYBOARD_ANI_EFFECT {
        int KEYBOARD_EFFECT_ALL = 10;  // 所有动画部分
        int KEYBOARD_EFFECT_INPUT_BOX = 11;  // 输入框部分
        int KEYBOARD_EFFECT_KEYBOARD = 12;  // 键盘部分
        int KEYBOARD_EFFECT_AI_ICON = 13;  // AI icon部分
        int KEYBOARD_EFFECT_SCAN_KEYBOARD = 14;  // 键盘扫描特效部分
        int BUBBLE_AMBIENT_EFFECT = 15;  // 气泡环境光部分
    }

    /**
     * Color modes are grouped by hundreds: 1xx for strong modes, 2xx for general and keyboard
     * light and dark, and 3xx for weak modes. Where a light and dark pair exists, the light value
     * is odd and the dark value is the next even number, for example 201 and 202, or 303 and 304.
     * isDarkColorMode does not use this parity.
     */
    @IntDef({COLOR_MODE.LIGHT, COLOR_MODE.DARK, COLOR_MODE.STRONG_LIGHT_HAND_REPLACE,
            COLOR_MODE.STRONG_LIGHT_HAND_REPLACE_MID, COLOR_MODE.STRONG_CANCEL, COLOR_MODE.STRONG_LOADING,
            COLOR_MODE.WEAK_LIGHT, COLOR_MODE.WEAK_DARK, COLOR_MODE.LIGHT_KEYBOARD, COLOR_MODE.DARK_KEYBOARD,
            COLOR_MODE.LIGHT_KEYBOARD_CANCEL, COLOR_MODE.DARK_KEYBOARD_CANCEL,
            COLOR_MODE.STRONG_LIGHT_KEYBOARD_WITHOUT_HDR, COLOR_MODE.STRONG_LIGHT_KEYBOARD_WRITING_ICON,
            COLOR_MODE.WEAK_LIGHT_IMPORTANT_CARD, COLOR_MODE.WEAK_DARK_IMPORTANT_CARD,
            COLOR_MODE.LIGHT_VCARD, COLOR_MODE.DARK_VCARD, COLOR_MODE.STRONG_LIGHT_WITHOUT_HDR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface COLOR_MODE {
        //通用暗浅色
        int LIGHT = 201;
        int DARK = 202;
        //通用键盘暗浅色
        int LIGHT_KEYBOARD = 205;
        int DARK_KEYBOARD = 206;
        //键盘暗浅色_手触填充
        int LIGHT_KEYBOARD_CANCEL = 203;
        int DARK_KEYBOARD_CANCEL = 204;

        //vCard暗浅色
        int LIGHT_VCARD = 207;
        int DARK_VCARD = 208;

        //手触填充
        int STRONG_LIGHT_HAND_REPLACE = 102;
        int STRONG_LIGHT_HAND_REPLACE_MID = 103;


        // STRONG_LIGHT (101) is declared here but is not in the IntDef list above, so lint reports
        // it where @COLOR_MODE is expected.
        int STRONG_LIGHT = 101;

        //键盘取消拖滑颜色
        int STRONG_CANCEL = 104;
        //loading切图替换
        int STRONG_LOADING = 105;
        int STRONG_LIGHT_KEYBOARD_WITHOUT_HDR = 106;
        int STRONG_LIGHT_KEYBOARD_WRITING_ICON = 107;
        int STRONG_LIGHT_WITHOUT_HDR = 108;

        int WEAK_LIGHT = 301;
        int WEAK_DARK = 302;

        //特殊普通卡片播放光效的暗浅色
        int WEAK_LIGHT_IMPORTANT_CARD = 303;
        int WEAK_DARK_IMPORTANT_CARD = 304;


    }

    /**
     * The levels run from HIGH = 0 to LOW = 2, so a smaller number means a higher level.
     */
    @IntDef({LEVEL.HIGH, LEVEL.MEDIUM, LEVEL.LOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LEVEL {
        int HIGH = 0;
        int MEDIUM = 1;
        int LOW = 2;
    }

    /**
     * 发起动画请求场景定义
     */
    @IntDef({REQUEST_SCENE.NONE, REQUEST_SCENE.AI_COPILOT, REQUEST_SCENE.AI_COPILOT_ASR,
            REQUEST_SCENE.AI_COPILOT_INNER, REQUEST_SCENE.SYSTEM_UI, REQUEST_SCENE.AI_WRITING,
            REQUEST_SCENE.GALLERY, REQUEST_SCENE.SOUND_RECORD, REQUEST_SCENE.EMAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface REQUEST_SCENE {
        // Each scene group has its own thousand. The AI_COPILOT sub-scenes, 1001 and 1002, stay
        // within the 1000 block, and 5000 and 6000 are not used.
        int NONE = 0;//默认
        int AI_COPILOT = 1000;//AI助手领域
        int AI_COPILOT_INNER = 1001;//AI助手领域
        int AI_COPILOT_ASR = 1002;//AI助手语音领域
        int SYSTEM_UI = 2000;//系统通用UI领域
        int AI_WRITING = 3000;//AI写作领域
        int GALLERY = 4000;//相册领域
        int SOUND_RECORD = 7000;//录音领域
        int EMAIL = 8000;//邮箱领域
    }

    /**
     * Stroke styles are 0 for NORMAL and 1 for THIN, and both are listed in the IntDef.
     */
    @IntDef({STROKE_STYLE.NORMAL, STROKE_STYLE.THIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STROKE_STYLE {
        int NORMAL = 0;
        int THIN = 1;
    }

}
