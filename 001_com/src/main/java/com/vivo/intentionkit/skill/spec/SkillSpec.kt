/*
 * Value record for one skill; the parameter list and result type may be null, and equality
 * compares every field.
 */
package com.vivo.intentionkit.skill.spec

import com.vivo.intentionkit.skill.annotation.ResultType

data class SkillSpec(
    private var name: String,
    private var serviceClass: String,
    private var versionCode: Int,
    private var params: List<SkillParamSpec>?,
    private var retType: ResultType?,
    private var description: String,
    private var category: String
)
