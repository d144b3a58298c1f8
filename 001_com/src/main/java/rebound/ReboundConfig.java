/*
 * Holds package-wide tuning values for the scroller: a cap on fling velocity, plus the speed
 * thresholds, time window and multipliers that decide when and how much a repeated fling is
 * boosted.
 */
package rebound;

/**
 * ReboundOverSroller参数配置
 */
public class ReboundConfig {

    static int MAX_VELOCITY = 180000; // 最大速度

    //飞轮效应上一次速度阈值
    static int VELOCITY_THRESHOLD = 2300;

    //Rebound动画飞轮效应速度阈值
    static int FLYWHEEL_VELOCITY_THRESHOLD = 12000;

    static long MAX_FLYWHEEL_INTERVAL = 700; //飞轮效应时间间隔阈值
    static float FLYWHEEL_SCALE_EIGHT = 1.5f;  //飞轮第八次触发放大倍数
    static float FLYWHEEL_SCALE_NINE_TO_THIRTEEN = 2f; //飞轮第9次-13次触发放大倍数

}
