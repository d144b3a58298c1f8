package com.vivo.favorite.common.vcode;

/**
 * Names of the fill-form data reports: the stage a fill reached and the kind of interruption.
 */
public class DataParam {

    /**
     * String constants for stage names; the annotation itself declares no elements.
     */
    public @interface StageAnnotation {
        /**
         * 截图
         */
        String SCREENSHOT = "screenshot";

        /**
         * 识别
         */
        String RECOGNIZE = "recognize";

        /**
         * 填充
         */
        String FILL = "fill";

        /**
         * 数据上报
         */
        String UPLOAD = "upload";
    }

    /**
     * String constants for interrupt types; the annotation itself declares no elements.
     */
    public @interface InterruptAnnotation {
        /**
         * touch告警
         */
        String TOUCH_WARN = "touch_warn";
    }
}
