/*
 * Declares the integer scene codes as constants of an annotation type that has no elements. Each
 * constant is implicitly public static final. The codes are grouped by numeric range: -1 is
 * unknown, 0 to 1 are custom, 1001 to 1999 are T2, 2001 to 2999 are T1 and 3001 to 3999 are T0.
 */
package com.vivo.favorite.memory.db.bean;

/**
 * 定义场景（包括T0-T2）
 */
public @interface MemoryType {
    /**
     * ---------------未知数据（-1）--------------
     */
    int SCENE_UNKNOWN                                     = -1;

    /**
     * ---------------自定义数据（0-1）--------------
     */
    int SCENE_CUSTOM                                      = 0;
    /**
     * The value 1 belongs to the custom range 0 to 1, so it does not overlap the T2 codes that
     * start at 1001.
     */
    int SCENE_CUSTOM_DEFAULT                              = 1;

    /**
     * -----------------------------T2数据（1001-1999）---------------------------------
     */
    int SCENE_T2_BIRTHDAY                                 = 1001;
    int SCENE_T2_ANNIVERSARY                              = 1002;
    int SCENE_T2_MULTI_LOCATION_STAY                      = 1003;
    int SCENE_T2_SINGLE_LOCATION_STAY                     = 1004;
    int SCENE_T2_DRIVE                                    = 1005;

    /**
     * These are declared out of numeric order: sport is 1008 and walk is 1007. The value 1006 is
     * not assigned in this type.
     */
    int SCENE_T2_SPORT                                   = 1008;
    int SCENE_T2_WALK                                    = 1007;
    int SCENE_T2_MOVIE                                   = 1009;
    int SCENE_T2_CULTURAL_ACTIVITIES                     = 1010;

    /**
     * The value 1013 is not assigned. The value 1012 is declared on its own below.
     */
    int SCENE_T2_CALL                                    = 1011;
    int SCENE_T2_HOME_PHOTOGRAPHY                        = 1014;
    int SCENE_T2_WORD_PHOTOGRAPHY                        = 1015;
    int SCENE_T2_SPORTS_ACHIEVEMENTS                     = 1016;
    int SCENE_T2_GAME_ACHIEVEMENTS                       = 1017;

    /**
     * App use time takes 1012, between call (1011) and home photography (1014).
     */
    int SCENE_T2_APP_USE_TIME                             = 1012;


    /**
     * -----------------------------T0数据（3001-3999）---------------------------------
     */
    int SCENE_T0_DRIVE_SUMMARY                            = 3001;
    int SCENE_T0_MOVIE_SUMMARY                            = 3002;
    int SCENE_T0_TRAVEL_SUMMARY                           = 3003;
    int SCENE_T0_TRAVEL_OTHER_PLACE_SUMMARY               = 3004;
    int SCENE_T0_SPORT_SUMMARY                            = 3005;
    int SCENE_T0_TRAVEL_OTHER_PLACE                       = 3006;
    int SCENE_T0_PUBLIC_HOLIDAYS                          = 3007;
    /**
     * This shares a name with SCENE_T2_BIRTHDAY (1001) but has a different value, so the tier can
     * be read from the number alone.
     */
    int SCENE_T0_BIRTHDAY                                 = 3008;
    int SCENE_T0_ALBUM                                    = 3009;

    /**
     * -----------------------------T1数据（2001-2999）---------------------------------
     */
    int SCENE_T1_FOOD                                         = 2001;
    /**
     * The T1 block comes after T0 in the source but uses the lower range, 2001 to 2007, with no
     * gaps.
     */
    int SCENE_T1_CALL                                         = 2002;
    int SCENE_T1_SPORT                                        = 2003;
    int SCENE_T1_DRIVE                                        = 2004;
    int SCENE_T1_MOVIE                                        = 2005;
    int SCENE_T1_CULTURAL_ACTIVITIES                          = 2006;
    int SCENE_T1_TRAVEL                                       = 2007;
}
