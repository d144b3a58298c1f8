// Stand-in for the intention kit's @SkillDef: marks a method as a skill the assistant can call.
package com.vivo.intentionkit.skill.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SkillDef {
    String operationId() default "";

    int versionCode() default 1;

    int minAppVersionCode() default 0;

    String description() default "";

    boolean isAsync() default false;

    ResultType resultType() default ResultType.Single;
}
