/*
 * Declares the int scene codes used as memory piece types, grouped by range: -1 for unknown, 0 and
 * 1 for custom, 1001–1017 for T2 scenes, 2001–2007 for T1 scenes and 3001–3009 for T0 scenes.
 * MemoryInfoBean annotates its type field with it.
 */
package com.vivo.favorite.memory.db.bean;

public @interface MemoryPieceType {

  /**
   * 未知
   */
  int SCENE_UNKNOWN = -1;

  /**
   * 自定义
   */
  int SCENE_CUSTOM = 0;
  int SCENE_CUSTOM_DEFAULT = 1;

  int SCENE_T2_BIRTHDAY = 1001;
  int SCENE_T2_ANNIVERSARY = 1002;
  int SCENE_T2_MULTI_LOCATION_STAY = 1003;
  int SCENE_T2_SINGLE_LOCATION_STAY = 1004;
  int SCENE_T2_DRIVE = 1005;
  int SCENE_T2_WALK = 1007;
  int SCENE_T2_SPORT = 1008;
  int SCENE_T2_MOVIE = 1009;
  int SCENE_T2_CULTURAL_ACTIVITIES = 1010;
  int SCENE_T2_CALL = 1011;
  int SCENE_T2_APP_USE_TIME = 1012;
  int SCENE_T2_HOME_PHOTOGRAPHY = 1014;
  int SCENE_T2_WORD_PHOTOGRAPHY = 1015;
  int SCENE_T2_SPORTS_ACHIEVEMENTS = 1016;
  int SCENE_T2_GAME_ACHIEVEMENTS = 1017;

  int SCENE_T1_FOOD = 2001;
  int SCENE_T1_CALL = 2002;
  int SCENE_T1_DRIVE = 2004;
  /**
   * Codes are matched by value, so declaration order carries no meaning; 2003 is declared after
   * 2004. Numbers skipped within a range, such as 1006 and 1013, are not assigned here.
   */
  int SCENE_T1_SPORT = 2003;
  int SCENE_T1_MOVIE = 2005;
  int SCENE_T1_CULTURAL_ACTIVITIES = 2006;
  int SCENE_T1_TRAVEL = 2007;

  int SCENE_T0_DRIVE_SUMMARY = 3001;
  int SCENE_T0_MOVIE_SUMMARY = 3002;
  int SCENE_T0_TRAVEL_SUMMARY = 3003;
  int SCENE_T0_TRAVEL_OTHER_PLACE_SUMMARY = 3004;
  int SCENE_T0_SPORT_SUMMARY = 3005;
  int SCENE_T0_TRAVEL_OTHER_PLACE = 3006;
  int SCENE_T0_PUBLIC_HOLIDAYS = 3007;
  int SCENE_T0_BIRTHDAY = 3008;
  int SCENE_T0_ALBUM = 3009;
}
