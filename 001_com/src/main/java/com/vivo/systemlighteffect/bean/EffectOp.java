/*
 * Defines integer keys as public static final ints, with no methods or state. As compile-time
 * constants, their values are copied into every class that reads them, so changing one needs those
 * classes recompiled. Keys are mostly grouped by thousands per name prefix. Every value in the
 * class is distinct, so a new key must avoid all existing values, not just its own block's
 * neighbours.
 */
package com.vivo.systemlighteffect.bean;

public class EffectOp {
    /**
     * This block runs 2001 to 2015 with none skipped, then 2016 to 2029 stay unassigned before the
     * inner variants start at 2030.
     */
    public static final int TRAIL_FLOW_WIDTH = 2001;
    public static final int TRAIL_FLOW_HDR = 2002;
    public static final int TRAIL_FLOW_BLUR_RADIUS = 2003;
    public static final int TRAIL_FLOW_LENGTH = 2004;
    public static final int TRAIL_FLOW_SPEED = 2005;
    public static final int TRAIL_FLOW_VER_INDENT_CURVE = 2006;
    public static final int TRAIL_FLOW_VER_GRADIENT_CURVE = 2007;
    public static final int TRAIL_FLOW_HOR_GRADIENT_CURVE = 2008;
    public static final int TRAIL_FLOW_HIGHLIGHT_WIDTH_RATIO = 2009;
    public static final int TRAIL_FLOW_HIGHLIGHT_ALPHA = 2010;
    public static final int TRAIL_FLOW_BRIGHTNESS = 2011;
    public static final int TRAIL_FLOW_SATURATION = 2012;
    public static final int TRAIL_FLOW_ALPHA = 2013;
    public static final int TRAIL_FLOW_HIGHLIGHT_BRIGHTNESS = 2014;
    public static final int TRAIL_FLOW_HIGHLIGHT_SATURATION = 2015;
    /**
     * Inner keys run 2030 to 2040 with none skipped. WIDTH moves by 29 to its inner key and LENGTH
     * by 27, so no fixed distance maps an outer key to its inner one.
     */
    public static final int TRAIL_FLOW_INNER_WIDTH = 2030;
    public static final int TRAIL_FLOW_INNER_LENGTH = 2031;
    public static final int TRAIL_FLOW_INNER_SPEED = 2032;
    public static final int TRAIL_FLOW_INNER_VER_INDENT_CURVE = 2033;
    public static final int TRAIL_FLOW_INNER_VER_GRADIENT_CURVE = 2034;
    public static final int TRAIL_FLOW_INNER_HOR_GRADIENT_CURVE = 2035;
    public static final int TRAIL_FLOW_INNER_ALPHA = 2036;
    public static final int TRAIL_FLOW_INNER_BLUR_RADIUS = 2037;
    public static final int TRAIL_FLOW_INNER_HDR = 2038;
    public static final int TRAIL_FLOW_INNER_BRIGHTNESS = 2039;
    public static final int TRAIL_FLOW_INNER_SATURATION = 2040;

    /**
     * These run 1001 to 1009 with none skipped.
     */
    public static final int FULL_FLOW_STROKE_WIDTH = 1001;
    public static final int FULL_FLOW_STROKE_BLUR_RADIUS = 1002;
    public static final int FULL_FLOW_HDR = 1003;
    public static final int FULL_FLOW_STROKE_ALPHA = 1004;
    public static final int FULL_FLOW_BLUR_RADIUS = 1005;
    public static final int FULL_FLOW_DIFFUSION_IN_CONFIG = 1006;
    public static final int FULL_FLOW_VIBRANCY = 1007;
    public static final int FULL_FLOW_WIDTH = 1008;
    public static final int FULL_FLOW_INNER_OFFSET = 1009;

