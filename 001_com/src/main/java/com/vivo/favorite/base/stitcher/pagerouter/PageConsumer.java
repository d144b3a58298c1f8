/*
 * Runtime-visible class annotation that holds a class name string, empty when not given, and can
 * be read by reflection.
 */
package com.vivo.favorite.base.stitcher.pagerouter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PageConsumer {
    String clasz() default "";
}
