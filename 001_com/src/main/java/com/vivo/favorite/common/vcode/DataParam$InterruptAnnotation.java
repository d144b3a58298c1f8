package com.vivo.favorite.common.vcode;

/**
 * String constants for interrupt types; the annotation itself declares no elements.
 */
public @interface DataParam$InterruptAnnotation {
    /**
     * touch告警
     */
    String TOUCH_WARN = "touch_warn";
}