    /**
     * These run 3001 to 3026 with 3004 unassigned, 25 keys in all.
     */
    public static final int RANDOM_FULL_FLOW_DIR = 3001;
    public static final int RANDOM_FULL_FLOW_BLUR_RADIUS = 3002;
    public static final int RANDOM_FULL_FLOW_ALPHA = 3003;
    public static final int RANDOM_FULL_FLOW_HDR = 3005;
    public static final int RANDOM_FULL_FLOW_HL_WAVE_CURVE = 3006;
    public static final int RANDOM_FULL_FLOW_DIF_WAVE_CURVE = 3007;
    public static final int RANDOM_FULL_FLOW_DIF_WAVE_HEIGHT = 3008;
    public static final int RANDOM_FULL_FLOW_DIF_WAVE_ENABLE = 3009;
    public static final int RANDOM_FULL_FLOW_SHADOW_SIZE = 3010;
    public static final int RANDOM_FULL_FLOW_SHADOW_INTENSITY = 3011;
    public static final int RANDOM_FULL_FLOW_MIN_DURATION = 3012;
    public static final int RANDOM_FULL_FLOW_MAX_DURATION = 3013;
    public static final int RANDOM_FULL_FLOW_MIN_AMPLITUDE0 = 3014;
    public static final int RANDOM_FULL_FLOW_MAX_AMPLITUDE0 = 3015;
    public static final int RANDOM_FULL_FLOW_MIN_AMPLITUDE1 = 3016;
    public static final int RANDOM_FULL_FLOW_MAX_AMPLITUDE1 = 3017;
    public static final int RANDOM_FULL_FLOW_MIN_LENGTH0 = 3018;
    public static final int RANDOM_FULL_FLOW_MAX_LENGTH0 = 3019;
    public static final int RANDOM_FULL_FLOW_MIN_LENGTH1 = 3020;
    public static final int RANDOM_FULL_FLOW_MAX_LENGTH1 = 3021;
    public static final int RANDOM_FULL_FLOW_MIN_DELAY = 3022;
    public static final int RANDOM_FULL_FLOW_MAX_DELAY = 3023;
    public static final int RANDOM_FULL_FLOW_START_POS = 3024;
    public static final int RANDOM_FULL_FLOW_END_POS = 3025;
    public static final int RANDOM_FULL_FLOW_HEIGHT_OFFSET = 3026;

    /**
     * These run 4001 to 4014 with 4010 unassigned. The 4005 key carries a different name prefix
     * from the rest of this block.
     */
    public static final int SURFACE_LIGHT_BLUR_RADIUS = 4001;
    public static final int SURFACE_LIGHT_BALL_COLOR = 4002;
    public static final int SURFACE_LIGHT_BALL_BACKGROUND_COLOR = 4003;
    public static final int SURFACE_LIGHT_PARTICLE_EMITTER = 4004;
    public static final int BOUNDED_SCAN_LIGHT_PARTICLE_EMITTER = 4005;
    public static final int SURFACE_LIGHT_ALPHA = 4006;
    public static final int SURFACE_LIGHT_ADD_BALL_CONFIG = 4007;
    public static final int SURFACE_LIGHT_DIFFUSION_IN_CONFIG = 4008;
    public static final int SURFACE_LIGHT_BALL_ACTUAL_NUM = 4009;
    public static final int SURFACE_LIGHT_HDR = 4011;
    public static final int SURFACE_LIGHT_BRIGHTNESS = 4012;
    public static final int SURFACE_LIGHT_SATURATION = 4013;
    public static final int SURFACE_LIGHT_LINEAR_BRIGHTNESS = 4014;

    /**
     * 5001 to 5004 mix two name prefixes, and another INPUT_BOX key sits at 6010.
     */
    public static final int VOICE_AMPLITUDE_SPRING_UP = 5001;
    public static final int VOICE_AMPLITUDE_SPRING_DOWN = 5002;
    public static final int INPUT_BOX_PARTICLE_EMITTER = 5003;
    public static final int INPUT_BOX_BORDER_HDR = 5004;

