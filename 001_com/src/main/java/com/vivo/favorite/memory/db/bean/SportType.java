/*
 * Defines integer sport-type ids as constants inside an annotation type, where every declared
 * field is implicitly public static final. Two values stand outside any sport: SPORT_ALL (0) and
 * UNKNOWN (-1). Four nested annotation types group the concrete sports. Each of their constants
 * carries a SportAnnotation holding the sport's Chinese display label, which is kept at runtime so
 * code can map a field to its label by reflection. Across the four groups every id from 1 to 116
 * appears exactly once, so an id alone identifies one sport and one group.
 */
package com.vivo.favorite.memory.db.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface SportType {
    /**
     * Zero is kept out of every group, so it can mean all sports as a filter value without
     * clashing with a real sport id.
     */
    int SPORT_ALL = 0; //全部运动
    /**
     * Negative, so it lies outside the 0 to 116 range used by SPORT_ALL and the grouped ids and
     * cannot be mistaken for either.
     */
    int UNKNOWN = -1;

    /**
     * RUNTIME retention lets the label be read back at run time:
     * SportType.WaterAndIce.class.getField("CURLING") gives getInt(null) = 56 and
     * getAnnotation(SportAnnotation.class).value() = "冰壶"; with a shorter retention getAnnotation
     * would return null.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface SportAnnotation{
        /**
         * Has no default, so every constant tagged with SportAnnotation must supply its label.
         */
        String value();
    }

    /**
     * Water and ice sports. Ids within a group are not contiguous (here 5 to 107) because one
     * sequence of ids runs through all four groups, so a new sport in any group needs an id that
     * no other group uses.
     */
    @interface WaterAndIce {
        @SportAnnotation("冬季两项")
        int BIATHLON = 62;
        @SportAnnotation("皮划艇")
        int CANOEING = 38;
        @SportAnnotation("冰壶")
        int CURLING = 56;
        @SportAnnotation("龙舟")
        int DRAGON_BOAT = 82;
        @SportAnnotation("漂流")
        int DRIFT = 90;
        @SportAnnotation("钓鱼")
        int FISHING = 60;
        @SportAnnotation("冰球")
        int ICE_HOCKEY = 44;
        @SportAnnotation("室内滑雪")
        int INDOOR_SKIING = 96;
        @SportAnnotation("摩托艇")
        int MOTOR_BOAT = 86;
        @SportAnnotation("桨板")
        int PADDLE_BOARD = 74;
        @SportAnnotation("划船")
        int ROWING = 39;
        @SportAnnotation("赛艇")
        int ROWING_RACING = 94;
        @SportAnnotation("帆船")
        int SAILBOAT = 41;
        @SportAnnotation("滑冰")
        int SKATING = 42;
        @SportAnnotation("户外滑雪")
        int SKIING = 43;
        @SportAnnotation("雪橇")
        int SLED = 107;
        @SportAnnotation("雪车")
        int SNOWMOBILE = 106;
        @SportAnnotation("冲浪")
        int SURFING = 40;
        @SportAnnotation("泳池游泳")
        int SWIMMING = 5;
        @SportAnnotation("开放水域游泳")
        int SWIMMING_OUTSIDE = 15;
        @SportAnnotation("水球")
        int WATER_POLO = 99;
    }

    /**
     * High-intensity and extreme sports, the smallest group, following the same pattern of one
     * SportAnnotation label above each id.
     */
    @interface HighIntensity {
        @SportAnnotation("蹦极")
        int BUNGEE_JUMPING = 54;
        @SportAnnotation("Crossfit")
        int CROSSFIT = 58;
        @SportAnnotation("搏击")
        int FIGHT = 57;
        @SportAnnotation("HIGH高强度训练")
        int HIGH_TRAINING = 9;
        @SportAnnotation("跑酷")
        int PARKOUR = 47;
        @SportAnnotation("赛车")
        int RACING = 93;
        @SportAnnotation("攀岩")
        int ROCK_CLIMBING = 46;
        @SportAnnotation("跳伞")
        int SKYDIVING = 104;
        @SportAnnotation("力量训练")
        int STRENGTH_TRAINING = 22;
    }

    /**
     * Outdoor and ball sports, the largest group; the number itself does not tell the group, which
     * is known only from the nested type that declares the constant.
     */
    @interface Outdoor {
        @SportAnnotation("射箭")
        int ARCHERY = 95;
        @SportAnnotation("羽毛球")
        int BADMINTON = 28;
        @SportAnnotation("棒球")
        int BASEBALL = 34;
        @SportAnnotation("篮球")
        int BASKETBALL = 26;
        @SportAnnotation("小轮车")
        int BMX = 105;
        @SportAnnotation("笼式网球")
        int CAGE_TENNIS = 113;
        @SportAnnotation("登山")
        int CLIMBING = 6;
        @SportAnnotation("户外骑行")
        int CYCLING_OUTSIDE = 4;
        @SportAnnotation("马术")
        int EQUESTRIAN = 84;
        @SportAnnotation("燃脂跑步")
        int FAT_BURNING_RUNNING = 116;
        @SportAnnotation("放风筝")
        int FLYING_THE_KITE = 66;
        @SportAnnotation("足球")
        int FOOTBALL = 27;
        @SportAnnotation("飞盘")
        int FRISBEE = 68;
        @SportAnnotation("高尔夫")
        int GOLF = 33;
        @SportAnnotation("手球")
        int HANDBALL = 97;
        @SportAnnotation("徒步")
        int HIKE = 16;
        @SportAnnotation("曲棍球")
        int HOCKEY = 37;
        @SportAnnotation("单杠")
        int HORIZONTAL_BAR = 59;
        @SportAnnotation("室内步行")
        int INDOOR_WALKING = 112;
        @SportAnnotation("陆地冲浪")
        int LAND_SURFING = 111;
        @SportAnnotation("定向越野")
        int ORIENTED_CROSS_COUNTRY = 61;
        @SportAnnotation("双杠")
        int PARALLEL_BARS = 98;
        @SportAnnotation("匹克球")
        int PICKLE_BALL = 89;
        @SportAnnotation("引体向上")
        int PULL_UP = 109;
        @SportAnnotation("骑马")
        int RIDING = 91;
        @SportAnnotation("轮滑")
        int ROLLER_SKATING = 83;
        @SportAnnotation("橄榄球")
        int RUGBY = 36;
        @SportAnnotation("操场跑步")
        int RUNNING_ON_THE_PLAYGROUND = 114;
        @SportAnnotation("户外跑步")
        int RUNNING_OUTSIDE = 2;
        @SportAnnotation("毽球")
        int SHUTTLECOCK = 31;
        @SportAnnotation("滑板")
        int SKATE = 45;
        @SportAnnotation("跳绳")
        int SKIPPING_ROPE = 17;
        @SportAnnotation("垒球")
        int SOFTBALL = 35;
        @SportAnnotation("广场舞")
        int SQUARE_DANCING = 70;
        @SportAnnotation("障碍赛")
        int STEEPLECHASE = 110;
        @SportAnnotation("秋千")
        int SWING = 92;
        @SportAnnotation("乒乓球")
        int TABLE_TENNIS = 30;
        @SportAnnotation("太极拳")
        int TAI_JI_BOXING = 103;
        @SportAnnotation("网球")
        int TENNIS = 29;
        @SportAnnotation("越野跑")
        int TRAIL_RUNNING = 7;
        @SportAnnotation("拔河")
        int TUG_OF_WAR = 52;
        @SportAnnotation("排球")
        int VOLLEYBALL = 32;
        @SportAnnotation("健步走")
        int WALKING = 14;
        @SportAnnotation("遛狗")
        int WALKING_DOG = 81;
        @SportAnnotation("户外步行")
        int WALKING_OUTSIDE = 12;
    }

    /**
     * Indoor, gym and studio activities; ids 1 (RUNNING_INSIDE) and 3 (CYCLING_INSIDE) sit here
     * while 2 and 4, their outdoor counterparts, are in Outdoor, so paired activities can fall in
     * different groups.
     */
    @interface Indoor {
        @SportAnnotation("体操")
        int ARTISTIC_GYMNASTICS = 50;
        @SportAnnotation("芭蕾")
        int BALLET = 51;
        @SportAnnotation("交谊舞")
        int BALLROOM_DANCING = 76;
        @SportAnnotation("肚皮舞")
        int BELLY_DANCE = 64;
        @SportAnnotation("台球")
        int BILLIARDS = 101;
        @SportAnnotation("保龄球")
        int BOWLING = 53;
        @SportAnnotation("爬楼")
        int CLIMB_BUILDING = 87;
        @SportAnnotation("核心训练")
        int CORE_TRAINING = 24;
        @SportAnnotation("健身课程")
        int COURSE = 13;
        @SportAnnotation("交叉训练")
        int CROSS_TRAINING = 75;
        @SportAnnotation("室内单车")
        int CYCLING_INSIDE = 3;
        @SportAnnotation("舞蹈")
        int DANCE = 49;
        @SportAnnotation("飞镖")
        int DART = 67;
        @SportAnnotation("椭圆机")
        int ELLIPTICAL = 8;
        @SportAnnotation("电竞运动")
        int E_SPORTS = 115;
        @SportAnnotation("泡沫轴筋膜放松")
        int FOAM_ROLLER_RELAX = 88;
        @SportAnnotation("自由训练")
        int FREE_TRAINING = 10;
        @SportAnnotation("功能性训练")
        int FUNCTIONAL_TRAINING = 23;
        @SportAnnotation("街舞")
        int HIPHOP = 77;
        @SportAnnotation("家务")
        int HOUSEWORK = 72;
        @SportAnnotation("呼啦圈")
        int HULA_HOOP = 71;
        @SportAnnotation("爵士舞")
        int JAZZ = 78;
        @SportAnnotation("空手道")
        int KARATE = 79;
        @SportAnnotation("剑道")
        int KENDO = 73;
        @SportAnnotation("拉丁舞")
        int LATIN = 80;
        @SportAnnotation("武术")
        int MARTIAL_ART = 48;
        @SportAnnotation("体能训练")
        int PHYSICAL_TRAINING = 25;
        @SportAnnotation("普拉提")
        int PILATES = 19;
        @SportAnnotation("俯卧撑")
        int PUSH_UP = 69;
        @SportAnnotation("短柄墙球")
        int RACQUET_BALL = 65;
        @SportAnnotation("划船机")
        int ROWING_MACHINE = 20;
        @SportAnnotation("室内跑步")
        int RUNNING_INSIDE = 1;
        @SportAnnotation("仰卧起坐")
        int SIT_UP = 108;
        @SportAnnotation("动感单车")
        int SPINNING = 63;
        @SportAnnotation("壁球")
        int SQUASH = 55;
        @SportAnnotation("踏步机")
        int STEPPER = 21;
        @SportAnnotation("踏步训练")
        int STEP_TRAINING = 100;
        @SportAnnotation("跆拳道")
        int TAEKWONDO = 102;
        @SportAnnotation("跑步机")
        int THREAD_MILL = 11;
        @SportAnnotation("漫步机")
        int WALKING_MACHINE = 85;
        @SportAnnotation("瑜伽")
        int YOGA = 18;
    }
}
