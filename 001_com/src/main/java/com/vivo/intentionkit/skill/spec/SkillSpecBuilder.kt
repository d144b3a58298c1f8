/*
 * Builder state: a parameter-spec list that starts empty and can grow.
 */
package com.vivo.intentionkit.skill.spec

class SkillSpecBuilder {
    private val params: MutableList<SkillParamSpec> = ArrayList()
}