    /**
     * These run 6001 to 6012 with none skipped. The debug-named keys 6008 to 6011 carry several
     * prefixes, and ICON_EFFECT_DEBUG is unrelated by value to the 12xxx ICON_TEXT keys.
     */
    public static final int KEYGUARD_SCAN_HUMP_X = 6001;
    public static final int KEYGUARD_SCAN_HUMP_H = 6002;
    public static final int KEYGUARD_SCAN_HUMP_W = 6003;
    public static final int KEYGUARD_SCAN_HUMP_BASE = 6004;
    public static final int KEYGUARD_SCAN_BLUR = 6005;
    public static final int KEYGUARD_SCAN_GET_INFO = 6006;
    public static final int KEYGUARD_SCAN_PARTICLE_EMITTER = 6007;
    public static final int KEYGUARD_PANEL_EFFECT_DEBUG = 6008;
    public static final int KEYGUARD_SCAN_EFFECT_DEBUG = 6009;
    public static final int INPUT_BOX_EFFECT_DEBUG = 6010;
    public static final int ICON_EFFECT_DEBUG = 6011;
    public static final int KEYGUARD_SCAN_HDR = 6012;

    /**
     * 7007 is declared ahead of the 7000 to 7006 block but takes the next number after it. It also
     * sits outside the 13xxx range of the other BUBBLE_ keys.
     */
    public static final int BUBBLE_AMBIENT_LIGHT = 7007;

    public static final int INNER_STROKE_HIGH_LIGHT_ANGLE = 7000;
    public static final int INNER_STROKE_HIGH_LIGHT_SHAPE = 7001;
    public static final int INNER_STROKE_HIGH_LIGHT_EFFECT = 7002;
    public static final int INNER_STROKE_HIGH_LIGHT_L_ANGLE = 7003;
    public static final int INNER_STROKE_HIGH_LIGHT_R_ANGLE = 7004;
    public static final int INNER_STROKE_HIGH_LIGHT_ROTATE_TYPE = 7005;
    public static final int INNER_STROKE_HIGH_LIGHT_CORNER_STYLE = 7006;



    public static final int GLOBAL_SURFACE_MASK_EXPAND_DEBUG = 8001;
    public static final int GLOBAL_SURFACE_MASK_NO_EXPAND_DEBUG = 8002;

    /**
     * These run 9001 to 9011 with none skipped.
     */
    public static final int RECOGNITION_EFFECT_ALPHA1_DEBUG = 9001;
    public static final int RECOGNITION_EFFECT_ALPHA2_DEBUG = 9002;
    public static final int RECOGNITION_EFFECT_HDR_DEBUG = 9003;
    public static final int RECOGNITION_EFFECT_COLOR_EDGE_MAX = 9004;
    public static final int RECOGNITION_EFFECT_HL_EDGE_MAX = 9005;
    public static final int RECOGNITION_EFFECT_OFFSET_STRENGTH = 9006;
    public static final int RECOGNITION_EFFECT_WAKE_UP_PROGRESS = 9007;
    public static final int RECOGNITION_EFFECT_WAKE_UP_DURATION = 9008;
    public static final int RECOGNITION_EFFECT_WAKE_UP_WRAP_DURATION = 9009;
    public static final int RECOGNITION_EFFECT_AFTER_WAKE_DURATION = 9010;
    public static final int RECOGNITION_EFFECT_HL_OPTICAL = 9011;


    /**
     * 14001 to 14005 is the highest block and is declared before the 13xxx, 11xxx, 12xxx and 10xxx
     * blocks, so declaration order does not follow numeric order.
     */
    public static final int EDGE_STROKE_WIDTH = 14001;
    public static final int EDGE_HDR = 14002;
    public static final int EDGE_START_ANGLE = 14003;
    public static final int EDGE_SWEEP_ANGLE = 14004;
    public static final int EDGE_OPACITY = 14005;

    public static final int BUBBLE_BRIGHTNESS = 13001;
    public static final int BUBBLE_SATURATION = 13002;

    public static final int IMAGE_AMBIENT_LIGHT = 11001;
    public static final int MUSIC_MESH = 11002;

    public static final int ICON_TEXT_BLUR_RADIUS = 12001;
    public static final int ICON_TEXT_SCALE_RATIO = 12002;
    public static final int ICON_TEXT_BRIGHTNESS = 12003;
    public static final int ICON_TEXT_SATURATION = 12004;

    /**
     * 10001 is the only key in the 10xxx range.
     */
    public static final int GENERATING_GET_OBJECT = 10001;
}
