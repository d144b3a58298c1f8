/*
 * Int codes for the kind of content an attachment holds, kept in the @AttachmentType field of
 * AttachmentInfoBean. The codes are not declared in numeric order: ALBUM 2201 comes before
 * ANNIVERSARY 1101, and the summary codes 1801 to 1807 are spread out. Every code is distinct, so
 * a new entry must be checked against the whole list, not just the lines near it. UNKNOWN is 0,
 * which is also the value of a type field that was never set.
 */
package com.vivo.favorite.memory.db.bean;

public @interface AttachmentType {
    int UNKNOWN = 0;
    /**
     * 图片
     */
    int IMAGE = 101;
    /**
     * 视频
     */
    int VIDEO = 201;
    /**
     * 音频
     */
    int AUDIO = 301;
    /**
     * 录音
     */
    int RECORD = 401;
    /**
     * 文档
     */
    int DOCUMENT = 501;
    /**
     * 备忘录
     */
    int NOTES = 601;
    /**
     * 音乐
     */
    int MUSIC = 701;
    /**
     * 影片
     */
    int FILM = 801;
    /**
     * 地图-单个地点
     */
    int MAP_SINGLE_LOC = 901;
    /**
     * 地图-多个地点
     */
    int MAP_MULTIPLE_LOC = 902;
    /**
     * 地图-驾驶
     */
    int MAP_DRIVING = 903;
    /**
     * 相册
     */
    int ALBUM = 2201;
    /**
     * 纪念日
     */
    int ANNIVERSARY = 1101;
    /**
     * 生日
     */
    int BIRTHDAY = 1001;
    /**
     * 节假日
     */
    int HOLIDAYS = 1002;
    /**
     * 首次App打开时长
     */
    int FIRST_TIME_APP_USAGE_DURATION = 1702;
    /**
     * App停留时长
     */
    int APP_USAGE_DURATION = 1701;
    /**
     * 通话
     */
    int CALL = 1601;
    /**
     * 电影观影
     */
    int MOVIE_WATCHING = 1401;
    /**
     * 运动
     */
    int SPORTS = 1301;
    /**
     * 步行
     */
    int WALKING = 1201;
    /**
     * 文艺
     */
    int CULTURAL_ACTIVITIES = 1501;
    /**
     * 行程总结
     */
    int TRIP_SUMMARY = 1804;
    /**
     * 运动总结
     */
    int SPORTS_SUMMARY = 1801;
    /**
     * 观影总结
     */
    int MOVIE_VIEWING_SUMMARY = 1803;

    /**
     * 运动成就
     */
    int ACHIEVEMENT_SPORT = 1901;

    /**
     * 旅行总结
     */
    int TRAVEL_SUMMARY = 1802;
    /**
     * 游戏成就
     */
    int ACHIEVEMENT_GAME = 2101;

    /**
     * 旅行
     */
    int TRAVEL = 2001;

    /**
     * 音乐总结
     */
    int MUSIC_SUMMARY = 1806;

    /**
     * 影片总结
     */
    int FILM_SUMMARY = 1807;

    /**
     * 行车
     */
    int DRIVING_SUMMARY = 1805;

}
