package com.vivo.favorite.common.vcode;

/**
 * String constants for stage names; the annotation itself declares no elements.
 */
public @interface DataParam$StageAnnotation {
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
