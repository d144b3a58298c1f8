// Stand-in for the intention kit's @SkillCallbackParam: marks the skill callback parameter.
package com.vivo.intentionkit.skill.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SkillCallbackParam {
}
