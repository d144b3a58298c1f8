// Stand-in for the intention kit's @SkillParam: describes one parameter of a skill method.
package com.vivo.intentionkit.skill.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SkillParam {
    String description() default "";

    boolean required() default false;
}
